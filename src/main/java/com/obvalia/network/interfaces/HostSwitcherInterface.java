/*
 * Contract for a component that supplies host lists per business type, records host availability
 * and picks backup hosts from candidate lists.
 */
package com.obvalia.network.interfaces;

import android.content.Context;

import com.obvalia.network.hostswitcher.BackupHostList;

import java.util.ArrayList;

public interface HostSwitcherInterface {
    BackupHostList getHostList(String bussType);

    void markHostAvailable(String host, boolean available);

    ArrayList<String> findBackupHosts(ArrayList<String> hosts);

    int getStrategyType();

    String findBackupHost(ArrayList<String> hosts);

    Context getContext();
}
