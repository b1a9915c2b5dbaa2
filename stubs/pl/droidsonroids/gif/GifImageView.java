// Stand-in for pl.droidsonroids.gif.GifImageView: the real package's GIF decoder is native code
// that does not load on the JVM, so this is a plain ImageView that shows the GIF's first frame.
package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Unlike the library's view, this one never animates a GIF source.
 */
public class GifImageView extends ImageView {

    public GifImageView(Context context) {
        super(context);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
