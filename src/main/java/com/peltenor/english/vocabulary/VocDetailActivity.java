package com.peltenor.english.vocabulary;

import android.net.Uri;
import android.view.Menu;

import com.peltenor.english.vocabulary.entities.PicVocVoc;

/**
 * One word's card, opened from search (data CONTENT_URI/&lt;id&gt;) or from the notification
 * (extra "id"). It is a ListVocabulariesActivity, so the card's words translate as in a category.
 */
public class VocDetailActivity extends ListVocabulariesActivity {

    @Override
    protected void showContent() {
        Uri data = getIntent().getData();
        String id = data != null ? data.getLastPathSegment() : getIntent().getStringExtra("id");
        PicVocVoc voc = ((MyApp) getApplication()).getDaoSession().getPicVocVocDao().load(Long.valueOf(id));
        if (voc != null) {
            setTitle(voc.getEn_us());
        }
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.frame_container, VocDetailFragment.newInstance(Integer.parseInt(id))).commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // One word has no category to play.
        return false;
    }
}
