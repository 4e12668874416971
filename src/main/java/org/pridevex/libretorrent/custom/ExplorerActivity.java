/*
 * Serves as the app's home screen. On the first run it shows a disclaimer once, tracked by a flag
 * in the "first" preferences. It then asks for storage permission, loads a banner and four
 * interstitial ads, and hosts a two-tab pager: an explore page and a shared MainFragment. Each
 * card button opens the download screen, with a "play" or "choose" extra or none, or opens the
 * search screen, and then shows its own interstitial if one has loaded. The static toolbar and
 * mainFragment fields are set in onCreate, so exploreFragment can reach the same MainFragment
 * instance only after this activity has been created.
 */
package org.pridevex.libretorrent.custom;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import org.pridevex.libretorrent.MainActivity;
import org.pridevex.libretorrent.R;
import org.pridevex.libretorrent.fragments.MainFragment;
import org.pridevex.libretorrent.receivers.NotificationReceiver;
import org.pridevex.libretorrent.settings.SettingsActivity;

public class ExplorerActivity extends AppCompatActivity {
    private CardView btnPlayMagnet,layoutHistory,btnPlayTorrent,btnSearch;
    /**
     * Overwritten on every onCreate from the launching intent's "result" extra, and null when that
     * extra is absent.
     */
    public  static String result;
    public static Toolbar toolbar;
    private static final int TORRENT_FILE_CHOOSE_REQUEST = 2;
    private static final int REQUEST_CODE = 11;
    private ViewPagerMyAdapter adapter;
    private InterstitialAd mInterstitialAd ,mInterstitialAd1,mInterstitialAd2,mInterstitialAdd;
    /**
     * Static so that exploreFragment can call into the instance shown on tab 1. It stays null
     * until this activity's onCreate has run, and each new onCreate replaces it.
     */
    public static MainFragment mainFragment;
    private int PERMISSION_REQUEST=1;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences sharedPreferences = getSharedPreferences("first", MODE_PRIVATE);
        // A missing key reads as false, so a fresh install shows the dialog. The flag is committed
        // as true right away, so later launches skip it even if the dialog was never dismissed.
        if (!sharedPreferences.getBoolean("first", false)) {
            // Show the disclaimer only on the first run
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setTitle("Disclaimer");
            alert.setMessage("We are not upload any copy righted content in this application.We use external link from verious Websites");
            alert.show();
            sharedPreferences.edit().putBoolean("first", true).commit();
        }

        result = getIntent().getStringExtra("result");
        setContentView(R.layout.activity_explorer);
                // The boolean result is ignored here. The call only fires the system prompt with
                // REQUEST_CODE 11 when needed, and the torrent button re-checks the permission at
                // click time.
                permission();
                MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Created before the adapter because getItem(1) hands back this exact instance instead of
        // building a new one.
        mainFragment=new MainFragment();
        adapter = new ViewPagerMyAdapter(getSupportFragmentManager());
        ((ViewPager) findViewById(R.id.pager)).setAdapter(adapter);


        // Each of the four interstitials is loaded once here, one per card button. Nothing in this
        // activity reloads an ad after it has been shown, so a button only shows its ad while that
        // first load is still available.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("YOUR_AD_UNIT_ID_1");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

                mInterstitialAd1 = new InterstitialAd(this);
        mInterstitialAd1.setAdUnitId("YOUR_AD_UNIT_ID_2");
        mInterstitialAd1.loadAd(new AdRequest.Builder().build());

        mInterstitialAd2 = new InterstitialAd(this);
        mInterstitialAd2.setAdUnitId("YOUR_AD_UNIT_ID_3");
        mInterstitialAd2.loadAd(new AdRequest.Builder().build());

        mInterstitialAdd = new InterstitialAd(this);
        mInterstitialAdd.setAdUnitId("YOUR_AD_UNIT_ID_4");
        mInterstitialAdd.loadAd(new AdRequest.Builder().build());

        btnPlayMagnet = findViewById(R.id.layoutPlayMagnet);
        btnPlayMagnet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(ExplorerActivity.this,MainActivity.class);
                intent.putExtra("play","play");
                startActivity(intent);
                // The target activity is started first and the ad is shown afterwards. If the ad
                // has not finished loading, only a log line is written and navigation is
                // unaffected.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }else
                {
                    Log.e("not","not play magnet load");
                }

            }
        });

        layoutHistory = findViewById(R.id.layoutHistory);
        layoutHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(ExplorerActivity.this,MainActivity.class);
                startActivity(intent);
                if (mInterstitialAd1.isLoaded()) {
                    mInterstitialAd1.show();
                }else
                {
                    Log.e("not","not play magnet load");
                }
            }
        });
        btnPlayTorrent = findViewById(R.id.layoutPlayTorrent);
        btnPlayTorrent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On API 23 and above the permission is checked per click, and a refusal gives
                // only a toast with no navigation. In both branches the interstitial below is
                // still attempted.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            == PackageManager.PERMISSION_GRANTED) {
                        Intent intent=new Intent(ExplorerActivity.this,MainActivity.class);
                        intent.putExtra("choose","choose");
                        startActivity(intent);
                    } else {
                        Toast.makeText(ExplorerActivity.this, "Please Give the storage Permission App Seeting", Toast.LENGTH_LONG).show();
                    }
                }else
                {
                    Intent intent=new Intent(ExplorerActivity.this,MainActivity.class);
                    intent.putExtra("choose","choose");
                    startActivity(intent);
                }
                if (mInterstitialAd2.isLoaded()) {
                    mInterstitialAd2.show();
                }else
                {
                    Log.e("not","not play magnet load");
                }
            }
        });

        btnSearch = findViewById(R.id.layoutSearch);
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fully qualified because the imported MainActivity is the top-level one used by
                // the other buttons, not the search screen.
                Intent intent=new Intent(ExplorerActivity.this,org.pridevex.libretorrent.search.MainActivity.class);
                startActivity(intent);
                if (mInterstitialAdd.isLoaded()) {
                    mInterstitialAdd.show();
                }else
                {
                    Log.e("not","not play magnet load");
                }
            }
        });
    }

    /**
     * Returns true when access is already granted, or below API 23 where it is granted at install.
     * Returns false when it has just issued a request; the user's answer arrives asynchronously
     * and is not reflected in this return value.
     */
    public boolean permission(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v("Permission","Permission is granted");
                return true;
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE);
                return false;
            }
        }
        else
        { //permission is automatically granted on sdk<23 upon installation
            return true;

        }
    }
    class ViewPagerMyAdapter extends FragmentStatePagerAdapter {
        /**
         * Its length drives getCount, so the pager has exactly two positions, 0 and 1, and these
         * titles label them in order.
         */
        private CharSequence tabTitles[] = {"Explore","Download"};

        public ViewPagerMyAdapter(FragmentManager fm) {

            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position)
        {
            return tabTitles[position];
        }

        @Override
        public Fragment getItem(int pos) {
            // Position 0 builds a fresh explore page each time the pager asks for one, while
            // position 1 always returns the same static mainFragment. The null branch is
            // unreachable because getCount limits positions to 0 and 1.
            if (pos == 0) {
                return new exploreFragment();
            }else if (pos == 1){
                return mainFragment;
            }
        else return null;
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.main2, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // True is returned for every item, so items other than settings are consumed without any
        // action.
        if (id == R.id.settings_menu) {
            startActivity(new Intent(this, SettingsActivity.class));
        }
        return true;
    }
    @Override
    public void onBackPressed() {

        AlertDialog.Builder alert = new AlertDialog.Builder(ExplorerActivity.this);
        alert.setTitle("Exit");
        alert.setMessage("Are you sure you want to Exit?");
        // Not cancelable, so the dialog closes only through its buttons: OK finishes the activity,
        // and CANCEL's empty listener just dismisses the dialog.
        alert.setCancelable(false);
        alert.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        ExplorerActivity.this.finish();

                    }
                }).setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        alert.show();
    }
    @Override
    public void onResume()
    {
        super.onResume();
        // Reads the action of the intent that started this activity, with a null guard because
        // normal launches carry no action. When the action is the notification's shutdown action,
        // the activity finishes and increments NotificationReceiver's static counter.
        if ((getIntent().getAction() != null) &&
                (getIntent().getAction().equals(NotificationReceiver.NOTIFY_ACTION_SHUTDOWN_APP))) {
            finish();
            NotificationReceiver.count++;
            Log.e("vdsv","cjndjbjv");
        }
    }
}
