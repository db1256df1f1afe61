/*
 * Shows a swipeable, tabbed gallery of design images given as URLs and lets the user favourite the
 * visible image, share it, or hand it to another app through the "Set Image As" chooser. Each
 * image's local copy and favourite flag are kept in a DesignDetails row found by its URL. The
 * page-scroll callback looks up that row, records the URL and index in imageUrl and position1, and
 * sets checkstaron, which the star button and the rate ad's close handler both read. Each action
 * button first tries to show its own interstitial. If one is shown, the action runs from that ad's
 * onAdClosed listener instead, so each action's logic appears twice. download copies an image into
 * a timestamped JPEG in a public folder, and its returned path is what gets stored and decoded.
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
import android.os.Handler;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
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
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.IoUtils;

import lanrobex.com.chairdesign.Adopter.ADopterViewPagerOnline;
import lanrobex.com.chairdesign.Momery.ImageViewTouchViewPager;
import lanrobex.com.chairdesign.R;
import lanrobex.com.chairdesign.data.DatabaseHelper;
import lanrobex.com.chairdesign.data.DesignDetails;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import static android.content.ContentValues.TAG;

/**
 * Per-page state lives in fields rather than in the handlers because the pager callback, three
 * button listeners and four ad listeners all read and write it.
 */
public class ViewPagerOnlineAcivity extends Activity {
    /**
     * Reassigned from getHelper() just before queries; the update builders in the share and set-as
     * paths reuse the value their own query step set a few lines earlier.
     */
    private Dao<DesignDetails, Integer> designDetailses;

    /**
     * Result of the most recent lookup by image URL, overwritten by whichever handler ran last;
     * every reader uses only element 0.
     */
    private List<DesignDetails> detailsesList;

    /**
     * Set by each onPageScrolled call; the star click and the rate ad's close handler act on these
     * two fields, not on getCurrentItem().
     */
    String imageUrl;
    int position1;

    /**
     * share and useAS get their listeners once in onCreate, while star's listener is set again on
     * every onPageScrolled call.
     */
    Button share, useAS, star;
    /**
     * mInterstitialAd gates sharing, shareinterstitialAd gates the set-as button,
     * rateInterstitialAd gates the star, and loadInterstitialAd is offered on every 25th page.
     */
    InterstitialAd mInterstitialAd;
    InterstitialAd rateInterstitialAd;
    InterstitialAd shareinterstitialAd, loadInterstitialAd;
    AdView mAdView;
    ADopterViewPagerOnline pageViewAdopter;
    ImageViewTouchViewPager mViewPager;
    /**
     * Replaced by the intent's list in onCreate; an index into it is both a pager position and a
     * tab position.
     */
    ArrayList<String> data = new ArrayList<String>();
    Bitmap myLogo;
    /**
     * Null until getHelper() first runs; onDestroy releases it only when it is non-null.
     */
    private DatabaseHelper databaseHelper = null;
    /**
     * Static, so the value is shared by every instance of this activity; 0 is the reset value, and
     * while it is 0 the star and the rate close handler do nothing.
     */
    static int checkstaron = 0;


    // checkstaron: 1 = yellow star (favourite), 2 = white star with a saved record,
    // 3 = white star with no record yet


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_pager_online_acivity);

        // AdView
        mAdView = (AdView) findViewById(R.id.adView);
        // The banner loads once here; the share and set-as handlers later hide it with GONE, and
        // nothing in this class makes it visible again.
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // Full
        loadInterstitialAd = new InterstitialAd(ViewPagerOnlineAcivity.this);
        // Each interstitial starts loading now, so it may be ready by the time its button is
        // pressed; when isLoaded() is false the action simply runs at once. Two of the four use
        // the same more_interstitial unit.
        loadInterstitialAd.setAdUnitId(getResources().getString(R.string.more_interstitial));
        AdRequest adRequest4 = new AdRequest.Builder().build();
        loadInterstitialAd.loadAd(adRequest4);

        mInterstitialAd = new InterstitialAd(ViewPagerOnlineAcivity.this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.more_interstitial));
        AdRequest adRequest1 = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest1);

        // Apart from loadInterstitialAd, no interstitial is reloaded after this point. After its
        // first showing, each button's later presses run the action directly.
        shareinterstitialAd = new InterstitialAd(ViewPagerOnlineAcivity.this);
        shareinterstitialAd.setAdUnitId(getResources().getString(R.string.share_interstitial));
        AdRequest adRequest2 = new AdRequest.Builder().build();
        shareinterstitialAd.loadAd(adRequest2);

        rateInterstitialAd = new InterstitialAd(ViewPagerOnlineAcivity.this);
        rateInterstitialAd.setAdUnitId(getResources().getString(R.string.rate_interstitial));
        AdRequest adRequest3 = new AdRequest.Builder().build();
        rateInterstitialAd.loadAd(adRequest3);


        mViewPager = (ImageViewTouchViewPager) findViewById(R.id.pager);
        share = (Button) findViewById(R.id.share);
        useAS = (Button) findViewById(R.id.setas);
        star = (Button) findViewById(R.id.star);


        // The launching intent must supply this extra, because size() is called on the result
        // right away.
        data = getIntent().getStringArrayListExtra("data");

        Log.d("kay5", "" + data.size());
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        // Tabs are numbered from 1 while pages start at 0, so with three URLs the tabs read
        // "design 1" to "design 3" for pages 0 to 2.
        for (int i = 1; i <= data.size(); i++) {
            tabLayout.addTab(tabLayout.newTab().setText("design " + i));
        }


        // The adapter gets the same list used for the tabs, so page count and tab count match.
        pageViewAdopter = new ADopterViewPagerOnline(this, data);
        mViewPager.setAdapter(pageViewAdopter);


        // key1 carries the starting page as a decimal string; "3" opens the fourth URL, under the
        // tab "design 4". A non-numeric value makes parseInt throw here.
        String fName = getIntent().getStringExtra("key1");
        int i = Integer.parseInt(fName);
        mViewPager.setCurrentItem(i);

        Log.d("kay2", "" + mViewPager.getCurrentItem());

        // All favourite-state work hangs off onPageScrolled, which fires repeatedly during a
        // swipe. Each call re-queries the database and replaces the star's click listener, so the
        // star acts on the page this callback reported last.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            int check = 0;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                try {
                    // ViewPager passes the index of the leftmost visible page here, so during a
                    // swipe toward the next page this still names the previous one until scrolling
                    // settles.
                    imageUrl = data.get(position);
                    position1 = position;
                    // Cleared before the lookup; the branches below then set it to 1, 2 or 3 for
                    // this page.
                    checkstaron = 0;

                    designDetailses = getHelper().getDesignDao();
                    // Every query and update in this class matches the column string "image url",
                    // with a space, so renaming the column means changing all of them.
                    detailsesList = designDetailses.queryForEq("image url", imageUrl);
                } catch (Exception ex) {

                }

                // A row with fav true lights the star (state 1). A row with fav false gives state
                // 2, including one created by share or set-as, and no row gives state 3.
                if (detailsesList.size() > 0) {
                    DesignDetails designDetails = detailsesList.get(0);
                    if (designDetails.fav == true) {
                        checkstaron = 1;
                        star.setBackgroundResource(R.drawable.yellowstart);
                    } else {
                        checkstaron = 2;
                        star.setBackgroundResource(R.drawable.whitestart);
                    }
                } else {
                    checkstaron = 3;
                    star.setBackgroundResource(R.drawable.whitestart);
                }
                star.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // If the rate ad is ready it is shown instead of toggling, and the toggle
                        // runs later from rateInterstitialAd's onAdClosed, which repeats these
                        // three branches.
                        if (rateInterstitialAd.isLoaded()) {
                            rateInterstitialAd.show();
                        } else {

                            //yellow star
                            if (checkstaron == 1) {
                                // Un-favouriting only clears the flag: the row and its file stay,
                                // so the next lookup for this URL yields state 2 rather than 3.
                                try {
                                    designDetailses = getHelper().getDesignDao();
                                    UpdateBuilder<DesignDetails, Integer> updateBuilder = designDetailses.updateBuilder();
                                    updateBuilder.where().eq("image url", imageUrl);
                                    updateBuilder.updateColumnValue("fav", false);
                                    updateBuilder.update();
                                    // Icon and state change only after update() returns; if it
                                    // throws, the empty catch leaves the star yellow and the state
                                    // at 1.
                                    star.setBackgroundResource(R.drawable.whitestart);
                                    checkstaron = 2;
                                    Toast.makeText(ViewPagerOnlineAcivity.this, "Remove To Favourite List", Toast.LENGTH_SHORT).show();


                                } catch (Exception ex) {

                                }

                            }

                            //white star need to yellow
                            else if (checkstaron == 2) {

                                // The row exists but its saved file may be missing or unreadable,
                                // so the stored path is decoded first. A null bitmap leads to a
                                // fresh download whose path is written together with fav=true.
                                try {
                                    designDetailses = getHelper().getDesignDao();
                                    UpdateBuilder<DesignDetails, Integer> updateBuilder = designDetailses.updateBuilder();
                                    designDetailses = getHelper().getDesignDao();
                                    detailsesList = designDetailses.queryForEq("image url", imageUrl);
                                    // If the row has vanished, get(0) throws and the catch below
                                    // only logs it, leaving the star white.
                                    DesignDetails designDetails1 = detailsesList.get(0);
                                    Bitmap savedBitmap = BitmapFactory.decodeFile(designDetails1.imageaddress);
                                    if (savedBitmap == null) {
                                        String adress = download(imageUrl);
                                        Bitmap downloadedBitmap = BitmapFactory.decodeFile(adress);
                                        // Only a file that decodes turns the star yellow; if the
                                        // re-download also fails, nothing is written and the state
                                        // stays 2.
                                        if (downloadedBitmap != null) {
                                            updateBuilder.where().eq("image url", imageUrl);
                                            updateBuilder.updateColumnValue("fav", true);
                                            updateBuilder.updateColumnValue("image address", adress);
                                            updateBuilder.update();
                                            star.setBackgroundResource(R.drawable.yellowstart);
                                            checkstaron = 1;
                                            Toast.makeText(ViewPagerOnlineAcivity.this, "Add To Favourite List", Toast.LENGTH_SHORT).show();

                                        }
                                    } else {

                                        updateBuilder.where().eq("image url", imageUrl);
                                        updateBuilder.updateColumnValue("fav", true);
                                        updateBuilder.update();
                                        star.setBackgroundResource(R.drawable.yellowstart);
                                        checkstaron = 1;
                                        Toast.makeText(ViewPagerOnlineAcivity.this, "Add To Favourite List", Toast.LENGTH_SHORT).show();


                                    }
                                } catch (Exception ex) {
                                    Log.d("key3", "" + ex);
                                }
                            } else if (checkstaron == 3) {


                                // State 3 has no row yet. The image is downloaded first, and a row
                                // with fav=true is inserted only if the file decodes. download
                                // returns a path even on failure, so the decode is the success
                                // test.
                                String adress = download(imageUrl);
                                Bitmap downloadedBitmap = BitmapFactory.decodeFile(adress);
                                if (downloadedBitmap != null) {
                                    DesignDetails designDetails = new DesignDetails();
                                    // position is the enclosing onPageScrolled argument captured
                                    // by this listener, so it names the same URL as imageUrl.
                                    designDetails.imageurl = data.get(position);
                                    designDetails.fav = true;
                                    designDetails.imageaddress = adress;

                                    try {
                                        Dao<DesignDetails, Integer> designimage = getHelper().getDesignDao();
                                        designimage.create(designDetails);
                                    } catch (Exception ex) {

                                    }
                                    star.setBackgroundResource(R.drawable.yellowstart);
                                    checkstaron = 1;
                                    Toast.makeText(ViewPagerOnlineAcivity.this, "Add To Favourite List", Toast.LENGTH_SHORT).show();

                                }
                            }
                        }


                    }
                });


            }

            @Override
            public void onPageSelected(int position) {

                // True for pages 0, 25, 50 and so on; selecting page 50 with a loaded ad shows the
                // toast and then, 1200 ms later, the ad.
                if (position % 25 == 0) {
                    Log.d("check", "yes");
                    if (loadInterstitialAd.isLoaded()) {

                        Toast.makeText(ViewPagerOnlineAcivity.this, "AD Loading", Toast.LENGTH_SHORT).show();
                        Log.d("check", "yes2");
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                loadInterstitialAd.show();
                            }
                        }, 1200);

                    }
                    // A new request is sent on every qualifying page, whether or not an ad was
                    // shown, so the next 25th page can have a fresh ad.
                    AdRequest adRequest4 = new AdRequest.Builder().build();
                    loadInterstitialAd.loadAd(adRequest4);
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

        });
        // Keeps the tab strip in step with swipes; the tab listener below does the reverse, so
        // tabs and pages follow each other both ways.
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mViewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });


        // Because mInterstitialAd is never reloaded, the ad appears at most once; while it is
        // shown the share waits for mInterstitialAd's onAdClosed.
        share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mAdView.setVisibility(View.GONE);

                if (mInterstitialAd.isLoaded()) {

                    mInterstitialAd.show();
                    mAdView.setVisibility(View.GONE);
                } else {
                    mAdView.setVisibility(View.GONE);
                    // Uses the pager's current item rather than imageUrl, so the share acts on the
                    // page on screen.
                    String url = data.get(mViewPager.getCurrentItem());
                    String imageadres;
                    try {
                        designDetailses = getHelper().getDesignDao();
                        detailsesList = designDetailses.queryForEq("image url", url);
                        Log.d("bit", "" + url);
                    } catch (Exception ex) {

                    }


                    // A known URL reuses its stored path. Otherwise the image is downloaded and a
                    // non-favourite row inserted, and the state moves to 2 so that a later star
                    // press updates that row rather than creating a second one.
                    if (detailsesList.size() > 0) {
                        Log.d("bit", "" + detailsesList.size());
                        DesignDetails designDetails = detailsesList.get(0);
                        imageadres = designDetails.imageaddress;

                    } else {
                        imageadres = download(url);
                        DesignDetails designDetails = new DesignDetails();
                        designDetails.imageurl = url;
                        designDetails.fav = false;
                        designDetails.imageaddress = imageadres;
                        checkstaron = 2;
                        try {


                            Dao<DesignDetails, Integer> designimage = getHelper().getDesignDao();
                            designimage.create(designDetails);
                        } catch (Exception ex) {

                        }
                    }

                    try {
                        // A stored path may point to a deleted file; a null decode triggers one
                        // re-download, its path replaces the stored one, and that file is decoded
                        // instead.
                        Bitmap bitmap = BitmapFactory.decodeFile(imageadres);
                        if (bitmap == null) {
                            String adress = download(url);
                            UpdateBuilder<DesignDetails, Integer> updateBuilder = designDetailses.updateBuilder();
                            updateBuilder.where().eq("image url", url);
                            updateBuilder.updateColumnValue("image address", adress);
                            updateBuilder.update();
                            bitmap = BitmapFactory.decodeFile(adress);
                        }
                        if (bitmap != null) {
                            // When this returns false it has already asked for the permission, and
                            // this press ends without sharing; a press after granting goes
                            // through.
                            if (isStoragePermissionGranted()) {

                                Intent share = new Intent(Intent.ACTION_SEND);
                                share.setType("image/jpeg");
                                ContentValues values = new ContentValues();
                                values.put(MediaStore.Images.Media.TITLE, "title");
                                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                                // The bitmap is re-encoded as a JPEG at quality 100 into a new
                                // MediaStore image entry. The receiving app gets that content URI
                                // rather than the file path, so each share adds another entry to
                                // the shared image collection.
                                Uri uri = getContentResolver().insert(
                                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                                OutputStream outstream;
                                try {
                                    outstream = getContentResolver().openOutputStream(uri);
                                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outstream);
                                    outstream.close();
                                } catch (Exception e) {
                                    System.err.println(e.toString());
                                }

                                // The text extra carries a store link built from this app's
                                // package name, sent alongside the image stream.
                                final String appName = ViewPagerOnlineAcivity.this.getApplication().getPackageName();
                                String shareBody = "http://play.google.com/store/apps/details?id=" + appName;
                                share.putExtra(Intent.EXTRA_TEXT, shareBody);
                                share.putExtra(Intent.EXTRA_STREAM, uri);
                                startActivity(Intent.createChooser(share, "Share Image"));

                            }
                        }
                    } catch (Exception ex) {

                    }
                }
            }

        });


        // Follows the same lookup, insert and re-download steps as share, but passes the local
        // file itself to ACTION_ATTACH_DATA instead of copying it into MediaStore.
        useAS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mAdView.setVisibility(View.GONE);

                if (shareinterstitialAd.isLoaded()) {
                    mAdView.setVisibility(View.GONE);
                    shareinterstitialAd.show();

                } else {
                    mAdView.setVisibility(View.GONE);
                    String url = data.get(mViewPager.getCurrentItem());
                    String imageadres;

                    try {
                        designDetailses = getHelper().getDesignDao();
                        detailsesList = designDetailses.queryForEq("image url", url);
                    } catch (Exception ex) {

                    }

                    if (detailsesList.size() > 0) {
                        DesignDetails designDetails = detailsesList.get(0);
                        imageadres = designDetails.imageaddress;
                    } else {
                        imageadres = download(url);
                        DesignDetails designDetails = new DesignDetails();
                        designDetails.imageurl = url;
                        designDetails.fav = false;
                        designDetails.imageaddress = imageadres;
                        checkstaron = 2;
                        try {
                            Dao<DesignDetails, Integer> designimage = getHelper().getDesignDao();
                            designimage.create(designDetails);
                        } catch (Exception ex) {

                        }
                    }

                    try {
                        Bitmap bitmap = BitmapFactory.decodeFile(imageadres);

                        if (bitmap == null) {
                            String adress = download(url);
                            UpdateBuilder<DesignDetails, Integer> updateBuilder = designDetailses.updateBuilder();
                            updateBuilder.where().eq("image url", url);
                            updateBuilder.updateColumnValue("image address", adress);
                            updateBuilder.update();
                            imageadres = adress;
                        }
                    } catch (Exception ex) {

                    }
                    // Decoded again because imageadres may have been replaced above; the bitmap
                    // only serves as a check that the file holds a readable image.
                    Bitmap bitmap = BitmapFactory.decodeFile(imageadres);
                    if (bitmap != null) {

                        if (isStoragePermissionGranted()) {
                            final Intent intent;
                            Uri uri2;
                            intent = new Intent(Intent.ACTION_ATTACH_DATA);
                            File file2 = new File(imageadres);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                uri2 = FileProvider.getUriForFile(ViewPagerOnlineAcivity.this.getApplication(), ViewPagerOnlineAcivity.this.getApplication().getPackageName() + ".my.package.name.provider", file2);
                            } else {
                                uri2 = Uri.fromFile(new File(file2.getAbsolutePath()));
                            }

                            intent.setDataAndType(uri2, "image/*");
                            intent.putExtra("mimeType", "image/*");
                            // Lets the app picked in the chooser read the content URI.
                            intent.addFlags(intent.FLAG_GRANT_READ_URI_PERMISSION);
                            startActivity(Intent.createChooser(intent, "Set Image As"));
                        }
                    }

                }
            }
        });


        // Runs the star toggle after the rate ad is dismissed, with imageUrl and position1 from
        // the last scroll callback. It matches the star click's fallback, except that state 3
        // reads the URL through position1.
        rateInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                //yellow star
                if (checkstaron == 1) {
                    try {
                        designDetailses = getHelper().getDesignDao();
                        UpdateBuilder<DesignDetails, Integer> updateBuilder = designDetailses.updateBuilder();
                        updateBuilder.where().eq("image url", imageUrl);
                        updateBuilder.updateColumnValue("fav", false);
                        updateBuilder.update();
                        star.setBackgroundResource(R.drawable.whitestart);
                        checkstaron = 2;
                        Toast.makeText(ViewPagerOnlineAcivity.this, "Remove To Favourite List", Toast.LENGTH_SHORT).show();


                    } catch (Exception ex) {

                    }

                }

                //white star need to yellow
                else if (checkstaron == 2) {

                    // As in the star click, a saved path that no longer decodes is replaced by a
                    // fresh download before the flag is set.
                    try {
                        designDetailses = getHelper().getDesignDao();
                        UpdateBuilder<DesignDetails, Integer> updateBuilder = designDetailses.updateBuilder();
                        designDetailses = getHelper().getDesignDao();
                        detailsesList = designDetailses.queryForEq("image url", imageUrl);
                        DesignDetails designDetails1 = detailsesList.get(0);
                        Bitmap savedBitmap = BitmapFactory.decodeFile(designDetails1.imageaddress);
                        if (savedBitmap == null) {
                            String adress = download(imageUrl);
                            Bitmap downloadedBitmap = BitmapFactory.decodeFile(adress);
                            if (downloadedBitmap != null) {
                                updateBuilder.where().eq("image url", imageUrl);
                                updateBuilder.updateColumnValue("fav", true);
                                updateBuilder.updateColumnValue("image address", adress);
                                updateBuilder.update();
                                star.setBackgroundResource(R.drawable.yellowstart);
                                checkstaron = 1;
                                Toast.makeText(ViewPagerOnlineAcivity.this, "Add To Favourite List", Toast.LENGTH_SHORT).show();

                            }
                        } else {
                            updateBuilder.where().eq("image url", imageUrl);
                            updateBuilder.updateColumnValue("fav", true);
                            updateBuilder.update();
                            star.setBackgroundResource(R.drawable.yellowstart);
                            checkstaron = 1;
                            Toast.makeText(ViewPagerOnlineAcivity.this, "Add To Favourite List", Toast.LENGTH_SHORT).show();


                        }
                    } catch (Exception ex) {
                        Log.d("key3", "" + ex);
                    }
                } else if (checkstaron == 3) {


                    // State 3 here also inserts a row only when the downloaded file decodes.
                    String adress = download(imageUrl);

                    Bitmap downloadedBitmap = BitmapFactory.decodeFile(adress);
                    if (downloadedBitmap != null) {
                        DesignDetails designDetails = new DesignDetails();
                        designDetails.imageurl = data.get(position1);
                        designDetails.fav = true;
                        designDetails.imageaddress = adress;
                        try {
                            Dao<DesignDetails, Integer> designimage = getHelper().getDesignDao();
                            designimage.create(designDetails);
                        } catch (Exception ex) {

                        }
                        star.setBackgroundResource(R.drawable.yellowstart);
                        checkstaron = 1;
                        Toast.makeText(ViewPagerOnlineAcivity.this, "Add To Favourite List", Toast.LENGTH_SHORT).show();

                    }
                }
            }
        });

        // Performs the share once the ad closes; the steps match the share button's fallback
        // branch.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                String url = data.get(mViewPager.getCurrentItem());
                String imageadres;
                try {
                    designDetailses = getHelper().getDesignDao();
                    detailsesList = designDetailses.queryForEq("image url", url);
                    Log.d("bit", "" + url);
                } catch (Exception ex) {

                }


                // As in the button path, a missing row leads to a download and a non-favourite
                // row, and the state moves to 2.
                if (detailsesList.size() > 0) {
                    Log.d("bit", "" + detailsesList.size());
                    DesignDetails designDetails = detailsesList.get(0);
                    imageadres = designDetails.imageaddress;

                } else {
                    imageadres = download(url);
                    DesignDetails designDetails = new DesignDetails();
                    designDetails.imageurl = url;
                    designDetails.fav = false;
                    designDetails.imageaddress = imageadres;
                    checkstaron = 2;
                    try {


                        Dao<DesignDetails, Integer> designimage = getHelper().getDesignDao();
                        designimage.create(designDetails);
                    } catch (Exception ex) {

                    }
                }

                // A stored path that no longer decodes is refreshed by one re-download before the
                // MediaStore copy is made.
                try {
                    Bitmap bitmap = BitmapFactory.decodeFile(imageadres);
                    if (bitmap == null) {
                        String adress = download(url);
                        UpdateBuilder<DesignDetails, Integer> updateBuilder = designDetailses.updateBuilder();
                        updateBuilder.where().eq("image url", url);
                        updateBuilder.updateColumnValue("image address", adress);
                        updateBuilder.update();
                        bitmap = BitmapFactory.decodeFile(adress);
                    }
                    if (bitmap != null) {
                        if (isStoragePermissionGranted()) {

                            Intent share = new Intent(Intent.ACTION_SEND);
                            share.setType("image/jpeg");
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.TITLE, "title");
                            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                            Uri uri = getContentResolver().insert(
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                            OutputStream outstream;
                            try {
                                outstream = getContentResolver().openOutputStream(uri);
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outstream);
                                outstream.close();
                            } catch (Exception e) {
                                System.err.println(e.toString());
                            }

                            final String appName = ViewPagerOnlineAcivity.this.getApplication().getPackageName();
                            String shareBody = "http://play.google.com/store/apps/details?id=" + appName;
                            share.putExtra(Intent.EXTRA_TEXT, shareBody);
                            share.putExtra(Intent.EXTRA_STREAM, uri);
                            startActivity(Intent.createChooser(share, "Share Image"));

                        }
                    }
                } catch (Exception ex) {

                }
            }
        });

        // Checks isLoaded once more before running set-as. Nothing in this class requests a new ad
        // for this slot, so after a showing the check normally fails and the set-as steps run.
        shareinterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                if (shareinterstitialAd.isLoaded()) {

                    shareinterstitialAd.show();

                } else {

                    // The steps below match the set-as button's fallback branch, including the
                    // FileProvider URI on API 24 and above.
                    String url = data.get(mViewPager.getCurrentItem());
                    String imageadres;

                    try {
                        designDetailses = getHelper().getDesignDao();
                        detailsesList = designDetailses.queryForEq("image url", url);
                    } catch (Exception ex) {

                    }

                    if (detailsesList.size() > 0) {
                        DesignDetails designDetails = detailsesList.get(0);
                        imageadres = designDetails.imageaddress;
                    } else {
                        imageadres = download(url);
                        DesignDetails designDetails = new DesignDetails();
                        designDetails.imageurl = url;
                        designDetails.fav = false;
                        designDetails.imageaddress = imageadres;
                        checkstaron = 2;
                        try {
                            Dao<DesignDetails, Integer> designimage = getHelper().getDesignDao();
                            designimage.create(designDetails);
                        } catch (Exception ex) {

                        }
                    }

                    try {
                        Bitmap bitmap = BitmapFactory.decodeFile(imageadres);

                        if (bitmap == null) {
                            String adress = download(url);
                            UpdateBuilder<DesignDetails, Integer> updateBuilder = designDetailses.updateBuilder();
                            updateBuilder.where().eq("image url", url);
                            updateBuilder.updateColumnValue("image address", adress);
                            updateBuilder.update();
                            imageadres = adress;
                        }
                    } catch (Exception ex) {

                    }
                    Bitmap bitmap = BitmapFactory.decodeFile(imageadres);
                    if (bitmap != null) {

                        if (isStoragePermissionGranted()) {
                            final Intent intent;
                            Uri uri2;
                            intent = new Intent(Intent.ACTION_ATTACH_DATA);
                            File file2 = new File(imageadres);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                uri2 = FileProvider.getUriForFile(ViewPagerOnlineAcivity.this.getApplication(), ViewPagerOnlineAcivity.this.getApplication().getPackageName() + ".my.package.name.provider", file2);
                            } else {
                                uri2 = Uri.fromFile(new File(file2.getAbsolutePath()));
                            }

                            intent.setDataAndType(uri2, "image/*");
                            intent.putExtra("mimeType", "image/*");
                            intent.addFlags(intent.FLAG_GRANT_READ_URI_PERMISSION);
                            startActivity(Intent.createChooser(intent, "Set Image As"));
                        }
                    }

                }
            }
        });
    }


    /**
     * Returns the destination path in every case, even when permission is missing or the fetch
     * fails, so callers decode the path to learn whether it holds an image. Each call names a new
     * file after the current time in milliseconds, so repeated calls for one URL leave separate
     * copies.
     */
    String download(String url) {

        String nameFolder = getString(R.string.app_name);
        // The target is a public external-storage folder named after the app_name string, created
        // when absent; if creation fails, the write below throws and the catch deletes the partial
        // file.
        String folderPath = Environment.getExternalStoragePublicDirectory("" + nameFolder).getAbsolutePath();
        File folder1 = new File(folderPath);
        File myNewFolder = new File("" + folder1);
        if (!myNewFolder.exists()) {
            myNewFolder.mkdirs();
        }

        File file2 = new File(Environment.getExternalStoragePublicDirectory("" + nameFolder).getAbsolutePath()
                + "/" + System.currentTimeMillis() + ".jpg");


        String adress2 = file2.getAbsolutePath();

        // Without permission no file is written, and the unwritten path is returned.
        if (isStoragePermissionGranted()) {

            try {
                InputStream inputStream;
                // use the image loader's disc cache when available, otherwise fetch the image
                File imageFile = ImageLoader.getInstance().getDiscCache().get(url);
                if (imageFile != null && imageFile.exists()) {
                    inputStream = new FileInputStream(imageFile);
                } else {
                    inputStream = new BaseImageDownloader(getApplication()).getStream(url, null);
                }
                // A null stream ends the method with the path of a file that was never created.
                if (inputStream == null) {
                    return adress2;
                }
                try {
                    // The nested finally blocks close the output before the input, each even when
                    // copying throws; the null listener means no progress callbacks.
                    FileOutputStream fileOutputStream = new FileOutputStream(file2);
                    try {
                        IoUtils.copyStream(inputStream, fileOutputStream, null);
                    } finally {
                        fileOutputStream.close();
                    }
                } finally {
                    inputStream.close();
                }
            } catch (Exception e) {
                // Any failure removes the possibly partial file, so decoding the returned path
                // yields null.
                file2.delete();
            }

        }
        return adress2;
    }


    /**
     * Below API 23 it returns true without asking. On 23 and above, when not granted, it starts an
     * asynchronous request with code 1 and returns false at once, so the calling action never
     * waits for the user's answer.
     */
    public boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v(TAG, "Permission is granted");
                return true;
            } else {

                Log.v(TAG, "Permission is revoked");
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            Log.v(TAG, "Permission is granted");
            return true;
        }
    }

    /**
     * Only logs the outcome; granting does not resume the action that asked. The try absorbs an
     * empty grantResults array, which a cancelled request can deliver.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        try {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.v(TAG, "Permission: " + permissions[0] + "was " + grantResults[0]);
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Lazily acquires the ORMLite helper on first use; OpenHelperManager counts acquisitions, so
     * the one in this method is balanced by the single release in onDestroy.
     */
    private DatabaseHelper getHelper() {
        if (databaseHelper == null) {
            databaseHelper = OpenHelperManager.getHelper(this, DatabaseHelper.class);
        }

        return databaseHelper;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases only what was acquired, and nulls the field so a later getHelper() acquires
        // afresh.
        if (databaseHelper != null) {
            OpenHelperManager.releaseHelper();
            databaseHelper = null;
        }
    }

    @Override
    public void onBackPressed() {
        // Drops the URL list before finishing; super.onBackPressed() also finishes the activity by
        // default.
        data = null;
        finish();
        super.onBackPressed();
    }

    /**
     * Recursively deletes the app's internal cache directory, including the directory itself; any
     * exception is swallowed.
     */
    public static void deleteCache(Context context) {
        try {
            File dir = context.getCacheDir();
            deleteDir(dir);
        } catch (Exception e) {
        }
    }

    /**
     * Depth-first: children go before their directory, and the first child that fails stops the
     * walk with false, leaving later siblings in place. A null path, or one that is neither file
     * nor directory, returns false.
     */
    public static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
            return dir.delete();
        } else if (dir != null && dir.isFile()) {

            return dir.delete();

        } else {
            return false;
        }
    }

    /**
     * Treats the parent of the cache directory as the app's data directory and deletes each entry
     * there except "lib". The log line prints a fixed template path rather than the real one.
     */
    public void clearApplicationData() {
        File cache = getCacheDir();
        File appDir = new File(cache.getParent());
        if (appDir.exists()) {
            String[] children = appDir.list();
            for (String s : children) {
                if (!s.equals("lib")) {
                    deleteDir(new File(appDir, s));
                    Log.i("TAG", "File /data/data/APP_PACKAGE/" + s + " DELETED");
                }
            }
        }
    }
}
