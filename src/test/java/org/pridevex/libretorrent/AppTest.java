/*
 * Robolectric tests that drive the app from ExplorerActivity: each one launches it, clicks cards
 * or menu items, opens the started intents as real activities, and checks dialogs, toasts, the
 * stored list and log lines. Helpers flush the main looper after every action so that posted work
 * finishes before the asserts. Interstitial shows are checked through the log line that
 * InterstitialAd writes under the tag "InterstitialAd". Preferences and granted permissions last
 * for the whole test, so the order of steps inside a test matters.
 */
package org.pridevex.libretorrent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.preference.EditTextPreference;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.pridevex.libretorrent.custom.ExplorerActivity;
import org.pridevex.libretorrent.custom.exploreFragment;
import org.pridevex.libretorrent.fragments.MainFragment;
import org.pridevex.libretorrent.receivers.NotificationReceiver;
import org.pridevex.libretorrent.settings.SettingsActivity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * Runs ExplorerActivity through create, start and resume, flushes the looper, then clears
     * every activity start queued so far, so a later getNextStartedActivity sees only what the
     * test's own clicks start.
     */
    private static ExplorerActivity launch() {
        ExplorerActivity activity = Robolectric.buildActivity(ExplorerActivity.class).setup().get();
        idle();
        shadowOf(activity).clearNextStartedActivities(); // the permission request
        return activity;
    }

    /**
     * Runs all work posted to the main looper, such as dialog button handlers and broadcasts,
     * before the caller asserts.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Affects only permission checks made after this call, which is why tests grant storage
     * between two clicks.
     */
    private static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Works only for support AlertDialogs, whose title view uses appcompat's alertTitle id.
     */
    private static String title(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString();
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        idle();
    }

    /**
     * Expects the newest dialog to be the add-link dialog: its EditText is the first child of
     * appcompat's custom panel, where setView places it. It then presses OK.
     */
    private static void enterLink(String link) {
        AlertDialog dialog = latestDialog();
        ViewGroup custom = (ViewGroup) dialog.findViewById(android.support.v7.appcompat.R.id.custom);
        ((EditText) custom.getChildAt(0)).setText(link);
        click(dialog, DialogInterface.BUTTON_POSITIVE);
    }

    /**
     * MainFragment's view is the ListView itself, so its adapter holds exactly the listed entries.
     */
    private static List<String> listed(Fragment fragment) {
        ListAdapter list = ((ListView) fragment.getView()).getAdapter();
        List<String> items = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            items.add((String) list.getItem(i));
        }
        return items;
    }

    /**
     * Casts to the root package's MainActivity, so it works only for activities opened from the
     * play, choose or history intents.
     */
    private static MainFragment downloadList(Activity main) {
        return (MainFragment) ((MainActivity) main).getSupportFragmentManager().findFragmentById(R.id.main_fragment);
    }

    /**
     * Gives null when the click started nothing, as the torrent card does without storage
     * permission.
     */
    private static Intent clickCard(Activity activity, int card) {
        activity.findViewById(card).performClick();
        idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Builds whichever class the intent names and passes the intent along, so extras such as
     * "play" reach onCreate with no saved state.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T open(Intent intent) throws Exception {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * Message of the newest InterstitialAd log line; throws when nothing was logged.
     */
    private static String lastAd() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("InterstitialAd");
        return logs.get(logs.size() - 1).msg;
    }

    /**
     * Takes the first attached fragment as the explore page, which pagerHoldsExploreAndDownload
     * checks.
     */
    private static View explorePage(ExplorerActivity activity) {
        return activity.getSupportFragmentManager().getFragments().get(0).getView();
    }

    @Test
    public void disclaimerShowsOnTheFirstLaunchOnly() {
        launch();
        assertEquals("Disclaimer", title(latestDialog()));
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("first", 0).getBoolean("first", false));
        ShadowDialog.reset();
        launch();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void storagePermissionIsAskedForUnlessHeld() {
        String[] asked = shadowOf(launch()).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked[0]);
        grantStorage();
        assertNull(shadowOf(launch()).getLastRequestedPermission());
    }

    @Test
    public void bannerAdLoads() {
        View banner = launch().findViewById(R.id.adView);
        assertTrue(banner.getBackground() instanceof ColorDrawable);
    }

    @Test
    public void playMagnetAddsLinksThatHistoryLists() throws Exception {
        ExplorerActivity activity = launch();
        Intent play = clickCard(activity, R.id.layoutPlayMagnet);
        assertEquals("play", play.getStringExtra("play"));
        assertEquals("shown YOUR_AD_UNIT_ID_1", lastAd());
        // The first instance's dialog stores link 1; that activity stays open.
        open(play);
        enterLink("magnet:?xt=urn:btih:1");
        // The second instance lists link 1 in onResume before its own dialog adds link 2.
        Activity main = open(play);
        enterLink("https://example.org/2.torrent");
        assertEquals(List.of("magnet:?xt=urn:btih:1", "https://example.org/2.torrent"), listed(downloadList(main)));
        // Trimmed to "", this fails the link pattern, so the count stays at 2.
        enterLink(" ");
        assertEquals("Enter a magnet or http(s) link", ShadowToast.getTextOfLatestToast());
        assertEquals(2, listed(downloadList(main)).size());
        Intent history = clickCard(activity, R.id.layoutHistory);
        assertEquals("shown YOUR_AD_UNIT_ID_2", lastAd());
        // History starts MainActivity with no extra, so it only shows the shared stored list.
        assertEquals(listed(downloadList(main)), listed(downloadList(open(history))));
    }

    @Test
    public void playTorrentAddsTheChosenFile() throws Exception {
        ExplorerActivity activity = launch();
        // Without permission the card starts nothing, but it still shows the toast and ad 3.
        assertNull(clickCard(activity, R.id.layoutPlayTorrent));
        assertEquals("Please Give the storage Permission App Seeting", ShadowToast.getTextOfLatestToast());
        assertEquals("shown YOUR_AD_UNIT_ID_3", lastAd());
        grantStorage();
        Activity main = open(clickCard(activity, R.id.layoutPlayTorrent));
        // A cancelled result leaves the list empty.
        chooseFile(main, Activity.RESULT_CANCELED);
        assertTrue(listed(downloadList(main)).isEmpty());
        // A fresh chooser request is started for the second result.
        downloadList(main).torrentFileChooserDialog();
        chooseFile(main, Activity.RESULT_OK);
        assertEquals(List.of("content://downloads/a.torrent"), listed(downloadList(main)));
    }

    /**
     * The request code is masked with 0xffff because a support-library Fragment's
     * startActivityForResult keeps the fragment index in the upper bits, which leaves 2 in the low
     * 16. The fixed content URI is sent back through the activity to the fragment's
     * onActivityResult.
     */
    private static void chooseFile(Activity activity, int resultCode) {
        ShadowActivity.IntentForResult chooser = shadowOf(activity).peekNextStartedActivityForResult();
        assertEquals(2, chooser.requestCode & 0xffff);
        assertEquals("application/x-bittorrent", ((Intent) chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        shadowOf(activity).receiveResult(chooser.intent, resultCode,
                new Intent().setData(Uri.parse("content://downloads/a.torrent")));
        idle();
    }

    @Test
    public void searchOpensTheResultsPage() throws Exception {
        ExplorerActivity activity = launch();
        Activity search = open(clickCard(activity, R.id.layoutSearch));
        assertEquals("shown YOUR_AD_UNIT_ID_4", lastAd());
        search.findViewById(R.id.search).performClick();
        assertEquals("Enter what to search for", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(search).getNextStartedActivity());
        ((EditText) search.findViewById(R.id.query)).setText("ubuntu iso");
        search.findViewById(R.id.search).performClick();
        Intent view = shadowOf(search).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // Uses the default site, with the space encoded as %20.
        assertEquals("https://duckduckgo.com/?q=ubuntu%20iso", view.getDataString());
    }

    @Test
    public void settingsHoldTheSearchSite() throws Exception {
        ExplorerActivity activity = launch();
        shadowOf(activity).clickMenuItem(R.id.settings_menu);
        SettingsActivity settings = open(shadowOf(activity).getNextStartedActivity());
        EditTextPreference site = (EditTextPreference) settings.findPreference("search_site");
        // The preference starts at the screen's default value; setText saves a new prefix, which
        // the next search reads.
        assertEquals("https://duckduckgo.com/?q=", site.getText());
        site.setText("https://example.org/search?q=");
        Activity search = open(clickCard(activity, R.id.layoutSearch));
        ((EditText) search.findViewById(R.id.query)).setText("ubuntu");
        search.findViewById(R.id.search).performClick();
        assertEquals("https://example.org/search?q=ubuntu", shadowOf(search).getNextStartedActivity().getDataString());
    }

    @Test
    public void backAsksBeforeExiting() {
        ExplorerActivity activity = launch();
        activity.onBackPressed();
        AlertDialog exit = latestDialog();
        assertEquals("Exit", title(exit));
        // Back and outside touches cannot dismiss it; the negative button keeps the activity and
        // the positive one finishes it.
        assertFalse(shadowOf(exit).isCancelable());
        click(exit, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        click(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shutdownActionFinishesTheLauncher() throws Exception {
        // Sent to the app's own package so the manifest receiver gets it, which queues an
        // ExplorerActivity start with the shutdown action.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(NotificationReceiver.NOTIFY_ACTION_SHUTDOWN_APP)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName()));
        idle();
        // Read after the broadcast, since the count only rises when open creates the activity.
        int before = NotificationReceiver.count;
        assertTrue(open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).isFinishing());
        assertEquals(before + 1, NotificationReceiver.count);
    }

    @Test
    public void pagerHoldsExploreAndDownload() {
        ExplorerActivity activity = launch();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        assertEquals("Explore", pager.getAdapter().getPageTitle(0));
        assertEquals("Download", pager.getAdapter().getPageTitle(1));
        assertTrue(activity.getSupportFragmentManager().getFragments().get(0) instanceof exploreFragment);
        // mainFragment is static on ExplorerActivity and holds the Download page's fragment.
        assertTrue(ExplorerActivity.mainFragment.isAdded());
    }

    @Test
    public void explorePageMagnetCardAddsToTheDownloadPage() {
        ExplorerActivity activity = launch();
        // On the explore page the card opens the link dialog inside ExplorerActivity itself rather
        // than starting MainActivity.
        explorePage(activity).findViewById(R.id.layoutPlayMagnet).performClick();
        assertEquals("shown YOUR_AD_UNIT_ID_5", lastAd());
        enterLink("magnet:?xt=urn:btih:1");
        // The link lands in the Download page's list in the same activity.
        assertEquals(List.of("magnet:?xt=urn:btih:1"), listed(ExplorerActivity.mainFragment));
    }

    @Test
    public void explorePageTorrentCardAddsToTheDownloadPage() {
        ExplorerActivity activity = launch();
        View page = explorePage(activity);
        page.findViewById(R.id.layoutPlayTorrent).performClick();
        assertEquals("Please Give the storage Permission App Seeting", ShadowToast.getTextOfLatestToast());
        assertEquals("shown YOUR_AD_UNIT_ID_7", lastAd());
        grantStorage();
        // After the grant, the same card starts the chooser from ExplorerActivity, so chooseFile
        // runs on that activity.
        page.findViewById(R.id.layoutPlayTorrent).performClick();
        chooseFile(activity, Activity.RESULT_OK);
        assertEquals(List.of("content://downloads/a.torrent"), listed(ExplorerActivity.mainFragment));
    }

    @Test
    public void explorePageHistoryCardOpensTheList() {
        ExplorerActivity activity = launch();
        explorePage(activity).findViewById(R.id.layoutHistory).performClick();
        Intent history = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), history.getComponent().getClassName());
    }
}
