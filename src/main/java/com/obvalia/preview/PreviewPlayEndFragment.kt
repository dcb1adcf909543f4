/*
 * Shows the end-of-preview screen with a banner and buttons to replay, finish or claim the reward.
 * Replay and finish go to the hosting activity through PreviewPlayController, and the claim goes
 * to PreviewOperation. Views are bound in onCreateView, and onViewCreated reads the preview id and
 * wires the clicks. Unless style two is active, onViewCreated also loads the reward count
 * asynchronously and renders it with a star icon. Create the fragment through newInstance so the
 * id argument is present.
 */
package com.obvalia.preview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import cn.cydevex.webimage.ImageLoaderImpl
import com.obvalia.baselogic.base.UIStyleController
import com.obvalia.preview.model.PreviewOperation
import com.obvalia.preview.umeng.UMAnalyticsHelper
import com.obvalia.talk.baseservice.span.SpanUtils
import com.obvalia.talk.baseui.toast.RendavelToastUtils

class PreviewPlayEndFragment : Fragment() {
    /**
     * Zero when the argument is missing; it is passed unchanged to setPreviewPlayFinished.
     */
    private var previewId = 0L
    private var controller: PreviewPlayController? = null

    private lateinit var imvBanner: ImageView
    private lateinit var tvGetStar: TextView
    private lateinit var tvOnceAgain: TextView
    private lateinit var tvDone: TextView
    private lateinit var vgTip: View
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view =
            inflater.inflate(R.layout.preview_fragment_play_end, container, false)
        imvBanner = view.findViewById(R.id.imvBanner)
        tvOnceAgain = view.findViewById(R.id.tvOnceAgain)
        tvGetStar = view.findViewById(R.id.tvGetStar)
        tvDone = view.findViewById(R.id.tvDone)
        vgTip = view.findViewById(R.id.vgTip)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        previewId = arguments?.getLong("preview_id") ?: 0
        // The host activity must implement PreviewPlayController or this cast throws; a null
        // activity just leaves controller null, so the replay and done clicks do nothing.
        controller = activity as PreviewPlayController?
        ImageLoaderImpl.getInstance()
            .displayCompatLocalImage(R.drawable.preview_play_end_banner, imvBanner)
        tvOnceAgain.setOnClickListener {
            UMAnalyticsHelper.reportEvent(activity, "Preview_Page", "再听一遍")
            controller?.replayPreview()
        }
        tvDone.setOnClickListener {
            UMAnalyticsHelper.reportEvent(activity, "Preview_Page", "完成预习")
            controller?.finishPreview()
        }
        // Reports the preview as finished for this id; only a failure gives feedback, as a long
        // toast with the message.
        tvGetStar.setOnClickListener {
            PreviewOperation.setPreviewPlayFinished(activity, previewId, object:
                PreviewOperation.OnSetPreviewAudio{
                override fun onSetPreviewAudio() {

                }

                override fun onSetPreviewAudioFailed(msg: String) {
                    RendavelToastUtils.showLongToast(msg)
                }

            })
        }
        // In style two the tip row is hidden and no reward count is requested.
        if (UIStyleController.isStyleTwo()) {
            vgTip.visibility = View.GONE
        } else {
            vgTip.visibility = View.VISIBLE
            PreviewOperation.getPreviewRewardCount(activity, { rewardCount ->
                context ?: return@getPreviewRewardCount
                // The callback may arrive after the fragment is detached, so it returns early when
                // context is null.
                val reward = "${getString(R.string.preview_play_end_reward)} {ICON} +$rewardCount"
                val start = reward.indexOf("{ICON}")
                // 6 is the length of "{ICON}", so start to end spans exactly the placeholder the
                // star drawable replaces; a 10-character label gives start 11 and end 17.
                val end = start + 6
                tvGetStar.text = SpanUtils.setCenterImage(
                    context!!,
                    reward,
                    start,
                    end,
                    R.drawable.star_coin_middle
                )
            }, { errMsg ->
                context ?: return@getPreviewRewardCount
                // On failure the label falls back to the plain reward text with no icon or count.
                tvGetStar.text = getString(R.string.preview_play_end_reward)
            })
        }
    }

    companion object {
        fun newInstance(previewId: Long): PreviewPlayEndFragment {
            val fragment = PreviewPlayEndFragment()
            val bundle = Bundle()
            // Stored as Serializable but read back with getLong, which works because the boxed
            // value is a Long.
            bundle.putSerializable("preview_id", previewId)
            fragment.arguments = bundle
            return fragment
        }
    }
}
