/*
 * Callbacks a host activity implements so the end screen can replay or finish the preview.
 */
package com.obvalia.preview

interface PreviewPlayController {

    fun replayPreview()

    fun finishPreview()
}
