// Stand-in for the camera's preview frames, which can't be had here (no camera under Robolectric): a frame
// showing a QR code, as the camera would hand it to zxing-android-embedded, read with zxing's QR decoder (served)
// as the barcode view's decoder does. The run hands the result to the BarcodeCallback given to decodeSingle
// (presentation/scan/ScanFragment, legacy/ui/views/qrscan/QRScanFragment).
package standin

import android.graphics.ImageFormat
import android.graphics.Rect
import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.google.zxing.qrcode.QRCodeWriter
import com.journeyapps.barcodescanner.BarcodeResult
import com.journeyapps.barcodescanner.SourceData

object QrCameraFrames {

    /** An NV21 preview frame, size x size, showing [text] as a QR code (dark modules, light background). */
    @JvmStatic
    fun frame(text: String, size: Int = 480): SourceData {
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size)
        val data = ByteArray(size * size * 3 / 2) { 128.toByte() }
        for (y in 0 until size) for (x in 0 until size) {
            data[y * size + x] = if (matrix.get(x, y)) 16 else 235.toByte()
        }
        return SourceData(data, size, size, ImageFormat.NV21, 0).apply { cropRect = Rect(0, 0, size, size) }
    }

    /** What the barcode view reports when the camera shows [text] as a QR code. */
    @JvmStatic
    fun scan(text: String): BarcodeResult {
        val frame = frame(text)
        val result = QRCodeReader().decode(BinaryBitmap(HybridBinarizer(frame.createSource())))
        return BarcodeResult(result, frame)
    }
}
