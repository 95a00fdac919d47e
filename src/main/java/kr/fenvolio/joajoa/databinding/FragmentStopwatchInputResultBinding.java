/*
 * Holds the seven views of the stopwatch input-result layout as public final fields. A subclass
 * locates the views and passes them in once through the protected constructor, so the fields never
 * change afterwards.
 */
package kr.fenvolio.joajoa.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;


/**
 * Binding for the stopwatch input-result views; seven views with ids, each held as a final non-null field.
 */
@SuppressWarnings("unchecked")
public abstract class FragmentStopwatchInputResultBinding extends ViewDataBinding {
  @NonNull
  public final ImageView next;

  @NonNull
  public final ViewFlipper reFlip;

  @NonNull
  public final ImageView rebutton;

  @NonNull
  public final ImageView slider;

  @NonNull
  public final ImageView start;

  @NonNull
  public final ViewFlipper startFlip;

  @NonNull
  public final TextView watch;

  /**
   * Each view argument goes to the field of the same name; _localFieldCount is passed to
   * ViewDataBinding for tracking observable fields.
   */
  protected FragmentStopwatchInputResultBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView next, ViewFlipper reFlip, ImageView rebutton, ImageView slider, ImageView start, ViewFlipper startFlip, TextView watch) {
    super(_bindingComponent, _root, _localFieldCount);
    this.next = next;
    this.reFlip = reFlip;
    this.rebutton = rebutton;
    this.slider = slider;
    this.start = start;
    this.startFlip = startFlip;
    this.watch = watch;
  }
}
