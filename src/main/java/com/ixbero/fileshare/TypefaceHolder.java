package com.ixbero.fileshare;

import android.graphics.Typeface;

/**
 * Static holder for one shared Typeface, read through getTypeface.
 */
public final class TypefaceHolder {

    private static Typeface typeface;

    public static Typeface getTypeface() {
        return typeface;
    }
}
