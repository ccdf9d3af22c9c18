/*
 * Tests the search screen and the suggestion provider against synced words. search() builds the
 * ACTION_SEARCH intent the system would deliver, waits for the results adapter and lays out the
 * list so its rows exist as child views. The tests follow a query to its sorted result list or to
 * the not-found text, a picked suggestion to VocDetailActivity, a tapped result to a card whose
 * example words open a dictionary dialog, a like from the result list to favorites and the server
 * count, and the share menu.
 */
package com.peltenor.english.vocabulary;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.SearchManager;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.peltenor.english.vocabulary.model.Voc;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class SearchableActivityTest extends AppTestBase {

    /** The search the system sends from the main screen's search field. */
    private SearchableActivity search(String query) {
        Intent intent = new Intent(Intent.ACTION_SEARCH).setClass(app, SearchableActivity.class);
        // The query travels in SearchManager.QUERY, as it would from the search field.
        intent.putExtra(SearchManager.QUERY, query);
        SearchableActivity a = Robolectric.buildActivity(SearchableActivity.class, intent).setup().get();
        ListView list = a.findViewById(R.id.lv_words);
        waitUntil(() -> list.getAdapter() != null);
        // Lays the list out at 1080×5000 so its rows become child views that the tests can click
        // into.
        list.layout(0, 0, 1080, 5000);
        return a;
    }

    private static List<String> words(ListView list) {
        List<String> words = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Reads the adapter's Voc items rather than views, so the order is exactly the order
            // of the search results.
            words.add(((Voc) list.getAdapter().getItem(i)).getEn());
        }
        return words;
    }

    @Test
    public void queryListsMatchingWordsSortedWithTitleOrNotFound() {
        syncWords();
        SearchableActivity a = search("er");
        assertEquals("Search: er", a.getTitle().toString());
        // "er" matches farmer, teacher and typewriter, which are listed alphabetically, and the
        // searching label is hidden.
        assertEquals(Arrays.asList("farmer", "teacher", "typewriter"), words(a.findViewById(R.id.lv_words)));
        assertEquals(View.GONE, a.findViewById(R.id.searching).getVisibility());

        // A query with no match shows the searching view with the not-found message.
        TextView none = search("xyz").findViewById(R.id.searching);
        assertEquals(View.VISIBLE, none.getVisibility());
        assertEquals("Can not found the vocabulary you requested. :(", none.getText().toString());
    }

    @Test
    public void pickedSuggestionOpensDetailOfThatWord() {
        syncWords();
        // Queries the provider through the standard search-suggest path with "ca", collecting the
        // text column and the data id of the "cat" row.
        Cursor c = app.getContentResolver().query(Uri.parse("content://" + CountryContentProvider.AUTHORITY
                + "/" + SearchManager.SUGGEST_URI_PATH_QUERY + "/ca"), null, null, null, null);
        List<String> texts = new ArrayList<>();
        String catId = null;
        while (c.moveToNext()) {
            texts.add(c.getString(c.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1)));
            if (texts.get(texts.size() - 1).equals("cat")) {
                catId = c.getString(c.getColumnIndex(SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID));
            }
        }
        c.close();
        // Both "cat" and "vocabulary" contain "ca".
        assertEquals(Arrays.asList("cat", "vocabulary"), texts);
        Uri data = Uri.parse(CountryContentProvider.CONTENT_URI + "/" + catId);
        // A picked suggestion arrives as ACTION_VIEW on CONTENT_URI plus the row's data id. The
        // activity forwards word 1 to VocDetailActivity and finishes.
        Intent picked = new Intent(Intent.ACTION_VIEW, data).setClass(app, SearchableActivity.class);
        SearchableActivity a = Robolectric.buildActivity(SearchableActivity.class, picked).setup().get();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(VocDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Uri.withAppendedPath(CountryContentProvider.CONTENT_URI, "1"), next.getData());
        assertTrue(a.isFinishing());
    }

    @Test
    public void tappedResultOpensCardWhoseWordsOpenDictionary() {
        syncWords();
        SearchableActivity a = search("dog");
        ListView list = a.findViewById(R.id.lv_words);
        shadowOf(list).performItemClick(0);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(Uri.withAppendedPath(CountryContentProvider.CONTENT_URI, "2"), next.getData());

        VocDetailActivity detail = Robolectric.buildActivity(VocDetailActivity.class, next).setup().get();
        idle();
        assertEquals("dog", detail.getTitle().toString());
        assertEquals("dog", ((TextView) detail.findViewById(R.id.voc_en)).getText().toString());
        TextView examples = detail.findViewById(R.id.examples);
        assertEquals("The dog barks at the postman.", examples.getText().toString());
        Spanned text = (Spanned) examples.getText();
        // Offset 8 is the "b" of "barks" in "The dog barks...", so the span found there is that
        // word's link.
        ClickableSpan barks = text.getSpans(8, 9, ClickableSpan.class)[0];
        barks.onClick(examples);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ArrayList<View> shown = new ArrayList<>();
        // Finding exactly one view with "barks" in the dialog shows that the dictionary opened for
        // that word.
        dialog.getWindow().getDecorView().findViewsWithText(shown, "barks", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, shown.size());
    }

    @Test
    public void likeInResultSavesAndSendsItWhenOpenedFromMainScreen() {
        syncWords();
        // Nulls the list screen's static datasource, as when search is reached from the main
        // screen, so the like must work without it.
        ListVocabulariesActivity.datasource = null;
        SearchableActivity a = search("cat");
        ListView list = a.findViewById(R.id.lv_words);
        assertEquals(Arrays.asList("cat"), words(list));
        list.getChildAt(0).findViewById(R.id.like).performClick();
        // The like puts cat (id 1) into favorites category 1000 at once; the server sync follows
        // in the background.
        assertEquals(1, datasource().getAllVocsByCat(1000).get(0).getId());
        waitUntil(() -> datasource().getAllVocsByCat(1000).get(0).getIsSync());
        Voc cat = datasource().getAllVocsByCat(1000).get(0);
        assertTrue(cat.getIsSync());
        assertEquals(4, server.likes("1"));
        // The server's count of 4 is copied into the word's like number.
        assertEquals(4, cat.getNumbLike());
    }

    @Test
    public void menuSharesAppLinkAndHasNoLike() {
        SearchableActivity a = search("cat");
        Menu menu = ((Toolbar) a.findViewById(R.id.tool_bar)).getMenu();
        // The search menu offers share but no like action.
        assertNull(menu.findItem(R.id.action_like));
        assertTrue(menu.performIdentifierAction(R.id.share, 0));
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("This is a  wonderful app for learning English Vocabulary. "
                + "https://play.google.com/store/apps/details?id=" + app.getPackageName(),
                share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
