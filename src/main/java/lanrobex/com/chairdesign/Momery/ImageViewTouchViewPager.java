/*
 * Adds nothing to ViewPager: both constructors pass straight through, and the second lets a layout
 * file declare the pager.
 */
package lanrobex.com.chairdesign.Momery;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

// the pager of the full-size viewers
public class ImageViewTouchViewPager extends ViewPager {
    public ImageViewTouchViewPager(Context context) {
        super(context);
    }

    public ImageViewTouchViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
