/*
 * Wraps one Context so screens and services share small operations: typed reads and writes of one
 * private preferences file, ad and interstitial decisions built on AppConfig and a stored time, a
 * network check, opening other apps or their store page, a rate-then-exit dialog and toasts. Two
 * static methods need no instance: compareString scores spoken text against expected text by edit
 * distance, and syncLike posts a like with Ion and stores the server's answer through
 * LessonDataSource. Every preference write uses commit, so the value is stored before the setter
 * returns.
 */
package com.peltenor.english.vocabulary.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.widget.Toast;

import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.Response;
import com.peltenor.english.vocabulary.adapter.LessonDataSource;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Preferences, network state, store links and the speech score, shared by the screens and the
 * services. Preferences live in the file named after the package, as the services read them.
 */
public class TrungstormsixHelper {
    /**
     * Used for preferences, system services, package lookups and starting activities; rateUsFinish
     * needs it to be an Activity.
     */
    private Context mContext;

    public TrungstormsixHelper(Context context) {
        mContext = context;
    }

    /**
     * Looked up on each call; Android returns the same SharedPreferences instance for the same
     * name within a process, so all calls see one shared state.
     */
    private SharedPreferences prefs() {
        return mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE);
    }

    public int getIntPref(String key) {
        // A missing key reads as 0.
        return getIntPref(key, 0);
    }

    public int getIntPref(String key, int defaultValue) {
        return prefs().getInt(key, defaultValue);
    }

    public void setIntPref(String key, int value) {
        // commit writes on the calling thread before it returns, and its success flag is not used.
        prefs().edit().putInt(key, value).commit();
    }

    public Long getLongPref(String key) {
        // A missing key reads as 0, which isShowPopup treats as a pause long past.
        return prefs().getLong(key, 0);
    }

    /**
     * The value is unboxed, so passing null throws NullPointerException.
     */
    public void setLongPref(String key, Long value) {
        prefs().edit().putLong(key, value).commit();
    }

    public boolean getBoolPref(String key, boolean defaultValue) {
        return prefs().getBoolean(key, defaultValue);
    }

    public void setBoolPref(String key, boolean value) {
        prefs().edit().putBoolean(key, value).commit();
    }

    /**
     * @return the stored text, or null when none is stored.
     */
    public String getprefString(String key) {
        return prefs().getString(key, null);
    }

    public void setPrefString(String key, String value) {
        prefs().edit().putString(key, value).commit();
    }

    public boolean isShowAd() {
        // With AppConfig.isPro at its false default, this returns true.
        return !AppConfig.isPro;
    }

    /**
     * An interstitial may show only when ads show and the pause set in "lastclickad" has passed.
     */
    public boolean isShowPopup() {
        // lastclickad holds an epoch time in milliseconds. For example, storing now + 60000 blocks
        // popups for one minute, while an unset key reads as 0 and allows them at once.
        return isShowAd() && getLongPref("lastclickad") < System.currentTimeMillis();
    }

    public boolean isInternetConnected() {
        return isInternetConnected(mContext);
    }

    public static boolean isInternetConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, which counts as not
        // connected.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public boolean isAppInstalled(String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed, and
            // that becomes false.
            mContext.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Opens the app when it is installed, else its store page.
     */
    public void gotoApp(String packageName) {
        // Null both when the package is absent and when it has no launcher entry; both cases go to
        // the store page.
        Intent launch = mContext.getPackageManager().getLaunchIntentForPackage(packageName);
        if (launch != null) {
            mContext.startActivity(launch);
        } else {
            rateUs(packageName);
        }
    }

    /**
     * Opens the store page: the store app first, else the web page.
     */
    public void rateUs(String packageName) {
        try {
            // The market: scheme needs a store app. Without one, startActivity throws
            // ActivityNotFoundException and the web page is opened instead.
            mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    /**
     * Asks to rate the app, then finishes the activity whatever the answer.
     */
    public void rateUsFinish(final String packageName) {
        // Throws ClassCastException when the helper was built from a context that is not an
        // Activity, such as a service.
        final Activity activity = (Activity) mContext;
        // The dialog is cancelable by default, so Back closes it without calling either listener
        // and the activity stays open.
        new AlertDialog.Builder(activity)
                .setMessage("Do you like this app? Please rate it!")
                .setPositiveButton("Rate", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        rateUs(packageName);
                        activity.finish();
                    }
                })
                .setNegativeButton("Exit", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                })
                .show();
    }

    public void toast(String text) {
        Toast.makeText(mContext, text, Toast.LENGTH_LONG).show();
    }

    public static String getFileDir(Context context) {
        return context.getFilesDir().getAbsolutePath();
    }

    /**
     * How close the spoken text is to the expected one: 100 for the same text (case ignored),
     * falling with the edit distance, 0 when nothing matches.
     */
    public static float compareString(String expected, String spoken) {
        // Both arguments must be non-null. Trimming and lower-casing first make "Cat " and "cat"
        // score 100.
        String a = expected.trim().toLowerCase();
        String b = spoken.trim().toLowerCase();
        int longest = Math.max(a.length(), b.length());
        // Both texts empty after trimming count as a perfect match, which also avoids dividing by
        // zero below.
        if (longest == 0) {
            return 100;
        }
        // One row of the Levenshtein table: row[j] is the number of edits that turn the first i
        // characters of a into the first j of b. For i = 0 it starts as 0, 1, …, len(b).
        int[] row = new int[b.length() + 1];
        for (int j = 0; j <= b.length(); j++) {
            row[j] = j;
        }
        for (int i = 1; i <= a.length(); i++) {
            // diagonal keeps the previous row's row[j-1] before it is overwritten; it is the
            // substitution cell.
            int diagonal = row[0];
            row[0] = i;
            for (int j = 1; j <= b.length(); j++) {
                int above = row[j];
                int cost = a.charAt(i - 1) == b.charAt(j - 1) ? 0 : 1;
                // Takes the cheapest of deletion (row[j] + 1 from above), insertion (row[j-1] + 1)
                // and match or substitution (diagonal + cost).
                row[j] = Math.min(Math.min(row[j] + 1, row[j - 1] + 1), diagonal + cost);
                diagonal = above;
            }
        }
        // row[b.length()] is the full edit distance, at most longest, so the score lies in 0..100.
        // For example, "cat" against "cut" has distance 1 and gives 100 * (3 - 1) / 3 ≈ 66.7, and
        // "hello" against "" gives 0.
        return 100f * (longest - row[b.length()]) / longest;
    }

    /**
     * Sends a like to the server; a 200 reply with "liked" marks the word as synced.
     */
    public static void syncLike(Activity activity, final long id, int like, final LessonDataSource datasource) {
        // The id and like are posted as form body parameters, and the method returns before any
        // reply arrives.
        Ion.with(activity).load("http://vocabserver.example/apipicvoc")
                .setBodyParameter("type", "_like")
                .setBodyParameter("id", String.valueOf(id))
                .setBodyParameter("like", Integer.toString(like))
                .asString()
                .withResponse()
                .setCallback(new FutureCallback<Response<String>>() {
                    @Override
                    public void onCompleted(Exception e, Response<String> result) {
                        // Ion passes a null result when the request fails. That case and any
                        // status other than 200 leave the word unsynced, and nothing is retried
                        // here.
                        if (result != null && result.getHeaders().code() == 200) {
                            try {
                                // The stored value is the server's liked field, not the like that
                                // was sent. A body that is not JSON or lacks liked throws
                                // JSONException, which is only printed.
                                datasource.updateSync(id, new JSONObject(result.getResult()).getInt("liked"));
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }
                        }
                    }
                });
    }
}
