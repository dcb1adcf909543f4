/*
 * Runs a Looper on its own thread and passes each message to the subclass's handleMessage2 on that
 * thread. Messages enqueued before run() builds the Handler are held in a list and replayed in
 * order. The replay happens under the same lock that publishes the handler, so no message is lost
 * or reordered during the switch. After quit, enqueued messages are dropped.
 */
package com.obvalia.utils;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;

public abstract class MessageThread extends Thread {
	@SuppressLint("HandlerLeak")
	private class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			handleMessage2(msg);
		}
	}

	public MessageThread() {
	}

	protected abstract void handleMessage2(Message msg);

	public void quit() {
		if (looper != null) {
			looper.quit();
			looper = null;
			handler = null;
		}
	}

	public void enqueue(Message msg) {
		Handler h = handler;
		if (h == null) {
			synchronized (this) {
				h = handler;
				if (h == null) {
					if (pendingMessages != null) {
						pendingMessages.add(msg);
					}
					return;
				}
			}
		}

		h.sendMessage(msg);
	}

	public void run() {
		LogEx.verbose("enter");
		Looper.prepare();
		looper = Looper.myLooper();
		Handler newHandler = new MyHandler();
		synchronized (this) {
			for (Message msg : pendingMessages) {
				newHandler.sendMessage(msg);
			}
			handler = newHandler;
			pendingMessages = null;
		}
		Looper.loop();
		LogEx.verbose("exit");
	}

	private Looper looper;
	private Handler handler;
	private ArrayList<Message> pendingMessages = new ArrayList<>();
}
