/*
 * Keeps one process-wide list of Bank objects parsed from a JSON array. It prefers the downloaded
 * "bank" resource file and falls back to the bundled bank.json asset. The single instance loads
 * once on the first getInstance, then listens for downloads so a new bank resource is reparsed.
 * Each parse clears and refills the same list and then notifies every registered listener, so a
 * list taken from getBankList shows the new contents without being fetched again.
 */
package com.obvalia.wallet.salary.model;

import com.obvalia.baselogic.base.BaseApp;
import com.obvalia.baselogic.serverconfig.OnlineResourceManager;
import com.obvalia.utils.FileEx;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONArray;

public class CityBankDataManager implements OnlineResourceManager.OnlineResourceDownloadListener {

    private static final String UTF8 = "UTF-8";
    private final ArrayList<Bank> mBankList = new ArrayList<>();
    /**
     * Copy-on-write set, so a listener can register or unregister while parseBankData is looping
     * over the set; adding the same listener twice keeps one entry.
     */
    private final CopyOnWriteArraySet<OnBankDataUpdateListener> mListeners = new CopyOnWriteArraySet<>();
    private static CityBankDataManager sInstance;

    public static synchronized CityBankDataManager getInstance() {
        if (sInstance == null) {
            sInstance = new CityBankDataManager();
        }
        return sInstance;
    }


    private CityBankDataManager() {
        // The asset is read only when there is no readable online file, and the list stays empty
        // if the asset cannot be read either. No listener hears about this first load, because
        // none can have registered before the constructor ends.
        if (!loadOnlineResource()) {
            JSONArray jsonArray = FileEx.readAssetJsonArray(BaseApp.getApplication().getAssets(), "bank.json", UTF8);
            if (jsonArray != null) {
                parseBankData(jsonArray);
            }
        }

        OnlineResourceManager.getInstance().addDownloadListener(this);
    }

    private boolean loadOnlineResource() {
        File file = OnlineResourceManager.getInstance().getResourceFile("bank");
        if (file == null) {
            return false;
        } else {
            JSONArray jsonArray = FileEx.readJsonArray(file, UTF8);
            if (jsonArray == null) {
                // The unreadable file is deleted and false is returned; the constructor then falls
                // back to the asset, while onResourceDownloaded keeps whatever list it already
                // had.
                file.delete();
                return false;
            } else {
                parseBankData(jsonArray);
                return true;
            }
        }
    }

    private void parseBankData(JSONArray jsonArray) {
        mBankList.clear();
        Bank bank;
        for (int i = 0; i < jsonArray.length(); i++) {
            bank = new Bank().parse(jsonArray.optJSONObject(i));
            mBankList.add(bank);
        }

        for (OnBankDataUpdateListener listener : mListeners) {
            listener.onBankDataUpdate();
        }
    }

    public ArrayList<Bank> getBankList() {
        return mBankList;
    }

    @Override
    public void onResourceDownloaded(OnlineResourceManager.DownloadType type) {
        if (type == OnlineResourceManager.DownloadType.kBank) {
            loadOnlineResource();
        }
    }

    public interface OnBankDataUpdateListener {
        void onBankDataUpdate();
    }

    public void registerOnBankDataUpdateListener(OnBankDataUpdateListener listener) {
        mListeners.add(listener);
    }

    public void unregisterOnBankDataUpdateListener(OnBankDataUpdateListener listener) {
        mListeners.remove(listener);
    }
}
