/*
 * Shows a grid of chair images with a banner ad and an interstitial ad, and opens ViewPagerAcivity
 * at the tapped image. getdata fills two lists of 55 drawable ids. dataS supplies the grid through
 * AdopterGridView, and dataL goes into the intent extra "data", with the tapped position sent as
 * the string extra "key1". A tap at a non-zero position divisible by 11 shows the interstitial if
 * one is loaded and stores the position in CheckArraylist. The ad listener's onAdClosed reads that
 * position back, requests the next ad and opens the viewer. Other taps open the viewer directly.
 */
package lanrobex.com.chairdesign.Fargment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import lanrobex.com.chairdesign.Adopter.AdopterGridView;
import lanrobex.com.chairdesign.Check.CheckArraylist;
import lanrobex.com.chairdesign.R;
import lanrobex.com.chairdesign.activites.ViewPagerAcivity;

import java.util.ArrayList;

/**
 * A simple {@link Fragment} subclass.
 */
public class Offlinefargment extends Fragment {
    /**
     * Root view inflated once and reused across onCreateView calls.
     */
    private View mViewRoot;
    GridView gridView;
    AdopterGridView gridViewAdopter;
    InterstitialAd loadInterstitialAd;

    /**
     * Grid images; index n here matches index n in dataL.
     */
    ArrayList<Integer>dataS=new ArrayList<>();
    /**
     * Images handed to ViewPagerAcivity, indexed the same way as the grid.
     */
    ArrayList<Integer>dataL=new ArrayList<>();
    public Offlinefargment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (mViewRoot == null) {
            mViewRoot = inflater.inflate(R.layout.fragment_offlinefargment, container, false);
        } else {
            // Detach the kept view from its previous parent, since a view cannot be added to a
            // second parent while still attached.
            if (mViewRoot.getParent() != null) {
                ((ViewGroup) mViewRoot.getParent()).removeView(mViewRoot);
            }

        }
        return mViewRoot;

    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {

            // The interstitial is requested as soon as the view exists, so it may be ready by the
            // first qualifying tap; isLoaded stays false until loading finishes.
            loadInterstitialAd = new InterstitialAd(getActivity());
            loadInterstitialAd.setAdUnitId(getResources().getString(R.string.more_interstitial));
            AdRequest adRequest4 = new AdRequest.Builder().build();
            loadInterstitialAd.loadAd(adRequest4);

            AdView mAdView=(AdView)view.findViewById(R.id.adView);
            AdRequest adRequest=new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);

            gridView=(GridView)view.findViewById(R.id.grid_view);

            // Must run before the adapter is built, because the adapter is given dataS.
            getdata();
            gridViewAdopter=new AdopterGridView(getActivity(),dataS);
                gridView.setAdapter(gridViewAdopter);

            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // With 55 items, the positions run 0 to 54, and only 11, 22, 33 and 44 pass
                    // this test; position 0 is excluded even though 0 % 11 is 0.
                    if (position%11==0&&position!=0){

                        Log.d("check","yes");
                        if (loadInterstitialAd.isLoaded()) {
                            Toast.makeText(getActivity(), "AD Loading", Toast.LENGTH_SHORT).show();
                            Log.d("check", "yes2");
                            // The ad is shown 1200 ms after the toast. The position is saved
                            // straight away, so onAdClosed can open the viewer at the tapped
                            // image.
                            final Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    loadInterstitialAd.show();
                                }
                            }, 1200);
                            CheckArraylist.setClick(position);


                        }else {
                            // When no interstitial is ready, the viewer opens at once with the
                            // same extras as an ordinary tap.
                            Intent i=new Intent(getActivity(),ViewPagerAcivity.class);
                            i.putIntegerArrayListExtra("data",dataL);
                            // The position travels as a String such as "11", so the receiving side
                            // must read it as a string extra.
                            i.putExtra("key1",""+position);
                            startActivity(i);
                        }
                    }else {
                        Intent i=new Intent(getActivity(),ViewPagerAcivity.class);
                        i.putIntegerArrayListExtra("data",dataL);
                        i.putExtra("key1",""+position);
                        startActivity(i);
                    }

                }
            });

            // The listener is set after the first loadAd call. onAdClosed runs only after an ad
            // shown from the tap branch, which is the only place show is called.
            loadInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    Log.d("check4", "yes");
                    // A new request is made so that isLoaded can become true again for the next
                    // qualifying tap.
                    AdRequest adRequest4 = new AdRequest.Builder().build();
                    loadInterstitialAd.loadAd(adRequest4);
                    Intent i=new Intent(getActivity(),ViewPagerAcivity.class);
                    i.putIntegerArrayListExtra("data",dataL);
                    // Uses the position stored by setClick in the tap branch, not a value captured
                    // in the listener.
                    i.putExtra("key1",""+CheckArraylist.getClick());
                    startActivity(i);
                }
            });

        }catch (Exception e){

        }
    }

    /**
     * Fills dataL from chairdesign0 to chairdesign54 and dataS from chairdesign_re0 to
     * chairdesign_re54, both in order, so the same index refers to the same design number in both
     * lists. Values are appended to the existing lists, so each list holds 55 entries after a
     * single call.
     */
    void getdata(){


        int pic1[] = {
                R.drawable.chairdesign0,
                R.drawable.chairdesign1,
                R.drawable.chairdesign2,
                R.drawable.chairdesign3,
                R.drawable.chairdesign4,
                R.drawable.chairdesign5,
                R.drawable.chairdesign6,
                R.drawable.chairdesign7,
                R.drawable.chairdesign8,
                R.drawable.chairdesign9,
                R.drawable.chairdesign10,
                R.drawable.chairdesign11,
                R.drawable.chairdesign12,
                R.drawable.chairdesign13,
                R.drawable.chairdesign14,
                R.drawable.chairdesign15,
                R.drawable.chairdesign16,
                R.drawable.chairdesign17,
                R.drawable.chairdesign18,
                R.drawable.chairdesign19,
                R.drawable.chairdesign20,
                R.drawable.chairdesign21,
                R.drawable.chairdesign22,
                R.drawable.chairdesign23,
                R.drawable.chairdesign24,
                R.drawable.chairdesign25,
                R.drawable.chairdesign26,
                R.drawable.chairdesign27,
                R.drawable.chairdesign28,
                R.drawable.chairdesign29,
                R.drawable.chairdesign30,
                R.drawable.chairdesign31,
                R.drawable.chairdesign32,
                R.drawable.chairdesign33,
                R.drawable.chairdesign34,
                R.drawable.chairdesign35,
                R.drawable.chairdesign36,
                R.drawable.chairdesign37,
                R.drawable.chairdesign38,
                R.drawable.chairdesign39,
                R.drawable.chairdesign40,
                R.drawable.chairdesign41,
                R.drawable.chairdesign42,
                R.drawable.chairdesign43,
                R.drawable.chairdesign44,
                R.drawable.chairdesign45,
                R.drawable.chairdesign46,
                R.drawable.chairdesign47,
                R.drawable.chairdesign48,
                R.drawable.chairdesign49,
                R.drawable.chairdesign50,
                R.drawable.chairdesign51,
                R.drawable.chairdesign52,
                R.drawable.chairdesign53,
                R.drawable.chairdesign54,

        };
        // Copies the ids one by one, because an int[] cannot be added directly to an
        // ArrayList<Integer>.
        for(int i=0;i<pic1.length;i++){
            dataL.add(pic1[i]);
        }


        int pic[] = {
                R.drawable.chairdesign_re0,
                R.drawable.chairdesign_re1,
                R.drawable.chairdesign_re2,
                R.drawable.chairdesign_re3,
                R.drawable.chairdesign_re4,
                R.drawable.chairdesign_re5,
                R.drawable.chairdesign_re6,
                R.drawable.chairdesign_re7,
                R.drawable.chairdesign_re8,
                R.drawable.chairdesign_re9,
                R.drawable.chairdesign_re10,
                R.drawable.chairdesign_re11,
                R.drawable.chairdesign_re12,
                R.drawable.chairdesign_re13,
                R.drawable.chairdesign_re14,
                R.drawable.chairdesign_re15,
                R.drawable.chairdesign_re16,
                R.drawable.chairdesign_re17,
                R.drawable.chairdesign_re18,
                R.drawable.chairdesign_re19,
                R.drawable.chairdesign_re20,
                R.drawable.chairdesign_re21,
                R.drawable.chairdesign_re22,
                R.drawable.chairdesign_re23,
                R.drawable.chairdesign_re24,
                R.drawable.chairdesign_re25,
                R.drawable.chairdesign_re26,
                R.drawable.chairdesign_re27,
                R.drawable.chairdesign_re28,
                R.drawable.chairdesign_re29,
                R.drawable.chairdesign_re30,
                R.drawable.chairdesign_re31,
                R.drawable.chairdesign_re32,
                R.drawable.chairdesign_re33,
                R.drawable.chairdesign_re34,
                R.drawable.chairdesign_re35,
                R.drawable.chairdesign_re36,
                R.drawable.chairdesign_re37,
                R.drawable.chairdesign_re38,
                R.drawable.chairdesign_re39,
                R.drawable.chairdesign_re40,
                R.drawable.chairdesign_re41,
                R.drawable.chairdesign_re42,
                R.drawable.chairdesign_re43,
                R.drawable.chairdesign_re44,
                R.drawable.chairdesign_re45,
                R.drawable.chairdesign_re46,
                R.drawable.chairdesign_re47,
                R.drawable.chairdesign_re48,
                R.drawable.chairdesign_re49,
                R.drawable.chairdesign_re50,
                R.drawable.chairdesign_re51,
                R.drawable.chairdesign_re52,
                R.drawable.chairdesign_re53,
                R.drawable.chairdesign_re54,

        };
        // Grid ids are added in the same order as the viewer ids above, keeping the two lists
        // aligned by position.
        for(int i=0;i<pic.length;i++){
            dataS.add(pic[i]);
        }


    }



}
