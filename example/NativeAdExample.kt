// The host's part under Robolectric: reads -Dad (else example/ad.json), calls the factory once as the
// Flutter plugin does, prints each asset view and writes target/native_ad.png.
package com.branomex.terrariaaddons

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import android.widget.RatingBar
import android.widget.TextView
import com.google.android.gms.ads.nativead.MediaContent
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class NativeAdExample {
    @Test
    fun run() {
        val context = RuntimeEnvironment.getApplication()
        // A missing file or malformed JSON throws here and fails the run. Both "ad" and
        // "customOptions" are optional and default to empty objects.
        val input = JSONObject(File(System.getProperty("ad") ?: "example/ad.json").readText())
        val ad = input.optJSONObject("ad") ?: JSONObject()
        // An absent key gives null, so the NativeAd sees that asset as missing.
        fun text(key: String) = if (ad.has(key)) ad.getString(key) else null
        // The icon is a solid color drawable from a color string that Color.parseColor has to
        // accept. Media is a fixed color, used only when "media" is true.
        val nativeAd = NativeAd(text("headline"), text("body"), text("callToAction"), text("advertiser"), text("price"),
            text("store"), if (ad.has("starRating")) ad.getDouble("starRating") else null,
            text("icon")?.let { NativeAd.Image(ColorDrawable(Color.parseColor(it))) },
            if (ad.optBoolean("media")) MediaContent(ColorDrawable(Color.parseColor("#90CAF9"))) else null)
        // Nested option objects become HashMaps, the shape that NativeAdsOption.update casts to.
        val options = toMap(input.optJSONObject("customOptions") ?: JSONObject())
        val view = NativeAdFactoryAddon(LayoutInflater.from(context), context.assets).createNativeAd(nativeAd, options)

        val metrics = context.resources.displayMetrics
        // Walks the tree depth first and prints one line per view that has an id. A view without
        // an id prints nothing, but its children are still visited.
        fun describe(v: View) {
            if (v.id != View.NO_ID) {
                val line = mutableListOf(context.resources.getResourceEntryName(v.id),
                    when (v.visibility) { View.VISIBLE -> "VISIBLE"; View.INVISIBLE -> "INVISIBLE"; else -> "GONE" })
                // textSize is in pixels, so dividing by scaledDensity gives sp back: 32px at
                // scaledDensity 2.0 prints 16.0sp. A typeface with no system family name prints
                // "custom".
                if (v is TextView) line += listOf("\"${v.text}\"", "%.1fsp".format(v.textSize / metrics.scaledDensity),
                    "color #%08X".format(v.currentTextColor), "typeface " + (v.typeface?.systemFontFamilyName ?: "custom"))
                (v.background as? ColorDrawable)?.let { line += "background #%08X".format(it.color) }
                if (v is RatingBar) line += "rating ${v.rating}"
                // Prints true only when the MediaView holds the very object the ad carries, so
                // null or a different object prints false.
                if (v is MediaView) line += "media content ${v.getMediaContent().let { it != null && it === nativeAd.mediaContent }}"
                println(line.joinToString(", "))
            }
            // The MediaView's own children are not walked.
            if (v is ViewGroup && v !is MediaView) for (i in 0 until v.childCount) describe(v.getChildAt(i))
        }
        describe(view)

        // 360dp converted to pixels: at density 2.0 this gives 720px.
        val width = (360 * metrics.density).toInt()
        // The width is exact and the height unspecified, so the view takes the height its content
        // needs. That measured height then sizes both the layout and the bitmap.
        view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.UNSPECIFIED)
        view.layout(0, 0, width, view.measuredHeight)
        val bitmap = Bitmap.createBitmap(width, view.measuredHeight, Bitmap.Config.ARGB_8888)
        // Measure and layout have to come first. With native graphics mode, Robolectric draws real
        // pixels into the bitmap.
        view.draw(Canvas(bitmap))
        // The target directory has to exist already, or opening the stream throws. PNG is
        // lossless, so the quality value of 100 has no effect.
        File("target/native_ad.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("wrote target/native_ad.png, ${width}x${view.measuredHeight}")
    }

    /** Nested objects become HashMaps, as the Flutter plugin hands them over; numbers stay as they come. */
    private fun toMap(json: JSONObject): HashMap<String, Any> = json.keys().asSequence().associateWithTo(HashMap()) {
        // Only JSONObject values recurse. JSON arrays stay JSONArray objects.
        json.get(it).let { value -> if (value is JSONObject) toMap(value) else value }
    }
}
