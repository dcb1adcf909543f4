/*
 * Gives typed, non-null references to the views of the big-picture preview layout, so callers
 * reach the close and back icons, send button, check box, count text, bottom bar and pager without
 * looking them up. A subclass resolves each view from the inflated layout and passes it to the
 * protected constructor. The constructor hands the binding component, root and local field count
 * to ViewDataBinding first, then assigns the fields.
 */
package cn.obvalia.picture.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import cn.cydevex.ui.widget.ViewPagerFixed;

import com.obvalia.talk.baseui.widgets.NoShadowButton;

public abstract class ActivityShowBigPictureBinding extends ViewDataBinding {
  @NonNull
  public final NoShadowButton bnSend;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final ImageView imvClose;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final RelativeLayout relativeTop;

  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final LinearLayout vgBottom;

  @NonNull
  public final ViewPagerFixed viewPager;

  protected ActivityShowBigPictureBinding(Object _bindingComponent, View _root, int _localFieldCount,
      NoShadowButton bnSend, CheckBox checkBox, ImageView imvClose, ImageView ivBack,
      RelativeLayout relativeTop, RelativeLayout rlPhotoCount, RelativeLayout rootLayout,
      TextView tvCount, LinearLayout vgBottom, ViewPagerFixed viewPager) {
    // ViewDataBinding must be set up before any field is assigned; the local field count is the
    // number of observable fields this binding watches, and the subclass passes zero.
    super(_bindingComponent, _root, _localFieldCount);
    this.bnSend = bnSend;
    this.checkBox = checkBox;
    this.imvClose = imvClose;
    this.ivBack = ivBack;
    this.relativeTop = relativeTop;
    this.rootLayout = rootLayout;
    this.tvCount = tvCount;
    this.vgBottom = vgBottom;
    this.viewPager = viewPager;
  }
}
