/*
 * Keeps bitmaps by long key behind soft references, so the garbage collector may reclaim them
 * under memory pressure and get then returns null.
 */
package cn.obvalia.picture.model

import android.graphics.Bitmap
import android.util.LongSparseArray
import java.lang.ref.SoftReference

internal object ThumbnailCache {

    private val sparseArray = LongSparseArray<SoftReference<Bitmap>>()

    fun clear() {
        val size = sparseArray.size()

        for (i in 0 until size) {
            val ref = sparseArray.valueAt(i)
            // Recycles each bitmap still alive before the entries are dropped.
            ref.get()?.recycle()
        }
        sparseArray.clear()
    }

    fun get(imageID: Long): Bitmap? {
        val ref = sparseArray.get(imageID)
        return if (ref != null) {
            ref.get()
        } else {
            null
        }
    }

    fun put(imageID: Long, bitmap: Bitmap) {
        sparseArray.put(imageID, SoftReference<Bitmap>(bitmap))
    }
}
