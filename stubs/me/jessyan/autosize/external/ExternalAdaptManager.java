// Stand-in for AndroidAutoSize: the screens of outside code that are not adapted.
package me.jessyan.autosize.external;

import java.util.ArrayList;
import java.util.List;

public class ExternalAdaptManager {
    private final List<String> cancelAdaptList = new ArrayList<>();
    private boolean isRun;

    public synchronized ExternalAdaptManager addCancelAdaptOfActivity(Class<?> targetClass) {
        if (targetClass != null && !cancelAdaptList.contains(targetClass.getCanonicalName())) {
            cancelAdaptList.add(targetClass.getCanonicalName());
        }
        isRun = true;
        return this;
    }

    public synchronized boolean isCancelAdapt(Class<?> targetClass) {
        return targetClass != null && cancelAdaptList.contains(targetClass.getCanonicalName());
    }

    /** No design size is registered for outside screens in this app, so there is none. */
    public ExternalAdaptInfo getExternalAdaptInfoOfActivity(Class<?> targetClass) {
        return null;
    }

    public boolean isRun() {
        return isRun;
    }
}
