/*
 * Robolectric tests for the viewer of online designs. Setup starts a local DesignServer, points
 * the design list at its list.json, opens MainActivity's online section and taps position 1, then
 * keeps the started intent. viewer() grants storage permission and builds the viewer from that
 * intent. recordsOfSecondImage reads the ORMLite rows for /img/1.png, and assertDownloaded checks
 * where a saved file is and that it decodes. The teardown destroys both activities and stops the
 * server.
 */
package lanrobex.com.chairdesign.activites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.support.design.widget.TabLayout;

import com.j256.ormlite.android.apptools.OpenHelperManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import lanrobex.com.chairdesign.MainActivity;
import lanrobex.com.chairdesign.Momery.ImageViewTouchViewPager;
import lanrobex.com.chairdesign.R;
import lanrobex.com.chairdesign.TestSupport;
import lanrobex.com.chairdesign.TestSupport.DesignServer;
import lanrobex.com.chairdesign.data.DatabaseHelper;
import lanrobex.com.chairdesign.data.DesignDetails;

@RunWith(RobolectricTestRunner.class)
public class ViewPagerOnlineAcivityTest {
    DesignServer designServer;
    Intent viewerIntent;
    ActivityController<ViewPagerOnlineAcivity> viewer;
    ActivityController<MainActivity> app;

    @Before
    public void tapSecondOnlineImage() throws Exception {
        designServer = new DesignServer();
        TestSupport.serveList(designServer.url("/list.json"));
        app = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = app.get();
        main.findViewById(R.id.online).performClick();
        // Position 1 is the second image; it matches the /img/1.png url queried later and the
        // pager item checked in the first test.
        TestSupport.tap(TestSupport.onlineGrid(main, 3), 1);
        // Pops the viewer intent MainActivity started for the tap.
        viewerIntent = shadowOf(main).getNextStartedActivity();
    }

    @After
    public void stop() {
        // viewer stays null in any test that never calls viewer(), so only a built viewer is torn
        // down.
        if (viewer != null) {
            viewer.pause().stop().destroy();
        }
        app.pause().stop().destroy();
        // The server stops only after both activities are destroyed, once nothing needs it.
        designServer.server.stop(0);
    }

    ViewPagerOnlineAcivity viewer() {
        // The grant comes before the build, so star, share and set-as download at once instead of
        // asking for permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        viewer = Robolectric.buildActivity(ViewPagerOnlineAcivity.class, viewerIntent).setup();
        ShadowLooper.idleMainLooper();
        return viewer.get();
    }

    List<DesignDetails> recordsOfSecondImage() throws Exception {
        // OpenHelperManager hands out a shared helper; the release in finally keeps getHelper and
        // releaseHelper paired even if the query throws.
        DatabaseHelper helper = OpenHelperManager.getHelper(RuntimeEnvironment.getApplication(), DatabaseHelper.class);
        try {
            // Rows are matched on the "image url" column against the exact url the server gave for
            // the second image.
            return helper.getDesignDao().queryForEq("image url", designServer.url("/img/1.png"));
        } finally {
            OpenHelperManager.releaseHelper();
        }
    }

    static void assertDownloaded(String address) {
        File picturesFolder = Environment.getExternalStoragePublicDirectory("Chair Design");
        // The saved file must sit directly in the public "Chair Design" folder, and it must decode
        // as a bitmap, so it is a real image.
        assertEquals(picturesFolder, new File(address).getParentFile());
        assertNotNull(BitmapFactory.decodeFile(address));
    }

    @Test
    public void tapOnOnlineImageOpensViewerOnItWithATabPerImage() {
        assertEquals(ViewPagerOnlineAcivity.class.getName(), viewerIntent.getComponent().getClassName());
        ViewPagerOnlineAcivity activity = viewer();
        // Pager index 1 is selected. The tabs are titled from 1, so tab 0 reads "design 1" and tab
        // 2 reads "design 3".
        assertEquals(1, ((ImageViewTouchViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tab_layout);
        assertEquals(3, tabs.getTabCount());
        assertEquals("design 1", tabs.getTabAt(0).getText());
        assertEquals("design 3", tabs.getTabAt(2).getText());
    }

    @Test
    public void starDownloadsTheImageAsFavouriteAndASecondTapClearsIt() throws Exception {
        ViewPagerOnlineAcivity activity = viewer();
        activity.star.performClick();
        assertEquals("Add To Favourite List", ShadowToast.getTextOfLatestToast());
        List<DesignDetails> records = recordsOfSecondImage();
        assertEquals(1, records.size());
        // The star both marks the record as a favourite and downloads the file it points to.
        assertTrue(records.get(0).fav);
        assertDownloaded(records.get(0).imageaddress);

        activity.star.performClick();
        assertEquals("Remove To Favourite List", ShadowToast.getTextOfLatestToast());
        // The second tap keeps the row (get(0) still works) but clears its fav flag.
        assertFalse(recordsOfSecondImage().get(0).fav);
    }

    @Test
    public void shareAndSetAsStartTheirChoosersWithTheDownloadedFile() throws Exception {
        ViewPagerOnlineAcivity activity = viewer();
        activity.share.performClick();
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));
        DesignDetails record = recordsOfSecondImage().get(0);
        // Sharing also downloads and records the image, but leaves it out of the favourites.
        assertFalse(record.fav);
        assertDownloaded(record.imageaddress);

        activity.useAS.performClick();
        Intent setAs = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
        // Set-as points at the same file that the share just saved.
        assertTrue(setAs.getData().getPath().endsWith(record.imageaddress));
        assertNotNull(BitmapFactory.decodeStream(activity.getContentResolver().openInputStream(setAs.getData())));
    }

    @Test
    public void setAsDownloadsAgainAndUsesTheNewPictureWhenTheSavedOneIsGone() throws Exception {
        ViewPagerOnlineAcivity activity = viewer();
        activity.useAS.performClick();
        // Pops the first chooser so the next check reads only the one from the second tap.
        shadowOf(activity).getNextStartedActivity();
        String gone = recordsOfSecondImage().get(0).imageaddress;
        // assertTrue makes sure the saved file really existed before it was deleted.
        assertTrue(new File(gone).delete());

        activity.useAS.performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertNotNull(chooser);
        assertEquals("Set Image As", chooser.getStringExtra(Intent.EXTRA_TITLE));
        String address = recordsOfSecondImage().get(0).imageaddress;
        // The row now holds a different address, so a new file was downloaded and the record
        // updated.
        assertNotEquals(gone, address);
        assertDownloaded(address);
        Intent setAs = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The chooser uses the new file, not the deleted one.
        assertTrue(setAs.getData().getPath().endsWith(address));
        assertNotNull(BitmapFactory.decodeStream(activity.getContentResolver().openInputStream(setAs.getData())));
    }
}
