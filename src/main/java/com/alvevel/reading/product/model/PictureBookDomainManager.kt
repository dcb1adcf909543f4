/*
 * Returns the picture-book reader base URL only for a global build whose account profile enables
 * the i18n picture-book flag, and picks the test or production host by server environment. In
 * every other case it returns an empty string.
 */
package com.alvevel.reading.product.model

import com.obvalia.baselogic.base.BaseApp
import com.obvalia.talk.baseservice.query.ServerUrlUtil
import com.obvalia.talk.profile.account.ServerAccountProfile

object PictureBookDomainManager {

    fun getDomain(): String {
        return if (BaseApp.isGlobalBuild() && ServerAccountProfile.getInstance().isShowPictureBookI18n) {
            if (ServerUrlUtil.isTestEnv()) {
                "https://test.books.example/reader"
            } else {
                "https://books.example/reader"
            }
        } else {
            ""
        }
    }
}
