// Stand-in for AndroidAutoSize: marks a screen that keeps the device's own density.
package me.jessyan.autosize.internal;

public interface CancelAdapt {
}
