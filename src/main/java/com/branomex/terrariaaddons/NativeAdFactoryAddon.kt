/*
 * Builds the Google Mobile Ads NativeAdView that the Flutter plugin asks for. It picks one of two
 * layouts from the "nativeAdType" option, registers each asset view on the ad view, and fills each
 * one from the NativeAd. Any view whose asset is null is hidden, and the rest are styled per asset
 * from a NativeAdsOption built from the same options map. The two private helpers copy a
 * NativeAdsStyle onto a TextView or Button, loading any font from Flutter's bundled font assets.
 */
package com.branomex.terrariaaddons

import android.content.res.AssetManager
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import io.flutter.plugins.googlemobileads.GoogleMobileAdsPlugin
import java.util.Locale

class NativeAdFactoryAddon(
        private val layoutInflater: LayoutInflater,
        private val assetManager: AssetManager
) : GoogleMobileAdsPlugin.NativeAdFactory {

    override fun createNativeAd(nativeAd: NativeAd, customOptions: Map<String, Any>): NativeAdView {

        // Inflating the default layout first means a view exists even when the options carry no
        // "nativeAdType" key.
        var nativeAdView: NativeAdView = layoutInflater.inflate(R.layout.native_admob_default_view, null) as NativeAdView

        // Stays at its initial value when the key is absent; it is later compared only against
        // "AdType.showcase" for the price view.
        var nativeAdType: String = ""
        if (customOptions.containsKey("nativeAdType")) {
            nativeAdType = customOptions["nativeAdType"].toString()
            // Only "AdType.detail" selects the detail layout; every other value, "AdType.showcase"
            // included, falls back to the default layout.
            nativeAdView = if (nativeAdType == "AdType.detail") {
                layoutInflater.inflate(R.layout.native_admob_detail_view, null) as NativeAdView
            } else {
                layoutInflater.inflate(R.layout.native_admob_default_view, null) as NativeAdView
            }
        }

        // Built from a copy of the options map, so the per-asset styles read below come from the
        // same map that chose the layout.
        val style = NativeAdsOption()
        style.update(HashMap(customOptions))

        // Both layouts must contain these ids, because assigning a null result to these non-null
        // vals throws at once.
        val mediaView: MediaView = nativeAdView.findViewById(R.id.ad_media)
        val headlineView: TextView = nativeAdView.findViewById(R.id.ad_headline)
        val advertiserView: TextView = nativeAdView.findViewById(R.id.ad_advertiser)
        val bodyView: TextView = nativeAdView.findViewById(R.id.ad_body)
        val priceView: TextView = nativeAdView.findViewById(R.id.ad_price)
        val storeView: TextView = nativeAdView.findViewById(R.id.ad_store)
        // Declared nullable so a layout without an attribution label is allowed; the check at the
        // end skips it.
        val adAttribution: TextView? = nativeAdView.findViewById(R.id.ad_attribution)
        val starRatingView: RatingBar = nativeAdView.findViewById(R.id.ad_stars)
        val callToActionView: Button = nativeAdView.findViewById(R.id.ad_call_to_action)

        nativeAdView.mediaView = mediaView
        if (nativeAdView.mediaView != null) {
            nativeAdView.mediaView!!.setMediaContent(nativeAd.mediaContent)
            // FIT_CENTER scales images to fit inside the media view without cropping.
            nativeAdView.mediaView!!.setImageScaleType(ImageView.ScaleType.FIT_CENTER)
        }

        // Assign native assets to the views.
        nativeAdView.callToActionView = callToActionView
        // Looked up without a typed local, so it may be null; when the ad has no media content,
        // the branch below dereferences it with !!, so ad_icon must then exist.
        nativeAdView.iconView = nativeAdView.findViewById(R.id.ad_icon)
        nativeAdView.priceView = priceView
        nativeAdView.starRatingView = starRatingView
        nativeAdView.storeView = storeView
        nativeAdView.advertiserView = advertiserView
        nativeAdView.nativeAd = nativeAd
        nativeAdView.bodyView = bodyView
        nativeAdView.headlineView = headlineView

        if (nativeAdView.headlineView != null) {
            if (nativeAd.headline == null) {
                nativeAdView.headlineView!!.visibility = View.GONE
            } else {
                val sourceStyle: NativeAdsStyle = style.getHeadlineTextStyle()
                (nativeAdView.headlineView as TextView?)!!.text = nativeAd.headline
                setTextViewStyle(nativeAdView.headlineView as TextView?, sourceStyle)
            }
        }

        if (nativeAdView.bodyView != null) {
            if (nativeAd.body == null) {
                nativeAdView.bodyView!!.visibility = View.GONE
            } else {
                val sourceStyle: NativeAdsStyle = style.getBodyTextStyle()
                (nativeAdView.bodyView as TextView?)!!.text = nativeAd.body
                setTextViewStyle(nativeAdView.bodyView as TextView?, sourceStyle)

            }
        }

        if (nativeAdView.callToActionView != null) {
            if (nativeAd.callToAction == null) {
                nativeAdView.callToActionView!!.visibility = View.GONE
            } else {
                val sourceStyle: NativeAdsStyle = style.getCallToActionStyle()
                nativeAdView.callToActionView!!.visibility = View.VISIBLE
                (nativeAdView.callToActionView as Button?)!!.text = nativeAd.callToAction!!.toUpperCase(Locale.getDefault())
                // Visibility is set before styling, so a style with isVisible false can still turn
                // the button INVISIBLE.
                setButtonStyle(nativeAdView.callToActionView as Button?, sourceStyle)
            }
        }

        // Media content takes precedence: when present, the icon is hidden; otherwise the icon
        // shows only if the ad supplies one.
        if (nativeAd.mediaContent != null) {
            nativeAdView.mediaView!!.visibility = View.VISIBLE
            if (nativeAdView.iconView != null) {
                nativeAdView.iconView!!.visibility = View.GONE
            }
        } else {
            nativeAdView.mediaView!!.visibility = View.GONE
            if (nativeAd.icon != null) {
                (nativeAdView.iconView as ImageView?)!!.setImageDrawable(nativeAd.icon!!.drawable)
                nativeAdView.iconView!!.visibility = View.VISIBLE
            } else {
                nativeAdView.iconView!!.visibility = View.GONE
            }
        }

        if (nativeAdView.priceView != null) {
            if (nativeAd.price == null) {
                nativeAdView.priceView!!.visibility = View.GONE
            } else {
                val sourceStyle: NativeAdsStyle = style.getPriceTextStyle()
                // For "AdType.showcase" the price is filled and styled but not forced visible, so
                // its visibility comes from the layout or from the style's isVisible.
                if (nativeAdType != "AdType.showcase") {
                    nativeAdView.priceView!!.visibility = View.VISIBLE
                }
                (nativeAdView.priceView as TextView?)!!.text = nativeAd.price
                setTextViewStyle(nativeAdView.priceView as TextView?, sourceStyle)
            }
        }

        if (nativeAdView.storeView != null) {
            if (nativeAd.store == null) {
                nativeAdView.storeView!!.visibility = View.GONE
            } else {
                val sourceStyle: NativeAdsStyle = style.getStoreTextStyle()
                nativeAdView.storeView!!.visibility = View.VISIBLE
                (nativeAdView.storeView as TextView?)!!.text = nativeAd.store
                setTextViewStyle(nativeAdView.storeView as TextView?, sourceStyle)
            }
        }
        if (nativeAdView.starRatingView != null) {
            // With no rating, the bar is still set to 4 and tinted before being hidden, so it
            // holds a value if later shown.
            if (nativeAd.starRating == null) {
                (nativeAdView.starRatingView as RatingBar?)?.rating = 4F
                (nativeAdView.starRatingView as RatingBar?)?.setBackgroundColor(style.getRatingColor())
                nativeAdView.starRatingView!!.visibility = View.GONE
            } else {
                (nativeAdView.starRatingView as RatingBar?)?.rating = nativeAd.starRating!!.toFloat()
                (nativeAdView.starRatingView as RatingBar?)?.setBackgroundColor(style.getRatingColor())
                nativeAdView.starRatingView!!.visibility = View.VISIBLE
            }
        }
        if (nativeAdView.advertiserView != null) {
            if (nativeAd.advertiser == null) {
                nativeAdView.advertiserView!!.visibility = View.GONE
            } else {
                val sourceStyle: NativeAdsStyle = style.getAdvertiserTextStyle()
                (nativeAdView.advertiserView as TextView?)!!.text = nativeAd.advertiser
                nativeAdView.advertiserView!!.visibility = View.VISIBLE
                setTextViewStyle(nativeAdView.advertiserView as TextView?, sourceStyle)
            }
        }
        // Applies the ad-label style only; its text is left as the layout defines it.
        if (adAttribution != null) {
            val sourceStyle: NativeAdsStyle = style.getAdLabelTextStyle()
            // The label style must carry a background color, since !! throws otherwise;
            // setTextViewStyle then reapplies the same color.
            adAttribution.setBackgroundColor(sourceStyle.backgroundColor!!)
            setTextViewStyle(adAttribution, sourceStyle)
        }
        return nativeAdView
    }

    /**
     * Applies a style after the caller sets text and visibility, so a non-null isVisible overrides
     * that visibility. False gives INVISIBLE, which keeps the view's space, not GONE.
     */
    private fun setTextViewStyle(textView: TextView?, options: NativeAdsStyle) {
        textView!!.textSize = options.fontSize
        textView.setTextColor(options.color)
        if (options.backgroundColor != null) {
            textView.setBackgroundColor(options.backgroundColor!!)
        }
        if (options.fontFamily != null) {
            // The font name maps to a bundled file; for example, fontFamily "Roboto" loads
            // "flutter_assets/fonts/Roboto.ttf". Typeface.createFromAsset throws if that file does
            // not exist.
            val typeface = Typeface.createFromAsset(assetManager, "flutter_assets/fonts/" + options.fontFamily + ".ttf")
            textView.typeface = typeface
        }
        if (options.isVisible != null) {
            textView.visibility = if (options.isVisible!!) View.VISIBLE else View.INVISIBLE
        }
    }

    /**
     * Does the same as setTextViewStyle, but for the call-to-action Button.
     */
    private fun setButtonStyle(button: Button?, options: NativeAdsStyle) {
        button!!.textSize = options.fontSize
        button.setTextColor(options.color)
        if (options.backgroundColor != null) {
            button.setBackgroundColor(options.backgroundColor!!)
        }
        if (options.fontFamily != null) {
            val typeface = Typeface.createFromAsset(assetManager, "flutter_assets/fonts/" + options.fontFamily + ".ttf")
            button.typeface = typeface
        }
        if (options.isVisible != null) {
            button.visibility = if (options.isVisible!!) View.VISIBLE else View.INVISIBLE
        }
    }
}
