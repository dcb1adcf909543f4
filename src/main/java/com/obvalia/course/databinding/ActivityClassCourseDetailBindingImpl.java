/*
 * Concrete binding for the class course detail layout. A static table gives the layout's view ids
 * the indexes 1 to 62. mapBindings fills a 63-entry array with the root at index 0 and those
 * views, and the constructor casts each entry to its view type and passes it to the parent in that
 * parent's parameter order. The layout declares no variables or observable fields, so the
 * binding's only state is a dirty flag that invalidateAll sets and executeBindings clears.
 */
package com.obvalia.course.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.obvalia.course.R;

public class ActivityClassCourseDetailBindingImpl extends ActivityClassCourseDetailBinding  {

    /**
     * No included layouts are mapped.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Indexes follow the table's order; 0 is absent because it belongs to the root. For
        // example, vgTop gets 1 and navBar gets the last index, 62. Adding a view means giving it
        // a new index, raising the array size passed below, and adding a matching cast in the
        // constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.vgTop, 1);
        sViewsWithIds.put(R.id.viewPager, 2);
        sViewsWithIds.put(R.id.tvPagePosition, 3);
        sViewsWithIds.put(R.id.vgCourseTitle, 4);
        sViewsWithIds.put(R.id.tvCourseName, 5);
        sViewsWithIds.put(R.id.vgPrice, 6);
        sViewsWithIds.put(R.id.tvAction, 7);
        sViewsWithIds.put(R.id.tvPrice, 8);
        sViewsWithIds.put(R.id.tvOriginalPrice, 9);
        sViewsWithIds.put(R.id.tvSellCount, 10);
        sViewsWithIds.put(R.id.tvDuration, 11);
        sViewsWithIds.put(R.id.vgDivider1, 12);
        sViewsWithIds.put(R.id.vgClassRoom, 13);
        sViewsWithIds.put(R.id.tvSelectClass, 14);
        sViewsWithIds.put(R.id.lvCourseClass, 15);
        sViewsWithIds.put(R.id.vgInfoDivider, 16);
        sViewsWithIds.put(R.id.vgInfo, 17);
        sViewsWithIds.put(R.id.imvFrame, 18);
        sViewsWithIds.put(R.id.vgOwnerInfo, 19);
        sViewsWithIds.put(R.id.vgAvatar, 20);
        sViewsWithIds.put(R.id.pvAvatar, 21);
        sViewsWithIds.put(R.id.imvFlag, 22);
        sViewsWithIds.put(R.id.vStatus, 23);
        sViewsWithIds.put(R.id.tvNickname, 24);
        sViewsWithIds.put(R.id.vgScoreAndTimeLength, 25);
        sViewsWithIds.put(R.id.tvScore, 26);
        sViewsWithIds.put(R.id.tvTimeLength, 27);
        sViewsWithIds.put(R.id.tvOwnerSign, 28);
        sViewsWithIds.put(R.id.tvFollow, 29);
        sViewsWithIds.put(R.id.vgDivider2, 30);
        sViewsWithIds.put(R.id.vgDescription, 31);
        sViewsWithIds.put(R.id.tvDescription, 32);
        sViewsWithIds.put(R.id.vgSign, 33);
        sViewsWithIds.put(R.id.tvSignLong, 34);
        sViewsWithIds.put(R.id.tvSign, 35);
        sViewsWithIds.put(R.id.tvMore, 36);
        sViewsWithIds.put(R.id.vgPicture, 37);
        sViewsWithIds.put(R.id.tvPictureTitle, 38);
        sViewsWithIds.put(R.id.vgPictures, 39);
        sViewsWithIds.put(R.id.tvPictureCount, 40);
        sViewsWithIds.put(R.id.vgDivider3, 41);
        sViewsWithIds.put(R.id.vgStudents, 42);
        sViewsWithIds.put(R.id.tvStudentCount, 43);
        sViewsWithIds.put(R.id.tvStudentMore, 44);
        sViewsWithIds.put(R.id.gvTalkedStudents, 45);
        sViewsWithIds.put(R.id.vgScore, 46);
        sViewsWithIds.put(R.id.tvReviewsScore, 47);
        sViewsWithIds.put(R.id.tvDetail, 48);
        sViewsWithIds.put(R.id.lisRating, 49);
        sViewsWithIds.put(R.id.vgAllComment, 50);
        sViewsWithIds.put(R.id.tvAllComment, 51);
        sViewsWithIds.put(R.id.llEmptyPrompt, 52);
        sViewsWithIds.put(R.id.tvPrompt, 53);
        sViewsWithIds.put(R.id.vgEnter, 54);
        sViewsWithIds.put(R.id.tvEnter, 55);
        sViewsWithIds.put(R.id.vgGroupBuy, 56);
        sViewsWithIds.put(R.id.vgDirectBuy, 57);
        sViewsWithIds.put(R.id.tvDirectPrice, 58);
        sViewsWithIds.put(R.id.vgStartGroupBuy, 59);
        sViewsWithIds.put(R.id.tvGroupBuyPrice, 60);
        sViewsWithIds.put(R.id.tvGroupBuyPriceTip, 61);
        sViewsWithIds.put(R.id.navBar, 62);
    }

    public ActivityClassCourseDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 63 covers the root's index 0 plus the 62 mapped ids, so the count must stay one more
        // than the highest index in the table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 63, sIncludes, sViewsWithIds));
    }
    private ActivityClassCourseDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts pair array indexes with the parent's alphabetically ordered parameters, not
        // with index order. Index 45 (gvTalkedStudents) comes first, index 0 (rootLayout) ninth,
        // and index 2 (viewPager) last. Passing 0 as the local field count means no observable
        // fields are tracked.
        super(bindingComponent, root, 0
            , (cn.cydevex.ui.widget.list.GridViewInScrollView) bindings[45]
            , (android.widget.ImageView) bindings[22]
            , (cn.cydevex.ui.widget.PictureView) bindings[18]
            , (android.widget.LinearLayout) bindings[49]
            , (android.widget.FrameLayout) bindings[52]
            , (cn.cydevex.ui.widget.list.ListViewInScrollView) bindings[15]
            , (com.obvalia.talk.baseui.widgets.NavigationBar) bindings[62]
            , (cn.cydevex.ui.widget.PictureView) bindings[21]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[51]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[32]
            , (android.widget.TextView) bindings[48]
            , (android.widget.TextView) bindings[58]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[55]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[60]
            , (android.widget.TextView) bindings[61]
            , (android.widget.TextView) bindings[36]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[40]
            , (android.widget.TextView) bindings[38]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[53]
            , (android.widget.TextView) bindings[47]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[35]
            , (com.obvalia.baselogic.widgets.CopyableTextView) bindings[34]
            , (android.widget.TextView) bindings[43]
            , (android.widget.TextView) bindings[44]
            , (android.widget.TextView) bindings[27]
            , (com.obvalia.baselogic.widgets.StatusView) bindings[23]
            , (android.widget.LinearLayout) bindings[50]
            , (android.widget.FrameLayout) bindings[20]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.RelativeLayout) bindings[31]
            , (android.widget.LinearLayout) bindings[57]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.LinearLayout) bindings[30]
            , (android.widget.LinearLayout) bindings[41]
            , (android.widget.FrameLayout) bindings[54]
            , (android.widget.LinearLayout) bindings[56]
            , (android.widget.FrameLayout) bindings[17]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.RelativeLayout) bindings[19]
            , (android.widget.LinearLayout) bindings[37]
            , (android.widget.LinearLayout) bindings[39]
            , (android.widget.RelativeLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[46]
            , (android.widget.LinearLayout) bindings[25]
            , (android.widget.FrameLayout) bindings[33]
            , (android.widget.LinearLayout) bindings[59]
            , (android.widget.LinearLayout) bindings[42]
            , (android.widget.FrameLayout) bindings[1]
            , (cn.cydevex.ui.widget.InfiniteLoopViewPager) bindings[2]
            );
        // Clears the root's own tag; setRootTag then attaches this binding to root so it can be
        // looked up from the view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and requests a rebind, so the first pass runs without a caller
        // asking for it.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
