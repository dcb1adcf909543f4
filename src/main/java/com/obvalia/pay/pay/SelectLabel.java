/*
 * Draws a selectable amount chip made of a title, an optional reward badge and a checked state
 * that switches the background drawable and title color. The constructor inflates
 * view_select_label into this frame and looks up the child views before reading XML attributes,
 * because applying them needs those views. toggle() flips the checked state and its styling, so
 * callers must track which label is on.
 */
package com.obvalia.pay.pay;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obvalia.pay.R;

public class SelectLabel extends FrameLayout {

    private TextView titleText;
    private TextView rewardText;
    private View rewardContainer;

    protected boolean checked = false;

    protected FrameLayout rootView;

    public SelectLabel(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout(context, attrs);
        getViews();
        // Without attributes no toggle runs, so the label stays unchecked and keeps its layout's
        // styling.
        if (attrs != null) {
            readAttributes(context, attrs);
        }
    }

    protected void inflateLayout(Context context, AttributeSet attr) {
        LayoutInflater.from(context).inflate(R.layout.view_select_label, this);
    }

    protected void readAttributes(Context context, AttributeSet attr) {
        TypedArray typedArray = context.obtainStyledAttributes(attr, R.styleable.selectLabel);
        if (typedArray != null) {
            // Stored inverted so that the following toggle() applies the attribute's state
            checked = !typedArray.getBoolean(R.styleable.selectLabel_check, false);
            setText((String) typedArray.getText(R.styleable.selectLabel_text));
            toggle();
        }

        typedArray.recycle();
    }


    /**
     * Flips rather than sets the state, so two calls restore the original look.
     */
    public void toggle() {
        checked = !checked;
        if (checked) {
            rootView.setBackgroundResource(R.drawable.bg_select_text_pressed);
            titleText.setTextColor(getResources().getColor(R.color.white));
        } else {
            rootView.setBackgroundResource(R.drawable.bg_select_text);
            titleText.setTextColor(getResources().getColor(R.color.c_555555));
        }
    }


    protected void getViews() {
        titleText = findViewById(R.id.tvText);
        rewardText= findViewById(R.id.tvReward);
        rewardContainer = findViewById(R.id.vgReward);
        rootView = findViewById(R.id.rootView);
    }

    public void setReward(int rewardAmount) {
        // A reward of 0 hides the badge; any other value, negative included, is formatted into
        // top_up_reward.
        if (rewardAmount == 0) {
            rewardContainer.setVisibility(GONE);
        } else {
            rewardContainer.setVisibility(VISIBLE);
            rewardText.setText(getContext().getString(R.string.top_up_reward, rewardAmount));
        }
    }

    public void setText(String text) {
        // Null clears the title instead of leaving old text.
        if (null != text) {
            titleText.setText(text);
        } else {
            titleText.setText("");
        }
    }
}
