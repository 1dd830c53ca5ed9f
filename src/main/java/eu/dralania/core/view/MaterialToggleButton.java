/*
 * A MaterialButton whose own toggle can only turn the checked state on: a tap checks an unchecked
 * button, and a checked button stays checked.
 */
package eu.dralania.core.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.button.MaterialButton;

public class MaterialToggleButton extends MaterialButton {
    public MaterialToggleButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void toggle() {
        // Only the unchecked case is passed on. setChecked is not overridden, so code can still
        // uncheck the button.
        if (!isChecked()) {
            super.toggle();
        }
    }
}
