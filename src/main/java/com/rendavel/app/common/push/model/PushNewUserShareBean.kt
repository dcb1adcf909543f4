/*
 * Builds a share descriptor from a push JSON object. The "img" field is itself a JSON string that
 * PictureMessageContent parses, and its originUrl becomes img. The two share-target flags come
 * from a nested "shareoption" object.
 */
package com.rendavel.app.common.push.model

import cn.weldalor.im.picture.PictureMessageContent
import org.json.JSONException
import org.json.JSONObject

class PushNewUserShareBean(var img: String?,
                           val route: String?,
                           val title: String?,
                           val desc: String?,
                           val sharetext: String?,
                           val sharewechatfriend: Boolean,
                           val sharewechatmoments: Boolean,
                           val sharetomomentstext: String?) {

    companion object {
        /**
         * getJSONObject throws JSONException when "shareoption" is missing or is not an object, so
         * such a payload fails the whole parse. The string fields use optString and give "" when
         * the key is absent.
         */
        @Throws(JSONException::class)
        fun parse(data: JSONObject): PushNewUserShareBean {
            val pictureMessageContent = PictureMessageContent().fromJson(data.optString("img"))


            return PushNewUserShareBean(pictureMessageContent.originUrl,
                    data.optString("route"),
                    data.optString("title"),
                    data.optString("desc"),
                    data.optString("sharetext"),
                    data.getJSONObject("shareoption").optBoolean("sharewechatfriend"),
                    data.getJSONObject("shareoption").optBoolean("sharewechatmoments"),
                    data.optString("sharetomomentstext"))
        }

    }
}
