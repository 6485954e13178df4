package io.solrerio.conferencingbooking.legacy.ui.views.qrscan

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.journeyapps.barcodescanner.BarcodeCallback
import com.journeyapps.barcodescanner.CaptureManager
import com.journeyapps.barcodescanner.DecoratedBarcodeView
import java.lang.ref.WeakReference

/**
 * Runs the QR scanner on a screen's DecoratedBarcodeView and hands each scan back to the screen as
 * zxing's result intent (SCAN_RESULT) through [resultCallback], which the screen holds strongly.
 */
class QrCaptureManager(
    private val activity: Activity,
    val decoratedBarcodeView: DecoratedBarcodeView,
    private val resultCallback: WeakReference<(Intent?, String?) -> Unit>,
) {
    val handler = Handler(Looper.getMainLooper())

    var currentOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        private set

    /** Given to decodeSingle: one result pauses the preview until the screen re-arms it. */
    val callback = BarcodeCallback { result ->
        decoratedBarcodeView.pause()
        handler.post { resultCallback.get()?.invoke(CaptureManager.resultIntent(result, null), null) }
    }

    /** Reads the scan settings (formats, camera) from [intent]; the orientation from a saved state. */
    fun initializeFromIntent(intent: Intent, savedInstanceState: Bundle?) {
        savedInstanceState?.let { currentOrientation = it.getInt("SAVED_ORIENTATION_LOCK", currentOrientation) }
        decoratedBarcodeView.initializeFromIntent(intent)
    }
}
