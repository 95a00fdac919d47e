/*
 * Holds the six views of the stopwatch result layout as public final fields and offers two ways to
 * get an instance. inflate creates the views from R.layout.fragment_stopwatch_result and returns
 * their binding, while bind wraps an already inflated view of that layout. Both use the default
 * binding component.
 */
package kr.fenvolio.joajoa.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import kr.fenvolio.joajoa.R;

/**
 * Binding for the stopwatch result layout; six views with ids, each held as a final non-null field.
 */
@SuppressWarnings("unchecked")
public abstract class FragmentStopwatchResultBinding extends ViewDataBinding {
  @NonNull
  public final ImageView bannerView;

  @NonNull
  public final ImageView endButton;

  @NonNull
  public final ImageView failButton;

  @NonNull
  public final ViewFlipper resultFlip;

  @NonNull
  public final ImageView successButton;

  @NonNull
  public final LinearLayout touchLayout;

  /**
   * Subclasses pass the located views once; each is stored in the field of the same name.
   */
  protected FragmentStopwatchResultBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView bannerView, ImageView endButton, ImageView failButton, ViewFlipper resultFlip, ImageView successButton, LinearLayout touchLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bannerView = bannerView;
    this.endButton = endButton;
    this.failButton = failButton;
    this.resultFlip = resultFlip;
    this.successButton = successButton;
    this.touchLayout = touchLayout;
  }

  @NonNull
  public static FragmentStopwatchResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the new views join root; root may be null when they are not to be
    // attached.
    return ViewDataBinding.<FragmentStopwatchResultBinding>inflateInternal(inflater, R.layout.fragment_stopwatch_result, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentStopwatchResultBinding bind(@NonNull View view) {
    // The view must come from fragment_stopwatch_result; the cast assumes the binding returned for
    // that layout is of this type.
    return (FragmentStopwatchResultBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_stopwatch_result);
  }
}
