/*
 * Drives MainActivity under Robolectric the way a user and the launcher would, against the test
 * server and the shared preferences that the screen writes. start() launches through the launcher
 * intent and waits for the ad-rate key to appear in preferences, so tests that read tiles or promo
 * values see a finished sync. The helpers menu, titles and next call idle() before reading, so the
 * UI is read only after pending main-thread work has run. install registers a fake launchable
 * package, which changes what the promo and round-icon clicks open. The tests cover tile taps, the
 * sync menu, the promo reply and dialog, back handling, the share and buy menu items, the round
 * icon, tile pictures, ads and the notification service.
 */
package com.peltenor.english.vocabulary;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.Menu;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.mikepenz.iconics.IconicsDrawable;
import com.peltenor.english.vocabulary.entities.PicVocCat;
import com.peltenor.english.vocabulary.entities.PicVocCatDao;
import com.peltenor.english.vocabulary.helper.AppConfig;
import com.peltenor.english.vocabulary.service.VocabularyNotificationService;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

public class MainScreenTest extends AppTestBase {

    /**
     * Opens the preferences file named after the package in private mode 0. The screen keeps its
     * promo, ad-rate and ad-click values there, and the tests read and seed them.
     */
    private SharedPreferences prefs() {
        return app.getSharedPreferences(app.getPackageName(), 0);
    }

    /** Launches the main screen as the launcher does and waits for its category and promo sync. */
    private ActivityController<MainActivity> start() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, launch).setup();
        // Waits for the ad-rate key, which the promo reply stores (see
        // promoReplyStoresAdRateNeverBelowDefault). Later reads of promo data or tiles therefore
        // run after the sync.
        waitUntil(() -> prefs().contains("adrate_percental"));
        return c;
    }

    private Menu menu(MainActivity a) {
        // idle() runs first so that pending work, such as inflating the toolbar menu, is finished
        // before the menu is read.
        idle();
        return ((Toolbar) a.findViewById(R.id.tool_bar)).getMenu();
    }

    /** The titles of the tiles the grid shows. */
    private static List<String> titles(GridView grid) {
        idle();
        List<String> titles = new ArrayList<>();
        // Reads the laid-out child views, not the adapter, so only rendered tiles are counted and
        // their on-screen titles are the ones compared.
        for (int i = 0; i < grid.getChildCount(); i++) {
            titles.add(((TextView) grid.getChildAt(i).findViewById(R.id.catTitle)).getText().toString());
        }
        return titles;
    }

    /** The data (store page) or the class of the next started activity. */
    private String next() {
        idle();
        Intent i = shadowOf(app).getNextStartedActivity();
        // A store link arrives as a data URI, while an in-app or installed-app launch arrives as
        // an explicit component, so one string covers both cases.
        return i.getData() != null ? i.getData().toString() : i.getComponent().getClassName();
    }

    /** Picasso shows a loaded picture as its PicassoDrawable. */
    private static boolean picasso(ImageView view) {
        // Compares the simple class name, so any other drawable, such as a placeholder resource,
        // yields false.
        return view.getDrawable().getClass().getSimpleName().equals("PicassoDrawable");
    }

    private void install(String pkg) throws Exception {
        // Registers a main activity named pkg plus ".Main" with a launcher intent filter in the
        // shadow package manager, so the app finds a launch intent for pkg. The grammar-app click
        // later expects exactly that class name.
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        pm.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, filter);
    }

    @Test
    public void tileTapOpensItsCategory() {
        GridView grid = start().get().findViewById(R.id.gridView1);
        // Expected catId for each of the first three tiles in grid order: the two leading tiles,
        // then Animals with server id 19.
        long[] ids = {1000, -1, 19};
        for (int i = 0; i < ids.length; i++) {
            // The id argument is just i, while the expected catId differs from it. This checks
            // that the extra comes from the tile's own data and not from the click arguments.
            grid.performItemClick(grid.getChildAt(i), i, i);
            Intent intent = shadowOf(app).getNextStartedActivity();
            assertEquals(ListVocabulariesActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(ids[i], intent.getLongExtra("catId", 0));
            assertEquals(titles(grid).get(i), intent.getStringExtra("catTitle"));
        }
    }

    @Test
    public void syncMenuShowsSpinnerThenNewAndChangedCategories() {
        start();
        PicVocCatDao dao = app.getDaoSession().getPicVocCatDao();
        // Deletes Jobs (21) and renames Food (20) in the local database, so the next launch shows
        // this stale state until a manual sync restores both.
        dao.deleteByKey(21L);
        PicVocCat food = dao.load(20L);
        food.setTitle("Fud");
        dao.update(food);
        MainActivity a = start().get(); // synced a moment ago: no new sync
        GridView grid = a.findViewById(R.id.gridView1);
        assertEquals(Arrays.asList("Favorites Vocabularies", "New Vocabularies", "Animals", "Fud"), titles(grid));

        assertTrue(menu(a).performIdentifierAction(R.id.sync, 0));
        // The sync action shows a ProgressDialog that must already be showing before the titles
        // change.
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // Five tiles means Jobs is back. The restored "Food" title shows that changed rows are
        // updated, not only missing rows inserted.
        waitUntil(() -> titles(grid).size() == 5);
        assertEquals(Arrays.asList("Favorites Vocabularies", "New Vocabularies", "Animals", "Food", "Jobs"), titles(grid));
        assertFalse(progress.isShowing());
    }

    @Test
    public void promoReplyStoresAdRateNeverBelowDefault() {
        start();
        assertTrue(prefs().getString("promote", "").contains("\"English Listening\""));
        assertEquals(30, prefs().getInt("adrate_percental", 0)); // the server's 20 is below 30
        // Lowering the static default below the server's 20 makes the stored value follow the
        // server. The finally block restores 30 because the static field outlives this test.
        AppConfig.adratePercental = 10;
        try {
            // The key is removed because start() waits for it to reappear, which marks the end of
            // the second promo reply.
            prefs().edit().remove("adrate_percental").commit();
            start();
            assertEquals(20, prefs().getInt("adrate_percental", 0));
        } finally {
            AppConfig.adratePercental = 30;
        }
    }

    @Test
    public void promoDialogShowsTwoAppsThatOpenTheAppOrItsStorePage() throws Exception {
        MainActivity a = start().get();
        // Only the grammar package is installed, so its row launches that app while the listening
        // row falls back to its store page.
        install("com.example.grammar.plus");
        a.popup();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("English Grammar", ((TextView) d.findViewById(R.id.text)).getText().toString());
        assertEquals("English Listening", ((TextView) d.findViewById(R.id.textlsn)).getText().toString());
        for (int id : new int[] {R.id.image, R.id.imagelsn}) {
            LayerDrawable picture = (LayerDrawable) ((ImageView) d.findViewById(id)).getDrawable();
            // Drawing the layer onto a 64×64 canvas triggers the load of its second drawable. The
            // wait then expects a bitmap 16 px wide, the width of the test image.
            picture.draw(new Canvas(Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888)));
            waitUntil(() -> ((BitmapDrawable) picture.getDrawable(1)).getBitmap() != null);
            assertEquals(16, ((BitmapDrawable) picture.getDrawable(1)).getBitmap().getWidth());
        }
        d.findViewById(R.id.englishgrammar).performClick();
        assertEquals("com.example.grammar.plus.Main", next());
        d.findViewById(R.id.englishlistening).performClick();
        assertEquals("market://details?id=com.example.listening", next());
        // OK opens the store page of com.example.grammar, a different package id from the
        // installed com.example.grammar.plus, and closes the dialog.
        d.findViewById(R.id.dialogButtonOK).performClick();
        assertEquals("market://details?id=com.example.grammar", next());
        assertFalse(d.isShowing());

        // With an empty promo array, popup has nothing to show: no new dialog replaces d, and the
        // activity finishes instead.
        prefs().edit().putString("promote", "[]").commit();
        a.popup(); // no promo data: back just closes the app
        assertSame(d, ShadowDialog.getLatestDialog());
        assertTrue(a.isFinishing());
    }

    @Test
    public void backShowsPromoOrAsksToRateThenCloses() {
        start();
        boolean promo = false, rate = false;
        // The dialog that back shows is random, so up to 40 fresh activities are tried. The loop
        // stops as soon as both the rate prompt and the promo dialog have appeared.
        for (int i = 0; i < 40 && !(promo && rate); i++) {
            MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
            a.onBackPressed();
            Dialog d = ShadowDialog.getLatestDialog();
            // The rate prompt is a plain AlertDialog; any other dialog is treated as the promo
            // layout with a cancel button.
            if (d instanceof AlertDialog) {
                assertEquals("Do you like this app? Please rate it!", shadowOf((AlertDialog) d).getMessage());
                ((AlertDialog) d).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
                assertEquals("market://details?id=" + app.getPackageName(), next());
                rate = true;
            } else {
                d.findViewById(R.id.dialogButtonCancel).performClick();
                promo = true;
            }
            // On either path, rating or cancelling, the dialog must close and the activity must be
            // finishing.
            idle();
            assertFalse(d.isShowing());
            assertTrue(a.isFinishing());
        }
        assertTrue(promo && rate);
    }

    @Test
    public void shareAndBuyProMenuItems() {
        // Built without start(), so no sync wait; these two menu items do not depend on server
        // data.
        Menu menu = menu(Robolectric.buildActivity(MainActivity.class).setup().get());
        assertTrue(menu.performIdentifierAction(R.id.share, 0));
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)
                .endsWith("https://play.google.com/store/apps/details?id=" + app.getPackageName()));
        assertTrue(menu.performIdentifierAction(R.id.buyPro, 0));
        assertEquals("market://details?id=com.trungstormsix.photodicpropro", next());
    }

    @Test
    public void roundIconOpensWhatItShows() throws Exception {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        ImageView icon = c.get().findViewById(R.id.rateUs);
        Map<Object, String> opened = new HashMap<>();
        // The icon is picked again on each resume, so up to 60 pause/resume cycles collect, keyed
        // by FontAwesome icon, the store link each of the three icons opens.
        for (int i = 0; i < 60 && opened.size() < 3; i++) {
            c.pause().resume();
            icon.performClick();
            opened.put(((IconicsDrawable) icon.getDrawable()).getIcon(), next());
        }
        assertEquals("market://details?id=com.ocoder.englishvideo", opened.get(FontAwesome.Icon.faw_video));
        assertEquals("market://details?id=" + app.getPackageName(), opened.get(FontAwesome.Icon.faw_star));
        assertEquals("market://developer?id=oCoder+App", opened.get(FontAwesome.Icon.faw_android));

        install("com.ocoder.englishvideo");
        // With rand_other_app set to 1 and the video package installed, the click launches that
        // package's playlist activity with cat_id 8 instead of a store page.
        c.get().rand_other_app = 1;
        icon.performClick();
        Intent video = shadowOf(app).getNextStartedActivity();
        assertEquals("com.ocoder.englishvideo.ActivityListPlaylist", video.getComponent().getClassName());
        assertEquals(8L, video.getLongExtra("cat_id", 0));
    }

    @Test
    public void tilePicturesAreDownloadedAndShown() {
        GridView grid = start().get().findViewById(R.id.gridView1);
        File cats = new File(app.getFilesDir(), "images/cats");
        String[] names = {"animals", "food"}; // food's "new/" is dropped
        for (int i = 0; i < 2; i++) {
            // Children 2 and 3 are Animals and Food, after the two leading tiles. Each picture
            // must be saved under files/images/cats by name and then shown through Picasso.
            ImageView picture = grid.getChildAt(2 + i).findViewById(R.id.catImg);
            File file = new File(cats, names[i] + ".png");
            waitUntil(() -> file.length() > 0 && picasso(picture));
            assertTrue(file.length() > 0);
            assertTrue(picasso(picture));
        }
        // Jobs, the fifth tile, keeps the launcher mipmap as its picture.
        ImageView jobs = grid.getChildAt(4).findViewById(R.id.catImg);
        assertEquals(R.mipmap.ic_launcher, shadowOf(jobs.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void adsLoadNothingAndBannersDoNotPileUp() {
        assertFalse(AppConfig.isPro);
        // Seeds a last ad click at 1 ms, far in the past, and a 99 percent rate. After setup the
        // stored time lies ahead of now, which shows an interstitial was requested.
        prefs().edit().putLong("lastclickad", 1L).putInt("adrate_percental", 99).commit();
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(prefs().getLong("lastclickad", 0) > System.currentTimeMillis()); // interstitial asked for
        LinearLayout banner = c.get().findViewById(R.id.adView);
        // Two pause/resume cycles must still leave a single banner child, so resuming does not
        // stack another ad view each time.
        c.pause().resume().pause().resume();
        assertEquals(1, banner.getChildCount());
    }

    @Test
    public void notificationServiceStartsOnce() {
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(VocabularyNotificationService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        // Once the service counts as running, a second launch must start no service.
        markServiceRunning();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(shadowOf(app).getNextStartedService());
    }
}
