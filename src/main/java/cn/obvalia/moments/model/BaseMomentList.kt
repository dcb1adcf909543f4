/*
 * Podcast list that edits the items inherited from QueryList in place and calls notifyListUpdate
 * after every edit, even one that changed nothing.
 */
package cn.obvalia.moments.model

import com.obvalia.talk.baseservice.query.QueryList

abstract class BaseMomentList : QueryList<Podcast>() {
    fun addItem(podcast: Podcast?) {
        mItems.add(0, podcast)
        notifyListUpdate()
    }

    /**
     * Removes only the first podcast with that id.
     */
    fun deleteItem(podcastId: Long) {
        var target: Podcast? = null
        for (podcast in mItems) {
            if (podcast.podcastId() == podcastId) {
                target = podcast
                break
            }
        }
        if (null != target) {
            mItems.remove(target)
        }
        notifyListUpdate()
    }

    /**
     * Uses the iterator's remove so all of the user's podcasts can go in one pass without a
     * concurrent modification error.
     */
    fun deleteUserPodcast(userId: Long) {
        val it = mItems.iterator()
        while (it.hasNext()) {
            val podcast = it.next()
            if (podcast.uid() == userId) {
                it.remove()
            }
        }
        notifyListUpdate()
    }

    /**
     * Replaces every entry with a matching id and keeps its position.
     */
    fun updateItem(live: Podcast) {
        val length = mItems.size

        for (i in 0 until length) {
            val podcast = mItems[i]
            if (live.podcastId() == podcast.podcastId()) {
                mItems[i] = live
            }
        }

        notifyListUpdate()
    }
}
