/*
 * Topic moments screen that copies the topic id and text from the launch intent into a
 * TopicMomentsFragment's arguments and places the fragment in frameContainer.
 */
package cn.obvalia.moments.topic

import android.os.Bundle

import androidx.fragment.app.Fragment

import cn.obvalia.moments.R
import cn.obvalia.moments.databinding.MomentsActivityTopicMonmentsBinding
import cn.obvalia.moments.list.TopicMomentsFragment

import com.alibaba.android.arouter.facade.annotation.Route
import com.obvalia.baselogic.activity.BaseBindingActivity
import com.obvalia.talk.baseservice.viewmodel.RendaVelViewModel

/**
 * 话题动态页
 */
@Route(path = "/moments/topicList")
class TopicMomentsActivity : BaseBindingActivity<RendaVelViewModel, MomentsActivityTopicMonmentsBinding>() {

    override fun getLayoutResId(): Int = R.layout.moments_activity_topic_monments

    override fun initViews() {
        if (intent != null) {
            val topicMomentsFragment: Fragment = TopicMomentsFragment()
            var bundle = Bundle()
            // labelId arrives as a string extra; a missing one becomes 0, and a non-numeric one
            // makes toLong throw.
            bundle.putLong("labelId", intent.getStringExtra("labelId")?.toLong() ?: 0)
            bundle.putString("labelText", intent.getStringExtra("labelText"))
            topicMomentsFragment.arguments = bundle
            // replace drops any fragment already in the container, so each initViews call leaves
            // one TopicMomentsFragment there.
            supportFragmentManager.beginTransaction().replace(R.id.frameContainer, topicMomentsFragment).commit()
        }
    }

}
