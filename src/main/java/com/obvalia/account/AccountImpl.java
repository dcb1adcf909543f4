/*
 * Holds the signed-in user's profile, session token and guest flag in memory, keeps them in
 * SharedPreferences as encrypted JSON, and tells registered listeners when they change.
 * Construction reads the stored JSON back. Login results arrive through updateLoginState and
 * updateFromJson2, and server pushes through updateAssets and updateFromJson. Auth-failure events
 * from EventBus reach onEventMainThread, which re-logs in by uid through the AccountTask. A logout
 * first passes through each before-logout listener in turn, then resets and saves the state and
 * posts EventBus events around the task's logout.
 */
package com.obvalia.account;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.obvalia.account.callback.AccountTaskCallbackBase;
import com.obvalia.account.helper.AccountTaskHelper;
import com.obvalia.account.onekeylogin.OneKeyLoginHelper;
import com.obvalia.account.tasks.AccountTaskProducer;
import com.obvalia.image.Picture;
import com.obvalia.network.NetlibEventType;
import com.obvalia.utils.Encrypt;
import com.obvalia.utils.Event;
import com.obvalia.utils.LogEx;

import de.greenrobot.event.EventBus;

import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountImpl extends Account {
    /**
     * Copy-on-write sets: each notification loop iterates a snapshot, so a listener may add or
     * remove listeners while being called, and adding the same listener twice keeps one entry.
     */
    private final CopyOnWriteArraySet<OnUserChangedListener> userChangedListeners = new CopyOnWriteArraySet<>();
    private final CopyOnWriteArraySet<OnTokenChangedListener> tokenChangedListeners = new CopyOnWriteArraySet<>();
    private final CopyOnWriteArraySet<BeforeLogoutListener> beforeLogoutListeners = new CopyOnWriteArraySet<>();
    private final CopyOnWriteArraySet<OnMemberInfoUpdateListener> memberInfoListeners = new CopyOnWriteArraySet<>();
    private final CopyOnWriteArraySet<OnLoginListener> loginListeners = new CopyOnWriteArraySet<>();

    private long userId;
    private String userName;
    private String password;
    private long birthday;
    private String token;
    private String loginIdentify;
    private String phone;
    private String avatar;
    private String sign;
    private String audioBrief;
    private int audioLength;
    private int gender;
    private int gov;
    private String englishName;
    private int category;
    private String puid;
    private String area;
    private String email;

    private long registerTime;
    private String dynamicUrl;
    private String pendantUrl;
    private String ageLevel;
    private String loginMessage;

    private final AccountTask task;
    private final AccountTaskHelper taskHelper;
    /**
     * elapsedRealtime of the last refresh triggered by an auth failure; refreshes are spaced at
     * least 6000 ms apart, and a failed refresh resets this to 0.
     */
    private long lastAuthFailTime;
    /**
     * Starts true, so an account with nothing stored is a guest; loadFromPreferences also defaults
     * it to true.
     */
    private boolean guest = true;

    /**
     * Order matters: taskHelper must be set before loadFromPreferences reads its
     * SharedPreferences, and registering with EventBus is what lets onEventMainThread receive
     * auth-failure events.
     */
    AccountImpl(AccountTaskHelper helper, boolean onLine) {
        taskHelper = helper;
        task = AccountTaskProducer.create(onLine);
        loadFromPreferences();
        EventBus.getDefault().register(this);
    }

    /**
     * Dereferences instance, so Account.getInstance must have run first or this throws
     * NullPointerException; AccountUrlSuffix.getPath relies on it too.
     */
    public static AccountTaskHelper getTaskHelper() {
        return instance.taskHelper;
    }

    public static AccountImpl getCurrentInstance() {
        return instance;
    }

    /**
     * instance(), getInstance() and getCurrentInstance() all give the one account.
     */
    public static AccountImpl instance() {
        return instance;
    }

    public static AccountImpl getInstance() {
        return instance;
    }

    /**
     * The HTTP calls of the account tasks, the same helper as getTaskHelper().
     */
    public static AccountTaskHelper httpEngine() {
        return instance.taskHelper;
    }

    /**
     * Runs only after every before-logout listener has released the logout. Subscribers to
     * kBeforeLoggedOut still see the old profile. loginMessage is set before updateLoginState so
     * that the posted user-changed callback hands errMsg to each OnLoginListener as the fail
     * reason.
     */
    private void doLogout(boolean isNetInterruptedLogout, String errMsg) {

        Event beforeEvent = new Event(AccountEventType.kBeforeLoggedOut);
        EventBus.getDefault().post(beforeEvent);

        avatar = null;
        loginIdentify = null;
        birthday = 0;
        category = 1;
        puid= "";
        phone = "";
        registerTime = 0;
        dynamicUrl = "";
        pendantUrl = "";
        ageLevel = "";
        loginMessage = errMsg;

        // Makes the account a guest with uid 0 and clears password and token. If a user was signed
        // in, this posts the user-changed notification, and token listeners are told at once.
        getCurrentInstance().updateLoginState(true, 0, null, null);
        // With guest now true, data is stored only while the task still reports a session.
        // Otherwise null is written, which SharedPreferences treats as removing the key.
        getCurrentInstance().saveToPreferences();
        notifyMemberInfoChanged();

        // The task's server logout runs after the local state is cleared; no callback is passed,
        // so its result is not observed here.
        task.logout(null);

        Event event = new Event(AccountEventType.kLoggedOut);
        EventBus.getDefault().post(event);

        OneKeyLoginHelper.requestPhoneInfo();
    }

    /**
     * Continuation handed to one before-logout listener: dropping that listener from the working
     * copy and re-entering notifyBeforeLogout moves on to the next listener.
     */
    private void removeAndContinue(CopyOnWriteArraySet<BeforeLogoutListener> listeners,
                                   BeforeLogoutListener listener,
                                   LogOutActionListener action) {
        listeners.remove(listener);
        notifyBeforeLogout(listeners, action);
    }

    private void notifyUserChanged() {
        for (OnUserChangedListener listener : userChangedListeners) {
            listener.onUserChanged();
        }
        // Signed in: not a guest and a uid set. Otherwise the reason is the logout message, if any.
        boolean logon = !guest && userId != 0;
        // Example: after a logout with errMsg "kicked", login listeners get (false, "kicked");
        // after a sign-in they get (true, null).
        for (OnLoginListener listener : loginListeners) {
            listener.onLoginChanged(logon, logon ? null : loginMessage);
        }
    }

    /**
     * Callback of the auth-failure refresh: a failed re-login zeroes lastAuthFailTime, so the next
     * auth-failure event retries at once instead of waiting out the 6000 ms.
     */
    private void onAuthResult(boolean success, String localChecksum) {
        if (!success) {
            lastAuthFailTime = 0;
        }
    }

    /**
     * Leaves every field at its default when nothing is stored. The flag says whether the stored
     * string must be decrypted first; saveToPreferences always sets it to true.
     */
    private void loadFromPreferences() {
        SharedPreferences preferences = taskHelper.getSharedPreferences();
        String json = preferences.getString("AccountData", null);
        boolean toDecrypt = preferences.getBoolean("AccountEncrypt", false);
        if (json == null) {
            return;
        }

        if (toDecrypt) {
            LogEx.debug("before decrypt data");
            json = Encrypt.decrypt(json);
            LogEx.debug("after decrypt data");
        }

        // The opt reads never throw, so only a string that does not parse as JSON reaches the
        // catch, and then all fields keep their defaults. Missing keys fall back as written: cate
        // to 1, guest to true, and tk, login_identify, ph, audio and email to null.
        try {
            JSONObject object = new JSONObject(json);
            userId = object.optLong("uid");
            password = object.optString("pw");
            userName = object.optString("un");
            birthday = object.optLong("birthday");
            token = object.optString("tk", null);
            loginIdentify = object.optString("login_identify", null);
            phone = object.optString("ph", null);
            avatar = object.optString("avatar");
            sign = object.optString("sign");
            englishName = object.optString("enname");
            audioBrief = object.optString("audio", null);
            audioLength = object.optInt("audio_du");
            gender = object.optInt("gender", 0);
            gov = object.optInt("gov", 0);
            guest = object.optBoolean("guest", true);
            category = object.optInt("cate", 1);
            puid = object.optString("puid");
            area = object.optString("area");

            registerTime = object.optLong("rt");
            ageLevel = object.optString("agelevel");
            pendantUrl = object.optString("pendanturl");
            dynamicUrl = object.optString("dynamicurl");
            email = object.optString("email",null);
        } catch (JSONException e) {
        }
    }

    // 依次通知退出前监听，全部处理完后执行退出
    private void notifyBeforeLogout(@NonNull CopyOnWriteArraySet<BeforeLogoutListener> listeners,
                                    @NonNull LogOutActionListener action) {

        // The loop body runs at most once: only the first listener of the working copy is asked,
        // and the rest are reached through the continuation. A listener that never calls it holds
        // the logout back indefinitely. On an empty set the action runs at once.
        for (final BeforeLogoutListener listener : listeners) {
            listener.onBeforeLogout(() -> removeAndContinue(listeners, listener, action));
            return;
        }

        action.onComplete();
    }

    private void notifyMemberInfoChanged() {
        for (OnMemberInfoUpdateListener l : memberInfoListeners) {
            l.onMemberInfoChanged();
        }
    }

    private void notifyTokenChanged() {
        for (OnTokenChangedListener l : tokenChangedListeners) {
            l.onTokenChanged();
        }
    }

    /**
     * new Handler() binds to the calling thread's Looper, so the caller's thread must have one.
     * Listeners run later on that thread, after the current call returns.
     */
    private void postUserChanged() {
        new Handler().post(this::notifyUserChanged);
    }

    public interface LogOutActionListener {
        void onComplete();
    }

    @Override
    public void refreshAccount(final AccountTaskCallbackBase callback) {
        // With no uid there is nothing to re-login, so only the task's logout runs and callback is
        // never called.
        if (userId == 0) {
            task.logout(null);
            return;
        }

        task.loginWithUid(userId, password, guest ? null : loginIdentify, callback);
    }

    @SuppressLint("WrongConstant")
    @Override
    public int getGov() {
        // Keeps only the low 8 bits: a stored 258 (0x102) reads as 2.
        return gov & 0xff;
    }

    public int getCategory() {
        return category;
    }

    public void requestLogout(final boolean isNetInterruptedLogout, final String errMsg) {
        // Works on a copy, so removing listeners as they release the logout leaves the registered
        // set intact for later logouts.
        notifyBeforeLogout(new CopyOnWriteArraySet<>(beforeLogoutListeners), () -> doLogout(isNetInterruptedLogout, errMsg));
    }

    /**
     * Applies a login or account response. Top-level keys keep the current value when missing.
     * Without member_info nothing more changes and member-info listeners are not told. Inside
     * member_info, a missing key resets its field (empty string, 0, null audio brief, category 1),
     * except gov, which keeps its value.
     */
    public void updateFromJson2(JSONObject jsonObject) {
        loginIdentify = jsonObject.optString("loginident", loginIdentify);
        phone = jsonObject.optString("phone", phone);
        email = jsonObject.optString("email",email);
        area = jsonObject.optString("area", area);

        JSONObject memberInfoJson = jsonObject.optJSONObject("member_info");
        if (memberInfoJson == null) {
            return;
        }

        userName = memberInfoJson.optString("name");
        englishName = memberInfoJson.optString("enname");

        birthday = memberInfoJson.optLong("birthday");
        avatar = memberInfoJson.optString("avatar");
        sign = memberInfoJson.optString("sign");
        gender = memberInfoJson.optInt("gender");
        gov = memberInfoJson.optInt("gov", gov);
        audioBrief = memberInfoJson.optString("audiobrief", null);
        audioLength = memberInfoJson.optInt("audiolength");
        category = memberInfoJson.optInt("cate", 1);
        puid = memberInfoJson.optString("puid");
        registerTime = memberInfoJson.optLong("rt");
        ageLevel = memberInfoJson.optString("agelevel");
        notifyMemberInfoChanged();
    }

    /**
     * The avatar decorations the user owns changed (a server push): the pendant (frame) and the
     * dynamic avatar urls. A missing key keeps the current value.
     */
    public void updateAssets(JSONObject json) {
        pendantUrl = json.optString("pendanturl", pendantUrl);
        dynamicUrl = json.optString("dynamicurl", dynamicUrl);
        saveToPreferences();
        notifyMemberInfoChanged();
    }

    /**
     * Called after each sign-in (a user, not a guest, became the current one).
     */
    public void addLoginCallback(OnUserChangedListener callback) {
        addLoginListener((logon, failReason) -> {
            if (logon) {
                callback.onUserChanged();
            }
        });
    }

    public void addBeforeLogoutListener(BeforeLogoutListener listener) {
        beforeLogoutListeners.add(listener);
    }

    public void addTokenChangedListener(OnTokenChangedListener listener) {
        tokenChangedListeners.add(listener);
    }

    @SuppressLint("ApplySharedPref")
    public void saveToPreferences() {
        SharedPreferences.Editor editor = taskHelper.getSharedPreferences().edit();
        // Stores data only while the task has a session or a user is signed in. For a guest
        // without a session, null removes the key, so the next load finds nothing. The flag is
        // always true because any stored string is encrypted.
        String content = task.hasSession() || !isGuest() ? Encrypt.encrypt(toJson()) : null;
        editor.putString("AccountData", content);
        editor.putBoolean("AccountEncrypt", true);
        // commit blocks until the write finishes; ApplySharedPref is the lint check that flags
        // such calls.
        editor.commit();
    }

    public void updateLoginState(boolean isGuest, long userId, String password, String token) {
        // Compared before the fields are overwritten. Only a change of uid or guest flag notifies
        // user listeners; a token refresh under the same uid does not, while token listeners hear
        // every call.
        boolean isLoginChanged = this.userId != userId || this.guest != isGuest;
        this.guest = isGuest;
        this.userId = userId;
        this.password = password;
        this.token = token;
        if (isLoginChanged) {
            postUserChanged();
        }
        notifyTokenChanged();
    }

    @SuppressLint("ApplySharedPref")
    public void saveLastLoginType(int loggedType) {
        SharedPreferences.Editor editor = taskHelper.getSharedPreferences().edit();
        editor.putInt("last_login_type", loggedType).commit();
    }

    public void setPassword(String password) {
        this.password = password;
    }

    @Override
    public String getUserName() {
        return userName;
    }

    public void setPhone(String phone) {
        this.phone = phone;
        notifyMemberInfoChanged();
    }

    @Override
    public long getUserId() {
        return userId;
    }

    public void setToken(String token) {
        this.token = token;
        notifyTokenChanged();
    }

    public String getToken() {
        return token;
    }

    /**
     * True while a token is held (it is cleared at logout and replaced by refreshAccount).
     */
    public boolean isTokenValid() {
        return !TextUtils.isEmpty(token);
    }

    /**
     * True for a signed-in user, false for a guest.
     */
    public boolean isLogin() {
        return !guest && userId > 0;
    }

    public long getAccountId() {
        return userId;
    }

    public long userId() {
        return userId;
    }

    public String getAvatarUrl() {
        return avatar;
    }

    /**
     * 收到的登录标识与当前一致时，退出登录
     * @param jsonObject 请求返回的Json对象
     */
    @Override
    public void updateFromJson(JSONObject jsonObject) {
        // optString gives an empty string when loginident is missing, and that never matches. So
        // only a response carrying the identify this account holds logs out. Its msg becomes
        // loginMessage, and the logout is flagged as network-interrupted.
        String currentLoginIdentify = jsonObject.optString("loginident");
        final String errMsg = jsonObject.optString("msg");
        LogEx.info("loginIdentify: " + currentLoginIdentify + ", mLoginIdentify: " + loginIdentify);
        if (!TextUtils.isEmpty(currentLoginIdentify) && currentLoginIdentify.equals(loginIdentify)) {
            requestLogout(true, errMsg);
        }
    }

    public boolean isSessionValid() {
        return task.hasSession();
    }

    @Override
    public void addUserChangedListener(OnUserChangedListener listener) {
        userChangedListeners.add(listener);
    }

    @Override
    public void clearLoginMessage() {
        loginMessage = null;
    }

    @Override
    public AccountTask getTask() {
        return task;
    }

    @Override
    public String getArea() {
        return area;
    }

    @Override
    public String getAudioBrief() {
        return audioBrief;
    }

    @Override
    public int getAudioLength() {
        return audioLength;
    }

    @Override
    public Picture getAvatarPicture() {
        return taskHelper.getPicture(gender, avatar);
    }

    @Override
    public String getAvatar() {
        return avatar;
    }

    /**
     * Same as getAvatar (the avatar url).
     */
    public String avatar() {
        return avatar;
    }

    @Override
    public long getBirthday() {
        return birthday;
    }

    @Override
    public String getEnglishName() {
        return englishName;
    }

    @Override
    public String getSignOrDefault() {
        return !TextUtils.isEmpty(sign) ? sign : taskHelper.getResources().getString(R.string.default_personal_sign);
    }

    /**
     * EventBus calls this on the main thread for each posted Event, because the constructor
     * registered this instance; only auth failures are handled.
     */
    public void onEventMainThread(Event e) {
        if (NetlibEventType.kEventAuthFail == e.getType()) {
            LogEx.warn("onEventAuthFail userId: " + userId);
            final long now = SystemClock.elapsedRealtime();
            // Throttles refreshes to one per 6000 ms. With a refresh at 10000, a failure at 14000
            // is ignored (16000 is not below 14000), and one at 17000 refreshes again.
            if (lastAuthFailTime + 6000 < now) {
                lastAuthFailTime = now;
                refreshAccount(this::onAuthResult);
            }
        }
    }

    @Override
    public int getGender() {
        return gender;
    }

    @Override
    public String toJson() {
        // Writes the keys loadFromPreferences reads. org.json's put with a null value leaves the
        // key out, so null fields come back as their load defaults. Phone and email are written
        // only when non-empty.
        JSONObject object = new JSONObject();
        try {
            object.put("uid", userId);
            object.put("pw", password);
            object.put("un", userName);
            object.put("birthday", birthday);
            object.put("tk", token);
            object.put("login_identify", loginIdentify);

            if (!TextUtils.isEmpty(phone)) {
                object.put("ph", phone);
            }

            if (!TextUtils.isEmpty(email)) {
                object.put("email", email);
            }

            object.put("avatar", avatar);
            object.put("sign", sign);
            object.put("audio", audioBrief);
            object.put("audio_du", audioLength);
            object.put("gender", gender);
            object.put("guest", guest);
            object.put("gov", gov);
            object.put("enname", englishName);
            object.put("cate", category);
            object.put("puid", puid);
            object.put("area", area);
            object.put("rt", registerTime);

            object.put("dynamicurl", dynamicUrl);
            object.put("pendanturl", pendantUrl);
            object.put("agelevel", ageLevel);
        } catch (JSONException e) {
        }
        return object.toString();
    }

    @Override
    public String getName() {
        return userName;
    }

    @Override
    public String getPassword() {
        return password;
    }

    @Override
    public String getPhone() {
        return phone;
    }

    @Override
    public String getSign() {
        return sign;
    }

    @Override
    public boolean isGuest() {
        return guest;
    }

    /**
     * Same as isGuest.
     */
    public boolean isVisitor() {
        return guest;
    }

    /**
     * Told after each change of the signed-in user (on the looper the change was made on).
     */
    public interface OnLoginListener {
        void onLoginChanged(boolean logon, String failReason);
    }

    public void addLoginListener(OnLoginListener listener) {
        loginListeners.add(listener);
    }

    @Override
    public void logout() {
        // A user-initiated logout carries no message, so login listeners get a null reason.
        requestLogout(false, null);
    }

    @Override
    public String getLoginMessage() {
        return loginMessage;
    }


    @Override
    public void addMemberInfoListener(OnMemberInfoUpdateListener l) {
        memberInfoListeners.add(l);
    }

    @Override
    public void removeMemberInfoListener(OnMemberInfoUpdateListener l) {
        memberInfoListeners.remove(l);
    }
}
