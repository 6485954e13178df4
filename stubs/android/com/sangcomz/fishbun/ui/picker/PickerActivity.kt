// Stand-in for FishBun's picker screen, which isn't served here: a grid of the device's images (MediaStore,
// less Fishton.f's types), of which up to Fishton.d are picked; OK answers RESULT_OK with their Uris under
// "intent_path" (read by WorkflowViewModel.loadImagesFromIntent) and the first as the data Uri.
// Opened by FishBun.start*; it must be in the manifest to be started on a device.
package com.sangcomz.fishbun.ui.picker

import android.app.Activity
import android.content.ContentUris
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sangcomz.fishbun.Fishton

class PickerActivity : Activity() {

    private val images = ArrayList<Uri>()
    private val picked = ArrayList<Uri>()
    private val grid by lazy { RecyclerView(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = Fishton.v ?: Fishton.u
        grid.layoutManager = GridLayoutManager(this, Fishton.i.coerceAtLeast(1))
        grid.adapter = Tiles()
        val ok = TextView(this).apply {
            setText(android.R.string.ok)
            gravity = Gravity.CENTER
            setPadding(0, 32, 0, 32)
            setOnClickListener { finishWithPicked() }
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(grid, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
            addView(ok)
        })
        Thread { val found = loadImages(); runOnUiThread { showImages(found) } }.start()
    }

    private fun loadImages(): List<Uri> {
        val left = Fishton.f.map { it.type }.toSet()
        val found = ArrayList<Uri>()
        contentResolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            arrayOf(MediaStore.Images.Media._ID, MediaStore.Images.Media.MIME_TYPE),
            null, null, MediaStore.Images.Media.DATE_ADDED + " DESC"
        )?.use { c ->
            while (c.moveToNext()) {
                if (c.getString(1) in left) continue
                found.add(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, c.getLong(0)))
            }
        }
        return found
    }

    private fun showImages(found: List<Uri>) {
        images.clear()
        images.addAll(found)
        grid.adapter?.notifyDataSetChanged()
    }

    private fun toggle(uri: Uri, position: Int) {
        if (!picked.remove(uri)) {
            if (picked.size >= Fishton.d) {
                Fishton.t?.let { Toast.makeText(this, it, Toast.LENGTH_SHORT).show() }
                return
            }
            picked.add(uri)
        }
        grid.adapter?.notifyItemChanged(position)
    }

    private fun finishWithPicked() {
        if (picked.isEmpty()) {
            Fishton.s?.let { Toast.makeText(this, it, Toast.LENGTH_SHORT).show() }
            return
        }
        setResult(RESULT_OK, Intent().setData(picked[0]).putParcelableArrayListExtra("intent_path", ArrayList(picked)))
        finish()
    }

    private inner class Tiles : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = images.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val side = parent.width / Fishton.i.coerceAtLeast(1)
            val view = ImageView(parent.context).apply {
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, side.coerceAtLeast(1))
                scaleType = ImageView.ScaleType.CENTER_CROP
                setPadding(6, 6, 6, 6)
            }
            return object : RecyclerView.ViewHolder(view) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val view = holder.itemView as ImageView
            val uri = images[position]
            Fishton.imageAdapter?.loadImage(view, uri) ?: view.setImageURI(uri)
            // Here a picked tile is shown by filling its background with the ring colour
            // Fishton.A, where FishBun marks a picked image with a numbered circle in that colour.
            view.setBackgroundColor(if (uri in picked) Fishton.A else Color.TRANSPARENT)
            view.setOnClickListener { toggle(uri, holder.bindingAdapterPosition) }
        }
    }
}
