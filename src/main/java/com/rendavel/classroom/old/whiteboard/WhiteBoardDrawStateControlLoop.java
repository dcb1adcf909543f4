package com.rendavel.classroom.old.whiteboard;

import android.os.Handler;
import android.os.Looper;

import com.obvalia.baselogic.whiteboard.model.InnerContent;

import java.util.ArrayDeque;

/**
 * Sends the white board's state changes to the room in order, at most one every INTERVAL_MS, so a
 * burst of changes (page flips, strokes) does not flood the room; the latest page change replaces
 * a page change still waiting.
 */
public class WhiteBoardDrawStateControlLoop {
    public static final long INTERVAL_MS = 200L;

    public interface Sender {
        void send(WhiteBoardDrawStateToSend state);
    }

    /**
     * One change of the white board: cleared or not, the lines drawn (JSON), their colour and
     * author, and the content shown of a course ware.
     */
    public static class WhiteBoardDrawStateToSend {
        public enum DrawStateChangeType {
            kChangeUrl,
            kDrawLines,
            kClear
        }

        public final boolean clear;
        public final String lines;
        public final Integer color;
        public final Long userId;
        public final InnerContent content;
        public final long courseWareId;
        public final DrawStateChangeType type;

        public WhiteBoardDrawStateToSend(boolean clear, String lines, Integer color, Long userId, InnerContent content,
                                         long courseWareId, DrawStateChangeType type) {
            this.clear = clear;
            this.lines = lines;
            this.color = color;
            this.userId = userId;
            this.content = content;
            this.courseWareId = courseWareId;
            this.type = type;
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ArrayDeque<WhiteBoardDrawStateToSend> queue = new ArrayDeque<>();
    private final Sender sender;
    private boolean running;

    public WhiteBoardDrawStateControlLoop(Sender sender) {
        this.sender = sender;
    }

    public void post(WhiteBoardDrawStateToSend state) {
        if (state.type == WhiteBoardDrawStateToSend.DrawStateChangeType.kChangeUrl) {
            queue.removeIf(s -> s.type == WhiteBoardDrawStateToSend.DrawStateChangeType.kChangeUrl);
        }
        queue.add(state);
        if (!running) {
            running = true;
            handler.post(this::sendNext);
        }
    }

    private void sendNext() {
        WhiteBoardDrawStateToSend state = queue.poll();
        if (state == null) {
            running = false;
            return;
        }
        sender.send(state);
        handler.postDelayed(this::sendNext, INTERVAL_MS);
    }

    public void stop() {
        handler.removeCallbacksAndMessages(null);
        queue.clear();
        running = false;
    }
}
