/*
 * Gives typed access to the six views of the listitem_dia_store layout: three buttons, an icon and
 * two text views. Callers get an instance from one of the inflate overloads, which build the view
 * tree from R.layout.listitem_dia_store, or from bind, which wraps a view that is already
 * inflated. Each path ends in the ViewDataBinding base class, called with that layout id. The view
 * fields are final and set once in the constructor, so they stay fixed for the life of the
 * binding.
 */
package kr.fenvolio.joajoa.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import kr.fenvolio.joajoa.R;

public abstract class ListitemDiaStoreBinding extends ViewDataBinding {
  @NonNull
  public final Button btnMinus;

  @NonNull
  public final Button btnPlus;

  @NonNull
  public final Button btnRequest;

  @NonNull
  public final ImageView ivItemIcon;

  @NonNull
  public final TextView tvItemCount;

  @NonNull
  public final TextView tvItemName;

  /**
   * The local field count goes to the base class, which sizes its tracking of observed fields from
   * it; each view argument is stored in the public field of the same name.
   */
  protected ListitemDiaStoreBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnMinus, Button btnPlus, Button btnRequest, ImageView ivItemIcon, TextView tvItemCount,
      TextView tvItemName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnMinus = btnMinus;
    this.btnPlus = btnPlus;
    this.btnRequest = btnRequest;
    this.ivItemIcon = ivItemIcon;
    this.tvItemCount = tvItemCount;
    this.tvItemName = tvItemName;
  }

  /**
   * Inflates against parent root; when attachToRoot is true the new tree is added to root,
   * otherwise root only supplies layout parameters, as with LayoutInflater. Uses the default
   * binding component.
   */
  @NonNull
  public static ListitemDiaStoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListitemDiaStoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The inflate overloads end either here or at the parent-less variant below, passing the
    // layout id so the base class knows which tree to build.
    return ViewDataBinding.<ListitemDiaStoreBinding>inflateInternal(inflater, R.layout.listitem_dia_store, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the root view gets no layout parameters from a container until it
   * is added to one.
   */
  @NonNull
  public static ListitemDiaStoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListitemDiaStoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and a false attach flag make this the detached form of the call above.
    return ViewDataBinding.<ListitemDiaStoreBinding>inflateInternal(inflater, R.layout.listitem_dia_store, null, false, component);
  }

  /**
   * Wraps a view already inflated from this layout instead of building a new tree.
   */
  public static ListitemDiaStoreBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListitemDiaStoreBinding bind(@NonNull View view, @Nullable Object component) {
    // The base method gets the layout id to choose the binding type, and its general
    // ViewDataBinding result is cast down to this class.
    return (ListitemDiaStoreBinding)bind(component, view, R.layout.listitem_dia_store);
  }
}
