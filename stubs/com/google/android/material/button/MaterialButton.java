// Stand-in for com.google.android.material.button.MaterialButton. The material library is served,
// but its resources need aapt2 (Debian's aapt stops at its <macro> tag), so layouts inflate this
// plain Button instead.
package com.google.android.material.button;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Lacks the library's defStyleAttr constructor and all Material styling.
 */
public class MaterialButton extends Button {
    public MaterialButton(Context context) {
        super(context);
    }

    public MaterialButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
