/*
 * Backs a ViewPager with one page per image address in the list. Each page is a new ImageView that
 * the shared ImageLoader fills from the address, and the pager removes it from the container when
 * it drops the page. Since instantiateItem returns the view itself as the page object,
 * isViewFromObject only has to compare the two by identity.
 */
package lanrobex.com.chairdesign.Adopter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

// the pages of the full-size viewer, one image address a page
public class ADopterViewPagerOnline extends PagerAdapter {
    Context context;
    ArrayList<String> data;
    // kept on disc, where ViewPagerOnlineAcivity's download takes it from
    DisplayImageOptions options = new DisplayImageOptions.Builder().cacheOnDisk(true).build();

    public ADopterViewPagerOnline(Context context, ArrayList<String> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        // ImageLoader's singleton must be initialised before this call; gridViewFavActivity does
        // this in its onCreate.
        ImageLoader.getInstance().displayImage(data.get(position), imageView, options);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the ImageView that instantiateItem added and returned, so it can be cast
        // back and removed.
        container.removeView((View) object);
    }
}
