/*
 * Background service that keeps the local word database in step with a server and posts timed
 * study reminders. `onStartCommand` opens the LessonDataSource and starts one Timer. On each tick
 * the timer calls `syncLessons`, then, while no activity is visible, calls `openNotification` once
 * in each of hours 7, 11 and 20. `syncLessons` posts the newest stored update stamp, writes each
 * returned category and word through the data source, fetches images for words with status 1, and
 * retunes `delay_min`. `openNotification` picks a random word from the saved category and links
 * the reminder to VocDetailActivity.
 */
package com.peltenor.english.vocabulary.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.peltenor.english.vocabulary.MyApp;
import com.peltenor.english.vocabulary.R;
import com.peltenor.english.vocabulary.VocDetailActivity;
import com.peltenor.english.vocabulary.adapter.LessonDataSource;
import com.peltenor.english.vocabulary.helper.CommonHelper;
import com.peltenor.english.vocabulary.helper.TrungstormsixHelper;
import com.peltenor.english.vocabulary.model.Voc;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VocabularyNotificationService extends Service {
    //define datasource.................................................................................
    public static LessonDataSource datasource;
    //show notification.................................................................................
    NotificationManager mNotificationManager;
    //download lesson...................................................................................
    String maxDate;
    //List of lessons...................................................................................
    ArrayList<Voc> vocs;
    /**
     * Set true once a reminder is posted and cleared on any tick outside hours 7, 11 and 20, so
     * each of those hours gets at most one reminder while the service stays alive.
     */
    boolean isNoted = false;
    /**
     * Minutes between timer ticks, starting at 5. After each sync it drops by 1 when rows arrived,
     * or rises by 2 while below 50 when none did, with a floor of 3. For example, 5 becomes 4 with
     * rows or 7 without, 3 becomes 3 because 2 is floored, and 49 becomes 51, which then stays.
     */
    int delay_min = 5;
    CommonHelper myhelper;
    Timer timer;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Open failures are swallowed, so later calls use whatever the static `datasource` then
        // holds.
        try {
            datasource = new LessonDataSource(this);
            datasource.createDatabase();
            datasource.open();
        } catch (Exception ignore) {
        }

        // One timer per service: a new start replaces it, and destroy ends it.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        // TimerTask runs on the Timer's own background thread, first one second after start.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Sync runs on every tick; the visibility check below only gates the reminder.
                syncLessons();
                if (MyApp.isActivityVisible()) {
                    return;
                }
                // HOUR_OF_DAY is 0 to 23 in the device's default time zone.
                int currentHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
                // notify once in each of the morning, lunch and evening hours
                if (currentHour == 7 || currentHour == 11
                        || currentHour == 20) {
                    if (!isNoted) {
                        openNotification();
                    }
                } else {
                    isNoted = false;
                }

            }
        }, 1000, delay_min * 60000);

        return START_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
        if (mNotificationManager != null) {
            mNotificationManager.cancel(1);
        }
    }


    /**
     * Opens a fresh data source, loads every word of the saved category, and posts a reminder for
     * one of them chosen at random, or starts a sync when the category holds no words.
     */
    public void openNotification() {
        myhelper = new CommonHelper(this);
        try {
            datasource = new LessonDataSource(this);
            datasource.createDatabase();
            datasource.open();
        } catch (Exception ignore) {
        }

        long catId = getLongPref("catId");
        // 0 is what `getLongPref` returns for a missing key, so an unset category falls back to
        // 19.
        if(catId == 0){
            catId = 19L;
        }

        vocs = datasource.getAllVocsByCat(catId);

        Random rand = new Random();
        if(vocs.size() > 0){
            // `nextInt(size)` gives 0 to size-1; with 12 words, idx is 0 to 11, and it is passed
            // as the position extra alongside cat_id.
            int idx = rand.nextInt(vocs.size());
            Voc voc = vocs.get(idx);
            NotificationCompat.Builder mBuilder;
            // Channel id "1" is passed to the builder as is.
            mBuilder = new NotificationCompat.Builder(this, "1");
            mBuilder.setTicker("Time to learn - " + voc.getEn() + "!!!");
            mBuilder.setContentTitle("Remember '" + voc.getEn() + "' mean?");
            mBuilder.setContentText("Click here to learn!");
            Intent resultIntent = new Intent(this, VocDetailActivity.class);
            resultIntent.putExtra("position", idx);
            resultIntent.putExtra("cat_id", catId);
            resultIntent.putExtra("notification", true);
            resultIntent.putExtra("word", voc.getEn());
            resultIntent.putExtra("id", String.valueOf(voc.getId()));
            // TaskStackBuilder adds the parent activities declared for VocDetailActivity, so Back
            // from the opened screen goes to them instead of leaving the app.
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
            stackBuilder.addParentStack(VocDetailActivity.class);
            stackBuilder.addNextIntent(resultIntent);
            PendingIntent resultPendingIntent =
                    stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
            mBuilder.setContentIntent(resultPendingIntent);
            mBuilder.setAutoCancel(true);
            mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                mBuilder.setSmallIcon(R.mipmap.ic_launcher);
            } else {
                mBuilder.setSmallIcon(R.drawable.ic_notification);
                mBuilder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
                mBuilder.setColor(895658);
            }
            // The fixed id 1 makes a new reminder replace the previous one, and `onDestroy`
            // cancels it by the same id.
            mNotificationManager.notify(1, mBuilder.build());
            isNoted = true;
        }else{
            //no words stored yet, fetch them from the server.
            syncLessons();
        }
    }

    //download lesson.......................................................................................
    private void syncLessons() {
        // Without a connection it returns before any request, and `delay_min` stays unchanged.
        if (!TrungstormsixHelper.isInternetConnected(this)) {
            return;
        }
        Log.v("word", "download");
        // The newest stored update stamp is sent as the "updated" body parameter.
        String maxDate = datasource.getMaxDate();
        // Ion sends the request asynchronously; the callback runs later, after `syncLessons` has
        // returned.
        Ion.with(this)
                .load("http://content-host.example/apipicvoc")
                .setBodyParameter("type", "getLatestVocs")
                .setBodyParameter("updated", maxDate)
                .asString()
                .setCallback(new FutureCallback<String>() {
                    @Override
                    public void onCompleted(Exception e, String result) {
                        // A parse error or a missing key ends the loop at that row; rows written
                        // before it stay written, and `delay_min` is left unchanged.
                        try {
                            JSONArray myLessonArray = new JSONArray(result);
                            int i;
                            int size = myLessonArray.length();
                            // `i` is declared outside the loop, so afterwards it equals the number
                            // of rows processed, which drives the interval tuning.
                            for (i = 0; i < size; i++) {
                                JSONObject lesson = myLessonArray.getJSONObject(i);

                                int id = lesson.getInt("voc_id");
                                String img = lesson.getString("image");
                                String en = lesson.getString("en_us");
                                String mean = lesson.getString("en_us_mean");
                                String ex = lesson.getString("en_us_ex");
                                String sound = lesson.getString("en_us_audio");
                                String type = lesson.getString("en_us_type");
                                String pr = lesson.getString("en_us_pr");
                                String updated = lesson.getString("updated");
                                int cat_id = lesson.getInt("cat_id");
                                int state = lesson.getInt("status");
                                int cat_parent = lesson.getInt("parent_id");
                                String cat_title = lesson.getString("title");
                                String cat_description = lesson.getString("description");
                                // Each row carries both category and word fields, so a category
                                // shared by many rows is written once per row.
                                datasource.updateCat(cat_id, cat_title, cat_description, cat_parent);
                                datasource.updateVoc(id, img, en, mean, ex, state, updated, sound, type, pr, cat_id);
                                // Only rows with status 1 have their image fetched.
                                if (state == 1) {
                                    _getImage(img);
                                }
                            }
                            //auto sync time lesson.............................................
                            if (i > 0) {
                                delay_min--;
                            } else {
                                if (delay_min < 50) {
                                    delay_min += 2;
                                }
                            }
                            delay_min = Math.max(delay_min, 3);
                            Log.v("sync", "Sync: " + i);
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        } catch (Exception ignore) {
                        }
                    }
                });
    }

    /**
     * Caches a word image under the app's images folder, removing "new/" from the name. For
     * example, "new/cat/dog.jpg" maps to ".../images/cat/dog.jpg". It downloads asynchronously
     * with Ion only when that file does not exist yet.
     */
    private void _getImage(String img) {
        //create directory to show image as res.................................................
        String dir = TrungstormsixHelper.getFileDir(this) + "/images/";
        File folder = new File(dir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        String filePath = dir + img.replace("new/", "");
        // Rejects names whose canonical path resolves outside the images folder, for example one
        // containing "../".
        if (!isInsideFolder(folder, new File(filePath))) {
            return;
        }
        if (!(new File(filePath).exists())) {
            Ion.with(this).load("http://api.content-host.example/image/picvoc/" + img)
                    .write(new File(filePath));
        }
    }

    /**
     * Appending the separator keeps a sibling such as ".../images2/x" from passing as inside
     * ".../images". An IOException while resolving a path counts as outside.
     */
    private static boolean isInsideFolder(File folder, File file) {
        try {
            String base = folder.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    public Long getLongPref(String key) {
        SharedPreferences sp = getSharedPreferences(this.getPackageName(), Context.MODE_PRIVATE);
        return sp.getLong(key, 0);
    }
}
