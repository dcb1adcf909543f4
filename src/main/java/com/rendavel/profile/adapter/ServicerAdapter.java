/*
 * Feeds a list of servicer profiles into rows built by ServicerItemHolder, binding each row with
 * shared display options. It registers for country-data updates when constructed and redraws every
 * row when that data changes, since rows show country names and flags. It unregisters in clear.
 */
package com.rendavel.profile.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.cydevex.data.list.BaseList;
import cn.cydevex.ui.BaseListAdapter2;

import com.obvalia.baselogic.country.model.CountryDataManager;
import com.obvalia.talk.profile.profile.ServicerProfile;

public class ServicerAdapter extends BaseListAdapter2<ServicerItemHolder, ServicerProfile> implements CountryDataManager.OnCountryDataUpdateListener {

    /**
     * Passed to each row's bind; the holder handles modes 0 to 3.
     */
    private int displayMode = 0;
    private boolean showStatusView = true;
    private boolean showExtraInfo = true;

    public ServicerAdapter(Context context, BaseList list) {
        super(context, list);
        CountryDataManager.getInstance().registerOnCountryDataUpdateListener(this);
    }

    @NonNull
    @Override
    protected View onCreateItemView(int index, @NonNull ViewGroup parent) {
        // The inherited analytics key and tag become the row's event source and value for click
        // reporting.
        ServicerItemHolder holder = new ServicerItemHolder(context, umAnalyticsKey, umAnalyticsTag);
        return holder.getRootView();
    }

    @Override
    public void clear() {
        super.clear();
        CountryDataManager.getInstance().unregisterOnCountryDataUpdateListener(this);
    }

    @Override
    public void onCountryDataUpdate() {
        notifyDataSetChanged();
    }

    /**
     * The flag is read on each bind, so rows already drawn change only when they are rebound.
     */
    public void hideStatusView() {
        showStatusView = false;
    }

    public void hideExtraInfo() {
        showExtraInfo = false;
    }

    @Override
    protected void onBindItemView(int index, @Nullable ServicerItemHolder holder) {
        ServicerProfile servicerProfile = list.itemAt(index);
        holder.bind(servicerProfile, displayMode, showStatusView, showExtraInfo);
    }

    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }
}
