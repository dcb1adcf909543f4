package cn.obvalia.common.advertise

import android.app.Activity
import android.content.Context
import android.view.View
import cn.obvalia.common.advertise.model.FinishClassStatusItem
import cn.obvalia.common.advertise.view.FinishClassProgressView
import com.alibaba.android.arouter.facade.annotation.Route
import com.obvalia.log.Param
import com.obvalia.talk.baseservice.service.FinishClassProgressDialogService
import com.obvalia.talk.baseui.dialog.base.RendaVelDialog
import org.json.JSONObject

/**
 * The native finish-class progress dialog: the three-step strip of FinishClassProgressView and a
 * close icon. It reads the same "enable" and "items" keys as the web progress dialog.
 */
@Route(path = "/advertise/service/class/progress")
class FinishClassProgressDialogServiceImpl : FinishClassProgressDialogService {

    override fun init(context: Context?) {

    }

    /**
     * Shows the dialog only when "enable" is true; otherwise onClose gets a Param with "pupop" =
     * false at once. The close icon dismisses the dialog and then calls onClose with an empty Param.
     */
    override fun showFinishClassProgress(activity: Activity, data: JSONObject, onClose: (Param) -> Unit) {
        if (!data.optBoolean("enable")) {
            val param = Param()
            param.put("pupop", false)
            onClose(param)
            return
        }
        val stepNodeDatas = parseStepNodes(data)
        object : RendaVelDialog(activity, R.layout.finish_class_progress) {}
                .addViewHolder(object : RendaVelDialog.Companion.ViewHolder<FinishClassProgressView>(R.id.lessonProgress) {
                    override fun onGetView(dialog: RendaVelDialog?, progressView: FinishClassProgressView) {
                        progressView.setStepNodes(stepNodeDatas)
                    }
                })
                .addViewHolder(object : RendaVelDialog.Companion.ViewHolder<View>(R.id.imgClose) {
                    override fun onGetView(dialog: RendaVelDialog?, view: View) {
                        view.setOnClickListener {
                            dialog?.dismiss(true)
                            onClose(Param())
                        }
                    }
                })
                .setWindowBackgroundP(0.7f)
                .show()
    }

    /**
     * Reads "items" as the web progress dialog does: type, status, cover and lottie of each entry,
     * in array order. A missing or empty array gives an empty list.
     */
    private fun parseStepNodes(data: JSONObject): ArrayList<FinishClassStatusItem> {
        val stepNodeDatas = ArrayList<FinishClassStatusItem>()
        val lessonArray = data.optJSONArray("items") ?: return stepNodeDatas
        for (i in 0 until lessonArray.length()) {
            val lessonModel = lessonArray.optJSONObject(i)
            stepNodeDatas.add(FinishClassStatusItem(lessonModel.optInt("type"), lessonModel.optInt("status"),
                    lessonModel.optString("cover"), lessonModel.optString("lottie")))
        }
        return stepNodeDatas
    }
}
