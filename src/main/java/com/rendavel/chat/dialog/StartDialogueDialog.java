/*
 * Lets the user pick a dialogue level from a drop-down list, fetches a sample dialogue for that
 * level, and on confirm hands the text to the caller. The selected level index is saved through
 * SPUtil under a fixed key, so the next dialog opens at the same level. loadDialogue requests text
 * for the selected index plus one, and its asynchronous result goes through setDialogue. That
 * result can arrive before or after the view holders capture messageView, which is why both places
 * set the text. Click handlers rely on levelText and levelContainer, which the view holders fill
 * in when the dialog is built.
 */
package com.rendavel.chat.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.rendavel.chat.R;
import com.rendavel.chat.model.Dialogue;
import com.rendavel.chat.operation.ChatOperation;
import com.obvalia.data.UMAnalyticsHelper;
import com.obvalia.talk.baseservice.util.SPUtil;
import com.obvalia.talk.baseui.dialog.base.RendaVelDialog;
import com.obvalia.talk.baseui.toast.RendavelToastUtils;
import com.obvalia.utils.AndroidPlatformUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 开启一个新对话
 */
public class StartDialogueDialog extends RendaVelDialog {

    /**
     * Lists the level names from a string-array resource. The selected row is colored green, and
     * the divider is hidden under the last row.
     */
    private static class LevelAdapter extends BaseAdapter {
        private final String[] levels;
        private final Context context;
        /**
         * This is an index into levels and is not range-checked. Its first value comes from the
         * saved preference.
         */
        private int selectedIndex;

        LevelAdapter(Context context, int selectedIndex) {
            this.context = context;
            this.levels = context.getResources().getStringArray(R.array.im_dialogue_level);
            this.selectedIndex = selectedIndex;
        }

        public int getSelectedIndex() {
            return selectedIndex;
        }

        public void setSelectedIndex(int selectedIndex) {
            this.selectedIndex = selectedIndex;
            // Notifying the list redraws every row, so the green highlight moves to the new index.
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return levels == null ? 0 : levels.length;
        }

        @Override
        public Object getItem(int i) {
            return levels[i];
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        @SuppressLint("ViewHolder")
        public View getView(int i, View view, ViewGroup viewGroup) {

            // A new row is inflated on every call and the recycled view is ignored, which is what
            // the SuppressLint annotation covers.
            View itemView = LayoutInflater.from(context)
                    .inflate(R.layout.view_item_dialogue_level, null);

            TextView name = itemView.findViewById(R.id.tvLevelName);
            View divider = itemView.findViewById(R.id.divider);

            name.setText(levels[i]);
            if (i == selectedIndex) {
                name.setTextColor(context.getResources().getColor(R.color.main_green));
            } else {
                name.setTextColor(context.getResources().getColor(R.color.text_color_50));
            }

            // For example, with three levels, only row 2 hides its divider, so no line appears
            // below the final entry.
            if (i == getCount() - 1) {
                divider.setVisibility(View.GONE);
            } else {
                divider.setVisibility(View.VISIBLE);
            }

            return itemView;
        }

    }

    private final LevelAdapter levelAdapter;
    /**
     * levelText, levelContainer and messageView stay null until their view holders run while the
     * dialog is built.
     */
    private TextView levelText;
    private ViewGroup levelContainer;
    /**
     * This is the latest dialogue text received. It stays null until the first request succeeds,
     * and confirm passes it on as it is.
     */
    private String dialogue;
    private TextView messageView;

    public StartDialogueDialog(@NotNull final Activity activity, final SDAlertDlgClickListener listener) {
        super(activity, R.layout.view_start_dialog_dlg);

        // With no saved value, the dialog starts at index 0, the first level.
        int initLevel = SPUtil.getInt("StartDialogueDialog_level_position", 0);
        this.levelAdapter = new LevelAdapter(activity, initLevel);

        // The request starts before any view holder is added, so its answer may arrive while
        // messageView is still null.
        loadDialogue(activity);

        addViewHolder(new RendaVelDialog.Companion.ViewHolder<TextView>(R.id.textMessage) {
            @Override
            public void onGetView(@Nullable RendaVelDialog dialog, @NotNull TextView view) {
                messageView = view;
                // The first dialogue may have arrived before the dialog was built.
                if (dialogue != null) {
                    messageView.setText(dialogue);
                }
            }
        }).addViewHolder(new RendaVelDialog.Companion.ViewHolder<TextView>(R.id.textLevel) {
            @Override
            public void onGetView(@Nullable RendaVelDialog dialog, @NotNull TextView view) {

                levelText = view;
                levelText.setText((String) levelAdapter.getItem(levelAdapter.getSelectedIndex()));

                view.setOnClickListener(v -> {
                    // The list container is toggled open and closed, and the analytics event is
                    // reported only when it opens.
                    if (levelContainer.getVisibility() == View.VISIBLE) {
                        levelContainer.setVisibility(View.GONE);
                    } else {
                        UMAnalyticsHelper.reportEventWithTag(activity, "Dialogue_Page", "切换级别点击");
                        levelContainer.setVisibility(View.VISIBLE);
                    }
                });
            }
        }).addViewHolder(new RendaVelDialog.Companion.ViewHolder<ListView>(R.id.levelList) {
            @Override
            public void onGetView(@Nullable RendaVelDialog dialog, @NotNull ListView view) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
                // The list is 60dp wide in compact mode and 120dp otherwise, converted to pixels.
                // New layout params are created when the view has none.
                int width = AndroidPlatformUtil.dpToPx(
                        AndroidPlatformUtil.isCompactMode() ? 60.0F : 120.0F, activity);
                if (lp == null) {
                    lp = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
                } else {
                    lp.width = width;
                }
                view.setLayoutParams(lp);
                view.setAdapter(levelAdapter);
                view.setOnItemClickListener((parent, itemView, position, id) -> {
                    // The position is saved before the reload, so later dialogs open at this level
                    // even if the request fails.
                    SPUtil.putInt("StartDialogueDialog_level_position", position);

                    levelContainer.setVisibility(View.GONE);
                    levelAdapter.setSelectedIndex(position);
                    levelText.setText((String) levelAdapter.getItem(levelAdapter.getSelectedIndex()));

                    // Until the new response arrives, the old text stays on screen and in the
                    // dialogue field, and confirm would send it.
                    loadDialogue(activity);
                });
            }
        }).addViewHolder(new RendaVelDialog.Companion.ViewHolder<ViewGroup>(R.id.vgSelectLevel) {
            @Override
            public void onGetView(@Nullable RendaVelDialog dialog, @NotNull ViewGroup view) {
                levelContainer = view;
            }
        }).addViewHolder(new RendaVelDialog.Companion.ViewHolder<View>(R.id.bnConfirm) {
            @Override
            public void onGetView(@Nullable RendaVelDialog dialog, @NotNull View view) {
                view.setOnClickListener(v -> {
                    // If no request has succeeded yet, the listener receives null as the text.
                    dialog.dismiss(true);

                    if (listener != null) {
                        listener.onResult(true, dialogue);
                    }
                });
            }
        }).addViewHolder(new RendaVelDialog.Companion.ViewHolder<View>(R.id.textChange) {
            @Override
            public void onGetView(@Nullable RendaVelDialog dialog, @NotNull View view) {
                view.setOnClickListener(v -> {
                    UMAnalyticsHelper.reportEventWithTag(activity, "Dialogue_Page", "换一个点击");
                    // Each tap starts a new request, and whichever success callback runs last
                    // decides the text shown.
                    loadDialogue(activity);
                });
            }
        }).setCancelAble(true);
    }

    private void loadDialogue(Activity activity) {
        // Levels are 1-based for the request, so index 0 asks for level 1 and index 2 asks for
        // level 3.
        ChatOperation.requestDialogueByLevel(activity, levelAdapter.getSelectedIndex() + 1, new ChatOperation.OnGetChatDialogue() {
            @Override
            public void onFailure(String message) {
                // On failure, a toast shows the message and the current text and field stay as
                // they were.
                RendavelToastUtils.instance.showLongToast(message);
            }

            @Override
            public void onSuccess(Dialogue dialogue) {
                // A null result is ignored, so the previous dialogue stays in place.
                if (dialogue != null) {
                    setDialogue(dialogue.getContent());
                }
            }
        });
    }

    private void setDialogue(String text) {
        // The field and the view are updated together, so confirm always sends what is on screen.
        // Before the dialog is built there is no view yet; it takes the text when it is.
        dialogue = text;
        if (messageView != null) {
            messageView.setText(text);
        }
    }

    /**
     * The dialog is built and shown in one step, and it fetches its first dialogue while being
     * built.
     */
    public static StartDialogueDialog showDialog(Activity activity, final SDAlertDlgClickListener listener) {
        StartDialogueDialog dialog = new StartDialogueDialog(activity, listener);
        dialog.show();
        return dialog;
    }

    /**
     * confirm is always true from the confirm button, and defaultText is the dialogue text current
     * at that moment.
     */
    public interface SDAlertDlgClickListener {
        void onResult(boolean confirm, String defaultText);
    }
}
