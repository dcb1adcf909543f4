/*
 * Shows two swipeable tabs, the check-in share fragment and a web page fragment, kept in step with
 * a title indicator. The web fragment is built through ARouter from a URL format filled with the
 * user id and app type. The navigation bar's right button starts the missed check-in purchase:
 * fetch the missing length, price and balance, confirm in a dialog, then submit. When the balance
 * is too low, a recharge dialog opens the pay route with request code 1000. A successful result
 * for that code restarts the purchase flow. getViews fills fragments and initData fills titles,
 * and initViews reads both to build the adapter.
 */
package com.rendavel.rating.customer;

import android.app.Activity;
import android.content.Intent;
import android.text.SpannableString;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.cydevex.ui.widget.SDAlertDlg;
import cn.cydevex.ui.widget.ViewPagerFixed;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.rendavel.rating.R;
import com.rendavel.rating.customer.operation.CheckInOperation;
import com.rendavel.rating.databinding.ActivityShareCheckInRecordBinding;
import com.obvalia.account.AccountImpl;
import com.obvalia.baselogic.activity.BaseBindingActivity;
import com.obvalia.baselogic.base.BaseApp;
import com.obvalia.baselogic.constants.RendaVelAppUrlSuffix;
import com.obvalia.data.UMAnalyticsHelper;
import com.obvalia.talk.baseservice.span.SpanUtils;
import com.obvalia.talk.baseservice.viewmodel.RendaVelViewModel;
import com.obvalia.talk.baseui.widgets.NavigationBar;
import com.obvalia.talk.baseui.widgets.ViewPagerIndicator;
import com.obvalia.talk.profile.account.CustomerAccountProfile;
import com.obvalia.utils.FormatUtils;
import com.obvalia.utils.toast.ToastUtil;

/**
 * Route path under which ARouter can open this activity.
 */
@Route(path = "/rating/check_in")
public class CheckInShareRecordActivity extends BaseBindingActivity<RendaVelViewModel, ActivityShareCheckInRecordBinding> {

    private ViewPagerIndicator indicator;
    private ViewPagerFixed viewPager;

    private FragmentPagerAdapter pagerAdapter;
    private String[] titles = new String[2];
    /**
     * Sized from titles.length so the two arrays always have the same length, matching the
     * adapter's getCount.
     */
    private Fragment[] fragments = new Fragment[titles.length];

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_share_check_in_record;
    }

    @Override
    protected void getViews() {
        indicator = findViewById(R.id.svpiTitle);
        viewPager = findViewById(R.id.viewPager);

        fragments[0] = CheckInShareFragment.newInstance("My_Collection");
        // ARouter's navigation() returns the fragment as a plain Object, hence the cast.
        fragments[1] = (Fragment)
                ARouter.getInstance()
                        .build("/webview/web/fragment/palfishwebview")
                        .withBoolean("fragmentShowNavBar", false)
                        .withString("url", String.format(RendaVelAppUrlSuffix.kCheckInRating.value(), AccountImpl.getInstance().getUserId(), BaseApp.getAppType()))
                        .navigation();
    }

    @Override
    protected boolean initData() {
        titles[0] = getString(R.string.my_activity_title);
        titles[1] = getString(R.string.rating_check_in);
        return true;
    }

    @Override
    protected void initViews() {
        NavigationBar navigationBar = getMNavBar();
        if (navigationBar != null) {
            navigationBar.setRightTextColor(getResources().getColor(R.color.text_color_clickable));
            navigationBar.setRightText(getString(R.string.my_activity_buy_check_in));
        }
        indicator.setTitles(titles);
        indicator.setIndicatorColor(getResources().getColor(R.color.main_yellow));

        pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public Fragment getItem(int position) {
                // Returns the instances made in getViews, so the pager never creates new
                // fragments.
                return fragments[position];
            }
        };
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0, true);
    }

    @Override
    protected void registerListeners() {
        indicator.setOnItemClick(this::switchPage);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Forwards scroll progress so the indicator follows the swipe.
                indicator.onPageScrolled(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                // Only a switch to the second (web) tab is reported.
                if (position == 1) {
                    UMAnalyticsHelper.reportEvent(CheckInShareRecordActivity.this,
                            "My_Collection", "榜单Tab点击");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1000 is the request code goRecharge uses. After a successful recharge, the purchase flow
        // restarts with fresh length, price and balance.
        if (Activity.RESULT_OK == resultCode && requestCode == 1000) {
            onNavBarRightViewClick();
        }
    }

    @Override
    protected void onNavBarRightViewClick() {
        UMAnalyticsHelper.reportEvent(this, "My_Collection", "补打卡按钮点击");
        CheckInOperation.getMissCheckInLength(AccountImpl.getInstance().getUserId(),
                new CheckInOperation.OnGetMissCheckInLength() {
                    @Override
                    public void onGetMissCheckInLength(int checkInLength, int checkPrice, int balance) {
                        // A length of 0 means nothing is missing, so a toast replaces the dialog.
                        if (checkInLength == 0) {
                            ToastUtil.showResource(R.string.my_activity_buy_check_in_good);
                            return;
                        }
                        String userMessage = getString(R.string.my_activity_buy_check_in_desc, FormatUtils.formatPrice(checkPrice), checkInLength);
                        String value = Integer.toString(balance);
                        String balanceHint = getString(R.string.my_activity_buy_check_in_desc2, value);
                        String msg = userMessage + balanceHint;
                        // The balance sits inside the second string, so its start is offset by the
                        // first string's length. E.g. a 20-char userMessage and "balance 35"
                        // (value at index 8) give start 28 and length 2.
                        SpannableString spanMsg = SpanUtils.setColor(userMessage.length() + balanceHint.indexOf(value),
                                value.length(), msg,
                                getResources().getColor(R.color.main_yellow));
                        SDAlertDlg.showMessage(spanMsg, CheckInShareRecordActivity.this,
                                confirm -> confirmMissCheckIn(checkInLength, checkPrice, confirm)).setConfirmColor(R.color.main_green);
                    }

                    @Override
                    public void onFailure(String errMsg) {
                        ToastUtil.showText(errMsg);
                    }

                    // Called with the dialog's choice; cancelling does nothing. Confirming submits
                    // the same length and price that were shown.
                    private void confirmMissCheckIn(int length, int price, boolean res) {
                        if (!res) {
                            return;
                        }
                        CheckInOperation.setMissCheckIn(AccountImpl.getInstance().getUserId(),
                                length, price, new CheckInOperation.OnSetMissCheckIn() {
                                    @Override
                                    public void onNeedRecharge(String hint) {

                                        // The server's hint becomes the dialog text; the price is
                                        // later sent as the recharge amount.
                                        showRechargeDialog(hint, price);
                                    }

                                    @Override
                                    public void onFailure(String errMsg) {
                                        ToastUtil.showText(errMsg);
                                    }

                                    @Override
                                    public void onSuccess() {
                                        UMAnalyticsHelper.reportEvent(CheckInShareRecordActivity.this,
                                                "My_Collection", "补打卡成功");
                                        // Refreshes the profile after a successful purchase.
                                        CustomerAccountProfile.getInstance().refresh();
                                    }
                                });
                    }
                });
    }

    private void showRechargeDialog(String toast, final int price) {
        SDAlertDlg.showMessage(toast, this,
                confirm -> goRecharge(price, confirm))
                .setConfirmText(getString(R.string.top_up))
                .setConfirmColor(R.color.main_green);
    }

    private void switchPage(int position) {
        // Ignores indicator positions beyond the adapter's page count.
        if (pagerAdapter.getCount() > position) {
            viewPager.setCurrentItem(position, true);
        }
    }

    /**
     * Opens the recharge page only when confirmed. Its request code 1000 is what onActivityResult
     * checks to restart the purchase.
     */
    private void goRecharge(int price, boolean result) {
        if (result) {
            ARouter.getInstance()
                    .build("/pay/recharge/activity")
                    .withDouble("amount", price)
                    .navigation(this, 1000);
        }
    }
}
