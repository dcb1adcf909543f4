/*
 * Keeps the single shared list of `Country` entries and tells listeners when it is refilled. On
 * first use it loads the downloaded "country" resource file, or falls back to the bundled
 * country.json asset. It then subscribes to resource downloads so that a later kCountry download
 * reloads the list. Each load clears and refills the same list object in place, so references from
 * `getCountryList` see new data without re-fetching.
 */
package com.obvalia.baselogic.country.model;

import com.obvalia.baselogic.base.BaseApp;
import com.obvalia.baselogic.serverconfig.OnlineResourceManager;
import com.obvalia.utils.FileEx;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONArray;
import org.json.JSONObject;

public class CountryDataManager implements OnlineResourceManager.OnlineResourceDownloadListener {

    private static final String UTF8 = "UTF-8";
    private static CountryDataManager countryDataManager = null;
    private final ArrayList<Country> mCountryList;
    private final CopyOnWriteArraySet<OnCountryDataUpdateListener> mListeners;

    public static CountryDataManager getInstance() {
        if (countryDataManager == null) {
            synchronized (CountryDataManager.class) {
                if (countryDataManager == null) {
                    countryDataManager = new CountryDataManager();
                }
            }
        }
        return countryDataManager;
    }

    private CountryDataManager() {
        mCountryList = new ArrayList<>();
        mListeners = new CopyOnWriteArraySet<>();

        // 在线资源不可用时回退到内置的 assets 数据
        if (!loadOnlineResource()) {
            JSONArray jsonArray = FileEx.readAssetJsonArray(BaseApp.getApplication().getAssets(), "country.json", UTF8);
            if (jsonArray != null) {
                parseCountryData(jsonArray);
            }
        }
        // Registration happens after the first load; no listener can exist yet, so the first parse
        // notifies nobody.
        OnlineResourceManager.getInstance().addDownloadListener(this);
    }

    private boolean loadOnlineResource() {
        File file = OnlineResourceManager.getInstance().getResourceFile("country");
        if (file == null) {
            return false;
        }
        JSONArray jsonArray = FileEx.readJsonArray(file, UTF8);
        if (jsonArray == null) {
            // A file that cannot be read as a JSON array is deleted and false is returned, so the
            // constructor uses the asset instead. On a download reload the current list is left as
            // it was.
            file.delete();
            return false;
        }
        parseCountryData(jsonArray);
        return true;
    }

    private void parseCountryData(JSONArray jsonArray) {
        // Clearing instead of replacing keeps the list object returned to callers the same one.
        mCountryList.clear();
        for (int i = 0; i < jsonArray.length(); ++i) {
            JSONObject jsonObject = jsonArray.optJSONObject(i);
            Country country = new Country();
            country.parse(jsonObject);
            mCountryList.add(country);
        }

        // `CopyOnWriteArraySet` iterates over a snapshot, so a listener may unregister itself
        // inside the callback. Registering the same listener twice still gives one call.
        for (OnCountryDataUpdateListener listener : mListeners) {
            listener.onCountryDataUpdate();
        }
    }

    /**
     * Returns the live internal list, not a copy.
     */
    public ArrayList<Country> getCountryList() {
        return mCountryList;
    }

    @Override
    public void onResourceDownloaded(OnlineResourceManager.DownloadType type) {
        if (type == OnlineResourceManager.DownloadType.kCountry) {
            loadOnlineResource();
        }
    }

    public void registerOnCountryDataUpdateListener(OnCountryDataUpdateListener listener) {
        mListeners.add(listener);
    }

    public void unregisterOnCountryDataUpdateListener(OnCountryDataUpdateListener listener) {
        mListeners.remove(listener);
    }

    public interface OnCountryDataUpdateListener {
        void onCountryDataUpdate();
    }
}
