/*
 * Gives typed handles to the views of the fragment_stopwatch layout: ViewFlippers, image views,
 * text views and linear, frame and relative layouts, twenty-two fields in all. A caller obtains an
 * instance by inflating the layout through an inflate overload, or by calling bind on a root that
 * already exists. Both routes pass R.layout.fragment_stopwatch to ViewDataBinding, which resolves
 * the concrete subclass for that id. That subclass locates each view and supplies it through the
 * protected constructor, after which the fields never change.
 */
package kr.fenvolio.joajoa.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import kr.fenvolio.joajoa.R;

@SuppressWarnings("unchecked")
public abstract class FragmentStopwatchBinding extends ViewDataBinding {
  /**
   * ViewFlipper shows one child at a time; switching children is left to the code that holds this
   * binding.
   */
  @NonNull
  public final ViewFlipper bannerFlipper;

  @NonNull
  public final ImageView bannerImageView;

  @NonNull
  public final ViewFlipper buttonFlip;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final ImageView labButton;

  /**
   * The mission1 and mission2 groups each pair containers with start, end and result text views;
   * the fields only reference them, and their contents are set elsewhere.
   */
  @NonNull
  public final LinearLayout mission1;

  @NonNull
  public final TextView mission1End;

  @NonNull
  public final TextView mission1Start;

  @NonNull
  public final LinearLayout mission1info;

  @NonNull
  public final LinearLayout mission1result;

  @NonNull
  public final TextView mission1resultStart;

  @NonNull
  public final LinearLayout mission2;

  @NonNull
  public final TextView mission2End;

  @NonNull
  public final LinearLayout mission2Layout;

  @NonNull
  public final TextView mission2Start;

  @NonNull
  public final LinearLayout mission2info;

  @NonNull
  public final LinearLayout mission2result;

  @NonNull
  public final TextView mission2resultStart;

  /**
   * A RelativeLayout, the only field of that type here.
   */
  @NonNull
  public final RelativeLayout movieLayout;

  @NonNull
  public final ImageView resultButton;

  @NonNull
  public final ImageView startButton;

  @NonNull
  public final TextView stopWatchView;

  /**
   * Takes the twenty-two views in field-name order after the three ViewDataBinding arguments.
   * Several adjacent parameters share a type, for example mission1End and mission1Start are both
   * TextView, so swapping two of them would compile but attach the wrong widgets.
   */
  protected FragmentStopwatchBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ViewFlipper bannerFlipper, ImageView bannerImageView, ViewFlipper buttonFlip,
      FrameLayout frameLayout, ImageView labButton, LinearLayout mission1, TextView mission1End,
      TextView mission1Start, LinearLayout mission1info, LinearLayout mission1result,
      TextView mission1resultStart, LinearLayout mission2, TextView mission2End,
      LinearLayout mission2Layout, TextView mission2Start, LinearLayout mission2info,
      LinearLayout mission2result, TextView mission2resultStart, RelativeLayout movieLayout,
      ImageView resultButton, ImageView startButton, TextView stopWatchView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bannerFlipper = bannerFlipper;
    this.bannerImageView = bannerImageView;
    this.buttonFlip = buttonFlip;
    this.frameLayout = frameLayout;
    this.labButton = labButton;
    this.mission1 = mission1;
    this.mission1End = mission1End;
    this.mission1Start = mission1Start;
    this.mission1info = mission1info;
    this.mission1result = mission1result;
    this.mission1resultStart = mission1resultStart;
    this.mission2 = mission2;
    this.mission2End = mission2End;
    this.mission2Layout = mission2Layout;
    this.mission2Start = mission2Start;
    this.mission2info = mission2info;
    this.mission2result = mission2result;
    this.mission2resultStart = mission2resultStart;
    this.movieLayout = movieLayout;
    this.resultButton = resultButton;
    this.startButton = startButton;
    this.stopWatchView = stopWatchView;
  }

  /**
   * Forwards to the component overload with DataBindingUtil's default component; when attachToRoot
   * is true the inflated tree is added to root.
   */
  @NonNull
  public static FragmentStopwatchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Marked deprecated; the overloads without a component reach it by passing the default one.
   */
  @NonNull
  @Deprecated
  public static FragmentStopwatchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentStopwatchBinding>inflateInternal(inflater, R.layout.fragment_stopwatch, root, attachToRoot, component);
  }

  /**
   * Inflates with a null parent and no attachment, so the returned root has no container until the
   * caller adds it.
   */
  @NonNull
  public static FragmentStopwatchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentStopwatchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentStopwatchBinding>inflateInternal(inflater, R.layout.fragment_stopwatch, null, false, component);
  }

  /**
   * The view must be the root of a fragment_stopwatch layout. The result of bind is cast to this
   * type, so a root from another layout would not give a usable FragmentStopwatchBinding.
   */
  public static FragmentStopwatchBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentStopwatchBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentStopwatchBinding)bind(component, view, R.layout.fragment_stopwatch);
  }
}
