/*
 * Helpers for the Robolectric tests. waitFor polls a condition while draining the main looper, and
 * onlineGrid builds on it to wait for the online grid to fill. tap sends a down and an up to one
 * grid item. DesignServer is a JDK HttpServer whose image count a test can change between
 * requests.
 */
package lanrobex.com.chairdesign;

import static org.junit.Assert.fail;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.google.firebase.database.FirebaseDatabase;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.Callable;

// what the tests share: waiting for the app's background work, tapping a list item, serving designs
public class TestSupport {

    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // Up to 500 rounds 20 ms apart, about ten seconds plus the work itself, before the test
        // fails.
        for (int i = 0; i < 500; i++) {
            // Results delivered to the main thread run only when its looper is drained, so it is
            // idled before each check.
            ShadowLooper.idleMainLooper();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting");
    }

    // stores the online list's address where OnlineFargment reads it
    public static void serveList(String address) {
        // The address is stored under the "Chair Design" key of the default Firebase database.
        FirebaseDatabase.getInstance().getReference("Chair Design").setValue(address);
    }

    // the online grid, once it holds count images
    public static RecyclerView onlineGrid(Activity main, final int count) throws Exception {
        // Runs pending fragment transactions so the grid from the last click is in the view tree.
        main.getFragmentManager().executePendingTransactions();
        final RecyclerView grid = (RecyclerView) main.findViewById(R.id.recycler_view);
        // The adapter may be set later than the view appears, hence the null check.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == count);
        return grid;
    }

    public static void tap(RecyclerView recyclerView, int position) {
        View child = recyclerView.getLayoutManager().findViewByPosition(position);
        // The tap lands on the item's centre in the RecyclerView's own frame; for example, a
        // 200×300 item at (0,0) is tapped at (100,150).
        float x = child.getLeft() + child.getWidth() / 2f;
        float y = child.getTop() + child.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        recyclerView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up follows the down by 10 ms, far inside the long-press timeout, so GestureDetector
        // treats the pair as a single tap.
        recyclerView.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    // an HTTP server on 127.0.0.1: /list.json lists `images` pictures at /img/N.png (is not JSON
    // while `images` is negative) and counts its requests, /text is not JSON
    public static class DesignServer {
        public final HttpServer server;
        /**
         * volatile because tests change these fields while the server's thread reads and updates
         * them.
         */
        public volatile int images = 3;
        public volatile int listRequests;

        public DesignServer() throws Exception {
            // Port 0 lets the system pick a free port, and url() reads back the one that was
            // bound.
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            // Every /img/ path returns the bytes of this one drawable.
            final byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/chairdesign0.png"));
            server.createContext("/", exchange -> {
                // getPath drops the query string, so /list.json?new is served exactly like
                // /list.json.
                String path = exchange.getRequestURI().getPath();
                byte[] body;
                if (path.equals("/list.json")) {
                    // The count is taken before the images check, so unreadable lists count too.
                    listRequests++;
                }
                if (path.equals("/list.json") && images >= 0) {
                    StringBuilder list = new StringBuilder("{\"images\":[");
                    for (int i = 0; i < images; i++) {
                        // For example, images = 2 gives
                        // {"images":[{"path":".../img/0.png"},{"path":".../img/1.png"}]}.
                        list.append(i == 0 ? "" : ",").append("{\"path\":\"").append(url("/img/" + i + ".png")).append("\"}");
                    }
                    body = list.append("]}").toString().getBytes("UTF-8");
                } else if (path.startsWith("/img/")) {
                    body = png;
                } else {
                    body = "no list here".getBytes("UTF-8");
                }
                // Every answer is 200 with an exact length, so failures show only through the
                // body.
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            });
            server.start();
        }

        public String url(String path) {
            return "http://127.0.0.1:" + server.getAddress().getPort() + path;
        }
    }
}
