/*
 * Empty view model that gives the privacy page its model type.
 */
package com.obvalia.web.privacy

import com.obvalia.talk.baseservice.viewmodel.RendaVelViewModel

class PrivacyModel : RendaVelViewModel() {
}
