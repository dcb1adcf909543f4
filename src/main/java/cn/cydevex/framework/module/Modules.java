/*
 * Creates one instance when the class loads, through its static initializer.
 */
package cn.cydevex.framework.module;

import java.util.concurrent.ConcurrentHashMap;

public class Modules {
    static {
        new Modules();
    }

    public Modules() {
        new ConcurrentHashMap<>();
    }
}
