/*
 * Holds one icon entry's images, route and corner badge fields. It also fills an observable list
 * with entries parsed from a JSON array.
 */
package com.obvalia.padmain.model

import androidx.databinding.ObservableArrayList
import org.json.JSONArray
import org.json.JSONException
import java.io.Serializable

class MyMineModel constructor(
    val staticimage:String,
    //动态
    val dynamicimage:String,
    val route:String,
    var cornerdot:Boolean,
    var cornertext:String,
    var showtext:String,
) : Serializable{
    companion object{
        /**
         * Appends to the given list without clearing it, one entry per array element and in array
         * order. getJSONObject throws JSONException for a non-object element, and missing fields
         * default to an empty string or false.
         */
        @JvmStatic
        @Throws(JSONException::class)
        fun parse(jsonArray:JSONArray,list:ObservableArrayList<MyMineModel>){
            val length = jsonArray.length()
            if (length > 0) {
                for (i in 0 until length) {
                    val data = jsonArray.getJSONObject(i)
                    val staticimage = data.optString("staticimage")
                    val dynamicimage = data.optString("dynamicimage")
                    val route = data.optString("route")
                    val cornerdot = data.optBoolean("cornerdot")
                    val cornertext = data.optString("cornertext")
                    val showtext = data.optString("showtext")
                    list.add(MyMineModel(staticimage, dynamicimage, route, cornerdot, cornertext, showtext))
                }
            }
        }
    }
}
