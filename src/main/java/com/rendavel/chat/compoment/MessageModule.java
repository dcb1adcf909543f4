/*
 * Registers four path-pattern routes with the shared Route registry when init runs: a one-to-one
 * chat opened after fetching the user's profile, a group join screen, a group chat, and group
 * creation. Each handler returns whether it took the route, and returns false for a zero id or an
 * unsupported group type. The single-chat route alone works in two steps: it returns true at once
 * and finishes in the task's listener.
 */
package com.rendavel.chat.compoment;

import android.app.Activity;
import android.content.Intent;

import cn.cydevex.framework.module.Module;
import cn.cydevex.ui.widget.XCProgressHUD;
import cn.weldalor.im.base.Group;
import cn.weldalor.im.chat.ChatManager;

import com.rendavel.chat.group.GroupApplyActivity;
import com.rendavel.chat.group.GroupCreateActivity;
import com.obvalia.image.MemberInfo;
import com.obvalia.log.Param;
import com.obvalia.network.HttpEngine;
import com.obvalia.network.HttpTask;
import com.obvalia.router.Route;
import com.obvalia.talk.baseservice.query.HttpTaskBuilder;
import com.obvalia.talk.baseservice.route.RouterConstants;
import com.obvalia.talk.baseui.toast.RendavelToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageModule implements Module {

    @Override
    public void init() {
        registerRoutes();
    }

    private void registerRoutes() {
        Route.instance().register("/im/chat/single/:uid", new Route.Handler() {
            @Override
            public boolean handle(final Activity from, Param params) {
                // The :uid segment of the pattern is read here; a uid of 0 returns false before
                // any request or progress indicator starts, so nothing needs dismissing on that
                // path.
                long uid = params.getLong("uid");
                if (uid == 0) {
                    return false;
                }
                JSONObject request = new JSONObject();
                try {
                    request.put("owner", uid);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }

                // The listener dismisses this indicator before anything else, so every finished
                // task pairs with this show; the handler returns true without waiting for the
                // response.
                XCProgressHUD.show(from);
                new HttpTaskBuilder("/account/userinfo")
                        .putParams(request)
                        .setListener(
                                new HttpTask.Listener() {
                                    @Override
                                    public void onTaskFinish(HttpTask task) {
                                        onUserInfoLoaded(from, task);
                                    }
                                })
                        .build();
                return true;
            }

            // On success the "userinfo" object is parsed into a MemberInfo, turned into chat info
            // by ChatManager, and the chat activity is opened with a new-task flag and history
            // shown, with a null Activity passed to navigate. A JSON parse error or a failed
            // result shows a short toast instead.
            private void onUserInfoLoaded(Activity from, HttpTask task) {
                XCProgressHUD.dismiss(from);
                HttpEngine.Result result = task.result;
                if (result.success) {
                    final MemberInfo memberInfo = new MemberInfo();
                    try {
                        memberInfo.fromJson(task.result.data.getJSONObject("userinfo"));
                        Param parameter = new Param();
                        parameter.put("chat_info", ChatManager.getInstance().getChatInfo(memberInfo));
                        parameter.put("flags", Intent.FLAG_ACTIVITY_NEW_TASK);
                        parameter.put("show_history", true);
                        RouterConstants.INSTANCE.navigate(null,"/message/activity/chat",parameter);
                    } catch (JSONException e) {
                        RendavelToastUtils.INSTANCE.showShortToast(e.getMessage());
                    }
                } else {
                    RendavelToastUtils.INSTANCE.showShortToast(result.getErrorMessage());
                }
            }
        });

        Route.instance().register("/im/group/apply/:dialog_id", new Route.Handler() {
            @Override
            public boolean handle(Activity from, Param params) {
                // A dialog id of 0 returns false instead of opening the join screen.
                long dialogId = params.getLong("dialog_id");
                if (dialogId == 0L) {
                    return false;
                }
                GroupApplyActivity.launch(from, dialogId);
                return true;
            }
        });

        Route.instance().register("/im/chat/group/:dialog_id", new Route.Handler() {
            @Override
            public boolean handle(Activity from, Param params) {
                // Unlike the join route there is no zero check here; the handler's result is
                // whatever the navigation reports.
                Param parameter = new Param();
                parameter.put("chat_info",ChatManager.getInstance().getGroupChatInfo(new Group(params.getLong("dialog_id"))));
                parameter.put("flags", Intent.FLAG_ACTIVITY_NEW_TASK);
                return RouterConstants.INSTANCE.navigate(null,"/message/activity/chat",parameter).isSuccess();
            }
        });

        Route.instance().register("/im/group/create", new Route.Handler() {
            @Override
            public boolean handle(Activity from, Param params) {
                // Only gtype 0 opens the creation screen; any other value returns false.
                if (params.getInt("gtype") == 0) {
                    GroupCreateActivity.launch(from);
                    return true;
                }
                return false;
            }
        });
    }

}
