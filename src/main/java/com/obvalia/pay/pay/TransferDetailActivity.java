/*
 * Shows who a transfer involves and its amount, for the "userid" and "amount" extras injected
 * through ARouter. initData injects those extras and loads the MemberInfo for userId. initViews
 * then picks the avatar and name from the logged-in account when userId matches it, and from
 * memberInfo otherwise. For another member, the description also depends on whether the build is
 * global. The amount string is shown exactly as received.
 */
package com.obvalia.pay.pay;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import cn.cydevex.webimage.ImageLoaderImpl;
import cn.weldalor.im.chat.MemberInfoManager;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obvalia.account.AccountImpl;
import com.obvalia.baselogic.activity.BaseBindingActivity;
import com.obvalia.baselogic.base.BaseApp;
import com.obvalia.image.MemberInfo;
import com.obvalia.pay.R;
import com.obvalia.talk.baseservice.viewmodel.RendaVelViewModel;

@Route(path = "/pay/transfer/detail/activity")
public class TransferDetailActivity extends BaseBindingActivity<RendaVelViewModel, ViewDataBinding> {

        @Autowired(name = "userid")
    long userId;
    private ImageView avatarView;
    private TextView nameView;
    private TextView amountView;
    private TextView descriptionView;

        @Autowired(name = "amount")
    String mAmount;

    /**
     * Loaded in initData; initViews reads it only when userId is not the logged-in user.
     */
    private MemberInfo memberInfo;


        @Override
    protected int getLayoutResId() {
        return R.layout.activity_transfer_detail;
    }

        @Override
    protected void registerListeners() {

    }

        @Override
    protected void getViews() {
        avatarView = this.findViewById(R.id.avatar);
        nameView = this.findViewById(R.id.tvName);
        amountView = this.findViewById(R.id.tvAmount);
        descriptionView = this.findViewById(R.id.tvDescription);
    }

        @Override
    protected boolean initData() {
        ARouter.getInstance().inject(this);
        memberInfo = MemberInfoManager.getInstance().getMemberInfo(userId);

        // Opens only if the member has a non-empty name or userId equals the logged-in user id.
        return !TextUtils.isEmpty(memberInfo.getName()) || (AccountImpl.getInstance().getUserId() == userId);
    }

        @Override
    protected void initViews() {
        // When userId equals the logged-in user id, avatar and name come from AccountImpl instead of
        // memberInfo.
        if (AccountImpl.getInstance().getUserId() == userId) {
            ImageLoaderImpl.getInstance().displayCircleImage(AccountImpl.getInstance().getAvatarUrl(), avatarView, R.drawable.default_avatar);
            // The viewer's own id shows the success description, with the account's name in the
            // "from" string.
            descriptionView.setText(getString(R.string.activity_transfer_detail_success));
            nameView.setText(getString(R.string.activity_transfer_detail_from, AccountImpl.getInstance().getName()));
        } else {
            ImageLoaderImpl.getInstance().displayCircleImage(memberInfo.getAvatarUrl(), avatarView, R.drawable.default_avatar);
            nameView.setText(getString(R.string.activity_transfer_detail_from, memberInfo.getName()));
            // Same BaseApp.isGlobalBuild() check that TransferActivity uses to choose its account profile.
            if (BaseApp.isGlobalBuild()) {
                descriptionView.setText(getString(R.string.activity_transfer_detail_received_teacher));
            } else {
                descriptionView.setText(getString(R.string.activity_transfer_detail_received_student));
            }
        }

        // An extra such as "12.50" appears unchanged, with no currency unit added.
        amountView.setText(mAmount);
    }
}
