/*
 * Reports a notification click to the IM server. ReportPram carries the callback parameter and the
 * push vendor, canReport decides whether a report applies, and reportClick posts the JSON body to
 * the vendor's click path.
 */
package cn.weldalor.push.distribute;

import android.text.TextUtils;

import cn.weldalor.im.util.ImServerHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推送消息点击结果上报
 */
public class PushReportUtil {

    public static class ReportPram {
        public String callBackParam;
        public String vendor;

        public JSONObject toJson() {
            JSONObject json = new JSONObject();
            try {
                json.put("call_back_param", callBackParam);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return json;
        }

        public String getClickPath() {
            String path;
            // An empty vendor maps to the xpns path, and "huawei" maps to
            // "/imapi/push/response/hms/click".
            if (TextUtils.isEmpty(vendor)) {
                path = "/imapi/push/response/xpns/click";
            } else {
                // This rewrites the vendor field, so canReport must run before getClickPath, as it
                // does in reportClick. Afterwards the vendor is "hms", which canReport rejects.
                if ("huawei".equals(vendor)) {
                    vendor = "hms";
                }
                path = "/imapi/push/response/" + vendor + "/click";
            }
            return path;
        }

        public boolean canReport() {
            if (TextUtils.isEmpty(vendor) || "huawei".equals(vendor) || "vivo".equals(vendor) ||
                    "oppo".equals(vendor) || "xiaomi".equals(vendor)) {
                if (TextUtils.isEmpty(callBackParam)) {
                    return false;
                } else {
                    return true;
                }
            } else {
                return false;
            }
        }
    }

    public static void reportClick(ReportPram report) {
        if (!report.canReport()) {
            return;
        }
        ImServerHelper.getInstance().post(report.getClickPath(), report.toJson(), null);
    }
}
