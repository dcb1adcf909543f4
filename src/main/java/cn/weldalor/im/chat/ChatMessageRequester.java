/*
 * Pulls unread messages from the server page by page through /im/sync_msgs, collecting them until
 * the server reports no more. It then hands them to the listener in reversed order, together with
 * the highest msgid seen and the server's max_record_msgid. Group-delete notices are applied to
 * local storage at once instead of being collected. Only one request runs at a time; a start()
 * during a run sets a flag, and one fresh sync follows when the current run finishes. Each
 * response's ext part also refreshes group and member data.
 */
package cn.weldalor.im.chat;

import cn.weldalor.im.chat.group.GroupManager;
import cn.weldalor.im.db.TableChatMessage;
import cn.weldalor.im.util.ImServerHelper;

import com.obvalia.account.AccountImpl;
import com.obvalia.image.MemberInfo;
import com.obvalia.network.HttpEngine;
import com.obvalia.network.HttpTask;
import com.obvalia.utils.ContextUtil;
import com.obvalia.utils.LogEx;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatMessageRequester {
	public interface OnRequestFinishListener {
		/**
		 * maxMsgId is the largest msgid seen; messages come in reverse of received order;
		 * maxLocalId is the response's max_record_msgid.
		 */
		void onRequestFinish(long maxMsgId, Collection<ChatMessage> messages, long maxLocalId);
	}

	private OnRequestFinishListener mListener;

	private ArrayList<ChatMessage> mMessages = new ArrayList<>();
	private long mMaxMsgId;
	private HttpTask mCurrTask;
	/**
	 * Set when start() arrives while a request is running, so only one follow-up sync is queued
	 * however many calls come in.
	 */
	private boolean mIsWaitingRequest;

	public ChatMessageRequester(OnRequestFinishListener _listener) {
		mListener = _listener;
	}

	/**
	 * The notice's content is JSON naming the target msgid and chat type. A loaded chat deletes
	 * through its own method so memory and storage stay in step; otherwise the row is removed from
	 * the table directly. Any exception is only logged.
	 */
	private void deleteMessage(ChatMessage _msg) {
		LogEx.debug("yyyy:del message start================");
		String content = _msg.getContent();
		try {
			JSONObject j = new JSONObject(content);
			long msgId = j.optLong("msgid");
			ChatType type = ChatType.fromValue(j.optInt("ctype"));
			String tableName = type.getTableName();
			LogEx.debug("yyyy:del message msgId:" + msgId + " chatid:"
					+ _msg.getId() + " tablename:" + tableName);
			TableChatMessage.Entry entry = TableChatMessage.queryMessage(
					ContextUtil.getContext(), tableName, msgId, _msg.getId());
			if (entry != null) {
				ChatMessage mesg = new ChatMessage(type, entry.id).setChatId(entry.chatId)
						.setMessageId(entry.messageId);
				Chat chat = ChatManager.getInstance().findChat(mesg);
				if (chat != null) {
					LogEx.debug("yyyy:del message 内存删除");
					chat.deleteMessage(chat.findMessageById(mesg.getMessageId()));
				} else {
					LogEx.debug("yyyy:del message 直接数据库删除");
					TableChatMessage.deleteBySenderAndChat(
							ContextUtil.getContext(), tableName,
							mesg.getMessageId(), mesg.getId());
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		LogEx.debug("yyyy:del message end===================");
	}

	private void requestSync(long _bmsgid, long _emsgid) {
		JSONObject param = new JSONObject();
		try {
			param.put("max_msgid", ChatManager.getInstance().getMaxMsgId());
			param.put("bmsgid", _bmsgid);
			param.put("emsgid", _emsgid);
			// beenget tells the server how many messages this run has already collected; it is 0
			// on the first page.
			param.put("beenget", mMessages.size());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		mCurrTask = ImServerHelper.getInstance().post("/im/sync_msgs", param, new HttpTask.Listener() {

			@Override
			public void onTaskFinish(HttpTask task) {
				// Cleared before handling the result because handling may start the next page and
				// assign a new task here.
				mCurrTask = null;
				handleResult(task.result);
			}
		});
	}

	private void finish(boolean _succ, long maxLocalId) {
		LogEx.info("succ: " + _succ + ", mIsWaitingRequest: " + mIsWaitingRequest);

		// Nothing is reported on failure, or when no message id was ever seen and no message was
		// collected.
		if (_succ && (mMaxMsgId > 0
				|| !mMessages.isEmpty())) {
			ArrayList<ChatMessage> msgList = new ArrayList<>(mMessages);
			Collections.reverse(msgList);
			if (mListener != null) {
				mListener.onRequestFinish(mMaxMsgId, msgList, maxLocalId);
			}
		}

		// Cleared on success and failure alike, so the next run's beenget starts at 0.
		mMessages.clear();

		if (mIsWaitingRequest) {
			mIsWaitingRequest = false;
			// A queued start() becomes a fresh sync from the first page.
			requestSync(0, 0);
		}
	}

	private void handleResult(HttpEngine.Result _result) {
		if (_result.success) {
			JSONObject ent = _result.data.optJSONObject("ent");
			if (ent != null) {
				JSONArray jsonArray = ent.optJSONArray("msgs");
				if (jsonArray != null) {
					handleMessages(jsonArray);
				}

				if (ent.optBoolean("more")) {
					// The next page is bounded by the bmsgid and emsgid from this response, and
					// messages keep piling up in mMessages.
					requestSync(ent.optLong("bmsgid"), ent.optLong("emsgid"));
				} else {
					finish(true, ent.optLong("max_record_msgid"));
				}
			} else {
				// A response without ent counts as a failure, yet its ext part below is still
				// applied.
				finish(false, 0);
			}

			JSONObject ext = _result.data.optJSONObject("ext");
			if (ext != null) {
				JSONArray jsonArray = ext.optJSONArray("groups");
				JSONObject object;

				if (jsonArray != null) {
					for (int i = 0; i < jsonArray.length(); ++i) {
						object = jsonArray.optJSONObject(i);
						if (null != object) {
							GroupManager.getInstance().updateGroup(object);
						}
					}
				}

				jsonArray = ext.optJSONArray("users");
				if (jsonArray != null) {
					for (int i = 0; i < jsonArray.length(); ++i) {
						object = jsonArray.optJSONObject(i);
						if (null != object) {
							MemberInfo memberInfo = new MemberInfo().fromJson(object);
							MemberInfoManager.getInstance().updateMemberInfo(memberInfo, true);
						}
					}
				}
			}

		} else {
			finish(false, 0);
		}
	}

	private void handleMessages(JSONArray _jsonArray) {
		for (int i = 0; i < _jsonArray.length(); ++i) {
			JSONObject j = _jsonArray.optJSONObject(i);
			if (j != null) {
				// The max is taken before parsing, so msgids of delete notices and of entries that
				// fail to parse still count.
				mMaxMsgId = Math.max(mMaxMsgId, j.optLong("msgid"));

				ChatMessage msg = ChatMessage.parse(j);
				if (msg != null) {
					// Delete notices never reach the listener.
					if (msg.getMessageType() == ChatMessageType.kGroupDelMessage) {
						deleteMessage(msg);
					} else {
						mMessages.add(msg);
					}
				}
			}
		}
	}

	public void cancel() {
		if (mCurrTask != null) {
			mCurrTask.cancel();
			mCurrTask = null;
		}

		// Dropping the listener means a result that is already underway is not delivered.
		mListener = null;
	}

	public void start() {
		LogEx.info("mIsWaitingRequest: " + mIsWaitingRequest);

		// Does nothing when no user is logged in.
		if (AccountImpl.getCurrentInstance().getUserId() <= 0) {
			return;
		}

		if (mIsWaitingRequest) {
			return;
		}

		if (mCurrTask != null) {
			mIsWaitingRequest = true;
			return;
		}

		requestSync(0, 0);
	}
}
