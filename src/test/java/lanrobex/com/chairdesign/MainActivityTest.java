/*
 * Checks first launch: favourites saved in PicFile.txt are read back in file order, and the
 * offline fragment shows the 55 built-in designs.
 */
package lanrobex.com.chairdesign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;

import lanrobex.com.chairdesign.Check.CheckArraylist;
import lanrobex.com.chairdesign.Fargment.Offlinefargment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startShowsBuiltInDesignsAndReadsSavedFavourites() throws Exception {
        // Mode 0 is MODE_PRIVATE, so the file holds only these two ids, one per line, in the
        // format ViewPagerAcivity's onStop writes.
        FileOutputStream out = RuntimeEnvironment.getApplication().openFileOutput("PicFile.txt", 0);
        out.write((R.drawable.chairdesign3 + "\n" + R.drawable.chairdesign7 + "\n").getBytes());
        out.close();

        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Idling the main looper runs the work MainActivity posted during startup before anything
        // is checked.
        ShadowLooper.idleMainLooper();

        assertTrue(activity.getFragmentManager().findFragmentById(R.id.farmlayout) instanceof Offlinefargment);
        GridView grid = (GridView) activity.findViewById(R.id.farmlayout).findViewById(R.id.grid_view);
        assertEquals(55, grid.getAdapter().getCount());
        assertEquals(2, CheckArraylist.getFileReads().size());
        assertEquals(R.drawable.chairdesign3, CheckArraylist.getFileReads().get(0).getImgid());
        assertEquals(R.drawable.chairdesign7, CheckArraylist.getFileReads().get(1).getImgid());
    }
}
