/*
 * One feature flag: either a name with the enabled state parsed from the server, or a name with a
 * getter waiting in GrayObserver; the unused field keeps its default.
 */
package cn.cydevex.gray;

public class GrayBean {
    private String name;
    private boolean enabled;
    private IGrayValueGetter getter;

    public GrayBean(String name, boolean enabled) {
        this.name = name;
        this.enabled = enabled;
    }

    public GrayBean(String name, IGrayValueGetter getter) {
        this.name = name;
        this.getter = getter;
    }

    public IGrayValueGetter getGetter() {
        return getter;
    }

    public String getName() {
        return name;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
