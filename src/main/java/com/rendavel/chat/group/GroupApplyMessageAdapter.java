/*
 * Backs the list of join requests, reading its rows from GroupApplyMessageManager. Each row shows
 * the applicant and the group, with an Accept button and a long-press menu whose delete item
 * rejects the request. Both paths send a reply through GroupOperation.replyGroupApply. On success
 * the message is removed from the manager and the adapter re-reads the list; on failure a toast
 * shows the server's error.
 */
package com.rendavel.chat.group;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.cydevex.ResourcesUtils;
import cn.cydevex.ui.widget.PictureView;
import cn.cydevex.ui.widget.XCEditSheet;
import cn.weldalor.im.chat.group.GroupApplyMessage;
import cn.weldalor.im.chat.group.GroupApplyMessageManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.rendavel.chat.R;
import com.rendavel.chat.operation.GroupOperation;
import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.baselogic.service.ProfileService;
import com.obvalia.network.HttpEngine;
import com.obvalia.network.HttpTask;
import com.obvalia.talk.baseui.toast.RendavelToastUtils;
import com.obvalia.utils.AndroidPlatformUtil;

import java.util.ArrayList;
import java.util.Locale;

public class GroupApplyMessageAdapter extends BaseAdapter {
    private final Context context;
    private final LayoutInflater inflater;
    /**
     * Taken from the manager when the adapter is created and replaced by refresh; getCount,
     * getItem and getItemId treat null as an empty list.
     */
    private ArrayList<GroupApplyMessage> messages = GroupApplyMessageManager.getInstance().getMessages();

    public GroupApplyMessageAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Offers a single item with id 1; returning true consumes the long click.
     */
    private boolean showItemMenu(GroupApplyMessage message, View view) {
        ArrayList<XCEditSheet.Item> items = new ArrayList<>();
        items.add(new XCEditSheet.Item(1, context.getString(R.string.delete)));
        XCEditSheet.show((Activity) context, null, items, which -> onMenuItemSelected(message, which));
        return true;
    }

    @SensorsDataInstrumented
    private void onAvatarClick(GroupApplyMessage message, View view) {
        // A user id of 0 skips opening a profile, but the tap is still tracked.
        if (message.getMember().getUserId() != 0) {
            ProfileService service = (ProfileService) ARouter.getInstance().build("/app_common/service/profile").navigation();
            if (service != null) {
                service.openProfile(context, message.getMember());
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onAcceptClick(GroupApplyMessage message, View view) {
        processApply(message, 1);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Item 1, the only menu entry, replies with status 2, while Accept replies with status 1.
     */
    private void onMenuItemSelected(GroupApplyMessage message, int which) {
        if (1 == which) {
            processApply(message, 2);
        }
    }

    private void onProcessResult(GroupApplyMessage message, HttpTask task) {
        HttpEngine.Result result = task.result;
        if (result.success) {
            // The row is dropped locally only after the server accepts the reply, then refresh
            // re-reads the manager's list.
            GroupApplyMessageManager.getInstance().removeMessage(message);
            refresh();
        } else {
            RendavelToastUtils.INSTANCE.showShortToast(result.getErrorMessage());
        }
    }

    private void processApply(GroupApplyMessage message, int status) {
        //处理申请
        GroupOperation.replyGroupApply(context, message, status, task -> onProcessResult(message, task));
    }

    @Override
    public int getCount() {
        if (messages == null) {
            return 0;
        }
        return messages.size();
    }

    @Nullable
    @Override
    public Object getItem(int position) {
        if (messages != null) {
            return messages.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        if (messages != null) {
            // Row ids are the request's ask id rather than its position.
            return messages.get(position).getAskId();
        }
        return 0;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflating with no parent drops the layout's root params, so a fixed 65dp row height
            // is set explicitly below.
            convertView = inflater.inflate(R.layout.view_item_group_apply_message, null);
            viewHolder.rootLayout = convertView.findViewById(R.id.vgMessage);
            viewHolder.avatarView = convertView.findViewById(R.id.pvAvatar);
            viewHolder.nameView = convertView.findViewById(R.id.tvName);
            viewHolder.contentView = convertView.findViewById(R.id.tvContent);
            viewHolder.acceptView = convertView.findViewById(R.id.tvAccept);
            convertView.setTag(viewHolder);
            convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    AndroidPlatformUtil.dpToPx(65f, context)));

        } else {
            // Recycled rows reuse the holder stored in the view's tag.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        GroupApplyMessage message = messages.get(position);
        viewHolder.avatarView.setData(message.getMember().getAvatarPicture(context));
        viewHolder.nameView.setText(message.getMember().getRemarkOrName());
        // In Chinese this reads "请求加入" followed by the group name; otherwise "Apply to join "
        // followed by the name, e.g. "Apply to join Hiking".
        viewHolder.contentView.setText(String.format(Locale.getDefault(),
                "%s%s",
                AndroidPlatformUtil.isChineseLanguage() ? "请求加入" : "Apply to join ",
                message.getGroup().getName()));
        // Listeners are set again on every bind because a recycled row would otherwise act on the
        // message it showed before.
        viewHolder.rootLayout.setOnLongClickListener(view -> showItemMenu(message, view));
        viewHolder.acceptView.setBackgroundDrawable(ResourcesUtils.getDrawable(context, R.drawable.bg_corner_32d2ff_24));
        viewHolder.acceptView.setText(AndroidPlatformUtil.isChineseLanguage() ? "接受" : "Accept");
        viewHolder.acceptView.setTextColor(context.getResources().getColor(R.color.white));
        viewHolder.avatarView.setOnClickListener(view -> onAvatarClick(message, view));
        viewHolder.acceptView.setOnClickListener(view -> onAcceptClick(message, view));

        return convertView;
    }

    /**
     * Re-reads the list from the manager before notifying, so the adapter picks up both a new list
     * object and changes to the same one.
     */
    public void refresh() {
        this.messages = GroupApplyMessageManager.getInstance().getMessages();
        notifyDataSetChanged();
    }

    private static class ViewHolder {
        public RelativeLayout rootLayout;
        public PictureView avatarView;
        public TextView nameView;
        public TextView contentView;
        public TextView acceptView;
    }

}
