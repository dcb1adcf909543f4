/*
 * A clickable span that stores the matched text and whether it was found as a URL or a phone
 * number, and passes both to a RendaVelSpanClickListener on tap. It is drawn without an underline.
 * SpanUtils creates one for each match when it turns URLs or phones in text into links.
 */
package com.obvalia.talk.baseservice.span;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;

public class RendaVelSpan extends ClickableSpan {
    private String text;
    private RendaVelSpanClickListener clickListener;
    private SpanUtils.SpanContentType contentType;

    @Override
    @SensorsDataInstrumented
    public void onClick(@NonNull View widget) {
        // Tap tracking below still runs when no listener was given.
        if (clickListener != null) {
            clickListener.onSpanClick(widget, contentType, text);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(widget);
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        super.updateDrawState(ds);
        // Only the underline is turned off; SpanUtils gives the matched text its color through a
        // separate ForegroundColorSpan.
        ds.setUnderlineText(false);
    }

    private RendaVelSpan() {
    }

    RendaVelSpan(String text, SpanUtils.SpanContentType type, @NonNull RendaVelSpanClickListener listener) {
        this();
        this.text = text;
        clickListener = listener;
        this.contentType = type;
    }

    public interface RendaVelSpanClickListener {
        void onSpanClick(View widget, SpanUtils.SpanContentType contentType, String text);
    }
}
