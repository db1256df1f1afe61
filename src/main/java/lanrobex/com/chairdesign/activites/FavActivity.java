/*
 * Shows the user's favourite chair designs in a swipeable pager and lets them unfavourite, share
 * or "set as" the image that is currently shown. The pager's list holds the offline designs
 * (bitmaps decoded from drawable resource ids in CheckArraylist's list) first, then the online
 * designs (bitmaps decoded from file paths stored in the ORMLite DesignDetails table, found by the
 * URLs passed in the intent). Every pager position maps back to its source by comparing it with
 * the offline count. Each of the three buttons first shows its own interstitial ad if one has
 * loaded, and the matching onAdClosed listener then runs the same action. The remaining offline
 * list is written to a private text file on stop and on destroy.
 */
package lanrobex.com.chairdesign.activites;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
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
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.UpdateBuilder;

import lanrobex.com.chairdesign.Adopter.AdopterFavViewPager;
import lanrobex.com.chairdesign.Check.CheckArraylist;
import lanrobex.com.chairdesign.Model.ModelFileRead;
import lanrobex.com.chairdesign.Momery.ImageViewTouchViewPager;
import lanrobex.com.chairdesign.R;
import lanrobex.com.chairdesign.data.DatabaseHelper;
import lanrobex.com.chairdesign.data.DesignDetails;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

import static android.content.ContentValues.TAG;

/**
 * The activity expects two intent extras: "key1", a decimal string holding the pager index to open
 * at, and "bitmapurl", the list of online image URLs in the order the pager should show them after
 * the offline items.
 */
public class FavActivity extends Activity {
    ImageViewTouchViewPager mViewPager;
    AdopterFavViewPager adopterFavViewPager;
    /**
     * Offline favourites, taken from CheckArraylist in onCreate; its size is the boundary between
     * offline and online pager positions.
     */
    ArrayList<ModelFileRead> modelFileReads = new ArrayList<>();
    CheckArraylist checkArraylist = new CheckArraylist();
    /**
     * One entry per pager page, offline bitmaps first, then online ones; an entry may be null when
     * an online lookup failed, so that positions stay aligned with urlonline.
     */
    ArrayList<Bitmap> bitmapArrayList = new ArrayList<Bitmap>();
    Button star, share, useAS;
    /**
     * Online image URLs; the online item at pager position p is urlonline.get(p -
     * modelFileReads.size()).
     */
    ArrayList<String> urlonline = new ArrayList<>();
    private DatabaseHelper databaseHelper = null;
    /**
     * Ad shown before the share action.
     */
    InterstitialAd mInterstitialAd;
    /**
     * Ad shown before the remove-from-favourites dialog.
     */
    InterstitialAd rateInterstitialAd;
    /**
     * Ad shown before the "set as" action; it is tied to the useAs button, not to share.
     */
    InterstitialAd shareinterstitialAd;
    /**
     * Package name used to build the store-listing text sent with shared images.
     */
    String pckgename;
    Bitmap myLogo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only OutOfMemoryError is caught here; when bitmap decoding runs out of memory, the rest
        // of the setup, including every click listener, is skipped and only logged.
        try {

            setContentView(R.layout.activity_fav);
            // Each of the three ads gets its ad unit from a string resource and is requested once
            // here; a button only shows its ad if that request has finished loading.
            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(getResources().getString(R.string.more_interstitial));
            AdRequest adRequest1 = new AdRequest.Builder()
                    .build();
            mInterstitialAd.loadAd(adRequest1);
            shareinterstitialAd = new InterstitialAd(this);
            shareinterstitialAd.setAdUnitId(getResources().getString(R.string.share_interstitial));
            AdRequest adRequest2 = new AdRequest.Builder()
                    .build();
            shareinterstitialAd.loadAd(adRequest2);
            rateInterstitialAd = new InterstitialAd(this);
            rateInterstitialAd.setAdUnitId(getResources().getString(R.string.rate_interstitial));
            AdRequest adRequest3 = new AdRequest.Builder()
                    .build();
            rateInterstitialAd.loadAd(adRequest3);
            pckgename = getApplication().getPackageName();
            mViewPager = (ImageViewTouchViewPager) findViewById(R.id.pager);
            share = (Button) findViewById(R.id.share);
            useAS = (Button) findViewById(R.id.useAs);
            star = (Button) findViewById(R.id.star);
            Intent intent = getIntent();
            //recive value from previous Activity
            String fName = intent.getStringExtra("key1");
            // If "bitmapurl" is missing, the size call below throws, because urlonline is replaced
            // by the extra's value.
            urlonline = intent.getStringArrayListExtra("bitmapurl");
            Log.d("key5", "" + urlonline.size());

            // Throws NumberFormatException if "key1" is missing or not a number; nothing here
            // catches that.
            int i = Integer.parseInt(fName);

            // Bitmaps of the offline models
            Bitmap bitmap = null;
            // Offline bitmaps are added first so that pager positions 0 to size-1 are the offline
            // items.
            modelFileReads = CheckArraylist.getFileReads();
            for (int j = 0; j < modelFileReads.size(); j++) {
                ModelFileRead modelFileRead = modelFileReads.get(j);
                bitmap = BitmapFactory.decodeResource(getResources(), modelFileRead.getImgid());
                bitmapArrayList.add(bitmap);
                Log.d("key5", "" + bitmapArrayList.size());
            }
            // Each online URL is looked up in the "image url" column and only the first matching
            // row is used; the decoded file at its imageaddress becomes the bitmap.
            for (int k = 0; k < urlonline.size(); k++) {
                try {
                    // Also stores the DAO in designDetailses1, which the remove handlers reuse
                    // later; it is assigned only if at least one online URL exists.
                    designDetailses1 = getHelper().getDesignDao();
                    detailsesList = designDetailses1.queryForEq("image url", urlonline.get(k));
                    DesignDetails detailses = detailsesList.get(0);
                    String imageaddre = detailses.imageaddress;
                    Bitmap icon1 = BitmapFactory.decodeFile(imageaddre);
                    Log.d("kay6", "" + detailses.imageaddress + "" + icon1);
                    bitmapArrayList.add(icon1);
                } catch (Exception ex) {
                    // A failed lookup (no row, so get(0) throws, or a database error) still adds a
                    // null entry, keeping bitmapArrayList indices in step with urlonline;
                    // decodeFile itself can also yield null for a missing file.
                    bitmapArrayList.add(null);

                }
            }


            adopterFavViewPager = new AdopterFavViewPager(this, bitmapArrayList);
            mViewPager.setAdapter(adopterFavViewPager);
            // Opens at the index passed in "key1"; with 3 offline and 2 online items, "4" opens
            // the second online design.
            mViewPager.setCurrentItem(i);
            star.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With the ad loaded, only the ad is shown here; the confirmation dialog
                    // appears from rateInterstitialAd's onAdClosed listener instead.
                    if (rateInterstitialAd.isLoaded()) {
                        rateInterstitialAd.show();
                    } else {
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(FavActivity.this);
                        alertDialogBuilder.setMessage("Are you sure, You Removed Design to Fauourite List?");
                        alertDialogBuilder.setPositiveButton("yes",
                                new DialogInterface.OnClickListener() {

                                    public void onClick(DialogInterface arg0, int arg1) {
                                        // Positions below the offline count remove the offline
                                        // entry at that index; with 3 offline items, position 1
                                        // removes list element 1.
                                        if (mViewPager.getCurrentItem() < modelFileReads.size()) {
                                            checkArraylist.getFileReads().remove(mViewPager.getCurrentItem());
                                        } else {
                                            // Online positions are shifted past the offline items:
                                            // with 3 offline items, position 4 gives loc 1, the
                                            // second URL.
                                            int loc = mViewPager.getCurrentItem() - modelFileReads.size();
                                            String urlhit = urlonline.get(loc);
                                            UpdateBuilder<DesignDetails, Integer> updateBuilder = null;
                                            try {
                                                updateBuilder = designDetailses1.updateBuilder();
                                                // Clears the "fav" flag on every row whose "image
                                                // url" equals this URL rather than deleting the row.
                                                updateBuilder.where().eq("image url", urlhit);
                                                updateBuilder.updateColumnValue("fav", false);
                                                updateBuilder.update();
                                            } catch (Exception exe) {
                                                // On a database failure this path returns before
                                                // navigating, so the user stays on this screen; the
                                                // ad-closed copy below does not return.
                                                return;

                                            }
                                        }


                                        // Reopens the favourites grid so that it rebuilds from the
                                        // changed data, then finishes the previous grid instance
                                        // and this activity so neither stays on the back stack.
                                        Intent i = new Intent(FavActivity.this, gridViewFavActivity.class);
                                        startActivity(i);
                                        gridViewFavActivity.getInstance().finish();
                                        FavActivity.this.finish();
                                    }
                                });

                        alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        AlertDialog alertDialog = alertDialogBuilder.create();
                        alertDialog.show();
                        Log.d("kay1", "" + mViewPager.getCurrentItem());
                    }
                }
            });
            share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    } else {
                        // The bitmap for the visible page; it may be null for an online item that
                        // failed to load, in which case compress throws and the catch below ends
                        // the share.
                        Bitmap icon = bitmapArrayList.get(mViewPager.getCurrentItem());
                        Intent share = new Intent(Intent.ACTION_SEND);
                        share.setType("image/jpeg");
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.TITLE, "title");
                        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                        // Inserts an empty image row into the shared MediaStore so that other apps
                        // can read the JPEG through a content URI; each share creates a new row.
                        Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                values);
                        OutputStream outstream;
                        try {
                            outstream = getContentResolver().openOutputStream(uri);
                            // Quality 100 keeps the shared copy at full JPEG quality.
                            icon.compress(Bitmap.CompressFormat.JPEG, 100, outstream);
                            outstream.close();
                        } catch (Exception e) {
                            System.err.println(e.toString());
                            return;
                        }
                        // The text extra carries a store-listing link built from this app's
                        // package name alongside the image stream.
                        String shareBody = "http://play.google.com/store/apps/details?id=" + pckgename;
                        share.putExtra(Intent.EXTRA_TEXT, shareBody);
                        share.putExtra(Intent.EXTRA_STREAM, uri);
                        startActivity(Intent.createChooser(share, "Share Image"));
                    }
                }
            });
            useAS.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (shareinterstitialAd.isLoaded()) {
                        shareinterstitialAd.show();
                    } else {
                        Bitmap myLogo = bitmapArrayList.get(mViewPager.getCurrentItem());
                        // When the permission is missing, the check only starts the system request
                        // and returns false, so nothing happens on this tap and the user must tap
                        // again after granting.
                        if (isStoragePermissionGranted()) {
                            // Offline images exist only as resources, so they are first written to
                            // a file; online images already have a file recorded in the database.
                            if (mViewPager.getCurrentItem() < modelFileReads.size()) {

                                String nameFolder = getString(R.string.app_name);
                                // getExternalStorageDirectory()/<app name> and
                                // getExternalStoragePublicDirectory(<app name>) name the same
                                // folder, so creating it here prepares the target of the file
                                // below.
                                File webFileFolder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + nameFolder);
                                File myDir = new File(webFileFolder + "");
                                Log.d("kay4", webFileFolder + "");
                                if (!myDir.exists()) {
                                    myDir.mkdirs();
                                }
                                File file = new File(Environment.getExternalStoragePublicDirectory(
                                        nameFolder + "").getAbsolutePath() + "/" + System.currentTimeMillis() + ".jpg");
                                Log.d("kay4", file + "");


                                FileOutputStream out = null;

                                try {
                                    out = new FileOutputStream(file);
                                    // Quality 50 is used here, lower than the share path's 100; a
                                    // failed write is only printed and the intent is still sent.
                                    myLogo.compress(Bitmap.CompressFormat.JPEG, 50, out);
                                    out.flush();
                                    out.close();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                                Uri uri;

                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {


                                    // The authority string must match the FileProvider declared
                                    // for this app, or getUriForFile throws; the file must also
                                    // lie in a path that provider is configured to serve.
                                    uri = FileProvider.getUriForFile(FavActivity.this.getApplication(), getApplication().getPackageName() + ".my.package.name.provider", file);

                                } else {
                                    uri = Uri.fromFile(new File(file.getAbsolutePath()));
                                }
                                intent.setDataAndType(uri, "image/*");
                                intent.putExtra("mimeType", "image/*");
                                // Lets the app chosen by the user read the content URI without
                                // holding storage permission itself.
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                startActivity(Intent.createChooser(intent, "Set Image As"));
                            } else {
                                Log.d("aliche", "yes");
                                // Same offset mapping as the remove handler: the online item's
                                // index is the pager position minus the offline count.
                                int loc = mViewPager.getCurrentItem() - modelFileReads.size();
                                String urlhit = urlonline.get(loc);
                                String file;
                                try {
                                    designDetailses1 = getHelper().getDesignDao();
                                    // Looks the URL up again instead of reusing the bitmap,
                                    // because ACTION_ATTACH_DATA needs the stored file itself.
                                    List<DesignDetails> detailsesList = designDetailses1.queryForEq("image url", urlhit);
                                    DesignDetails detailses = detailsesList.get(0);
                                    file = detailses.imageaddress;
                                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                                    Uri uri;
                                    File file1 = new File(file);
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {


                                        uri = FileProvider.getUriForFile(FavActivity.this.getApplication(), getApplication().getPackageName() + ".my.package.name.provider", file1);

                                    } else {
                                        uri = Uri.fromFile(new File(file));
                                    }
                                    intent.setDataAndType(uri, "image/*");
                                    intent.putExtra("mimeType", "image/*");
                                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    startActivity(Intent.createChooser(intent, "Set Image As"));
                                } catch (Exception exex) {
                                    // Any failure here, such as no matching row or a path outside
                                    // the provider's roots, is only logged and no chooser opens.
                                    Log.d("aliche", "yes" + exex);
                                }
                            }

                        }
                    }
                }
            });
            // Runs the same share sequence as the button once the ad is dismissed, using whichever
            // page is visible at that moment.
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    Bitmap icon = bitmapArrayList.get(mViewPager.getCurrentItem());
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("image/jpeg");
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.TITLE, "title");
                    values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                    Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            values);
                    OutputStream outstream;
                    try {
                        outstream = getContentResolver().openOutputStream(uri);
                        icon.compress(Bitmap.CompressFormat.JPEG, 100, outstream);
                        outstream.close();
                    } catch (Exception e) {
                        // Unlike the button path, a failure here does not return, so the chooser
                        // still opens with the inserted but possibly empty MediaStore URI.
                        System.err.println(e.toString());
                    }
                    String shareBody = "http://play.google.com/store/apps/details?id=" + pckgename;
                    share.putExtra(Intent.EXTRA_TEXT, shareBody);
                    share.putExtra(Intent.EXTRA_STREAM, uri);
                    startActivity(Intent.createChooser(share, "Share Image"));
                }
            });
            // Same confirmation dialog as the star button, shown after the ad closes.
            rateInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(FavActivity.this);
                    alertDialogBuilder.setMessage("Are you sure, You Removed Design to Fauourite List?");
                    alertDialogBuilder.setPositiveButton("yes",
                            new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface arg0, int arg1) {
                                    if (mViewPager.getCurrentItem() < modelFileReads.size()) {
                                        checkArraylist.getFileReads().remove(mViewPager.getCurrentItem());
                                    } else {
                                        int loc = mViewPager.getCurrentItem() - modelFileReads.size();
                                        String urlhit = urlonline.get(loc);
                                        UpdateBuilder<DesignDetails, Integer> updateBuilder = null;
                                        try {
                                            updateBuilder = designDetailses1.updateBuilder();
                                            updateBuilder.where().eq("image url", urlhit);
                                            updateBuilder.updateColumnValue("fav", false);
                                            updateBuilder.update();
                                        } catch (Exception exe) {

                                        }
                                    }


                                    Intent i = new Intent(FavActivity.this, gridViewFavActivity.class);
                                    startActivity(i);
                                    gridViewFavActivity.getInstance().finish();
                                    FavActivity.this.finish();
                                }
                            });

                    alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.show();
                    Log.d("kay1", "" + mViewPager.getCurrentItem());
                }
            });
            // Same "set as" logic as the useAs button, run after its ad closes; it also depends on
            // the storage permission already being granted.
            shareinterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    Bitmap myLogo = bitmapArrayList.get(mViewPager.getCurrentItem());
                    if (isStoragePermissionGranted()) {
                        if (mViewPager.getCurrentItem() < modelFileReads.size()) {

                            String nameFolder = getString(R.string.app_name);
                            File webFileFolder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + nameFolder);
                            File myDir = new File(webFileFolder + "");
                            Log.d("kay4", webFileFolder + "");
                            if (!myDir.exists()) {
                                myDir.mkdirs();
                            }
                            File file = new File(Environment.getExternalStoragePublicDirectory(
                                    nameFolder + "").getAbsolutePath() + "/" + System.currentTimeMillis() + ".jpg");
                            Log.d("kay4", file + "");


                            FileOutputStream out = null;

                            try {
                                out = new FileOutputStream(file);
                                myLogo.compress(Bitmap.CompressFormat.JPEG, 50, out);
                                out.flush();
                                out.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                            Uri uri;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {


                                uri = FileProvider.getUriForFile(FavActivity.this.getApplication(), getApplication().getPackageName() + ".my.package.name.provider", file);

                            } else {
                                uri = Uri.fromFile(new File(file.getAbsolutePath()));
                            }
                            intent.setDataAndType(uri, "image/*");
                            intent.putExtra("mimeType", "image/*");
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            startActivity(Intent.createChooser(intent, "Set Image As"));
                        } else {
                            Log.d("aliche", "yes");
                            int loc = mViewPager.getCurrentItem() - modelFileReads.size();
                            String urlhit = urlonline.get(loc);
                            String file;
                            try {
                                designDetailses1 = getHelper().getDesignDao();
                                List<DesignDetails> detailsesList = designDetailses1.queryForEq("image url", urlhit);
                                DesignDetails detailses = detailsesList.get(0);
                                file = detailses.imageaddress;
                                Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                                Uri uri;
                                File file1 = new File(file);
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {


                                    uri = FileProvider.getUriForFile(FavActivity.this.getApplication(), getApplication().getPackageName() + ".my.package.name.provider", file1);

                                } else {
                                    uri = Uri.fromFile(new File(file));
                                }
                                intent.setDataAndType(uri, "image/*");
                                intent.putExtra("mimeType", "image/*");
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                startActivity(Intent.createChooser(intent, "Set Image As"));
                            } catch (Exception exex) {
                                Log.d("aliche", "yes" + exex);
                            }
                        }

                    }

                }
            });
        } catch (OutOfMemoryError ek) {
            Log.d("key5", "" + ek);
        }
    }

    /**
     * Result of the last "image url" lookup made while building the pager.
     */
    private List<DesignDetails> detailsesList;
    /**
     * DAO shared by the loading loop and the remove and "set as" handlers; the remove handlers
     * assume the loading loop has already assigned it.
     */
    private Dao<DesignDetails, Integer> designDetailses1;

    /**
     * Returns true only when writing to external storage is allowed now. On API 23 and above a
     * missing permission starts an asynchronous request with code 1 and returns false at once, so
     * callers must not wait for the grant.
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


    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // An empty grantResults array, which the system delivers when the request is cancelled,
        // makes the index throw; the catch swallows that.
        try {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.v(TAG, "Permission: " + permissions[0] + "was " + grantResults[0]);
            }
        } catch (Exception ex) {

        }
    }

    @Override
    protected void onDestroy() {
        try {

            // Persists the current offline favourites, including removals made on this screen, as
            // one drawable resource id per line.
            ArrayList<ModelFileRead> modell = CheckArraylist.getFileReads();
            Log.d("key4", "" + modell.size());
            // MODE_PRIVATE replaces any earlier PicFile.txt contents, so the file always mirrors
            // the list at this moment; an empty list leaves an empty file.
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(getApplication().openFileOutput("PicFile.txt", Context.MODE_PRIVATE));

            for (int j = 0; j < modell.size(); j++) {
                ModelFileRead modelFileRead = modell.get(j);
                Log.d("key4", "" + modelFileRead.getImgid());
                outputStreamWriter.write(modelFileRead.getImgid() + "");
                outputStreamWriter.write("\n");
            }
            outputStreamWriter.close();

        } catch (IOException e) {
            Log.e("Exception", "File write failed: " + e.toString());
        }
        // Releases the ORMLite helper only if getHelper obtained one, keeping every getHelper
        // acquisition paired with one release.
        if (databaseHelper != null) {
            OpenHelperManager.releaseHelper();
            databaseHelper = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        try {

            // Same write as in onDestroy, so the list is saved even when the activity is stopped
            // and its process is killed before onDestroy runs.
            ArrayList<ModelFileRead> modell = CheckArraylist.getFileReads();
            Log.d("key4", "" + modell.size());
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(getApplication().openFileOutput("PicFile.txt", Context.MODE_PRIVATE));
            for (int j = 0; j < modell.size(); j++) {
                ModelFileRead modelFileRead = modell.get(j);
                Log.d("key4", "" + modelFileRead.getImgid());
                outputStreamWriter.write(modelFileRead.getImgid() + "");
                outputStreamWriter.write("\n");

            }
            outputStreamWriter.close();

        } catch (IOException e) {
            Log.e("Exception", "File write failed: " + e.toString());
        }
        super.onStop();
    }

    /**
     * Obtains the ORMLite helper lazily on first use and caches it until onDestroy releases it.
     */
    private DatabaseHelper getHelper() {
        if (databaseHelper == null) {
            databaseHelper = OpenHelperManager.getHelper(this, DatabaseHelper.class);
        }
        return databaseHelper;
    }
}
