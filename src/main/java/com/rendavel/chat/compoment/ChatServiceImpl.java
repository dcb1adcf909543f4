/*
 * Route provider that opens a chat screen: parseData caches a member and a group from the bundle,
 * then startService opens a one-to-one chat when a member is cached and a group chat otherwise.
 * Both fields are shared between those two calls, so parseData must run before startService.
 */
package com.rendavel.chat.compoment;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import cn.weldalor.im.base.Group;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.rendavel.chat.message.ChatActivity;
import com.obvalia.image.MemberInfo;
import com.obvalia.log.Param;
import com.obvalia.talk.baseservice.route.RouteResult;
import com.obvalia.talk.baseservice.service.RendaVelProvider;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

@Route(path = "/message/service/chat", name = "聊天Module对外提供的接口")
public class ChatServiceImpl extends RendaVelProvider {

    /**
     * Set only by parseData; whether it is non-null is what picks the one-to-one branch in
     * startService.
     */
    private MemberInfo chatInfo;
    private Group chatGroup;

    private void startChat(Context context, MemberInfo chatInfo) {
        ChatActivity.startChatForMember(context, chatInfo);
    }

    private void startGroupChat(Context context, @NotNull Group group) {
        ChatActivity.startChatForGroup(context, group);
    }

    @Override
    public void parseData(@NotNull Param bundle) {
        chatInfo = (MemberInfo) bundle.get("chat_info");
        chatGroup = (Group) bundle.get("chat_group");
    }

    @NotNull
    @Override
    public RouteResult startService(@Nullable Activity activity) {
        if (chatInfo != null) {
            startChat(activity, chatInfo);
        } else {
            startGroupChat(activity, chatGroup);
        }
        // Both branches report success with an empty JSON payload.
        return new RouteResult(true, new JSONObject());
    }
}
