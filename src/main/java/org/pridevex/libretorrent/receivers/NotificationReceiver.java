/*
 * Turns the shutdown broadcast into an activity start of ExplorerActivity that carries the same
 * action string, so that activity handles it; any other action is ignored.
 */
package org.pridevex.libretorrent.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.pridevex.libretorrent.custom.ExplorerActivity;

/** Brings up ExplorerActivity with the notification's shutdown action; it finishes and counts it. */
public class NotificationReceiver extends BroadcastReceiver {
    public static final String NOTIFY_ACTION_SHUTDOWN_APP =
            "org.pridevex.libretorrent.receivers.NotificationReceiver.NOTIFY_ACTION_SHUTDOWN_APP";
    /**
     * Static and never written in this class; AppTest expects it to grow by one after
     * ExplorerActivity handles the action.
     */
    public static int count;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (NOTIFY_ACTION_SHUTDOWN_APP.equals(intent.getAction())) {
            // NEW_TASK is needed because a receiver's context is not an activity; CLEAR_TOP drops
            // activities that sit above an existing ExplorerActivity.
            context.startActivity(new Intent(context, ExplorerActivity.class).setAction(NOTIFY_ACTION_SHUTDOWN_APP)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
        }
    }
}
