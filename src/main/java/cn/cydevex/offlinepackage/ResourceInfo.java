package cn.cydevex.offlinepackage;

/**
 * One file of an installed package: its name (path inside the package), size in bytes, md5 and
 * key.
 */
public class ResourceInfo {

    private String name;
    private int size;
    private String md5;
    private String key;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
