/*
 * Lists another member's purchased courses. launch packs the member info and a course count into
 * the intent, initData builds a CoursePurchaseList for that member's user id, and initViews puts
 * the count in the nav bar title and binds the list to an OtherPurchasedLessonAdapter inside a
 * QueryListView.
 */
package com.obvalia.course.buy;

import android.content.Context;
import android.content.Intent;

import com.obvalia.talk.profile.profile.UserInfo;

import androidx.databinding.ViewDataBinding;

import cn.cydevex.ui.BaseListAdapter;
import cn.cydevex.ui.widget.queryview.QueryListView;

import com.obvalia.baselogic.activity.BaseBindingActivity;
import com.obvalia.course.R;
import com.obvalia.course.buy.model.CoursePurchaseList;
import com.obvalia.course.model.PurchaseItem;
import com.obvalia.image.MemberInfo;
import com.obvalia.talk.baseservice.course.Channel;
import com.obvalia.talk.baseservice.viewmodel.RendaVelViewModel;

public class OtherPurchasedCourseActivity extends
        BaseBindingActivity<RendaVelViewModel, ViewDataBinding> {

    /**
     * Found by id in getViews, because supportDataBinding returns false.
     */
    private QueryListView lessonListView;
    private CoursePurchaseList purchaseList;

    /**
     * "count" only feeds the title text and is never compared with the loaded list.
     */
    public static void launch(Context context, MemberInfo memberInfo, int count) {
        Intent intent = new Intent(context, OtherPurchasedCourseActivity.class);
        intent.putExtra("member_info", memberInfo);
        intent.putExtra("count", count);
        context.startActivity(intent);
    }

    /**
     * Same as launch, for a user's profile.
     */
    public static void open(Context context, UserInfo userInfo, int count) {
        launch(context, userInfo, count);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_course_purchased;
    }

    @Override
    protected void getViews() {
        lessonListView = (QueryListView) findViewById(R.id.qvReserve);
    }

    @Override
    protected boolean initData() {
        // Without a member in the intent this returns false and leaves purchaseList null.
        MemberInfo memberInfo = (MemberInfo) getIntent().getSerializableExtra("member_info");
        if (null == memberInfo) {
            return false;
        }

        purchaseList = new CoursePurchaseList(memberInfo.getUserId());
        return true;
    }

    @Override
    protected void initViews() {
        // With a count of 3 the title reads the buy_course_title text followed by "(3)". A missing
        // extra gives "(0)".
        getMNavBar().setLeftText(getString(R.string.buy_course_title) + "("
                + getIntent().getIntExtra("count", 0) + ")");
        BaseListAdapter<PurchaseItem> purchaseLessonAdapter =
                new OtherPurchasedLessonAdapter(
                        OtherPurchasedCourseActivity.this,
                        purchaseList,
                        Channel.kCourseList);
        // Row taps are reported under this analytics key and tag.
        purchaseLessonAdapter.setFilter("my_course_buy", "点击课程");
        lessonListView.bindQuery(purchaseList, purchaseLessonAdapter);
        lessonListView.scrollToTop();
    }

    @Override
    protected void registerListeners() {

    }

    /**
     * Returning false leaves view lookup to findViewById in getViews.
     */
    @Override
    public boolean supportDataBinding() {
        return false;
    }
}
