/*
 * A TextView that claims a touch only when a clickable span handled it, so touches on plain text
 * go on to parent views. LocalLinkMovementMethod, when set as the movement method, maps DOWN, UP
 * and CANCEL to a text offset; on a ClickableSpan it highlights the span on DOWN, clicks it on UP,
 * clears it on CANCEL and sets the view's consumed flag. onTouchEvent resets that flag before each
 * event and returns it instead of the framework's result.
 */
package cn.cydevex.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.Touch;
import android.util.AttributeSet;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

public class TextViewFixTouchConsume extends TextView {

    /**
     * Written by LocalLinkMovementMethod during super.onTouchEvent and read right after it.
     */
    boolean consumed;

    @Override
    public boolean hasFocusable() {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        consumed = false;
        super.onTouchEvent(event);
        return consumed;
    }

    protected TextViewFixTouchConsume() {
        super(null);
    }

    public TextViewFixTouchConsume(Context context) {
        super(context);
    }

    public TextViewFixTouchConsume(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static class LocalLinkMovementMethod extends LinkMovementMethod {
        private int pressedSpanStart;
        private int pressedSpanEnd;
        private BackgroundColorSpan pressedSpan;

        /**
         * Removes the highlight span and resets the pressed range so later touches start clean.
         */
        private void clearPressedSpan(Spannable buffer) {
            // start < end only while a span is marked pressed. Clearing removes the highlight
            // span from the buffer.
            if (pressedSpanStart < pressedSpanEnd) {
                if (pressedSpan != null) {
                    buffer.removeSpan(pressedSpan);
                    pressedSpan = null;
                }
                pressedSpanStart = 0;
                pressedSpanEnd = 0;
            }
        }

        /**
         * Only DOWN, UP and CANCEL are mapped to text; MOVE goes straight to Touch. Touch
         * coordinates become layout coordinates by removing padding and adding scroll. Example: x
         * 120, total left padding 20, scrollX 0 gives 100, which picks the character offset on the
         * line under the touch.
         */
        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            int action = event.getAction();

            if (action == MotionEvent.ACTION_UP
                    || action == MotionEvent.ACTION_DOWN
                    || action == MotionEvent.ACTION_CANCEL) {
                int x = (int) event.getX();
                int y = (int) event.getY();

                x -= widget.getTotalPaddingLeft();
                y -= widget.getTotalPaddingTop();

                x += widget.getScrollX();
                y += widget.getScrollY();

                Layout layout = widget.getLayout();
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);

                ClickableSpan[] links = buffer.getSpans(off, off,
                        ClickableSpan.class);

                if (links.length != 0) {
                    pressedSpanStart = buffer.getSpanStart(links[0]);
                    pressedSpanEnd = buffer.getSpanEnd(links[0]);
                    // getSpans(off, off) can return a span that ends exactly at off, as when
                    // touching just past its last character; this check leaves such a span
                    // unpressed. Example: span 5..10 and off 10 falls through to clearPressedSpan.
                    if (off < pressedSpanEnd) {
                        if (action == MotionEvent.ACTION_UP) {
                            links[0].onClick(widget);
                            this.clearPressedSpan(buffer);
                        } else if (action == MotionEvent.ACTION_DOWN) {

                            pressedSpan = new BackgroundColorSpan(Color.parseColor("#d6f0fa"));
                            buffer.setSpan(pressedSpan, pressedSpanStart,
                                    pressedSpanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        } else {
                            clearPressedSpan(buffer);
                        }
                        // Only a touch inside a link sets the flag, which makes
                        // TextViewFixTouchConsume return true for this event.
                        if (widget instanceof TextViewFixTouchConsume) ((TextViewFixTouchConsume) widget).consumed = true;

                        return true;
                    }
                }

                // A touch that misses every link drops any highlight left from an earlier DOWN.
                clearPressedSpan(buffer);
            }

            return Touch.onTouchEvent(widget, buffer, event);
        }
    }
}
