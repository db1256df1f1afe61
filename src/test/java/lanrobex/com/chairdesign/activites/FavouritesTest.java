/*
 * Robolectric tests of the favourites list and its viewer. Setup saves one built-in favourite in
 * PicFile.txt and copies a PNG to the public Chair Design folder. It then stores two DesignDetails
 * rows pointing at that file, only one marked fav, and opens the list from MainActivity's
 * favourite button. Helpers open the viewer by tapping a list item and answer its star dialog.
 * Every started controller is kept so that close can tear it down.
 */
package lanrobex.com.chairdesign.activites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lanrobex.com.chairdesign.Check.CheckArraylist;
import lanrobex.com.chairdesign.MainActivity;
import lanrobex.com.chairdesign.Model.Imagemodel;
import lanrobex.com.chairdesign.R;
import lanrobex.com.chairdesign.TestSupport;
import lanrobex.com.chairdesign.data.DatabaseHelper;
import lanrobex.com.chairdesign.data.DesignDetails;

@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {
    /**
     * Serves as the online favourite's image url, which tests compare with the viewer's urlonline
     * and use to query the database.
     */
    static final String ONLINE_URL = "http://127.0.0.1:9/img/7.png";
    String onlineFile;
    Dao<DesignDetails, Integer> designs;
    ActivityController<gridViewFavActivity> list;
    ActivityController<FavActivity> viewer;
    List<ActivityController<?>> started = new ArrayList<>();

    // one built-in favourite (PicFile.txt), one online favourite and one online design that isn't one
    @Before
    public void saveFavouritesAndOpenTheList() throws Exception {
        FileOutputStream out = RuntimeEnvironment.getApplication().openFileOutput("PicFile.txt", 0);
        out.write((R.drawable.chairdesign2 + "\n").getBytes());
        out.close();
        // Both rows point at this one file, so whichever online entry is shown, its image exists.
        onlineFile = Environment.getExternalStoragePublicDirectory("Chair Design") + "/7.jpg";
        Files.createDirectories(Paths.get(onlineFile).getParent());
        Files.copy(Paths.get("src/main/res/drawable/chairdesign0.png"), Paths.get(onlineFile));
        // The helper taken here is given back by releaseHelper in close.
        designs = OpenHelperManager.getHelper(RuntimeEnvironment.getApplication(), DatabaseHelper.class).getDesignDao();
        designs.create(design(ONLINE_URL, true));
        // This row has fav false, so it must not appear in the list.
        designs.create(design("http://127.0.0.1:9/img/8.png", false));

        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.favourite).performClick();
        // The list activity is started from the very intent MainActivity sent.
        list = start(gridViewFavActivity.class, shadowOf(main).getNextStartedActivity());
    }

    @After
    public void close() {
        for (ActivityController<?> controller : started) {
            // A yes answer finishes activities and yes() stops the viewer, so only controllers not
            // yet destroyed are taken down.
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        OpenHelperManager.releaseHelper();
    }

    <T extends Activity> ActivityController<T> start(Class<T> activity, Intent intent) {
        // setup() runs create, start and resume. The intent may be null, as tests pass when they
        // reopen the list.
        ActivityController<T> controller = Robolectric.buildActivity(activity, intent).setup();
        started.add(controller);
        ShadowLooper.idleMainLooper();
        return controller;
    }

    DesignDetails design(String url, boolean fav) {
        DesignDetails design = new DesignDetails();
        design.imageurl = url;
        design.imageaddress = onlineFile;
        design.fav = fav;
        return design;
    }

    FavActivity open(int position) {
        // Tapping an item makes the list start the viewer, and that same intent is launched so the
        // viewer gets its extras.
        TestSupport.tap((RecyclerView) list.get().findViewById(R.id.recycler_view), position);
        Intent intent = shadowOf(list.get()).getNextStartedActivity();
        viewer = start(FavActivity.class, intent);
        return viewer.get();
    }

    AlertDialog starDialog(FavActivity activity) {
        activity.star.performClick();
        // The star asks for confirmation instead of removing the favourite at once.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().startsWith("Are you sure"));
        return dialog;
    }

    void yes(FavActivity activity) {
        starDialog(activity).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
        assertTrue(list.get().isFinishing());
        // After yes, both the viewer and the list finish and a fresh list is started.
        assertEquals(gridViewFavActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Stopping the viewer runs its onStop, so anything it saves on stop is written before the
        // tests read the file.
        viewer.pause().stop();
    }

    @Test
    public void listShowsBuiltInFavouritesThenOnlineOnes() {
        assertEquals(Arrays.asList("drawable://" + R.drawable.chairdesign2, "file://" + onlineFile), urls(list.get()));
    }

    static List<String> urls(gridViewFavActivity activity) {
        List<String> urls = new ArrayList<>();
        // data holds Imagemodel items, so each is cast to read its url.
        for (Object item : activity.data) {
            urls.add(((Imagemodel) item).getUrl());
        }
        return urls;
    }

    @Test
    public void tapOpensTheViewerOnThatDesign() {
        FavActivity activity = open(1);
        // The viewer pages through both favourites and opens on the tapped one, while urlonline
        // holds only the online favourite's url.
        assertEquals(2, activity.mViewPager.getAdapter().getCount());
        assertEquals(1, activity.mViewPager.getCurrentItem());
        assertEquals(Arrays.asList(ONLINE_URL), activity.urlonline);
    }

    @Test
    public void shareAndUseAsStartTheirChoosers() {
        // Granting storage permission lets both buttons go straight to their choosers.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FavActivity activity = open(0);
        activity.share.performClick();
        // The chooser wraps the real intent in EXTRA_INTENT.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());

        activity.useAS.performClick();
        Intent useAs = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, useAs.getAction());

        activity.mViewPager.setCurrentItem(1);
        activity.useAS.performClick();
        useAs = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // On the online page, use-as offers the stored file itself.
        assertTrue(useAs.getData().getPath().endsWith(onlineFile));
    }

    @Test
    public void yesRemovesABuiltInFavouriteFromTheListAndTheSavedFile() throws Exception {
        yes(open(0));
        // Yes empties the shared list and the saved file, and a reopened list shows only the
        // online favourite.
        assertTrue(CheckArraylist.getFileReads().isEmpty());
        assertEquals("", new String(Files.readAllBytes(RuntimeEnvironment.getApplication().getFileStreamPath("PicFile.txt").toPath())));
        assertEquals(Arrays.asList("file://" + onlineFile), urls(start(gridViewFavActivity.class, null).get()));
    }

    @Test
    public void yesRemovesAnOnlineFavouriteByClearingFav() throws Exception {
        yes(open(1));
        // An online favourite keeps its row; only fav is cleared.
        assertFalse(designs.queryForEq("image url", ONLINE_URL).get(0).fav);
        assertEquals(Arrays.asList("drawable://" + R.drawable.chairdesign2), urls(start(gridViewFavActivity.class, null).get()));
    }

    @Test
    public void noKeepsTheFavourite() throws Exception {
        FavActivity activity = open(1);
        starDialog(activity).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // No leaves the viewer open and both favourites in place.
        assertFalse(activity.isFinishing());
        assertEquals(1, CheckArraylist.getFileReads().size());
        assertTrue(designs.queryForEq("image url", ONLINE_URL).get(0).fav);
    }
}
