package cn.weldalor.im.chat;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Makes ids that are unique within this install and increase over time: milliseconds since the
 * epoch times 1000 plus a counter, never repeating even within one millisecond. Used for messages
 * not yet acknowledged by the server and for request numbers.
 */
public class LocalIdCreator {

    private static final LocalIdCreator INSTANCE = new LocalIdCreator();

    private final AtomicLong last = new AtomicLong();

    private LocalIdCreator() {
    }

    public static LocalIdCreator getInstance() {
        return INSTANCE;
    }

    public static LocalIdCreator instance() {
        return INSTANCE;
    }

    public long nextId() {
        long candidate = System.currentTimeMillis() * 1000;
        while (true) {
            long previous = last.get();
            long next = Math.max(candidate, previous + 1);
            if (last.compareAndSet(previous, next)) {
                return next;
            }
        }
    }

    public long generateId() {
        return nextId();
    }

    public long createLocalId() {
        return nextId();
    }

    public long generate() {
        return nextId();
    }
}
