/*
 * Backs a ViewPager with one page per bitmap already in memory. instantiateItem wraps the bitmap
 * at the position in a new ImageView, adds it to the container and returns that view as the page's
 * key. destroyItem removes the same view. Because the key is the view, isViewFromObject is an
 * identity check.
 */
package lanrobex.com.chairdesign.Adopter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

// the pages of the favourites viewer, one bitmap a page
public class AdopterFavViewPager extends PagerAdapter {
    Context context;
    ArrayList<Bitmap> bitmaps;

    public AdopterFavViewPager(Context context, ArrayList<Bitmap> bitmaps) {
        this.context = context;
        this.bitmaps = bitmaps;
    }

    @Override
    public int getCount() {
        return bitmaps.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        // Nothing is loaded here: the caller must supply decoded bitmaps.
        imageView.setImageBitmap(bitmaps.get(position));
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
