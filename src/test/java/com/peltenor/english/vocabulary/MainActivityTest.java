/*
 * Launches the main screen through the package's launcher intent under Robolectric and waits until
 * the grid adapter holds more than two items. It then reads every adapter item as a PicVocCat and
 * checks the full ordered title list: the two leading tiles, then the categories that come from
 * the test server.
 */
package com.peltenor.english.vocabulary;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.GridView;

import com.peltenor.english.vocabulary.entities.PicVocCat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityTest extends AppTestBase {

    @Test
    public void launchShowsBuiltInTilesThenPublishedCategoriesFromServer() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        GridView grid = activity.findViewById(R.id.gridView1);
        waitUntil(() -> grid.getAdapter().getCount() > 2);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Reads the adapter's items rather than the grid's child views, so tiles that are not
            // laid out still count.
            titles.add(((PicVocCat) grid.getAdapter().getItem(i)).getTitle());
        }
        // Not "Old Words" (status 0) nor "English Vocabulary" (parent_id 1).
        assertEquals(Arrays.asList("Favorites Vocabularies", "New Vocabularies", "Animals", "Food", "Jobs"), titles);
    }
}
