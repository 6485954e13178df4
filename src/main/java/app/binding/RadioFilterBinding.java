/*
 * Groups an icon, an action button and a RadioGroup for one filter control; the constructor
 * assigns them directly and none is annotated non-null, so nothing here stops a caller leaving one
 * null.
 */
package app.binding;

import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;

import androidx.viewbinding.ViewBinding;

public final class RadioFilterBinding {

    public final AppCompatImageView iconView;

    public final AppCompatButton actionButton;

    public final RadioGroup radioGroup;

    public RadioFilterBinding(AppCompatImageView iconView,
            AppCompatButton actionButton,
            RadioGroup radioGroup) {
        this.iconView = iconView;
        this.actionButton = actionButton;
        this.radioGroup = radioGroup;
    }

}
