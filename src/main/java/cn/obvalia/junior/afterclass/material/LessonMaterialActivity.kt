/*
 * A routed screen that lists a lesson's audio material. initData reads the course_ware_id extra.
 * initViews requests the material through LessonMaterialOperation and, on success, fills a
 * textbook section and a workbook section, adding one LessonMaterialVoicePlayView per audio.
 * initViews uses the lateinit views, so getViews must have assigned them first. A failed request
 * only shows a long toast with the error detail.
 */
package cn.obvalia.junior.afterclass.material

import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import cn.cydevex.ResourcesUtils
import cn.obvalia.junior.afterclass.R
import com.alibaba.android.arouter.facade.annotation.Route
import com.obvalia.baselogic.activity.BaseBindingActivity
import com.obvalia.talk.baseservice.viewmodel.RendaVelViewModel
import com.obvalia.talk.baseui.toast.RendavelToastUtils
import java.util.Locale

@Route(path = "/junior_afterclass/material/lesson")
class LessonMaterialActivity : BaseBindingActivity<RendaVelViewModel, ViewDataBinding>() {

    /**
     * 0 when the extra is missing; it is passed unchanged to the request.
     */
    private var courseWareId: Long = 0
    private lateinit var rlworkbookcontainer: RelativeLayout
    private lateinit var textbookMaterialTitle: TextView
    private lateinit var llTextbookMaterialAudioContainer: LinearLayout
    private lateinit var workbookMaterialTitle: TextView
    private lateinit var llWorkbookMaterialAudioContainer: LinearLayout

    override fun getLayoutResId(): Int {
        return R.layout.activity_lesson_material
    }

    override fun getViews() {
        rlworkbookcontainer = findViewById(R.id.rl_workbook_container)
        textbookMaterialTitle = findViewById(R.id.textbook_material_title)
        llTextbookMaterialAudioContainer = findViewById(R.id.ll_textbook_material_audio_container)
        workbookMaterialTitle = findViewById(R.id.workbook_material_title)
        llWorkbookMaterialAudioContainer = findViewById(R.id.ll_workbook_material_audio_container)
        val textbookMaterialContainer =  findViewById<RelativeLayout>(R.id.rl_textbook_material_container)
        val workBookMaterialContainer = findViewById<RelativeLayout>(R.id.rl_workbook_material_container)
    }

    override fun initData(): Boolean {
        courseWareId = intent.getLongExtra("course_ware_id", 0)
        return true
    }

    override fun registerListeners() {
    }


    override fun initViews() {
        LessonMaterialOperation.getLessonMaterialInformation(this, courseWareId, object :
            LessonMaterialOperation.OnGetLessonMaterialInformation {
            // A null information leaves every view untouched, so both sections keep their layout
            // defaults.
            override fun onSuccess(information: LessonMaterialInformation?) {
                information?.apply {
                    // For example, name "Book A" and page "12" give "Book A : 12". This title is
                    // set even when the textbook audio list is empty.
                    textbookMaterialTitle.text = String.format(Locale.getDefault(),"%s : %s",information.textbookName, information.textbookPage)
                    val textbookAudios = information.textbookAudios
                    // Audios are added in list order. Each view fills the width, wraps its height
                    // and sits below the one before by the space_10 dimension.
                    textbookAudios.forEachIndexed { _, lessonMaterialAudio ->
                        run {
                            val materialView = LessonMaterialVoicePlayView(this@LessonMaterialActivity)
                            val midParam =
                                LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT
                                )
                            // getDimension gives a float pixel value, and toInt truncates it; for
                            // example, 26.25 becomes 26.
                            midParam.topMargin = ResourcesUtils.getDimension(
                                this@LessonMaterialActivity,
                                R.dimen.space_10
                            ).toInt()
                            materialView.bind(lessonMaterialAudio.audioTitle, lessonMaterialAudio.audioUrl)
                            llTextbookMaterialAudioContainer.addView(materialView,midParam)
                        }
                    }
                    // The workbook section is shown only when it has audios. With an empty list it
                    // is hidden even if a name and page came back.
                    if (information.workbookAudios.size > 0) {
                        rlworkbookcontainer.visibility = View.VISIBLE
                        workbookMaterialTitle.text = String.format(Locale.getDefault(),"%s : %s",information.workbookName, information.workbookPage)
                        val workbookAudios = information.workbookAudios
                        workbookAudios.forEachIndexed { _, lessonMaterialAudio ->
                            run {
                                // This is built the same way as the textbook views above, but each
                                // view is added to the workbook container.
                                val materialView = LessonMaterialVoicePlayView(this@LessonMaterialActivity)
                                val midParam =
                                    LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.MATCH_PARENT,
                                        LinearLayout.LayoutParams.WRAP_CONTENT
                                    )
                                midParam.topMargin = ResourcesUtils.getDimension(
                                    this@LessonMaterialActivity,
                                    R.dimen.space_10
                                ).toInt()
                                materialView.bind(lessonMaterialAudio.audioTitle, lessonMaterialAudio.audioUrl)
                                llWorkbookMaterialAudioContainer.addView(materialView,midParam)
                            }
                    }
                    } else {
                        rlworkbookcontainer.visibility = View.GONE
                    }
                }
            }

            override fun onFailure(detail: String?) {
                // detail is nullable and is passed straight to the toast.
                RendavelToastUtils.instance.showLongToast(detail)
            }
        })
    }

}
