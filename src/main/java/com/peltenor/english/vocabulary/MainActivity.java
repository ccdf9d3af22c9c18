/*
 * Shows the app's start screen: a grid of vocabulary topics read from the local database, with two
 * fixed entries for favorites and new words put first, each opening a word list screen. onCreate
 * loads the topics, restores the last chosen grid position and may start a background refresh.
 * That refresh fetches topics from a web API, upserts them, then reloads the same list object and
 * notifies the adapter. It also pulls a promotion list, whose cached JSON later drives the exit
 * dialog and the interstitial ad rate. Banner and interstitial ads, a share action, a dictionary
 * lookup callback and store links complete the screen, with helper preferences carrying state
 * between launches.
 */
package com.peltenor.english.vocabulary;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.Response;
import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.mikepenz.iconics.IconicsDrawable;
import com.ocoder.dictionarylibrary.DictionaryDialogGlobe;
import com.ocoder.dictionarylibrary.TranslateWordListenner;
import com.peltenor.english.vocabulary.adapter.CatGridViewAdapter;
import com.peltenor.english.vocabulary.entities.DaoSession;
import com.peltenor.english.vocabulary.entities.PicVocCat;
import com.peltenor.english.vocabulary.entities.PicVocCatDao;
import com.peltenor.english.vocabulary.helper.AppConfig;
import com.peltenor.english.vocabulary.helper.TrungstormsixHelper;
import com.peltenor.english.vocabulary.service.VocabularyNotificationService;

import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own listener for interstitial ads, showing each one as soon as it loads, and as the
 * translate callback for word lookups from the dictionary library.
 */
public class MainActivity extends BaseActivity implements InterstitialAdListener, TranslateWordListenner {


    private Toolbar toolbar;
    private ActionBar ab;
    /**
     * Static, so each creation of this activity replaces it; this screen reads and writes
     * preferences, checks installed apps and connectivity, and opens store pages through it.
     */
    public static TrungstormsixHelper helper;

    private InterstitialAd interstitialAd;

    /// FB Ads
    private com.facebook.ads.AdView adViewFace;
    protected AdRequest adRequest;

    private AdView adView;
    private LinearLayout adLayout;
    /**
     * Built over the same list object as cats, so the refresh path must change that list in place
     * rather than assign a new one for notifyDataSetChanged to show the change.
     */
    private CatGridViewAdapter catAdapter = null;

    List<PicVocCat> cats;
    GridView gv;

    PicVocCatDao catDao;
    /**
     * Kept so a finished sync can clear the session cache before the topics are queried again.
     */
    DaoSession daoSession;

    /**
     * Built in initTextToSpeech and rebuilt by translateWord when the stored language no longer
     * matches the dialog's.
     */
    DictionaryDialogGlobe dicDialog;
    private void onConfigActionBar() {
        ab = getSupportActionBar();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);

        onConfigActionBar();

        // Must be set before the code below, since the click listener, ad gating, sync and
        // onResume all read preferences through it.
        helper = new TrungstormsixHelper(this);
        daoSession = ((MyApp) this.getApplication()).getDaoSession();
        catDao = daoSession.getPicVocCatDao();
        // Topics are loaded before the adapter is built; the adapter keeps this list for later
        // in-place refreshes.
        _loadCats();

        gv = (GridView) findViewById(R.id.gridView1);
        catAdapter = new CatGridViewAdapter(this, cats);
        gv.setAdapter(catAdapter);

        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Saving the tapped position lets onCreate and onResume bring the grid back to the
                // same topic on the next visit.
                helper.setIntPref("cat_pos", position);
                Intent intent = new Intent(MainActivity.this, ListVocabulariesActivity.class);
                // For the two fixed entries this passes 1000 for favorites or -1 for new words,
                // which the list screen receives like any real topic id.
                intent.putExtra("catId", cats.get(position).getId());
                intent.putExtra("catTitle", cats.get(position).getTitle());
                startActivity(intent);
            }

        });
        gv.setSelection(helper.getIntPref("cat_pos"));
        gv.setSelected(true);
        // An interstitial is only considered once lastclickad holds a non-zero value, which this
        // block and the ad callbacks write; a launch before any such write skips it.
        if (helper.isShowPopup() && helper.getLongPref("lastclickad") != 0L) {
            int adratePercental = helper.getIntPref("adrate_percental", AppConfig.adratePercental);
            Random rand = new Random();
            // nextInt(100) yields 0 to 99 and the test is inclusive, so a rate of 30 lets 31 of
            // the 100 values through, and a rate of 99 or more always loads an ad.
            int n = rand.nextInt(100); //  0-max
            if (n <= adratePercental) {
                loadInterstitialAd();
                // Pushes the timestamp 15 seconds ahead while the ad loads; onAdLoaded and
                // onInterstitialDismissed later overwrite it with now plus 30 seconds.
                helper.setLongPref("lastclickad", System.currentTimeMillis() + 15 * 1000);
            }
        }
        initTextToSpeech();

        // Not forced: the sync runs only when the stored next-sync time has passed, and otherwise,
        // if online, just refreshes the promotion list.
        _syncCats(false);
        // Starts the word notification service only when it is not already running, so repeated
        // launches do not start it again.
        if(!isMyServiceRunning(VocabularyNotificationService.class)){
            startService(new Intent(getBaseContext(), VocabularyNotificationService.class));
        }
    }
    private void initTextToSpeech() {
        dicDialog = new DictionaryDialogGlobe(this);
    }

    private void _loadCats() {
        // The first call assigns the list; later calls keep the same object because the adapter
        // holds it.
        if(cats==null) {
            // Only active topics (status 1) whose parent id is above 1, highest lft first, then by
            // title ascending among equal lft.
            cats = catDao.queryBuilder().where(PicVocCatDao.Properties.Status.eq(1))
                    .where(PicVocCatDao.Properties.Parent_id.gt(1))
                    .orderDesc(PicVocCatDao.Properties.Lft)
                    .orderAsc(PicVocCatDao.Properties.Title)
                    .list();
        }else{
            List<PicVocCat> cat2s = catDao.queryBuilder().where(PicVocCatDao.Properties.Status.eq(1))
                    .where(PicVocCatDao.Properties.Parent_id.gt(1))
                    .orderDesc(PicVocCatDao.Properties.Lft)
                    .orderAsc(PicVocCatDao.Properties.Title)
                    .list();
            // Clearing and refilling keeps the adapter's reference valid; assigning cat2s to cats
            // would leave the grid showing the old rows.
            cats.clear();
            cats.addAll(cat2s);
        }
        // Entries built in memory and never saved, added again at the top on every load so
        // positions 0 and 1 are always favorites and new words.
        PicVocCat all = new PicVocCat();
        all.setId(Long.valueOf(1000));
        all.setTitle("Favorites Vocabularies");

        PicVocCat frequent = new PicVocCat();
        frequent.setId(Long.valueOf(-1));
        frequent.setTitle("New Vocabularies");

        cats.add(0, all);
        cats.add(1, frequent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Scrolls to the topic last tapped, as stored by the click listener.
        gv.smoothScrollToPosition(helper.getIntPref("cat_pos"));

        // Picks 0, 1 or 2 and keeps it in the field, so ourApp performs the action that matches
        // the icon drawn here.
        rand_other_app = new Random().nextInt(3);
        IconicsDrawable otherAppIcon = new IconicsDrawable(this).sizeDp(80);
        ImageView rateus = (ImageView) findViewById(R.id.rateUs);
        try {
            // 1 shows a video icon, 2 a star for rating, and 0 an android icon for the developer
            // page, all drawn at 80 dp.
            if (rand_other_app == 1) {
                otherAppIcon.icon(FontAwesome.Icon.faw_video).color(Color.WHITE);
            } else if (rand_other_app == 2) {
                otherAppIcon.icon(FontAwesome.Icon.faw_star).color(Color.WHITE);
            } else {
                otherAppIcon.icon(FontAwesome.Icon.faw_android).color(Color.CYAN);
            }
        } catch (Exception ex) {
        }
        rateus.setImageDrawable(otherAppIcon);
        rateus.setPadding(20, 20, 20, 20);
        // _loadBanner checks the same flag again; calling it on every resume replaces any earlier
        // banner because it empties the container first.
        if (helper.isShowAd())
            _loadBanner();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_activity, menu);

        // Pro builds have no upgrade entry in the menu.
        if(AppConfig.isPro){
            menu.removeItem(R.id.buyPro);
        }
        MenuItem item = menu.findItem(R.id.share);
        item.setIcon(new IconicsDrawable(this).icon(FontAwesome.Icon.faw_share_alt).sizeDp(25).color(Color.WHITE));
        SearchManager searchManager =
                (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView =
                (SearchView) menu.findItem(R.id.search).getActionView();
        // Links the toolbar search field to the searchable configuration registered for this
        // activity's component.
        searchView.setSearchableInfo(
                searchManager.getSearchableInfo(getComponentName()));

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        switch (id) {
            case R.id.share:
                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                // The store link is built from the running package name, so it follows whatever
                // package the app is installed under.
                String shareBody = "This is a  wonderful app for learning English Vocabulary. " +
                        "https://play.google.com/store/apps/details?id=" + this.getPackageName();

                shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "English Vocabulary - PicVoc");
                shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(shareIntent, "Share this app"));
                return true;
            case R.id.sync:
                // A forced sync runs even before the daily sync time and shows a spinner until the
                // request completes.
                _syncCats(true);
                return true;
            case R.id.buyPro:
                helper.gotoApp("com.trungstormsix.photodicpropro");
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        // Pro builds exit directly, with no popup or rating prompt.
        if (AppConfig.isPro) {
            this.finish();
            return;
        }
        Random rand = new Random();
        int n = rand.nextInt(100); //  0-max
        // Values 51 to 99 pass, so the promotion popup appears on 49 of 100 back presses on
        // average, and the helper's rating prompt handles the rest.
        if (n > 50) {
            popup();
        }else{
            helper.rateUsFinish(this.getPackageName());
        }
    }

    private void _getPromoteApps(){
        // Fetched asynchronously with Ion; the callback runs on completion and acts only on an
        // HTTP 200 response.
        Ion.with(this)
                .load("https://edu-content.example/promote/v1?package=" + this.getPackageName())
                .asString()
                .withResponse()
                .setCallback(new FutureCallback<Response<String>>() {
                    @Override
                    public void onCompleted(Exception e, Response<String> result) {
                        if (result != null && result.getHeaders().code() == 200) {
                            // The raw body is cached before parsing, so popup can read it later
                            // even if the fields below are missing.
                            helper.setPrefString("promote", result.getResult());
                            String apps=result.getResult();
                            JSONArray list= null;
                            try {
                                list = new JSONArray(apps);
                                // The ad rate comes from the last element of the array, while
                                // popup uses the first two elements as app tiles.
                                JSONObject app=list.getJSONObject(list.length()-1);
                                helper.setIntPref("adrate", app.getInt("adrate"));
                                // The effective rate never drops below the built-in default: a
                                // server rate of 20 against a default of 30 stores 30, while 45
                                // stores 45.
                                int crate=Math.max(app.getInt("adrate"), AppConfig.adratePercental);
                                helper.setIntPref("adrate_percental", crate);
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }
                        }
                    }
                });
    }
    public void popup() {
        // Reads the list cached by _getPromoteApps, so the dialog can only show after a successful
        // fetch on this or an earlier launch.
        String result=helper.getprefString("promote");
        // A length above 2 rules out an empty string and the empty array text; other text that
        // does not parse, or has no first entry, ends in the JSONException branch, which finishes
        // the activity.
        if(result!=null && result.length()>2) {
            try {
                JSONArray list= new JSONArray(result);
                int count=list.length();
                JSONObject app1=list.getJSONObject(0);
                final  String app1_package= app1.getString("package");
                final  JSONArray app1_relatives= app1.getJSONArray("groups");
                String app1_image= app1.getString("image");
                String app1_title= app1.getString("title");
                // Both handled failures and the branch with no cached list finish the activity, so
                // a back press that reaches popup either shows this dialog or leaves the screen.
                final Dialog dialog = new Dialog(this);
                dialog.setContentView(R.layout.dialog_layout);
                dialog.setTitle("Learn More...");

                RelativeLayout englishgrammar = (RelativeLayout) dialog.findViewById(R.id.englishgrammar);

                TextView text_game = (TextView) englishgrammar.findViewById(R.id.text);
                ImageView image = (ImageView) englishgrammar.findViewById(R.id.image);
                text_game.setText(app1_title);

                // The image path from the JSON is appended to the content host, and the logo shows
                // until the bitmap arrives.
                Ion.with(this)
                        .load("https://edu-content.example"+app1_image)
                        .withBitmap().placeholder(R.drawable.logo)
                        .intoImageView(image);

                englishgrammar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String package1=app1_package;
                        // Starts from the listed package, then each related package that is
                        // installed replaces it, so the last installed one in groups wins; with
                        // none installed, the listed package opens.
                        for(int i=0;i<app1_relatives.length();i++){
                            try {
                                if(helper.isAppInstalled(app1_relatives.getString(i))){
                                    package1=app1_relatives.getString(i);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        helper.gotoApp(package1);
                    }
                });

                RelativeLayout englishlistening= (RelativeLayout) dialog.findViewById(R.id.englishlistening);
                // The second tile is filled from the second entry only when the list has at least
                // two; otherwise it keeps its layout content and opens a fixed package.
                if(count>=2){
                    JSONObject  app2=list.getJSONObject(1);


                    final JSONArray app2_relatives= app2.getJSONArray("groups");
                    final String app2_package= app2.getString("package");
                    String app2_image= app2.getString("image");
                    String app2_title= app2.getString("title");
                    TextView listen_game=(TextView) englishlistening.findViewById(R.id.textlsn);
                    ImageView lsn_image=(ImageView) englishlistening.findViewById(R.id.imagelsn);
                    listen_game.setText(app2_title);
                    Ion.with(this)
                            .load("https://edu-content.example"+app2_image)
                            .withBitmap().placeholder(R.drawable.logo)
                            .intoImageView(lsn_image);
                    englishlistening.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String package2=app2_package;
                            for(int i=0;i<app2_relatives.length();i++){
                                try {
                                    if(helper.isAppInstalled(app2_relatives.getString(i))){
                                        package2=app2_relatives.getString(i);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            helper.gotoApp(package2);
                        }
                    });
                }else{
                    englishlistening.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            helper.gotoApp("com.ocoder.englishlisteningfull");
                        }
                    });
                }

                Button  dialogButtonOK = (Button) dialog.findViewById(R.id.dialogButtonOK);
                dialogButtonOK.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // OK always opens the first entry's own package, without the
                        // installed-group substitution the tile uses.
                        String package1=app1_package;
                        helper.gotoApp(package1);
                        dialog.dismiss();
                    }
                });

                Button dialogButtonCancel = (Button) dialog.findViewById(R.id.dialogButtonCancel);
                dialogButtonCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses the same inclusive 0 to 99 draw as onCreate and also requires the
                        // helper's popup flag.
                        int adratePercental=helper.getIntPref("adrate_percental", AppConfig.adratePercental);
                        Random rand = new Random();
                        int n = rand.nextInt(100); //  0-max
                        if (n <= adratePercental && helper.isShowPopup()) {
                            try {
                                loadInterstitialAd();
                            }catch (Exception ex){}
                        }
                        // The activity finishes right after the ad load starts; the load itself is
                        // asynchronous and reports through onAdLoaded.
                        finish();
                        dialog.cancel();
                    }
                });

                dialog.show();
            }catch (NullPointerException ex){
                this.finish();
            } catch (JSONException ex) {
                ex.printStackTrace();
                this.finish();
            }
        }else{
            this.finish();
        }
    }

    private void _loadBanner() {
        if (helper.isShowAd()) {

            // Emptying the container first keeps repeated onResume calls from stacking banners.
            adLayout = (LinearLayout) findViewById(R.id.adView);
            adLayout.removeAllViews();
            Random rand = new Random();
            // An even draw between the two networks: 1 picks the Google Mobile Ads banner, 0 the
            // Facebook one.
            if (rand.nextInt(2) == 1) {

                adView = new AdView(this);
                adRequest = new AdRequest.Builder()
                        .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                        .addTestDevice("ACC8856B7BC8CE4ACF0CFAAC37F1A3CF")
                        .build();

                adLayout.setVisibility(View.VISIBLE);
                // Full width and 62 dp tall.
                AdSize adSize = new AdSize(AdSize.FULL_WIDTH, 62);
                adView.setAdSize(adSize);
                adView.setAdUnitId("YOUR_ADMOB_BANNER_AD_UNIT_ID");
                adLayout.addView(adView);
                adView.loadAd(adRequest);
            } else {
                // Instantiate an AdView view
                adViewFace = new com.facebook.ads.AdView(this, "YOUR_FACEBOOK_BANNER_PLACEMENT_ID", com.facebook.ads.AdSize.BANNER_HEIGHT_50);
                // Add the ad view to your activity layout
                adLayout.addView(adViewFace);
                // Request an ad
                adViewFace.loadAd();
            }
        }
    }

    private void loadInterstitialAd() {
        // Creates a new ad object on each call; this activity is its listener, so onAdLoaded shows
        // it.
        interstitialAd = new InterstitialAd(this, "YOUR_FACEBOOK_INTERSTITIAL_PLACEMENT_ID");
        // Set listeners for the Interstitial Ad
        interstitialAd.setAdListener(this);
        // Load ads into Interstitial Ads
        interstitialAd.loadAd();
    }

    @Override
    public void onError(Ad ad, AdError adError) {

    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Shows the ad as soon as it loads and stamps lastclickad 30 seconds ahead, a non-zero
        // value that also lets the onCreate check pass on later launches.
        interstitialAd.show();
        Long tsLong = System.currentTimeMillis();
        helper.setLongPref("lastclickad", tsLong + 30 * 1000);
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        // Same 30 second stamp as onAdLoaded, taken from the moment the ad closes.
        Long tsLong = System.currentTimeMillis();
        helper.setLongPref("lastclickad", tsLong + 30 * 1000);
    }

    /**
     * Overwritten in onResume before the icon is drawn; the initial 1 only matters if ourApp runs
     * before any resume.
     */
    int rand_other_app = 1;

    /**
     * Click handler whose action follows the icon chosen in onResume: 1 opens the video app, 2 the
     * rating flow, and any other value the developer page.
     */
    public void ourApp(View view) {
        if (rand_other_app == 1) {
            openGrammarVideo();
        } else if (rand_other_app == 2) {
            helper.rateUs(this.getPackageName());
        } else {
            myApp();
        }
    }

    @Override
    public void myApp() {
        try {

            // The market scheme opens the store app; if no app handles it, the same page opens
            // through the web link.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://developer?id=oCoder+App")));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/developer?id=oCoder+App")));
        }
    }
    private void openGrammarVideo() {
        // Without the companion app its store page opens; with it, a specific screen of that app
        // is launched by explicit component, with a category id and title.
        if (!helper.isAppInstalled("com.ocoder.englishvideo")) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.ocoder.englishvideo")));
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.ocoder.englishvideo")));
            }
        } else {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName("com.ocoder.englishvideo", "com.ocoder.englishvideo.ActivityListPlaylist"));
            intent.putExtra("cat_id", 8L);
            intent.putExtra("cat_title","English Vocabularies - Videos");
            startActivity(intent);
        }
    }

    @Override
    public void translateWord(String wordsCU) {
        // Lets the hardware volume keys adjust the music stream while the word is looked up.
        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // Rebuilds the dialog when the language preference has changed since it was created, so
        // the lookup uses the current language.
        if(!dicDialog.getLang().equals(helper.getprefString("lang"))){
            dicDialog=new DictionaryDialogGlobe(this);
        }
        dicDialog.translate(wordsCU);
        // Records that at least one lookup has happened.
        helper.setBoolPref("remind_lookup",true);
    }
    private void _syncCats(final boolean forcesync) {
        // Runs when online and either forced or past nextSyncCat; online but not due, only the
        // promotion list is refreshed.
        if (helper.isInternetConnected() && (helper.getLongPref("nextSyncCat")<System.currentTimeMillis() || forcesync)) {
            // Created every time but shown only for forced syncs, so background syncs stay silent.
            final ProgressDialog progress = new ProgressDialog(this);
            if(forcesync) {
                progress.setMessage("Getting vocabulary topics, please wait...");
                progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progress.setIndeterminate(true);
                progress.show();
            }
            Ion.with(this)
                    .load("https://edu-content.example/apiv1/api/picvoc/cats")
                    .asString()
                    .setCallback(new FutureCallback<String>() {
                        @Override
                        public void onCompleted(Exception e, String result) {
                            try {
                                // Each row becomes a topic; existing ids are updated and new ids
                                // inserted, so the server list upserts into the local table and
                                // never deletes rows.
                                JSONArray list = new JSONArray(result);
                                int count=list.length();
                                for (int i=0;i< count;i++) {
                                    JSONObject row = list.getJSONObject(i);
                                    PicVocCat cat = new PicVocCat();
                                    cat.setId(row.getLong("id"));
                                    cat.setTitle(row.getString("title"));
                                    cat.setIntro_img(row.getString("img"));
                                    cat.setStatus(row.getInt("status"));
                                    cat.setLft(row.getInt("lft"));
                                    cat.setParent_id(row.getLong("parent_id"));
                                    cat.setDescription(row.getString("description"));
                                    if(catDao.loadByRowId(cat.getId())!=null){
                                        catDao.update(cat);
                                    }else{
                                        catDao.insert(cat);
                                        // The next scheduled sync moves one day (86,400,000 ms)
                                        // ahead only when a new topic is inserted; a run that only
                                        // updates leaves nextSyncCat as it was, so the next launch
                                        // syncs again.
                                        helper.setLongPref("nextSyncCat",System.currentTimeMillis()+86400000);
                                    }
                                }
                                // The promotion fetch follows only a sync whose rows all parsed
                                // and stored; a failure skips it.
                                _getPromoteApps();
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            } catch (Exception e1){
                                e1.printStackTrace();
                            }
                            // Clearing the session drops cached entities so the query in _loadCats
                            // returns the updated rows, and the adapter then redraws the same
                            // list.
                            daoSession.clear();
                            _loadCats();
                            catAdapter.notifyDataSetChanged();
                            progress.dismiss();
                        }
                    });
        }else if(helper.isInternetConnected()){
            _getPromoteApps();
        }
    }
}
