/*
 * Plain holder with no checks in its setters. The root url is one field reachable under two
 * property names.
 */
package cn.cydevex.offlinepackage;

/**
 * A web project that offline packages belong to: its id, name, root url, download policy
 * (0 download at once, 1 download on demand) and downgrade policy.
 */
public class ProjectInfo {

    private String projectId;
    private String name;
    private String rootUrl;
    private int downloadPolicy;
    private String downgradePolicy;

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRootUrl() {
        return rootUrl;
    }

    public void setRootUrl(String rootUrl) {
        this.rootUrl = rootUrl;
    }

    /**
     * getRoot and setRoot alias getRootUrl and setRootUrl over the same field. A value set through
     * either name reads back through both, and the later write wins.
     */
    public String getRoot() {
        return rootUrl;
    }

    public void setRoot(String root) {
        this.rootUrl = root;
    }

    public int getDownloadPolicy() {
        return downloadPolicy;
    }

    public void setDownloadPolicy(int downloadPolicy) {
        this.downloadPolicy = downloadPolicy;
    }

    public String getDowngradePolicy() {
        return downgradePolicy;
    }

    public void setDowngradePolicy(String downgradePolicy) {
        this.downgradePolicy = downgradePolicy;
    }
}
