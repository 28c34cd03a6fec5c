/*
 * Handles alarm broadcasts. An ID equal to RESTART relaunches GameWindow directly, and any other
 * positive ID with a MESSAGE extra posts a notification under that ID that opens GameWindow when
 * tapped.
 */
package com.hb.db;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.hb.log.LogOut;
import com.hb.utility.Notify;

public class AlarmReceiver extends BroadcastReceiver {

    private static final String TAG = AlarmReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        LogOut.debug(TAG, "onReceive() start");
        if (context != null && intent != null) {
            String message = intent.getStringExtra("MESSAGE");
            // A missing ID reads as -1, which fails the id > 0 check below, so nothing is posted.
            int id = intent.getIntExtra("ID", -1);
            if (id == HBDefine.SignalID.RESTART) {
                // 处理此特定信号，应用重启
                Intent i = new Intent(context, GameWindow.class);
                // A receiver's context is not an activity, so starting an activity from it needs a
                // new task.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            }
            else {
                // Any other broadcast without a message or with a non-positive ID is dropped,
                // leaving only the log lines.
                if (message != null && id > 0) {
                    Intent i = new Intent(context, GameWindow.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    boolean ret = Notify.notify(context, id, R.drawable.notify, R.drawable.notify, context.getString(R.string.app_name), context.getString(R.string.app_name), message, i);
                    if (!ret) {
                        LogOut.error(TAG, "notify failed!");
                    }
                }
            }
        } else {
            LogOut.error(TAG, "context or intent is null!");
        }
        LogOut.debug(TAG, "onReceive() end");
    }

}
