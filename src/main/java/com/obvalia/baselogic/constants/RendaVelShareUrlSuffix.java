package com.obvalia.baselogic.constants;

import com.obvalia.talk.baseservice.query.ServerUrlUtil;

/**
 * Web pages that shares link to. Each constant holds a path on the app's web host; the format
 * ones take the listed values in order through String.format. Every accessor gives the full
 * address (the host comes from ServerUrlUtil, so it follows the server setting).
 */
public enum RendaVelShareUrlSuffix {
    /** Podcast page; the podcast id is appended. */
    kPodcastShareUrl("/main/share/podcast?podcastid="),
    /** Topic list; the topic id is appended. */
    kMomentTopicList("/main/share/topic?topicid="),
    kAppointmentGuide("/main/preparation/appointmentguide"),
    kBounesShareLogoUrl("/static/share/bonus_logo.png"),
    kShareLogoUrl("/static/share/logo.png"),
    /** Course id, user id, group id. */
    kCourseShareUrl("/main/share/course?courseid=%s&uid=%s&groupid=%s"),
    /** User id, order id. */
    kShareOrderRecordUrl("/main/share/order/record?uid=%s&orderid=%s"),
    /** Teacher id, user id, referrer id. */
    kTeacherShareBaseUrl("/main/share/teacher?teacherid=%s&uid=%s&refer=%s"),
    /** Group id, user id. */
    kGroupShareBaseUrl("/main/share/group?groupid=%s&uid=%s"),
    /** Product id, book id, mode, user id, app type. */
    kSharePictureBookProduct("/main/share/picturebook?productid=%s&bookid=%s&mode=%s&uid=%s&apptype=%s"),
    /** Product id, book id, mode, user id. */
    kSharePictureBookProduct2("/main/share/picturebook/v2?productid=%s&bookid=%s&mode=%s&uid=%s");

    private final String path;

    RendaVelShareUrlSuffix(String path) {
        this.path = path;
    }

    /** Scheme and host of the web pages, e.g. "https://m.service.example". */
    public static String getBaseUrl(boolean useHttp) {
        return (useHttp ? "http://" : "https://") + ServerUrlUtil.INSTANCE.getApiHost();
    }

    public static String baseUrl(boolean useHttp) {
        return getBaseUrl(useHttp);
    }

    /** Base of the pages that other paths are appended to. */
    public static String getUrlSuffix(boolean useHttp) {
        return getBaseUrl(useHttp);
    }

    public String path() {
        return path;
    }

    public String value() {
        return getBaseUrl(false) + path;
    }

    public String getValue() {
        return value();
    }

    public String url() {
        return value();
    }

    public String getUrl() {
        return value();
    }

    public String getSuffix() {
        return value();
    }

    public String getFormat() {
        return value();
    }

    public String getUrlFormat() {
        return value();
    }
}
