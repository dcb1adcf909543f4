/*
 * Loads province data from a JSON array into two process-wide lists: every province, and a second
 * list that leaves out three fixed province codes. It prefers the downloaded "location" resource,
 * falls back to the bundled city.json asset, and parses again whenever a location download
 * completes. Each parse rebuilds both lists in place and then notifies the registered listeners,
 * so the lists returned by the getters stay valid across reloads.
 */
package com.obvalia.wallet.salary.model;

import com.obvalia.baselogic.base.BaseApp;
import com.obvalia.baselogic.serverconfig.OnlineResourceManager;
import com.obvalia.utils.FileEx;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONArray;

public class ProvinceCityDataManager implements OnlineResourceManager.OnlineResourceDownloadListener {

    private static final String UTF8 = "UTF-8";
    private final ArrayList<Province> mProvinceList = new ArrayList<>();
    /**
     * Holds a subset of mProvinceList in the same order and is refilled from it on each parse.
     */
    private final ArrayList<Province> mMainlandProvinceList = new ArrayList<>();
    private final CopyOnWriteArraySet<OnProvinceCityDataUpdateListener> mListeners = new CopyOnWriteArraySet<>();

    private static ProvinceCityDataManager sInstance;

    public static synchronized ProvinceCityDataManager getInstance() {
        if (sInstance == null) {
            sInstance = new ProvinceCityDataManager();
        }
        return sInstance;
    }


    private ProvinceCityDataManager() {
        if (!loadOnlineResource()) {
            JSONArray jsonArray = FileEx.readAssetJsonArray(BaseApp.getApplication().getAssets(), "city.json", UTF8);
            if (jsonArray != null) {
                parseLocationData(jsonArray);
            }
        }

        OnlineResourceManager.getInstance().addDownloadListener(this);
    }

    private boolean loadOnlineResource() {
        File file = OnlineResourceManager.getInstance().getResourceFile("location");
        if (file == null) {
            return false;
        } else {
            JSONArray jsonArray = FileEx.readJsonArray(file, UTF8);
            if (jsonArray == null) {
                // The unreadable file is deleted and false is returned; at construction this falls
                // back to city.json, while a reload after a download keeps the lists it already
                // has.
                file.delete();
                return false;
            } else {
                parseLocationData(jsonArray);
                return true;
            }
        }
    }

    private void parseLocationData(JSONArray jsonArray) {
        mProvinceList.clear();
        mMainlandProvinceList.clear();
        Province province;
        for (int i = 0; i < jsonArray.length(); i++) {
            province = new Province().parse(jsonArray.optJSONObject(i));
            mProvinceList.add(province);
        }
        for (Province p: mProvinceList) {
            // A province whose code is 710000, 810000 or 820000 stays in mProvinceList but is
            // skipped here. For example, ten provinces that include each of these codes once give
            // seven mainland entries.
            if (p.getCode() != 710000 && p.getCode() != 810000 && p.getCode() != 820000) {
                mMainlandProvinceList.add(p);
            }
        }
        // Runs only after both lists are rebuilt, so a listener that reads either getter sees the
        // new data.
        for (OnProvinceCityDataUpdateListener listener : mListeners) {
            listener.onProvinceCityDataUpdate();
        }
    }

    public ArrayList<Province> getMainlandProvinceList() {
        return mMainlandProvinceList;
    }

    public ArrayList<Province> getProvinceList() {
        return mProvinceList;
    }

    @Override
    public void onResourceDownloaded(OnlineResourceManager.DownloadType type) {
        if (type == OnlineResourceManager.DownloadType.kLocation) {
            loadOnlineResource();
        }
    }

    public interface OnProvinceCityDataUpdateListener {
        void onProvinceCityDataUpdate();
    }

    public void registerOnProvinceCityDataUpdateListener(OnProvinceCityDataUpdateListener listener) {
        mListeners.add(listener);
    }

    public void unregisterOnProvinceCityDataUpdateListener(OnProvinceCityDataUpdateListener listener) {
        mListeners.remove(listener);
    }
}
