/*
 * Shows the wallet balance above a transaction-detail list, with optional recharge and withdraw
 * actions. initData gets the account profile through the router, shows its cached balance, builds
 * the transaction list and the salary view model, then wires listeners. initViews attaches the
 * list adapter and observes the view model's balance. Every balance path ends in showBalance: the
 * first profile read, profile updates and values from the view model. Each resume refreshes the
 * list, the profile and the view model, and every list update starts another balance load.
 */
package com.obvalia.wallet.wallet;

import android.app.Activity;
import android.view.View;

import cn.cydevex.ResourcesUtils;
import cn.cydevex.autoclick.AutoClick;
import cn.cydevex.autoclick.AutoClickHelper;
import cn.wj.android.shadow.ShadowDrawable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.baselogic.base.BaseApp;
import com.obvalia.baselogic.constants.RendaVelAppUrlSuffix;
import com.obvalia.baselogic.fragment.BaseFragment;
import com.obvalia.baselogic.serverconfig.OnlineConfig;
import com.obvalia.baselogic.service.ProfileService;
import com.obvalia.data.UMAnalyticsHelper;
import com.obvalia.log.Param;
import com.obvalia.talk.baseservice.route.RouterConstants;
import com.obvalia.talk.baseservice.span.SpanUtils;
import com.obvalia.talk.baseservice.viewmodel.RendaVelViewModel;
import com.obvalia.talk.profile.account.IAccountProfile;
import com.obvalia.wallet.R;
import com.obvalia.wallet.databinding.FragmentJuniorMyWalletBinding;
import com.obvalia.wallet.salary.viewmodel.SalaryAccountViewViewModel;
import com.obvalia.wallet.wallet.model.TransitionDetailList;

import java.util.Locale;

import me.jessyan.autosize.utils.AutoSizeUtils;

import org.jetbrains.annotations.Nullable;

@Route(path = "/wallet/fragment/junior")
public class JuniorMyWalletFragment extends BaseFragment<FragmentJuniorMyWalletBinding> implements IAccountProfile.OnProfileUpdateListener, View.OnClickListener {

    private IAccountProfile profile;
    private TransitionDetailList transitionDetails;
    /**
     * Obtained in initData with the activity passed in; its balance feed replaces the
     * profile-based value once it emits.
     */
    private SalaryAccountViewViewModel accountViewModel;

    /**
     * 提现
     */
    @SensorsDataInstrumented
    private void onWithdrawClick(View view) {
        // Navigation to withdrawal happens only when a fragment transactor is attached, but the
        // click is tracked either way.
        if (getMFragmentTransactor() != null) {
            getMFragmentTransactor().transactActivity(RendaVelAppUrlSuffix.kWithdrawal.value(), new Param());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void refreshAccount() {
        // The list-update callback can arrive while the activity is finishing or after the
        // fragment has left it, so no balance request is made then.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        accountViewModel.loadBalance();
    }

    @SensorsDataInstrumented
    private void onBackClick(View view) {
        // Prefers the transactor's back with RESULT_OK and no result data; if no transactor is
        // set, it uses the activity's own back press.
        if (getMFragmentTransactor() != null) {
            getMFragmentTransactor().transactBack(Activity.RESULT_OK, null);
        } else if (getMActivity() != null) {
            getMActivity().onBackPressed();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void initListeners() {
        // Needs profile and transitionDetails already set, which is why initData calls this last.
        profile.addOnProfileUpdateListener(this);
        dataBindingView.btnRecharge.setOnClickListener(this);
        // Each update of the transaction list requests the balance again through refreshAccount.
        transitionDetails.registerOnListUpdateListener(this::refreshAccount);
        getDataBindingView().navBar.setBackViewClickListener(this::onBackClick);
        // The recharge button is hidden only for the "palfih-global" channel and shown for every
        // other channel, including a null one.
        if ("palfih-global".equals(BaseApp.getInstance().getAppChannel())) {
            dataBindingView.btnRecharge.setVisibility(View.GONE);
        } else {
            dataBindingView.btnRecharge.setVisibility(View.VISIBLE);
        }
    }

    private void refreshBalance() {
        double balance = profile.getBalance();
        showBalance(balance);
    }

    void showBalance(double amount) {
        // Uses the device locale for the number, e.g. 123.4 becomes "￥123.40" in a locale with a
        // dot separator; the span range 0 to 1 sets the size of the leading ￥ only.
        String balanceStr = String.format(Locale.getDefault(), "￥%.2f", amount);
        dataBindingView.textBalance.setText(SpanUtils.setAbsoluteSize(0, 1, balanceStr, (int) ResourcesUtils.getDimension(getContext(), R.dimen.text_size_27)));
    }

    @Override
    public void onProfileUpdated() {
        refreshBalance();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_junior_my_wallet;
    }

    @Nullable
    @Override
    public View getNavBar() {
        return dataBindingView.navBar;
    }

    @Override
    protected boolean initData() {
        profile = ((ProfileService) ARouter.getInstance()
                .build("/app_common/service/profile")
                .navigation()).getAccountProfile();
        // Shows the cached profile balance right away, before any server response.
        showBalance(profile.getBalance());
        transitionDetails = new TransitionDetailList();
        accountViewModel = RendaVelViewModel.Companion.obtain(getActivity().getApplication(), getActivity(), SalaryAccountViewViewModel.class, getActivity());
        UMAnalyticsHelper.reportEventWithTag(getActivity(), "my_wallet", "页面进入");
        initListeners();
        return true;
    }

    @Override
    protected void initViews() {
        // Relies on initData having set profile, transitionDetails and accountViewModel; each
        // later value from the view model's balance overwrites the text set here.
        refreshBalance();
        TransitionDetailAdapter adapter = new TransitionDetailAdapter(getActivity(), true, transitionDetails);
        getDataBindingView().qlDetail.setLoaderAdapter(transitionDetails, adapter);
        // Observed with the fragment as owner, so balance values reach the text only while this
        // fragment's lifecycle is active.
        accountViewModel.getBalance().observe(this, this::showBalance);
        int wallet_status = OnlineConfig.getInstance().getConfig().optInt("disable_wallet_withdrawal");
        // optInt gives 0 for a missing key, so on a mainland build the white-styled withdraw
        // action appears only when the config holds exactly 1.
        if (BaseApp.isMainlandBuild() && wallet_status == 1) {
            getDataBindingView().navBar.setRightText(getString(R.string.mywallet_cash_out));
            getDataBindingView().navBar.setTitleTextColor(getResources().getColor(R.color.white));
            getDataBindingView().navBar.setBackImageResource(R.drawable.base_nav_back_new_white);
            getDataBindingView().navBar.setRightTextColor(getResources().getColor(R.color.white));
            getDataBindingView().navBar.setOnRightTextClick(this::onWithdrawClick);
        }
        ShadowDrawable.Builder builder = new ShadowDrawable.Builder(dataBindingView.vgImage);
        builder.b(ResourcesUtils.getColor(getContext(), R.color.white))
                .e(ResourcesUtils.getColor(getContext(), R.color.c_d1d9e6_40))
                .f(AutoSizeUtils.dp2px(getContext(), 10))
                .g(AutoSizeUtils.dp2px(getContext(), 12)).a();

    }

    @AutoClick
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        AutoClickHelper.handleClick(v);
        // Only the recharge button is handled: it routes to the recharge screen and reports the
        // click event.
        if (R.id.btn_recharge == v.getId()) {
            RouterConstants.INSTANCE.navigate(getMActivity(), "/pay/recharge/activity", new Param());
            UMAnalyticsHelper.reportEventWithTag(getMActivity(), "my_wallet", "点击充值");
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the profile listener added in initListeners, so profile updates no longer call
        // into this fragment.
        profile.removeOnProfileUpdateListener(this);
    }

    @Override
    public void onResume() {
        // Each return to the screen reloads the list, the profile, the balance and the salary
        // account; the profile refresh reaches the text through onProfileUpdated.
        super.onResume();
        getDataBindingView().qlDetail.refresh();
        profile.refreshFromServer();
        accountViewModel.loadBalance();
        accountViewModel.loadSalaryAccount(getActivity());
    }
}
