/*
 * Holds the views of the fragment_joingame layout as public final fields: four image views, a
 * ViewFlipper, two linear layouts and three text views. A caller gets an instance by inflating the
 * layout with an inflate overload, or by wrapping an existing root with bind. Every path ends in
 * ViewDataBinding with R.layout.fragment_joingame, which picks the concrete subclass and hands it
 * the located views through the protected constructor. Callers then reach widgets such as
 * startButton or stopWatchView directly, without looking up ids.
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
public abstract class FragmentJoingameBinding extends ViewDataBinding {
  @NonNull
  public final ImageView bannerView;

  @NonNull
  public final ViewFlipper buttonFlip;

  @NonNull
  public final LinearLayout chanceStock;

  @NonNull
  public final ImageView labButton;

  @NonNull
  public final TextView mission1End;

  @NonNull
  public final TextView mission1Start;

  @NonNull
  public final LinearLayout missionLayout;

  @NonNull
  public final ImageView resultButton;

  @NonNull
  public final ImageView startButton;

  @NonNull
  public final TextView stopWatchView;

  /**
   * Parameters come in field-name order. Each one is stored as given, so a subclass that passes
   * views in a different order would put widgets under the wrong names.
   */
  protected FragmentJoingameBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView bannerView, ViewFlipper buttonFlip, LinearLayout chanceStock, ImageView labButton,
      TextView mission1End, TextView mission1Start, LinearLayout missionLayout,
      ImageView resultButton, ImageView startButton, TextView stopWatchView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bannerView = bannerView;
    this.buttonFlip = buttonFlip;
    this.chanceStock = chanceStock;
    this.labButton = labButton;
    this.mission1End = mission1End;
    this.mission1Start = mission1Start;
    this.missionLayout = missionLayout;
    this.resultButton = resultButton;
    this.startButton = startButton;
    this.stopWatchView = stopWatchView;
  }

  /**
   * Delegates to the component overload with DataBindingUtil's default component; attachToRoot
   * decides whether the inflated view is added to root.
   */
  @NonNull
  public static FragmentJoingameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The overloads that take a component are marked deprecated; the others reach this one by
   * passing the default component.
   */
  @NonNull
  @Deprecated
  public static FragmentJoingameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentJoingameBinding>inflateInternal(inflater, R.layout.fragment_joingame, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent, so the result is detached and has no layout parameters from a
   * container.
   */
  @NonNull
  public static FragmentJoingameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentJoingameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentJoingameBinding>inflateInternal(inflater, R.layout.fragment_joingame, null, false, component);
  }

  /**
   * Expects view to be the root of a fragment_joingame layout, since the result is cast to this
   * type.
   */
  public static FragmentJoingameBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentJoingameBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentJoingameBinding)bind(component, view, R.layout.fragment_joingame);
  }
}
