/*
 * Lists beacon colors, each tied to a fixed display label. Both getText and toString return that
 * label, so printing or concatenating a constant yields text like "Mint Cocktail" instead of the
 * constant name.
 */
package com.estimote.indoorsdk.internals.models;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

@Keep
public enum LocationBeaconColor {
    UNKNOWN("Unknown"),
    MINT_COCKTAIL("Mint Cocktail"),
    ICY_MARSHMALLOW("Icy Marshmallow"),
    BLUEBERRY_PIE("Blueberry Pie"),
    SWEET_BEETROOT("Sweet Beetroot"),
    CANDY_FLOSS("Candy Floss"),
    LEMON_TART("Lemon Tart"),
    VANILLA_JELLO("Vanilla Jello"),
    LIQUORICE_SWIRL("Liquorice Swirl"),
    WHITE("White"),
    BLACK("Black"),
    GREY("Grey"),
    TRANSPARENT("Transparent");

    @NonNull public final String text;

    LocationBeaconColor(@NonNull final String text) {
        this.text = text;
    }

    @NonNull
    public final String getText() {
        return this.text;
    }

    /**
     * Overridden so that string conversion gives the label, not the enum name.
     */
    @Override
    public String toString() {
        return text;
    }
}
