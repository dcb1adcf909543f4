/*
 * Requests one user's podcasts through the uid-based list, adding busstype 1 and version 1 to the
 * query body in mainland builds.
 */
package cn.obvalia.moments.model;

import com.obvalia.baselogic.base.BaseApp;

import org.json.JSONException;
import org.json.JSONObject;

public class UserPodcastList extends PodcastByUidList {

    public UserPodcastList(long uid) {
        super(uid);
    }

    @Override
    protected void fillQueryBody(JSONObject body) throws JSONException {
        super.fillQueryBody(body);
        if (BaseApp.isMainlandBuild()) {
            body.put("busstype", 1);
            body.put("version", 1);
        }
    }
}
