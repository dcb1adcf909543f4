/*
 * Shows MineNormalModel rows and builds the lists those rows come from. The constructor registers
 * one layout picked by UI style, and bindItem gives each row its model and the shared click
 * presenter. In the companion, createModel turns an id into a model, and createDownloadItems and
 * createWalletItems use it to build ordered groups. Those two functions add or drop entries by
 * market and style flags. Titles are read from the app's resources when a list is built, so they
 * follow the locale current at that moment.
 */
package com.rendavel.my.adapter

import android.content.Context
import androidx.databinding.ObservableArrayList
import androidx.databinding.ViewDataBinding
import com.rendavel.my.BR
import com.rendavel.my.R
import com.obvalia.baselogic.base.BaseApp
import com.obvalia.baselogic.base.UIStyleController
import com.obvalia.talk.baseui.databinding.BindingViewHolder
import com.obvalia.talk.baseui.databinding.MultiTypeAdapter
import com.obvalia.utils.helper.AppHelper

class MyMineNormalAdapter(context: Context?, list: ObservableArrayList<MineNormalModel>) :
    MultiTypeAdapter<MineNormalModel>(context, list) {
    init {
        // Only view type 0 is registered, so every row uses this one layout.
        if (UIStyleController.isStyleTwo) {
            this.registerLayout(0, R.layout.item_my_mine_normal_singapore)
        } else {
            this.registerLayout(0, R.layout.item_my_mine_normal)
        }
    }

    override fun bindItem(
        holder: BindingViewHolder<out ViewDataBinding>,
        model: MineNormalModel?
    ) {
        // The layout reads the row through modelId and sends clicks through presenterId.
        holder.binding.setVariable(BR.modelId, model)
        holder.binding.setVariable(BR.presenterId, itemClickPresenter)
    }

    companion object{
        /**
         * True only for ids 4 to 7. FOLLOW_WE_CHAT, the download group and any unknown id all
         * return false.
         */
        fun isWalletItem(@MainNormalItemId id: Int): Boolean {
            return  id == MainNormalItemId.RECHARGE_CARD || id == MainNormalItemId.COUPON || id == MainNormalItemId.MY_CONTRACT || id == MainNormalItemId.MESSAGE
        }

        fun createDownloadItems(): ObservableArrayList<MineNormalModel> {
            val downloadModels = ObservableArrayList<MineNormalModel>()
            // In the Singapore math build the follow entry comes first, ahead of the download
            // entries.
            if (AppHelper.isSingaporeMath()) {
                downloadModels.add(createModel(MainNormalItemId.FOLLOW_WE_CHAT))
            }
            downloadModels.add(createModel(MainNormalItemId.DOWNLOAD_READING))
            // Phonics is left out on Google Play. A Google Play Singapore math build gets follow,
            // reading and cabin, while a build that is neither gets reading, phonics and cabin.
            if (!BaseApp.isGooglePlay()) {
                downloadModels.add(createModel(MainNormalItemId.DOWNLOAD_PHONICS))
            }
            downloadModels.add(createModel(MainNormalItemId.MY_CABIN))

            return downloadModels
        }


        /**
         * Returns a new model on each call with its icon and a title read from resources. Icon
         * URL, log tag and routeParam keep their defaults.
         */
        fun createModel(@MainNormalItemId id: Int): MineNormalModel {
            return when (id) {
                MainNormalItemId.DOWNLOAD_READING -> {
                    MineNormalModel(
                        id = MainNormalItemId.DOWNLOAD_READING,
                        resId = R.drawable.junior_icon_my_download_reading,
                        title = BaseApp.instance().getString(R.string.junior_my_download_reading)
                    )
                }

                MainNormalItemId.DOWNLOAD_PHONICS -> {
                    MineNormalModel(
                        id = MainNormalItemId.DOWNLOAD_PHONICS,
                        resId = R.drawable.junior_icon_my_download_phonics,
                        title = BaseApp.instance().getString(R.string.junior_my_download_phonics)
                    )
                }

                // The only entry built with a route; every other entry leaves route empty.
                MainNormalItemId.MY_CABIN -> {
                    MineNormalModel(
                        id = MainNormalItemId.MY_CABIN,
                        resId = R.drawable.junior_icon_my_cabin,
                        title = BaseApp.instance().getString(R.string.gift_exchange_title),
                        route = "/cottage/home"
                    )
                }

                MainNormalItemId.RECHARGE_CARD -> {
                    MineNormalModel(
                        id = MainNormalItemId.RECHARGE_CARD,
                        resId = R.drawable.junior_icon_my_wallet,
                        title = BaseApp.instance().getString(R.string.my_wallet_recharge_prompt)
                    )
                }

                MainNormalItemId.COUPON -> {
                    MineNormalModel(
                        id = MainNormalItemId.COUPON,
                        resId = R.drawable.junior_icon_my_coupon,
                        title = BaseApp.instance().getString(R.string.my_activity_my_coupon)
                    )
                }

                MainNormalItemId.MY_CONTRACT -> {
                    MineNormalModel(
                        id = MainNormalItemId.MY_CONTRACT,
                        resId = R.drawable.junior_icon_my_contract,
                        title = BaseApp.instance().getString(R.string.my_activity_my_contract)
                    )
                }
                MainNormalItemId.MESSAGE -> {
                    MineNormalModel(
                        id = MainNormalItemId.MESSAGE,
                        resId = R.drawable.junior_icon_message,
                        title = BaseApp.instance().getString(R.string.message_activity_title)
                    )
                }

                MainNormalItemId.FOLLOW_WE_CHAT -> {
                    // The title also depends on the Singapore math flag, so this id gets a
                    // different label in each build.
                    MineNormalModel(
                        id = MainNormalItemId.FOLLOW_WE_CHAT,
                        resId = R.drawable.junior_icon_my_bind_wx,
                        title = if (AppHelper.isSingaporeMath()) BaseApp.instance().getString(R.string.my_activity_follow_we_chat_singapore) else BaseApp.instance().getString(R.string.my_activity_follow_we_chat)
                    )
                }

                else -> {
                    // Any id outside 1 to 8 falls back to a recharge card model, so createModel(0)
                    // returns a model whose id is 4, not 0.
                    MineNormalModel(
                        id = MainNormalItemId.RECHARGE_CARD,
                        resId = R.drawable.junior_icon_my_wallet,
                        title = BaseApp.instance().getString(R.string.my_wallet_recharge_prompt),
                    )
                }
            }
        }

        /**
         * Recharge card and coupon always come first, and message is added only under style two,
         * which gives two or three entries.
         */
        fun createWalletItems(): ObservableArrayList<MineNormalModel> {
            val walletModels = ObservableArrayList<MineNormalModel>()
            walletModels.add(createModel(MainNormalItemId.RECHARGE_CARD))
            walletModels.add(createModel(MainNormalItemId.COUPON))
            if (UIStyleController.isStyleTwo) {
                walletModels.add(createModel(MainNormalItemId.MESSAGE))
            }

            return walletModels
        }
    }
}
