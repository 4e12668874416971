/*
 * Hosts the download list from the layout and, only on a fresh start, forwards the launch intent's
 * extra to the matching MainFragment method, so callers pick an action just by which extra they
 * set.
 */
package org.pridevex.libretorrent;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import org.pridevex.libretorrent.fragments.MainFragment;

/**
 * The download list. The extra "play" opens the add-link dialog, "choose" the .torrent chooser;
 * with neither it only shows the list.
 */
public class MainActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The fragment is declared in the layout, so it exists once setContentView returns.
        MainFragment mainFragment = (MainFragment) getSupportFragmentManager().findFragmentById(R.id.main_fragment);
        // After recreation, such as a rotation, the same intent still carries its extra, and
        // without this check the dialog or chooser would open a second time.
        if (savedInstanceState == null) {
            if (getIntent().hasExtra("play")) {
                mainFragment.addLinkDialog();
            } else if (getIntent().hasExtra("choose")) {
                mainFragment.torrentFileChooserDialog();
            }
        }
    }
}
