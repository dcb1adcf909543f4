package cn.obvalia.junior.afterclass.studydiary

import cn.obvalia.junior.afterclass.order.model.JuniorOrder

/**
 * Only val parameters are stored; buttonText, headType, showText and oid are dropped.
 */
class StudyDiaryShareInfo(
    buttonText: String,
    val correctPdf: Boolean,
    headType: Int,
    showText: String?,
    oid: String?,
    val shareText: String?,
    val shareType: Int,
    val shareTitle: String?,
    val shareContent: String?,
    val classShareTips: ClassShareTips?,
    val class_order: JuniorOrder?
) {
    /** Whether the weekly diary share is open: the flag passed second (correctPdf). */
    fun isEnabled(): Boolean = correctPdf
}
