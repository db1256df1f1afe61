/*
 * Shows a screen with a button that checks network connectivity when pressed. If a connection
 * exists or is being set up, it replaces the fragment in the container R.id.farmlayout with an
 * OnlineFargment. Otherwise it tints the image, shows the progress bar and replaces itself with a
 * fresh IntFrgment, so the same screen comes back.
 */
package lanrobex.com.chairdesign.Fargment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.PorterDuff;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import lanrobex.com.chairdesign.R;

/**
 * A simple {@link Fragment} subclass.
 */
public class IntFrgment extends Fragment {
    /**
     * Root view inflated once and kept, so a later onCreateView returns the same view tree instead
     * of inflating again.
     */
    private View mViewRoot;
    CountDownTimer timer;

    public IntFrgment() {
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
            mViewRoot = inflater.inflate(R.layout.fragment_int_frgment, container, false);
        } else {
            // A view can have only one parent, so the kept view is detached from its old container
            // before it is returned for re-attachment.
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
            final Button button = (Button) view.findViewById(R.id.btn);
            final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.pbHeaderProgress);
            final ImageView imageView=(ImageView)view.findViewById(R.id.image);
            // The progress bar starts hidden and is made visible only in the offline branch below.
            progressBar.setVisibility(View.GONE);

            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(getActivity().CONNECTIVITY_SERVICE);
                    NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                    // getActiveNetworkInfo returns null when no network is active, so the null
                    // check must come first; isConnectedOrConnecting also counts a link that is
                    // still being set up.
                    boolean isConnected = activeNetwork != null &&
                            activeNetwork.isConnectedOrConnecting();
                    if (isConnected){
                        OnlineFargment onlineFargment = new OnlineFargment();
                        FragmentManager fragmentManager2 = getFragmentManager();
                        FragmentTransaction fragmentTransaction2 = fragmentManager2.beginTransaction();
                        fragmentTransaction2.replace(R.id.farmlayout, onlineFargment);
                        fragmentTransaction2.commit();

                    }else {



                        int newColor = getActivity().getResources().getColor(R.color.color_preloader_start);
                        // SRC_ATOP paints the color only over the image's opaque pixels, so
                        // transparent areas stay clear.
                        imageView.setColorFilter(newColor,PorterDuff.Mode.SRC_ATOP);

                        progressBar.setVisibility(View.VISIBLE);
                        // A new instance gets its own view, and its onViewCreated hides the
                        // progress bar again.
                        IntFrgment intFrgment = new IntFrgment();
                        FragmentManager fragmentManager2 = getFragmentManager();
                        FragmentTransaction fragmentTransaction2 = fragmentManager2.beginTransaction();
                        fragmentTransaction2.replace(R.id.farmlayout, intFrgment);
                        fragmentTransaction2.commit();

                    }
                }
            });

        }catch (Exception e){

        }
    }



}
