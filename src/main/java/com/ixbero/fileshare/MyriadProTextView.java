/*
 * A TextView that applies one shared typeface from TypefaceHolder in every constructor. It also
 * forces left gravity when the platform release string is exactly 2.3.7.
 */
package com.ixbero.fileshare;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class MyriadProTextView extends TextView {

    private String fontPath = "fonts/Roboto-Regular.ttf";
    // 文字字体
    private Typeface typeface;

    public MyriadProTextView(Context context) {
        super(context);
        // 获得Typeface对象
        typeface = TypefaceHolder.getTypeface();
        // 加载font字体
        setTypeface(typeface);

        // compareTo returns 0 only for an exact string match, so other 2.3.x releases keep their
        // gravity. The other two constructors use the same test.
        if (0 == Build.VERSION.RELEASE.compareTo("2.3.7")) {
            this.setGravity(Gravity.LEFT);
        }
    }

    public MyriadProTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 获得Typeface对象
        typeface = TypefaceHolder.getTypeface();
        // 加载font字体
        setTypeface(typeface);

        if (0 == Build.VERSION.RELEASE.compareTo("2.3.7")) {
            this.setGravity(Gravity.LEFT);
        }
    }

    public MyriadProTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // 获得Typeface对象
        typeface = TypefaceHolder.getTypeface();
        // 加载font字体
        setTypeface(typeface);

        if (0 == Build.VERSION.RELEASE.compareTo("2.3.7")) {
            this.setGravity(Gravity.LEFT);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
