package com.solrelia.lsmobile.utils.view

import com.solrelia.lsmobile.utils.view.ViewUtils.dp

/**
 * dp to pixel conversion, as ViewUtils' Int.dp (system density, truncated).
 */
object DisplayMetric {
    @JvmStatic
    fun getDp(value: Int): Int = value.dp
}
