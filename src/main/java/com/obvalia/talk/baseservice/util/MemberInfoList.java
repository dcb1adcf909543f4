/*
 * A query list of MemberInfo items whose endpoint suffix is fixed when it is constructed. The two
 * overrides give QueryList that suffix and a parser that builds each MemberInfo from a JSON
 * object.
 */
package com.obvalia.talk.baseservice.util;

import com.obvalia.image.MemberInfo;
import com.obvalia.talk.baseservice.query.QueryList;

import org.json.JSONObject;

public class MemberInfoList extends QueryList<MemberInfo> {

    private final String mQueryUrlSuffix;

    public MemberInfoList(String queryUrlSuffix) {
        mQueryUrlSuffix = queryUrlSuffix;
    }

    @Override
    protected String getQueryUrlSuffix() {
        return mQueryUrlSuffix;
    }

    @Override
    protected MemberInfo parseItem(JSONObject json) {
        return new MemberInfo().fromJson(json);
    }
}
