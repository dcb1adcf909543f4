package cn.cydevex.web;

import com.obvalia.utils.PathManager;
import com.obvalia.utils.StringUtil;

import java.io.File;

/**
 * Where web asset packages live: installed packages under the assets root by their path, zips and
 * unzipped copies in a temp folder while they are downloaded and installed.
 */
public class WebAssetsInitManager {

    public static final String TEMP_DIR_NAME = "temp";
    public static final String KEY_ASSETS = "assets";

    /**
     * Posted on EventBus when a download or a shrink of the packages has finished.
     */
    public enum WebEvent {
        kFinishDownloadTask,
        kFinishShrinkTask
    }

    private WebAssetsInitManager() {
    }

    public static String getRootPath() {
        return PathManager.getInstance().getDataDir() + "webassets";
    }

    public static String getTempPath() {
        String path = getRootPath() + File.separator + TEMP_DIR_NAME;
        new File(path).mkdirs();
        return path;
    }

    /**
     * Install folder of the package with the given path (e.g. "/course").
     */
    public static String getAssetPath(String path) {
        return getRootPath() + (path.startsWith(File.separator) ? path : File.separator + path);
    }

    private static String tempName(WebAssetConfig asset) {
        return StringUtil.md5Hex(asset.getPath() + "@" + asset.getVersion());
    }

    public static String getZipPath(WebAssetConfig asset) {
        return getTempPath() + File.separator + tempName(asset) + ".zip";
    }

    /**
     * Where IOUtil.unzip leaves the package's content: the top folder of the zip is named after
     * the last part of the package path.
     */
    public static String getUnzippedPath(WebAssetConfig asset) {
        return getTempPath() + File.separator + new File(asset.getPath()).getName();
    }
}
