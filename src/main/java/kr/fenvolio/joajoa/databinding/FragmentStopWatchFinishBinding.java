/*
 * Exposes the thirteen views of the fragment_stop_watch_finish layout as public final fields:
 * eight image views, three ViewFlippers, one text view and one linear layout. Instances come from
 * an inflate overload, which builds a new view tree, or from bind, which adopts a root that has
 * already been inflated. In both cases ViewDataBinding receives
 * R.layout.fragment_stop_watch_finish, chooses the matching concrete subclass and fills the fields
 * through the protected constructor. After that, code uses fields such as start, stop or watch
 * directly, without looking up views.
 */
package kr.fenvolio.joajoa.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import kr.fenvolio.joajoa.R;

@SuppressWarnings("unchecked")
public abstract class FragmentStopWatchFinishBinding extends ViewDataBinding {
  @NonNull
  public final ImageView clear;

  @NonNull
  public final ImageView imageView5;

  @NonNull
  public final ImageView next;

  @NonNull
  public final ImageView noReButton;

  @NonNull
  public final ViewFlipper reFlip;

  @NonNull
  public final ImageView rebutton;

  @NonNull
  public final ViewFlipper resultFlip;

  @NonNull
  public final ImageView slider;

  @NonNull
  public final ImageView start;

  @NonNull
  public final ViewFlipper startFlip;

  @NonNull
  public final ImageView stop;

  @NonNull
  public final TextView watch;

  @NonNull
  public final LinearLayout watchLayout;

  /**
   * Thirteen views arrive in field-name order after the three ViewDataBinding arguments; they are
   * assigned one for one, so any mismatch in order would mislabel widgets of the same type.
   */
  protected FragmentStopWatchFinishBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView clear, ImageView imageView5, ImageView next,
      ImageView noReButton, ViewFlipper reFlip, ImageView rebutton, ViewFlipper resultFlip,
      ImageView slider, ImageView start, ViewFlipper startFlip, ImageView stop, TextView watch,
      LinearLayout watchLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clear = clear;
    this.imageView5 = imageView5;
    this.next = next;
    this.noReButton = noReButton;
    this.reFlip = reFlip;
    this.rebutton = rebutton;
    this.resultFlip = resultFlip;
    this.slider = slider;
    this.start = start;
    this.startFlip = startFlip;
    this.stop = stop;
    this.watch = watch;
    this.watchLayout = watchLayout;
  }

  /**
   * Falls through to the component overload using DataBindingUtil's default component; when
   * attachToRoot is false, root is used only for layout parameters.
   */
  @NonNull
  public static FragmentStopWatchFinishBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Deprecated entry point that the non-deprecated overloads reach by passing the default
   * component.
   */
  @NonNull
  @Deprecated
  public static FragmentStopWatchFinishBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentStopWatchFinishBinding>inflateInternal(inflater, R.layout.fragment_stop_watch_finish, root, attachToRoot, component);
  }

  /**
   * Passes a null parent and no attachment, so the caller must add the returned root to a
   * container.
   */
  @NonNull
  public static FragmentStopWatchFinishBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentStopWatchFinishBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentStopWatchFinishBinding>inflateInternal(inflater, R.layout.fragment_stop_watch_finish, null, false, component);
  }

  public static FragmentStopWatchFinishBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The cast holds only if view is the root of a fragment_stop_watch_finish layout, because that
   * is the layout id passed to bind.
   */
  @Deprecated
  public static FragmentStopWatchFinishBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentStopWatchFinishBinding)bind(component, view, R.layout.fragment_stop_watch_finish);
  }
}
