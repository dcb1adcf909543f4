package cn.obvalia.common.advertise.model

/**
 * <p>赠送课程按钮 </P>
 */
data class ClassGiftWeeklyButton(
  val type: Int,
  val text: String,
  val textColor: String,
  val buttonColor: String,
  val route: String,
  val report: String? = null
)
