package cn.obvalia.common.advertise.dialog

import com.obvalia.talk.baseui.dialog.base.RendaVelDialog

/**
 * Passes a null activity and layout id 0 to RendaVelDialog.
 */
class CommonAdDialog protected constructor() : RendaVelDialog(null, 0) {
}
