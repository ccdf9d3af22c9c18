/*
 * Shows the vocabulary that matches a search query and opens the detail screen for a chosen word.
 * onCreate handles the launching intent. A view action forwards its data URI to VocDetailActivity
 * and closes this screen. A search action stores the query and starts a CursorLoader on
 * CountryContentProvider. onLoadFinished turns the cursor into Voc objects, sorts them and fills
 * the list; onResume later refreshes the same query directly from LessonDataSource.
 */
package com.peltenor.english.vocabulary;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.mikepenz.iconics.IconicsDrawable;
import com.peltenor.english.vocabulary.adapter.LessonDataSource;
import com.peltenor.english.vocabulary.adapter.ListVocsAdapter;
import com.peltenor.english.vocabulary.model.Voc;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class SearchableActivity extends AppCompatActivity implements
        LoaderManager.LoaderCallbacks<Cursor> {

    private String query;
    private Toolbar toolbar;
    /**
     * Filled by onConfigActionBar, which must run after setSupportActionBar so that the toolbar is
     * already installed.
     */
    private ActionBar ab;
    LessonDataSource model = null;
    /**
     * Backs the list. Item clicks index into it, so it is replaced together with the adapter on
     * every load.
     */
    ArrayList<Voc> vocs;
    ListVocsAdapter mVocsAdapter;
    ListView mLVWords;
    TextView tvSearching;

    private void onConfigActionBar() {
        ab = getSupportActionBar();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searchable);
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        onConfigActionBar();
        model = new LessonDataSource(this);
        model.createDatabase();
        model.open();
        // ListVocsAdapter saves likes through this shared datasource.
        ListVocabulariesActivity.datasource = model;
        ab.setDisplayHomeAsUpEnabled(true);
        mLVWords = (ListView) findViewById(R.id.lv_words);
        tvSearching = (TextView) findViewById(R.id.searching);
        mLVWords.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent intent = new Intent(getApplicationContext(), VocDetailActivity.class);
                // The detail screen receives the word as a content URI: CONTENT_URI with the Voc
                // id appended as its last path segment.
                Uri uri = Uri.withAppendedPath(CountryContentProvider.CONTENT_URI,
                        String.valueOf(vocs.get(position).getId()));
                intent.setData(uri);
                startActivity(intent);
            }
        });

        // Get the intent, verify the action and get the query
        Intent intent = getIntent();
        // When the action is neither of these, no loader is started, so the list stays empty and
        // onResume does no refresh.
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            Intent viewDetail = new Intent(this, VocDetailActivity.class);
            viewDetail.setData(intent.getData());
            startActivity(viewDetail);
            finish();
        } else if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            query = intent.getStringExtra(SearchManager.QUERY);

            doSearch(query);
        }

        ab.setDisplayHomeAsUpEnabled(true);
    }

    private void doSearch(String query) {
        // Query data

        Bundle data = new Bundle();
        data.putString("query", query);
        // Uses loader id 1 with the query in a bundle; initLoader reuses an existing loader with
        // this id instead of starting a new query.
        getSupportLoaderManager().initLoader(1, data, this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.global, menu);
        // The global menu is reused here without its like action.
        menu.removeItem(R.id.action_like);
        menu.findItem(R.id.share).setIcon(
                new IconicsDrawable(this).icon(FontAwesome.Icon.faw_share_alt).sizeDp(25).color(Color.WHITE));
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView = (SearchView) menu.findItem(R.id.search).getActionView();
        // The action-bar search box uses this activity's own searchable configuration.
        searchView.setSearchableInfo(searchManager
                .getSearchableInfo(getComponentName()));
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.search:
                // The search item only expands its action view, so selecting it needs no further
                // handling here.
                return true;
            case R.id.share:
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                // The share text builds the store page address from the package name, so it
                // matches whatever package id the app is built with.
                String link = "This is a  wonderful app for learning English Vocabulary. "
                        + "https://play.google.com/store/apps/details?id=" + getPackageName();
                share.putExtra(Intent.EXTRA_SUBJECT, "English Vocabulary - PicVoc");
                share.putExtra(Intent.EXTRA_TEXT, link);

                startActivity(Intent.createChooser(share, "Share this app"));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        String[] projection = null;
        Uri uri = CountryContentProvider.CONTENT_URI;
        // No projection or selection string is passed; the query travels as the single selection
        // argument, and the provider decides how to match it.
        return new CursorLoader(getBaseContext(), uri, projection, null,
                new String[]{args.getString("query")}, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // On an empty result moveToFirst fails and isAfterLast is already true, so the loop is
        // skipped and the not-found message is shown.
        cursor.moveToFirst();
        vocs = new ArrayList<>();
        while (!cursor.isAfterLast()) {
            Voc voc = model.cursorToVoc(cursor);
            vocs.add(voc);
            cursor.moveToNext();
        }
        // Results are ordered by English word, ignoring case, for example "apple", "Bear", "cat".
        // The cursor is left open because the loader owns it.
        Collections.sort(vocs, new Comparator<Voc>() {
            public int compare(Voc o1, Voc o2) {
                return o1.getEn().compareToIgnoreCase(o2.getEn());
            }
        });
        mVocsAdapter = new ListVocsAdapter(this, vocs);
        mLVWords.setAdapter(mVocsAdapter);
        if (vocs.size() == 0) {
            tvSearching.setVisibility(View.VISIBLE);
            tvSearching.setText("Can not found the vocabulary you requested. :(");
        } else {
            tvSearching.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    @Override
    protected void onResume() {
        // The title shows the stored query; with no search intent the query stays null and the
        // default title is kept.
        if (query != null)
            setTitle("Search: " + query);
        super.onResume();
        // mVocsAdapter is set only after the first load finishes. Until then the first resume
        // leaves loading to the loader, and later resumes re-query directly. This refresh keeps
        // cursor order; only onLoadFinished sorts.
        if (mVocsAdapter != null) {
            Cursor cursor = model.getWords(new String[]{query});
            cursor.moveToFirst();
            vocs = new ArrayList<>();
            while (!cursor.isAfterLast()) {
                Voc voc = model.cursorToVoc(cursor);
                vocs.add(voc);
                cursor.moveToNext();
            }
            // This cursor comes straight from the datasource rather than the loader, so it is
            // closed here once copied into vocs.
            cursor.close();
            mVocsAdapter = new ListVocsAdapter(this, vocs);
            mLVWords.setAdapter(mVocsAdapter);
            if (vocs.size() == 0) {
                tvSearching.setVisibility(View.VISIBLE);
                tvSearching.setText("Can not found the vocabulary you requested. :(");
            } else {
                tvSearching.setVisibility(View.GONE);
            }
        }
    }
}
