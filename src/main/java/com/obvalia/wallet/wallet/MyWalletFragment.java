/*
 * Shows the standard wallet: a transaction-detail list whose header view, a MyWalletHeaderHolder,
 * holds the balance, the salary account and their buttons. initData creates the header, gets the
 * profile through the router, shows its cached balance, builds the list and the salary view model,
 * then wires listeners. initViews adds the header to the list and routes salary-account updates
 * into it. The balance reaches the header from profile updates and from the header's own fetch,
 * which runs on each resume and each list update; the salary account comes only from the view
 * model.
 */
package com.obvalia.wallet.wallet;

import android.app.Activity;
import android.view.View;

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
import com.obvalia.talk.baseservice.viewmodel.RendaVelViewModel;
import com.obvalia.talk.profile.account.IAccountProfile;
import com.obvalia.wallet.R;
import com.obvalia.wallet.databinding.FragmentMyWalletBinding;
import com.obvalia.wallet.salary.viewmodel.SalaryAccountViewViewModel;
import com.obvalia.wallet.wallet.model.SalaryAccount;
import com.obvalia.wallet.wallet.model.TransitionDetailList;

import org.jetbrains.annotations.Nullable;

@Route(path = "/wallet/fragment/my")
public class MyWalletFragment extends BaseFragment<FragmentMyWalletBinding> implements IAccountProfile.OnProfileUpdateListener {

    private IAccountProfile profile;
    private TransitionDetailList transitionDetails;
    /**
     * Created first in initData because the next steps there and in initViews show the balance
     * through it.
     */
    private MyWalletHeaderHolder headerHolder;
    private SalaryAccountViewViewModel accountViewModel;

    private void showSalaryAccount(SalaryAccount account) {
        // The null check covers account values that arrive while headerHolder is unset.
        if (headerHolder != null) {
            headerHolder.bindAccount(account);
        }
    }

    /**
     * 提现
     */
    @SensorsDataInstrumented
    private void onWithdrawClick(View view) {
        if (getMFragmentTransactor() != null) {
            getMFragmentTransactor().transactActivity(RendaVelAppUrlSuffix.kWithdrawal.value(), new Param());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void refreshHeader() {
        // A list update can arrive after the activity begins finishing, so no balance fetch is
        // started then.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        if (headerHolder != null) {
            headerHolder.loadBalance();
        }
    }

    @SensorsDataInstrumented
    private void onBackClick(View view) {
        if (getMFragmentTransactor() != null) {
            getMFragmentTransactor().transactBack(Activity.RESULT_OK, null);
        } else if (getMActivity() != null) {
            getMActivity().onBackPressed();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void initListeners() {
        profile.addOnProfileUpdateListener(this);
        // Each transaction-list update reloads the header balance through refreshHeader.
        transitionDetails.registerOnListUpdateListener(this::refreshHeader);
        getDataBindingView().navBar.setBackViewClickListener(this::onBackClick);
    }

    private void refreshBalance() {
        double balance = profile.getBalance();
        // Needs headerHolder from initData; when profile updates call this, the cached profile
        // balance overwrites the header's fetched value.
        headerHolder.showBalance(balance);
    }

    @Override
    public void onProfileUpdated() {
        refreshBalance();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_my_wallet;
    }

    @Nullable
    @Override
    public View getNavBar() {
        return dataBindingView.navBar;
    }

    @Override
    protected boolean initData() {
        headerHolder = new MyWalletHeaderHolder(getActivity());
        profile = ((ProfileService) ARouter.getInstance()
                .build("/app_common/service/profile")
                .navigation()).getAccountProfile();
        // Fills the header with the cached profile balance before any server response.
        headerHolder.showBalance(profile.getBalance());
        transitionDetails = new TransitionDetailList();
        accountViewModel = RendaVelViewModel.Companion.obtain(getActivity().getApplication(), getActivity(), SalaryAccountViewViewModel.class, getActivity());
        UMAnalyticsHelper.reportEventWithTag(getActivity(), "my_wallet", "页面进入");
        initListeners();
        return true;
    }

    @Override
    protected void initViews() {
        refreshBalance();
        TransitionDetailAdapter adapter = new TransitionDetailAdapter(getActivity(), transitionDetails);
        getDataBindingView().qlDetail.setLoaderAdapter(transitionDetails, adapter);
        // The header scrolls as the first row of the detail list instead of sitting above it.
        getDataBindingView().qlDetail.getRefreshableView().addHeaderView(headerHolder.getView());
        // Observed with the activity as lifecycle owner, so updates follow the activity's
        // lifecycle rather than this fragment's.
        accountViewModel.getSalaryAccount().observe(getActivity(), this::showSalaryAccount);
        // A missing key reads as 0, so withdraw is shown on a non-mainland build unless the config
        // sets 1.
        int wallet_status = OnlineConfig.getInstance().getConfig().optInt("disable_wallet_withdrawal");
        if (!BaseApp.isMainlandBuild() && wallet_status != 1) {
            getDataBindingView().navBar.setRightText(getString(R.string.mywallet_cash_out));
            // Unlike the junior wallet, the withdraw text here uses c_32d2ff and the nav bar keeps
            // its default title and back styling.
            getDataBindingView().navBar.setRightTextColor(getResources().getColor(R.color.c_32d2ff));
            getDataBindingView().navBar.setOnRightTextClick(this::onWithdrawClick);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the profile listener added in initListeners, so profile updates no longer reach
        // this fragment.
        profile.removeOnProfileUpdateListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        getDataBindingView().qlDetail.refresh();
        profile.refreshFromServer();
        // Here the balance comes from the header's own request, not from the view model as in the
        // junior wallet; the salary account still comes from the view model through
        // showSalaryAccount.
        headerHolder.loadBalance();
        accountViewModel.loadSalaryAccount(getActivity());
    }
}
