/*
 * Started service that schedules a repeating timer task, first run after 20 seconds and then every
 * 1,200,000 ms (20 minutes). It returns START_STICKY so the system restarts it after killing it.
 * It also offers long-valued get and set helpers over the app's private preferences file, which is
 * named after the package.
 */
package com.peltenor.english.vocabulary.service;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

import androidx.annotation.Nullable;

import java.util.Timer;
import java.util.TimerTask;

public class DownloadListeningService extends Service {
    NotificationManager mNotificationManager;
    boolean isNoted = false;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
            }
        }, 20000, 1200000);
        // START_STICKY asks the system to recreate the service after it is killed for memory.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mNotificationManager != null) {
            mNotificationManager.cancel(1);
        }
    }

    public void setLongPref(String key, Long value) {
        SharedPreferences sp = getSharedPreferences(this.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor ed;
        ed = sp.edit();
        ed.putLong(key, value);
        // `commit` writes synchronously on the calling thread and returns whether the write
        // succeeded.
        ed.commit();
    }

    public Long getLongPref(String key) {
        SharedPreferences sp = getSharedPreferences(this.getPackageName(), Context.MODE_PRIVATE);
        // A key that was never stored reads as 0.
        return sp.getLong(key, 0);
    }
}
