package com.obvalia.padmain.bean

import org.json.JSONObject

/**
 * reserved2, reserved3, lessonname, teaavatar and reserved4 are constructor parameters only and
 * are not kept as properties. extra may be null.
 */
class CoursecardsBean(
    val showImage:String,//课程卡片图片
    val courseTitle:String,//课程题目
    val lessonId:Long,
    val courseId:Long,
    val classId:Long,
    val reserved1:Long,
    reserved2:Long,
    reserved3:Long,
    val noLeftLessonTips:String,//非课包标题
    lessonname:String,
    val lessonTitle:String,//可能为空串,课时名称
    teaavatar:String,
    val lessonCount:Int,//学习进度
    val isAvailable:Boolean,//加入上课按钮状态（是否可点击）
    val stepIndex:Int,
    val status:Int,
    val endTime:Long,
    reserved4:Int,
    val totalCount:Int,//总课程数
    val remainCount:Int,//剩余课程数
    val expireTime:Long,//课包时间
    val extra:JSONObject?,
    val steps:List<StepsBean>,
    val color:String,//底色
){

    class StepsBean(
        val title:String,//课程名称
        val type:Int,//课程类型
        val icon:String,//课程背景
        val grayIcon:String,//课程背景暗色
        val route:String//课程路由
    )
}
