/*
 * Shows one category's words in a swipeable pager with a page counter, previous/next buttons,
 * timed auto-play, a jump to ConfigFragment and a Facebook share dialog, and may show an
 * interstitial ad when the view opens and on each page change. onCreate loads the words and the
 * saved position for catId, and onCreateView builds the pager and wires the buttons. position is
 * the shared cursor: the buttons, auto-play and page listener all move it, and nextVoc and prevVoc
 * push it back into the pager. Ad callbacks store a future timestamp under lastclickad, and AdMob
 * ads mute the music stream while shown.
 */
package com.peltenor.english.vocabulary;

import android.app.Fragment;
import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.peltenor.english.vocabulary.adapter.LessonDataSource;
import com.peltenor.english.vocabulary.adapter.VocsPagerAdapter;
import com.peltenor.english.vocabulary.animation.ZoomOutPageTransformer;
import com.peltenor.english.vocabulary.helper.AppConfig;
import com.peltenor.english.vocabulary.helper.CommonHelper;
import com.peltenor.english.vocabulary.helper.TrungstormsixHelper;
import com.peltenor.english.vocabulary.model.Voc;

import java.util.ArrayList;
import java.util.Random;

/**
 * Serves as the Audience Network listener itself, so the callbacks at the end handle the ads made
 * in loadInterstitialAd; AdMob ads report to iniAdListener instead.
 */
public class VocPagerFragment extends Fragment implements InterstitialAdListener {

	 private  VocsPagerAdapter mAdapter;
	private Handler mHandler; 

	protected InterstitialAd interstitial;
	protected AdRequest adRequest;
	private static final String KEY_PAGE = "currentPage";
	TrungstormsixHelper helper;
	ArrayList<Voc> vocs;
	FragmentActivity activity;
	View rootView;
	int position;
	private Long catId;
	TextView sentencesLbl;
	private ViewPager viewPager;
	CommonHelper myhelper;
	LessonDataSource datasource;
	int size = 1;
    /**
     * True while auto-play runs; the play button toggles it and stopRepeatingTask clears it.
     */
    Boolean isPlaying = false;
    /**
     * Milliseconds a user must spend outside the app after an AdMob click for onAdClosed to push
     * lastclickad 120 seconds ahead instead of 40.
     */
    public static final Long TIME_AD = 4000L;
    private com.facebook.ads.InterstitialAd interstitialAd;

	private int mInterval = 20000; // 20 seconds by default, replaced by the waiting_time preference on play

	/**
	 * catId is read back in onCreate both to load the words and to build the voc_pos_ preference
	 * key.
	 */
	public static VocPagerFragment newInstance(Long catId) {
		VocPagerFragment fragment = new VocPagerFragment();
		Bundle bundle = new Bundle();
		bundle.putLong("catId", catId);
		fragment.setArguments(bundle);
		return fragment;
	}

	public VocPagerFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = (FragmentActivity) getActivity();
		// This shared helper serves onCreate; onCreateView replaces it with a new instance.
		helper = ListVocabulariesActivity.helper;
		if (getArguments() != null) {
			
			catId = getArguments().getLong("catId");
		}
		// Reuses the activity's data source when there is one, otherwise opens its own; a failure
		// while opening is swallowed.
		datasource = ListVocabulariesActivity.datasource;
		if(datasource == null){
			try {
				datasource = new LessonDataSource(getActivity());
				datasource.createDatabase();
				datasource.open();
			} catch (Exception e) {
			}
		}
		
		// A list handed over through setVars is kept; the database is queried only when none or an
		// empty one was given.
		if(vocs==null || vocs.size()==0)
			vocs = datasource.getAllVocsByCat(catId);
		
		// This always replaces any position passed to setVars.
		position = helper.getIntPref("voc_pos_"+catId);
		// size drives the page label and the modulo in nextVoc; with no words nextVoc stays on 0.
		size = vocs.size();
		mHandler = new Handler();
		myhelper = new CommonHelper(getActivity());
	}

	public void setVars(ArrayList<Voc> vocs, int position) {
		 this.vocs = vocs;
		 this.position = position;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_view_voc, container,
				false);
		
		((TextView) rootView.findViewById(R.id.current)).setText((position + 1) + "/" + size);
		
		viewPager = (ViewPager) rootView.findViewById(R.id.view_pager);
		
		mAdapter = new VocsPagerAdapter(
				activity.getSupportFragmentManager(), vocs);
		
		mAdapter.saveState();
			
		viewPager.setAdapter(mAdapter);
		// Opens on the restored page rather than the first.
		viewPager.setCurrentItem(position);
		viewPager.setPageTransformer(true, new ZoomOutPageTransformer());
		// From here on the ad code uses this fresh helper, not the activity's shared one.
		helper = new TrungstormsixHelper(getActivity());
		helper.setIntPref(KEY_PAGE, position);
		// One ad attempt when the view is built, and another on every page change below.
		loadAds();
		 viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
             @Override
             public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
             }

             @Override
             public void onPageSelected(int page) {
               
             	((TextView) rootView.findViewById(R.id.current)).setText((page+1)+"/"+size);
             	// Keeps the cursor in step with swipes, so next, prev, share and config act on the
             	// page on screen.
             	position = page;
                 loadAds();
             }

             @Override
             public void onPageScrollStateChanged(int state) {
             }
        });
		sentencesLbl = (TextView) rootView.findViewById(R.id.sentencesLbl);
		
		rootView.findViewById(R.id.next).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
					nextVoc();
			}
		});

		rootView.findViewById(R.id.prev).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				prevVoc();
			}

		});
		
		rootView.findViewById(R.id.play).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					// The delay is read on every tap, so a changed waiting_time applies on the
					// next start; if the read throws, the previous mInterval stays.
					int seconds = ListVocabulariesActivity.helper.getIntPref("waiting_time", 20);
					mInterval = seconds*1000 ;
					
				} catch (Exception e) {
				}
				ImageView img = (ImageView) v;
				if(!isPlaying){
					isPlaying = true;
					img.setImageDrawable(getResources().getDrawable(R.drawable.ic_pause));
					// Steps back one because startRepeatingTask calls nextVoc at once: from page 3
					// this goes to 2 and nextVoc returns to 3, so the current word stays for the
					// first interval.
					position--;
					startRepeatingTask();
				}else{
					img.setImageDrawable(getResources().getDrawable(R.drawable.ic_play));
					stopRepeatingTask();
					isPlaying = false;
				}
			}
		});
		
		rootView.findViewById(R.id.config).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ConfigFragment settingsFragment =  new ConfigFragment(vocs, position);
				try {
					// Stored under the per-category key that onCreate reads back.
					ListVocabulariesActivity.helper.setIntPref("voc_pos_"+catId, position);
				} catch (Exception e) {}
				
				// Replaces this pager in frame_container; coming back rebuilds it and restores the
				// position saved above.
				getFragmentManager().beginTransaction()
				.replace(R.id.frame_container, settingsFragment).commit();
			}
		});
		
		rootView.findViewById(R.id.share_face).setOnClickListener(new View.OnClickListener() {
				
			@Override
			public void onClick(View v) {
				FacebookSdk.sdkInitialize(getActivity().getApplicationContext());
			
				//Khởi tạo mCallbackManager trước khi sử dụng
				CallbackManager mCallbackManager =
				CallbackManager.Factory.create();
				ShareDialog mShareDialog = new ShareDialog(getActivity());
				mShareDialog.registerCallback(
			      mCallbackManager,
			      new FacebookCallback<Sharer.Result>() {
			      @Override
			      public void onSuccess(Sharer.Result result) {
				  }

			      @Override
			      public void onCancel() {
			       }

			       @Override
			      public void onError(FacebookException error) {
			      }
			      });
				//Kiểm tra xem có thể share hay không
				if (ShareDialog.canShow(ShareLinkContent.class)) {
					// Html.fromHtml strips markup from the meaning; a 200-character meaning is cut
					// to its first 120 characters plus "... " before the app suffix is added.
					String content = Html.fromHtml(vocs.get(position).getMean()).toString();
					if(content.length()>120)
						content = content.substring(0, 120)+"... ";
					
					content += " -- English Vocabulary (PICVOC)  ";
				    ShareLinkContent linkContent = new ShareLinkContent.Builder()
				        .setContentTitle(vocs.get(position).getEn())
				        .setContentDescription(content)
				        .setImageUrl(Uri.parse("http://api.vocabulary-images.example/image/picvoc/"+vocs.get(position).getImage()))
				        .setContentUrl(Uri.parse("https://play.google.com/store/apps/details?id="+getActivity().getPackageName()))
				        .build();
				    mShareDialog.show(linkContent);
				}
			}
		});
		return rootView;
	}

	
	/**
	 * Posts the next tick before advancing, so if nextVoc stops auto-play at the end,
	 * removeCallbacks cancels that tick; posting after nextVoc would let it survive.
	 */
	Runnable mStatusChecker = new Runnable() {
		  @Override 
		  public void run() {
		    	  mHandler.postDelayed(mStatusChecker, mInterval);
		    	  nextVoc();
		  }
	};
	void startRepeatingTask() {
	     // The first tick runs right away instead of after mInterval.
	     mStatusChecker.run(); 
	}

	void stopRepeatingTask() {
		// Also resets the play icon, because nextVoc and onDestroyView stop playback without a tap
		// on the button.
		ImageView img = (ImageView) rootView.findViewById(R.id.play);
		img.setImageDrawable(getResources().getDrawable(R.drawable.ic_play));
	     mHandler.removeCallbacks(mStatusChecker);
	     isPlaying = false;
	}
	private void nextVoc() {
		position++;
		
		// Stays false if the preference read throws, so auto-play then halts at the end; a
		// successful read of an unset key gives true.
		boolean isRepeat = false;
		try {
			isRepeat = ListVocabulariesActivity.helper.getBoolPref("isRepeat", true);
		} catch (Exception e) {
		}
		

		// Checked before wrapping: with 5 words, next from page 4 makes position 5, which stops
		// auto-play when repeat is off, then 5 % 5 moves the pager to page 0 either way.
		if(position == size && !isRepeat){
			stopRepeatingTask();
		}
			
		position = size > 0 ? position % size : 0;
		viewPager.setCurrentItem(position);
	}

	private void prevVoc() {
		position-- ;
		
		  if (position < 0){
		    	 // Going back from the first page wraps to the last.
		    	 position = vocs.size() - 1;
		      }
		  
		viewPager.setCurrentItem(position);
	}

	@Override
	public void onDestroyView() {
		// Auto-play pages this view, so it ends with it.
		stopRepeatingTask();
		super.onDestroyView();
	}

    /**
     * Base AdMob listener that rates how long the user was away after clicking an ad when deciding
     * the next lastclickad value.
     */
    public class MyAdListener extends AdListener {
        @Override
        public void onAdFailedToLoad(int errorCode) {
            super.onAdFailedToLoad(errorCode);
        }
        
        
		@Override
		public void onAdLeftApplication() {
			// Marks when a click on the ad took the user out of the app.
			timeClickAd =System.currentTimeMillis();
			super.onAdLeftApplication();
		}


		@Override
		public void onAdLoaded() {
			super.onAdLoaded();
		}


		@Override
		public void onAdOpened() {
			super.onAdOpened();
		}


		@Override
		public void onAdClosed() {
			try {
				Long now = System.currentTimeMillis();
				// Example: leaving the app at t and closing the ad at t+10 s gives 10000 > 4000,
				// so lastclickad is set 120 s ahead; with no click recorded it is set 40 s ahead.
				if(timeClickAd != 0 && (now-timeClickAd)> TIME_AD){
					helper.setLongPref("lastclickad", now + 120* 1000);
				}else{
					helper.setLongPref("lastclickad", System.currentTimeMillis() + 40* 1000 );
				}
				
			} catch (Exception e) {}
			super.onAdClosed();
		}
    }
    
	   /**
	    * This AdMob listener mutes the music stream when it shows the loaded ad and unmutes it when
	    * the ad closes.
	    */
	   protected MyAdListener iniAdListener = new MyAdListener() {
		 
	    	@Override
			public void onAdLoaded() {
	    		try {
					// The loaded ad is shown only when popups are allowed: the music stream is
					// muted first, and lastclickad is set 15 seconds ahead.
					if (helper.isShowPopup()){
						try {
							_muteSound();
						} catch (Exception e) {}
						interstitial.show();
                        super.onAdLoaded();
						Long now = System.currentTimeMillis();
						helper.setLongPref("lastclickad", now + 15* 1000);
					}
				} catch (IllegalStateException e) {
					
				}
			}

			@Override
			public void onAdClosed() {
				 // super applies MyAdListener's lastclickad update before the sound comes back.
				 super.onAdClosed();
				try {
					_unmuteSound();
				} catch (Exception e) {}
			}
	    	
	       
	    };
	    /**
	     * 0 means no ad click has been recorded yet, which makes onAdClosed take the 40-second
	     * branch.
	     */
	    private Long timeClickAd = 0l;
	
	private void _unmuteSound() {
		AudioManager amanager=(AudioManager)getActivity().getSystemService(Context.AUDIO_SERVICE);
		// Affects the whole device's music stream, not only this app's audio.
		amanager.setStreamMute(AudioManager.STREAM_MUSIC, false);
	}
	
	private void _muteSound(){
		AudioManager amanager=(AudioManager)getActivity().getSystemService(Context.AUDIO_SERVICE);
		amanager.setStreamMute(AudioManager.STREAM_MUSIC, true);
	}
	private void loadAds(){
		try {
			// Builds a new AdMob interstitial on each call when ads are enabled, so a page change
			// replaces the previous one; any exception just skips the ad.
			if (helper.isShowAd()){
				interstitial = new InterstitialAd(getActivity());
				interstitial.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_UNIT_ID");
				interstitial.setAdListener(iniAdListener);
				loadInterstitialAd();
			}
		} catch (Exception e) {}
	}


	private void loadInterstitialAd() {
		// Nothing loads unless popups are allowed, whichever network would be chosen.
		if(!helper.isShowPopup()) return;
		int adratePercental = helper.getIntPref("adrate_percental", AppConfig.adratePercental);
		// nextInt(100) gives 0 to 99 and any value above the rate returns, so a rate of 30 lets 31
		// of 100 calls through; AppConfig supplies the default rate.
		Random rand = new Random();
		// 0-100 
		if(rand.nextInt(100) > adratePercental)
			return;
		
		int typeAds = rand.nextInt(100);
		// Of the remaining calls, 0 to 30 (31 values) pick AdMob, 31 to 49 (19 values) pick
		// Audience Network, and 50 to 99 load nothing.
		if( typeAds <= 30)// load google ads
		{
			adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
            .addTestDevice("ACC8856B7BC8CE4ACF0CFAAC37F1A3CF").build();
			// Loads into the interstitial built by loadAds; iniAdListener shows it once it
			// arrives.
			interstitial.loadAd(adRequest);
		}
		else if(typeAds < 50)// load facebook ads
		{
			// A new Audience Network ad is made on each selected call, with this fragment as its
			// listener.
			interstitialAd = new com.facebook.ads.InterstitialAd(getActivity(),"YOUR_FACEBOOK_PLACEMENT_ID");
			interstitialAd.setAdListener(this);
			interstitialAd.loadAd();
		}
	}


	@Override
	public void onAdLoaded(Ad ad) {
		// The ad is shown as soon as it loads: the one that loaded, which a later page change may
		// have replaced in interstitialAd.
		((com.facebook.ads.InterstitialAd) ad).show();
		try {
			Long now = System.currentTimeMillis();
			// Pushes lastclickad 30 seconds past the moment the ad is shown.
			helper.setLongPref("lastclickad", now + 30* 1000);
		} catch (Exception e) {}
	}


	@Override
	public void onAdClicked(Ad ad) {}


	@Override
	public void onError(Ad ad, AdError adError) {}


	@Override
	public void onInterstitialDisplayed(Ad ad) {}


	@Override
	public void onInterstitialDismissed(Ad ad) {
		// Closing the Audience Network ad sets lastclickad 30 seconds ahead again, counted from
		// the close.
		helper.setLongPref("lastclickad", System.currentTimeMillis() + 30* 1000 );
	}


	@Override
	public void onLoggingImpression(Ad ad) {
		
	}
 }
