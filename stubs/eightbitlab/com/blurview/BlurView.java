// Stand-in for BlurView's eightbitlab.com.blurview.BlurView (served by no registry; a renderer is
// not rebuilt). It blurs nothing: it shows its children, unblurred, over a copy of the window
// background it is set up with, where the real view would draw the blurred screen behind it.
package eightbitlab.com.blurview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class BlurView extends FrameLayout {

    public BlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Would blur rootView's content behind this view. */
    public BlurView setupWith(View rootView) {
        return this;
    }

    public BlurView windowBackground(Drawable background) {
        if (background != null && background.getConstantState() != null) {
            setBackground(background.getConstantState().newDrawable());
        }
        return this;
    }

    /** Would blur with this algorithm. */
    public BlurView blurAlgorithm(RenderScriptBlur algorithm) {
        return this;
    }

    /** Would blur with this radius. */
    public BlurView blurRadius(float radius) {
        return this;
    }
}
