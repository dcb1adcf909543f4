/*
 * Adapts four generated layout bindings for an absence row to one common set of view references,
 * so the holder can fill any layout through the same nullable fields. Each constructor copies the
 * views its layout has. Any role a layout lacks stays null, and only rootView is set by all four.
 */
package cn.obvalia.junior.afterclass.order.items

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cn.obvalia.junior.afterclass.databinding.AfterClassItemAbsenceRecordBinding
import cn.obvalia.junior.afterclass.databinding.AfterClassItemAbsenceRecordGlobalBinding
import cn.obvalia.junior.afterclass.databinding.AfterClassItemAbsenceRecordPadBinding
import cn.obvalia.junior.afterclass.databinding.AfterClassItemAbsenceRecordSingaporeBinding

class JuniorOrderAbsenceHolderBinding {

  /**
   * Setters are private, so these fields change only in the constructors; callers must null-check
   * each one.
   */
  var shadowView: View? = null
    private set
  var titleView: TextView? = null
    private set
  var timeView: TextView? = null
    private set
  var extraView: TextView? = null
    private set
  var coverView: ImageView? = null
    private set
  var avatarView: ImageView? = null
    private set
  val rootView: View

  /**
   * The default and global layouts map the same four roles and leave extraView and coverView null.
   */
  constructor(binding: AfterClassItemAbsenceRecordBinding) {
    shadowView = binding.rootLayout
    titleView = binding.titleText
    timeView = binding.subtitleText
    avatarView = binding.icon
    rootView = binding.root
  }

  constructor(binding: AfterClassItemAbsenceRecordGlobalBinding) {
    shadowView = binding.rootLayout
    titleView = binding.titleText
    timeView = binding.subtitleText
    avatarView = binding.icon
    rootView = binding.root
  }

  // The pad layout has no shadow container and no avatar.
  constructor(binding: AfterClassItemAbsenceRecordPadBinding) {
    shadowView = null
    titleView = binding.tvViceCourseRecordTime
    timeView = binding.tvViceCourseRecordTips
    extraView = binding.courseTitle
    coverView = binding.coursePicture
    avatarView = null
    rootView = binding.root
  }

  /**
   * The Singapore layout maps the shadow, title, time and avatar views but leaves extraView and
   * coverView null.
   */
  constructor(binding: AfterClassItemAbsenceRecordSingaporeBinding) {
    shadowView = binding.absenceCourseContainer
    titleView = binding.tvViceCourseRecordTime
    timeView = binding.tvViceCourseRecordTips
    avatarView = binding.teacherAvatar
    rootView = binding.root
  }

}
