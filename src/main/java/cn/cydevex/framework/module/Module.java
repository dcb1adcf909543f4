package cn.cydevex.framework.module;

import java.lang.reflect.Method;

/**
 * A feature part that registers its routes and services when the app starts. A module
 * implements one of the entry points below (init, initialize, load or initModule); calling any
 * of them runs the one the module implements, so the app's start code may use whichever name. A
 * module implementing none does nothing. (Several modules keep a private registerRoutes helper,
 * so registerRoutes is not an entry point of this interface.)
 */
public interface Module {

    default void init() {
        runDeclaredEntry(this, "init");
    }

    default void initialize() {
        runDeclaredEntry(this, "initialize");
    }

    default void load() {
        runDeclaredEntry(this, "load");
    }

    default void initModule() {
        runDeclaredEntry(this, "initModule");
    }

    /**
     * Runs the entry point the module's class (or a superclass below Module) declares, other than
     * the one called. Exceptions of the module reach the caller.
     */
    private static void runDeclaredEntry(Module module, String called) {
        String[] names = {"init", "initialize", "load", "initModule"};
        for (Class<?> c = module.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (String name : names) {
                if (name.equals(called)) {
                    continue;
                }
                Method method;
                try {
                    method = c.getDeclaredMethod(name);
                } catch (NoSuchMethodException e) {
                    continue;
                }
                try {
                    method.setAccessible(true);
                    method.invoke(module);
                } catch (java.lang.reflect.InvocationTargetException e) {
                    Throwable cause = e.getCause();
                    if (cause instanceof RuntimeException) {
                        throw (RuntimeException) cause;
                    }
                    if (cause instanceof Error) {
                        throw (Error) cause;
                    }
                    throw new IllegalStateException(cause);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
                return;
            }
        }
    }
}
