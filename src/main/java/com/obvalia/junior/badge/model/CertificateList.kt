/*
 * One page of JuniorBadge items, with an offset and a more-pages flag.
 */
package com.obvalia.junior.badge.model

import com.obvalia.talk.baseservice.data.GsonParseData

data class CertificateList(
    val offset: Int,
    val more: Boolean,
    val items: List<JuniorBadge>
) : GsonParseData
