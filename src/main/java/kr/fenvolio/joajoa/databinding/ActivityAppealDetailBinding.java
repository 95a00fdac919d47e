/*
 * Gives typed access to the views of the activity_appeal_detail layout, a button, a
 * CircleImageView, an image and four text views, each held in a public final field. An instance
 * comes either from an inflate overload, which builds the layout, or from bind, which wraps a root
 * view that already exists. Both paths pass the layout id to ViewDataBinding, which resolves the
 * concrete subclass, and that subclass fills every field through the protected constructor.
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

import de.hdodenhof.circleimageview.CircleImageView;

import kr.fenvolio.joajoa.R;

@SuppressWarnings("unchecked")
public abstract class ActivityAppealDetailBinding extends ViewDataBinding {
  @NonNull
  public final Button btnGoProfile;

  @NonNull
  public final CircleImageView ivIcon;

  @NonNull
  public final ImageView ivProfile;

  @NonNull
  public final TextView tvAge;

  @NonNull
  public final TextView tvAppeal;

  @NonNull
  public final TextView tvInfo;

  @NonNull
  public final TextView tvName;

  protected ActivityAppealDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnGoProfile, CircleImageView ivIcon, ImageView ivProfile, TextView tvAge,
      TextView tvAppeal, TextView tvInfo, TextView tvName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnGoProfile = btnGoProfile;
    this.ivIcon = ivIcon;
    this.ivProfile = ivProfile;
    this.tvAge = tvAge;
    this.tvAppeal = tvAppeal;
    this.tvInfo = tvInfo;
    this.tvName = tvName;
  }

  /**
   * Uses the default component; with attachToRoot false, root only supplies layout parameters and
   * the new view is not added to it.
   */
  @NonNull
  public static ActivityAppealDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityAppealDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityAppealDetailBinding>inflateInternal(inflater, R.layout.activity_appeal_detail, root, attachToRoot, component);
  }

  /**
   * Passes no parent and no attachment, so the root view gets no parent layout parameters until it
   * is added somewhere.
   */
  @NonNull
  public static ActivityAppealDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityAppealDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityAppealDetailBinding>inflateInternal(inflater, R.layout.activity_appeal_detail, null, false, component);
  }

  /**
   * The view must be the root of an activity_appeal_detail layout, because the cast assumes the
   * binding resolved for that id is this type.
   */
  public static ActivityAppealDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityAppealDetailBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityAppealDetailBinding)bind(component, view, R.layout.activity_appeal_detail);
  }
}
