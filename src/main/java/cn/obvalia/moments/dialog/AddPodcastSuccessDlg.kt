/*
 * Shows a dialog for a podcast whose share text, when tapped, sends the podcast to WeChat Moments
 * and then closes the dialog; a close icon also closes it. Each control is wired by registering a
 * ViewHolder keyed by a view id in init, and the base dialog hands the found view to that holder's
 * onGetView. The share call gets a ShareService through an ARouter path lookup and passes it the
 * title, description, audio, avatar, a share URL ending in the podcast id, and a chat share
 * payload built from the podcast's link.
 */
package cn.obvalia.moments.dialog

import android.app.Activity
import android.view.View
import android.widget.TextView

import cn.weldalor.im.chat.ChatMessageType
import cn.obvalia.moments.R
import cn.obvalia.moments.model.Podcast

import com.alibaba.android.arouter.launcher.ARouter
import com.obvalia.baselogic.constants.RendaVelShareUrlSuffix
import com.obvalia.baselogic.service.ShareService
import com.obvalia.baselogic.share.RendaVelShareContent
import com.obvalia.baselogic.share.SharePlatform
import com.obvalia.baselogic.share.ViewModuleShare
import com.obvalia.talk.baseui.dialog.base.RendaVelDialog
import com.obvalia.talk.baseui.dialog.base.RendaVelDialog.Companion.ViewHolder

@Suppress("DEPRECATION", "LocalVariableName", "PrivatePropertyName", "HasPlatformType",
        "UNUSED_VARIABLE", "MemberVisibilityCanBePrivate", "ObjectLiteralToLambda")
/**
 * Holds the activity for the share call and the podcast whose fields fill the share content.
 */
class AddPodcastSuccessDlg(

        private val activity: Activity,
        private val podcast: Podcast
) : RendaVelDialog(activity, R.layout.dlg_add_podcast_success) {

    init {

        addViewHolder(object : ViewHolder<TextView>(R.id.tvShare) {
            override fun onGetView(dialog: RendaVelDialog?, view: TextView) {
                view.setOnClickListener {
                    // The title is the author's name followed by a fixed invitation phrase, and it
                    // may be extended below.
                    var title = podcast.memberInfo()?.name + "邀你观看TA的精彩作品"
                    val description = podcast.content()
                    // Videos with a text get it appended to the share title
                    if (podcast.type == Podcast.Type.kVideo && !description.isNullOrEmpty()) {
                        // For example, a video with content "hello" gets the title "<name><phrase>
                        // — hello"; audio posts, and videos with no text, keep the plain title.
                        title += " — $description"
                    }

                    (ARouter.getInstance()
                            .build("/app_common/service/share")
                            .navigation() as ShareService).shareToPlatformWithTag(activity, SharePlatform.WECHAT_CIRCLE,
                            when (podcast.type) {
                                // The media type follows the podcast type: video maps to kVideo
                                // and audio to kMusic.
                                Podcast.Type.kVideo -> ViewModuleShare.WXMediaType.kVideo
                                Podcast.Type.kAudio -> ViewModuleShare.WXMediaType.kMusic
                                else -> {
                                    // Any other podcast type is shared as a web page.
                                    ViewModuleShare.WXMediaType.kWebPage
                                }
                            },
                            title,
                            description, podcast.audio(),
                            podcast.memberInfo().avatar,
                            RendaVelShareUrlSuffix.kPodcastShareUrl.value() + podcast.podcastId(),
                            RendaVelShareContent(
                                    ChatMessageType.kSharePodcast,
                                    podcast.rendaVelLink.toJsonShare().toString()
                            ),
                            null,
                            null)
                    // Passes false, unlike the close icon, which passes true; the dialog closes
                    // right after the share request is handed off.
                    dialog?.dismiss(false)
                }
            }
        })
        addViewHolder(RlItemContainerHolder(R.id.rl_item_container))
        addViewHolder(ImgCloseHolder(R.id.imgClose))
        // The dialog is marked cancelable when it is built.
        setCancelAble(true)
    }

    private class RlItemContainerHolder(id: Int) : ViewHolder<View>(id) {
        override fun onGetView(dialog: RendaVelDialog?, view: View) {
        }
    }

    /**
     * The close icon only dismisses with true; the safe call does nothing when no dialog is passed
     * in.
     */
    private class ImgCloseHolder(id: Int) : ViewHolder<View>(id) {
        override fun onGetView(dialog: RendaVelDialog?, view: View) {
            view.setOnClickListener {
                dialog?.dismiss(true)
            }
        }
    }
}
