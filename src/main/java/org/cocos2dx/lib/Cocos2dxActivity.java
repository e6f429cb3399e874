/*
 * Starts the game. onCreate loads the native library, makes a RelativeLayout the content view,
 * creates the billing and controller singletons, starts analytics, and then either plays the intro
 * video or tells the controller at once that playback is over. The video and the AdMob banner are
 * both added to that shared layout. AdMob and Vungle callbacks go to RootViewController's
 * on...Inited and on...Closed methods. A connectivity receiver, registered in onCreate and
 * unregistered in onDestroy, keeps the controller's network flag current. runOnGLThread uses one
 * single-thread executor, so tasks run one at a time and in order, off the UI thread.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.utils.InAppBillingSystem;
import com.utils.RootViewController;
import com.vungle.publisher.AdConfig;
import com.vungle.publisher.EventListener;
import com.vungle.publisher.VunglePub;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The game's activity and the program's start. The engine's GL view and renderer are not part of
 * this code: runOnGLThread queues work on one thread of the activity's own that stands for the GL
 * thread, where the native game is called.
 */
public class Cocos2dxActivity extends Activity implements RootViewController.HeyzapActivationListener {
	private RelativeLayout mLayout;
	private CustomVideoView mVideoView = null;
	/**
	 * With a single thread, tasks run in the order they are queued, so a task queued last runs
	 * after all the earlier ones.
	 */
	private final ExecutorService mGLThread = Executors.newSingleThreadExecutor();
	private AdView mAdView = null;
	private boolean mIsAdMobBannerOnTop = false;
	private InterstitialAd mInterstitialAd = null;
	private final VunglePub mVunglePub = VunglePub.getInstance();

	// Calls setIsNetworkConnected when the network comes or goes, as viewDidLoad asks.
	private final BroadcastReceiver mConnectivityReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			RootViewController controller = RootViewController.sharedInstance();
			boolean connected = controller.isNetworkAvailable(context);
			// Only a change is passed on, so repeated broadcasts with the same state do not call
			// the setter again.
			if (connected != controller.isNetworkConnected())
				controller.setIsNetworkConnected(connected);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The library is loaded before anything that may call into the native game.
		System.loadLibrary("game");

		mLayout = new RelativeLayout(this);
		setContentView(mLayout);

		// The constructor stores itself as the shared instance, so the new object need not be kept
		// here.
		new InAppBillingSystem(this);
		RootViewController.createInstance(this);
		RootViewController controller = RootViewController.sharedInstance();
		// This activity receives the Heyzap show and hide requests in onHeyzapActivated.
		controller.setHeyzapActivationListener(this);
		new FlurryAgent.Builder()
				.withContinueSessionMillis(controller.kFlurrySessionTimeSeconds * 1000L)
				.build(this, controller.kFlurry);

		// Either way videoDidFinishPlayback runs once: at once when there is no video, otherwise
		// from the completion listener.
		if (controller.getIsCribysVideo())
			playVideo();
		else
			controller.videoDidFinishPlayback();

		registerReceiver(mConnectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	@Override
	protected void onDestroy() {
		// This pairs with the registration in onCreate.
		unregisterReceiver(mConnectivityReceiver);
		super.onDestroy();
	}

	private void playVideo() {
		mVideoView = new CustomVideoView(this);
		mLayout.addView(mVideoView);
		Display display = getWindowManager().getDefaultDisplay();
		// The video is sized to the full display.
		mVideoView.setSize(display.getWidth(), display.getHeight());
		mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				RootViewController.sharedInstance().videoDidFinishPlayback();
			}
		});
		// The intro is the raw resource named intro in this app's package.
		mVideoView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/raw/intro"));
		mVideoView.start();
	}

	public void releaseVideoView() {
		// The work is posted to the UI thread so that callers on other threads can use it; the
		// null check makes a second call harmless.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mVideoView != null) {
					mVideoView.stopPlayback();
					mLayout.removeView(mVideoView);
					mVideoView = null;
				}
			}
		});
	}

	public RelativeLayout getLayout() {
		return mLayout;
	}

	public void runOnGLThread(Runnable runnable) {
		// This only queues the task and returns at once.
		mGLThread.execute(runnable);
	}

	@Override
	public void onHeyzapActivated(boolean show_hide) {
		if (show_hide)
			com.heyzap.sdk.ads.InterstitialAd.display(this);
		else
			com.heyzap.sdk.ads.InterstitialAd.dismiss();
	}

	public void initAdMobSmartBanner(String id_banner) {
		mAdView = new AdView(this);
		mAdView.setAdSize(AdSize.SMART_BANNER);
		mAdView.setAdUnitId(id_banner);
		mAdView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				RootViewController.sharedInstance().onAdMobSmartBannerInited();
			}
		});
		// The banner's position follows mIsAdMobBannerOnTop as it is when init runs.
		mLayout.addView(mAdView, adMobBannerParams());
		mAdView.loadAd(new AdRequest.Builder().build());
	}

	private RelativeLayout.LayoutParams adMobBannerParams() {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// Fresh params carry exactly one of the two rules, so a move to the top drops the old
		// bottom rule.
		params.addRule(mIsAdMobBannerOnTop ? RelativeLayout.ALIGN_PARENT_TOP : RelativeLayout.ALIGN_PARENT_BOTTOM);
		return params;
	}

	public void setAdMobSmartBannerOnTop(boolean is_on_top) {
		mIsAdMobBannerOnTop = is_on_top;
		// Before init only the flag is stored, and init uses it later.
		if (mAdView != null)
			mAdView.setLayoutParams(adMobBannerParams());
	}

	public void setAdMobSmartBannerEnable(boolean is_visible) {
		if (mAdView != null)
			mAdView.setVisibility(is_visible ? View.VISIBLE : View.GONE);
	}

	public void initAdMobinterstitialBanner(String id_banner) {
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId(id_banner);
		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				RootViewController.sharedInstance().onAdMobInterstitalBannerInited();
			}

			@Override
			public void onAdClosed() {
				RootViewController.sharedInstance().onAdMobInterstitalBannerClosed();
			}
		});
		mInterstitialAd.loadAd(new AdRequest.Builder().build());
	}

	public void showAdMobInterstitalBanner() {
		// Before the ad has loaded this does nothing.
		if (mInterstitialAd != null && mInterstitialAd.isLoaded())
			mInterstitialAd.show();
	}

	public void initVungle(String app_id) {
		mVunglePub.setEventListeners(new EventListener() {
			@Override
			public void onAdPlayableChanged(boolean isAdPlayable) {
				// Only the change to playable is reported.
				if (isAdPlayable)
					RootViewController.sharedInstance().onVungleBannerInited();
			}

			@Override
			public void onAdEnd(boolean wasCallToActionClicked) {
				RootViewController.sharedInstance().onVungleBannerClosed();
			}
		});
		mVunglePub.init(this, app_id);
	}

	public void showVungle() {
		mVunglePub.playAd();
	}

	public void showVungleWithOptions(boolean incentivized, boolean showClose) {
		AdConfig config = new AdConfig();
		// The current global sound setting is copied so that this per-call config keeps the mute
		// state.
		config.setSoundEnabled(mVunglePub.getGlobalAdConfig().isSoundEnabled());
		config.setIncentivized(incentivized);
		config.setBackButtonImmediatelyEnabled(showClose);
		mVunglePub.playAd(config);
	}

	public void setVungleMuted(boolean is_muted) {
		// Muted is stored as the inverse of sound enabled.
		mVunglePub.getGlobalAdConfig().setSoundEnabled(!is_muted);
	}

	public boolean isVungleMuted() {
		return !mVunglePub.getGlobalAdConfig().isSoundEnabled();
	}

	public boolean isVungleAvailable() {
		return mVunglePub.isAdPlayable();
	}
}
