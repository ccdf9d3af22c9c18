/*
 * Loads one word through the application's greenDAO session by the "id" extra and fills the
 * learning layout. The picture goes through MyApp.loadImageToView, and the meaning and example are
 * rendered as HTML.
 */
package com.peltenor.english.vocabulary;

import android.os.Bundle;
import android.text.Html;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.peltenor.english.vocabulary.entities.PicVocVoc;

/**
 * One word to learn: its picture, the word, its meaning and its example. Extra "id": the word.
 */
public class LearnVocabularyActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_learn_vocabulary);
        MyApp app = (MyApp) getApplication();
        // The id is 0 when the extra is absent.
        PicVocVoc voc = app.getDaoSession().getPicVocVocDao().load(getIntent().getLongExtra("id", 0));
        app.loadImageToView((ImageView) findViewById(R.id.learnImage), voc.getImage(), true);
        ((TextView) findViewById(R.id.learnWord)).setText(voc.getEn_us());
        ((TextView) findViewById(R.id.learnMean)).setText(Html.fromHtml("" + voc.getEn_us_mean()));
        // The example is set only when present; otherwise the layout's own text stays.
        if (voc.getEn_us_ex() != null) {
            ((TextView) findViewById(R.id.learnExample)).setText(Html.fromHtml(voc.getEn_us_ex()));
        }
    }
}
