/*
 * Contract for an account profile: a balance, several counters, reload and server refresh, and
 * listeners told through OnProfileUpdateListener when the data changes.
 */
package com.obvalia.talk.profile.account;

public interface IAccountProfile {
    void reload();

    double getBalance();

    int getLiveCount();

    int getFollowingTeacherCount();

    int getFollowingStudentCount();

    int getPendingCount();

    void addOnProfileUpdateListener(OnProfileUpdateListener onProfileUpdateListener);

    void removeOnProfileUpdateListener(OnProfileUpdateListener onProfileUpdateListener);

    void refreshFromServer();

    interface OnProfileUpdateListener {
        void onProfileUpdated();
    }
}
