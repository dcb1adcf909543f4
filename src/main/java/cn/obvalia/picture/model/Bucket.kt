/*
 * Holds one media bucket's id, name, item count and newest item; a null name or path is read back
 * as an empty string.
 */
package cn.obvalia.picture.model

class Bucket {
    var bucketId: Int = 0
    private var displayName: String? = null
    var pictureCount: Int = 0
    var lastMediaId: Int = 0
    private var latestMediaPath: String? = null

    fun getDisplay(): String {
        return displayName ?: ""
    }

    fun setDisplay(displayName: String?) {
        this.displayName = displayName
    }

    val lastMediaPath: String
        get() = latestMediaPath ?: ""

    fun setLastMediaPath(latestMediaPath: String?) {
        this.latestMediaPath = latestMediaPath
    }

    val isCamera: Boolean
        get() {
            val result: Boolean
            if (displayName != null && latestMediaPath != null) {
                // Both checks must pass: name "Camera" with path "/sdcard/DCIM/Camera/a.jpg" is
                // true, name "camera" or a path under /Pictures is false.
                result = displayName == "Camera" && latestMediaPath!!.contains("/DCIM/Camera/")
                return result
            }
            return false
        }
}
