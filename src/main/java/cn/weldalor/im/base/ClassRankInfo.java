/*
 * A Serializable class-rank type; its parseJson does nothing for a null object and otherwise only
 * calls optLong and optInt on bussid, score and number.
 */
package cn.weldalor.im.base;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 班级排行信息
 */
public class ClassRankInfo implements Serializable {

    public void parseJson(JSONObject jsonRank) {
        if (jsonRank != null) {
            jsonRank.optLong("bussid");
            jsonRank.optLong("score");
            jsonRank.optInt("number");
        }
    }
}
