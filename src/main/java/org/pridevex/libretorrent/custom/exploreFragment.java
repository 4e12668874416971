/*
 * Provides the content of the pager's Explore tab. It inflates fragment_explore, loads three
 * interstitial ads, and wires four cards. The magnet and torrent-file cards call dialogs on
 * ExplorerActivity.mainFragment, so they rely on ExplorerActivity having created that static
 * instance. The history card opens the top-level MainActivity and the search card opens the search
 * MainActivity. Unlike the activity, these handlers call show() without checking isLoaded.
 */
package org.pridevex.libretorrent.custom;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import org.pridevex.libretorrent.R;
import org.pridevex.libretorrent.search.MainActivity;

public class exploreFragment extends Fragment{
    private CardView btnPlayMagnet,layoutHistory,btnPlayTorrent,btnSearch;
    private static final int TORRENT_FILE_CHOOSE_REQUEST = 2;
    private InterstitialAd mInterstitialAd ,mInterstitialAd1,mInterstitialAd2;
    private int PERMISSION_REQUEST=1;

    /**
     * The framework needs this no-argument constructor to re-create the fragment after a
     * configuration change or process restore.
     */
    public exploreFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_explore, container, false);

        // The ads are created in onCreateView, so every re-created view builds and loads a fresh
        // set.
        mInterstitialAd = new InterstitialAd(getActivity());
        mInterstitialAd.setAdUnitId("YOUR_AD_UNIT_ID_5");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        mInterstitialAd1 = new InterstitialAd(getActivity());
        mInterstitialAd1.setAdUnitId("YOUR_AD_UNIT_ID_6");
        mInterstitialAd1.loadAd(new AdRequest.Builder().build());

        mInterstitialAd2 = new InterstitialAd(getActivity());
        mInterstitialAd2.setAdUnitId("YOUR_AD_UNIT_ID_7");
        mInterstitialAd2.loadAd(new AdRequest.Builder().build());

        btnPlayMagnet = view.findViewById(R.id.layoutPlayMagnet);
        btnPlayMagnet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mInterstitialAd.show();
                // Opens the add-link dialog on the pager's shared download fragment rather than
                // starting a new activity.
                ExplorerActivity.mainFragment.addLinkDialog();
            }
        });

        layoutHistory = view.findViewById(R.id.layoutHistory);
        layoutHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), org.pridevex.libretorrent.MainActivity.class));
            }
        });
        btnPlayTorrent = view.findViewById(R.id.layoutPlayTorrent);
        btnPlayTorrent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same gating as ExplorerActivity uses: on API 23 and above, a refused
                // permission gives only a toast. The ad on the last line is shown whether or not
                // the dialog opened.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            == PackageManager.PERMISSION_GRANTED) {
                    ExplorerActivity.mainFragment.torrentFileChooserDialog();
                    } else {
                        Toast.makeText(getActivity(), "Please Give the storage Permission App Seeting", Toast.LENGTH_LONG).show();
                    }
                }else
                {
                    ExplorerActivity.mainFragment.torrentFileChooserDialog();
                }
                mInterstitialAd2.show();
            }
        });

        btnSearch = view.findViewById(R.id.layoutSearch);
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This MainActivity is the imported search screen, while the history card names
                // the top-level MainActivity in full.
                Intent intent=new Intent(getActivity(),MainActivity.class);
                getActivity().startActivity(intent);
                mInterstitialAd1.show();
            }
        });

        return view;
    }

}
