/*
 * Holds the text style for one ad asset view (size, color, optional background, font file name and
 * visibility), and lets update overwrite it from an options map.
 */
package com.branomex.terrariaaddons

import android.graphics.Color
import android.util.Log

class NativeAdsStyle {
    var isVisible: Boolean? = null
    var fontSize: Float
    var color: Int
    var backgroundColor: Int? = null
    var fontFamily: String? = null

    constructor(fontSize: Float, color: Int, backgroundColor: Int?, fontFamily: String?) {
        this.fontSize = fontSize
        this.color = color
        this.backgroundColor = backgroundColor
        this.fontFamily = fontFamily
    }

    constructor(fontSize: Float, color: Int) {
        this.fontSize = fontSize
        this.color = color
    }

    /**
     * Keys that are absent keep the old fontSize, color and fontFamily. A missing key instead
     * resets backgroundColor to transparent and isVisible to true. A null map throws at the !!.
     */
    fun update(data: HashMap<Any?,Any?>?){
        Log.d("NativeAdsStyle",  data.toString())
        if (data!!["fontSize"]!=null)
            // The value is converted via its string form, so 14 gives 14.0f; non-numeric text
            // throws NumberFormatException.
            this.fontSize = data["fontSize"].toString().toFloat()

       if (data["color"]!=null)
           // Color.parseColor accepts forms such as "#FF0000" or "#80FF0000" and throws
           // IllegalArgumentException on unknown strings.
           this.color = Color.parseColor(data["color"].toString())

        if (data["backgroundColor"]!=null){
                Log.d("NativeAdsStyle",  data["backgroundColor"].toString())

            this.backgroundColor = Color.parseColor(data["backgroundColor"].toString())
        }else{
            this.backgroundColor = Color.TRANSPARENT
        }
        if (data["fontFamily"]!=null)
            this.fontFamily = data["fontFamily"].toString()

        if (data["isVisible"]!=null)
            // Only "true", in any letter case, yields true; any other text yields false.
            this.isVisible = data["isVisible"].toString().toBoolean()
        else this.isVisible = true
    }
}
