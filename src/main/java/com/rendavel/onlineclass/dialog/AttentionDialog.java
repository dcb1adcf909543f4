/*
 * Shows a non-cancelable dialog sized to the full display with one member's avatar, name and a
 * follow button. The button's starting look comes from hasFollow, but the live follow state is
 * kept as a Boolean tag on the root view. A tap on the button posts the member's user id to the
 * unfollow or follow endpoint picked from that tag. Only a successful response flips the tag and
 * swaps the button's background and text. Taps on the root area or the close icon dismiss the
 * dialog.
 */
package com.rendavel.onlineclass.dialog;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cydevex.webimage.ImageLoaderImpl;
import cn.obvalia.talk.module.classroom.classroom.R;

import com.rendavel.onlineclass.helper.ClassServerHelper;
import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.image.MemberInfo;
import com.obvalia.utils.dialog.BYDialog;

import org.json.JSONObject;

public class AttentionDialog {

    /**
     * Never instantiated; the dialog is built and shown through the static show method.
     */
    private AttentionDialog() {

    }

    public static void show(final Context context, final MemberInfo memberInfo, final boolean hasFollow) {
        new BYDialog.Builder(context)
                .setWidth(context.getResources().getDisplayMetrics().widthPixels)
                .setHeight(context.getResources().getDisplayMetrics().heightPixels)
                .setCancelable(false)
                .setLayoutRes(R.layout.online_class_dialog_attention)
                .setShowTitle(true).setShowBottom(true)
                .setOnBuildListener((dialog, rootView, which) -> {
                    // Later taps and responses read this tag rather than hasFollow, because the
                    // captured hasFollow never changes after the dialog is built.
                    rootView.setTag(hasFollow);
                    // A tap on the root area closes the dialog the same way the close icon does.
                    rootView.findViewById(R.id.alertDlgRoot).setOnClickListener(v -> {
                        dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    });
                    rootView.findViewById(R.id.imvClose).setOnClickListener(v -> {
                        dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    });
                    final TextView tvFollow = rootView.findViewById(R.id.tvFollow);
                    // Only the initial look is set here; the response handler below applies these
                    // same two styles when the state flips.
                    if (hasFollow) {
                        tvFollow.setBackgroundResource(R.drawable.online_class_attention_follow);
                        tvFollow.setText(context.getString(R.string.already_followed));
                    } else {
                        tvFollow.setBackgroundResource(R.drawable.online_class_attention_unfollow);
                        tvFollow.setText(context.getString(R.string.favourite));
                    }

                    ImageView imvAvatar = rootView.findViewById(R.id.imvAvatar);
                    ImageLoaderImpl.getInstance().displayCircleImage(memberInfo.getAvatar(), imvAvatar, R.mipmap.default_avatar);
                    TextView tvName = rootView.findViewById(R.id.tvUserName);
                    tvName.setText(memberInfo.getName());
                    tvFollow.setOnClickListener(v -> {
                        String uri;
                        // the tag holds the current follow state
                        if ((boolean) rootView.getTag()) {
                            uri = "/ugc/live/unfollow";
                        } else {
                            uri = "/ugc/live/follow";
                        }
                        try {
                            JSONObject object = new JSONObject();
                            // Both endpoints take the same body: the member's user id under
                            // "followed".
                            object.put("followed", memberInfo.getUserId());
                            ClassServerHelper.postRequest(uri, object, httpTask -> {
                                // A failed response leaves the tag and the button as they were, so
                                // the next tap sends the same endpoint again.
                                if (httpTask.result.success) {
                                    // Re-reads the tag when the response arrives. For example, tag
                                    // true sends unfollow, and on success the tag becomes false
                                    // and the button shows the unfollow style with the favourite
                                    // text.
                                    boolean currentFollow = (boolean) rootView.getTag();
                                    rootView.setTag(!currentFollow);
                                    if (currentFollow) {
                                        tvFollow.setBackgroundResource(R.drawable.online_class_attention_unfollow);
                                        tvFollow.setText(context.getString(R.string.favourite));
                                    } else {
                                        tvFollow.setBackgroundResource(R.drawable.online_class_attention_follow);
                                        tvFollow.setText(context.getString(R.string.already_followed));
                                    }
                                }
                            });
                        } catch (Throwable e) {

                        }
                        // The request is only started above, so the click is tracked before any
                        // response arrives, and also when building the body threw.
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    });
                }).build();

    }

}
