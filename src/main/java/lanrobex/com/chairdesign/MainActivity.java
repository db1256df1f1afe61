/*
 * Runs the main screen, where three buttons swap the frame between the offline and online
 * fragments or open the favourites grid. First, onCreate reads the saved offline favourites from
 * the private file PicFile.txt and passes them to CheckArraylist. gridViewFavActivity later builds
 * its list from there. The first fragment is added only on a fresh start, because after recreation
 * the fragment manager restores the one that was showing.
 */
package lanrobex.com.chairdesign;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import lanrobex.com.chairdesign.Check.CheckArraylist;
import lanrobex.com.chairdesign.Fargment.Offlinefargment;
import lanrobex.com.chairdesign.Fargment.OnlineFargment;
import lanrobex.com.chairdesign.Model.ModelFileRead;
import lanrobex.com.chairdesign.activites.gridViewFavActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        readFavourites();
        if (savedInstanceState == null) {
            show(new Offlinefargment());
        }

        findViewById(R.id.offline).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show(new Offlinefargment());
            }
        });
        findViewById(R.id.online).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show(new OnlineFargment());
            }
        });
        findViewById(R.id.favourite).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, gridViewFavActivity.class));
            }
        });
    }

    void show(Fragment fragment) {
        // replace swaps out whatever fragment farmlayout holds, so repeated taps do not pile
        // fragments up. Nothing is added to the back stack, so Back leaves the activity.
        getFragmentManager().beginTransaction().replace(R.id.farmlayout, fragment).commit();
    }

    // the offline favourites that FavActivity and ViewPagerAcivity save, one image id a line
    void readFavourites() {
        ArrayList<ModelFileRead> fileReads = new ArrayList<>();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(openFileInput("PicFile.txt")));
            String line;
            while ((line = reader.readLine()) != null) {
                // Each line must hold one decimal integer; for example, the line "42" becomes a
                // ModelFileRead with id 42.
                fileReads.add(new ModelFileRead(Integer.parseInt(line)));
            }
            reader.close();
        } catch (IOException e) {
            // A missing file, as before the first favourite is saved, ends up here and leaves the
            // list empty.
            Log.d("PicFile", "no favourites saved yet: " + e);
        }
        // The list is handed over even when empty, so CheckArraylist holds the current file's
        // contents after every start.
        CheckArraylist.setFileReads(fileReads);
    }
}
