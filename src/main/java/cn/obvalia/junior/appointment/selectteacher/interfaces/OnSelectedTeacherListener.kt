package cn.obvalia.junior.appointment.selectteacher.interfaces

import com.obvalia.image.MemberInfo
import com.obvalia.talk.profile.profile.ServicerProfile

/**
 * 预约-选老师相关的回调监听
 */
interface OnSelectedTeacherListener {
  /**
   * 已经选择了老师
   */
  fun onTeacherSelected(teacher: ServicerProfile?)

  /**
   * 校验展示条件
   */
  fun isTeacherVisible(memberInfo: MemberInfo?): Boolean

}
