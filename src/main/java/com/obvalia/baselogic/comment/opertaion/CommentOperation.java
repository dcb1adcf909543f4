/*
 * Sends comment add and delete requests through HttpTaskBuilder and hands the outcome to a
 * listener. addComment collects the podcast id, the text, the voice and its length, plus the
 * answered comment's id and the pictures when present. It builds the task with the activity's
 * lifecycle owner, and the result goes to onAddResult. onAddResult parses the new comment and
 * fills in its author and answered member, looking both up with member in the answer's "ext.users"
 * list. deleteComment sends the podcast and comment ids and reports success or the server's
 * message.
 */
package com.obvalia.baselogic.comment.opertaion;

import android.app.Activity;

import androidx.annotation.Nullable;

import com.obvalia.account.AccountImpl;
import com.obvalia.baselogic.base.AccountHelper;
import com.obvalia.baselogic.base.BaseApp;
import com.obvalia.baselogic.comment.Comment;
import com.obvalia.image.MemberInfo;
import com.obvalia.network.HttpTask;
import com.obvalia.talk.baseservice.query.HttpTaskBuilder;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Posts and deletes comments on a podcast (moment). A comment carries text, an optional voice
 * recording (address and length in seconds) and optional uploaded pictures, and may answer
 * another comment.
 */
public class CommentOperation {

    /**
     * Called once per request with either the parsed comment or an error text; the text is empty
     * when no result came back.
     */
    public interface OnSendComment {
        void onSendFailed(String errorMsg);

        void onSendSuccess(Comment comment);
    }

    public interface OnDeleteComment {
        void onDeleteSuccess();

        void onDeleteFailed(String msg);
    }

    /**
     * @param replied the comment answered, or null for a comment on the podcast itself
     */
    public static void addComment(Activity activity, long podcastId, @Nullable Comment replied,
                                  String voice, int timeLength, String text,
                                  @Nullable JSONArray images, OnSendComment listener) {
        // Null text or voice go out as empty strings, so the server always gets both keys.
        HttpTaskBuilder builder = new HttpTaskBuilder("/ugc/podcast/comment/add")
                .putParam("pid", podcastId)
                .putParam("text", text == null ? "" : text)
                .putParam("audio", voice == null ? "" : voice)
                .putParam("audiolen", timeLength)
                .setLifecycleOwner(HttpTaskBuilder.toLifecycleOwner(activity));
        if (replied != null) {
            builder.putParam("replied", replied.getCommentId());
        }
        if (images != null) {
            builder.putParam("image", images);
        }
        // The replied comment rides along to the result handler so its author can stand in when
        // the answer lists no answered member.
        builder.setListener(task -> onAddResult(task, replied, listener)).build();
    }

    private static void onAddResult(HttpTask task, @Nullable Comment replied, OnSendComment listener) {
        // Without a listener the request is still sent, but its result is dropped.
        if (listener == null) {
            return;
        }
        if (task.result == null || !task.result.success) {
            listener.onSendFailed(task.result == null ? "" : task.result.getErrorMessage());
            return;
        }
        JSONObject ent = task.result.data == null ? null : task.result.data.optJSONObject("ent");
        JSONObject json = ent == null ? null : ent.optJSONObject("comment");
        // The comment is read from "ent.comment" when that object exists, otherwise from "ent"
        // itself.
        Comment comment = new Comment().parseFrom(json != null ? json : ent);
        if (comment != null) {
            // As CommentList does for listed comments: the author (and the member answered) from
            // the answer's users; the author of a comment just posted is otherwise the signed-in user.
            JSONObject ext = task.result.data.optJSONObject("ext");
            MemberInfo author = member(ext, comment.getUserId());
            if (author == null) {
                AccountImpl account = AccountHelper.getAccount2();
                author = new MemberInfo(account.getUserId(), account.getName(), account.getAvatar(),
                        account.getAvatar(), BaseApp.getEnvType());
            }
            comment.setAuthor(author);
            MemberInfo repliedMember = member(ext, comment.getRepliedId());
            // E.g. a reply to a comment whose author is absent from "ext.users" takes that author
            // from the replied comment. A top-level comment with no match gets null.
            comment.setRepliedMember(repliedMember == null && replied != null
                    ? replied.getAuthor() : repliedMember);
        }
        listener.onSendSuccess(comment);
    }

    /**
     * The member of the answer's "users" with the id, or null.
     */
    @Nullable
    private static MemberInfo member(@Nullable JSONObject ext, long userId) {
        JSONArray users = ext == null ? null : ext.optJSONArray("users");
        // A linear scan; the first user with a matching id wins.
        for (int i = 0; users != null && i < users.length(); i++) {
            MemberInfo member = new MemberInfo().fromJson(users.optJSONObject(i));
            if (member.getUserId() == userId) {
                return member;
            }
        }
        return null;
    }

    public static void deleteComment(Activity activity, long podcastId, long commentId, OnDeleteComment listener) {
        new HttpTaskBuilder("/ugc/podcast/comment/delete")
                .putParam("pid", podcastId)
                .putParam("cid", commentId)
                .setLifecycleOwner(HttpTaskBuilder.toLifecycleOwner(activity))
                .setListener(task -> {
                    if (listener == null) {
                        return;
                    }
                    // Anything short of a successful result counts as failure.
                    if (task.result != null && task.result.success) {
                        listener.onDeleteSuccess();
                    } else {
                        listener.onDeleteFailed(task.result == null ? "" : task.result.getErrorMessage());
                    }
                })
                .build();
    }
}
