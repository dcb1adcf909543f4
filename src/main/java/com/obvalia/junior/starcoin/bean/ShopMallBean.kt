/*
 * Gson-parsed shop item holding an id, a text price, a picture, a description and a route, which
 * default to zero or null.
 */
package com.obvalia.junior.starcoin.bean

import com.obvalia.talk.baseservice.data.GsonParseData

class ShopMallBean: GsonParseData {
    var gid: Long = 0
    var price: kotlin.String? = null
    var pic: kotlin.String? = null
    var desc: String? = null
    var route: String? = null
}
