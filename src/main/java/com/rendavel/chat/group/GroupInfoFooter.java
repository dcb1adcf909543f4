/*
 * Builds and drives the settings block shown under the group member grid: id, name, sign, avatar,
 * member count, the mute and join-check switches, a quit or dismiss button, and sharing. Owners
 * get clickable name, sign and icon rows and a dismiss button, while other members get a quit
 * button. Each edit either opens another screen, goes through GroupOperation, or uploads a picked
 * and cropped image and then posts its URIs to /im/group/avatar. The host activity pushes fresh
 * groups in through setGroup and forwards onActivityResult. The two pending flags tie a switch
 * toggle to the next setGroup call.
 */
package com.rendavel.chat.group;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.cydevex.autoclick.AutoClick;
import cn.cydevex.autoclick.AutoClickHelper;
import cn.cydevex.ui.widget.PictureView;
import cn.cydevex.ui.widget.SDAlertDlg;
import cn.cydevex.ui.widget.XCProgressHUD;
import cn.weldalor.im.base.Group;
import cn.weldalor.im.chat.ChatInfo;
import cn.weldalor.im.chat.ChatManager;
import cn.weldalor.im.chat.ChatMessageType;
import cn.weldalor.im.chat.group.GroupChatInfo;
import cn.weldalor.im.chat.group.GroupManager;
import cn.obvalia.picture.SelectLocalPicturesActivity;
import cn.obvalia.picture.model.SelectLocalPictureOption;
import cn.obvalia.picture.utils.StartPhotoCrop;

import com.rendavel.chat.R;
import com.rendavel.chat.operation.GroupOperation;
import com.obvalia.account.AccountImpl;
import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.baselogic.base.BaseApp;
import com.obvalia.baselogic.constants.RendaVelShareUrlSuffix;
import com.obvalia.baselogic.share.RendaVelShareContent;
import com.obvalia.baselogic.share.ViewModuleShare;
import com.obvalia.data.UMAnalyticsHelper;
import com.obvalia.network.HttpEngine;
import com.obvalia.network.HttpTask;
import com.obvalia.talk.baseservice.picture.Picture;
import com.obvalia.talk.baseservice.query.HttpTaskBuilder;
import com.obvalia.talk.baseui.toast.RendavelToastUtils;
import com.obvalia.talk.baseui.widgets.TextInputView;
import com.obvalia.utils.AndroidPlatformUtil;
import com.obvalia.utils.PathManager;

import java.io.File;
import java.util.ArrayList;

public class GroupInfoFooter implements View.OnClickListener {
    private final Activity activity;
    private final View rootView;

    private Group group;
    private TextView membersText;
    private ImageView changeNameIcon;
    private ImageView changeSignIcon;
    private ImageView changeIconIcon;
    private RadioButton needCheckSwitch;
    private RadioButton muteSwitch;
    private Button quitButton;
    private TextView nameText;
    private PictureView avatarView;
    private ViewModuleShare shareModule;
    private TextInputView groupIdInput;
    private TextView signText;
    private LinearLayout nameLayout;
    private LinearLayout signLayout;
    private LinearLayout iconLayout;

    /**
     * Set by a successful toggle and consumed by the next setGroup call, so that call refreshes
     * only the matching switch.
     */
    private boolean muteSwitchPending = false;
    private boolean needCheckSwitchPending = false;

    /**
     * Fixed temp path shared by the crop step and uploadAvatar(); each new crop reuses the same
     * file.
     */
    private final File clippedFile;

    @SuppressLint("InflateParams")
    GroupInfoFooter(Activity activity, Group group){
        this.activity = activity;
        this.clippedFile = new File(PathManager.instance().getTempDir() + "group_cover.clipped");
        rootView = LayoutInflater.from(activity).inflate(R.layout.view_group_member_footer, null);
        // The tag lets code that only holds the view get back to this footer.
        rootView.setTag(this);

        this.group = group;

        bindViews();
        setupViews();
    }

    private void showDismissDialog(){
        SDAlertDlg.showMessage(activity.getString(R.string.group_dismiss_prompt), activity, this::onDismissConfirmed);
    }

    private void bindViews(){
        shareModule = new ViewModuleShare(activity);
        groupIdInput = rootView.findViewById(R.id.tiGroupId);
        groupIdInput.setTextColors(activity.getResources().getColor(R.color.text_color_22), activity.getResources().getColor(R.color.text_color_80));
        groupIdInput.setTextSizes(R.dimen.text_size_15, R.dimen.text_size_14);
        nameLayout = rootView.findViewById(R.id.vgGroupName);
        signText = rootView.findViewById(R.id.tvSign);
        signLayout = rootView.findViewById(R.id.vgGroupSign);
        nameText = rootView.findViewById(R.id.tvName);
        quitButton = rootView.findViewById(R.id.btnQuite);
        muteSwitch = rootView.findViewById(R.id.imvMute);
        needCheckSwitch = rootView.findViewById(R.id.imvNeedCheck);
        membersText = rootView.findViewById(R.id.tvGroupMembers);
        changeSignIcon = rootView.findViewById(R.id.imvChangeSign);
        changeNameIcon = rootView.findViewById(R.id.imvChangeName);
        iconLayout = rootView.findViewById(R.id.vgGroupIcon);
        changeIconIcon = rootView.findViewById(R.id.imvChangeIcon);
        avatarView = rootView.findViewById(R.id.pvAvatar);
    }

    private void setupViews(){
        // Owner status is read once, at construction; a later setGroup does not change these
        // listeners or the button text.
        if (group.isOwner()){
            changeSignIcon.setVisibility(View.VISIBLE);
            changeNameIcon.setVisibility(View.VISIBLE);
            changeIconIcon.setVisibility(View.VISIBLE);
            signLayout.setOnClickListener(this);
            nameLayout.setOnClickListener(this);
            iconLayout.setOnClickListener(this);
            quitButton.setText(activity.getString(R.string.im_group_dismiss));
        }else{
            quitButton.setText(activity.getString(R.string.im_group_quit));
        }

        muteSwitch.setOnClickListener(this);
        needCheckSwitch.setOnClickListener(this);
        membersText.setOnClickListener(this);
        // The quit button has its own handler and bypasses onClick, so onClick never sees
        // btnQuite.
        quitButton.setOnClickListener(this::onQuitButtonClick);
    }

    /**
     * Acts only when the dialog reports true; otherwise nothing is sent.
     */
    private void onDismissConfirmed(boolean succeed){
        if (succeed) {

            GroupOperation.dismissGroup(activity, group, new GroupOperation.OnQuitGroup() {
                @Override
                public void onSuccess() {
                    // On success the group is marked as not joined and its chat entry, if there is
                    // one, is removed before the screen closes.
                    GroupManager.getInstance().setGroupJoined(group.getId(), false);
                    ChatInfo chatInfo = ChatManager.instance().getChatInfo(new GroupChatInfo(group));
                    if (null != chatInfo) {
                        ChatManager.instance().removeChatInfo(chatInfo);
                    }

                    activity.finish();
                }

                @Override
                public void onFailure(String reason) {
                    RendavelToastUtils.INSTANCE.showToast(reason);
                }
            });
        }
    }

    @SensorsDataInstrumented
    private void onQuitButtonClick(View v) {
        if (group.isOwner()) {
            showDismissDialog();
        } else {
            showQuitDialog();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * On success the held group is patched in place from the response JSON; no view is refreshed
     * here, so the shown values change only on a later setGroup.
     */
    private void onGroupUpdateResult(HttpTask task){
        if (task.result.success){
            group.updateFromJson(task.result.data);
        }else{
            RendavelToastUtils.INSTANCE.showError(task.result.errorMessage());
        }
    }

    private void onQuitConfirmed(boolean succeed){
        if (succeed){

            // Same local cleanup as dismissal, but goes through exitGroup, which the quit button
            // uses for non-owners.
            GroupOperation.exitGroup(activity, group, new GroupOperation.OnQuitGroup() {
                @Override
                public void onSuccess() {
                    GroupManager.getInstance().setGroupJoined(group.getId(), false);
                    ChatInfo chatInfo = ChatManager.instance().getChatInfo(new GroupChatInfo(group));
                    if (null != chatInfo) {
                        ChatManager.instance().removeChatInfo(chatInfo);
                    }
                    activity.finish();
                }

                @Override
                public void onFailure(String reason) {
                    RendavelToastUtils.INSTANCE.showToast(reason);
                }
            });
        }
    }

    /**
     * Second step of the avatar change. The HUD is dismissed whatever the result, and the upload
     * response must contain tiny and origin objects, whose uri values are sent as avatar and
     * origavatar.
     */
    private void onAvatarUploaded(HttpTask task){
        XCProgressHUD.dismiss(activity);
        if(task.result.success){
            new HttpTaskBuilder("/im/group/avatar")
                    .addParam("dialogid", group.getId())
                    .addParam("avatar", task.result.data.optJSONObject("tiny").optString("uri"))
                    .addParam("origavatar", task.result.data.optJSONObject("origin").optString("uri"))
                    .setListener(this::onGroupUpdateResult)
                    .execute();
        }else{
            RendavelToastUtils.INSTANCE.showError(task.result.errorMessage());
        }
    }

    private void showQuitDialog(){
        SDAlertDlg.showMessage(activity.getString(R.string.group_quit_prompt), activity, this::onQuitConfirmed);
    }

    private void toggleNeedCheck(){
        GroupOperation.setGroupFast(activity, group, new GroupOperation.OnSwitchStatus() {
            @Override
            public void onSuccess() {
                // Set before setFreeToJoin so that the following setGroup refreshes only this
                // switch; the new value is the negation of what the held group reports.
                needCheckSwitchPending = true;
                GroupManager.getInstance().setFreeToJoin(group.getId(), !group.isFreeToJoin());
            }

            @Override
            public void onFailure(String reason) {
                RendavelToastUtils.INSTANCE.showToast(reason);
            }
        });
    }

    private void toggleMute(){
        // The analytics event is sent only when turning mute on (the group is not muted yet), and
        // it is sent before the request result is known.
        if(!group.isMuted()){
            UMAnalyticsHelper.reportEvent(BaseApp.instance(), "s_chat_group_page", "消息免打扰开启");
        }
        GroupOperation.setGroupQuiet(activity, group, new GroupOperation.OnSwitchStatus() {
            @Override
            public void onSuccess() {
                // Same pending-flag pattern as the join-check switch, so the next setGroup updates
                // only the mute switch.
                muteSwitchPending = true;
                GroupManager.getInstance().setMuted(group.getId(), !group.isMuted());
            }

            @Override
            public void onFailure(String reason) {
                RendavelToastUtils.INSTANCE.showToast(reason);
            }
        });
    }

    private void uploadAvatar(){
        uploadAvatar(clippedFile);
    }

    /**
     * Shows a progress HUD that onAvatarUploaded dismisses; the file is sent as the data part with
     * type image/jpeg.
     */
    private void uploadAvatar(File file){
        XCProgressHUD.show(activity);
        HttpTaskBuilder builder = new HttpTaskBuilder("/upload/avatar")
                .setMethod("upload")
                .addParam("busstype", "rendavel_avatar")
                .setListener(this::onAvatarUploaded);
        builder.addUploadFile(new HttpEngine.UploadFile(file, "data", "image/jpeg"));
        builder.execute();
    }

    public View getView() {
        return rootView;
    }

    @AutoClick
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        AutoClickHelper.trackClick(v);
        int id = v.getId();
        // The name, sign and icon rows get this listener only for owners, so these branches run
        // only for owners.
        if (R.id.vgGroupName == id){
            GroupModifyNameActivity.start(activity, group.getId(), group.getName());
        }else if(R.id.vgGroupSign == id){
            GroupModifySignActivity.start(activity, group.getId(), group.getSign());
        }else if(R.id.imvNeedCheck == id){
            toggleNeedCheck();
        }else if(R.id.imvMute == id){
            toggleMute();
        }else if(R.id.vgGroupIcon == id){
            AndroidPlatformUtil.hideSoftInput(activity);
            SelectLocalPictureOption option = new SelectLocalPictureOption();
            // Picks exactly one image with no confirm step; the result returns under request code
            // 1000.
            option.mSelectCount = 1;
            option.bNeedConfirmSelect = false;
            SelectLocalPicturesActivity.startSelect(activity, option, 1000);
        }else if(R.id.tvGroupMembers == id){
            GroupMemberActivity.start(activity, group);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (1000 == requestCode) {
            if (Activity.RESULT_OK == resultCode) {
                // Expects a serializable list under pics; entries that are not Picture are
                // skipped, and an empty list does nothing.
                Object o = data.getSerializableExtra("pics");
                ArrayList<Picture> pictureArrayList = new ArrayList<>();
                if (o instanceof ArrayList) {
                    for (Object obj : (ArrayList) o) {
                        if (obj instanceof Picture) {
                            pictureArrayList.add((Picture) obj);
                        }
                    }
                }
                if (!pictureArrayList.isEmpty()) {
                    // Crops the picked image at 5:3 into clippedFile and reports back as 1001.
                    // When startCrop returns false, the picked image is uploaded uncropped at once instead.
                    boolean succuss = StartPhotoCrop.startCrop(activity, 5, 3, new File(pictureArrayList.get(0).getPath()), clippedFile, 1001);
                    if (!succuss) {
                        uploadAvatar(new File(pictureArrayList.get(0).getPath()));
                    }
                }
            }
        }else if(1001 == requestCode){
            // A cancelled crop is ignored, and the avatar stays as it was.
            if(Activity.RESULT_OK == resultCode){
                uploadAvatar();
            }
        }
    }

    // After a switch change only the switch that was toggled is refreshed
    public void setGroup(Group group){
        this.group = group;
        // One flag is cleared per call: if both are set, mute is handled first and the join-check
        // flag waits for the next call, while the text fields stay untouched.
        if(muteSwitchPending){
            muteSwitchPending = false;
            muteSwitch.setChecked(group.isMuted());
        }else if(needCheckSwitchPending){
            needCheckSwitchPending = false;
            // The switch shows the inverse of free-to-join, so it is checked when the group is not
            // free to join.
            needCheckSwitch.setChecked(!group.isFreeToJoin());
        }else{
            groupIdInput.setText(group.getDisplayId());
            nameText.setText(this.group.getName());
            signText.setText(this.group.getSign());
            avatarView.setData(group.getAvatarPicture(activity));
            if (this.group.isOwner()){
                // The vgCheck row is visible only to owners.
                rootView.findViewById(R.id.vgCheck).setVisibility(View.VISIBLE);
                // The member-count label reads as manage for owners and as all members for others,
                // with the same count filled in.
                membersText.setText(activity.getString(R.string.im_group_member_manage, group.getMemberCount()));
            }else{
                rootView.findViewById(R.id.vgCheck).setVisibility(View.GONE);
                membersText.setText(activity.getString(R.string.im_group_member_all, group.getMemberCount()));
            }
            muteSwitch.setChecked(group.isMuted());
            needCheckSwitch.setChecked(!this.group.isFreeToJoin());
        }
    }

    /**
     * The share URL fills the group id and then the current user id into the base URL's format;
     * the in-app payload is the group's full JSON.
     */
    public void share(){
        /** 群分享 **/
        shareModule.setShareContent(activity.getString(R.string.im_share_a_group_to_you), ViewModuleShare.buildGroupShareDescription(AccountImpl.instance().getUserId(), group.getName()),
                String.format(RendaVelShareUrlSuffix.kGroupShareBaseUrl.value(), group.getId(), AccountImpl.instance().getUserId()), group.getAvatar(), group.getThumbnail(), false);

        // Type 11 selects kShareCheckInGroup, and any other type selects kShareGroup.
        shareModule.setRendaVelShareContent(new RendaVelShareContent(group.getType() == 11 ? ChatMessageType.kShareCheckInGroup : ChatMessageType.kShareGroup, group.toJson().toString()));

        shareModule.showShareDialog(activity.getString(R.string.im_group_share_to_friends), true);
    }
}
