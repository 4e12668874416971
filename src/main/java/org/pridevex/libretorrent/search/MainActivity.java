/*
 * Reads a query, rejects an empty one with a toast, and opens the browser on the search site's
 * prefix with the URL-encoded query appended. The prefix comes from the default SharedPreferences,
 * which the settings screen edits, and falls back to R.string.search_site when it was never set.
 */
package org.pridevex.libretorrent.search;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import org.pridevex.libretorrent.R;

/**
 * The search screen: opens the search site's results page for the query in the browser. The
 * site's address is the "search_site" setting of SettingsActivity.
 */
public class MainActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        final EditText query = findViewById(R.id.query);
        findViewById(R.id.search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String text = query.getText().toString().trim();
                // The query is trimmed first, so spaces alone count as empty and start nothing.
                if (text.isEmpty()) {
                    Toast.makeText(MainActivity.this, "Enter what to search for", Toast.LENGTH_LONG).show();
                    return;
                }
                // Read on every click, so a changed setting applies to the next search without
                // restarting this screen.
                String site = PreferenceManager.getDefaultSharedPreferences(MainActivity.this)
                        .getString("search_site", getString(R.string.search_site));
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(site + Uri.encode(text))));
            }
        });
    }
}
