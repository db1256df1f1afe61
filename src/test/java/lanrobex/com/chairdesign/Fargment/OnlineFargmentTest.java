/*
 * Robolectric tests for the online design grid. Each test starts MainActivity and a local
 * DesignServer, stores a list address through TestSupport.serveList, presses the online button and
 * waits until the RecyclerView holds an expected count. The server's image count changes between
 * openings, so the grid's count shows whether the list was fetched again or taken from the cache.
 * That cache is the private file Chair Design.txt, with one image URL per line. Network loss is
 * faked through the shadow ConnectivityManager.
 */
package lanrobex.com.chairdesign.Fargment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import lanrobex.com.chairdesign.MainActivity;
import lanrobex.com.chairdesign.R;
import lanrobex.com.chairdesign.TestSupport;
import lanrobex.com.chairdesign.TestSupport.DesignServer;

@RunWith(RobolectricTestRunner.class)
public class OnlineFargmentTest {
    DesignServer designServer;
    ActivityController<MainActivity> controller;
    MainActivity main;
    NetworkInfo connected;

    @Before
    public void startApp() throws Exception {
        designServer = new DesignServer();
        // setup() runs create, start and resume, so MainActivity's first screen is in place before
        // any test clicks.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
    }

    @After
    public void stop() {
        // The activity is taken down through its lifecycle before the server stops.
        controller.pause().stop().destroy();
        designServer.server.stop(0);
    }

    void network(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The first real NetworkInfo is kept so that network(true) can restore it after
        // network(false) has set null, the state the app meets when there is no connection.
        if (connected == null) {
            connected = cm.getActiveNetworkInfo();
        }
        shadowOf(cm).setActiveNetworkInfo(on ? connected : null);
    }

    Fragment shown() {
        // Runs the fragment transactions a click queued, so the fragment found is the one that
        // click asked for.
        main.getFragmentManager().executePendingTransactions();
        return main.getFragmentManager().findFragmentById(R.id.farmlayout);
    }

    RecyclerView openOnlineGrid(int count) throws Exception {
        main.findViewById(R.id.online).performClick();
        // Returns only once the grid holds count items; the test fails if the wait runs out.
        return TestSupport.onlineGrid(main, count);
    }

    List<String> cacheFile() throws Exception {
        BufferedReader reader = new BufferedReader(new InputStreamReader(main.openFileInput("Chair Design.txt")));
        List<String> lines = new ArrayList<>();
        for (String line; (line = reader.readLine()) != null; ) {
            lines.add(line);
        }
        return lines;
    }

    @Test
    public void onlineButtonShowsServedImagesInTwoColumnsAndCachesThem() throws Exception {
        TestSupport.serveList(designServer.url("/list.json"));
        final RecyclerView grid = openOnlineGrid(3);

        // The grid must lay out two columns.
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // Images load in the background, so the test waits until each of the three cells has a
        // drawable.
        TestSupport.waitFor(() -> {
            for (int i = 0; i < 3; i++) {
                ImageView image = (ImageView) grid.getLayoutManager().findViewByPosition(i).findViewById(R.id.grid_image);
                if (image.getDrawable() == null) {
                    return false;
                }
            }
            return true;
        });
        List<String> expected = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            expected.add(designServer.url("/img/" + i + ".png"));
        }
        // The cache file lists the served image URLs in list order.
        assertEquals(expected, cacheFile());
    }

    @Test
    public void sameAddressAgainTakesTheGridFromTheCache() throws Exception {
        TestSupport.serveList(designServer.url("/list.json"));
        openOnlineGrid(3);
        // The server now lists one image, so a grid of three can only come from the cache.
        designServer.images = 1;

        // Going to the offline screen and back makes the online fragment load again.
        main.findViewById(R.id.offline).performClick();
        TestSupport.serveList(designServer.url("/list.json"));
        openOnlineGrid(3);
    }

    @Test
    public void newAddressFetchesTheListAgain() throws Exception {
        TestSupport.serveList(designServer.url("/list.json"));
        openOnlineGrid(3);
        designServer.images = 1;

        main.findViewById(R.id.offline).performClick();
        // The server ignores the query, so "?new" changes only the stored address. A grid of one
        // proves the list was fetched again.
        TestSupport.serveList(designServer.url("/list.json?new"));
        openOnlineGrid(1);
    }

    @Test
    public void withoutNetworkTheGridComesFromTheCache() throws Exception {
        TestSupport.serveList(designServer.url("/list.json"));
        openOnlineGrid(3);
        // With the server gone and the network off, only the cache can supply the three images.
        designServer.server.stop(0);

        network(false);
        main.findViewById(R.id.offline).performClick();
        openOnlineGrid(3);
    }

    @Test
    public void withoutNetworkOrCacheRetryOpensTheGridOnceTheNetworkIsBack() throws Exception {
        network(false);
        main.findViewById(R.id.online).performClick();
        // IntFrgment is the screen shown with no network and nothing cached.
        assertTrue(shown() instanceof IntFrgment);

        // Retry while still offline stays on the same screen.
        main.findViewById(R.id.btn).performClick();
        assertTrue(shown() instanceof IntFrgment);

        network(true);
        TestSupport.serveList(designServer.url("/list.json"));
        main.findViewById(R.id.btn).performClick();
        assertTrue(shown() instanceof OnlineFargment);
        TestSupport.onlineGrid(main, 3);
    }

    @Test
    public void listThatFailsKeepsTheCacheAndIsFetchedAgainNextTime() throws Exception {
        TestSupport.serveList(designServer.url("/list.json"));
        openOnlineGrid(3);
        // A negative count makes the server answer with text that is not JSON.
        designServer.images = -1;

        main.findViewById(R.id.offline).performClick();
        TestSupport.serveList(designServer.url("/list.json?new"));
        // The unreadable list gives an empty grid but leaves the three cached URLs in place.
        openOnlineGrid(0);
        assertEquals(3, cacheFile().size());

        designServer.images = 1;
        main.findViewById(R.id.offline).performClick();
        TestSupport.serveList(designServer.url("/list.json?new"));
        // The same address is fetched again, so the failed fetch did not count as caching that
        // address.
        openOnlineGrid(1);
    }

    @Test
    public void rebuiltViewShowsEachImageOnceOpensOneViewerAndFetchesANewAddressOnce() throws Exception {
        TestSupport.serveList(designServer.url("/list.json"));
        openOnlineGrid(3);
        Fragment online = shown();
        // Detaching and attaching rebuilds the fragment's view while keeping the fragment itself.
        main.getFragmentManager().beginTransaction().detach(online).commit();
        main.getFragmentManager().executePendingTransactions();
        main.getFragmentManager().beginTransaction().attach(online).commit();
        RecyclerView grid = TestSupport.onlineGrid(main, 3);
        ShadowLooper.idleMainLooper();
        // Still three items after the rebuild, so the images were not added a second time.
        assertEquals(3, grid.getAdapter().getItemCount());

        TestSupport.tap(grid, 1);
        assertNotNull(shadowOf(main).getNextStartedActivity());
        // One tap starts exactly one viewer.
        assertNull(shadowOf(main).getNextStartedActivity());

        designServer.images = 1;
        int requests = designServer.listRequests;
        // The address changes while the fragment stays shown, so the fragment must react to the
        // new stored value by itself.
        TestSupport.serveList(designServer.url("/list.json?new"));
        TestSupport.onlineGrid(main, 1);
        // The pause gives any extra list request time to arrive before the count is checked.
        Thread.sleep(300);
        assertEquals(requests + 1, designServer.listRequests);
    }

    @Test
    public void listThatCannotBeReadGivesAnEmptyGrid() throws Exception {
        TestSupport.serveList(designServer.url("/text"));
        // /text answers with plain text, which gives an empty grid without leaving the online
        // screen.
        openOnlineGrid(0);
        assertTrue(shown() instanceof OnlineFargment);

        // With the server down and nothing cached from /text, the new address also ends in an
        // empty grid.
        designServer.server.stop(0);
        main.findViewById(R.id.offline).performClick();
        TestSupport.serveList(designServer.url("/list.json"));
        openOnlineGrid(0);
        assertTrue(shown() instanceof OnlineFargment);
    }
}
