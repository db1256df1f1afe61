/*
 * Robolectric tests for the offline design viewer. Each test starts MainActivity, taps grid
 * position 5 and keeps the intent that tap starts. viewer() then builds a ViewPagerAcivity from
 * that intent. The tests check which page opens, that the star toggles the design in the static
 * CheckArraylist list (with toast and icon), that favourites are restored when MainActivity starts
 * again, and that share and set-as either open a chooser or first ask for storage permission.
 */
package lanrobex.com.chairdesign.activites;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentUris;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import lanrobex.com.chairdesign.Check.CheckArraylist;
import lanrobex.com.chairdesign.MainActivity;
import lanrobex.com.chairdesign.Model.ModelFileRead;
import lanrobex.com.chairdesign.Momery.ImageViewTouchViewPager;
import lanrobex.com.chairdesign.R;

@RunWith(RobolectricTestRunner.class)
public class ViewPagerAcivityTest {
    Intent viewerIntent;

    @Before
    public void tapFifthDesignInGrid() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // Runs work posted to the main thread during setup, so the grid has its adapter and items
        // before it is read.
        ShadowLooper.idleMainLooper();
        GridView grid = (GridView) main.findViewById(R.id.grid_view);
        // The view for the click comes from the adapter itself; position and id are both 5, the
        // sixth design.
        grid.performItemClick(grid.getAdapter().getView(5, null, grid), 5, 5);
        // Pops the one activity the tap started; every test builds its viewer from this intent.
        viewerIntent = shadowOf(main).getNextStartedActivity();
    }

    /**
     * Each call makes a new viewer resumed from the same intent, so one test can open it more than
     * once.
     */
    ActivityController<ViewPagerAcivity> viewer() {
        ActivityController<ViewPagerAcivity> controller = Robolectric.buildActivity(ViewPagerAcivity.class, viewerIntent).setup();
        ShadowLooper.idleMainLooper();
        return controller;
    }

    @Test
    public void tapInGridOpensViewerOnThatDesign() {
        assertEquals(ViewPagerAcivity.class.getName(), viewerIntent.getComponent().getClassName());
        ViewPagerAcivity activity = viewer().get();
        ImageViewTouchViewPager pager = (ImageViewTouchViewPager) activity.findViewById(R.id.pager);
        // Design 5 of 55 is shown, so the grid position is used directly as the page index.
        assertEquals(55, pager.getAdapter().getCount());
        assertEquals(5, pager.getCurrentItem());
    }

    @Test
    public void starAddsDesignToFavouritesAndTakesItOut() {
        ViewPagerAcivity activity = viewer().get();
        activity.star.performClick();
        ArrayList<ModelFileRead> favourites = CheckArraylist.getFileReads();
        assertEquals(1, favourites.size());
        // Position 5 maps to drawable chairdesign5, the image that was stored as a favourite.
        assertEquals(R.drawable.chairdesign5, favourites.get(0).getImgid());
        assertEquals("Add To Favourite List", ShadowToast.getTextOfLatestToast());
        // The star's background is checked by the drawable resource it was created from.
        assertEquals(R.drawable.yellowstart, shadowOf(activity.star.getBackground()).getCreatedFromResId());

        activity.star.performClick();
        assertTrue(CheckArraylist.getFileReads().isEmpty());
        assertEquals("Remove To Favourite List", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.whitestart, shadowOf(activity.star.getBackground()).getCreatedFromResId());
    }

    @Test
    public void favouritesSurviveARestart() {
        ActivityController<ViewPagerAcivity> controller = viewer();
        controller.get().star.performClick();
        // The viewer is destroyed before the list is cleared, so only what was saved can bring the
        // favourite back.
        controller.pause().stop().destroy();
        // Emptying the static list mimics a fresh process that has no in-memory favourites.
        CheckArraylist.setFileReads(new ArrayList<ModelFileRead>());

        // Starting MainActivity alone must refill the list from saved data with the one design.
        Robolectric.setupActivity(MainActivity.class);
        assertEquals(1, CheckArraylist.getFileReads().size());
        assertEquals(R.drawable.chairdesign5, CheckArraylist.getFileReads().get(0).getImgid());
    }

    @Test
    public void shareAndSetAsStartTheirChoosersWithTheDesign() throws Exception {
        // The permission is granted first, so share goes straight to its chooser instead of a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ViewPagerAcivity activity = viewer().get();
        // The shared image is expected at id 1 of the external images table; registering a stream
        // there captures the bytes written to it.
        Uri stored = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1);
        ByteArrayOutputStream sharedImage = new ByteArrayOutputStream();
        shadowOf(activity.getContentResolver()).registerOutputStream(stored, sharedImage);

        activity.share.performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/jpeg", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=lanrobex.com.chairdesign"));
        assertEquals(stored, share.getParcelableExtra(Intent.EXTRA_STREAM));
        // Decoding the captured bytes proves a real image was written, not just a row created.
        assertNotNull(BitmapFactory.decodeByteArray(sharedImage.toByteArray(), 0, sharedImage.size()));

        activity.useAS.performClick();
        chooser = shadowOf(activity).getNextStartedActivity();
        Intent setAs = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
        Uri uri = setAs.getData();
        // Set-as uses a content Uri from the app's own provider rather than the media-store Uri
        // used for sharing.
        assertEquals("lanrobex.com.chairdesign.my.package.name.provider", uri.getAuthority());
        assertNotNull(BitmapFactory.decodeStream(activity.getContentResolver().openInputStream(uri)));
    }

    @Test
    public void withoutStoragePermissionShareAndSetAsAskForIt() {
        ViewPagerAcivity activity = viewer().get();
        activity.share.performClick();
        assertAskedForStorage(activity);
        // A second, new viewer is opened, so this check sees only the request made by set-as.
        activity = viewer().get();
        activity.useAS.performClick();
        assertAskedForStorage(activity);
    }

    static void assertAskedForStorage(android.app.Activity activity) {
        // Robolectric records a permission request as a started activity with this action. The
        // final null shows the button started nothing else, such as a chooser.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).getNextStartedActivity().getAction());
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
