// Stand-in for the Google Mobile Ads SDK's native ad: holds the assets it is given; no ad request.
package com.google.android.gms.ads.nativead

import android.graphics.drawable.Drawable

/**
 * Built directly from given assets; the SDK's NativeAd is abstract.
 */
class NativeAd(
    val headline: String? = null,
    val body: String? = null,
    val callToAction: String? = null,
    val advertiser: String? = null,
    val price: String? = null,
    val store: String? = null,
    val starRating: Double? = null,
    val icon: Image? = null,
    val mediaContent: MediaContent? = null
) {
    class Image(val drawable: Drawable?)
}
