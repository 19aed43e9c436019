// Stand-in for the Google Mobile Ads SDK's media content: the image that a MediaView shows.
package com.google.android.gms.ads.nativead

import android.graphics.drawable.Drawable

class MediaContent(val mainImage: Drawable?)
