package lanrobex.com.chairdesign.activites;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import lanrobex.com.chairdesign.Adopter.AdopterOnline;
import lanrobex.com.chairdesign.Check.CheckArraylist;
import lanrobex.com.chairdesign.Model.Imagemodel;
import lanrobex.com.chairdesign.Model.ModelFileRead;
import lanrobex.com.chairdesign.R;
import lanrobex.com.chairdesign.RecyclerTouchListener;
import lanrobex.com.chairdesign.data.DatabaseHelper;
import lanrobex.com.chairdesign.data.DesignDetails;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

// the favourites list: the offline ones first, then the online ones, as FavActivity numbers its pages
public class gridViewFavActivity extends Activity {
    static gridViewFavActivity instance;
    ArrayList<String> urlonline = new ArrayList<>();
    List<Object> data = new ArrayList<>();
    private DatabaseHelper databaseHelper = null;

    public static gridViewFavActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.activity_grid_view_fav);
        // Initialises the loader that AdopterOnline and the pagers rely on; this has to happen
        // before the adapter binds any cell.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));

        for (ModelFileRead modelFileRead : CheckArraylist.getFileReads()) {
            data.add(new Imagemodel("drawable://" + modelFileRead.getImgid()));
        }
        try {
            databaseHelper = OpenHelperManager.getHelper(this, DatabaseHelper.class);
            // Selects the rows whose fav column is true, in the order the query returns them,
            // which is also their order in the grid and in urlonline.
            for (DesignDetails designDetails : databaseHelper.getDesignDao().queryForEq("fav", true)) {
                urlonline.add(designDetails.imageurl);
                data.add(new Imagemodel("file://" + designDetails.imageaddress));
            }
        } catch (SQLException e) {
            // If the query fails, the grid still shows the offline favourites, and urlonline stays
            // empty.
            Log.e("gridViewFav", "Can't read the online favourites", e);
        }

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setAdapter(new AdopterOnline(this, data));
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                Intent i = new Intent(gridViewFavActivity.this, FavActivity.class);
                // The position travels as a string. With 3 offline favourites, a tap on cell 4
                // sends "4", which is the second online entry, whose remote address is
                // urlonline.get(1).
                i.putExtra("key1", "" + position);
                i.putStringArrayListExtra("bitmapurl", urlonline);
                startActivity(i);
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
    }

    @Override
    protected void onDestroy() {
        if (databaseHelper != null) {
            // Pairs with getHelper in onCreate; the null check skips the release when no helper
            // was obtained.
            OpenHelperManager.releaseHelper();
            databaseHelper = null;
        }
        super.onDestroy();
    }
}
