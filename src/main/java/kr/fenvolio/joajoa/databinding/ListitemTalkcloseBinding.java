/*
 * Gives typed access to the two views of the listitem_talkclose layout, a check box and a text
 * view. Instances come from the inflate overloads, which build the tree from
 * R.layout.listitem_talkclose, or from bind, which wraps an existing view. Every path ends in
 * ViewDataBinding with that layout id. Both view fields are set once in the constructor and never
 * change.
 */
package kr.fenvolio.joajoa.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import kr.fenvolio.joajoa.R;

public abstract class ListitemTalkcloseBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatCheckBox checkbox;

  @NonNull
  public final TextView text;

  /**
   * Passes the local field count to the base class and stores the two views in their public
   * fields.
   */
  protected ListitemTalkcloseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatCheckBox checkbox, TextView text) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkbox = checkbox;
    this.text = text;
  }

  /**
   * Inflates against root; with attachToRoot false, root only supplies layout parameters and the
   * new tree stays detached. Uses the default binding component.
   */
  @NonNull
  public static ListitemTalkcloseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListitemTalkcloseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ListitemTalkcloseBinding>inflateInternal(inflater, R.layout.listitem_talkclose, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, reaching the same base call with a null parent and a false attach
   * flag.
   */
  @NonNull
  public static ListitemTalkcloseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListitemTalkcloseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ListitemTalkcloseBinding>inflateInternal(inflater, R.layout.listitem_talkclose, null, false, component);
  }

  public static ListitemTalkcloseBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The layout id tells the base method which binding type to produce, and its result is cast down
   * to this class.
   */
  @Deprecated
  public static ListitemTalkcloseBinding bind(@NonNull View view, @Nullable Object component) {
    return (ListitemTalkcloseBinding)bind(component, view, R.layout.listitem_talkclose);
  }
}
