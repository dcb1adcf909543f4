/*
 * Shows a form for writing a text entry about one student in one lesson and sending it through
 * ReportStudentViewModel. initData injects the route extras and hands the student and lesson id to
 * the view model before anything else runs. The observers then fill the avatar, status line and
 * character counter from view model values. Typing passes the text length back to the view model,
 * capped at 2000, and observeLevel returns it to the counter. Submitting closes the screen on
 * success, and the top bar's right text opens the history view.
 */
package com.obvalia.report.view

import android.text.TextUtils
import android.text.TextWatcher
import android.text.Editable
import android.view.View
import cn.cydevex.ResourcesUtils
import cn.cydevex.webimage.ImageLoaderImpl
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.obvalia.baselogic.activity.BaseBindingActivity
import com.obvalia.image.MemberInfo
import com.obvalia.report.R
import com.obvalia.report.databinding.ActivityReportStudentBinding
import com.obvalia.report.view_model.ReportStudentViewModel
import com.obvalia.talk.baseui.toast.RendavelToastUtils
import java.util.Locale

@Route(path = "/report/activity/student")
class ReportStudentActivity :
    BaseBindingActivity<ReportStudentViewModel, ActivityReportStudentBinding>() {

    private fun ActivityReportStudentBinding.onSubmitClick(view: View) {
        val content = etContent.text?.toString()
        // isEmpty treats both null and zero-length text as empty, so content!! below cannot throw.
        if (TextUtils.isEmpty(content)) {
            RendavelToastUtils.showToast(R.string.order_connect_pal_fish_tip)
            return
        }
        // The first callback runs after a successful save, showing a toast and closing the screen;
        // the second shows whatever message the view model passes back on failure.
        mViewModel.setClassTeacher(content!!, {
            RendavelToastUtils.showToast(
                R.string.order_connect_pal_fish_success
            )
            finish()
        }, {
            RendavelToastUtils.showMessage(it)
        })
    }

    private fun ActivityReportStudentBinding.onRecordsClick(view: View) {
        mViewModel.openHistory(this@ReportStudentActivity)
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_report_student
    }

    override fun initViews() {
        mBindingView.topbar.setRightText(getString(R.string.order_connect_pal_fish_records))
        mBindingView.topbar.setRightTextColor(ResourcesUtils.getColor(this, R.color.text_color_33))
    }


    @Autowired(name = "student")
    @JvmField
    var student: MemberInfo? = null

    /**
     * The default of 0 lets a missing extra fail the lessonId <= 0 check in initData.
     */
    @Autowired(name = "lesson_id")
    @JvmField
    var lessonId: Long = 0

    override fun initData(): Boolean {
        // Injection has to come first, because the checks below read the fields it fills.
        ARouter.getInstance().inject(this)
        if (student == null || lessonId <= 0) {
            return false
        }
        mViewModel.setStudent(student!!, lessonId)
        return true
    }

    override fun initObserver() {
        mViewModel.observeName(this) {
            ImageLoaderImpl.getInstance().displayCircleImage(
                it,
                mBindingView.imgAvatar,
                R.drawable.default_avatar
            )
        }
        mViewModel.observeSubtitle(this) {
            mBindingView.tvStatus.text = it
        }
        mViewModel.observeLevel(this) {
            // The counter shows the current length over the fixed cap, e.g. a level of 150 shows
            // "150 / 2000".
            mBindingView.tvCount.text = String.format(Locale.getDefault(), "%d / %d", it, 2000)
        }
    }

    override fun registerListeners() {
        mBindingView.btnSubmit.setOnClickListener {
            mBindingView.onSubmitClick(it)
        }
        mBindingView.topbar.setOnRightTextClick {
            mBindingView.onRecordsClick(it)
        }
        mBindingView.etContent.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Input is capped at 2000 characters
                if ((s?.length ?: 0) > 2000) {
                    RendavelToastUtils.showMessage("your message is too long")
                    // setText calls onTextChanged again with exactly 2000 characters, so that
                    // nested call takes the else branch; afterwards the cursor is moved to the end
                    // of the cut text.
                    mBindingView.etContent.setText(s.toString().substring(0, 2000))
                    mBindingView.etContent.setSelection(2000)
                    mViewModel.setLevel(2000)
                } else {
                    mViewModel.setLevel(s?.length ?: 0)
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
    }

    companion object
}
