package eu.dralania.cde.access.model;

import androidx.annotation.DrawableRes;

import eu.dralania.cde.pragastudios.R;

/**
 * Access providers HID and SALTO, each holding the drawable resource id of its logo, set once by
 * the constructor and read through a getter.
 */
public enum AccessProvider {
    HID(R.drawable.img_logo_seos),
    SALTO(R.drawable.img_logo_salto);

    public int logoDrawableResId;
    AccessProvider(@DrawableRes int logoResId) {
        logoDrawableResId = logoResId;
    }

    public int getLogoDrawableResId() {
        return logoDrawableResId;
    }
}
