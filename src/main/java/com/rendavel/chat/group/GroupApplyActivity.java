/*
 * Shows a group's profile by its dialog id and lets the user apply to join, or open the group chat
 * when already a member. initViews binds whatever group GroupManager already holds and then asks
 * for a fresh profile. The fresh data comes back through onGroupInfoUpdated, and a Join event also
 * rebinds. registerListeners adds this activity as a GroupManager listener and onDestroy removes
 * it again, so the two calls must stay paired.
 */
package com.rendavel.chat.group;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import cn.cydevex.ui.widget.PictureView;
import cn.weldalor.im.base.Group;
import cn.weldalor.im.chat.MemberInfoManager;
import cn.weldalor.im.chat.group.GroupManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.rendavel.chat.R;
import com.rendavel.chat.operation.GroupOperation;
import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.baselogic.activity.BaseBindingActivity;
import com.obvalia.baselogic.base.BaseApp;
import com.obvalia.baselogic.service.ProfileService;
import com.obvalia.data.UMAnalyticsHelper;
import com.obvalia.image.MemberInfo;
import com.obvalia.log.Param;
import com.obvalia.network.HttpEngine;
import com.obvalia.network.HttpTask;
import com.obvalia.talk.baseservice.route.RouterConstants;
import com.obvalia.talk.baseservice.span.SpanUtils;
import com.obvalia.talk.baseservice.viewmodel.RendaVelViewModel;
import com.obvalia.talk.baseui.toast.RendavelToastUtils;
import com.obvalia.utils.AndroidPlatformUtil;
import com.obvalia.utils.Event;

import java.util.Locale;

import org.jetbrains.annotations.NotNull;

/**
 * 加入、群组信息
 */
@Route(
        path = "/message/activity/group/apply"
)
public class GroupApplyActivity extends BaseBindingActivity<RendaVelViewModel, ViewDataBinding> implements GroupManager.GroupInfoUpdateListener {
    private PictureView avatarView;
    private TextView nameView;
    private TextView signView;
    private TextView memberCountView;
    private TextView isMemberView;
    private TextView ownerNameView;
    private View applyView;
    private Group group;

    /**
     * Id of the group shown, read from the "dialog_id" extra; every lookup, join request and
     * refresh uses it.
     */
    private long dialogId;

    /**
     * Handles the server reply to a join request. Success shows a prompt, error code 5 opens the
     * group chat instead of reporting an error, and every other code shows the server's error
     * message. Unlike the member path in onApplyClick, this screen stays open after opening the
     * chat.
     */
    private void onJoinGroupResult(HttpTask task) {
        HttpEngine.Result result = task.result;
        if (result.success) {
            RendavelToastUtils.INSTANCE.showLongToast(getString(R.string.im_apply_success_prompt));
        } else if (result.errorCode == 5) {
            Param param = new Param();
            param.put("dialog_id", group.getDialogId());
            RouterConstants.INSTANCE.navigate(this, "/im/chat/group/:dialog_id", param);
        } else if (result.errorCode == 7) {
            RendavelToastUtils.INSTANCE.showLongToast(result.getErrorMessage());
        } else {
            RendavelToastUtils.INSTANCE.showLongToast(result.getErrorMessage());
        }
    }

    @SensorsDataInstrumented
    private void onApplyClick(View view) {
        // Members go straight to the chat and this screen closes; non-members send a join request
        // for dialogId and get the reply in onJoinGroupResult.
        if (group.isMember()) {
            Param param = new Param();
            param.put("dialog_id", group.getDialogId());
            RouterConstants.INSTANCE.navigate(this, "/im/chat/group/:dialog_id", param);
            finish();
        } else {
            UMAnalyticsHelper.reportEventWithTag(BaseApp.getApplication(), "s_chat_group_page","点击申请加入");
            GroupOperation.askAddGroup(this, dialogId, task -> onJoinGroupResult(task));
        }
        // Click tracking runs after either branch.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onOwnerNameClick(MemberInfo info,View view) {
        // The profile service is looked up by route and may be null, in which case the tap is only
        // tracked.
        ProfileService service = (ProfileService) ARouter.getInstance().build("/app_common/service/profile").navigation();
        if (service != null) {
            service.openProfile(this, info);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public static void launch(Context context, long groupId) {
        Intent intent = new Intent(context, GroupApplyActivity.class);
        // The group id is stored under the "dialog_id" key that initData reads.
        intent.putExtra("dialog_id", groupId);
        context.startActivity(intent);
    }

    /**
     * Fills every view from the group and does nothing when it is null, such as before any profile
     * is cached. The button background and label switch on membership.
     */
    private void bindGroup(Group group) {
        if (group != null) {
            avatarView.setData(group.getAvatarPicture(this));
            nameView.setText(group.getName());
            // The unit is 人 in Chinese; otherwise the plural is used only above one, so 3 gives "3
            // members" while 1 and 0 give "1 member" and "0 member".
            memberCountView.setText(String.format(Locale.getDefault(), "%d %s",
                    group.getMemberCount(), AndroidPlatformUtil.isChineseLanguage() ?
                            "人" : (group.getMemberCount() > 1 ? "members" : "member")));
            signView.setText(group.getSign());
            if (group.isMember()) {
                applyView.setBackgroundResource(R.drawable.bn_white_selector);
                isMemberView.setTextColor(getResources().getColor(R.color.main_green));
                isMemberView.setText(getString(R.string.im_already_in_group));
            } else {
                applyView.setBackgroundResource(R.drawable.bg_green_selector);
                isMemberView.setTextColor(getResources().getColor(R.color.white));
                isMemberView.setText(getString(R.string.im_apply_join_group));
            }
            MemberInfo info = MemberInfoManager.getInstance().getMemberInfo(group.getUid());
            // The owner's name becomes a tappable span that opens their profile; with no member
            // info or an empty name, the owner view keeps its earlier text.
            if (info != null && !TextUtils.isEmpty(info.getName())) {
                ownerNameView.setText(SpanUtils.setClickableColor(0,
                        info.getName().length(),
                        info.getName(),
                        getResources().getColor(R.color.text_color_clickable),
                        false,
                        view -> onOwnerNameClick(info, view)));
            }
        }
    }

    @Override
    public void onGroupInfoUpdated() {
        // Re-reads the group from the manager rather than receiving it, so the view shows the
        // manager's current copy.
        group = GroupManager.getInstance().getGroup(dialogId);
        bindGroup(group);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_group_apply;
    }

    @Override
    protected void getViews() {
        avatarView = findViewById(R.id.pvAvatar);
        nameView = findViewById(R.id.tvName);
        signView = findViewById(R.id.tvSign);
        memberCountView = findViewById(R.id.tvMemberCount);
        isMemberView = findViewById(R.id.tvIsMember);
        ownerNameView = findViewById(R.id.tvOwnerName);
        applyView = findViewById(R.id.vgApply);
    }

    @Override
    protected boolean initData() {
        dialogId = getIntent().getLongExtra("dialog_id", 0);
        // A missing extra reads as 0, so initData returns false when no dialog id was passed.
        return dialogId != 0;
    }

    @Override
    protected void initViews() {
        // LinkMovementMethod lets the clickable span in the owner name receive taps.
        ownerNameView.setMovementMethod(LinkMovementMethod.getInstance());
        group = GroupManager.getInstance().getGroup(dialogId);
        bindGroup(group);
        // The fetched profile arrives later through onGroupInfoUpdated, which rebinds the views.
        GroupManager.getInstance().fetchGroupProfile(dialogId, true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GroupManager.getInstance().removeListener(this);
    }

    @Override
    public void onEventMainThread(@NotNull Event event) {
        super.onEventMainThread(event);
        // Only Join events matter here; they reload and rebind the group for dialogId.
        if (event.getType() == Group.EventType.Join) {
            group = GroupManager.getInstance().getGroup(dialogId);
            bindGroup(group);
        }
    }

    @Override
    protected void registerListeners() {
        GroupManager.getInstance().addListener(this);
        applyView.setOnClickListener(this::onApplyClick);
    }
}
