/*
 * Checks under Robolectric that the factory picks its layout from nativeAdType and fills every
 * asset view from a full ad. It also checks that views for missing assets are hidden, that media
 * and icon take turns, and that customOptions styles and font families are applied. Every case
 * builds its view through create, which defaults to no options and the full ad.
 */
package com.branomex.terrariaaddons

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import com.google.android.gms.ads.nativead.MediaContent
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class NativeAdFactoryAddonTest {
    private val context = RuntimeEnvironment.getApplication()
    private val factory = NativeAdFactoryAddon(LayoutInflater.from(context), context.assets)
    private val icon = NativeAd.Image(ColorDrawable(Color.GREEN))
    private val media = MediaContent(ColorDrawable(Color.BLUE))
    /**
     * This ad has every text asset, a 4.5 rating, an icon and media, so the default create covers
     * all asset views.
     */
    private val fullAd = NativeAd("Headline", "Body", "Install", "Advertiser", "Free", "Play", 4.5, icon, media)

    private fun create(options: Map<String, Any> = emptyMap(), ad: NativeAd = fullAd) = factory.createNativeAd(ad, options)
    private fun NativeAdView.text(id: Int) = findViewById<TextView>(id)
    private fun NativeAdView.shown(id: Int) = findViewById<View>(id).visibility
    /**
     * The cast to ColorDrawable means a background that is not a plain color fails with
     * ClassCastException rather than an assertion message.
     */
    private fun NativeAdView.background(id: Int) = (findViewById<View>(id).background as ColorDrawable).color

    private fun assertFilled(view: NativeAdView, layout: Int) {
        assertEquals(layout, view.sourceLayoutResId)
        // The call-to-action is expected in upper case, "INSTALL" from "Install", while the other
        // texts stay as given.
        mapOf(R.id.ad_headline to "Headline", R.id.ad_body to "Body", R.id.ad_advertiser to "Advertiser",
            R.id.ad_price to "Free", R.id.ad_store to "Play", R.id.ad_call_to_action to "INSTALL").forEach { (id, text) ->
            assertEquals(text to View.VISIBLE, view.text(id).text.toString() to view.shown(id))
        }
        // The ad's 4.5 Double shows up as the RatingBar's 4.5f Float.
        assertEquals(4.5f, view.findViewById<RatingBar>(R.id.ad_stars).rating)
    }

    @Test
    fun defaultLayoutForNoTypeOrAnyTypeButDetail() {
        assertFilled(create(), R.layout.native_admob_default_view)
        // AdType.small, like no type at all, gives the default layout.
        assertFilled(create(mapOf("nativeAdType" to "AdType.small")), R.layout.native_admob_default_view)
    }

    @Test
    fun detailTypeInflatesDetailLayout() {
        assertFilled(create(mapOf("nativeAdType" to "AdType.detail")), R.layout.native_admob_detail_view)
    }

    @Test
    fun showcasePriceKeepsLayoutVisibilityUnlessStyleSetsIt() {
        val view = create(mapOf("nativeAdType" to "AdType.showcase"))
        // In the showcase layout the price text is filled, yet the view stays GONE even though the
        // ad has a price.
        assertEquals("Free" to View.GONE, view.text(R.id.ad_price).text.toString() to view.shown(R.id.ad_price))
        // A style without isVisible counts as isVisible true.
        val styled = create(mapOf("nativeAdType" to "AdType.showcase", "priceTextStyle" to hashMapOf("fontSize" to 11)))
        assertEquals(View.VISIBLE, styled.shown(R.id.ad_price))
    }

    @Test
    fun mediaHidesIconElseIconShowsWhenTheAdHasOne() {
        val withMedia = create()
        // With media present the icon is GONE, even though fullAd has an icon.
        assertEquals(listOf(View.VISIBLE, View.GONE), listOf(withMedia.shown(R.id.ad_media), withMedia.shown(R.id.ad_icon)))
        // Identity check: the MediaView has to hold the ad's own MediaContent object.
        assertSame(media, withMedia.mediaView!!.getMediaContent())
        val withIcon = create(ad = NativeAd(icon = icon))
        assertEquals(listOf(View.GONE, View.VISIBLE), listOf(withIcon.shown(R.id.ad_media), withIcon.shown(R.id.ad_icon)))
        assertSame(icon.drawable, withIcon.findViewById<ImageView>(R.id.ad_icon).drawable)
        // An ad with neither icon nor media also hides the icon.
        assertEquals(View.GONE, create(ad = NativeAd()).shown(R.id.ad_icon))
    }

    @Test
    fun missingAssetsAreGone() {
        val view = create(ad = NativeAd())
        // The stars go GONE as well when starRating is null.
        for (id in listOf(R.id.ad_headline, R.id.ad_body, R.id.ad_advertiser, R.id.ad_price, R.id.ad_store, R.id.ad_call_to_action, R.id.ad_stars)) {
            assertEquals(View.GONE, view.shown(id))
        }
    }

    @Test
    fun stylesComeFromCustomOptions() {
        // fontSize is accepted both as an Int (20) and as a Double (17.5).
        val view = create(mapOf(
            "headlineTextStyle" to hashMapOf("fontSize" to 20, "color" to "#FF0000", "backgroundColor" to "#00FF00"),
            "bodyTextStyle" to hashMapOf("isVisible" to false),
            "callToActionStyle" to hashMapOf("fontSize" to 17.5, "backgroundColor" to "#0000FF"),
            "adLabelTextStyle" to hashMapOf("color" to "#0000FF"),
            "ratingColor" to "#FFFF00"))
        // Sizes are given in sp, while textSize reports pixels: 20 at scaledDensity 2.0 is
        // expected as 40px.
        val sp = context.resources.displayMetrics.scaledDensity
        assertEquals(listOf(20 * sp, Color.RED, Color.GREEN), view.text(R.id.ad_headline).let { listOf(it.textSize, it.currentTextColor, view.background(R.id.ad_headline)) })
        // isVisible false gives INVISIBLE, not GONE, so the body keeps its space.
        assertEquals(View.INVISIBLE, view.shown(R.id.ad_body))
        assertEquals(17.5f * sp to Color.BLUE, view.text(R.id.ad_call_to_action).textSize to view.background(R.id.ad_call_to_action))
        // ratingColor ends up as the stars' background color.
        assertEquals(Color.YELLOW, view.background(R.id.ad_stars))
        // An absent backgroundColor gives transparent, replacing the label's default.
        assertEquals(Color.BLUE to Color.TRANSPARENT, view.text(R.id.ad_attribution).currentTextColor to view.background(R.id.ad_attribution))
        // An unparseable color throws out of create rather than falling back to a default.
        assertThrows(IllegalArgumentException::class.java) { create(mapOf("storeTextStyle" to hashMapOf("color" to "greenish"))) }
    }

    @Test
    fun fontFamilyLoadsTheFlutterFontAsset() {
        val styled = create(mapOf("headlineTextStyle" to hashMapOf("fontFamily" to "DejaVuSans")))
        // Checks only that the typeface object differs from the default one.
        assertNotSame(create().text(R.id.ad_headline).typeface, styled.text(R.id.ad_headline).typeface)
        // A family with no matching font asset throws a RuntimeException.
        assertThrows(RuntimeException::class.java) { create(mapOf("headlineTextStyle" to hashMapOf("fontFamily" to "None"))) }
    }
}
