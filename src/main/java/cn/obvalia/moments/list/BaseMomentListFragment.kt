/*
 * Base for moment list screens that keep a shared momentList in step with follow changes and
 * podcast events. It registers with FollowManager in initViews and unregisters in onDestroyView,
 * so subclasses that override either method must call super.
 */
package cn.obvalia.moments.list

import androidx.annotation.CallSuper
import androidx.databinding.ViewDataBinding

import cn.obvalia.moments.model.BaseMomentList
import cn.obvalia.moments.model.Podcast
import cn.obvalia.moments.model.PodcastEventType

import com.obvalia.baselogic.fragment.BaseFragment
import com.obvalia.talk.profile.follow.FollowManager
import com.obvalia.utils.Event

abstract class BaseMomentListFragment<T : ViewDataBinding> : BaseFragment<T>(), FollowManager.OnFollowChangedListener {
    protected var momentList: BaseMomentList? = null


    /**
     * Ignores userId and follow and only asks the list to redraw.
     */
    override fun onFollowChanged(userId: Long, follow: Boolean) {
        momentList?.notifyListUpdate()
    }

    @CallSuper
    override fun initViews() {
        FollowManager.getInstance().addFollowChangedListener(this)
    }

    @CallSuper
    override fun onDestroyView() {
        super.onDestroyView()
        FollowManager.getInstance().removeFollowChangedListener(this)
    }

    /**
     * Delete events carry the podcast id as a Long, and update events are applied only when the
     * data is a Podcast; nothing happens while momentList is null.
     */
    override fun onEventMainThread(event: Event) {
        if (event.type == PodcastEventType.kDeletePodcast) {
            val podcastId = event.data as Long
            momentList?.deleteItem(podcastId)
        } else if (event.type == PodcastEventType.kUpdatePodcastList) {
            var podcast = event.data
            if (podcast is Podcast) {
                momentList?.updateItem(podcast)
            }
        }
    }

}
