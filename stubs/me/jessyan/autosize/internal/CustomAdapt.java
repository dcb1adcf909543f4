// Stand-in for AndroidAutoSize: a screen that names its own design size.
package me.jessyan.autosize.internal;

public interface CustomAdapt {
    /** True to scale by screen width, false by height. */
    boolean isBaseOnWidth();

    /** The design size in dp along that side; 0 or less means the app's design size. */
    float getSizeInDp();
}
