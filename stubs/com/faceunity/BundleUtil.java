// Stand-in for the FaceUnity SDK (face effects): keeps the folder of the effect bundles; there is
// no face renderer here to load them.
package com.faceunity;

public class BundleUtil {
    private static final BundleUtil INSTANCE = new BundleUtil();

    private String modelPath;

    private BundleUtil() {
    }

    public static BundleUtil b() {
        return INSTANCE;
    }

    /** Sets the folder of the effect bundles. */
    public void c(String path) {
        modelPath = path;
    }
}
