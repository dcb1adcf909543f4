/*
 * Shows a user's status as a flag image inside a frame, in one of three size variants chosen by
 * the XML attribute type (1 normal, 2 small, 3 profile). The constructor reads that attribute
 * first, then creates the ImageView with the offline flag for that variant. setData later swaps
 * the flag for online, busy or offline, always in the same variant, since the variant is fixed
 * after construction.
 */
package com.obvalia.baselogic.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.obvalia.talk.baselogic.R;
import com.obvalia.talk.profile.profile.ServicerStatus;
import com.obvalia.utils.AndroidPlatformUtil;

public class StatusView extends FrameLayout {

    private enum StatusViewType {
        kNormal(1), kSmall(2),kProfile(3);

        private int value;

        StatusViewType(int value) {
            this.value = value;
        }

        /**
         * Linear search over the constants; any value without a match, such as 0 or 4, falls back
         * to kNormal.
         */
        public static StatusViewType fromValue(int value) {
            for (StatusViewType item : values()) {
                if (item.value == value) {
                    return item;
                }
            }

            return kNormal;
        }

        public int getValue() {
            return this.value;
        }
    }

    private ImageView statusImage;
    /**
     * Size variant, set once from attributes and read by every flag change.
     */
    private StatusViewType statusType;

    public StatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Must run before the branches below, which read statusType.
        readStyleAttributes(context, attrs);
        statusImage = new ImageView(context);
        if(statusType.equals(StatusViewType.kNormal)){
            statusImage.setBackgroundResource(R.mipmap.flag_status_offline);
        } else if(statusType.equals(StatusViewType.kSmall)){
            statusImage.setBackgroundResource(R.mipmap.flag_status_offline_small);
        } else if (statusType.equals(StatusViewType.kProfile)){
            statusImage.setBackgroundResource(R.mipmap.flag_status_offline_profile);
        }
        statusImage.setLayoutParams(new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT));
        this.addView(statusImage);
        // Adds 1dp of top padding, converted to pixels for the device density.
        this.setPadding(0,AndroidPlatformUtil.dpToPx(1.0F,context), 0, 0);
    }

    private void readStyleAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.StatusViewType);
        if (a != null) {
            // An absent attribute yields kNormal's value 1.
            int type = a.getInt(R.styleable.StatusViewType_type, StatusViewType.kNormal.getValue());
            statusType = StatusViewType.fromValue(type);
        }
        a.recycle();
    }

    /**
     * Null leaves the current flag in place; each case picks the drawable for that status in the
     * variant read at construction.
     */
    public void setData(ServicerStatus status){
        if(status == null){
            return;
        }

        switch (status){
            case kOnline:
                if(statusType.equals(StatusViewType.kNormal)){
                    statusImage.setBackgroundResource(R.mipmap.flag_status_online);
                } else if(statusType.equals(StatusViewType.kSmall)){
                    statusImage.setBackgroundResource(R.mipmap.flag_status_online_small);
                } else if (statusType.equals(StatusViewType.kProfile)){
                    statusImage.setBackgroundResource(R.mipmap.flag_status_online_profile);
                }
                break;
            case kBusy:
                if(statusType.equals(StatusViewType.kNormal)){
                    statusImage.setBackgroundResource(R.mipmap.flag_status_busy);
                } else if(statusType.equals(StatusViewType.kSmall)){
                    statusImage.setBackgroundResource(R.mipmap.flag_status_busy_small);
                } else if (statusType.equals(StatusViewType.kProfile)){
                    statusImage.setBackgroundResource(R.mipmap.flag_status_busy_profile);
                }
                break;
            // Resets to the same flag the constructor shows.
            case kOffline:
                if(statusType.equals(StatusViewType.kNormal)){
                    statusImage.setBackgroundResource(R.mipmap.flag_status_offline);
                } else if(statusType.equals(StatusViewType.kSmall)){
                    statusImage.setBackgroundResource(R.mipmap.flag_status_offline_small);
                } else if (statusType.equals(StatusViewType.kProfile)){
                    statusImage.setBackgroundResource(R.mipmap.flag_status_offline_profile);
                }
                break;
        }
    }

}
