/*
 * Shows a two-column grid of image paths that come from a remote JSON list, keeps a local
 * text-file copy of that list, and shows banner and interstitial ads. When a network is available,
 * a Firebase listener delivers the list's URL into the static url. If that URL equals the one last
 * saved in the "url" preferences, the grid is rebuilt from the cached file; otherwise mytask
 * downloads the list, rewrites the file and saves the URL. Offline, only the file is read, and if
 * it cannot be opened the container is handed to IntFrgment. dataS (plain paths) and data
 * (Imagemodel wrappers for the adapter) are filled together, so an index means the same image in
 * both.
 */
package lanrobex.com.chairdesign.Fargment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import lanrobex.com.chairdesign.Adopter.AdopterOnline;
import lanrobex.com.chairdesign.Check.CheckArraylist;
import lanrobex.com.chairdesign.Json.JSONParser;
import lanrobex.com.chairdesign.Model.Imagemodel;
import lanrobex.com.chairdesign.R;
import lanrobex.com.chairdesign.RecyclerTouchListener;
import lanrobex.com.chairdesign.activites.ViewPagerOnlineAcivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OnlineFargment extends Fragment {
    private RecyclerView recyclerView;
    /**
     * Paths in list order; written one per line to the cache file and passed as the "data" extra
     * to ViewPagerOnlineAcivity.
     */
    ArrayList<String> dataS=new ArrayList<>();
    private FirebaseDatabase mFirebaseInstance;
    private DatabaseReference myRef;
    private ValueEventListener valueEventListener;
    private RecyclerTouchListener touchListener;
    private DividerItemDecoration divider;
     AdopterOnline gridViewAdopter;
     SharedPreferences sharedPreferences;
    InterstitialAd loadInterstitialAd;
    /**
     * Reassigned before every download because an AsyncTask instance can be executed only once;
     * onPause cancels whichever instance is current.
     */
    mytask mytask=new mytask();
    /**
     * Stride used by addNativeExpressAds: an ad view goes at index 10, 20, 30 and so on, never at
     * 0.
     */
    public static final int ITEMS_PER_AD =10;
    private View mViewRoot;

    private static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
    /**
     * Typed as Object so ad views can sit among the Imagemodel entries; this is the list the
     * adapter receives.
     */
    List<Object> data=new ArrayList<>();
    private static final int NATIVE_EXPRESS_AD_HEIGHT = 150;

    ProgressBar progressBar;
    /**
     * Static, so the URL is shared by every instance of this fragment; mytask.doInBackground reads
     * it after the Firebase callback sets it.
     */
    static String url;
    public OnlineFargment() {


    }





    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The image loader singleton is initialized with its default configuration before any grid
        // cell can request an image.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getActivity()));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The root is inflated once and reused; on later calls it is first detached from its old
        // parent, because a view that still has a parent cannot be added to a new container.
        if (mViewRoot == null) {
            mViewRoot = inflater.inflate(R.layout.fragment_online_fargment, container, false);
        } else {
            if (mViewRoot.getParent() != null) {
                ((ViewGroup)mViewRoot.getParent()).removeView(mViewRoot);
            }
        }

        return mViewRoot;
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        try {




            // The interstitial is requested up front so that isLoaded can already be true when a
            // qualifying cell is tapped.
            loadInterstitialAd = new InterstitialAd(getActivity());
            loadInterstitialAd.setAdUnitId(getResources().getString(R.string.more_interstitial));
            AdRequest adRequest4=new AdRequest.Builder().build();
            loadInterstitialAd.loadAd(adRequest4);

            AdView mAdView = (AdView)view.findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);

           recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
            progressBar=(ProgressBar)view.findViewById(R.id.pbHeaderProgress);
            ConnectivityManager cm =(ConnectivityManager)getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            // A null active network counts as offline, which sends control to the cache-only
            // branch.
            boolean isConnected = activeNetwork != null &&
                    activeNetwork.isConnectedOrConnecting();
            if(isConnected){


                Log.d("check",""+data.size());
                Log.d("check",""+dataS.size());
                String ttl=getString(R.string.app_name);
                mFirebaseInstance=FirebaseDatabase.getInstance();
                // The database key is the app name string, the same string that names the cache
                // file "<app name>.txt".
                myRef = mFirebaseInstance.getReference(ttl);
                // The listener fires once with the current value and again after each change while
                // attached, so every change repeats the cache-or-download decision.
                valueEventListener = myRef.addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {

                        Log.e("check", "App title updated");

                        url = dataSnapshot.getValue(String.class);

                        try {
                            // getActivity() returns null if the callback arrives after the
                            // fragment has detached; the resulting NullPointerException is caught
                            // below and only logged.
                            SharedPreferences sharedPref = getActivity().getSharedPreferences("url",Context.MODE_PRIVATE);

                            String restoredText = sharedPref.getString("name", null);
                            Log.d("check5", "" + url);
                            Log.d("check5", "5" + restoredText);
                            // Three outcomes: saved URL equals the current one, so read the file;
                            // saved URL differs, so download; nothing saved yet, so download.
                            if (restoredText != null) {
                                if (restoredText.equals(url)) {
                                    try {
                                        Log.d("key2", "ye");
                                        String key2 = getString(R.string.app_name);
                                        // openFileInput throws when the cache file does not exist,
                                        // and the catch below then starts a download instead.
                                        InputStream inputStream = getActivity().getApplication().openFileInput(key2 + ".txt");
                                        Log.d("key2", "" + inputStream);
                                        if (inputStream != null) {
                                            progressBar.setVisibility(View.GONE);
                                            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                                            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                                            String receiveString = "";
                                            // Both lists are cleared first so they stay in step: a
                                            // three-line file leaves each list with exactly three
                                            // entries, line k at index k.
                                            dataS.clear();
                                            data.clear();
                                            while ((receiveString = bufferedReader.readLine()) != null) {
                                                dataS.add(receiveString);
                                                data.add(new Imagemodel(receiveString));


                                            }

                                            inputStream.close();

                                           gridViewAdopter=new AdopterOnline(getActivity(),data);
                                            RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 2);
                                            recyclerView.setLayoutManager(mLayoutManager);
                                            // Removing the previous divider before adding a new
                                            // one stops dividers from stacking each time the grid
                                            // is rebuilt.
                                            recyclerView.removeItemDecoration(divider);
                                            recyclerView.addItemDecoration(divider = new DividerItemDecoration(getActivity(), DividerItemDecoration.HORIZONTAL));
                                            recyclerView.setItemAnimator(new DefaultItemAnimator());
                                           recyclerView.setAdapter(gridViewAdopter);
                                        }


                                    } catch (Exception  ex) {
                                        Log.d("check5", "ex" + ex);
                                        try {

                                            // A fresh task is created for this run; an
                                            // IllegalStateException from execute is swallowed.
                                            mytask = new mytask();
                                            mytask.execute();
                                        } catch (IllegalStateException e) {

                                        }


                                    }


                                } else {
                                    try {

                                        mytask = new mytask();
                                        mytask.execute();
                                    } catch (IllegalStateException ise) {

                                    }

                                }
                            } else {


                                try {

                                    mytask = new mytask();
                                    mytask.execute();
                                } catch (IllegalStateException ise) {

                                }


                            }


                        }
                        catch (NullPointerException e){
                            Log.d("check7","yes");
                        }

                    }


                    @Override
                    public void onCancelled(DatabaseError error) {
                        // Failed to read value
                        Log.e("check", "Failed to read app title value.", error.toException());
                    }
                });




            }
            else{

                // Offline branch: the cached file is the only source, whatever URL it was saved
                // under.
                try {
                    Log.d("key2", "ye");
                    String key2 = getString(R.string.app_name);
                    InputStream inputStream = getActivity().getApplication().openFileInput(key2 + ".txt");
                    Log.d("key2", "" + inputStream);
                    if (inputStream != null) {
                        progressBar.setVisibility(View.GONE);
                        InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                        BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                        String receiveString = "";
                        dataS.clear();
                        data.clear();
                        while ((receiveString = bufferedReader.readLine()) != null) {
                            dataS.add(receiveString);
                            data.add(new Imagemodel(receiveString));


                        }

                        inputStream.close();

                        gridViewAdopter=new AdopterOnline(getActivity(),data);
                        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 2);
                        recyclerView.setLayoutManager(mLayoutManager);
                        recyclerView.removeItemDecoration(divider);
                        recyclerView.addItemDecoration(divider = new DividerItemDecoration(getActivity(), DividerItemDecoration.HORIZONTAL));
                        recyclerView.setItemAnimator(new DefaultItemAnimator());
                        recyclerView.setAdapter(gridViewAdopter);
                    }


                } catch (Exception  ex) {
                    Log.d("check5", "ex" + ex);
                    // Neither a network nor a cache file is available, so this fragment is
                    // replaced in R.id.farmlayout by IntFrgment.
                    IntFrgment intFrgment=new IntFrgment();
                    FragmentManager fragmentManager2 = getFragmentManager();
                    FragmentTransaction fragmentTransaction2 = fragmentManager2.beginTransaction();
                    fragmentTransaction2.replace(R.id.farmlayout,intFrgment);
                    fragmentTransaction2.commit();

                }



            }

            // The previous touch listener is removed first so that a rebuilt view does not end up
            // with two handlers firing per tap.
            recyclerView.removeOnItemTouchListener(touchListener);
            recyclerView.addOnItemTouchListener(touchListener = new RecyclerTouchListener(getActivity(), recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {

                // Only positions 11, 22, 33 and so on try the interstitial; position 0 is excluded
                // even though 0 % 11 is 0, and a tap at 10 opens the pager directly.
                if (position%11==0 && position!=0){
                    Log.d("check","yes");
                    if (loadInterstitialAd.isLoaded()) {

                        Toast.makeText(getActivity(),"AD Loading",Toast.LENGTH_SHORT).show();
                        Log.d("check","yes2");
                        // The ad is shown 1200 ms after the toast; the tapped position is stored
                        // in CheckArraylist so onAdClosed can open the pager at that image.
                        Handler handler=new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                loadInterstitialAd.show();
                            }
                        },1200);
                        CheckArraylist.setClick(position);

                    }
                    else {
                        // Without a loaded ad, a qualifying position behaves like any other tap.
                        Intent i = new Intent(getActivity(), ViewPagerOnlineAcivity.class);
                        i.putStringArrayListExtra("data", dataS);
                        // The position travels as a string extra under "key1", together with the
                        // full path list.
                        i.putExtra("key1",""+position);
                        startActivity(i);


                    }
                }
                else{
                    Intent i = new Intent(getActivity(), ViewPagerOnlineAcivity.class);
                    i.putStringArrayListExtra("data", dataS);
                    i.putExtra("key1",""+position);
                    startActivity(i);

                }

            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
            // Closing the interstitial requests the next one for a later qualifying tap and then
            // opens the pager at the position saved before the ad.
            loadInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {

                    Log.d("check4","yes");
                    AdRequest adRequest4=new AdRequest.Builder().build();
                    loadInterstitialAd.loadAd(adRequest4);
                    Intent i = new Intent(getActivity(), ViewPagerOnlineAcivity.class);
                    i.putStringArrayListExtra("data", dataS);
                    i.putExtra("key1",""+CheckArraylist.getClick());
                    startActivity(i);

                }
            });
        }
        catch (Exception  E){




        }


    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // myRef stays null when the offline branch ran; otherwise the listener is detached so no
        // more callbacks reach a fragment whose view is gone.
        if (myRef != null) {
            myRef.removeEventListener(valueEventListener);
        }
    }

    @Override
    public void onPause() {
        super.onPause();


        Log.d("check","pause"+data.size());
        Log.d("check","pause"+dataS.size());

// With cancel(true), onPostExecute is not called for a cancelled task, so neither the cache file
// nor the grid is updated by it.
mytask.cancel(true);
        Log.d("check","pause");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("check","resume");

    }

    @Override
    public void onStop() {
        super.onStop();

        Log.d("check","stop");

    }
    /**
     * Downloads the JSON at url, expecting an object whose "images" array holds objects with a
     * "path" string. It collects the paths on the worker thread, then on the main thread caches
     * them, saves the URL and rebuilds the grid.
     */
    class mytask extends AsyncTask<String,String,String> {

        JSONObject jsonp = new JSONObject();
        JSONArray jsonA = null;
        JSONParser jsonF = null;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressBar.setVisibility(View.VISIBLE);
            // the fetched list replaces what is shown; the grid keeps the old lists meanwhile
            dataS = new ArrayList<>();
            data = new ArrayList<>();
        }

        @Override
        protected String doInBackground(String... strings) {
            jsonF=new JSONParser();

            Log.d("aliche",""+url);
            // If the response is missing or has no "images" array, the failure is raised inside
            // the try below and the task returns null.
            jsonp = jsonF.getJSONFromUrl(url);

            try {
                jsonA = jsonp.getJSONArray("images");
                for(int i = 0; i<jsonA.length(); i++)
                {
                    // Each array element adds its "path" to both lists at the same index,
                    // preserving the array's order.
                    jsonp = jsonA.getJSONObject(i);
                    Log.d("check5",""+jsonp);
                    String img=jsonp.getString("path");
                    Log.d("ali",""+img);
                    dataS.add(img);
                    data.add(new Imagemodel(img));

                }
                // A non-null result signals a complete parse; if an element lacks "path",
                // getString throws and null is returned, but paths added before it stay in the
                // lists.
                return url;
            }
            catch (Exception ex)
            {

                ex.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // The spinner is hidden whether or not the download succeeded.
            progressBar.setVisibility(View.GONE);
            Log.d("alich","a"+dataS.size());
            Log.d("alich","aa"+data.size());
            // only a list that was read whole is cached, and its address then marked as current
            if (s != null) try {

                try {

                    Log.d("file", "try");
                    String key = getString(R.string.app_name);
                    String key1 = key + ".txt";
                    Log.d("filename", "" + key1);
                    // MODE_PRIVATE replaces any earlier file, so the cache holds only the latest
                    // list, one path per line as the readers above expect.
                    OutputStreamWriter outStream = new OutputStreamWriter(getActivity().getApplication().openFileOutput(key1, Context.MODE_PRIVATE));
                    Log.d("file", "try" + outStream);

                    for (int w = 0; w < dataS.size(); w++) {

                        Log.d("file", dataS.get(w) + "");
                        outStream.write(dataS.get(w) + "");
                        outStream.write("\n");

                    }
                    outStream.close();
                    // The URL is saved only after the file is closed, so a later match in
                    // onDataChange means the file on disk belongs to that URL.
                    SharedPreferences.Editor editor = getActivity().getSharedPreferences("url",Context.MODE_PRIVATE).edit();
                    editor.putString("name", "" + s);
                    editor.apply();

                }
                catch (IOException e) {
                    Log.e("Exception", "File write failed: " + e.toString());
                }

            }
            catch (Exception e){

            }

            // The grid is rebuilt even after a failed download, showing whatever paths were
            // parsed, possibly none.
            try {

                gridViewAdopter = new AdopterOnline(getActivity(), data);
                RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 2);
                recyclerView.setLayoutManager(mLayoutManager);
                recyclerView.removeItemDecoration(divider);
                recyclerView.addItemDecoration(divider = new DividerItemDecoration(getActivity(), DividerItemDecoration.HORIZONTAL));
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                recyclerView.setAdapter(gridViewAdopter);
            }
            catch (Exception ex){

            }

        }
    }

    /**
     * Inserts ad views into data at every ITEMS_PER_AD index after 0. The loop re-reads
     * data.size() on each pass, so insertions extend its range: with 25 items, i=10 inserts (size
     * 26), i=20 inserts (size 27), and i=30 stops, leaving ads at 10 and 20. dataS is not changed.
     */
    private void addNativeExpressAds() {
try {
    Log.d("alich", "" + data.size());
    // loop to add AdView in ArrayList<Object> data
    for (int i = 0; i <= data.size(); i += ITEMS_PER_AD) {
        final NativeExpressAdView adView = new NativeExpressAdView(getActivity());
        adView.setAdUnitId(AD_UNIT_ID);

        if (i != 0) {
            data.add(i, adView);
        }

    }
    // the function that will load all ads in ArrayList<Object> once Recycler View is laid out
    recyclerView.post(new Runnable() {
        @Override
        public void run() {
            // Converts the grid's pixel width to density-independent units: 1080 px at density 3.0
            // gives a 360 dp wide ad, 150 dp tall.
            float scale = getActivity().getResources().getDisplayMetrics().density;
            int adWidth = (int) (recyclerView.getWidth() / scale);
            AdSize adSize = new AdSize(adWidth, NATIVE_EXPRESS_AD_HEIGHT);
            // Uses the same stride as the insertion loop, so each index visited here after 0 holds
            // one of the inserted ad views.
            for (int i = 0; i < data.size(); i += ITEMS_PER_AD) {
                if (i != 0) {
                    final NativeExpressAdView adView = (NativeExpressAdView) data.get(i);
                    adView.setAdSize(adSize);
                    AdRequest adRequest = new AdRequest.Builder().build();
                    adView.loadAd(adRequest);
                }
            }
        }
    });
}
catch (Exception E){

}

    }
}
