/*
 * Robolectric tests that drive the word pager of ListVocabulariesActivity with clicks and a
 * simulated main-looper clock, then check which page is shown as a "position/total word" string.
 * Each test calls syncWords() and then openCategory() to reach the screen. page() reads the
 * counter and the visible detail page. seconds() moves the looper clock, and only that makes timed
 * play step. The tests cover category and favorites lists, wrapping navigation, play and pause,
 * settings, the share dialog's text and the menu.
 */
package com.peltenor.english.vocabulary;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.peltenor.english.vocabulary.helper.TrungstormsixHelper;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class VocPagerFragmentTest extends AppTestBase {

    /** "label word" of the page shown. */
    private static String page(ListVocabulariesActivity a) {
        // More than one VocDetailFragment can exist at once. Only the one whose menu is visible
        // and whose view is attached counts as the page on screen.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof VocDetailFragment && f.isMenuVisible() && f.getView().isAttachedToWindow()) {
                return ((TextView) a.findViewById(R.id.current)).getText() + " "
                        + ((TextView) f.getView().findViewById(R.id.voc_en)).getText();
            }
        }
        // No matching fragment happens for a category with no words. Favorites with nothing liked
        // reads "1/0 none".
        return ((TextView) a.findViewById(R.id.current)).getText() + " none";
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    private static void seconds(int n) {
        // Runs every delayed main-looper task that falls due within n simulated seconds. That is
        // the only way the play timer moves pages in these tests.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(n));
    }

    private static int icon(Activity a) {
        // Robolectric's shadow drawable records the resource it was created from, so ic_play and
        // ic_pause can be told apart.
        return shadowOf(((ImageView) a.findViewById(R.id.play)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void categoryFavoritesAndNewShowTheirWordsAsPages() {
        syncWords();
        ListVocabulariesActivity a = openCategory(19, "Animals").get();
        assertEquals("Animals", a.getTitle());
        // In this data, category 19 has four words, and cat comes first.
        assertEquals("1/4 cat", page(a));
        datasource().updateLike(3, true);
        datasource().updateLike(2, true);
        // With two words liked, Favorites (category 1000) shows two pages, and dog is first.
        assertEquals("1/2 dog", page(openCategory(1000, "Favorites Vocabularies").get()));
        // The newest published word: pilot (astronaut, newer, is not published).
        assertEquals("1/14 pilot", page(openCategory(-1, "New Vocabularies").get()));
    }

    @Test
    public void nextAndPrevMoveOnePageAndWrap() {
        syncWords();
        ListVocabulariesActivity a = openCategory(19, "Animals").get();
        // Prev on the first page wraps to the last (1/4 to 4/4), and next on the last wraps back
        // to 1/4.
        click(a, R.id.prev);
        assertEquals("4/4 rabbit", page(a));
        click(a, R.id.next);
        assertEquals("1/4 cat", page(a));
        click(a, R.id.next);
        assertEquals("2/4 dog", page(a));
        click(a, R.id.prev);
        assertEquals("1/4 cat", page(a));

        // Favorites with nothing liked has no page: next and play stay on it.
        a = openCategory(1000, "Favorites Vocabularies").get();
        click(a, R.id.next);
        click(a, R.id.play);
        seconds(20);
        assertEquals("1/0 none", page(a));
    }

    @Test
    public void playAdvancesEveryWaitingTimeUntilTappedAgain() {
        syncWords();
        ActivityController<ListVocabulariesActivity> screen = openCategory(19, "Animals");
        ListVocabulariesActivity a = screen.get();
        // Play shows the pause icon and uses the default 20 s wait. The page is still cat at 19 s
        // and changes to dog at 20 s.
        click(a, R.id.play);
        assertEquals(R.drawable.ic_pause, icon(a));
        assertEquals("1/4 cat", page(a));
        seconds(19);
        assertEquals("1/4 cat", page(a));
        seconds(1);
        assertEquals("2/4 dog", page(a));
        // A second tap pauses play, so 60 s later the page has not moved.
        click(a, R.id.play);
        assertEquals(R.drawable.ic_play, icon(a));
        seconds(60);
        assertEquals("2/4 dog", page(a));

        // Leaving the screen while playing ends the play: without repeat it would stop itself on
        // a screen that is gone.
        new TrungstormsixHelper(app).setBoolPref("isRepeat", false);
        click(a, R.id.play);
        // Nothing is asserted after this. The test passes if running 80 s of timers throws
        // nothing, and 80 s is past the 60 s that play would need at 20 s a page to step from 2/4
        // to the end and stop.
        screen.pause().stop().destroy();
        seconds(80);
    }

    @Test
    public void settingsEditPlayAndGoBackToThePageLeft() {
        syncWords();
        ListVocabulariesActivity a = openCategory(19, "Animals").get();
        // Two nexts reach 3/4 horse, and that page must still be shown after the settings are
        // saved.
        click(a, R.id.next);
        click(a, R.id.next);
        click(a, R.id.config);
        // The framework fragment manager, not the support one, holds the settings and pager
        // fragments in frame_container.
        assertTrue(a.getFragmentManager().findFragmentById(R.id.frame_container) instanceof ConfigFragment);
        EditText time = a.findViewById(R.id.waitingTime);
        CheckBox repeat = a.findViewById(R.id.isRepeat);
        // The defaults are a 20 s wait and repeat switched on.
        assertEquals("20", time.getText().toString());
        assertTrue(repeat.isChecked());
        time.setText("3");
        repeat.setChecked(false);
        click(a, R.id.saveConfig);
        assertTrue(a.getFragmentManager().findFragmentById(R.id.frame_container) instanceof VocPagerFragment);
        assertEquals("3/4 horse", page(a));
        // Play now steps every 3 s and, without repeat, stops after the last page.
        click(a, R.id.play);
        seconds(3);
        assertEquals("4/4 rabbit", page(a));
        // At 3 s the pager steps from horse to rabbit. At 6 s, on the last page with repeat off,
        // play stops and the icon goes back to play.
        seconds(3);
        assertEquals(R.drawable.ic_play, icon(a));
        // The page is recorded so the check can show that 30 more seconds change nothing.
        String stopped = page(a);
        seconds(30);
        assertEquals(stopped, page(a));
    }

    @Test
    public void shareShowsWordAndMeaningCutAt120() {
        syncWords();
        ListVocabulariesActivity a = openCategory(19, "Animals").get();
        // The sharing code appends this suffix, including its two trailing spaces.
        String suffix = " -- English Vocabulary (PICVOC)  ";
        click(a, R.id.share_face);
        assertArrayEquals(new String[]{"cat", "a small furry animal kept as a pet" + suffix}, shared());
        click(a, R.id.next);
        click(a, R.id.share_face);
        String mean = datasource().getAllVocsByCat(19).get(1).getMean();
        assertTrue(mean.length() > 120);
        // A meaning longer than 120 characters keeps only characters 0 to 119 and then gets "... "
        // before the suffix. For example, a 130-character meaning loses its last 10 characters.
        assertArrayEquals(new String[]{"dog", mean.substring(0, 120) + "... " + suffix}, shared());
    }

    private static String[] shared() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        // The dialog's content frame holds one layout, whose first child is the title (the word)
        // and whose second is the description.
        ViewGroup box = (ViewGroup) ((ViewGroup) d.findViewById(android.R.id.content)).getChildAt(0);
        return new String[]{((TextView) box.getChildAt(0)).getText().toString(),
                ((TextView) box.getChildAt(1)).getText().toString()};
    }

    @Test
    public void menuOpensMatchGameAndCategoryIsKeptForNotification() {
        syncWords();
        ListVocabulariesActivity a = openCategory(20, "Food").get();
        // Opening a category stores its id in the "catId" preference, which the notification
        // service reads.
        assertEquals(20L, (long) new TrungstormsixHelper(app).getLongPref("catId"));
        assertTrue(shadowOf(a).clickMenuItem(R.id.matchGame));
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(MatchGameActivity.class.getName(), started.getComponent().getClassName());
        // The match-game intent carries the same category id as the screen.
        assertEquals(20L, started.getLongExtra("catId", 0));
    }
}
