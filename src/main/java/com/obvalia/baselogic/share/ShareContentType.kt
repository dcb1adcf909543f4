/*
 * Declares a source-retained annotation that has an empty companion object.
 */
package com.obvalia.baselogic.share

@Retention(AnnotationRetention.SOURCE)
annotation class ShareContentType {
    companion object
}
