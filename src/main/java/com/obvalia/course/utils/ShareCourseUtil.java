/*
 * Shares a course, either straight to one platform or through a share panel, using a share service
 * looked up by router path. It builds the share content, title, link and description from the
 * course and optional group-buy info, then gives them to the service. The course cover URL is the
 * share image on both paths, so a course without a cover is never shared.
 */
package com.obvalia.course.utils;

import android.app.Activity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obvalia.account.AccountImpl;
import com.obvalia.baselogic.base.BaseApp;
import com.obvalia.baselogic.constants.RendaVelShareUrlSuffix;
import com.obvalia.baselogic.service.ShareService;
import com.obvalia.baselogic.share.RendaVelShareContent;
import com.obvalia.baselogic.share.SharePlatform;
import com.obvalia.baselogic.share.ViewModuleShare;
import com.obvalia.course.R;
import com.obvalia.course.base.Course;
import com.obvalia.course.base.GroupBuyInfo;
import com.obvalia.talk.baseservice.course.CourseType;
import com.obvalia.utils.AndroidPlatformUtil;

public class ShareCourseUtil {

    /**
     * 分享课程
     *
     * @param activity 显式当前activity
     * @param course   需要分享的课程内容
     * @param groups   团基本信息
     * @param platform 分享平台
     */
    public static void shareCourse(Activity activity, Course course, GroupBuyInfo groups,
                                   SharePlatform platform) {
        // Both share calls read course.getCover().getUrl(), so a missing cover ends the method
        // before any work is done.
        if (null == course.getCover()) {
            return;
        }
        // With no group info the group id is 0, and that 0 goes into both the share content and
        // the link.
        long groupId = null == groups
                ? 0 : groups.getGroupId();
        RendaVelShareContent content = course.buildShareContent(groupId);

        String shareTitle = course.getDisplayTitle();

        // The arguments fill the URL template in this order: course id, then current user id, then
        // group id, so the template's placeholders must follow that order.
        String shareLink = String.format(RendaVelShareUrlSuffix.kCourseShareUrl.value(),
                course.getCourseId(),
                AccountImpl.getCurrentInstance().getUserId(),
                groupId);

        String shareDescription = null;
        // kOfficial and kSingleClass get the official-course string, and kOrdinaryClass and
        // kOfficialClass get the class-course title. Every other type uses the owner's nickname
        // plus a locale-dependent suffix, so a nickname N outside a Chinese locale gives "N's
        // Lesson".
        if (course.getCourseType() == CourseType.kOfficial
                || course.getCourseType() == CourseType.kOrdinaryClass
                || course.getCourseType() == CourseType.kSingleClass
                || course.getCourseType() == CourseType.kOfficialClass) {
            if (course.getCourseType() == CourseType.kOfficial
                    || course.getCourseType() == CourseType.kSingleClass) {
                shareDescription =
                        BaseApp.getApplication().getString(R.string.rendavel_official_course);
            } else {
                shareDescription = BaseApp.getApplication().getString(R.string.class_course_title);
            }
        } else {
            shareDescription =
                    course.getMemberInfo().getNickname() + (AndroidPlatformUtil.isChineseLocale() ? "的星河课程" : "'s Lesson");
        }

        // The cast assumes the route resolves to a ShareService.
        ShareService shareService = (ShareService) ARouter.getInstance()
                .build("/app_common/service/share").navigation();
        // A given platform skips the panel. A null platform opens the panel, and its last argument
        // is true only when share content was built.
        if (platform != null) {
            shareService.shareToPlatform(
                    activity,
                    platform,
                    ViewModuleShare.WXMediaType.kWebPage,
                    shareDescription,
                    shareTitle,
                    course.getCover().getUrl(),
                    shareLink,
                    content,
                    null, null);
        } else {
            shareService.openSharePanel(
                    activity,
                    ViewModuleShare.WXMediaType.kWebPage,
                    activity.getString(R.string.my_course_share_course),
                    shareDescription,
                    shareTitle,
                    course.getCover().getUrl(),
                    shareLink,
                    content,
                    null, null,
                    null, null != content);
        }
    }
}
