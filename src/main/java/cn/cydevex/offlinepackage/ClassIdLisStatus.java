package cn.cydevex.offlinepackage;

/**
 * A page request waiting for its project's package to finish updating: the project, who to tell,
 * the page path inside the project and the lane.
 */
class ClassIdLisStatus {

    private final String project;
    private final OfflinePkgManager.OPListener listener;
    private final String path;
    private final String lane;

    ClassIdLisStatus(String project, OfflinePkgManager.OPListener listener, String path, String lane) {
        this.project = project;
        this.listener = listener;
        this.path = path;
        this.lane = lane;
    }

    String getProject() {
        return project;
    }

    OfflinePkgManager.OPListener getListener() {
        return listener;
    }

    String getPath() {
        return path;
    }

    String getLane() {
        return lane;
    }
}
