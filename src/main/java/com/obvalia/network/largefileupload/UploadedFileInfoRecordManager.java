/*
 * Keeps a small on-disk table of unfinished chunked uploads, one entry per file path, so that an
 * upload can continue from the block it reached. The constructor reads the JSON file once into
 * memory. After that, every change goes through the synchronized upsert and remove methods, and
 * each of them rewrites the whole file from the in-memory list. The stored shape is
 * {"list":[{"path","uploadId","bsize","index"}]}.
 */
package com.obvalia.network.largefileupload;

import android.content.Context;

import com.obvalia.utils.FileEx;
import com.obvalia.utils.PathManager;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadedFileInfoRecordManager {
    /**
     * Fixed at construction: the data directory string with the file name appended directly, with
     * no separator added.
     */
    private String resumeFilePath;
    /**
     * In-memory copy of the file; lookups and removals act on the first entry whose filePath
     * matches.
     */
    private ArrayList<ResumeUnit> resumeUnits = new ArrayList<>();

    public static class ResumeUnit {
        public String filePath;
        public long uploadId;
        public int blockIndex; // 下次要上传的块ID
        public int blockSize; // 块大小
    }

    public UploadedFileInfoRecordManager(Context context) {
        context.getApplicationContext();
        resumeFilePath = getResumeFilePath();

        loadRecords();
    }

    private String getResumeFilePath() {
        String resumeDir = PathManager.getInstance().getDataDir();
        resumeDir += "file_upload_resume.dat";
        return resumeDir;
    }

    private void loadRecords() {
        // A null result means nothing readable was found, and the list stays empty.
        JSONObject jsonObject = FileEx.readJsonObject(new File(resumeFilePath), "utf-8");
        if (jsonObject == null) {
            return;
        }
        JSONArray unitsJson = jsonObject.optJSONArray("list");
        for (int i = 0; i < unitsJson.length(); i++) {
            JSONObject jsonObj = unitsJson.optJSONObject(i);
            ResumeUnit unit = new ResumeUnit();
            unit.uploadId = jsonObj.optLong("uploadId");
            unit.filePath = jsonObj.optString("path");
            unit.blockSize = jsonObj.optInt("bsize");
            unit.blockIndex = jsonObj.optInt("index");

            resumeUnits.add(unit);
        }
    }

    /**
     * Serialises the full list on every call; on a JSONException the stack trace is printed and
     * nothing is written.
     */
    private void saveRecords() {
        try {
            JSONArray fileJsonArr = new JSONArray();
            for (ResumeUnit unit : resumeUnits) {
                JSONObject unitJson = new JSONObject();
                unitJson.put("path", unit.filePath);
                unitJson.put("uploadId", unit.uploadId);
                unitJson.put("bsize", unit.blockSize);
                unitJson.put("index", unit.blockIndex);

                fileJsonArr.put(unitJson);
            }
            JSONObject out = new JSONObject();
            out.put("list", fileJsonArr);
            FileEx.writeJsonObject(out, new File(resumeFilePath), "utf-8");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public synchronized void upsertRecord(ResumeUnit unit) {
        // check old one
        for (ResumeUnit oldUnit : resumeUnits) {
            if (unit.filePath.equals(oldUnit.filePath)) {
                resumeUnits.remove(oldUnit);
                // Leaving the loop right after the remove keeps the for-each iterator from running
                // on the changed list, which would throw ConcurrentModificationException.
                break;
            }
        }
        resumeUnits.add(unit);
        saveRecords();
    }

    /**
     * Returns the stored object itself, or null when no entry has that path.
     */
    public synchronized ResumeUnit findRecord(String filePath) {
        for (ResumeUnit unit : resumeUnits) {
            if (unit.filePath.equals((filePath))) {
                return unit;
            }
        }
        return null;
    }

    /**
     * The file is rewritten only when a match was removed; an unknown path leaves both the list
     * and the file untouched.
     */
    public synchronized void removeRecord(String path) {
        for (ResumeUnit unit : resumeUnits) {
            if (path.equals( unit.filePath)) {
                resumeUnits.remove(unit);
                saveRecords();
                break;
            }
        }
    }

}
