/*
 * Registers a user-change listener on the account at auto-initialization; in global builds, each
 * user change reloads the list returned by PodcastByUidList.getMyNewsList().
 */
package cn.obvalia.moments

import android.content.Context
import cn.obvalia.moments.model.PodcastByUidList
import com.sydalin.autoinit.interfaces.IAutoInitializer
import com.obvalia.baselogic.base.AccountHelper
import com.obvalia.baselogic.base.BaseApp

class MomentsInitializer : IAutoInitializer {
  override fun initialize(context: Context) {
    AccountHelper.getAccount2().addUserChangedListener {
      if (BaseApp.isGlobalBuild()) {
        PodcastByUidList.getMyNewsList().reload()
      }
    }
  }
}
