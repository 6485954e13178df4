// Stand-in for FishBun's detail screen (one image shown large, with a count line d), which isn't served here.
// The app opens no detail screen (Fishton.y / setIsUseDetailView(false)); ui/dispatch/TaskRunnable sets d's text.
package com.sangcomz.fishbun.ui.detail.ui

import android.app.Activity
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.sangcomz.fishbun.Fishton

class DetailImageActivity : Activity() {

    @JvmField
    var d: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val image = ImageView(this)
        intent.data?.let { Fishton.imageAdapter?.loadImage(image, it) ?: image.setImageURI(it) }
        d = TextView(this)
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(d)
            addView(image, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        })
    }
}
