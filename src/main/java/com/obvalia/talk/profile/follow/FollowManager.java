/*
 * Keeps a process-wide, in-memory set of followed user ids, sends follow or unfollow requests, and
 * tells listeners when an id's state changes. toggleFollow picks the endpoint from the current
 * set. Its reply handler flips the id through setFollowed, which updates the set and notifies
 * change listeners only on a real change, before the per-call result listener runs. The set is
 * emptied whenever the account reports a user change, without notifying anyone, so state must be
 * refilled through setFollowed after a switch.
 */
package com.obvalia.talk.profile.follow;

import android.content.Context;

import androidx.annotation.Nullable;

import com.obvalia.baselogic.base.AccountHelper;
import com.obvalia.network.HttpTask;
import com.obvalia.talk.baseservice.query.HttpTaskBuilder;
import com.obvalia.utils.BaseAccount;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * 关注管理器
 */
public class FollowManager implements BaseAccount.OnUserChangedListener {
    /**
     * Change listeners are kept in registration order, and a listener added twice is called twice.
     * A listener must not add or remove listeners from inside onFollowChanged, because the
     * for-each loop over this ArrayList would throw.
     */
    private ArrayList<OnFollowChangedListener> followChangedListeners = new ArrayList<>();
    /**
     * volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile FollowManager instance;
    private HashSet<Long> followedIds;

    private FollowManager() {
        followedIds = new HashSet<>(1);
        // Registered once, for the life of the singleton, so onUserChanged can clear the set.
        AccountHelper.INSTANCE.getAccount2().addUserChangedListener(this);
    }

    public static FollowManager getInstance() {
        if (instance == null) {
            synchronized (FollowManager.class) {
                if (instance == null) {
                    instance = new FollowManager();
                }
            }
        }

        return instance;
    }

    /**
     * isFollow is the state read before the request. On success the id is set to the opposite, so
     * unfollowed 42 becomes followed, change listeners fire, and then the result listener gets the
     * new state. On failure the set is untouched and the listener gets the current state with the
     * server message.
     */
    private void onFollowResponse(long lUserId, boolean isFollow, OnFollowResultListener listener,
                                  HttpTask task) {
        if (task.result.success) {
            setFollowed(lUserId, !isFollow);
            if (listener != null) {
                listener.onFollowSucceeded(lUserId, isFollowed(lUserId));
            }
        } else {
            if (null != listener) {
                listener.onFollowFailed(lUserId, isFollowed(lUserId), task.result.errMsg());
            }
        }
    }

    private void notifyFollowChanged(long lUserId) {
        for (OnFollowChangedListener listener : followChangedListeners) {
            listener.onFollowChanged(lUserId, isFollowed(lUserId));
        }
    }

    @Override
    public void onUserChanged() {
        followedIds.clear();
    }

    /**
     * 取消关注或者关注
     *
     * @param lUserId uid
     */
    public void toggleFollow(@Nullable final Context context, final long lUserId, final OnFollowResultListener listener) {
        // Read once here and captured by the reply lambda, so the reply applies the opposite of
        // the state at send time, not at reply time.
        final boolean isFollow = this.isFollowed(lUserId);
        String url = isFollow ? "/ugc/live/unfollow" : "/ugc/live/follow";
        new HttpTaskBuilder(url)
                .putParam("followed", lUserId)
                .setLifecycleOwner(HttpTaskBuilder.toLifecycleOwner(context))
                .setListener(task -> this.onFollowResponse(lUserId, isFollow, listener, task)).build();
    }

    /**
     * 判断用户是否已经关注
     *
     * @param lUserId 用户id
     * @return 是否已经关注
     */
    public boolean isFollowed(long lUserId) {
        return followedIds.contains(lUserId);
    }

    /**
     * 添加关注的用户改变的监听器
     */
    public void addFollowChangedListener(OnFollowChangedListener listener) {
        followChangedListeners.add(listener);
    }

    /**
     * 删除关注的监听器
     */
    public void removeFollowChangedListener(OnFollowChangedListener listener) {
        followChangedListeners.remove(listener);
    }

    /**
     * 设置是否关注
     */
    public void setFollowed(long lUserId, boolean followed) {
        // Equal state is a no-op, so repeated calls with the same value send no notification.
        if (isFollowed(lUserId) != followed) {
            if (followed) {
                followedIds.add(lUserId);
            } else {
                followedIds.remove(lUserId);
            }

            notifyFollowChanged(lUserId);
        }
    }

    /**
     * 监听关注的用户改变监听器
     */
    public interface OnFollowChangedListener {
        void onFollowChanged(long lUserId, boolean isFollowed);
    }

    /**
     * 关注操作结果回调
     */
    public interface OnFollowResultListener {
        void onFollowSucceeded(long lUserId, boolean isFollowed);
        void onFollowFailed(long lUserId, boolean isFollowed, String msg);
    }

    public static FollowManager instance() {
        return getInstance();
    }

    public void registerOnFollowChangedListener(OnFollowChangedListener listener) {
        addFollowChangedListener(listener);
    }

    public void unregisterOnFollowChangedListener(OnFollowChangedListener listener) {
        removeFollowChangedListener(listener);
    }

    public void registerListener(OnFollowChangedListener listener) {
        addFollowChangedListener(listener);
    }

    public void unregisterListener(OnFollowChangedListener listener) {
        removeFollowChangedListener(listener);
    }

    /** Follows the user unless already followed; listener hears the result of a request sent. */
    public void follow(@Nullable Context context, long lUserId, @Nullable OnFollowResultListener listener) {
        // Does nothing, and calls no listener, when the id is already in the set.
        if (!isFollowed(lUserId)) {
            toggleFollow(context, lUserId, listener);
        }
    }
}
