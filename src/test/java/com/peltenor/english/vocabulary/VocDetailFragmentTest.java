/*
 * Tests one word card, a VocDetailFragment page inside the Animals list (category 19), after
 * syncing words before each test. open pages forward with the next button and returns the attached
 * fragment whose word matches the id. word reloads the entity from the database, bypassing the DAO
 * session cache. The other helpers read views, count lit stars, cut the network, click words
 * inside spanned text and drive the dictionary dialog. The tests cover card contents, picture
 * download and reuse, likes, notes, speech scoring, saved meanings, audio and the learn screen.
 */
package com.peltenor.english.vocabulary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.speech.RecognizerIntent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.mikepenz.iconics.IconicsDrawable;
import com.peltenor.english.vocabulary.entities.PicVocMean;
import com.peltenor.english.vocabulary.entities.PicVocMeanDao;
import com.peltenor.english.vocabulary.entities.PicVocVoc;
import com.peltenor.english.vocabulary.helper.TrungstormsixHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

public class VocDetailFragmentTest extends AppTestBase {
    /**
     * Set by open; tests read started activities and results from this hosting list screen.
     */
    ListVocabulariesActivity activity;

    @Before
    public void sync() {
        // Every test needs the synced words of category 19 before a card can be opened.
        syncWords();
    }

    private VocDetailFragment open(long id) {
        activity = openCategory(19, "Animals").get();
        // Taps next id-1 times, so this works only when word ids in category 19 follow the paging
        // order starting at 1.
        for (int i = 1; i < id; i++) {
            activity.findViewById(R.id.next).performClick();
            idle();
        }
        // Several VocDetailFragment pages can be attached at once, so the one whose vocabulary id
        // matches is picked.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof VocDetailFragment && ((VocDetailFragment) f).vocabulary.getId() == id) {
                return (VocDetailFragment) f;
            }
        }
        throw new AssertionError("no page " + id);
    }

    private static <T extends View> T v(Fragment f, int id) {
        return f.getView().findViewById(id);
    }

    private static String text(Fragment f, int id) {
        return ((TextView) v(f, id)).getText().toString();
    }

    private PicVocVoc word(long id) {
        // Clearing the session cache makes load read the current row, not an entity cached before
        // the fragment wrote its change.
        app.getDaoSession().clear();
        return app.getDaoSession().getPicVocVocDao().load(id);
    }

    private static int stars(Fragment f) {
        int n = 0;
        for (int id : new int[]{R.id.imgStart1, R.id.imgStart2, R.id.imgStart3, R.id.imgStart4, R.id.imgStart5}) {
            // A star counts as lit when its drawable was created from ic_favorate_on.
            if (shadowOf(((ImageView) v(f, id)).getDrawable()).getCreatedFromResId() == R.drawable.ic_favorate_on) {
                n++;
            }
        }
        return n;
    }

    private void offline() {
        // Setting no active network makes the app's connectivity checks report offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    private static void clickWord(TextView tv, String word) {
        Spanned s = (Spanned) tv.getText();
        // Uses the first occurrence of word and the clickable span under its first character.
        int at = s.toString().indexOf(word);
        s.getSpans(at, at + 1, ClickableSpan.class)[0].onClick(tv);
        idle();
    }

    /** The shown dictionary dialog, after checking its word. */
    private static Dialog dialog(String word) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        EditText mean = (EditText) find(d.getWindow().getDecorView(), EditText.class);
        // The dialog's first child beside the EditText holds the looked-up word, which must equal
        // the word clicked.
        assertEquals(word, ((TextView) ((ViewGroup) mean.getParent()).getChildAt(0)).getText().toString());
        return d;
    }

    private static void save(String word, String mean) {
        Dialog d = dialog(word);
        ((EditText) find(d.getWindow().getDecorView(), EditText.class)).setText(mean);
        // The first Button in the dialog's view tree is the save button.
        find(d.getWindow().getDecorView(), Button.class).performClick();
        idle();
        assertFalse(d.isShowing());
    }

    /**
     * Depth-first search that returns the first view of the given type, including root itself, or
     * null when none exists.
     */
    private static View find(View root, Class<?> type) {
        if (type.isInstance(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void cardShowsWordTypeMeaningExamplesAndSavedMeaning() {
        // Stores a saved meaning for word 1 before opening, so its label reads "Meaning: con mèo".
        // Horse has none and shows the bare label.
        PicVocMean mean = new PicVocMean(null, 1, "vi", "con mèo");
        app.getDaoSession().getPicVocMeanDao().insert(mean);
        VocDetailFragment cat = open(1);
        assertEquals("cat", text(cat, R.id.voc_en));
        assertEquals(View.VISIBLE, v(cat, R.id.row1).getVisibility());
        assertEquals("/kæt/(noun) ", text(cat, R.id.type));
        assertEquals("A small furry animal kept as a pet", text(cat, R.id.mean));
        assertEquals("Meaning: con mèo", text(cat, R.id.meanLbl));
        assertEquals("cat sleeps on the sofa.", text(cat, R.id.examples));
        assertEquals(View.VISIBLE, v(cat, R.id.sentencesLbl).getVisibility());
        assertEquals(0, stars(cat));

        VocDetailFragment horse = open(3);
        assertEquals("Meaning", text(horse, R.id.meanLbl));
        assertEquals(View.GONE, v(horse, R.id.sentencesLbl).getVisibility());
        // Horse has no example, so both the examples text and its label are gone.
        assertEquals(View.GONE, v(horse, R.id.examples).getVisibility());
    }

    @Test
    public void pictureIsDownloadedSavedShownAndOpensFullScreen() {
        VocDetailFragment cat = open(1);
        File file = new File(TrungstormsixHelper.getFileDir(app) + "/images/cat.png");
        ImageView img = v(cat, R.id.mainImage);
        // The click listener is set once the picture is loaded, so its presence marks the end of
        // the download.
        waitUntil(img::hasOnClickListeners);
        assertEquals(16, ((BitmapDrawable) img.getDrawable()).getBitmap().getWidth());
        assertTrue(file.length() > 0);
        img.performClick();
        Intent full = shadowOf(app).getNextStartedActivity();
        assertEquals(ImageFullActivity.class.getName(), full.getComponent().getClassName());
        assertEquals(file.getPath(), full.getStringExtra("path"));
        ImageFullActivity shown = Robolectric.buildActivity(ImageFullActivity.class, full).setup().get();
        assertEquals(16, ((BitmapDrawable) ((ImageView) shown.findViewById(R.id.fullImage)).getDrawable()).getBitmap().getWidth());

        // Next time it is read from the images folder, with no server.
        server.stop();
        // With the server stopped, the picture must come from the saved file and still be
        // clickable.
        ImageView again = v(open(1), R.id.mainImage);
        assertEquals(16, ((BitmapDrawable) again.getDrawable()).getBitmap().getWidth());
        assertTrue(again.hasOnClickListeners());
    }

    @Test
    public void likeIsSavedThenSyncedWithServerCount() {
        VocDetailFragment cat = open(1);
        ImageView like = v(cat, R.id.like);
        // The like is stored at once with sync 0. sync becomes 1 when the server reply arrives
        // with the new total of 4.
        like.performClick();
        assertEquals(FontAwesome.Icon.faw_heart2, ((IconicsDrawable) like.getDrawable()).getIcon());
        assertEquals(1, word(1).getLike());
        assertEquals(0, word(1).getSync());
        waitUntil(() -> word(1).getSync() == 1);
        assertEquals(4, word(1).getNumb_vote());
        assertEquals(4, server.likes("1"));
        assertEquals("You and 3 others liked this vocabulary!", ShadowToast.getTextOfLatestToast());

        offline();
        // Offline, unliking still updates the icon and the local like flag, but sync stays 0 and
        // the server count stays 4.
        like.performClick();
        idle();
        assertEquals(FontAwesome.Icon.faw_heart, ((IconicsDrawable) like.getDrawable()).getIcon());
        assertEquals(0, word(1).getLike());
        assertEquals(0, word(1).getSync());
        assertEquals(4, server.likes("1"));
    }

    @Test
    public void noteIsEditedSavedShownAndCleared() {
        VocDetailFragment cat = open(1);
        EditText ed = v(cat, R.id.edNote);
        v(cat, R.id.noteLbWrap).performClick();
        assertEquals(View.VISIBLE, ed.getVisibility());
        ed.setText("sleeps a lot");
        assertEquals("sleeps a lot", word(1).getNote());
        v(cat, R.id.noteLbWrap).performClick();
        assertEquals(View.GONE, ed.getVisibility());
        assertEquals("sleeps a lot", text(cat, R.id.tvNote));

        v(cat, R.id.noteLbWrap).performClick();
        v(cat, R.id.tvClear).performClick();
        assertEquals("", ed.getText().toString());
        assertEquals("", word(1).getNote());
    }

    @Test
    public void speechResultIsScoredAndShownAsStars() {
        // Seeds two stars for word 1 under the preference key "<id>_stars".
        new TrungstormsixHelper(app).setIntPref("1_stars", 2);
        VocDetailFragment cat = open(1);
        assertEquals(2, stars(cat));
        v(cat, R.id.imgRecord).performClick();
        // Peeks rather than pops, so the same started-for-result intent can be answered with
        // receiveResult.
        Intent speech = shadowOf(activity).peekNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, speech.getAction());
        // The example "cat sleeps on the sofa." is asked for; the best candidate, 13 of its 23
        // characters, scores 56.5: 3 stars.
        Intent data = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<>(Arrays.asList("cat", "cat sleeps on")));
        shadowOf(activity).receiveResult(speech, Activity.RESULT_OK, data);
        idle();
        assertEquals(3, new TrungstormsixHelper(app).getIntPref("1_stars"));
        assertEquals(3, stars(cat));

        // A word without an example is checked against the word.
        VocDetailFragment horse = open(3);
        v(horse, R.id.imgRecord).performClick();
        speech = shadowOf(activity).peekNextStartedActivityForResult().intent;
        data = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<>(Arrays.asList("horse")));
        shadowOf(activity).receiveResult(speech, Activity.RESULT_OK, data);
        idle();
        // "horse" matches the whole word, giving five stars.
        assertEquals(5, stars(horse));

        // With activity checks on, no speech recogniser resolves, so tapping a star shows the
        // unsupported toast.
        shadowOf(app).checkActivities(true);
        v(cat, R.id.imgStart1).performClick();
        assertEquals("Ops! Your device doesn't support Speech to Text", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void dictionarySaveStoresOneMeaningPerWordAndPostsIt() {
        VocDetailFragment cat = open(1);
        // The translate button opens the dictionary dialog for the card's own word.
        v(cat, R.id.btGoogleTranslate).performClick();
        save("cat", "con mèo");
        // Waits for the first meaning to reach the server before saving a second one.
        waitUntil(() -> server.savedMean("1") != null);
        clickWord(v(cat, R.id.voc_en), "cat");
        save("cat", "mèo con");
        PicVocMeanDao dao = app.getDaoSession().getPicVocMeanDao();
        List<PicVocMean> rows = dao.queryBuilder().where(PicVocMeanDao.Properties.WordId.eq(1)).list();
        // Saving again for the same word replaces the row, so exactly one remains and it holds the
        // new meaning.
        assertEquals(1, rows.size());
        assertEquals("mèo con", rows.get(0).getMean());
        assertEquals("Meaning: mèo con", text(cat, R.id.meanLbl));
        // The server receives the language and the meaning joined as "vi:" plus the meaning.
        waitUntil(() -> "vi:mèo con".equals(server.savedMean("1")));
        assertEquals("vi:mèo con", server.savedMean("1"));

        // A word of the example opens the screen's dictionary.
        clickWord(v(cat, R.id.examples), "sofa");
        dialog("sofa");
    }

    @Test
    public void playStartsAudioOnlineAndAsksToConnectOffline() {
        String url = "http://api.vocabserver.example/audio/picvoc/cat.mp3";
        // Registers a 1000 ms media entry for the expected audio URL so the shadow player can
        // prepare and start it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(1000, 0));
        VocDetailFragment cat = open(1);
        v(cat, R.id.playAudio).performClick();
        idle();
        // The fragment's mediaPlayer field is the player it created for this tap.
        ShadowMediaPlayer player = Shadow.extract(cat.mediaPlayer);
        assertEquals(DataSource.toDataSource(url), player.getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());

        offline();
        VocDetailFragment dog = open(2);
        v(dog, R.id.playAudio).performClick();
        assertEquals("Please connect to internet to listen!", ShadowToast.getTextOfLatestToast());
        // Offline, playback is refused with a toast and no player is created.
        assertNull(dog.mediaPlayer);
    }

    @Test
    public void learnOpensTheWordInLearnVocabularyActivity() {
        VocDetailFragment cat = open(1);
        v(cat, R.id.learnVoc).performClick();
        Intent learn = shadowOf(activity).getNextStartedActivity();
        assertEquals(LearnVocabularyActivity.class.getName(), learn.getComponent().getClassName());
        LearnVocabularyActivity shown = Robolectric.buildActivity(LearnVocabularyActivity.class, learn).setup().get();
        assertEquals("cat", ((TextView) shown.findViewById(R.id.learnWord)).getText().toString());
        // The learn screen shows the meaning starting in lowercase, unlike the card.
        assertEquals("a small furry animal kept as a pet", ((TextView) shown.findViewById(R.id.learnMean)).getText().toString());
        assertEquals("cat sleeps on the sofa.", ((TextView) shown.findViewById(R.id.learnExample)).getText().toString());
    }
}
