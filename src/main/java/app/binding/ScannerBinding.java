/*
 * Holds a barcode scanner view and an image view; the constructor stores both, and with no getRoot
 * the caller keeps the root layout itself.
 */
package app.binding;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import androidx.viewbinding.ViewBinding;

public final class ScannerBinding {

    @NonNull
    public final DecoratedBarcodeView barcodeView;

    @NonNull
    public final AppCompatImageView iconView;


    public ScannerBinding(
            @NonNull DecoratedBarcodeView barcodeView,
            @NonNull AppCompatImageView iconView) {
        this.barcodeView = barcodeView;
        this.iconView = iconView;
    }

}
