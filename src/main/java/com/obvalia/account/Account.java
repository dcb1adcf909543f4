/*
 * Declares the account facade the app codes against and lazily creates its single AccountImpl,
 * built with an AccountTaskHelperImpl. Callers use these abstract methods to read profile fields,
 * reach the AccountTask for server calls and log out. They also register the listener interfaces
 * declared here, which AccountImpl calls when the token or member info changes or before a logout
 * runs.
 */
package com.obvalia.account;

import androidx.annotation.NonNull;

import com.obvalia.account.callback.AccountTaskCallbackBase;
import com.obvalia.account.helper.AccountTaskHelperImpl;
import com.obvalia.image.Picture;
import com.obvalia.utils.BaseAccount;

/**
 * 账户接口文件
 */
public abstract class Account extends BaseAccount {

    /**
     * Shared with AccountImpl, whose static accessors read it; it stays null until getInstance has
     * run once.
     */
    protected static AccountImpl instance = null;

    /**
     * The first call picks the host through onlineHost; later calls return that same instance
     * whatever flag they pass.
     */
    public static Account getInstance(boolean onlineHost) {
        if (instance == null) {
            instance = new AccountImpl(new AccountTaskHelperImpl(), onlineHost);
        }

        return instance;
    }

    public interface OnTokenChangedListener {
        void onTokenChanged();
    }

    public interface OnMemberInfoUpdateListener {
        void onMemberInfoChanged();
    }

    public interface BeforeLogoutListener {
        /**
         * The listener must call action.onComplete to let the logout go on; AccountImpl waits for
         * it before asking the next listener.
         */
        void onBeforeLogout(@NonNull AccountImpl.LogOutActionListener action);
    }

    public abstract void refreshAccount(final AccountTaskCallbackBase callback);

    public abstract int getGov();

    public abstract void clearLoginMessage();
    public abstract AccountTask getTask();
    public abstract String getArea();
    public abstract String getAudioBrief();
    public abstract int getAudioLength();
    public abstract Picture getAvatarPicture();
    public abstract String getAvatar();
    public abstract long getBirthday();
    public abstract String getEnglishName();
    public abstract String getSignOrDefault();
    public abstract int getGender();
    public abstract String toJson();
    public abstract String getName();
    public abstract String getPassword();
    public abstract String getPhone();
    public abstract String getSign();
    public abstract boolean isGuest();
    public abstract void logout();
    public abstract String getLoginMessage();
    public abstract void addMemberInfoListener(OnMemberInfoUpdateListener l);
    public abstract void removeMemberInfoListener(OnMemberInfoUpdateListener l);
}
