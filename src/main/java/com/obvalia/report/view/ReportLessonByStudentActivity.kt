/*
 * Gathers a student's lesson report: an issue type picked from a drop-down list, detail text, and
 * up to a grid of photos. The view model drives it. initData hands it the current user, teacher,
 * lesson and section ids. onCreate asks it to load the issue types, and the two observers push the
 * loaded list into the adapter and the chosen type's text into textType. A list click goes to
 * selectIssueType, which comes back through the description observer and closes the list. Photos
 * arrive through a picture event. Confirm validates the type and detail, then submits with a
 * progress HUD shown until either callback.
 */
package com.obvalia.report.view

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View

import cn.cydevex.ResourcesUtils
import cn.cydevex.ui.widget.XCProgressHUD
import cn.obvalia.picture.operation.InnerPhotoOperation
import cn.obvalia.picture.utils.InnerPhotoThumbnailEditAdapter

import com.obvalia.account.AccountImpl
import com.obvalia.baselogic.activity.BaseBindingActivity
import com.obvalia.baselogic.utils.WordLengthInputFilter
import com.obvalia.report.R
import com.obvalia.report.databinding.ActivityReportLessonByStudentBinding
import com.obvalia.report.model.ReportLessonIssueType
import com.obvalia.report.view_model.ReportLessonByStudentViewModel
import com.obvalia.talk.baseservice.picture.EventTypePicture
import com.obvalia.talk.baseui.toast.RendavelToastUtils
import com.obvalia.utils.Event
import com.obvalia.utils.FormatUtils

import java.util.Locale

@Suppress("DEPRECATION")
class ReportLessonByStudentActivity :
    BaseBindingActivity<ReportLessonByStudentViewModel, ActivityReportLessonByStudentBinding>() {

    companion object

    /**
     * Created in initViews. The picture event adds to it and confirm reads its photos, so both
     * stay no-ops if it is still null.
     */
    private var photoAdapter: InnerPhotoThumbnailEditAdapter? = null

    override fun getLayoutResId(): Int {
        return R.layout.activity_report_lesson_by_student
    }

    override fun initData(): Boolean {
        // Any missing extra becomes 0 and is passed on to the view model as 0.
        mViewModel.setReportIds(
            AccountImpl.getCurrentInstance().userId,
            intent.getLongExtra("teacher_id", 0),
            intent.getLongExtra("lesson_id", 0),
            intent.getLongExtra("section_id", 0)
        )
        return true
    }

    private fun onIssueTypesLoaded(data: ArrayList<ReportLessonIssueType>?) {
        // A null list is replaced by an empty one, so the drop-down shows no rows instead of
        // failing.
        mBindingView.listTypes.adapter = ReportLessonIssueTypeAdapter(this, data ?: arrayListOf())
    }

    /**
     * Puts the drop-down back in its collapsed state, the same state the collapse branch of
     * onClick sets, and shows the chosen type.
     */
    private fun onIssueTypeSelected(type: String?) {
        mBindingView.listTypes.visibility = View.GONE
        mBindingView.textType.setCompoundDrawablesWithIntrinsicBounds(
            0,
            0,
            R.drawable.base_nav_arrow_down,
            0
        )
        mBindingView.textType.text = type
    }

    override fun initObserver() {
        mViewModel.observeIssueTypes(this) {
            onIssueTypesLoaded(it)
        }

        mViewModel.observeDescription(this) {
            onIssueTypeSelected(it)
        }
    }

    @Suppress("DEPRECATION")
    override fun initViews() {

        // The detail limit is applied by WordLengthInputFilter with 100 as its argument.
        mBindingView.editDetail.filters = arrayOf<InputFilter>(WordLengthInputFilter(100))
        photoAdapter = InnerPhotoThumbnailEditAdapter(this, null, 6)
        // One spacing value is used for both row and column gaps in the three-column grid.
        val photoGapWidth = ResourcesUtils.getDimension(this, R.dimen.space_2).toInt()
        mBindingView.gridPhotos.numColumns = 3
        mBindingView.gridPhotos.horizontalSpacing = photoGapWidth
        mBindingView.gridPhotos.verticalSpacing = photoGapWidth
        mBindingView.gridPhotos.adapter = photoAdapter


    }

    @Suppress("DEPRECATION")
    fun onClick(view: View?) {
        // A null view maps to id 0, which matches no branch, so nothing happens.
        when (view?.id ?: 0) {
            R.id.text_type -> {
                // Toggles the drop-down. The arrow points down when collapsed and up when open.
                if (mBindingView.listTypes.visibility == View.VISIBLE) {
                    mBindingView.listTypes.visibility = View.GONE
                    mBindingView.textType.setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        0,
                        R.drawable.base_nav_arrow_down,
                        0
                    )
                } else {
                    mBindingView.listTypes.visibility = View.VISIBLE
                    mBindingView.textType.setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        0,
                        R.drawable.base_nav_arrow_up,
                        0
                    )
                }
            }
            R.id.btn_confirm -> {
                // textType gets text only through onIssueTypeSelected, so empty here means no type
                // has been chosen yet.
                if (TextUtils.isEmpty(mBindingView.textType.text)) {
                    RendavelToastUtils.showLongToastRes(R.string.report_lesson_by_student_type_hint)
                    return
                }
                // The detail must hold at least five words
                if (TextUtils.isEmpty(mBindingView.editDetail.text) || FormatUtils.getWordCount(mBindingView.editDetail.text) < 5) {
                    RendavelToastUtils.showLongToastRes(R.string.report_lesson_by_student_detail_toast)
                    return
                }
                // The HUD is dismissed in both the success and the error callback, so neither path
                // leaves it showing.
                XCProgressHUD.show(this)
                mViewModel.submitFeedback(
                    this,
                    photoAdapter?.photos,
                    mBindingView.editDetail.text.toString(),
                    {
                        XCProgressHUD.dismiss(this)
                        RendavelToastUtils.showLongToastRes(R.string.report_lesson_by_student_success)
                        finish()
                    },
                    {
                        XCProgressHUD.dismiss(this)
                        RendavelToastUtils.showLongToast(it)
                    })
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The lambda only reports load failures. On success the list arrives through
        // observeIssueTypes.
        mViewModel.loadIssueTypes {
            RendavelToastUtils.showLongToast(it)
        }
    }

    override fun onEventMainThread(event: Event) {
        // Only picture-selection events are handled here; every other event goes to the base
        // class.
        if (event.type == EventTypePicture.kInnerPhotoSelected) {
            val data = event.data
            val pics = arrayListOf<String>()
            // Non-list data yields an empty list, and non-String items are skipped. For example,
            // ["a.jpg", 3] adds only "a.jpg" before copying to cache.
            if (data is java.util.ArrayList<*>) {
                for (item in data) {
                    if (item is String) {
                        pics.add(item)
                    }
                }
            }
            photoAdapter?.addPhotos(InnerPhotoOperation.copyToCache(pics))
        } else {
            super.onEventMainThread(event)
        }
    }

    override fun registerListeners() {
        // Only the row position is passed on. The view model resolves it to a type and reports
        // back through observeDescription.
        mBindingView.listTypes.setOnItemClickListener { parent, view, position, id ->
            mViewModel.selectIssueType(position)
        }

        mBindingView.editDetail.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                // Shows the character count against 100. For example, 42 characters shows
                // "42/100", even though the field's limit comes from a word-length filter.
                mBindingView.textCount.text = String.format(Locale.getDefault(), "%d/100", s?.length?:0)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
    }
}
