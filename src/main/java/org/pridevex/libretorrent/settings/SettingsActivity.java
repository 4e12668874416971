/*
 * Builds its screen from R.xml.settings; a PreferenceActivity saves edits to the default
 * SharedPreferences, where search.MainActivity reads them on its next click.
 */
package org.pridevex.libretorrent.settings;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import org.pridevex.libretorrent.R;

/** The app's settings: the search site's address that search.MainActivity reads. */
public class SettingsActivity extends PreferenceActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.settings);
    }
}
