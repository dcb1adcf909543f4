/*
 * Keeps a static snapshot of connectivity and tells registered listeners when it changes. The
 * snapshot holds whether a network is available, the active network's type, subtype and subtype
 * name, and the mobile operator code. init takes the first snapshot and registers one receiver for
 * connectivity-change broadcasts. Each broadcast refreshes the snapshot before listeners are
 * notified, so getters called inside a callback already see the new values. Because all state is
 * static, the getters return false, 0, null or "" until init has run.
 */
package com.obvalia.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.obvalia.utils.LogEx;

import java.util.concurrent.CopyOnWriteArrayList;

public class NetworkMonitor extends BroadcastReceiver {

    private static boolean sInitialized = false;
    private static boolean sConnected = false;
    private static int sNetworkType;
    private static int sNetworkSubType;
    private static String sNetworkSubTypeName;
    private static String sOperator = "";

    /**
     * A copy-on-write list lets listeners add or remove themselves during notification without
     * breaking the loop.
     */
    private static CopyOnWriteArrayList<OnNetworkChange> sListeners = new CopyOnWriteArrayList<>();

    @Override
    public void onReceive(Context context, Intent intent) {

        // The connected flag comes from Util, while the type fields are read separately from
        // ConnectivityManager.
        sConnected = Util.isNetworkAvailable(context);
        updateNetworkInfo(context);

        for (OnNetworkChange listener : sListeners) {
            // The getters are read after the update, so listeners receive the values just stored.
            listener.onNetworkChanged(isConnected(), getNetworkType(), getNetworkSubtype());
        }
    }

    public interface OnNetworkChange {
        void onNetworkChanged(boolean connected, int newType, int newSubType);
    }

    public static boolean isConnected() {

        return sConnected;
    }

    public static String getNetworkSubtypeName() {
        return sNetworkSubTypeName;
    }

    /**
     * The mobile network operator (MCC+MNC, e.g. "46000"); "" when unknown.
     */
    public static String getOperator() {
        return sOperator;
    }

    public static int getNetworkType() {
        return sNetworkType;
    }

    public static int getNetworkSubtype() {
        return sNetworkSubType;
    }

    public static void init(Context context) {
        // Repeated calls do nothing, so at most one receiver is registered through init.
        if (sInitialized) {
            return;
        }

        NetworkMonitor monitor = new NetworkMonitor();

        sConnected = Util.isNetworkAvailable(context);
        updateNetworkInfo(context);

        // With a null permission and a null handler, any sender may deliver this broadcast, and
        // onReceive runs on the main thread.
        context.registerReceiver(monitor, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"),
                null, null);
        sInitialized = true;
    }

    public static void addListener(OnNetworkChange listener) {
        if (!sListeners.contains(listener)) {
            sListeners.add(listener);
        }
    }

    public static void removeListener(OnNetworkChange listener) {
        if (sListeners.contains(listener)) {
            sListeners.remove(listener);
        }
    }

    private static void updateNetworkInfo(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        TelephonyManager telephonyManager =
                (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The operator is refreshed whenever the telephony service exists, even when connectivity
        // info is missing further down.
        if (telephonyManager != null) {
            String operator = telephonyManager.getNetworkOperator();
            sOperator = operator == null ? "" : operator;
        }

        if (connectivityManager == null) {
            return;
        }

        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

        // With no active network, the stored type, subtype and name are left unchanged and may
        // still describe the last network seen.
        if (networkInfo == null) {
            return;
        }

        sNetworkType = networkInfo.getType();
        sNetworkSubType = networkInfo.getSubtype();
        sNetworkSubTypeName = networkInfo.getSubtypeName();

        LogEx.info("sNetworkType: " + sNetworkType + ", sNetworkSubType: " + sNetworkSubType);
    }
}
