/*
 * Pages homework from the server's homework list endpoint, adding filter fields to each query body
 * and turning each returned item into a Homework. The unfinished-only flag can be changed after
 * construction with setUnfinishedOnly and is read when the next query body is built.
 */
package com.obvalia.junior_homework;

import com.obvalia.talk.baseservice.query.QueryList;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeworkList extends QueryList<Homework> {
    private boolean unfinishedOnly;
    private int limit;
    private long kid;

    /**
     * kidId must not be null, since it is unboxed into a long.
     */
    public HomeworkList(boolean unfinishedOnly,Long kidId) {
        this.unfinishedOnly = unfinishedOnly;
        this.kid = kidId;
        // With limit at 0 the query body has no "limit" key.
        limit = 0;
    }

    @Override
    protected void fillQueryBody(JSONObject jsonObject) throws JSONException {
        super.fillQueryBody(jsonObject);
        if (limit > 0) {
            jsonObject.put("limit", limit);
        }
        // The same flag is sent under two keys.
        jsonObject.put("unfinishedonly", unfinishedOnly);
        jsonObject.put("onlyuncompleted", unfinishedOnly);
        // Non-positive ids are sent as 0; e.g. -3 becomes 0.
        jsonObject.put("kid", kid<=0?0:kid);
    }

    @Override
    protected Homework parseItem(JSONObject jsonObject) {
        return new Homework().parseJson(jsonObject);
    }

    public void setUnfinishedOnly(boolean unfinishedOnly) {
        this.unfinishedOnly = unfinishedOnly;
    }

    @Override
    protected void parseNotItemEntityBeforeItems(JSONObject jsonObj) {
        if (jsonObj == null) {
            return;
        }
        jsonObj.optInt("unfinishwork");
    }

    @Override
    protected String getQueryUrlSuffix() {
        return "/rtc/generalexam/homework/list";
    }
}
