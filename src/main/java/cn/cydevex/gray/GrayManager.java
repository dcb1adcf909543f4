/*
 * Keeps the feature flags fetched from a server endpoint and caches the raw reply in a file named
 * "gray" in the app's files directory. init must run first, since every other step uses the stored
 * context. When no cache file exists, init creates one and fetches; otherwise it loads the cache
 * on a single-thread executor and then fetches. Each fetch schedules the next one an hour later. A
 * successful reply replaces the flag list, is written to the cache on the executor, and after each
 * parse the list is posted to the main thread for GrayObserver to answer pending callbacks.
 */
package cn.cydevex.gray;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import com.obvalia.network.HttpEngine;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GrayManager {

    /**
     * One worker thread runs the cache loading and writing away from the caller, in submission
     * order.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * A copy-on-write list lets findFeature iterate from any thread while a fetch clears and
     * refills it.
     */
    private final List<GrayBean> beans = new CopyOnWriteArrayList<>();
    /**
     * volatile so the double-checked locking in getInstance publishes a fully built object.
     */
    private static volatile GrayManager instance;
    private Context context;
    private Timer timer = new Timer();

    private GrayManager() {
    }

    public static GrayManager getInstance() {
        if (instance == null) {
            synchronized (GrayManager.class) {
                if (instance == null) {
                    instance = new GrayManager();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context;
        // On first run, the empty cache file is created and the flags are fetched straight away.
        File file = new File(context.getFilesDir(), "gray");
        if (!file.exists()) {
            try {
                file.createNewFile();
                requestFeatureList();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            executor.execute(this::loadCache);
        }
    }

    private void onFetchResult(HttpEngine.Result result) {
        handleResult(result);
    }

    private void loadCache() {
        String json = readCache();
        try {
            JSONObject object = null;
            // A JSON parse failure is only printed and the fetch below still runs, so the flags
            // then come from the server.
            object = new JSONObject(json);
            parseFeatures(object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestFeatureList();
    }

    private void scheduleRefresh(long dur) {
        // A cancelled Timer cannot schedule again, so a new one is made; cancelling the old timer
        // first keeps a single pending refresh.
        timer.cancel();
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                requestFeatureList();
            }
        }, dur);
    }

    /**
     * synchronized together with writeCache, so a read and a write never overlap; lines are joined
     * without separators and null is returned on failure.
     */
    private synchronized String readCache() {
        File file = new File(context.getFilesDir(), "gray");
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(file));
            StringBuilder stringBuilder = new StringBuilder();
            String line = null;
            while ((line = reader.readLine()) != null) {
                stringBuilder.append(line);
            }
            return stringBuilder.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                reader.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    private void saveCacheAsync(JSONObject json) {
        writeCache(json);
    }

    /**
     * Overwrites the file with the whole reply, in the same shape loadCache parses.
     */
    private synchronized void writeCache(JSONObject jsonObject) {
        BufferedWriter writer = null;
        try {
            String json = jsonObject.toString();
            File file = new File(context.getFilesDir(), "gray");
            writer = new BufferedWriter(new FileWriter(file));
            writer.write(json);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                writer.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void requestFeatureList() {
        HttpEngine httpEngine = HttpEngine.getInstance(context);
        try {
            JSONObject body = new JSONObject();
            // The product key is the package name plus "_android", e.g. "com.example.app_android".
            String product = context.getPackageName() + "_android";
            body.put("product", product);
            httpEngine.postJsonAsync("/appconfig/feature_check/list", body,
                    GrayManager.this::onFetchResult);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 3600000 ms is one hour; the refresh is scheduled even when the post throws, so fetching
        // repeats hourly.
        scheduleRefresh(3600000);
    }

    private void handleResult(HttpEngine.Result result) {
        // A failed fetch (offline, server error) keeps the known flags and their cache.
        if (!result.success) {
            return;
        }
        // A successful reply replaces the whole flag list rather than merging into it.
        beans.clear();
        try {
            JSONObject data = result.data;
            parseFeatures(data);
            executor.execute(() -> saveCacheAsync(data));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void parseFeatures(JSONObject data) {
        try {
            // Expected shape: {"ent":{"featurelist":[{"featurename":...,"status":...}]}}.
            JSONObject ent = data.optJSONObject("ent");
            JSONArray array = ent.optJSONArray("featurelist");
            if (array == null) {
                return;
            }
            int len = array.length();
            for (int i = 0; i < len; i++) {
                JSONObject obj = (JSONObject) array.get(i);
                String name = obj.optString("featurename");
                // Any nonzero status means enabled, e.g. 2 is on and 0 is off; a missing status
                // reads as 0.
                boolean enabled = obj.optInt("status") != 0;
                beans.add(new GrayBean(name, enabled));
            }
            // Callbacks to pending getters are delivered on the main thread.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    GrayObserver.getInstance().dispatchResults(beans);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The first bean with a matching name wins; the pair's first element is always TRUE and its
     * second is the flag, and an absent name gives null.
     */
    public Pair<Boolean, Boolean> findFeature(String name) {
        for (GrayBean bean : beans) {
            if (bean.getName().equals(name)) {
                return new Pair<>(Boolean.TRUE, bean.isEnabled());
            }
        }
        return null;
    }
}
