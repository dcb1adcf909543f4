/*
 * Popup menu anchored at the top-end corner, offering three kinds of content to create: a text
 * post, an audio podcast or a video podcast. Each option dismisses the dialog, sends an analytics
 * event, starts the matching editor for result, and then records the click.
 * BaseApp.isMainlandBuild() decides which editor opens: mainland builds open PodcastEditActivity
 * directly for audio and video, while other builds send all three options to the create route with
 * the Podcast type in ExtraKeyType. The caller supplies the request codes and receives the
 * editors' results in its onActivityResult.
 */
package cn.obvalia.moments.dialog

import android.app.Activity
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import cn.obvalia.moments.R
import cn.obvalia.moments.create.PodcastEditActivity
import cn.obvalia.moments.model.Podcast
import com.alibaba.android.arouter.launcher.ARouter
import com.obvalia.autotracker.SensorsDataAutoTrackHelper
import com.obvalia.baselogic.base.BaseApp
import com.obvalia.data.UMAnalyticsHelper
import com.obvalia.talk.baseui.dialog.base.RendaVelDialog

class AddMomentsTipsPodCastDlg(
        private val activity: Activity,
        private val voiceRequestCode: Int,
        private val textRequestCode: Int
): RendaVelDialog(activity, R.layout.moments_layout_add_moments_podcast_tips) {
    init {
        // Tapping the vgStarCount frame only closes the dialog and records the click.
        addViewHolder(object: RendaVelDialog.Companion.ViewHolder<FrameLayout>(R.id.vgStarCount) {
            override fun onGetView(dlg: RendaVelDialog?, view: FrameLayout) {
                view.setOnClickListener {
                    dlg?.dismiss(true)
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                }
            }
        }).addViewHolder(object : RendaVelDialog.Companion.ViewHolder<TextView>(R.id.tvText) {
            override fun onGetView(dlg: RendaVelDialog?, view: TextView) {
                view.setOnClickListener {
                    dlg?.dismiss(true)

                    UMAnalyticsHelper.reportEventWithTag(activity, "MyMoments", "添加图文")
                    // Mainland builds open the create route with no type extra. Other builds pass
                    // the article type's value so the shared create screen knows which form to
                    // show.
                    if (BaseApp.isMainlandBuild()) {
                        ARouter.getInstance().build("/moments/moments/create").navigation(activity, textRequestCode)
                    } else {
                        // Text posts return under textRequestCode, whichever build is running.
                        ARouter.getInstance().build("/moments/moments/create").withInt("ExtraKeyType", Podcast.Type.kArticle.value()).navigation(activity, textRequestCode)
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                }
            }
        }).addViewHolder(object : RendaVelDialog.Companion.ViewHolder<TextView>(R.id.tvVoice) {
            override fun onGetView(dlg: RendaVelDialog?, view: TextView) {
                view.setOnClickListener {
                    dlg?.dismiss(true)
                    UMAnalyticsHelper.reportEventWithTag(activity, "MyMoments", "添加语音播客")
                    if (BaseApp.isMainlandBuild()) {
                        // Mainland builds hand audio straight to PodcastEditActivity. Other builds
                        // reuse the create route with the audio type value.
                        PodcastEditActivity.startEditForResult(activity,Podcast.Type.kAudio, voiceRequestCode)
                    } else {
                        ARouter.getInstance().build("/moments/moments/create").withInt("ExtraKeyType", Podcast.Type.kAudio.value()).navigation(activity, voiceRequestCode)
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                }
            }
        }).addViewHolder(object : RendaVelDialog.Companion.ViewHolder<TextView>(R.id.tvVideo) {
            override fun onGetView(dlg: RendaVelDialog?, view: TextView) {

                view.setOnClickListener {
                    dlg?.dismiss(true)
                    UMAnalyticsHelper.reportEventWithTag(activity, "MyMoments", "添加视频播客")
                    if (BaseApp.isMainlandBuild()) {
                        // Video also uses voiceRequestCode, so its result arrives under the same
                        // request code as an audio podcast's.
                        PodcastEditActivity.startEditForResult(activity,Podcast.Type.kVideo, voiceRequestCode)
                    } else {
                        ARouter.getInstance().build("/moments/moments/create").withInt("ExtraKeyType", Podcast.Type.kVideo.value()).navigation(activity, voiceRequestCode)
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                }
            }
        }).setCancelAble(true).setCancelableOutSide(true).setGravity(Gravity.TOP or Gravity.END)
    }
}
