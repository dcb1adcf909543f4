/*
 * Issues chat-related HTTP requests through HttpTaskBuilder: fetching a dialogue for a level and
 * opening a single chat. Only the dialogue request reports back, through OnGetChatDialogue.
 */
package com.rendavel.chat.operation;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import cn.weldalor.im.chat.ChatInfo;
import cn.weldalor.im.chat.ChatType;

import com.rendavel.chat.model.Dialogue;
import com.obvalia.network.HttpEngine;
import com.obvalia.network.HttpTask;
import com.obvalia.talk.baseservice.query.HttpTaskBuilder;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatOperation {
    public static void requestDialogueByLevel(@Nullable Context context, int level, OnGetChatDialogue callback) {
        final String url = "/topic/instant/info/level/get";
        JSONObject params = new JSONObject();

        // put with a literal key and an int value cannot fail, so the exception is ignored.
        try {
            params.put("level", level);
        } catch (JSONException ignored) {
        }

        new HttpTaskBuilder(url).putParams(params)
                .setLifecycleOwner(HttpTaskBuilder.toLifecycleOwner(context))
                .setListener(httpTask -> onDialogueResult(callback, httpTask))
                .build();
    }

    /**
     * On success, onSuccess runs only when data holds an "ent" object with an "info" key.
     * Otherwise no callback runs at all, so callers should not wait for one. Failures forward the
     * engine's error message. A null callback is allowed.
     */
    private static void onDialogueResult(OnGetChatDialogue callback, HttpTask httpTask) {
        HttpEngine.Result r = httpTask.result;
        if (r.success) {

            JSONObject ent = r.data == null ? null : r.data.optJSONObject("ent");
            if (ent != null && ent.has("info")) {
                if (callback != null) {
                    callback.onSuccess(new Dialogue().parse(ent.optJSONObject("info")));
                }
            }

        } else {
            if (callback != null) {
                callback.onFailure(r.getErrorMessage());
            }
        }
    }

    /**
     * Only single chats send the request, with the chat id as "touid"; other chat types do
     * nothing. The null listener means the reply is ignored.
     */
    public static void openSingleChat(@Nullable LifecycleOwner owner, ChatInfo chatInfo) {
        if (chatInfo.getChatType() == ChatType.kSingleChat) {
            JSONObject params = new JSONObject();
            try {
                params.put("touid", chatInfo.getId());
            } catch (JSONException ignored) {

            }

            new HttpTaskBuilder("/im/opensinglechat")
                    .putParams(params)
                    .setLifecycleOwner(owner)
                    .setListener(null)
                    .build();
        }
    }

    public interface OnGetChatDialogue {
        void onSuccess(Dialogue dialogue);

        void onFailure(String error);
    }
}
