package cn.cydevex.splash;

/**
 * The splash the server configures (parsed with Gson from its json): image and video urls for
 * phones and iPads (portrait and landscape), logo, when it expires (ts; 0 never), how long the image
 * shows (seconds), whether the video comes first (splash_type 1), the routes a tap opens, whether
 * the route leaves the app, and the ad plan id.
 */
public class SplashModel {

    private String video_logo_url;
    private String video_logo_url_ipad;
    private String video_url;
    private String video_url_ipad;
    private String video_url_ipad_horizontal;
    private String image_url;
    private String image_url_ipad;
    private String image_url_ipad_horizontal;
    private long expired_ts;
    private boolean to_third_party;
    private int splash_time;
    private int splash_type;
    private String route;
    private String video_route;
    private long ad_plan_id;

    public String getVideo_logo_url() {
        return video_logo_url;
    }

    public String getVideo_logo_url_ipad() {
        return video_logo_url_ipad;
    }

    public String getVideo_url() {
        return video_url;
    }

    public String getVideo_url_ipad() {
        return video_url_ipad;
    }

    public String getVideo_url_ipad_horizontal() {
        return video_url_ipad_horizontal;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getImage_url_ipad() {
        return image_url_ipad;
    }

    public String getImage_url_ipad_horizontal() {
        return image_url_ipad_horizontal;
    }

    public long getExpired_ts() {
        return expired_ts;
    }

    public boolean getTo_third_party() {
        return to_third_party;
    }

    public int getSplash_time() {
        return splash_time;
    }

    public int getSplash_type() {
        return splash_type;
    }

    public String getRoute() {
        return route;
    }

    public String getVideo_route() {
        return video_route;
    }

    public long getAd_plan_id() {
        return ad_plan_id;
    }
}
