/*
 * Pairs a drawable overlay with a float alpha fraction in plain mutable fields.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public final class AlphaTarget {
   public Drawable overlay;
   public float alphaFraction;
}
