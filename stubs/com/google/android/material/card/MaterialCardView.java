// Stand-in for com.google.android.material.card.MaterialCardView. The material library is served,
// but its resources need aapt2 (Debian's aapt stops at its <macro> tag), so layouts inflate this
// plain FrameLayout instead.
package com.google.android.material.card;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Has no card corners, elevation or stroke, and no defStyleAttr constructor, unlike the library's.
 */
public class MaterialCardView extends FrameLayout {
    public MaterialCardView(Context context) {
        super(context);
    }

    public MaterialCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
