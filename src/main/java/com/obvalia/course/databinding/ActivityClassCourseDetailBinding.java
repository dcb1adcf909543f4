/*
 * Declares the binding type for the class course detail layout. Its constructor receives each
 * mapped view of that layout, ordered alphabetically by id, along with the binding component, root
 * and tracked field count. It exposes rootLayout as its public field.
 */
package com.obvalia.course.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import cn.cydevex.ui.widget.InfiniteLoopViewPager;
import cn.cydevex.ui.widget.PictureView;
import cn.cydevex.ui.widget.list.GridViewInScrollView;
import cn.cydevex.ui.widget.list.ListViewInScrollView;

import com.obvalia.baselogic.widgets.CopyableTextView;
import com.obvalia.baselogic.widgets.StatusView;
import com.obvalia.talk.baseui.widgets.NavigationBar;

public abstract class ActivityClassCourseDetailBinding extends ViewDataBinding {
  /**
   * The parameter order must match the casts in the implementing subclass, because each position
   * is paired with the array index of that view's id. For example, the first parameter,
   * gvTalkedStudents, comes from index 45, and rootLayout, the ninth, comes from index 0. A
   * reordered parameter list would fail with a ClassCastException or bind the wrong view.
   */
  protected ActivityClassCourseDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
        GridViewInScrollView gvTalkedStudents, ImageView imvFlag, PictureView imvFrame,
        LinearLayout lisRating, FrameLayout llEmptyPrompt, ListViewInScrollView lvCourseClass,
        NavigationBar navBar, PictureView pvAvatar, RelativeLayout rootLayout, TextView tvAction,
        TextView tvAllComment, TextView tvCourseName, TextView tvDescription, TextView tvDetail,
        TextView tvDirectPrice, TextView tvDuration, TextView tvEnter, TextView tvFollow,
        TextView tvGroupBuyPrice, TextView tvGroupBuyPriceTip, TextView tvMore,
        TextView tvNickname, TextView tvOriginalPrice, TextView tvOwnerSign,
        TextView tvPagePosition, TextView tvPictureCount, TextView tvPictureTitle,
        TextView tvPrice, TextView tvPrompt, TextView tvReviewsScore, TextView tvScore,
        TextView tvSelectClass, TextView tvSellCount, TextView tvSign, CopyableTextView tvSignLong,
        TextView tvStudentCount, TextView tvStudentMore, TextView tvTimeLength, StatusView vStatus,
        LinearLayout vgAllComment, FrameLayout vgAvatar, LinearLayout vgClassRoom,
        LinearLayout vgCourseTitle, RelativeLayout vgDescription, LinearLayout vgDirectBuy,
        LinearLayout vgDivider1, LinearLayout vgDivider2, LinearLayout vgDivider3,
        FrameLayout vgEnter, LinearLayout vgGroupBuy, FrameLayout vgInfo, LinearLayout vgInfoDivider,
        RelativeLayout vgOwnerInfo, LinearLayout vgPicture, LinearLayout vgPictures,
        RelativeLayout vgPrice, LinearLayout vgScore, LinearLayout vgScoreAndTimeLength,
        FrameLayout vgSign, LinearLayout vgStartGroupBuy, LinearLayout vgStudents,
        FrameLayout vgTop, InfiniteLoopViewPager viewPager) {
    // Hands the component, root and field count to ViewDataBinding, which owns root and rebinding.
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
  }

  /**
   * Always the layout root, taken from index 0 of the bindings array.
   */
  @NonNull
  public final RelativeLayout rootLayout;
}
