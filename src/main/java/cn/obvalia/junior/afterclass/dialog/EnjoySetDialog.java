/*
 * Loads a star-coin count for a room and lesson over HTTP, then shows a dialog where the user
 * picks one of three star options and reports the choice through OnEnjoySet. requestEnjoySet
 * builds the request, and its listener hands the finished task to onBasicUsersLoaded. Only a
 * successful result reaches showEnjoyDialog. The star listeners write the shared static
 * selectedStarText, and the confirm button reads it to choose a rating; showing, closing and
 * confirming the dialog each reset it to null. A not-enjoyed result always carries zeros and an
 * empty text, while an enjoyed result carries the same value for star and score plus the chosen
 * label.
 */
package cn.obvalia.junior.afterclass.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cydevex.webimage.ImageLoaderImpl;
import cn.obvalia.junior.afterclass.R;

import com.obvalia.account.AccountImpl;
import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.network.HttpTask;
import com.obvalia.talk.baseservice.query.HttpTaskBuilder;
import com.obvalia.talk.baseservice.util.PlaySoundUtil;
import com.obvalia.talk.baseui.dialog.base.RendaVelDialog;
import com.obvalia.talk.baseui.toast.RendavelToastUtils;

import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * selectedStarText is static, so every dialog this class shows shares it; showEnjoyDialog clears
 * it first so a label left over from an earlier dialog can't be confirmed in a new one.
 */
public class EnjoySetDialog {
    // Label of the currently selected star option, null while nothing is selected.
    static String selectedStarText = null;

    /**
     * Runs as the request listener. Only a successful result shows the dialog; otherwise nothing
     * is shown and the callback is not invoked. The count comes from the "starcoin" field of the
     * "ent" object, and optInt yields 0 when that field is missing.
     */
    private static void onBasicUsersLoaded(Activity activity,
                                           OnEnjoySet set,
                                           HttpTask httpTask) {
        if (httpTask.result.success) {
            JSONObject ent = httpTask.result.data.optJSONObject("ent");
            int starCount = ent.optInt("starcoin");
            showEnjoyDialog(activity, starCount, set);
        }
    }

    /**
     * Builds the dialog from view holders, each binding one view id of the layout when the dialog
     * hands over that view, then shows it and plays the intro sound.
     */
    private static void showEnjoyDialog(final Activity activity,
                                        final int starCount,
                                        @NotNull final OnEnjoySet set) {
        selectedStarText = null;
        // With no activity there is nothing to show, so the caller gets the not-enjoyed result at
        // once.
        if (null == activity) {
            if (set != null) {
                set.onResult(false, 0, 0, "");
            }
            return;
        }
        new RendaVelDialog(activity, R.layout.junior_afterclass_dlg_enjoy_set) {
        }.addViewHolder(new RendaVelDialog.Companion.ViewHolder<TextView>(R.id.tvStarCount) {
            @Override
            public void onGetView(@Nullable RendaVelDialog dialog, @NotNull TextView view) {
                view.setText(String.format(Locale.getDefault(), activity.getResources().getString(R.string.talk_junior_receive_love), starCount));
            }
        }).addViewHolder(new RendaVelDialog.Companion.ViewHolder<ImageView>(R.id.imvAvatar) {
            @Override
            public void onGetView(@Nullable RendaVelDialog dialog, @NotNull ImageView view) {
                ImageLoaderImpl.getInstance().displayCircleImage(AccountImpl.getCurrentInstance().getAvatar(), view, R.mipmap.default_avatar);
            }
        }).addViewHolder(new RendaVelDialog.Companion.ViewHolder<ImageView>(R.id.ivStar1) {
            @Override
            public void onGetView(@Nullable RendaVelDialog dialog, @NotNull final ImageView view) {
                // The star views are looked up through the dialog, so without one no listeners are
                // set and the stars do nothing when tapped.
                if (null == dialog) {
                    return;
                }
                // Each star has a tip image and tip text; a tap shows only the tapped star's pair
                // and hides the other two.
                final ImageView ivStar1 = dialog.findViewById(R.id.ivStar1Tips);
                final TextView tvStar1 = dialog.findViewById(R.id.tvStar1Tips);
                final ImageView ivStar2 = dialog.findViewById(R.id.ivStar2Tips);
                final TextView tvStar2 = dialog.findViewById(R.id.tvStar2Tips);
                final ImageView ivStar3 = dialog.findViewById(R.id.ivStar3Tips);
                final TextView tvStar3 = dialog.findViewById(R.id.tvStar3Tips);
                final ImageView ivStar2Star = dialog.findViewById(R.id.ivStar2);
                final ImageView ivStar3Star = dialog.findViewById(R.id.ivStar3);
                // The first star calls a named method on this holder instead of an inline body,
                // but it runs the same steps as the second and third listeners.
                View.OnClickListener firstListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        applyStar1(activity, ivStar1, tvStar1, ivStar2, tvStar2, ivStar3, tvStar3,
                                view, ivStar2Star, ivStar3Star, v);
                    }
                };
                view.setOnClickListener(firstListener);
                // Choosing star 2 marks stars 1 and 2 selected and star 3 unselected, so the row
                // fills up to the tapped star.
                View.OnClickListener secondListener = new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        PlaySoundUtil.playRawSound(activity, R.raw.junior_afterclass_comment_teacher_star_2);
                        ivStar1.setVisibility(View.GONE);
                        tvStar1.setVisibility(View.GONE);
                        ivStar2.setVisibility(View.VISIBLE);
                        tvStar2.setVisibility(View.VISIBLE);
                        ivStar3.setVisibility(View.GONE);
                        tvStar3.setVisibility(View.GONE);
                        tvStar2.setText(R.string.junior_afterclass_comment_star_2);
                        // The stored label is read from resources, not from the text view, and it
                        // is the value the confirm button maps to a rating.
                        selectedStarText = activity.getString(R.string.junior_afterclass_comment_star_2);
                        ivStar2Star.setImageResource(R.drawable.talk_junior_after_class_dlg_coment_star_selected2);
                        view.setImageResource(R.drawable.talk_junior_after_class_dlg_coment_star_selected1);
                        ivStar3Star.setImageResource(R.drawable.talk_junior_after_class_dlg_coment_star3);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                };
                ivStar2Star.setOnClickListener(secondListener);
                // Choosing star 3 marks all three stars selected.
                View.OnClickListener thirdListener = new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        PlaySoundUtil.playRawSound(activity, R.raw.junior_afterclass_comment_teacher_star_3);
                        ivStar1.setVisibility(View.GONE);
                        tvStar1.setVisibility(View.GONE);
                        ivStar2.setVisibility(View.GONE);
                        tvStar2.setVisibility(View.GONE);
                        ivStar3.setVisibility(View.VISIBLE);
                        tvStar3.setVisibility(View.VISIBLE);
                        tvStar3.setText(R.string.junior_afterclass_comment_star_3);
                        selectedStarText = activity.getString(R.string.junior_afterclass_comment_star_3);
                        ivStar3Star.setImageResource(R.drawable.talk_junior_after_class_dlg_coment_star_selected3);
                        view.setImageResource(R.drawable.talk_junior_after_class_dlg_coment_star_selected1);
                        ivStar2Star.setImageResource(R.drawable.talk_junior_after_class_dlg_coment_star_selected2);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                };
                ivStar3Star.setOnClickListener(thirdListener);
            }

            // Choosing star 1 marks only star 1 selected and resets stars 2 and 3. For example,
            // after star 3 was picked, the row drops back to one filled star.
            @SensorsDataInstrumented
            public void applyStar1(Activity activity, ImageView ivStar1, TextView tvStar1, ImageView ivStar2, TextView tvStar2, ImageView ivStar3, TextView tvStar3, ImageView view, ImageView ivStar2Star, ImageView ivStar3Star, View v) {
                PlaySoundUtil.playRawSound(activity, R.raw.junior_afterclass_comment_teacher_star_1);
                ivStar1.setVisibility(View.VISIBLE);
                tvStar1.setVisibility(View.VISIBLE);
                ivStar2.setVisibility(View.GONE);
                tvStar2.setVisibility(View.GONE);
                ivStar3.setVisibility(View.GONE);
                tvStar3.setVisibility(View.GONE);
                tvStar1.setText(activity.getString(R.string.junior_afterclass_comment_star_1));
                selectedStarText = activity.getString(R.string.junior_afterclass_comment_star_1);
                view.setImageResource(R.drawable.talk_junior_after_class_dlg_coment_star_selected1);
                ivStar2Star.setImageResource(R.drawable.talk_junior_after_class_dlg_coment_star2);
                ivStar3Star.setImageResource(R.drawable.talk_junior_after_class_dlg_coment_star3);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        }).addViewHolder(new RendaVelDialog.Companion.ViewHolder<View>(R.id.ivClose) {
            @Override
            public void onGetView(@Nullable RendaVelDialog dialog, @NotNull View view) {
                // Closing reports not enjoyed and clears the selection before dismissing; with a
                // null dialog reference only the click is tracked.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        if (null != dialog) {
                            set.onResult(false, 0, 0, "");
                            selectedStarText = null;
                            dialog.dismiss(true);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
        }).addViewHolder(new RendaVelDialog.Companion.ViewHolder<View>(R.id.btnConfirm) {
            @Override
            public void onGetView(@Nullable final RendaVelDialog dialog, @NotNull final View view) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // With no selection, the first tap plays a prompt and shows a toast. It
                        // then replaces this listener, so the next tap closes the dialog as not
                        // enjoyed, unless a star has been picked in the meantime.
                        if (TextUtils.isEmpty(selectedStarText)) {
                            // Kept so the replacement listener below can hand a later tap back to
                            // this one.
                            final View.OnClickListener confirmListener = this;
                            PlaySoundUtil.playRawSound(activity, R.raw.junior_afterclass_comment_teacher_star_0);
                            RendavelToastUtils.instance.showShortToast(activity.getString(R.string.junior_afterclass_comment_teacher_no_star));
                            // The replacement stays installed until the dialog closes, so it
                            // handles every later tap, not only the next one.
                            view.setOnClickListener(new View.OnClickListener() {
                                @Override
                                @SensorsDataInstrumented
                                public void onClick(View v) {
                                    // With a label now set, the original listener skips its prompt
                                    // branch and reports the rating, so the label-to-star mapping
                                    // exists in one place only.
                                    if (!TextUtils.isEmpty(selectedStarText)) {
                                        confirmListener.onClick(v);
                                        return;
                                    }
                                    set.onResult(false, 0, 0, "");
                                    selectedStarText = null;
                                    dialog.dismiss(true);
                                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                }
                            });
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            return;
                        }
                        // Without a callback, a confirm tap only tracks the click and the dialog
                        // stays open.
                        if (null != set) {
                            // Map the chosen label to a star rating.
                            int star;
                            // A String switch compares with equals, so only an exact match counts.
                            // The first literal gives 5, the second gives 4, and any other label
                            // gives 3, including a resource label that matches neither literal.
                            // For example, a label equal to the second literal leads to
                            // onResult(true, 4, 4, label).
                            switch (selectedStarText) {
                                case "超级喜欢老师":
                                    star = 5;
                                    break;
                                case "老师还不错":
                                    star = 4;
                                    break;
                                default:
                                    star = 3;
                                    break;
                            }
                            set.onResult(true, star, star, selectedStarText);
                            selectedStarText = null;
                            dialog.dismiss(true);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
        }).show();
        // Runs after show. An IllegalStateException from playback is printed and swallowed, so the
        // dialog stays up and the method returns normally.
        try {
            PlaySoundUtil.playRawSound(activity, R.raw.junior_afterclass_comment_teacher_tips);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Entry point. stageId is sent as "roomid" and orderId as "lessonid". The callback fires only
     * when the user closes or confirms the dialog, or at once when the activity is null; an
     * unsuccessful result never calls it.
     */
    public static void requestEnjoySet(final Activity activity,
                                       long orderId,
                                       long stageId,
                                       @NotNull final OnEnjoySet set) {
        final JSONObject params = new JSONObject();
        try {
            params.put("roomid", stageId);
            params.put("lessonid", orderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The activity is passed as the request's lifecycle owner, and the listener forwards the
        // finished task to onBasicUsersLoaded.
        new HttpTaskBuilder("/rtc/multi/room/sync/basicusers/get")
                .putParams(params)
                .setLifecycleOwner(HttpTaskBuilder.toLifecycleOwner(activity))
                .setListener(httpTask -> {
                    onBasicUsersLoaded(activity, set, httpTask);
                })
                .build();
    }

    /**
     * star and score both receive the mapped rating of 3, 4 or 5 from the confirm button, and
     * reviewText receives the selected star's label.
     */
    public interface OnEnjoySet {
        void onResult(boolean enjoyed, int star, int score, String reviewText);
    }

}
