/*
 * Keeps a list of torrent links and file URIs in SharedPreferences as one newline-joined string,
 * and shows them through an ArrayAdapter in a ListView. onCreateView makes the empty adapter,
 * onResume refills it from storage, and addTorrent appends to both. The link dialog and the file
 * chooser result both end in addTorrent. Since the string is reread on every resume, entries added
 * by another instance appear when this one comes back.
 */
package org.pridevex.libretorrent.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import org.pridevex.libretorrent.R;

import java.util.ArrayList;

/**
 * The download list: the torrents added so far, in the order they were added. They are kept in
 * the app's SharedPreferences, one per line, so every instance shows the same list.
 */
public class MainFragment extends Fragment {
    private static final int TORRENT_FILE_CHOOSE_REQUEST = 2;
    /**
     * Null until onCreateView runs; addTorrent checks for this so it can still store an entry
     * before the view exists.
     */
    private ArrayAdapter<String> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = (ListView) inflater.inflate(R.layout.fragment_main, container, false);
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(adapter);
        return list;
    }

    @Override
    public void onResume() {
        super.onResume();
        String saved = torrents().getString("list", "");
        // Clearing first keeps repeated resumes from listing every entry twice.
        adapter.clear();
        // An empty string means no torrents, and "".split("\n") would give one empty item.
        if (!saved.isEmpty()) {
            adapter.addAll(saved.split("\n"));
        }
    }

    private SharedPreferences torrents() {
        return getActivity().getSharedPreferences("torrents", Context.MODE_PRIVATE);
    }

    private void addTorrent(String torrent) {
        String saved = torrents().getString("list", "");
        // Example: with "a" stored, adding "b" stores "a\nb". The first entry goes in without a
        // separator, so split never yields an empty item. apply() updates the in-memory
        // preferences at once and writes to disk later.
        torrents().edit().putString("list", saved.isEmpty() ? torrent : saved + "\n" + torrent).apply();
        if (adapter != null) {
            adapter.add(torrent);
        }
    }

    public void addLinkDialog() {
        final EditText link = new EditText(getActivity());
        new AlertDialog.Builder(getActivity())
                .setTitle("Add link")
                .setView(link)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        String text = link.getText().toString().trim();
                        if (text.matches("(magnet:\\?|https?://)\\S+")) {
                            addTorrent(text);
                        } else {
                            Toast.makeText(getActivity(), "Enter a magnet or http(s) link", Toast.LENGTH_LONG).show();
                        }
                    }
                })
                .setNegativeButton("CANCEL", null)
                .show();
    }

    public void torrentFileChooserDialog() {
        // The chooser wraps GET_CONTENT so the user picks an app every time; the MIME type limits
        // it to .torrent content.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("application/x-bittorrent");
        startActivityForResult(Intent.createChooser(intent, "Choose a .torrent file"), TORRENT_FILE_CHOOSE_REQUEST);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only this request code with RESULT_OK and a URI adds anything; a cancel or an empty
        // result is ignored. What gets stored is the URI string, not the file's contents.
        if (requestCode == TORRENT_FILE_CHOOSE_REQUEST && resultCode == Activity.RESULT_OK
                && data != null && data.getData() != null) {
            addTorrent(data.getData().toString());
        }
    }
}
