/*
 * Logs in with an area code, a phone number and a password. The constructor can hash the password
 * with md5Short first. start() posts area, phone, pw and cate to the login endpoint and keeps the
 * returned HttpTask, which callers can reach through getHttpTask. When the reply has a mid,
 * onTaskFinish saves the login info with the stored password, records login type 1, hands the
 * reply to the callback and then clears it.
 */
package com.obvalia.account.tasks;

import com.obvalia.account.AccountImpl;
import com.obvalia.account.AccountUrlSuffix;
import com.obvalia.account.callback.AccountTaskCallbackExpanded;
import com.obvalia.account.utils.BoreeUtils;
import com.obvalia.network.HttpTask;
import com.obvalia.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

class UserLoginTask implements HttpTask.Listener {
    String area;
    String phone;
    /**
     * Holds the hashed form when isMD5 was true, and this is the value that is both sent and
     * saved.
     */
    String password;
    HttpTask task;
    /**
     * Never set in this class, so 0 is sent unless other code assigns it before start().
     */
    int cate;
    AccountTaskCallbackExpanded callback;

    public UserLoginTask(String areaCode, String phone, String password, boolean isMD5, AccountTaskCallbackExpanded callback) {
        this.area = areaCode;
        this.phone = phone;
        this.password = isMD5 ? StringUtil.md5Short(password) : password;
        this.callback = callback;
    }

    public void start() {
        JSONObject json = new JSONObject();
        try {
            // With a null phone the body stays empty, but the request is still posted.
            if (null != this.phone) {
                json.put("area", this.area);
                json.put("phone", this.phone);
                json.put("pw", this.password);
                json.put("cate", this.cate);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        task = AccountImpl.httpEngine().post(AccountUrlSuffix.kLogin.getPath(), json, this);
    }

    public HttpTask getHttpTask() {
        return task;
    }

    @Override
    public void onTaskFinish(HttpTask task) {
        if (task.result.success) {
            JSONObject json = task.result.data;
            if (AccountUtil.hasMid(json)) {
                AccountUtil.saveLoginInfoWithPassword(json, password);
                AccountImpl.instance().saveLastLoginType(1);
                if (null != callback) {
                    callback.onResult(true, 0, null, json);
                }
            } else {
                if (null != callback) {
                    callback.onResult(false, 0, "解析数据失败",
                            new JSONObject());
                }
            }
        } else {
            BoreeUtils.reportFailure("UserLoginTask_onTaskFinish", task);
            if (null != callback) {
                callback.onResult(false, task.result.errorCode, task.result.getErrorMessage(),
                        new JSONObject());
            }
        }

        callback = null;
    }
}
