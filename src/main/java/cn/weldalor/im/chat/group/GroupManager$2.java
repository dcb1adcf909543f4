package cn.weldalor.im.chat.group;

import cn.weldalor.im.base.ClassRankInfo;

import com.obvalia.network.HttpEngine;
import com.obvalia.network.HttpTask;

import org.json.JSONObject;

/**
 * Rank info callback. The listener is called only on success with an "info" object inside "ent",
 * so it gets no call on failure or missing data.
 */
class GroupManager$2 implements HttpTask.Listener {
    GroupManager.GetRankInfoListener listener;

    @Override
    public void onTaskFinish(HttpTask task) {
        HttpEngine.Result result = task.result;
        if (result.success) {
            JSONObject ent = result.data.optJSONObject("ent");
            if (ent != null) {
                JSONObject info = ent.optJSONObject("info");
                if (info != null) {
                    ClassRankInfo rankInfo = new ClassRankInfo();
                    rankInfo.parseJson(info);

                    if (listener != null) {
                        listener.onRankInfo(rankInfo);
                    }
                }
            }
        }
    }
}
