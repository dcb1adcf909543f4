/*
 * Declares the handles for a header binding that uses two ConstraintLayout Groups, for renewal and
 * for share-coin, to show or hide sets of views together. It also holds a progress bar, text and
 * image views, and plain divider views. The fields are final and assigned once in the constructor.
 */
package cn.obvalia.junior.afterclass.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.ViewDataBinding;

public abstract class AfterClassHeaderGlobalBinding extends ViewDataBinding {
    @NonNull
    public final View bottomLine;
    /**
     * As a ConstraintLayout Group, changing its visibility applies to every view the group
     * references, which makes it a single switch for that set.
     */
    @NonNull
    public final Group constrainRenew;
    @NonNull
    public final Group constrainShareCoin;
    @NonNull
    public final ImageView ivBoy;
    @NonNull
    public final ImageView ivBtn;
    @NonNull
    public final ImageView ivSun;
    @NonNull
    public final ProgressBar lessonProgress;
    @NonNull
    public final TextView tvCoinCount;
    @NonNull
    public final TextView tvShareContent;
    @NonNull
    public final TextView tvTitle;
    @NonNull
    public final View viewDivider;
    @NonNull
    public final View viewRenew;
    /**
     * It receives 17 views in a fixed order that the subclass's casts must match; the base class
     * gets the local field count, and the twelve public fields below are assigned from the
     * matching arguments.
     */
    protected AfterClassHeaderGlobalBinding(Object _bindingComponent, View _root, int _localFieldCount
        , View bottomLine
        , Group constrainRenew
        , Group constrainShareCoin
        , ImageView ivBoy
        , ImageView ivBtn
        , ImageView ivStar
        , ImageView ivStarHand
        , ImageView ivSun
        , ImageView ivTriangle
        , ProgressBar lessonProgress
        , TextView tvCoinCount
        , TextView tvMark
        , TextView tvShareContent
        , TextView tvTitle
        , View viewDivider
        , View viewRenew
        , TextView viewShareCoinBg
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bottomLine = bottomLine;
        this.constrainRenew = constrainRenew;
        this.constrainShareCoin = constrainShareCoin;
        this.ivBoy = ivBoy;
        this.ivBtn = ivBtn;
        this.ivSun = ivSun;
        this.lessonProgress = lessonProgress;
        this.tvCoinCount = tvCoinCount;
        this.tvShareContent = tvShareContent;
        this.tvTitle = tvTitle;
        this.viewDivider = viewDivider;
        this.viewRenew = viewRenew;
    }
}
