/*
 * Hosts one category's words. onCreate creates the static helper and data source that the pager,
 * the word pages and ConfigFragment read, then showContent puts a VocPagerFragment for the "catId"
 * extra into frame_container. The menu's match game opens MatchGameActivity for the same category.
 * translateWord, the dictionary library's callback, shows a DictionaryDialogGlobe lookup.
 * Subclasses override showContent to put other content in the same frame.
 */
package com.peltenor.english.vocabulary;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ocoder.dictionarylibrary.DictionaryDialogGlobe;
import com.ocoder.dictionarylibrary.TranslateWordListenner;
import com.peltenor.english.vocabulary.adapter.LessonDataSource;
import com.peltenor.english.vocabulary.helper.TrungstormsixHelper;

import java.util.Date;

/**
 * The words of one category as a pager (VocPagerFragment). Its statics are shared with the
 * pager, the word pages and the settings.
 */
public class ListVocabulariesActivity extends AppCompatActivity implements TranslateWordListenner {
    /**
     * Each onCreate sets these statics again, so fragments always see the ones made by the most
     * recently created instance.
     */
    public static TrungstormsixHelper helper;
    public static LessonDataSource datasource;
    /**
     * A word updated after this date shows the "new" badge: a week before the screen opened.
     */
    public static Date newDialog;
    Long catId;
    DictionaryDialogGlobe dicDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_vocabularies);
        setSupportActionBar((Toolbar) findViewById(R.id.tool_bar));
        helper = new TrungstormsixHelper(this);
        datasource = new LessonDataSource(this);
        datasource.createDatabase();
        datasource.open();
        // 7 * 24 * 3600 * 1000L = 604,800,000 ms. The final long factor moves the product into
        // long before that multiplication.
        newDialog = new Date(System.currentTimeMillis() - 7 * 24 * 3600 * 1000L);
        dicDialog = new DictionaryDialogGlobe(this);
        // -1 when the extra is absent.
        catId = getIntent().getLongExtra("catId", -1);
        // After recreation the fragment manager restores the pager by itself, so it is added only
        // on the first creation.
        if (savedInstanceState == null) {
            showContent();
        }
    }

    /**
     * Shows the category's pager; the category is kept as "catId" for the notification.
     */
    protected void showContent() {
        setTitle(getIntent().getStringExtra("catTitle"));
        // Stored so that ConfigFragment can rebuild the pager for the same category.
        helper.setLongPref("catId", catId);
        getFragmentManager().beginTransaction()
                .replace(R.id.frame_container, VocPagerFragment.newInstance(catId)).commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.list_vocabularies, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.matchGame) {
            Intent intent = new Intent(this, MatchGameActivity.class);
            intent.putExtra("catId", catId);
            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void translateWord(String wordsCU) {
        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // If the "lang" preference changed after the dialog was built, a new dialog is made so the
        // lookup uses the new language.
        if (!dicDialog.getLang().equals(helper.getprefString("lang"))) {
            dicDialog = new DictionaryDialogGlobe(this);
        }
        dicDialog.translate(wordsCU);
        helper.setBoolPref("remind_lookup", true);
    }
}
