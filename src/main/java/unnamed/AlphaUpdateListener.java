/*
 * Runs one of two jobs, chosen by the constructor used. Kind 0 copies each animated float onto an
 * overlay's alpha and stores it on the target. Any other kind invalidates the parent of the
 * popup's content view so it redraws.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.view.View;

public final class AlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final byte kind;
    public final Object target;

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        switch (this.kind) {
            case 0:
                AlphaTarget alphaTarget = (AlphaTarget) this.target;
                float fraction = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                // The animated value must be a Float or the cast throws; a fraction of 0.5 gives
                // 127.5, which the int cast truncates to alpha 127.
                alphaTarget.overlay.setAlpha((int) (fraction * 255.0f));
                alphaTarget.alphaFraction = fraction;
                return;
            default:
                ((View) ((ViewWrapper) ((PopupOwner) this.target).content).view.getParent()).invalidate();
                return;
        }
    }

    public AlphaUpdateListener(PopupOwner popupOwner, View view) {
        this.kind = 1;
        this.target = popupOwner;
    }

    public AlphaUpdateListener(AlphaTarget alphaTarget) {
        this.kind = 0;
        this.target = alphaTarget;
    }
}
