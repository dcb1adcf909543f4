/*
 * Blocks and unblocks users through the account blacklist endpoints. blockUser shows a
 * confirmation whose prompt depends on the member's category, and calls addToBlackList only when
 * the user agrees. removeFromBlackList sends its request without asking. Both show a progress HUD
 * before sending and hand the caller's listener straight to the request; nothing here dismisses
 * the HUD.
 */
package com.rendavel.profile.operation;

import android.app.Activity;

import cn.cydevex.ui.widget.SDAlertDlg;
import cn.cydevex.ui.widget.XCProgressHUD;

import com.rendavel.profile.R;
import com.obvalia.image.MemberInfo;
import com.obvalia.network.HttpTask;
import com.obvalia.talk.baseservice.query.HttpTaskBuilder;

public class BlackListOperation {
    public static void blockUser(Activity activity, MemberInfo memberInfo, String reason,
                                 HttpTask.Listener listener) {
        // Category 2 selects the teacher prompt; every other category gets the student prompt.
        SDAlertDlg.show(activity.getString(R.string.block_confirm),
                activity.getString(memberInfo.isCategory(2) ?
                        R.string.block_teacher_prompt : R.string.block_student_prompt),
                activity, isAgree -> {
            if (isAgree) {
                // Declining does nothing, and the listener is not called.
                addToBlackList(activity, memberInfo, reason, listener);
            }
        });
    }

    public static void addToBlackList(Activity activity, MemberInfo memberInfo, String reason,
                                       HttpTask.Listener listener) {
        XCProgressHUD.showTransparent(activity, true);
        HttpTaskBuilder httpTaskBuilder = new HttpTaskBuilder("/account/black/add");
        // bid is the target's user id. remark carries the reason exactly as given, so it may be
        // null.
        httpTaskBuilder.putParam("bid", memberInfo.getUserId());
        httpTaskBuilder.putParam("remark", reason);
        httpTaskBuilder.setListener(listener);
        httpTaskBuilder.setLifecycleOwner(HttpTaskBuilder.toLifecycleOwner(activity));
        httpTaskBuilder.build();
    }

    public static void removeFromBlackList(Activity activity, long bid,
                                           HttpTask.Listener listener) {
        XCProgressHUD.show(activity);
        HttpTaskBuilder httpTaskBuilder = new HttpTaskBuilder("/account/black/del");
        httpTaskBuilder.setLifecycleOwner(HttpTaskBuilder.toLifecycleOwner(activity));
        httpTaskBuilder.setListener(listener);
        httpTaskBuilder.putParam("bid", bid);
        httpTaskBuilder.build();
    }
}
