package cn.obvalia.junior.afterclass.material

import android.content.Context
import com.obvalia.talk.baseservice.query.HttpTaskBuilder

/**
 * The textbook and workbook of a lesson's courseware (names, pages and audios).
 */
object LessonMaterialOperation {

    interface OnGetLessonMaterialInformation {
        fun onSuccess(information: LessonMaterialInformation?)

        fun onFailure(detail: String?)
    }

    /** Reads the material of courseware {@code courseWareId} from the reply's "ent". */
    fun getLessonMaterialInformation(context: Context?, courseWareId: Long, listener: OnGetLessonMaterialInformation?) {
        HttpTaskBuilder("/ugc/curriculum/courseware/material/get")
            .putParam("coursewareid", courseWareId)
            .setLifecycleOwner(HttpTaskBuilder.toLifecycleOwner(context))
            .setListener { task ->
                if (task.result.success) {
                    listener?.onSuccess(task.result.data?.optJSONObject("ent")?.let {
                        LessonMaterialInformation.fromJson(it)
                    })
                } else {
                    listener?.onFailure(task.result.errorMessage)
                }
            }
            .build()
    }
}
