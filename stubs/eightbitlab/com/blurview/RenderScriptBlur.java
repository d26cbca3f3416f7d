// Stand-in for BlurView's eightbitlab.com.blurview.RenderScriptBlur (served by no registry): the
// blur algorithm a BlurView is set up with. The stand-in BlurView renders no blur, so this only
// names the algorithm the screens choose.
package eightbitlab.com.blurview;

import android.content.Context;

public class RenderScriptBlur {

    public RenderScriptBlur(Context context, boolean canModifyBitmap) {
    }
}
