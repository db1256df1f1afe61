/*
 * Pages through full-size built-in designs. Their drawable ids arrive in the intent's "data" list,
 * and the starting page comes from "key1". Three buttons each go through onClickAfterAd: the star
 * toggles the current id in the favourite list shared through CheckArraylist, share writes the
 * page to MediaStore as a JPEG and sends it, and use-as saves it to a public folder and offers it
 * to set-as apps. favouriteIndex and showStar keep the star's look in step with that list on every
 * page change, and onStop writes the list to PicFile.txt, one id per line.
 */
package lanrobex.com.chairdesign.activites;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import lanrobex.com.chairdesign.Adopter.ADopterViewPagerOnline;
import lanrobex.com.chairdesign.Check.CheckArraylist;
import lanrobex.com.chairdesign.Model.ModelFileRead;
import lanrobex.com.chairdesign.Momery.ImageViewTouchViewPager;
import lanrobex.com.chairdesign.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

// the full-size viewer of the built-in designs
public class ViewPagerAcivity extends Activity {
    ImageViewTouchViewPager mViewPager;
    Button share, useAS, star;
    ArrayList<Integer> data = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_pager_online_acivity);

        AdView mAdView = (AdView) findViewById(R.id.adView);
        mAdView.loadAd(new AdRequest.Builder().build());

        mViewPager = (ImageViewTouchViewPager) findViewById(R.id.pager);
        share = (Button) findViewById(R.id.share);
        useAS = (Button) findViewById(R.id.setas);
        star = (Button) findViewById(R.id.star);

        // Each element is a drawable resource id. Pager positions index this list, so
        // currentBitmap, favouriteIndex and the star job all read
        // data.get(mViewPager.getCurrentItem()).
        data = getIntent().getIntegerArrayListExtra("data");
        ArrayList<String> pages = new ArrayList<>();
        for (int imgid : data) {
            pages.add("drawable://" + imgid);
        }
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        mViewPager.setAdapter(new ADopterViewPagerOnline(this, pages));
        // Integer.parseInt throws NumberFormatException when "key1" is missing or not a number, so
        // the caller must send the start page as a numeric string.
        mViewPager.setCurrentItem(Integer.parseInt(getIntent().getStringExtra("key1")));
        // The page listener fires only on later page changes, so the first page's star is drawn
        // here.
        showStar();
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showStar();
            }
        });

        onClickAfterAd(star, R.string.rate_interstitial, new Runnable() {
            @Override
            public void run() {
                // This runs after any ad closes, so it acts on whatever page is showing at that
                // moment.
                int favourite = favouriteIndex();
                if (favourite >= 0) {
                    // Removal is by index, so only the first matching entry goes. The list is
                    // shared and is written to PicFile.txt in onStop.
                    CheckArraylist.getFileReads().remove(favourite);
                    Toast.makeText(ViewPagerAcivity.this, "Remove To Favourite List", Toast.LENGTH_SHORT).show();
                } else {
                    CheckArraylist.getFileReads().add(new ModelFileRead(data.get(mViewPager.getCurrentItem())));
                    Toast.makeText(ViewPagerAcivity.this, "Add To Favourite List", Toast.LENGTH_SHORT).show();
                }
                showStar();
            }
        });
        onClickAfterAd(share, R.string.more_interstitial, new Runnable() {
            @Override
            public void run() {
                // When permission is missing, the request is sent and this click does nothing
                // more; the user has to tap again after granting.
                if (isStoragePermissionGranted()) {
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("image/jpeg");
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.TITLE, "title");
                    values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                    // Inserting a MediaStore row gives a content URI that other apps can read, and
                    // the chooser passes it on as EXTRA_STREAM.
                    Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    try {
                        OutputStream outstream = getContentResolver().openOutputStream(uri);
                        currentBitmap().compress(Bitmap.CompressFormat.JPEG, 100, outstream);
                        outstream.close();
                    } catch (Exception e) {
                        System.err.println(e.toString());
                        // A failed write returns before the chooser is started.
                        return;
                    }
                    share.putExtra(Intent.EXTRA_TEXT, "http://play.google.com/store/apps/details?id=" + getPackageName());
                    share.putExtra(Intent.EXTRA_STREAM, uri);
                    startActivity(Intent.createChooser(share, "Share Image"));
                }
            }
        });
        onClickAfterAd(useAS, R.string.share_interstitial, new Runnable() {
            @Override
            public void run() {
                if (isStoragePermissionGranted()) {
                    // The folder is named by the app_name string. mkdirs does nothing when the
                    // folder already exists; a folder that can't be made shows up as the
                    // IOException below.
                    File folder = Environment.getExternalStoragePublicDirectory(getString(R.string.app_name));
                    folder.mkdirs();
                    // Naming by the current time in milliseconds makes each save write a new file
                    // rather than replace the last one.
                    File file = new File(folder, System.currentTimeMillis() + ".jpg");
                    try {
                        FileOutputStream out = new FileOutputStream(file);
                        currentBitmap().compress(Bitmap.CompressFormat.JPEG, 50, out);
                        out.close();
                    } catch (IOException e) {
                        Log.e("Exception", "File write failed: " + e);
                        return;
                    }
                    Uri uri;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        uri = FileProvider.getUriForFile(ViewPagerAcivity.this, getPackageName() + ".my.package.name.provider", file);
                    } else {
                        uri = Uri.fromFile(file);
                    }
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(uri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    // The read grant lets the app picked in the chooser open the content URI.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(Intent.createChooser(intent, "Set Image As"));
                }
            }
        });
    }

    // a click shows the ad when one is loaded and does the job when it closes, else does it at once
    void onClickAfterAd(Button button, int adUnitId, final Runnable job) {
        // Each button gets its own ad, requested once here when the activity is created. adUnitId
        // is a string resource id that getString resolves to the unit id.
        final InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(adUnitId));
        interstitialAd.loadAd(new AdRequest.Builder().build());
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                job.run();
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no loaded ad the job runs at once, so a slow or failed ad load never holds
                // the button back.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                } else {
                    job.run();
                }
            }
        });
    }

    Bitmap currentBitmap() {
        // Decodes the resource afresh on each call rather than reusing the image the pager already
        // shows.
        return BitmapFactory.decodeResource(getResources(), data.get(mViewPager.getCurrentItem()));
    }

    // where the current design stands in the favourites, or -1
    int favouriteIndex() {
        ArrayList<ModelFileRead> fileReads = CheckArraylist.getFileReads();
        for (int j = 0; j < fileReads.size(); j++) {
            // getImgid() is compared with an unboxed Integer, so ids match by value. For example,
            // favourites [chairdesign3, chairdesign7] on a chairdesign7 page return 1.
            if (fileReads.get(j).getImgid() == data.get(mViewPager.getCurrentItem())) {
                return j;
            }
        }
        return -1;
    }

    void showStar() {
        // Yellow marks a page that is in the favourites, white any other.
        star.setBackgroundResource(favouriteIndex() >= 0 ? R.drawable.yellowstart : R.drawable.whitestart);
    }

    public boolean isStoragePermissionGranted() {
        // Only WRITE_EXTERNAL_STORAGE is checked, and request code 1 is passed with the request.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        return false;
    }

    @Override
    protected void onStop() {
        try {
            // MODE_PRIVATE replaces the file, so each save holds just the current list.
            // MainActivity reads it back at start, as MainActivityTest shows.
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(getApplication().openFileOutput("PicFile.txt", Context.MODE_PRIVATE));
            for (ModelFileRead modelFileRead : CheckArraylist.getFileReads()) {
                outputStreamWriter.write(modelFileRead.getImgid() + "\n");
            }
            outputStreamWriter.close();
        } catch (IOException e) {
            Log.e("Exception", "File write failed: " + e.toString());
        }
        // The list is saved before the superclass stop runs; a write error is only logged.
        super.onStop();
    }
}
