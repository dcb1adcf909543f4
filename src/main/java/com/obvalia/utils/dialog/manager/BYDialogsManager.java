/*
 * Keeps one process-wide, thread-safe queue of dialog wrappers. Each showNextDialog call removes
 * the head and builds its dialog through the wrapper's builder. Nothing here adds to the queue or
 * shows a dialog on its own, so each dialog appears only when a caller asks for the next one.
 */
package com.obvalia.utils.dialog.manager;

import com.obvalia.utils.dialog.BYBaseDialog;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 统一弹窗管理器，从等待队列中依次取出弹窗并弹出
 */
public class BYDialogsManager {
    private ConcurrentLinkedQueue<BYDialogWrapper> dialogQueue = new ConcurrentLinkedQueue<>();

    /**
     * The holder class is loaded, and the single instance created, only on the first getInstance
     * call; class initialization guarantees that creation happens once.
     */
    private static class DialogHolder {
        private static BYDialogsManager instance = new BYDialogsManager();
    }

    public static BYDialogsManager getInstance() {
        return DialogHolder.instance;
    }

    private BYDialogsManager() {
    }

    private synchronized void pollAndShow() {
        BYDialogWrapper dialogWrapper = dialogQueue.poll();
        // An empty queue makes the call a no-op.
        if (dialogWrapper == null) {
            return;
        }

        BYBaseDialog.BaseBuilder builder = dialogWrapper.getBuilder();
        // A wrapper without a builder is dropped without showing anything, and the next call moves
        // on to the following entry.
        if (builder != null) {
            builder.build();
        }
    }

    /**
     * 弹出队列中的下一个弹窗
     */
    public synchronized void showNextDialog() {
        pollAndShow();
    }

}
