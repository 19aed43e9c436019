/*
 * Holds one mutable text style per ad asset, plus a rating color. Each starts from fixed defaults
 * and is overwritten by update from the host's customOptions map. The getters return the same
 * style objects that update changed, so update has to run before a view reads them; later calls
 * only change the keys they carry.
 */
package com.branomex.terrariaaddons

import android.graphics.Color

/**
 * The style of each asset, read from the customOptions that the host hands to the factory.
 */
class NativeAdsOption {
    private val headlineTextStyle = NativeAdsStyle(16f, Color.BLACK)
    private val bodyTextStyle = NativeAdsStyle(14f, Color.DKGRAY)
    private val callToActionStyle = NativeAdsStyle(14f, Color.WHITE)
    private val priceTextStyle = NativeAdsStyle(12f, Color.DKGRAY)
    private val storeTextStyle = NativeAdsStyle(12f, Color.DKGRAY)
    private val advertiserTextStyle = NativeAdsStyle(12f, Color.DKGRAY)
    /**
     * Only the ad label starts with a background color. The tests show that a style given without
     * backgroundColor resets it to transparent.
     */
    private val adLabelTextStyle = NativeAdsStyle(10f, Color.WHITE, Color.parseColor("#FFC107"), null)
    private var ratingColor = Color.TRANSPARENT

    @Suppress("UNCHECKED_CAST")
    fun update(data: HashMap<String, Any>) {
        mapOf(
            "headlineTextStyle" to headlineTextStyle,
            "bodyTextStyle" to bodyTextStyle,
            "callToActionStyle" to callToActionStyle,
            "priceTextStyle" to priceTextStyle,
            "storeTextStyle" to storeTextStyle,
            "advertiserTextStyle" to advertiserTextStyle,
            "adLabelTextStyle" to adLabelTextStyle
        ).forEach { (key, style) -> (data[key] as HashMap<Any?, Any?>?)?.let { style.update(it) } }
        // Any value is turned into a string first. A color name that parseColor rejects throws
        // IllegalArgumentException, and the styles before it in the map are already changed by
        // then.
        data["ratingColor"]?.let { ratingColor = Color.parseColor(it.toString()) }
    }

    fun getHeadlineTextStyle() = headlineTextStyle
    fun getBodyTextStyle() = bodyTextStyle
    fun getCallToActionStyle() = callToActionStyle
    fun getPriceTextStyle() = priceTextStyle
    fun getStoreTextStyle() = storeTextStyle
    fun getAdvertiserTextStyle() = advertiserTextStyle
    fun getAdLabelTextStyle() = adLabelTextStyle
    fun getRatingColor() = ratingColor
}
