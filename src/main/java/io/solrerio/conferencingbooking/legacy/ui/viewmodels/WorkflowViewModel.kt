/*
 * Holds the service-request workflow state: a category list, the selected category and image
 * preview slots, each published through a shared flow that replays its last value. Picked images
 * are decoded from an intent, written into the slots of imagePreviews, processed by the use case
 * logic and emitted as the new preview list. Setting a category list also emits each item marked
 * selected as the selected category. Every emit runs in a coroutine launched on viewModelScope, so
 * setters return before observers see the value.
 */
package io.solrerio.conferencingbooking.legacy.ui.viewmodels

import android.content.ContentResolver
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.usecases.WorkflowUseCases
import io.solrerio.conferencingbooking.legacy.domain.model.CategoryServiceRequest
import io.solrerio.conferencingbooking.legacy.domain.model.ImagePreview
import io.solrerio.conferencingbooking.utils.BitmapLoader
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class WorkflowViewModel(val workflowUseCases: WorkflowUseCases) : ViewModel() {

    private val mutableCategoryList = MutableSharedFlow<ArrayList<CategoryServiceRequest>>(replay = 1)
    private val mutableSelectedCategory = MutableSharedFlow<CategoryServiceRequest>(replay = 1)
    private val mutableImagePreviews = MutableSharedFlow<ArrayList<ImagePreview>>(replay = 1)
    /**
     * The slot loadImagesFromIntent treats as current. It must be a valid position in
     * imagePreviews, since a filled current slot is indexed directly and an out-of-range value
     * throws.
     */
    var imageIndex = 0

    /**
     * Starts as three empty slots. loadImagesFromIntent writes bitmaps into these same objects
     * through an alias, and clearImages replaces the list with the use case's result.
     */
    var imagePreviews: ArrayList<ImagePreview> = arrayListOf(
        ImagePreview(),
        ImagePreview(),
        ImagePreview(),
    )
    /**
     * There is no distinctUntilChanged here, so re-emitting the same mutated list, as
     * loadDefaultCategoryData does, still reaches collectors.
     */
    val categoryList: SharedFlow<ArrayList<CategoryServiceRequest>> = mutableCategoryList.asSharedFlow()
    /**
     * Repeats equal to the previous selection are dropped.
     */
    val selectedCategory: Flow<CategoryServiceRequest> = mutableSelectedCategory.asSharedFlow().distinctUntilChanged()
    val imagePreviewList = mutableImagePreviews.asSharedFlow()

    // Loads the picked images into the preview slots; returns true when no image was placed
    fun loadImagesFromIntent(data: Intent, contentResolver: ContentResolver): Boolean {
        var bitmapList: ArrayList<Bitmap> = arrayListOf()
        var bitmap: Bitmap? = null
        var allImagesNull = false

        // Fetch images from the intent's uri list or from its data uri
        val legacyUris = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            data.getParcelableArrayListExtra("intent_path", Uri::class.java)
        } else {
            @Suppress("DEPRECATION") data.getParcelableArrayListExtra<Uri>("intent_path")
        }
        // Only an extra under this key is treated as a multi-pick; without it the single data uri
        // is used.
        if (legacyUris != null) {
            for (uri in legacyUris) {
                bitmap = BitmapLoader.getBitmapFromUri(contentResolver, uri)
                bitmap?.let { bitmapList.add(it) }
            }
            // Uris that fail to decode are skipped, so this is true only when none of them
            // decoded.
            allImagesNull = bitmapList.isEmpty()
        } else {
            bitmap = data.data?.let { BitmapLoader.getBitmapFromUri(contentResolver, it) }
            if (bitmap != null) {
                bitmapList.add(bitmap)
            } else {
                // No image could be read from the data uri.
                allImagesNull = true
            }
        }

        // If bitmaps were successfully loaded
        if (!allImagesNull) {
            val imageLogic = workflowUseCases.logic
            var currentListImage = imagePreviews
            // Read once: a filled current slot takes the first picked image, the free slots the rest.
            val index = imageIndex
            var listEmpty = true
            if (currentListImage.isNotEmpty()) {
                // Positions of the preview slots that still have no image
                val emptyPositions = arrayListOf<Int>()
                currentListImage.forEachIndexed { position, imagePreview ->
                    if (imagePreview.bitmap == null) {
                        emptyPositions.add(position)
                    }
                }
                // Example: with slots [A, empty, empty], index 0 and three picks, replaced is 1,
                // so pick 0 overwrites slot 0 and picks 1 and 2 fill slots 1 and 2. With index 1
                // instead, replaced is 0 and picks go to slots 1 and 2 in order.
                val replaced = if (emptyPositions.contains(index)) 0 else 1
                // Picks beyond the free slots are dropped without error.
                bitmapList.forEachIndexed { position, loadedBitmap ->
                    if (position < replaced) {
                        currentListImage[index].bitmap = loadedBitmap
                        imageLogic.applyMaxQuality(currentListImage, index)
                    } else if (position - replaced < emptyPositions.size) {
                        currentListImage[emptyPositions[position - replaced]].bitmap = loadedBitmap
                    }
                }
                currentListImage = imageLogic.replaceMissingBitmaps(currentListImage)
                listEmpty = false
            }
            // After decoding succeeded, only an empty slot list makes the method report that no
            // image was placed, and then nothing is emitted.
            allImagesNull = listEmpty
            if (!allImagesNull) {
                setListImagePreview(currentListImage)
            }
        }

        return allImagesNull
    }

    // Resets the selection of the current category list asynchronously
    fun loadDefaultCategoryData() {
        viewModelScope.launch {
            // first suspends until categoryList has emitted once, so clearing waits for a first
            // list.
            var defaultCategories = categoryList.first()
            // Deselects the shared items in place. With none selected, setListCategory emits no
            // selected category, so selectedCategory keeps its last value.
            defaultCategories.forEach { it.isSelected = false }
            setListCategory(defaultCategories)
        }
    }

    fun clearImages() {
        val imageLogic = workflowUseCases.logic
        // Empties every slot before the logic rebuilds the list, which is then stored back and
        // emitted.
        imagePreviews.forEach { it.bitmap = null }
        imageLogic.applyMaxQuality(imagePreviews, null)
        imagePreviews = imageLogic.replaceMissingBitmaps(imagePreviews)
        setListImagePreview(imagePreviews)
    }

    fun setListCategory(listCategory: ArrayList<CategoryServiceRequest>) {
        viewModelScope.launch {
            // With several items selected, each one is emitted through its own coroutine, so
            // selectedCategory may pass through intermediate values.
            listCategory.forEach { categoryServiceRequest ->
                if (categoryServiceRequest.isSelected) {
                    setSelectedCategory(categoryServiceRequest)
                }
            }
            mutableCategoryList.emit(listCategory)
        }
    }

    private fun setSelectedCategory(categoryServiceRequest: CategoryServiceRequest) {
        viewModelScope.launch {
            mutableSelectedCategory.emit(categoryServiceRequest)
        }
    }

    fun setListImagePreview(listImagePreview: ArrayList<ImagePreview>) {
        viewModelScope.launch {
            mutableImagePreviews.emit(listImagePreview)
        }
    }

}
