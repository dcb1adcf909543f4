/*
 * Callback told that the message with the given local id has changed.
 */
package cn.weldalor.im.chat;

public interface OnMessageUpdateListener {
	public void onMessageUpdate(long _localID);
}
