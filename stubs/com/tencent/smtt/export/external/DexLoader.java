// Stand-in for the Tencent X5 (TBS) web core: the loader of the X5 core's code. There is no X5
// core here, so no loader is ever handed out.
package com.tencent.smtt.export.external;

import dalvik.system.DexClassLoader;

public class DexLoader {
    private DexClassLoader classLoader;

    public DexClassLoader getClassLoader() {
        return classLoader;
    }
}
