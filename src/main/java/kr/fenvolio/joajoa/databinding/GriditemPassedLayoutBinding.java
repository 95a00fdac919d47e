/*
 * Binds one grid cell made of an image, a lock image and a text view, each a public final field.
 * inflate builds the cell from R.layout.griditem_passed_layout, and bind wraps an existing view of
 * that layout, both with the default binding component.
 */
package kr.fenvolio.joajoa.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import kr.fenvolio.joajoa.R;

/**
 * Binding for one passed-member grid cell: photo, D-day text and lock sign.
 */
@SuppressWarnings("unchecked")
public abstract class GriditemPassedLayoutBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivPassed;

  @NonNull
  public final ImageView signLock;

  @NonNull
  public final TextView tvPassed;

  /**
   * Fields are set once here from views the subclass has already located.
   */
  protected GriditemPassedLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivPassed, ImageView signLock, TextView tvPassed) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivPassed = ivPassed;
    this.signLock = signLock;
    this.tvPassed = tvPassed;
  }

  @NonNull
  public static GriditemPassedLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Pass attachToRoot false when a parent such as a grid adapter adds the cell itself; root is
    // then used only for layout parameters.
    return ViewDataBinding.<GriditemPassedLayoutBinding>inflateInternal(inflater, R.layout.griditem_passed_layout, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static GriditemPassedLayoutBinding bind(@NonNull View view) {
    // Works only on a view inflated from griditem_passed_layout.
    return (GriditemPassedLayoutBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.griditem_passed_layout);
  }
}
