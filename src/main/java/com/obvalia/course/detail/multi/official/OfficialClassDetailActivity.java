/*
 * Shows the detail page of an official course and drives buying it, either at the listed price or
 * through a group purchase, plus sharing, collecting and a support-chat entry. Intent extras are
 * read in initData, and a header holder built there supplies the price picker and the buy-again
 * button. onCreate then loads the course detail. Its callback parses the reply into the shared
 * course and groupBuyInfo fields, then picks which bottom bar is visible. Purchase, group-join,
 * recharge and schedule screens report back through onActivityResult request codes, which chain
 * into further steps of the flow.
 */
package com.obvalia.course.detail.multi.official;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.cydevex.autoclick.AutoClick;
import cn.cydevex.autoclick.AutoClickHelper;
import cn.cydevex.data.list.BaseList;
import cn.cydevex.ui.widget.SDAlertDlg;
import cn.cydevex.ui.widget.XCActionSheet;
import cn.cydevex.ui.widget.XCProgressHUD;
import cn.weldalor.im.chat.ChatManager;
import cn.weldalor.im.chat.ChatMessageType;
import cn.weldalor.im.chat.MemberInfoManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obvalia.account.AccountImpl;
import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.baselogic.activity.BaseBindingActivity;
import com.obvalia.baselogic.base.BaseApp;
import com.obvalia.baselogic.popup.dialog.SimpleAlert;
import com.obvalia.baselogic.share.RendaVelCard;
import com.obvalia.baselogic.share.RendaVelShareContent;
import com.obvalia.baselogic.share.ViewModuleShare;
import com.obvalia.course.R;
import com.obvalia.course.base.Course;
import com.obvalia.course.base.CoursePurchase;
import com.obvalia.course.base.ExtendPrice;
import com.obvalia.course.base.GroupBuyInfo;
import com.obvalia.course.category.model.CourseCategory;
import com.obvalia.course.category.model.CourseCategoryManager;
import com.obvalia.course.create.LessonAdapter;
import com.obvalia.course.databinding.ActivityOfficialClassDetailBinding;
import com.obvalia.course.detail.CourseDetailOption;
import com.obvalia.course.list.OffPriceLessonList;
import com.obvalia.course.model.BuCourseParams;
import com.obvalia.course.operation.CourseOperation;
import com.obvalia.course.schedule.OfficialClassScheduleTableActivity;
import com.obvalia.course.share.CourseGroupBuyShareActivity;
import com.obvalia.course.trade.CourseTrade;
import com.obvalia.course.utils.ShareCourseUtil;
import com.obvalia.data.UMAnalyticsHelper;
import com.obvalia.image.MemberInfo;
import com.obvalia.log.Param;
import com.obvalia.network.HttpEngine;
import com.obvalia.network.HttpTask;
import com.obvalia.talk.baseservice.course.Channel;
import com.obvalia.talk.baseservice.course.CourseType;
import com.obvalia.talk.baseservice.route.RouterConstants;
import com.obvalia.talk.baseservice.span.SpanUtils;
import com.obvalia.talk.baseservice.util.OnLineServicerList;
import com.obvalia.talk.baseservice.viewmodel.RendaVelViewModel;
import com.obvalia.talk.baseui.toast.RendavelToastUtils;
import com.obvalia.talk.baseui.utils.ImmersionUtil;
import com.obvalia.utils.AndroidPlatformUtil;
import com.obvalia.utils.FormatUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class OfficialClassDetailActivity
        extends BaseBindingActivity<RendaVelViewModel, ActivityOfficialClassDetailBinding>
        implements View.OnClickListener, BaseList.OnListUpdateListener {

    /**
     * Course passed in through the intent; parseCourseDetail and the purchase callbacks update
     * this same object in place.
     */
    private Course course;
    private Channel channel;
    /**
     * Group id from an invite. A value above zero means the page was opened from an invitation and
     * makes updateGroupBuyButtons load that group; it is reset to zero once the invite is
     * rejected, used, or replaced by the user's own group.
     */
    private long groupBuyId;
    /**
     * Referral value passed on unchanged to purchase and collect requests.
     */
    private long refer = 0;
    /**
     * Remembers the last buy mode, so a purchase retried after a recharge (request 1008) repeats
     * it.
     */
    private boolean buyAgain = false;

    private OfficialClassDetailHeaderHolder headerHolder;
    /**
     * Group-buy state, set from the detail reply, from an accepted invite, or from a join result.
     * A group id other than zero means a group is already in progress.
     */
    private GroupBuyInfo groupBuyInfo;

    /**
     * Set once a joined group has no places left; from then on isPurchased reports true.
     */
    private boolean groupBuyFinished = false;

    private Button btnBuy;
    private TextView tvBuyerCount;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_official_class_detail;
    }

    @Override
    protected void getViews() {
        // headerHolder is created in initData, so these lookups depend on initData running before
        // getViews.
        btnBuy = headerHolder.getBuyAgainButton();
        tvBuyerCount = headerHolder.getSellCountText();
    }

    @Override
    protected void initViews() {
        // The share module is constructed here without keeping a reference to it.
        new ViewModuleShare(this);
        if (getMNavBar() != null) {
            if (BaseApp.isGlobalBuild()) {
                getMNavBar().setRightImageResource(R.mipmap.img_navbar_share);
            } else {
                getMNavBar().setRightImageResource(R.mipmap.more);
            }
        }
        mBindingView.tvPrompt.setVisibility(View.GONE);
        mBindingView.lvLessons.enableRefreshAndLoadMore();
        // Course header, price picker and buy-again button all scroll as the list's header row.
        mBindingView.lvLessons.getRefreshableView().addHeaderView(headerHolder.getView());

        OffPriceLessonList lessonList = new OffPriceLessonList("");
        mBindingView.lvLessons.bind(lessonList, new LessonAdapter(this, lessonList, Channel.kRelativeRecommend));
        // Hidden until updateBuyerCount decides between the buy-again button and the buyer count.
        btnBuy.setVisibility(View.GONE);
        updateServicerEntry();
    }

    @Override
    protected boolean initData() {
        // Keys read here must match those written by launch; a missing channel falls back to
        // kUnKnown.
        channel = Channel.fromValue(getIntent().getIntExtra("channel", Channel.kUnKnown.getValue()));
        course = (Course) getIntent().getSerializableExtra("Course");
        refer = getIntent().getLongExtra("refer", 0);
        groupBuyId = getIntent().getLongExtra("group_buy_id", 0);
        // Without a Course extra no header holder is built and false is returned; onCreate then
        // skips the detail request.
        if (null == course) {
            return false;
        }

        headerHolder = new OfficialClassDetailHeaderHolder(this, course);
        // Registration is paired with the unregister in onDestroy; both are skipped in the global
        // build.
        if (!BaseApp.isGlobalBuild()) {
            OnLineServicerList.getInstance().registerOnListUpdateListener(this);
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1010 comes back from the group-buy share screen opened after joining a group; whatever
        // the result code, the schedule table opens next with request 1007.
        if (requestCode == 1010) {
            OfficialClassScheduleTableActivity.start(this, course, 1007);
        } else if (requestCode == 1007) {
            // After the schedule screen (1007), an empty English name on the account triggers a
            // prompt; confirming it opens the name editor.
            if (TextUtils.isEmpty(AccountImpl.getCurrentInstance().getEnglishName())) {
                SDAlertDlg.showMessage(getString(R.string.class_course_buy_course_english_name_tip), this, isOk -> onEnglishNameConfirmed(isOk));
            }
        } else if (-1 == resultCode) {
            if (requestCode == 1008) {
                // Retry after the recharge started by buyCourse; the stored buyAgain flag is
                // reused, and the original-price flag is always false on this path.
                buyCourse(buyAgain, false);
            } else if (requestCode == 1009) {
                // Retry after the recharge started by joinGroupBuy, with the current group or 0
                // when there is none.
                joinGroupBuy(null != groupBuyInfo ? groupBuyInfo.getGroupId() : 0);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (null == course) {
            return;
        }

        XCProgressHUD.showTransparent(this, true);
        // Fetches the full course detail; onCourseDetailLoaded dismisses the progress HUD shown
        // just above it.
        CourseOperation.getCourseDetail(this, 0, channel, course.getCourseId(), 0, task -> onCourseDetailLoaded(task));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!BaseApp.isGlobalBuild()) {
            OnLineServicerList.getInstance().unregisterOnListUpdateListener(this);
        }
    }

    @Override
    protected void registerListeners() {
        mBindingView.imvServicer.setOnClickListener(this);
        mBindingView.vgBuyStatus.setOnClickListener(this);
        mBindingView.tvSchedule.setOnClickListener(this);
        btnBuy.setOnClickListener(this);
        mBindingView.vgDirectBuy.setOnClickListener(this);
        mBindingView.vgStartGroupBuy.setOnClickListener(this);
        // Price selection changes in the header refresh the bottom price bar through
        // onPriceChanged.
        headerHolder.setOnExtendPriceChanged(price -> onPriceChanged(price));
    }

    @AutoClick
    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        AutoClickHelper.onViewClicked(v);
        // Both the plain buy bar and the direct-buy part of the group bar purchase outright; only
        // the direct-buy view counts as an original-price purchase for analytics.
        if (R.id.vgBuyStatus == v.getId() || R.id.vgDirectBuy == v.getId()) {
            buyCourse(false, R.id.vgDirectBuy == v.getId());
        } else if (R.id.vgStartGroupBuy == v.getId()) {
            // When a group already exists and the page was not opened from a pending invite, the
            // button invites others. Otherwise it joins: the invite's group when one was loaded,
            // or group 0 when no group info exists.
            if (null != groupBuyInfo && groupBuyInfo.getGroupId() != 0 && groupBuyId == 0) {
                CourseGroupBuyShareActivity.start(this, course, groupBuyInfo, 0);
                UMAnalyticsHelper.reportEventWithTag(this, "Flow_Mini_Class", "邀请他人按钮点击");
            } else {
                joinGroupBuy(null != groupBuyInfo ? groupBuyInfo.getGroupId() : 0);
            }
        } else if (R.id.tvSchedule == v.getId()) {
            UMAnalyticsHelper.reportEventWithTag(this, "Flow_Mini_Class", "预约按钮点击");
            OfficialClassScheduleTableActivity.start(this, course, 0);
        } else if (R.id.btnBuyAgain == v.getId()) {
            buyCourse(true, false);
        } else if (R.id.imvServicer == v.getId()) {
            Param bundle = new Param();
            // Always chats with the first servicer in the online list; this icon is only visible
            // when updateServicerEntry found at least one.
            bundle.put("chat_info", ChatManager.getInstance().getChatInfo(OnLineServicerList.getInstance().itemAt(0)));
            bundle.put("flags", Intent.FLAG_ACTIVITY_NEW_TASK);

            // A course card, when one can be built, is attached as a share message to confirm;
            // otherwise the chat just opens with its history.
            RendaVelCard rendaVelCard = course.buildRendaVelCard();
            if (null != rendaVelCard) {
                bundle.put("confirm", true);
                bundle.put("share_content",
                        new RendaVelShareContent(ChatMessageType.kShareOfficialCourse, rendaVelCard.toJsonShare().toString()));
            } else {
                bundle.put("show_history", true);
            }

            RouterConstants.INSTANCE.navigate(null, "/message/activity/chat", bundle);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Starts the purchase of the price selected in the header, passing its index within the
     * course's price list. Success is handled in onBuyCourseResult. When the balance is short, the
     * recharge screen opens with request 1008, and onActivityResult then calls back in here.
     */
    final void buyCourse(boolean buyAgain, boolean hasOriginalPrice) {
        this.buyAgain = buyAgain;

        if (hasOriginalPrice) {
            UMAnalyticsHelper.reportEventWithTag(this, "Flow_Mini_Class", "原价购买点击");
        } else {
            if (buyAgain) {
                UMAnalyticsHelper.reportEventWithTag(this, "Flow_Mini_Class", "再次购买按钮点击");
            } else {
                UMAnalyticsHelper.reportEventWithTag(this, "Flow_Mini_Class", "购买按钮点击");
            }
        }
        // Group pricing applies only when the selected price has a direct price and this is a
        // repeat purchase. For example, with a direct price of 0, or with buyAgain false,
        // hasGroupBuy is false.
        boolean hasGroupBuy = (headerHolder.getSelectedPrice().getDirectPrice() > 0) && buyAgain;
        CourseTrade.confirmBuyCourse(this,
                new BuCourseParams(course.getCourseId(), CourseType.kOfficial, null,
                        headerHolder.getPriceRatio(hasGroupBuy), headerHolder.getSelectedPrice(),
                        course.getExtendPrices().indexOf(headerHolder.getSelectedPrice()), refer, false),
                channel, null, null, hasGroupBuy, task -> onBuyCourseResult(hasOriginalPrice, buyAgain, task), new CourseTrade.OnBuyCourseRecharge() {
                    @Override
                    public void onRechargeRequired(double amount) {
                        ARouter.getInstance().build("/pay/recharge/activity").withDouble("amount", amount).navigation(OfficialClassDetailActivity.this, 1008);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    /**
     * Shows the buy-again button while the course is neither full nor shut. Otherwise it shows the
     * sold count, or hides it when the count is 0. For example, sell = 12 shows the buyer-count
     * text formatted with 12.
     */
    private void updateBuyerCount() {
        if (updateGroupBuyButtonsState()) {
            btnBuy.setVisibility(View.VISIBLE);
            tvBuyerCount.setVisibility(View.GONE);
        } else {
            btnBuy.setVisibility(View.GONE);
            if (course.getSell() > 0) {
                tvBuyerCount.setVisibility(View.VISIBLE);
                tvBuyerCount.setText(getString(R.string.hand_pick_lesson_buyer_count, course.getSell()));
            } else {
                tvBuyerCount.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Picks the bottom bar after the detail or a join result arrives. It reads groupBuyInfo
     * without a null check, so parseCourseDetail or a join result must have set it first. The
     * branches are: purchased shows the schedule button; a group in progress shows the invite bar;
     * a pending invite loads that group; anything else shows the selected price.
     */
    private void updateGroupBuyButtons() {
        if (BaseApp.isGlobalBuild()) {
            findViewById(R.id.vgButtons).setVisibility(View.GONE);
            return;
        }
        if (isPurchased()) {
            mBindingView.tvSchedule.setVisibility(View.VISIBLE);
            mBindingView.vgBuyStatus.setVisibility(View.GONE);
            mBindingView.vgGroupBuy.setVisibility(View.GONE);
            return;
        } else if (groupBuyInfo.getGroupId() > 0) {
            // The user's own group takes priority over any invite id, so the start-group button
            // now invites instead of joining.
            groupBuyId = 0;
            // The price is locked while a group is open, and onPriceChanged ignores changes for
            // the same reason.
            headerHolder.setPriceSelectable(false);
            mBindingView.tvSchedule.setVisibility(View.GONE);
            mBindingView.vgBuyStatus.setVisibility(View.GONE);
            mBindingView.vgGroupBuy.setVisibility(View.VISIBLE);
            mBindingView.vgDirectBuy.setVisibility(View.GONE);
            mBindingView.tvPrice.setVisibility(View.GONE);
            mBindingView.vgStartGroupBuy.setBackgroundResource(R.drawable.bg_green_selector);
            // With places left, the invite text shows how many are missing; with none left, a
            // different string is used.
            if (groupBuyInfo.getGroupLeftCn() > 0) {
                mBindingView.tvGroupBuyText.setText(getString(R.string.course_group_invite_button, groupBuyInfo.getGroupLeftCn()));
            } else {
                mBindingView.tvGroupBuyText.setText(getString(R.string.course_group_invite_button2));
            }
            UMAnalyticsHelper.reportEventWithTag(this, "Flow_Mini_Class", "待成团页面进入");
        } else if (groupBuyId > 0) {
            loadGroupBuyInfo();
        } else {
            updatePriceView();
        }
    }

    /**
     * Loads the invited group. It is accepted only when a course price that offers a direct price
     * has the same price and lesson count as the group. On failure, a null reply or no match, the
     * invite is dropped and the normal price bar is shown.
     */
    private void loadGroupBuyInfo() {
        XCProgressHUD.show(this);
        CourseTrade.getGroupBuyInfo(this, groupBuyId, new CourseTrade.OnGetGroupBuyInfo() {
            @Override
            public void onFailed2(String error) {
                XCProgressHUD.dismiss(OfficialClassDetailActivity.this);
                groupBuyId = 0;
                updatePriceView();
                RendavelToastUtils.instance.showLongToast(error);
            }

            @Override
            public void onSuccess(GroupBuyInfo data) {
                XCProgressHUD.dismiss(OfficialClassDetailActivity.this);
                if (null == data) {
                    groupBuyId = 0;
                    updatePriceView();
                    UMAnalyticsHelper.reportEventWithTag(OfficialClassDetailActivity.this, "Flow_Mini_Class", "无效邀请下的页面进入");
                    return;
                }

                for (ExtendPrice price : course.getExtendPrices()) {
                    if (price.getDirectPrice() <= 0) {
                        continue;
                    }

                    if (price.getPrice() == data.getPrice() && price.getLessonNum() == data.getSectionCn()) {
                        groupBuyInfo = data;
                        // The header is switched to the matching price so a later join buys the
                        // same option the group uses.
                        headerHolder.replacePrice(price);

                        mBindingView.vgGroupBuy.setVisibility(View.VISIBLE);
                        mBindingView.tvSchedule.setVisibility(View.GONE);
                        mBindingView.vgBuyStatus.setVisibility(View.GONE);
                        String directPriceText = getString(R.string.money_unit, FormatUtils.formatCents(groupBuyInfo.getDirectPrice()));
                        // Enlarges only the first character of the formatted amount, to 12dp; the
                        // regular price below gets the same treatment.
                        mBindingView.tvDirectPrice.setText(SpanUtils.setAbsoluteSize(0, 1, directPriceText, AndroidPlatformUtil.dpToPx(12.0F, OfficialClassDetailActivity.this)));

                        String normalPriceText = getString(R.string.money_unit, FormatUtils.formatCents(groupBuyInfo.getPrice()));
                        mBindingView.tvPrice.setText(SpanUtils.setAbsoluteSize(0, 1, normalPriceText, AndroidPlatformUtil.dpToPx(12.0F, OfficialClassDetailActivity.this)));

                        // More than one place left shows the selected price's group size; exactly
                        // one shows the remaining count; zero uses a third text.
                        if (groupBuyInfo.getGroupLeftCn() > 1 && null != headerHolder && null != headerHolder.getSelectedPrice()) {
                            mBindingView.tvGroupBuyText.setText(getString(R.string.course_group_buy_text3, headerHolder.getSelectedPrice().getGroupCn()));
                        } else if (groupBuyInfo.getGroupLeftCn() > 0) {
                            mBindingView.tvGroupBuyText.setText(getString(R.string.course_group_buy_text, groupBuyInfo.getGroupLeftCn()));
                        } else {
                            mBindingView.tvGroupBuyText.setText(getString(R.string.course_group_buy_text2));
                        }
                        UMAnalyticsHelper.reportEventWithTag(OfficialClassDetailActivity.this, "Flow_Mini_Class", "有效邀请下的页面进入");
                        return;
                    }
                }
                UMAnalyticsHelper.reportEventWithTag(OfficialClassDetailActivity.this, "Flow_Mini_Class", "无效邀请下的页面进入");
                groupBuyId = 0;
                updatePriceView();
            }
        });
    }

    /**
     * Buys through a group with group pricing forced on (priceRatio with true). A groupId of 0 is
     * sent when no group is known. A short balance opens recharge with request 1009, and
     * onActivityResult retries with the same group.
     */
    private void joinGroupBuy(long groupId) {
        if (groupId > 0) {
            UMAnalyticsHelper.reportEventWithTag(this, "Flow_Mini_Class", "有效邀请下的参团点击");
        }
        ExtendPrice extendPrice = headerHolder.getSelectedPrice();
        CourseTrade.buyGroupCourse(this, groupId, course.getCourseId(),
                headerHolder.getPriceRatio(true), null, extendPrice.getPriceId(),
                extendPrice.getPeriod(), course.getExtendPrices().indexOf(headerHolder.getSelectedPrice()), 0, task -> onJoinGroupBuyResult(groupId, task),
                new CourseTrade.OnBuyCourseRecharge() {
                    @Override
                    public void onRechargeRequired(double amount) {
                        ARouter.getInstance().build("/pay/recharge/activity").withDouble("amount", amount).navigation(OfficialClassDetailActivity.this, 1009);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    private boolean isPurchased() {
        // A purchase counts only while hours remain: leftHours of 0 counts as not purchased,
        // unless a joined group has already filled up.
        return (course.getCoursePurchase() != null && course.getCoursePurchase().isPurchased() && course.getCoursePurchase().getLeftHours() != 0) || groupBuyFinished;
    }

    private void updateServicerEntry() {
        // Re-run on every servicer list update through onListUpdate, so the icon follows the list
        // as it changes.
        if (OnLineServicerList.getInstance().itemCount() > 0) {
            mBindingView.imvServicer.setVisibility(View.VISIBLE);
            mBindingView.imvServicer.setBackgroundResource(R.drawable.rendavel_service);
        } else {
            mBindingView.imvServicer.setVisibility(View.GONE);
        }
    }

    /**
     * On success, the purchase info from ent.info replaces the course's purchase, the header is
     * rebound, and the bar is redrawn. A first purchase then opens the schedule with request 1007,
     * which leads to the English-name check; a repeat purchase stays on the page.
     */
    private void onBuyCourseResult(boolean hasOriginalPrice, boolean buyAgain, HttpTask task) {
        HttpEngine.Result result = task.result;
        if (result.success) {
            if (hasOriginalPrice) {
                UMAnalyticsHelper.reportEventWithTag(OfficialClassDetailActivity.this, "Flow_Mini_Class", "原价购买成功");
            } else {
                UMAnalyticsHelper.reportEventWithTag(OfficialClassDetailActivity.this, "Flow_Mini_Class", "购买成功");
            }
            JSONObject entJson = task.result.data.optJSONObject("ent");
            JSONObject infoJson = entJson.optJSONObject("info");
            course.setCoursePurchase(new CoursePurchase().fromJson(infoJson));
            headerHolder.bindCourse(course, false);
            updateBuyButtons();
            if (!buyAgain) {
                OfficialClassScheduleTableActivity.start(OfficialClassDetailActivity.this,
                        course, 1007);
                RendavelToastUtils.instance.showLongToastRes(R.string.buy_course_success_prompt);
            }
        } else {
            RendavelToastUtils.instance.showLongToast(result.getErrorMessage());
        }
    }

    /**
     * On success the invite id is cleared and groupBuyInfo is replaced by the returned group. If
     * no places remain, the page switches to purchased. The share screen then opens with request
     * 1010, which later leads on to the schedule table.
     */
    private void onJoinGroupBuyResult(long groupId, HttpTask task) {
        HttpEngine.Result result = task.result;
        if (result.success) {
            if (groupId > 0) {
                UMAnalyticsHelper.reportEventWithTag(this, "Flow_Mini_Class", "有效邀请下的参团成功");
            }
            groupBuyId = 0;
            groupBuyInfo = new GroupBuyInfo().fromJson(task.result.data.optJSONObject("ent").optJSONObject("info"));
            if (groupBuyInfo.getGroupLeftCn() == 0) {
                groupBuyFinished = true;
            }
            updateGroupBuyButtons();
            CourseGroupBuyShareActivity.start(OfficialClassDetailActivity.this, course, groupBuyInfo, 1010);
        } else {
            RendavelToastUtils.instance.showLongToast(result.getErrorMessage());
        }
    }

    /**
     * The course's enabled flag serves as its collected state, so later menus show the matching
     * collect or cancel label.
     */
    private void onCollectResult(boolean isCollect, HttpTask task) {
        HttpEngine.Result result = task.result;
        if (result.success) {
            course.setEnabled(isCollect);
            RendavelToastUtils.instance.showLongToastRes(R.string.course_collect_success);
        } else {
            RendavelToastUtils.instance.showLongToast(result.getErrorMessage());
        }
    }

    private void onEnglishNameConfirmed(boolean isOk) {
        if (isOk) {
            RouterConstants.INSTANCE.navigate(OfficialClassDetailActivity.this, "/account/modify/englishname", new Param());
        }
    }

    private void onCourseDetailLoaded(HttpTask task) {
        XCProgressHUD.dismiss(this);
        HttpEngine.Result result = task.result;
        if (result.success) {
            // parseCourseDetail also sets groupBuyInfo, which updateGroupBuyButtons reads right
            // after, so this order matters.
            headerHolder.bindCourse(parseCourseDetail(course, result.data), true);
            updateGroupBuyButtons();
            updateBuyerCount();
        } else if (result.errorCode == 2) {
            if (getMNavBar() != null) {
                getMNavBar().setRightImageResource(0);
            }
            mBindingView.tvPrompt.setVisibility(View.VISIBLE);
            mBindingView.tvPrompt.setText(task.result.getErrorMessage());
        } else {
            RendavelToastUtils.instance.showShortToast(result.getErrorMessage());
        }
    }

    /**
     * Ignored while the course is purchased or a group is open, since those states hide or lock
     * the price bar.
     */
    private void onPriceChanged(ExtendPrice extendPrice) {
        if (isPurchased() || (null != groupBuyInfo && groupBuyInfo.getGroupId() != 0)) {
            return;
        }

        updatePriceView();
    }


    /**
     * The chosen item is matched by its label text against the two labels built in
     * onNavBarRightViewClick.
     */
    private void onShareMenuSelected(String shareText, String collectText,
                                     String selected) {
        if (selected.equals(shareText)) {
            UMAnalyticsHelper.reportEventWithTag(this, "Flow_Mini_Class", "分享按钮点击");
            shareCourse();
        } else if (selected.equals(collectText)) {
            // Toggles the current state: an uncollected course is collected, and a collected one
            // is uncollected.
            boolean isCollect = !course.isEnabled();
            if (isCollect) {
                UMAnalyticsHelper.reportEventWithTag(this, "Flow_Mini_Class", "点击收藏");
            }
            CourseOperation.collectCourse(OfficialClassDetailActivity.this, course
                    .getCourseId(), isCollect, refer, channel, task -> onCollectResult(isCollect, task));
        }
    }

    /**
     * Packs the course and option fields under the extra keys that initData reads back.
     */
    public static void launch(Context context, Course course, CourseDetailOption option) {
        Intent intent = new Intent(context, OfficialClassDetailActivity.class);
        intent.putExtra("Course", course);
        intent.putExtra("channel", option.channel.getValue());
        intent.putExtra("group_buy_id", option.groupBuyId);
        intent.putExtra("refer", option.refer);
        context.startActivity(intent);
    }

    /**
     * Fills the given course in place from the reply and returns that same object. It reads ent
     * (info, category, buyinfo, groupbuyinfo, score, price, collect, teachercount) and ext.users,
     * whose first entry becomes the course's member info. As a side effect it replaces the
     * groupBuyInfo field and updates the shared category and member caches.
     */
    private Course parseCourseDetail(Course course, JSONObject ret) {
        JSONObject entJson = ret.optJSONObject("ent");
        JSONObject extJson = ret.optJSONObject("ext");
        JSONObject infoJson = entJson.optJSONObject("info");

        course.fromJson(infoJson);

        JSONArray usersJson = extJson.optJSONArray("users");
        MemberInfo memberInfo = new MemberInfo();
        course.setMemberInfo(memberInfo.fromJson(usersJson.optJSONObject(0)));

        CourseCategory category = new CourseCategory().parse(entJson.optJSONObject("category"));
        CourseCategoryManager.instance().addItem(category);

        // 购买信息
        JSONObject buyinfoJson = entJson.optJSONObject("buyinfo");
        course.setCoursePurchase(new CoursePurchase().fromJson(buyinfoJson));

        JSONObject groupinfoJson = entJson.optJSONObject("groupbuyinfo");
        groupBuyInfo = new GroupBuyInfo().fromJson(groupinfoJson);

        // 评分
        JSONObject scoreJson = entJson.optJSONObject("score");
        course.parseSepScores(scoreJson);

        // The integer in ent.price is wrapped as the course duration.
        Course.Duration duration = new Course.Duration(entJson.optInt("price"));
        course.setDuration(duration);

        // 收藏
        course.setEnabled(entJson.optBoolean("collect", false));
        course.setFlag(entJson.optInt("teachercount"));

        // Every listed user, not only the first, is pushed into the shared member cache.
        for (int i = 0, size = usersJson.length(); i < size; i++) {
            MemberInfo tmpMemberInfo = new MemberInfo().fromJson(usersJson.optJSONObject(i));
            MemberInfoManager.getInstance().updateFromServer(tmpMemberInfo);
        }

        return course;
    }

    private void shareCourse() {
        ShareCourseUtil.shareCourse(getActivity(), course, groupBuyInfo, null);
    }

    /**
     * With no selected price the whole button bar is hidden. A direct price above zero shows the
     * group bar with both prices; otherwise the plain buy bar is shown.
     */
    private void updatePriceView() {
        if (null != headerHolder.getSelectedPrice()) {
            findViewById(R.id.vgButtons).setVisibility(View.VISIBLE);
            ExtendPrice extendPrice = headerHolder.getSelectedPrice();
            if (extendPrice.getDirectPrice() > 0) {
                mBindingView.vgGroupBuy.setVisibility(View.VISIBLE);
                mBindingView.tvSchedule.setVisibility(View.GONE);
                mBindingView.vgBuyStatus.setVisibility(View.GONE);

                String directPriceText = getString(R.string.money_unit, FormatUtils.formatCents(extendPrice.getDirectPrice()));
                mBindingView.tvDirectPrice.setText(SpanUtils.setAbsoluteSize(0, 1, directPriceText, AndroidPlatformUtil.dpToPx(12.0F, OfficialClassDetailActivity.this)));

                String normalPriceText = getString(R.string.money_unit, FormatUtils.formatCents(extendPrice.getPrice()));
                mBindingView.tvPrice.setText(SpanUtils.setAbsoluteSize(0, 1, normalPriceText, AndroidPlatformUtil.dpToPx(12.0F, OfficialClassDetailActivity.this)));
                // More than one place left shows the group size, otherwise the remaining count.
                // For example, a group left count of 1 shows the remaining-count text with 1.
                if (extendPrice.getGroupLeftCn() > 1) {
                    mBindingView.tvGroupBuyText.setText(getString(R.string.course_group_buy_text3, extendPrice.getGroupCn()));
                } else {
                    mBindingView.tvGroupBuyText.setText(getString(R.string.course_group_buy_text, extendPrice.getGroupLeftCn()));
                }
            } else {
                mBindingView.vgBuyStatus.setVisibility(View.VISIBLE);
                mBindingView.tvSchedule.setVisibility(View.GONE);
                mBindingView.vgGroupBuy.setVisibility(View.GONE);
            }
        } else {
            findViewById(R.id.vgButtons).setVisibility(View.GONE);
        }
    }

    /**
     * True only for a known course that is neither full nor shut.
     */
    private boolean updateGroupBuyButtonsState() {
        if (null != course && !course.isFull()) {
            return !course.isShut();
        }
        return false;
    }

    /**
     * Used after a purchase: it switches between the schedule button and the plain buy bar and
     * never shows the group bar.
     */
    private void updateBuyButtons() {
        if (BaseApp.isGlobalBuild()) {
            findViewById(R.id.vgButtons).setVisibility(View.GONE);
            return;
        }
        if (isPurchased()) {
            mBindingView.tvSchedule.setVisibility(View.VISIBLE);
            mBindingView.vgBuyStatus.setVisibility(View.GONE);
            mBindingView.vgGroupBuy.setVisibility(View.GONE);
            return;
        }

        mBindingView.vgBuyStatus.setVisibility(View.VISIBLE);
        mBindingView.tvSchedule.setVisibility(View.GONE);
        mBindingView.vgGroupBuy.setVisibility(View.GONE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware menu key opens the same menu as the nav-bar right icon, and the key event
        // is still passed on.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            onNavBarRightViewClick();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNavBarRightViewClick() {
        UMAnalyticsHelper.reportEventWithTag(this, "Flow_Mini_Class", "右上角按钮点击");
        // The global build shares directly; other builds offer an action sheet with share and a
        // collect label that reflects the current state.
        if (BaseApp.isGlobalBuild()) {
            shareCourse();
        } else {
            String shareText = getString(R.string.my_course_share_course);
            String collectText;
            if (course.isEnabled()) {
                collectText = getString(R.string.cancel_collect);
            } else {
                collectText = getString(R.string.course_collect);
            }
            ArrayList<String> selections = new ArrayList<>();
            selections.add(shareText);
            selections.add(collectText);

            XCActionSheet.show(this, selections, selected -> onShareMenuSelected(shareText, collectText, selected))
                    .setSupportImmersion(ImmersionUtil.INSTANCE.isEnabled());
        }
    }

    @Override
    public void onListUpdate() {
        updateServicerEntry();
    }

    /**
     * On confirm it repeats buyCourse on the given activity with the stored flags; any other alert
     * result does nothing.
     */
    private static class BuyCourseConfirmCallback implements SimpleAlert.OnSimpleAlert {
        boolean buyAgain;
        boolean originalPrice;
        OfficialClassDetailActivity activity;

        @Override
        public void onResult(SimpleAlert.SimpleAlertStatus simpleAlertStatus) {
            if (simpleAlertStatus == SimpleAlert.SimpleAlertStatus.kConfirm) {
                activity.buyCourse(this.buyAgain, this.originalPrice);
            }
        }
    }
}
