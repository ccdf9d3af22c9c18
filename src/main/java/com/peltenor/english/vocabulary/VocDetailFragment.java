/*
 * Shows one vocabulary entry loaded from the local database by the id given to newInstance: the
 * word, its pronunciation and type, meaning, example sentences, image, a saved translation, a
 * personal note, a like flag and a 0–5 star pronunciation score. onCreate gets the DAOs and loads
 * the entry and its first stored meaning. onCreateView binds views with ButterKnife and then calls
 * setVoc to wire the text, audio, note and like controls, so binding must happen before setVoc.
 * Tapping a star or the sentences label starts speech recognition, and onActivityResult scores the
 * best transcript, stores it as a "_stars" preference and redraws the stars. Dictionary lookups go
 * through a DictionaryDialogGlobe created on demand; saved translations and likes are written
 * locally first and then posted to a server.
 */
package com.peltenor.english.vocabulary;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.Response;
import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.mikepenz.iconics.IconicsDrawable;
import com.ocoder.dictionarylibrary.CustomSpanWordUtils;
import com.ocoder.dictionarylibrary.DictionaryDialogGlobe;
import com.ocoder.dictionarylibrary.TranslateWordListenner;
import com.ocoder.dictionarylibrary.listener.SaveWordListenner;
import com.peltenor.english.vocabulary.entities.DaoSession;
import com.peltenor.english.vocabulary.entities.PicVocMean;
import com.peltenor.english.vocabulary.entities.PicVocMeanDao;
import com.peltenor.english.vocabulary.entities.PicVocVoc;
import com.peltenor.english.vocabulary.entities.PicVocVocDao;
import com.peltenor.english.vocabulary.helper.CommonHelper;
import com.peltenor.english.vocabulary.helper.TrungstormsixHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements TranslateWordListenner so that words tapped in the meaning and example text are
 * passed to the hosting activity through translateWord.
 */
public class VocDetailFragment extends Fragment implements TranslateWordListenner {
    /**
     * Row id of the entry, read back from the "vocId" argument in onCreate.
     */
    private int vocId;
    PicVocVoc vocabulary;
    /**
     * First stored translation for this word, or null; created the first time a meaning is saved
     * from the dictionary dialog.
     */
    PicVocMean picVocMean;
    View rootView;
    TextView sentencesLbl;
    DaoSession daoSession;
    PicVocVocDao vocDao;
    PicVocMeanDao meanDao;
    /**
     * Shared helper taken from ListVocabulariesActivity, or built in onCreateView when that one is
     * null; used for preferences, toasts and connectivity checks.
     */
    TrungstormsixHelper helper;
    /**
     * Created on the first audio tap and released in onDestroy or when a playback error occurs.
     */
    MediaPlayer mediaPlayer = null;
    ImageView play;
    /**
     * True once a MediaPlayer has been created for this fragment; after that, taps resume the same
     * player instead of loading the file again.
     */
    Boolean isPlay = false;
    /**
     * True while audio is playing; the completion listener resets it so a later tap can start
     * playback again.
     */
    Boolean isPlaying = false;

    private MyApp app;
    /**
     * Created in setVoc when a "lang" preference is set, otherwise on the first translate action;
     * every caller checks it for null before use.
     */
    DictionaryDialogGlobe dicDialogSave;
    int size = 1;


    @BindView(R.id.imgStart1)
    ImageView imgStart1;
    @BindView(R.id.imgStart2)
    ImageView imgStart2;
    @BindView(R.id.imgStart3)
    ImageView imgStart3;
    @BindView(R.id.imgStart4)
    ImageView imgStart4;
    @BindView(R.id.imgStart5)
    ImageView imgStart5;
    /**
     * Star views in display order; filled in onCreateView after binding, and setStars indexes it
     * from 0 to 4.
     */
    List<ImageView> imgs;

    /**
     * Putting the id in the fragment arguments keeps it when the fragment is recreated; onCreate
     * reads it back.
     */
    public static VocDetailFragment newInstance(int vocId) {
        VocDetailFragment fragment = new VocDetailFragment();
        Bundle args = new Bundle();
        args.putInt("vocId", vocId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        helper=ListVocabulariesActivity.helper;
        app = (MyApp) getActivity().getApplication();
        daoSession = app.getDaoSession();
        vocDao = daoSession.getPicVocVocDao();
        meanDao = daoSession.getPicVocMeanDao();
        // Without arguments, vocabulary stays null, and onCreateView dereferences it at once.
        if (getArguments() != null) {
            vocId = getArguments().getInt("vocId");
            vocabulary = vocDao.loadByRowId(vocId);
            // limit(1) keeps the query to one row, so unique() gets at most one result; the result
            // is null when the word has no stored meaning.
            picVocMean = meanDao.queryBuilder().where(PicVocMeanDao.Properties.WordId.eq(vocId)).limit(1).unique();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Falls back to a new helper when the list activity's static helper has not been set.
        if (helper==null){
            helper=new TrungstormsixHelper(getActivity());
        }
        rootView = inflater.inflate(R.layout.fragment_voc_detail, container, false);
        // Binding must come before setVoc and before the star list below, because both use the
        // bound fields.
        ButterKnife.bind(this, rootView);
        TextView learnVoc = (TextView) rootView.findViewById(R.id.learnVoc);
        learnVoc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), LearnVocabularyActivity.class);
                intent.putExtra("id",vocabulary.getId());
                startActivity(intent);
            }
        });

        ImageView mainImage = (ImageView) rootView.findViewById(R.id.mainImage);
        app.loadImageToView(mainImage, vocabulary.getImage(), isAdded());

        sentencesLbl = (TextView) rootView.findViewById(R.id.sentencesLbl);
        TextView examples = (TextView) rootView.findViewById(R.id.examples);

        // Examples are rendered as HTML; when they are empty or only whitespace, the label and
        // text are hidden, and onActivityResult reads that visibility to choose what to score
        // against.
        if (vocabulary.getEn_us_ex() != null && !vocabulary.getEn_us_ex().trim().equals("")) {
            examples.setText(Html.fromHtml(vocabulary.getEn_us_ex()));
        } else {
            sentencesLbl.setVisibility(View.GONE);
            examples.setVisibility(View.GONE);
        }

        setVoc();
        initViewForDictionary(rootView);
        // Words tapped in the examples are sent to this fragment's translateWord.
        initSpanClickDictionary(new TextView[]{examples});

        imgs= Arrays.asList(imgStart1,imgStart2,imgStart3,imgStart4,imgStart5);
        // Worked example: when no score is stored, -1 comes back and 0 stars show; a stored 0
        // shows 1 star; a stored 3 shows 3.
        int stars = helper.getIntPref(vocabulary.getId() + "_stars", -1);
        setStars(stars>0?stars:stars+1);
        return rootView;
    }

    /**
     * Expects zero or more; values above 5 are capped at 5. Worked example: setStars(3) turns on
     * indexes 0 to 2 and turns off 3 and 4.
     */
    public void setStars(int stars){
        int n=Math.min(stars,5);
        for (int i=n;i<5;i++){
            imgs.get(i).setImageResource(R.drawable.ic_favorate_off);
        }
        for (int i=0;i<n;i++){
            imgs.get(i).setImageResource(R.drawable.ic_favorate_on);
        }
    }

    /**
     * Each star and the sentences label start a pronunciation check; the clicked view itself is
     * not used.
     */
    @OnClick({R.id.imgStart1,R.id.imgStart2,R.id.imgStart3,R.id.imgStart4,R.id.imgStart5,R.id.sentencesLbl})
    public void clickSpeak(View view){
        checkSpeak();
    }

    public void checkSpeak(){
        // Request code 1 here must match the case handled in onActivityResult.
        Intent voiceIntent=new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        voiceIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        voiceIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE,"en-US");
        voiceIntent.putExtra(RecognizerIntent.EXTRA_PROMPT,"Try to say: "+vocabulary.getEn_us_ex()+"!");
        try {
            startActivityForResult(voiceIntent, 1);
        }
        catch (ActivityNotFoundException e){
            helper.toast("Ops! Your device doesn't support Speech to Text");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            switch (requestCode){
                case 1: {
                    // A cancelled or empty result leaves the stored score as it was.
                    if (resultCode == Activity.RESULT_OK && null != data) {

                        ArrayList<String> list=data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                        // The prompt asks for the example sentence; a word without one (label
                        // hidden) is scored against the word itself.
                        String expected = sentencesLbl.getVisibility() == View.VISIBLE
                                ? Html.fromHtml(vocabulary.getEn_us_ex()).toString() : vocabulary.getEn_us();
                        // Keeps the highest similarity across all candidate transcripts and stops
                        // early on a perfect 100.
                        float maxScore=0;
                        for (String s: list){
                            maxScore=Math.max(maxScore,TrungstormsixHelper.compareString(expected,s));
                            if (maxScore==100){
                                break;
                            }
                        }
                        // score 0..100 mapped to 0..5 stars
                        int rate=Math.round(maxScore/20);
                        // Worked example: a best score of 70 gives 70/20 = 3.5, which rounds to 4;
                        // a score of 9 gives 0.45, which rounds to 0. The value is saved under the
                        // key "<id>_stars".
                        helper.setIntPref(vocabulary.getId() + "_stars", rate);
                        // Reads the value just stored and applies the same display rule as
                        // onCreateView, so a rate of 0 shows one star.
                        int stars = helper.getIntPref(vocabulary.getId() + "_stars", -1);
                        setStars(stars>0?stars:stars+1);
                        return;
                    }
                }

            }
        }

    /**
     * The translate button looks up the whole word in the dictionary dialog and creates the dialog
     * on first use.
     */
    private void initViewForDictionary(View view) {
        ImageView btGoogleTranslate = (ImageView) view.findViewById(R.id.btGoogleTranslate);
        btGoogleTranslate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dicDialogSave == null) {
                    initDicSave();
                }
                dicDialogSave.translate(vocabulary.getEn_us());
            }
        });
    }

    /**
     * Each view gets clickable word spans that report to this fragment.
     */
    private void initSpanClickDictionary(TextView[] textViews) {
        for (TextView tv : textViews) {
            CustomSpanWordUtils.init(tv, this);
        }
    }

    /**
     * The save listener stores the chosen meaning for this word under the dialog's current
     * language.
     */
    private void initDicSave() {
        dicDialogSave = new DictionaryDialogGlobe(getActivity());
        dicDialogSave.setSaveWordListenner(new SaveWordListenner() {
            @Override
            public void saveWord(String mean) {
                Log.v("word", mean + " lang:" + dicDialogSave.getLang());
                if (picVocMean == null) {
                    picVocMean = new PicVocMean();
                }
                picVocMean.setWordId(vocabulary.getId());
                picVocMean.setLang(dicDialogSave.getLang());
                picVocMean.setMean(mean);
                // Reusing the same picVocMean object means repeated saves replace one row instead
                // of adding more.
                meanDao.insertOrReplace(picVocMean);
                dicDialogSave.dismiss();

                // picVocMean is non-null at this point, so the label is always refreshed and the
                // meaning is always posted.
                if (picVocMean != null) {
                    ((TextView) rootView.findViewById(R.id.meanLbl)).setText("Meaning: " + picVocMean.getMean());
                    saveMeanToServer(picVocMean.getMean());
                }
            }
        });

    }

    /**
     * Posts the word id, the dialog's language and the meaning as form fields with a six-second
     * timeout; the local row has already been saved by the time this runs.
     */
    private void saveMeanToServer(String mean) {
        Ion.with(getContext()).load("http://apiv1.vocabserver.example/api/picvoc/save-word-mean")
                .setHeader("Accept", "application/json")
                .setHeader("Connection", "close")
                .setTimeout(6000)
                .setBodyParameter("id", vocabulary.getId().toString())
                .setBodyParameter("lang", dicDialogSave.getLang())
                .setBodyParameter("mean", mean)
                .asString()
                .withResponse()
                .setCallback(new FutureCallback<Response<String>>() {
                    @Override
                    public void onCompleted(Exception e, Response<String> result) {
                        if(result!=null){
                            int code = result.getHeaders().code();
                        }
                    }
                });

    }


    /**
     * Fills the word, meaning, pronunciation, audio, note and like controls from vocabulary; it
     * uses rootView and the bound fields, so it must run after inflation and binding.
     */
    private void setVoc() {
        TextView voc_en = (TextView) rootView.findViewById(R.id.voc_en);
        voc_en.setText(Html.fromHtml(vocabulary.getEn_us()));
        // With a language already chosen, the dialog is created up front; otherwise each translate
        // path creates it when first needed.
        if (helper.getprefString("lang") != null && !helper.getprefString("lang").equals("")) {
            initDicSave();
        }
        // Words tapped in the headword open the dictionary dialog directly, unlike words in the
        // meaning and examples, which go through translateWord.
        CustomSpanWordUtils.init(voc_en, new TranslateWordListenner() {
            @Override
            public void translateWord(String content) {
                if (dicDialogSave == null) initDicSave();
                dicDialogSave.translate(content);
            }
        });

        TextView mean = (TextView) rootView.findViewById(R.id.mean);

        if (picVocMean != null) {
            ((TextView) rootView.findViewById(R.id.meanLbl)).setText("Meaning: " + picVocMean.getMean());
        }
        // The English definition is capitalised by the helper and rendered as HTML, and its words
        // are made tappable below.
        mean.setText(Html.fromHtml("" + CommonHelper.firstUpperCase(vocabulary.getEn_us_mean())));
        initSpanClickDictionary(new TextView[]{mean});

        RelativeLayout row1 = (RelativeLayout) rootView.findViewById(R.id.row1);
        // Worked example: pronunciation P and type T give big bold P followed by small "(T)"; with
        // neither present, sType stays empty and row1 keeps the visibility set in its layout.
        String sType = "";
        if (vocabulary.getEn_us_pr() != null) {
            sType = "<big><b>" + vocabulary.getEn_us_pr() + "</b></big>";
        }
        if (vocabulary.getEn_us_type() != null && !vocabulary.getEn_us_type().trim().equals("")) {
            sType += "<small>(" + vocabulary.getEn_us_type() + ")</small> ";
        }
        if (!sType.isEmpty()) {
            row1.setVisibility(View.VISIBLE);
            ((TextView) rootView.findViewById(R.id.type)).setText(Html.fromHtml(sType));
            // play is only assigned inside this branch, so the audio control is wired only when
            // row1 is shown.
            play = (ImageView) rootView.findViewById(R.id.playAudio);
            if (vocabulary.getEn_us_audio() != null) {
                play.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!helper.isInternetConnected()) {
                            Toast.makeText(getActivity(), "Please connect to internet to listen!",
                                    Toast.LENGTH_LONG).show();
                            return;
                        }
                        ((ImageView) v).setImageResource(R.drawable.ic_audio_playing);
                        // The first tap creates the player and streams the file named by
                        // en_us_audio; later taps restart the same player, but only when it is not
                        // already playing.
                        if (!isPlay) {
                            mediaPlayer = new MediaPlayer();
                            isPlay = true;
                            playMp3("http://api.vocabserver.example/audio/picvoc/" + vocabulary.getEn_us_audio());
                            isPlaying = true;
                        } else {
                            if (helper.isInternetConnected() && !isPlaying) {
                                mediaPlayer.start();
                                isPlaying = true;
                            }
                        }
                    }
                });
            } else {
                play.setVisibility(View.GONE);
            }
        }

        // The note, clear and like wiring sits in a try block whose exceptions are logged or
        // ignored, so a missing view stops the rest of this block without closing the screen.
        try {
            mEdNote.setText(vocabulary.getNote());
            // Puts the cursor at the end of an existing note.
            if (vocabulary.getNote() != null && vocabulary.getNote().length() > 0)
                mEdNote.setSelection(vocabulary.getNote().length());
            mTvNote.setText(vocabulary.getNote());
            mEdNote.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                // Every edit writes the full note back to the database.
                @Override
                public void afterTextChanged(Editable s) {
                    vocabulary.setNote(mEdNote.getText().toString());
                    vocDao.update(vocabulary);
                }
            });

            rlNoteLbWrap.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    actionEdit();
                }
            });

            // Clearing the text also fires afterTextChanged, which saves an empty note.
            mTvClear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mEdNote.getText().clear();
                }
            });

            ImageView like = (ImageView) rootView.findViewById(R.id.like);
            setImage(like, vocabulary.getLike() == 1);

            like.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles the like between 0 and 1: (0+1)%2 = 1 and (1+1)%2 = 0. Sync is set
                    // to 0 so the row counts as unsent until the server confirms it.
                    vocabulary.setLike((vocabulary.getLike() + 1) % 2);
                    vocabulary.setSync(0);
                    daoSession.update(vocabulary);
                    setImage((ImageView) v, vocabulary.getLike() == 1);
                    // Sync was just set to 0, so only connectivity decides here; changes made
                    // offline stay marked as unsent.
                    if (vocabulary.getSync() == 0 && helper.isInternetConnected()) {
                        Ion.with(getContext()).load("http://vocabserver.example/apipicvoc")
                                .setBodyParameter("type", "_like")
                                .setBodyParameter("id", vocabulary.getId().toString())
                                .setBodyParameter("like", Integer.toString(vocabulary.getLike()))
                                .asString()
                                .withResponse()
                                .setCallback(new FutureCallback<Response<String>>() {
                                    @Override
                                    public void onCompleted(Exception e, Response<String> result) {
                                        // Only a 200 response carrying a JSON "liked" count marks
                                        // the row as synced and stores the vote count; any other
                                        // outcome leaves sync at 0.
                                        if (result != null && result.getHeaders().code() == 200) {
                                            String response = result.getResult();
                                            try {
                                                JSONObject json = new JSONObject(response);
                                                int vote = json.getInt("liked");
                                                vocabulary.setSync(1);
                                                vocabulary.setNumb_vote(vote);
                                                // Worked example: a vote of 5 shows "You and 4
                                                // others"; counts of 2 or less show nothing.
                                                if (vote > 2) {
                                                    helper.toast("You and " + (vote - 1) + " others liked this vocabulary!");
                                                }
                                                daoSession.update(vocabulary);
                                            } catch (JSONException e1) {
                                                e1.printStackTrace();
                                            }
                                        }
                                    }
                                });


                    }
                }
            });
        } catch (NullPointerException nex) {
            Log.e("nullpoint exception", nex.toString());
        } catch (Exception ex) {
        }
    }

    @BindView(R.id.edNote)
    EditText mEdNote;
    @BindView(R.id.tvNote)
    TextView mTvNote;
    @BindView(R.id.tvClear)
    TextView mTvClear;
    @BindView(R.id.noteNote)
    TextView mTvNoteNote;
    @BindView(R.id.noteLbWrap)
    RelativeLayout rlNoteLbWrap;
    @BindView(R.id.imgSave)
    ImageView imgSave;

    /**
     * Liked shows a filled heart in the primary colour, and not liked shows an outline heart in
     * the darker colour; both are 35dp.
     */
    private void setImage(ImageView mImageView, boolean flag) {

        IconicsDrawable icon = new IconicsDrawable(getActivity()).sizeDp(35);
        if (flag) {
            mImageView.setImageDrawable(icon.icon(FontAwesome.Icon.faw_heart2).color(getResources().getColor(R.color.primary)));
        } else {
            mImageView.setImageDrawable(icon.icon(FontAwesome.Icon.faw_heart).color(getResources().getColor(R.color.primary_dark)));
        }
    }

    /**
     * Returns the text unchanged when it is empty or does not end in a newline; otherwise it drops
     * the last two characters. Worked example: "ab\n\n" of length 4 becomes "ab".
     */
    private CharSequence handleP(Spanned editable) {
        int len = editable.length();
        if (len < 1) return editable;
        if (editable.charAt(len - 1) != '\n') return editable;
        return editable.subSequence(0, len - 2);
    }

    /**
     * @param url url of audio
     */
    public void playMp3(String url) {
        // Expects a freshly created mediaPlayer; preparation runs asynchronously and playback
        // starts in onPrepared, so this method returns before any audio begins.
        try {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Resetting the icon and isPlaying here lets the next tap replay the audio
                    // through start().
                    try {
                        play.setImageResource(R.drawable.ic_audio_off);
                        isPlaying = false;
                    } catch (Exception ex) {
                    }
                }
            });
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mediaPlayer.start();
                }
            });

            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // After releasing the player, returning false tells MediaPlayer the error was
                    // not handled, which also calls the completion listener and resets the icon.
                    mediaPlayer.release();
                    return false;
                }
            });
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onDestroy() {
        // Releases the player only if one was created; errors from release are logged or ignored
        // so super.onDestroy still runs.
        try {
            if (mediaPlayer != null)
                mediaPlayer.release();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (Exception ex) {
        }
        super.onDestroy();
    }

    public void hideSoftKeyboard() {
        try {
            // Hides the keyboard only when the activity has a focused view; any failure is
            // ignored.
            if (getActivity().getCurrentFocus() != null) {
                InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
            }
        } catch (Exception ex) {
        }
    }

    public void showSoftKeyboard(View view) {
        try {
            // Focuses the view before asking for the keyboard, since the input method shows it for
            // the focused view; any failure is ignored.
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            view.requestFocus();
            imm.showSoftInput(view, 0);
        } catch (Exception e) {
        }
    }

    private void actionEdit() {
        // Focus on the edit box decides the direction. Leaving edit mode copies the saved note
        // into the read-only text and shows the note icon; entering it shows the editor, the hint,
        // the clear action and the done icon.
        if (mEdNote.isFocused()) {
            hideSoftKeyboard();
            mTvNote.setText(vocabulary.getNote());
            mTvNote.setVisibility(View.VISIBLE);
            mEdNote.setVisibility(View.GONE);
            mTvNoteNote.setVisibility(View.GONE);
            mTvClear.setVisibility(View.GONE);
            imgSave.setImageResource(R.drawable.ic_note);

        } else {
            mTvNote.setVisibility(View.GONE);
            mEdNote.setVisibility(View.VISIBLE);
            showSoftKeyboard(mEdNote);
            mTvNoteNote.setVisibility(View.VISIBLE);
            mTvClear.setVisibility(View.VISIBLE);
            mEdNote.requestFocus();
            imgSave.setImageResource(R.drawable.ic_action_done);
        }
    }

    @Override
    public void translateWord(String s) {
        // The cast requires this fragment to be hosted by ListVocabulariesActivity; words tapped
        // in the meaning and examples are handled there.
        ListVocabulariesActivity activity=(ListVocabulariesActivity)getActivity();
        activity.translateWord(s);
    }
}
