/*
 * Reads the reply to a Weixin or QQ login and turns it into one listener call. A failed request
 * goes to onLoginFailed. Otherwise the flags isneedbindphone, isforcebindphone and islogin are
 * read along with the code string, and the nested logininfo is saved and login type 3 recorded
 * only when islogin is true. The listener is cleared after it is told, so it hears at most one
 * result.
 */
package com.obvalia.account.tasks;

import com.obvalia.account.AccountImpl;
import com.obvalia.account.callback.OnWeixinQQLoginV2FinishedListener;
import com.obvalia.account.utils.BoreeUtils;
import com.obvalia.network.HttpTask;

import org.json.JSONObject;

class WeixinQQLoginV2Task implements HttpTask.Listener {

  private OnWeixinQQLoginV2FinishedListener listener;

  WeixinQQLoginV2Task(OnWeixinQQLoginV2FinishedListener listener) {
    this.listener = listener;
  }

  @Override
  public void onTaskFinish(HttpTask task) {
    if (!task.result.success) {
      BoreeUtils.reportFailure("WeixinQQLoginV2Task_onTaskFinish", task);
      if (null != listener) {
        listener.onLoginFailed(task.result.errorCode, task.result.getErrorMessage());
        this.listener = null;
      }
      return;
    }

    JSONObject result = task.result.data;
    // All three flags default to false and errMsg to an empty string, and these defaults are what
    // the listener sees when the reply carried no data.
    boolean needBindPhone = false,
        isForceBindPhone = false,
        isLogin = false;
    String errMsg = "";
    if (null != result) {
      needBindPhone = result.optBoolean("isneedbindphone", false);
      isForceBindPhone = result.optBoolean("isforcebindphone", false);
      isLogin = result.optBoolean("islogin", false);
      errMsg = result.optString("code");
    }

    // Not logged in yet: report the code and binding requirements only
    if (!isLogin) {
      if (null != listener) {
        listener.onLoginResult(false, errMsg, needBindPhone, isForceBindPhone);
        this.listener = null;
      }
      return;
    }

    // When hasMid rejects logininfo, nothing is saved and the listener is told the login did not
    // complete.
    JSONObject json = result.optJSONObject("logininfo");
    if (AccountUtil.hasMid(json)) {
      AccountUtil.saveLoginInfo(json);
      AccountImpl.instance().saveLastLoginType(3);
      if (null != listener) {
        // errMsg is dropped on success.
        listener.onLoginResult(true, null, needBindPhone, isForceBindPhone);
      }
    } else if (null != listener) {
      listener.onLoginResult(false, errMsg, needBindPhone, isForceBindPhone);
    }
    this.listener = null;
  }
}
