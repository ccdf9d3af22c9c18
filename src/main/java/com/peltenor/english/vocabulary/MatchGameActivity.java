/*
 * Runs a matching game in which the player pairs word tiles with picture tiles from one category's
 * published vocabulary. onCreate loads the word list and calls _resetWords. _resetWords slices a
 * round into checkVocs and hands it to _initword, which builds one picture per item in list order
 * and one word per item in random order. A click on either side records the selected id and view
 * in shared fields, and a pair with equal ids removes both tiles. When the picture column empties,
 * _resetWords starts the next round, or shows the complete button once no words remain.
 */
package com.peltenor.english.vocabulary;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.peltenor.english.vocabulary.entities.DaoSession;
import com.peltenor.english.vocabulary.entities.PicVocCatDao;
import com.peltenor.english.vocabulary.entities.PicVocVoc;
import com.peltenor.english.vocabulary.entities.VocDatabaseHelper;
import com.peltenor.english.vocabulary.helper.TrungstormsixHelper;

import java.util.List;
import java.util.Random;

public class MatchGameActivity extends AppCompatActivity {
    VocDatabaseHelper vocDatabaseHelper;
    DaoSession daoSession;
    PicVocCatDao catDao;
    /**
     * Category whose published words are played; it comes from the "catId" extra, or is 39 when
     * the intent carries none.
     */
    Long catId;
    List<PicVocVoc> vocs;
    List<PicVocVoc> checkVocs;
    TrungstormsixHelper helper;
    LayoutInflater inflater;
    @BindView(R.id.wordWrapper)
    LinearLayout wordWrapper;
    @BindView(R.id.imageWrapper)
    LinearLayout imageWrapper;
    @BindView(R.id.complete)
    TextView tvComplete;
    /**
     * Ids of the currently selected word (left) and picture (right); 0L means nothing is selected
     * on that side, and the two views hold the matching tiles so they can be removed or
     * recoloured.
     */
    Long leftSelected = 0L, rightSelected = 0L;
    View leftView, rightView;
    MyApp app;
    /**
     * Sets the round size when more than 8 words are available: a round then takes the first count
     * - 1 = 4 of them.
     */
    int count = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match_game);
        ButterKnife.bind(this);
        helper = new TrungstormsixHelper(this);
        catId = getIntent().getLongExtra("catId", 39);
        app = (MyApp) getApplication();
        daoSession = app.getDaoSession();
        catDao = daoSession.getPicVocCatDao();
        vocDatabaseHelper = new VocDatabaseHelper(daoSession, catId);
        vocs = vocDatabaseHelper.getPublishedVocs();

        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Must run after vocs is loaded, since _resetWords reads it to build the first round.
        _resetWords();
    }

    private void _initword() {
        // Pictures are laid out first because the word loop below empties checkVocs as it goes;
        // with the loops swapped the pictures would get no items.
        for (int i = 0; i < checkVocs.size(); i++) {
            PicVocVoc voc = checkVocs.get(i);
            LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.item_image,
                    (ViewGroup) findViewById(R.id.item_image), false);
            imageWrapper.addView(layout);
            ImageView imageView = (ImageView) layout.findViewById(R.id.checkImage);
            app.loadImageToView(imageView, checkVocs.get(i).getImage(), true, false);
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // Only one picture is highlighted at a time: all pictures get the plain border
                    // again before this one gets the selection background.
                    for (int j = 0; j < imageWrapper.getChildCount(); j++) {
                        imageWrapper.getChildAt(j).setBackgroundResource(R.drawable.bg_border);
                    }
                    v.setBackgroundResource(R.drawable.bg_row);
                    rightSelected = voc.getId();
                    rightView = v;
                    // A match removes both tiles, and leftView is cleared here so the mismatch
                    // branch below is skipped for this click.
                    if (rightSelected == leftSelected) {
                        imageWrapper.removeView(v);
                        rightView = null;
                        if (leftView != null) {
                            wordWrapper.removeView(leftView);
                            leftView = null;
                        }
                        // An empty picture column ends the round and asks _resetWords for the next
                        // one.
                        if (imageWrapper.getChildCount() == 0) {
                            _resetWords();
                        }
                    }
                    // This runs only when a word is still selected and the ids differ: both tiles
                    // revert, this picture flashes the wrong background for 500 ms, and both
                    // selections are cleared so the next pair starts fresh.
                    if (leftView != null) {
                        leftView.setBackgroundResource(R.drawable.bg_border);
                        v.setBackgroundResource(R.drawable.bg_wrong);

                        final Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                v.setBackgroundResource(R.drawable.bg_border);
                            }
                        }, 500);
                        rightView = leftView = null;
                        leftSelected = rightSelected = 0L;
                    }
                }
            });
        }

        // Words are drawn at random without replacement: each pass picks an index, adds that
        // word's tile, then removes it from checkVocs, so a 4-item round takes exactly 4 passes.
        while (checkVocs.size() > 0) {
            Random randomInt = new Random();
            int random = randomInt.nextInt(checkVocs.size());
            PicVocVoc voc = checkVocs.get(random);
            LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.item_word,
                    (ViewGroup) findViewById(R.id.item_word), false);
            TextView textView = (TextView) layout.findViewById(R.id.checkWord);
            textView.setText(checkVocs.get(random).getEn_us());
            wordWrapper.addView(layout);

            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    for (int i = 0; i < wordWrapper.getChildCount(); i++) {
                        wordWrapper.getChildAt(i).setBackgroundResource(R.drawable.bg_border);
                    }
                    v.setBackgroundResource(R.drawable.bg_row);
                    leftSelected = voc.getId();
                    leftView = v;
                    // Mirrors the picture handler, except that on a match both selections are also
                    // reset to 0L.
                    if (rightSelected == leftSelected) {
                        wordWrapper.removeView(v);
                        leftView = null;
                        leftSelected = 0L;
                        if (rightView != null) {
                            imageWrapper.removeView(rightView);
                            rightView = null;
                            rightSelected = 0L;
                        }
                        if (imageWrapper.getChildCount() == 0) {
                            _resetWords();
                        }
                    }
                    if (rightView != null) {
                        rightView.setBackgroundResource(R.drawable.bg_border);
                        v.setBackgroundResource(R.drawable.bg_wrong);
                        final Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                v.setBackgroundResource(R.drawable.bg_border);
                            }
                        }, 500);
                        rightView = leftView = null;
                        leftSelected = rightSelected = 0L;
                    }
                }
            });

            // checkVocs is a subList view of vocs, so this removal also drops the word from vocs,
            // and the next round starts from words not yet played.
            checkVocs.remove(random);
        }
    }

    @OnClick(R.id.complete)
    public void complete() {
        finish();
    }

    public void _resetWords() {
        // A new round starts only when no pictures are left and words remain; otherwise the
        // complete button is shown, and this includes an empty category on the first call.
        if (imageWrapper.getChildCount() == 0 && vocs.size() > 0) {
            tvComplete.setVisibility(View.GONE);
            // Example: 12 words give a 4-word round, while 6 words give one round of all 6.
            if (vocs.size() > 8) {
                checkVocs = vocs.subList(0, count - 1);
            } else {
                checkVocs = vocs.subList(0, vocs.size());
            }
            _initword();
        } else {
            tvComplete.setVisibility(View.VISIBLE);
        }
    }
}
