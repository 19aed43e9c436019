// Stand-in for the Google Mobile Ads SDK's MediaView: shows the media content's image.
package com.google.android.gms.ads.nativead

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView

class MediaView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    private val image = ImageView(context).also { addView(it, LayoutParams(-1, -1)) }
    private var mediaContent: MediaContent? = null

    fun getMediaContent(): MediaContent? = mediaContent

    fun setMediaContent(content: MediaContent?) {
        mediaContent = content
        // Shows only the main image, where the SDK's MediaView also plays video.
        image.setImageDrawable(content?.mainImage)
    }

    fun setImageScaleType(scaleType: ImageView.ScaleType) {
        image.scaleType = scaleType
    }
}
