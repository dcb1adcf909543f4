/*
 * A clickable text span that forwards taps to a plain View.OnClickListener and lets the caller
 * choose whether its range is underlined; SpanUtils.setClickableColor builds it over a
 * caller-given range.
 */
package com.obvalia.talk.baseservice.span;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;

public class RendaVelClickableSpan extends ClickableSpan {
    private View.OnClickListener clickListener;
    private boolean underlined = false;

    RendaVelClickableSpan(View.OnClickListener listener, boolean underlined) {
        clickListener = listener;
        this.underlined = underlined;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(@NonNull View widget) {
        // A null listener is allowed; the tap is then only reported through
        // SensorsDataAutoTrackHelper below.
        if (clickListener != null) {
            clickListener.onClick(widget);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(widget);
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        super.updateDrawState(ds);
        // Runs after the superclass has set its default link style, so this flag decides the
        // underline.
        ds.setUnderlineText(this.underlined);
    }
}
