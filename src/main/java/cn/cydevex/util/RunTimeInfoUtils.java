package cn.cydevex.util;

/**
 * Facts about this process at run time.
 */
public class RunTimeInfoUtils {

    /**
     * Java heap the app uses now, in MB.
     */
    public static long getAppUsedRam() {
        Runtime runtime = Runtime.getRuntime();
        return (runtime.totalMemory() - runtime.freeMemory()) / (1024 * 1024);
    }
}
