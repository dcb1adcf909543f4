/*
 * Landscape play screen registered on its own route, reusing PreviewPlayActivity unchanged.
 */
package com.obvalia.preview

import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/preview/activtiy/play/land", name = "预习")
class LandPreviewPlayActivity : PreviewPlayActivity() {
}
