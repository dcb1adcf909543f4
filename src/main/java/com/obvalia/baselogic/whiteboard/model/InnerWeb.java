/*
 * Plain holder for the locations of a web package: a package url, an install directory, a file
 * path, a logic directory and a logic url. It is filled either by the constructor or from JSON by
 * parse, and offers only getters after that.
 */
package com.obvalia.baselogic.whiteboard.model;

import java.io.Serializable;

import org.json.JSONObject;

public class InnerWeb implements Serializable {

    private String mPackageUrl;
    private String mInstallDir;
    private String mFilepath;
    private String mLogicDir;
    private String mLogicUrl;

    public InnerWeb() {}

    /**
     * The file path comes last among the parameters even though its field is third, so watch the
     * argument order at call sites.
     */
    public InnerWeb(String packageUrl, String installDir, String logicDir, String logicUrl, String filePath) {
        mPackageUrl = packageUrl;
        mInstallDir = installDir;
        mFilepath = filePath;
        mLogicDir = logicDir;
        mLogicUrl = logicUrl;
    }

    public String getPackageUrl() {
        return mPackageUrl;
    }

    public String getInstallDir() {
        return mInstallDir;
    }

    public String getFilepath() {
        return mFilepath;
    }

    public String getLogicDir() {
        return mLogicDir;
    }

    public String getLogicUrl() {
        return mLogicUrl;
    }

    /**
     * The keys are all lowercase. optString gives "" for a missing key, so fields set here are
     * never null, unlike those left by the no-arg constructor.
     */
    public static InnerWeb parse(JSONObject jsonObject) {
        InnerWeb w = new InnerWeb();
        w.mInstallDir = jsonObject.optString("installdir");
        w.mFilepath = jsonObject.optString("filepath");
        w.mPackageUrl = jsonObject.optString("packageurl");
        w.mLogicDir = jsonObject.optString("logicdir");
        w.mLogicUrl = jsonObject.optString("logicurl");
        return w;
    }
}
