/*
 * Acts as the application object. On start it records a static instance, opens the "picdic"
 * database through greenDAO into one shared DaoSession, makes sure the meaning table exists, and
 * starts analytics and ads. Activities reach it by casting getApplication() or through
 * getInstance(). loadImageToView shows vocabulary pictures from a local images folder; when a file
 * is absent or decodes to nothing, it downloads the file to that folder and shows it once the
 * download finishes.
 */
package com.peltenor.english.vocabulary;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import androidx.multidex.MultiDexApplication;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.peltenor.english.vocabulary.entities.DaoMaster;
import com.peltenor.english.vocabulary.entities.DaoSession;
import com.peltenor.english.vocabulary.entities.PicVocMeanDao;
import com.peltenor.english.vocabulary.helper.DatabaseOpenHelper;
import com.peltenor.english.vocabulary.helper.TrungstormsixHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.greenrobot.greendao.database.Database;

public class MyApp extends MultiDexApplication {
    private static MyApp mInstance;
    private DaoSession daoSession;
    public static final boolean ENCRYPTED = false;
    private static final String DATABASE_NAME = "picdic";
    private static GoogleAnalytics analytics;
    /**
     * Static, so it reflects whichever caller last reported a resume or pause, not any particular
     * activity.
     */
    private static boolean activityVisible;

    public static GoogleAnalytics analytics() {
        return analytics;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        analytics = GoogleAnalytics.getInstance(this);
        DatabaseOpenHelper helper = new DatabaseOpenHelper(this, DATABASE_NAME);
        Database db = helper.getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        daoSession = daoMaster.newSession();

        // The second argument tells greenDAO to create the table only if it does not exist, so
        // running this on every start leaves existing rows intact.
        PicVocMeanDao.createTable(db, true);

        MobileAds.initialize(this);
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    public static MyApp getInstance() {
        return mInstance;
    }

    public static boolean isActivityVisible() {
        return activityVisible;
    }

    public static void activityResumed() {
        activityVisible = true;
    }

    public static void activityPaused() {
        activityVisible = false;
    }

    /**
     * Same as the four-argument form with isOpenFull true, so tapping the picture opens it full
     * screen.
     */
    public void loadImageToView(ImageView imgView, String image, boolean isAdded) {
        loadImageToView(imgView, image, isAdded, true);
    }

    public void loadImageToView(final ImageView imgView, final String image, final boolean isAdded,
            boolean isOpenFull) {
        String rootPath = TrungstormsixHelper.getFileDir(this);

        String theDir = rootPath + "/images/";
        File dir = new File(theDir);
        // Created on demand so that both the cache lookup and the download target have a
        // directory.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The cached file name drops any "new/" segment, so an image named new/cat.png is stored
        // as images/cat.png, while the download below still requests the full name.
        final String path = theDir + image.replace("new/", "");
        final File file = new File(path);

        Bitmap bmp = null;
        // The loading icon stays until a decode or the download replaces it; on an IOException
        // nothing replaces it.
        imgView.setImageDrawable(getResources().getDrawable(R.drawable.ic_loading));
        if (file.exists()) {
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPurgeable = true;
                FileInputStream in = new FileInputStream(file);
                try {
                    bmp = BitmapFactory.decodeStream(in, null, options);
                } finally {
                    in.close();
                }

                // A file that decodes to null is deleted, which makes the existence check below
                // true and starts a fresh download in this same call.
                if (bmp == null) {
                    file.delete();
                } else {
                    imgView.setImageBitmap(bmp);
                    if (isOpenFull) {
                        imgView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(MyApp.this, ImageFullActivity.class);
                                // Needed because the activity is started from the application
                                // context, which has no task of its own.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.putExtra("path", path);
                                startActivity(intent);
                            }
                        });
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (OutOfMemoryError e) {
                // An out-of-memory decode also discards the cached file, so the check below
                // downloads it again.
                file.delete();
            }
        }

        // Downloads only when nothing was decoded and no file remains, meaning the image was never
        // cached or its cache was just deleted.
        if (bmp == null && !file.exists()) {
            Ion.with(this)
                    .load("http://api.images.example/image/picvoc/" + image)
                    .write(new File(path))
                    .setCallback(new FutureCallback<File>() {
                        @Override
                        public void onCompleted(Exception e, File file) {
                            // Existence is checked at the target path rather than by trusting the
                            // callback's arguments, so a failed download ends in the no-wifi icon.
                            file = new File(path);
                            // When isAdded is false, the result is only written to disk and the
                            // view is left alone.
                            if (isAdded) {
                                if (file.exists()) {
                                    Bitmap bitmap = BitmapFactory.decodeFile(path);
                                    imgView.setImageBitmap(bitmap);
                                    if (isOpenFull) {
                                        imgView.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                Intent intent = new Intent(MyApp.this, ImageFullActivity.class);
                                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                intent.putExtra("path", path);
                                                startActivity(intent);
                                            }
                                        });
                                    }
                                } else {
                                    imgView.setImageDrawable(getResources().getDrawable(R.drawable.ic_no_wifi));
                                }
                            }
                        }
                    });
        }
    }
}
