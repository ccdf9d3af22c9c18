/*
 * Tests the picture-to-word match game, opened from a category list's menu as the user does. open
 * records each word's id and English text, so wordOf can turn the game's rightSelected id after a
 * picture tap into the word row showing that text. The tests check the round sizes, wrong and
 * right pairs in either tap order, removal of matched pairs, the complete view, and a category
 * with no published words.
 */
package com.peltenor.english.vocabulary;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltenor.english.vocabulary.model.Voc;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MatchGameActivityTest extends AppTestBase {
    /**
     * Maps word id to English text, filled by open. wordOf uses it to find the row whose checkWord
     * text matches the picture just tapped.
     */
    private final Map<Long, String> names = new HashMap<>();

    /** Opens the game from the category's menu, as the user does. */
    private MatchGameActivity open(long catId) {
        for (Voc v : datasource().getAllVocsByCat(catId)) {
            names.put(v.getId(), v.getEn());
        }
        ListVocabulariesActivity list = openCategory(catId, "Category").get();
        // The game is built from the intent the list started, so whatever the list puts on that
        // intent reaches the game.
        shadowOf(list).clickMenuItem(R.id.matchGame);
        MatchGameActivity game = Robolectric.buildActivity(MatchGameActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        idle();
        return game;
    }

    private static ViewGroup words(MatchGameActivity g) {
        return g.findViewById(R.id.wordWrapper);
    }

    private static ViewGroup pictures(MatchGameActivity g) {
        return g.findViewById(R.id.imageWrapper);
    }

    /** Taps the picture and returns the row of the word it shows (the user sees which). */
    private View wordOf(MatchGameActivity g, View picture) {
        picture.performClick();
        // After the picture tap, rightSelected holds that picture's word id.
        String name = names.get(g.rightSelected);
        for (int i = 0; i < words(g).getChildCount(); i++) {
            View row = words(g).getChildAt(i);
            if (((TextView) row.findViewById(R.id.checkWord)).getText().toString().equals(name)) {
                return row;
            }
        }
        // Fails the test when no word row in the current round shows the tapped picture's word.
        throw new AssertionError(name + " not among the words");
    }

    private static void assertWrong(MatchGameActivity g, View second) {
        assertEquals(R.drawable.bg_wrong, shadowOf(second.getBackground()).getCreatedFromResId());
        // A wrong pair clears both selections to 0 and paints the second view with bg_wrong, but
        // leaves it in its wrapper.
        assertEquals(0L, g.leftSelected + g.rightSelected);
        assertNotNull(second.getParent());
    }

    @Test
    public void roundsOfFourWhenMoreThanEightWordsElseAll() {
        syncWords();
        // Adds five published words, 200 to 204, to category 19, giving nine with its four synced
        // words.
        for (int id = 200; id < 205; id++) {
            datasource().updateVoc(id, "cat.png", "pet" + id, "a pet", "", 1, "2026-02-20 10:00:00",
                    "", "noun", "", 19);
        }
        MatchGameActivity g = open(19);
        List<Integer> rounds = new ArrayList<>();
        TreeSet<String> played = new TreeSet<>();
        // Each pass clears one round by matching every picture with its word; the loop ends when
        // no picture remains.
        while (pictures(g).getChildCount() > 0) {
            rounds.add(pictures(g).getChildCount());
            assertEquals(pictures(g).getChildCount(), words(g).getChildCount());
            for (int n = pictures(g).getChildCount(); n > 0; n--) {
                View w = wordOf(g, pictures(g).getChildAt(0));
                played.add(((TextView) w.findViewById(R.id.checkWord)).getText().toString());
                w.performClick();
            }
        }
        // Nine words exceed eight, so the first round takes four; the five left are not more than
        // eight and come in one round.
        assertEquals(Arrays.asList(4, 5), rounds);
        assertEquals(new TreeSet<>(Arrays.asList("cat", "dog", "horse", "rabbit",
                "pet200", "pet201", "pet202", "pet203", "pet204")), played);
    }

    @Test
    public void matchingEitherWayRemovesPairsUntilComplete() {
        syncWords();
        MatchGameActivity g = open(20);
        View complete = g.findViewById(R.id.complete);
        // Category 20 has four words, so everything fits in a single round.
        assertEquals(4, pictures(g).getChildCount());
        assertEquals(View.GONE, complete.getVisibility());
        View p = pictures(g).getChildAt(0), w = wordOf(g, p);
        // Takes the row at index 0 or 1, whichever is not the correct word, for a wrong match.
        View otherWord = words(g).getChildAt(words(g).indexOfChild(w) == 0 ? 1 : 0);
        otherWord.performClick();
        assertWrong(g, otherWord);
        View otherPicture = pictures(g).getChildAt(1);
        // Here the word is selected first, so the wrong picture is the second tap and gets the
        // wrong background.
        w.performClick();
        otherPicture.performClick();
        assertWrong(g, otherPicture);
        // Word then picture, then picture then word.
        w.performClick();
        p.performClick();
        // A right pair removes both views from their wrappers.
        assertNull(w.getParent());
        assertNull(p.getParent());
        while (pictures(g).getChildCount() > 0) {
            wordOf(g, pictures(g).getChildAt(0)).performClick();
            // After every match, pictures and words stay equal in number.
            assertEquals(pictures(g).getChildCount(), words(g).getChildCount());
        }
        assertEquals(View.VISIBLE, complete.getVisibility());
        complete.performClick();
        assertTrue(g.isFinishing());
    }

    @Test
    public void categoryWithoutPublishedWordsShowsCompleteAtOnce() {
        syncWords();
        // Old Words' only word, unpublished as a later sync would do.
        datasource().updateVoc(15, "typewriter.png", "typewriter", "a machine for typing letters", "", 0,
                "2026-02-20 10:00:00", "", "noun", "", 22);
        MatchGameActivity g = open(22);
        // With no published word, both wrappers are empty and the complete view is visible at
        // once.
        assertEquals(0, pictures(g).getChildCount() + words(g).getChildCount());
        assertEquals(View.VISIBLE, g.findViewById(R.id.complete).getVisibility());
    }
}
