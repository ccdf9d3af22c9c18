/*
 * Gives search read-only access to the word table through two URI forms matched by URI_MATCHER.
 * Each query builds a LessonDataSource, makes sure the tables exist and opens the shared
 * connection, then either returns the raw word rows or copies them into a MatrixCursor with the
 * suggestion columns. insert, delete and update always throw.
 */
package com.peltenor.english.vocabulary;

import android.app.SearchManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.BaseColumns;

import com.peltenor.english.vocabulary.adapter.LessonDataSource;

/**
 * Read-only words for search: CONTENT_URI with selectionArgs {text} gives the rows of the words
 * that contain text; the search-suggestion URI gives them as suggestions whose intent data is
 * CONTENT_URI/&lt;id&gt;.
 */
public class CountryContentProvider extends ContentProvider {
    public static final String AUTHORITY = "com.peltenor.english.vocabulary.CountryContentProvider";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/vocabularies");
    private static final int WORDS = 1;
    private static final int SUGGEST = 2;
    private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        URI_MATCHER.addURI(AUTHORITY, "vocabularies", WORDS);
        URI_MATCHER.addURI(AUTHORITY, SearchManager.SUGGEST_URI_PATH_QUERY, SUGGEST);
        // The bare suggest path and the suggest path with one more segment both map to SUGGEST, so
        // the typed text can arrive in the URI or in selectionArgs.
        URI_MATCHER.addURI(AUTHORITY, SearchManager.SUGGEST_URI_PATH_QUERY + "/*", SUGGEST);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        // Opened on first use: the application's database is ready by then.
        LessonDataSource datasource = new LessonDataSource(getContext());
        datasource.createDatabase();
        datasource.open();
        switch (URI_MATCHER.match(uri)) {
            case WORDS:
                // The data source's cursor is returned open; the caller closes it.
                return datasource.getWords(selectionArgs);
            case SUGGEST:
                // selectionArgs wins when present; otherwise the text is the last path segment. A
                // bare suggest URI's last segment is the path constant itself, so it is turned
                // into "", which matches every word. For example ".../search_suggest_query/cat"
                // searches for "cat".
                String text = selectionArgs != null ? selectionArgs[0] : uri.getLastPathSegment();
                if (SearchManager.SUGGEST_URI_PATH_QUERY.equals(text)) {
                    text = "";
                }
                Cursor words = datasource.getWords(new String[]{text});
                MatrixCursor suggestions = new MatrixCursor(new String[]{BaseColumns._ID,
                        SearchManager.SUGGEST_COLUMN_TEXT_1, SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID});
                while (words.moveToNext()) {
                    // The word id fills both _ID and the intent data id, so a picked suggestion
                    // carries the id as its last path segment.
                    long id = words.getLong(words.getColumnIndex("id"));
                    suggestions.addRow(new Object[]{id, words.getString(words.getColumnIndex("EN_US")), id});
                }
                // The source cursor can be closed here because the MatrixCursor holds its own copy
                // of the rows.
                words.close();
                return suggestions;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is given for either URI.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("Words are read-only");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Words are read-only");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Words are read-only");
    }
}
