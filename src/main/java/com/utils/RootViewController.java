/*
 * Bridges the game engine's PlatformWrapper and Android services: games sign-in, achievements and
 * leaderboards, social login and URL opening through the io.oauth client, rating prompts, email
 * sharing, ads, location updates and a compass heading. createInstance builds one shared instance
 * and runs viewDidLoad, which reads configuration from PlatformWrapper and connects online
 * services when a network is present. Calls from the engine are posted to the Android UI thread
 * before they touch dialogs or activities, and results going back to PlatformWrapper are posted to
 * the Cocos2d-x GL thread. The stored context is cast to Activity, and often to Cocos2dxActivity,
 * throughout.
 */
package com.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.games.GamesClient;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.games.achievement.OnAchievementsLoadedListener;
import com.google.android.gms.location.LocationClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.sbstrm.appirater.Appirater;

import io.oauth.OAuth;
import io.oauth.OAuthCallback;
import io.oauth.OAuthData;

import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;

public class RootViewController implements OAuthCallback, GameHelper.GameHelperListener,
        GooglePlayServicesClient.ConnectionCallbacks, GooglePlayServicesClient.OnConnectionFailedListener, LocationListener,  SensorEventListener {
    /**
     * Request codes passed to startActivityForResult for the leaderboard and achievements screens,
     * so their results can be told apart when they return to the activity.
     */
    public static int GS_LEADERBOARD_ACTIVITY = 10556;
    public static int GS_ACHIEVEMENTS_ACTIVITY = 10557;
    /**
     * Stays null until createInstance runs; viewDidLoad also reassigns it to the object it runs
     * on.
     */
    private static RootViewController s_rootController = null;
    public String kFlurry;
    public int kFlurrySessionTimeSeconds;
    /**
     * resourceDidFinishLoad and videoDidFinishPlayback each set one of these two flags, and
     * viewDidLoad resets both; whichever event arrives second sees the other flag set and releases
     * the video view.
     */
    public boolean m_isResoucesLoadingFinished = false;
    public boolean m_isVideoPlaybackFinished = false;
    /**
     * disconnectInternetServices raises m_isShowBuyFailedDialog when the network drops while this
     * flag shows a purchase intent being sent.
     */
    public boolean m_isBuyingIntentSending = false;
    public boolean m_isShowBuyFailedDialog = false;
    Context m_context = null;
    /**
     * Provider of the social login in progress: loginForSocial sets it, and onFinished reads and
     * clears it. An empty string means none.
     */
    String m_currentProvider;
    Boolean m_purchaseInProgress = null;
    OAuth m_oauth = null;
    OAuthData m_twitter = null;
    String kOAuthKey;
    /**
     * Cached connectivity state, set by viewDidLoad and setIsNetworkConnected. loginForSocial,
     * openURL and showMarketForGameID test this flag instead of querying the system.
     */
    boolean m_isNetworkConntected = false;
    /**
     * Client set handed to GameHelper.setup in connectInternetServices.
     */
    protected int mRequestedClients = GameHelper.CLIENT_GAMES;
    String TW_API = "https://api.twitter.com/1.1";
    String VK_API = "https://api.vk.com";
    String FB_API = "https://graph.facebook.com";
    String GP_API = "https://www.googleapis.com/plus/v1";
    String OK_API = "http://api.odnoklassniki.ru/api";
    String MAILRU_API = "http://www.appsmail.ru/platform/api";
    int SOCIAL_TIMEOUT_CONNECT = 5000;
    int SOCIAL_TIMEOUT_READ = 5000;
    public String VK_TOKEN_ACCESS = "VK_TOKEN_ACCESS";
    public String VK_USER_ID = "VK_USER_ID";
    public String FB_TOKEN_ACCESS = "FB_TOKEN_ACCESS";
    public String FB_USER_ID = "FB_USER_ID";
    public String TW_ACCESS_TOKEN = "TW_TOKEN_ACCESS";
    public String TW_TOKEN_SECRET = "TW_TOKEN_SECRET";
    public String TW_USER_ID = "TW_USER_ID";
    public String GP_TOKEN_ACCESS = "GP_TOKEN_ACCESS";
    public String GP_USER_ID = "GP_USER_ID";
    public String OK_TOKEN_ACCESS = "OK_TOKEN_ACCESS";
    public String OK_USER_ID = "OK_USER_ID";
    public String MAILRU_TOKEN_ACCESS = "MAILRU_TOKEN_ACCESS";
    public String MAILRU_USER_VID = "MAILRU_USER_VID";
    public String MAILRU_USER_ID = "MAILRU_USER_ID";
    /**
     * m_isGPSConnected follows the location client's connection. m_isAutoRequestEnabled records a
     * startUpdateGPS call made before the connection, so onConnected can start updates once
     * connected.
     */
    private boolean m_isGPSConnected = false;
    private boolean m_isAutoRequestEnabled = false;
    ProgressIndicator m_loadingDialog = null;
    private String[] mAdditionalScopes;
    private GameHelper mGameServicesHelper;
    private LocationClient mLocationClient;
    private LocationRequest mLocationRequest;
    private SensorManager mSensorManager;
    private Sensor mAccelerometer;
    private Sensor mMagnetometer;
    /**
     * Latest accelerometer and magnetometer readings; a heading is computed only after both have
     * arrived.
     */
    float[] mGravity;
    float[] mGeomagnetic;
    private HeyzapActivationListener m_heyzapListener;
    private ProgressIndicatorResource m_mainLoadingDialog;


    /**
     * Returns null until createInstance has been called.
     */
    public static synchronized RootViewController sharedInstance() {
        return s_rootController;
    }

    /**
     * Reuses an existing instance but always reruns viewDidLoad, so a second call with a new
     * context rebinds the controller, re-reads configuration and, if a network is present,
     * connects services again.
     */
    static public void createInstance(Context context) {
        if (s_rootController == null)
            s_rootController = new RootViewController();
        s_rootController.viewDidLoad(context);
    }

    public Context getContext() {
        return m_context;
    }

    /**
     * Order matters: m_context must be set before any resource or service lookup, and kOAuthKey
     * must be read before connectInternetServices uses it.
     */
    public void viewDidLoad(Context context) {
        Log.d("Video","viewDidLoad");
        m_isVideoPlaybackFinished = false;
        m_isResoucesLoadingFinished = false;
        m_currentProvider = "";
        s_rootController = this;
        m_context = context;
        kOAuthKey = PlatformWrapper.getOAuthKey();
        kFlurry = PlatformWrapper.getFlurry();
        kFlurrySessionTimeSeconds = PlatformWrapper.getFlurrySessionTimeSeconds();
        // The app name is found through getIdentifier by resource name, so it resolves against the
        // running package's resources before it is handed to Appirater.
        int id_appname = m_context.getResources().getIdentifier("app_name", "string", getContext().getPackageName());
        Appirater.setAppName(m_context.getResources().getString(id_appname));

        Appirater.setDaysUntilPrompt(PlatformWrapper.getDaysUntilPrompt());
        Appirater.setUsesUntilPrompt(PlatformWrapper.getUsesUntilPrompt());
        Appirater.setTimeBeforeReminding(PlatformWrapper.getTimeBeforeReminding());
        Appirater.setDebug(false);
        Appirater.appLaunched(m_context);

        CribysDialog.createInstance(context);
        // Services connect only when a network is present. Otherwise no OAuth client or GameHelper
        // is created here, and they wait for setIsNetworkConnected(true).
        if (isNetworkAvailable(m_context)) {
            connectInternetServices();
            m_isNetworkConntected = true;
        }
        m_isShowBuyFailedDialog = false;
        m_isBuyingIntentSending = false;
    }

    /**
     * Drops only the OAuth client and leaves the game helper in place. If a purchase intent was
     * being sent, it flags that the buy-failed dialog should be shown.
     */
    void disconnectInternetServices() {
        if (m_oauth != null) {
            m_oauth = null;
        }
        if (m_isBuyingIntentSending)
            m_isShowBuyFailedDialog = true;
    }

    /**
     * Builds a new OAuth client and GameHelper on every call. The GameHelper constructor needs
     * m_context to be an Activity, and setup registers this object as the sign-in listener, so
     * onSignInSucceeded and onSignInFailed get called back.
     */
    void connectInternetServices() {
        m_oauth = new OAuth(m_context);

        m_oauth.initialize(kOAuthKey);

        m_oauth.setOAuthdURL(PlatformWrapper.getOAuthServer());
        mGameServicesHelper = new GameHelper((Activity) m_context);
        mGameServicesHelper.enableDebugLog(true, "examplestudio");
        mGameServicesHelper.setup(this, mRequestedClients, mAdditionalScopes);
    }

    public void onSignInFailed() {
    }

    /**
     * Tells the engine side that the games sign-in completed.
     */
    public void onSignInSucceeded() {
        PlatformWrapper.gamecenterDidLogin();
    }

    public GameHelper getGameHelper() {
        return mGameServicesHelper;
    }

    /**
     * Checks and repairs the connection in one pass. With no network it returns false without
     * touching the helper. Otherwise it ANDs the sign-in state and then the client connection, and
     * starts a user-initiated sign-in or a client connect for whichever is missing. The result
     * reflects the state before those requests, so a call that starts a sign-in still returns
     * false.
     */
    public boolean isGameHelperConnected() {
        boolean isConnected = false;
        if (isNetworkAvailable(m_context)) {
            isConnected = true;
            isConnected &= getGameHelper().isSignedIn();
            if (!isConnected) {
                getGameHelper().beginUserInitiatedSignIn();
            }

            isConnected &= getGameHelper().getGamesClient().isConnected();

            if (!isConnected) {
                getGameHelper().getGamesClient().connect();
            }

        }

        return isConnected;
    }

    /**
     * Opens the achievements screen only when isGameHelperConnected reports true. A false result
     * may still have started a sign-in, so a later call can succeed.
     */
    public void showAchievements() {
        if (isNetworkAvailable(m_context) && isGameHelperConnected()) {
            ((Activity) m_context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((Activity) m_context).startActivityForResult(getGameHelper().getGamesClient().getAchievementsIntent(), GS_ACHIEVEMENTS_ACTIVITY);
                }

            });
        }

    }

    public void showLeaderboard(final String leaderboardId) {
        if (isNetworkAvailable(m_context) && isGameHelperConnected()) {
            ((Activity) m_context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((Activity) m_context).startActivityForResult(getGameHelper().getGamesClient().getLeaderboardIntent(leaderboardId), GS_LEADERBOARD_ACTIVITY);
                }

            });
        }
    }

    /**
     * The conditions short-circuit, so a games client that is not connected returns here before
     * isGameHelperConnected can start a sign-in or connect.
     */
    public void submitAchievement(final int percent, final String achievementId) {
        if (!isNetworkAvailable(m_context) || !getGameHelper().getGamesClient().isConnected() || !isGameHelperConnected()) {
            return;
        }
        final GamesClient gamesClient = getGameHelper().getGamesClient();
        // Loads achievements with the reload flag set, then walks the buffer for the matching id.
        // For an incremental achievement, percent is the target step count: with percent 70 and 40
        // current steps, it increments by 70 - 40 = 30. Any other type is unlocked outright.
        gamesClient.loadAchievements(new OnAchievementsLoadedListener() {
            @Override
            public void onAchievementsLoaded(int status, AchievementBuffer buffer) {
                if (status == GamesClient.STATUS_OK) {
                    for (Achievement achievement : buffer) {
                        if (achievement.getAchievementId().equals(achievementId)) {
                            if (achievement.getType() == Achievement.TYPE_INCREMENTAL) {
                                int currentSteps = achievement.getCurrentSteps();
                                int resultSteps = percent - currentSteps;
                                // A zero or negative difference means the achievement is already
                                // at or past the target; breaking here leaves the loop, and the
                                // buffer is still closed.
                                if (resultSteps > 0) {
                                    gamesClient.incrementAchievement(achievementId, resultSteps);
                                    continue;
                                }
                                break;
                            } else {
                                gamesClient.unlockAchievement(achievementId);
                            }
                        }
                    }
                } else {
                    System.out.println("Status is not OK");
                }
                // The buffer is closed after both the OK branch and the failure branch.
                buffer.close();
            }
        }, true);
    }

    /**
     * Submits only when the network is up and the client is already connected. As in
     * submitAchievement, a disconnected client is skipped without a reconnect attempt.
     */
    public void submitScore(int score, String leaderBoardId) {
        if (isNetworkAvailable(m_context) && getGameHelper().getGamesClient().isConnected() && isGameHelperConnected()) {
            GamesClient gamesClient = getGameHelper().getGamesClient();
            gamesClient.submitScore(leaderBoardId, score);
        }
    }

    /**
     * Builds one send intent. Handlers are queried using the text/plain type, and the type is
     * switched to image/png just before launch so that the attachment travels with it.
     */
    public void postToEmail(String email_to, String subject, String post_text, String image_path) {
        final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        emailIntent.setType("text/plain");
        PackageManager pm = m_context.getPackageManager();
        final List<ResolveInfo> matches = pm.queryIntentActivities(emailIntent, 0);
        ResolveInfo best = null;
        // Keeps the last handler whose package ends in .gm or whose lowercased activity name
        // contains the tested text. When one is found the intent targets it explicitly; otherwise
        // the system resolves the implicit intent.
        for (final ResolveInfo info : matches)
            if (info.activityInfo.packageName.endsWith(".gm") || info.activityInfo.name.toLowerCase().contains("gmail"))
                best = info;
        if (best != null)
            emailIntent.setClassName(best.activityInfo.packageName, best.activityInfo.name);


        // image_path is parsed as a URI string, not as a file path, so a bare path produces a URI
        // with no scheme.
        Uri imageUri = Uri.parse(image_path);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        emailIntent.putExtra(Intent.EXTRA_TEXT, post_text);

        String[] emails = {email_to};
        emailIntent.putExtra(Intent.EXTRA_EMAIL, emails);
        // FLAG_ACTIVITY_NEW_TASK lets startActivity launch from a context that is not itself an
        // activity.
        emailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        emailIntent.putExtra(android.content.Intent.EXTRA_STREAM, imageUri);
        emailIntent.setType("image/png");
        m_context.startActivity(emailIntent);
    }

    /**
     * Posted to the UI thread because Appirater shows a dialog.
     */
    public void showRateDialog() {
        ((Activity) m_context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Appirater.showRateDialog();
            }
        });
    }

    public void showReviewView() {
        ((Activity) m_context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Appirater.showReviev();
            }
        });
    }

    /**
     * uri is used as a package name. NameNotFoundException means the package is not installed and
     * yields false.
     */
    public boolean isInstalledApp(String uri) {
        PackageManager packageManager = m_context.getPackageManager();
        boolean app_installed = false;
        try {
            packageManager.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    /**
     * Does nothing when getLaunchIntentForPackage returns null, which happens for a package that
     * is not installed or has no launcher entry.
     */
    public void runApp(String uri) {
        final Intent launchIntent = m_context.getPackageManager().getLaunchIntentForPackage(uri);
        if (launchIntent == null)
            return;
        ((Activity) m_context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                m_context.startActivity(launchIntent);
            }
        });
    }

    /**
     * Checks the cached network flag and shows an alert instead of opening the popup when it is
     * false. The provider name is normalised, so googleplus becomes google_plus, and it is stored
     * in m_currentProvider so onFinished can report which provider finished. The popup calls back
     * to the shared instance.
     */
    public void loginForSocial(String social_network) {
        if (!m_isNetworkConntected) {
            showAlert("Error", "No internet connection", m_context);
            return;
        }
        m_currentProvider = social_network.replace("googleplus", "google_plus");
        ((Activity) m_context).runOnUiThread(new Runnable() {
            public void run() {
                m_oauth.popup(m_currentProvider, s_rootController);
            }
        });
    }

    /**
     * Returns silently when the cached flag says offline. The URL is opened through the OAuth
     * client, with the shared instance as its callback.
     */
    public void openURL(final String http_url) {
        if (!m_isNetworkConntected)
            return;
        ((Activity) m_context).runOnUiThread(new Runnable() {
            public void run() {
                m_oauth.openURL(s_rootController, http_url);
            }
        });
    }

    public void onReceiveAuthCode(String key) {
        PlatformWrapper.receiveAuthCode(key);
    }

    @Override
    public void onFinished(final boolean value) {
        Log.d("PlatformWrapper", "onFinished " + value);
        final String provider = m_currentProvider;
        m_currentProvider = "";
        ((Cocos2dxActivity) m_context).runOnGLThread(new Runnable() {
            public void run() {
                if (value == false && provider != "") {
                    Log.d("PlatformWrapper", "didFailWithOAuthIOError");
                    PlatformWrapper.socialDidLogin(provider, false);
                    PlatformWrapper.socialDidInvite(false);
                } else if (value == true && provider != "") {
                    Log.d("PlatformWrapper", "didReceiveOAuthIOResponse " + provider);
                    PlatformWrapper.socialDidLogin(provider, true);
                }
            }

        });
    }

    /**
     * Returns versionCode as a decimal string, so 42 gives "42". If the package cannot be found,
     * it logs the stack trace and returns an empty string.
     */
    public String getCurrentAppVersion() {
        String cur_version = "";
        try {
            cur_version = String.format("%d", m_context.getPackageManager().getPackageInfo(m_context.getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Log.e("PlatformWrapper", "curversion is:" + cur_version);
        return cur_version;
    }

    /**
     * The left text labels the positive button, which only closes the dialog. The right text
     * labels the negative button, which opens the market details URI for this package and then
     * closes the dialog.
     */
    public void showUpdateDialog(final String title_text,
                                 final String description_text,
                                 final String right_button_text,
                                 final String left_button_text) {
        ((Activity) m_context).runOnUiThread(new Runnable() {
            @Override
            public void run() {

                final AlertDialog.Builder alert = new AlertDialog.Builder(m_context);
                alert.setTitle(title_text);
                alert.setMessage(description_text);

                alert.setPositiveButton(left_button_text, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.cancel();
                    }
                });


                alert.setNegativeButton(right_button_text, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        m_context.startActivity((new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("market://details?id=%s", m_context.getPackageName())))));
                        dialog.cancel();
                    }
                });

                final AlertDialog alertDialog = alert.create();

                alertDialog.show();
            }
        });
    }

    public void saveUserDefaultAsSting(String key, String value) {
        PlatformWrapper.setStringForKey(key, value);
    }

    public void saveUserDefaultAsInteger(String key, int value) {
        PlatformWrapper.setIntegerForKey(key, value);
    }

    public boolean isNetworkConnected() {
        return m_isNetworkConntected;
    }

    /**
     * Passing true builds new OAuth and GameHelper objects every time, even when they already
     * exist. Passing false only drops the OAuth client. The flag is stored after either branch.
     */
    public void setIsNetworkConnected(boolean value) {
        if (value) {
            connectInternetServices();
        } else {
            disconnectInternetServices();
        }
        m_isNetworkConntected = value;
    }

    /**
     * Checks only that an active network exists; it does not ask whether that network is
     * connected.
     */
    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null;
    }

    /**
     * The dialog is posted through m_context's UI thread but built with the context that was
     * passed in.
     */
    public void showAlert(final String title, final String message, final Context context) {
        ((Activity) m_context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
                alertDialog.setTitle(title);
                alertDialog.setMessage(message);
                alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        alertDialog.cancel();
                    }
                });
                alertDialog.show();
            }
        });
    }

    /**
     * One ProgressIndicator is created lazily and kept. Hiding only dismisses it, so the next show
     * reuses it, and hiding before any show does nothing.
     */
    public void showLoading(final boolean is_show) {
        ((Activity) m_context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (is_show) {
                    if (m_loadingDialog == null)
                        m_loadingDialog = new ProgressIndicator(m_context);
                    m_loadingDialog.show();
                } else {
                    if (m_loadingDialog != null)
                        m_loadingDialog.dismiss();
                }

            }

        });
    }

    /**
     * Unlike showLoading, hiding discards the ProgressIndicatorResource, so each show after a hide
     * builds a fresh one.
     */
    public void showMainLoading(final boolean is_show) {
        Log.d("Video","showMainLoading");
        ((Activity) m_context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (is_show) {
                    if (m_mainLoadingDialog == null)
                        m_mainLoadingDialog = new ProgressIndicatorResource(m_context);
                    m_mainLoadingDialog.show();
                } else {
                    if (m_mainLoadingDialog != null) {
                        m_mainLoadingDialog.dismiss();
                        m_mainLoadingDialog = null;
                    }
                }

            }

        });
    }

    /**
     * Resources and the video can finish in either order. If the video has already ended, this
     * releases the video view, notifies the engine and hides the main loading screen that
     * videoDidFinishPlayback showed; otherwise it only sets the flag.
     */
    public void resourceDidFinishLoad() {
        Log.d("Video","resourceDidFinishLoad");
        m_isResoucesLoadingFinished = true;

        if (m_isVideoPlaybackFinished) {
            ((Cocos2dxActivity) m_context).releaseVideoView();
            PlatformWrapper.didFinishedVideoAndResourcesLoading();
            showMainLoading(false);
        }
    }

    /**
     * If resources are already loaded, the video view is released and the engine notified at once,
     * with no loading screen. Otherwise the main loading screen covers the wait until
     * resourceDidFinishLoad.
     */
    public void videoDidFinishPlayback() {
        Log.d("Video","videoDidFinishPlayback");
        m_isVideoPlaybackFinished = true;
        if (m_isResoucesLoadingFinished) {
            ((Cocos2dxActivity) m_context).releaseVideoView();
            PlatformWrapper.didFinishedVideoAndResourcesLoading();
        }
        else{
            showMainLoading(true);
        }
    }

    public boolean getIsCribysVideo(){
        return PlatformWrapper.getIsCribysVideo();
    }

    public boolean isCloudMessagingEnabled()
    {
        // Counts as enabled when PlatformWrapper holds a non-empty registration id.
        return !PlatformWrapper.getGcmId().isEmpty();
    }

    /**
     * Receives the show or hide request from showHeyzapAdNow, after registration through
     * setHeyzapActivationListener.
     */
    public interface HeyzapActivationListener {
        public void onHeyzapActivated(boolean show_hide);
    }

    /**
     * Opens the store page through the OAuth client's URL opener rather than an intent; with
     * game_id com.example.game, the query ends in id=com.example.game. Does nothing when the
     * cached network flag is false.
     */
    public void showMarketForGameID(final String game_id) {
        if (!m_isNetworkConntected)
            return;
        ((Activity) m_context).runOnUiThread(new Runnable() {
            public void run() {
                m_oauth.openURL(s_rootController,
                        String.format("https://play.google.com/store/apps/details?id=%s", game_id));
            }
        });
    }

    /**
     * This method and the ad and video setters below forward to the Cocos2dxActivity on its UI
     * thread, so the view work runs there whichever thread calls them.
     */
    public void initAdMobSmartBanner(final String key) {
        Log.v("ADS","RVC initAdMobSmartBanner");
        ((Cocos2dxActivity) m_context).runOnUiThread(new Runnable() {
            public void run() {
                ((Cocos2dxActivity) m_context).initAdMobSmartBanner(key);
            }
        });
    }

    public void setAdMobSmartBannerOnTop(final boolean isTop) {

        ((Cocos2dxActivity) m_context).runOnUiThread(new Runnable() {
            public void run() {
                ((Cocos2dxActivity) m_context).setAdMobSmartBannerOnTop(isTop);
            }
        });
    }

    public void initAdMobInterstitalBanner(final String key) {
        ((Cocos2dxActivity) m_context).runOnUiThread(new Runnable() {
            public void run() {
                ((Cocos2dxActivity) m_context).initAdMobinterstitialBanner(key);
            }
        });
    }

    public void setAdMobSmartBannerEnable(final boolean isEnable) {
        ((Cocos2dxActivity) m_context).runOnUiThread(new Runnable() {
            public void run() {
                ((Cocos2dxActivity) m_context).setAdMobSmartBannerEnable(isEnable);
            }
        });
    }

    public void showAdMobInterstitalBanner() {
        ((Cocos2dxActivity) m_context).runOnUiThread(new Runnable() {
            public void run() {
                ((Cocos2dxActivity) m_context).showAdMobInterstitalBanner();
            }
        });
    }

    public void initVungle(final String key) {
        ((Cocos2dxActivity) m_context).runOnUiThread(new Runnable() {
            public void run() {
                ((Cocos2dxActivity) m_context).initVungle(key);
            }
        });
    }

    public void showVungle() {
        ((Cocos2dxActivity) m_context).runOnUiThread(new Runnable() {
            public void run() {
                ((Cocos2dxActivity) m_context).showVungle();
            }
        });
    }

    public void showVungleWithOptions(final boolean incentivized, final boolean showClose) {
        ((Cocos2dxActivity) m_context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((Cocos2dxActivity) m_context).showVungleWithOptions(incentivized, showClose);
            }
        });
    }

    public void setVungleMuted(final boolean isMuted) {
        ((Cocos2dxActivity) m_context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((Cocos2dxActivity) m_context).setVungleMuted(isMuted);
            }
        });
    }

    /**
     * Unlike the setters, these two queries call the activity directly on the caller's thread and
     * return its answer.
     */
    public boolean isVungleMuted(){
        return ((Cocos2dxActivity) m_context).isVungleMuted();
    }

    public boolean isVungleAvailable() {
        return ((Cocos2dxActivity) m_context).isVungleAvailable();
    }

    /**
     * Replaces any earlier listener; null turns forwarding off.
     */
    public void setHeyzapActivationListener(HeyzapActivationListener listener) {
        m_heyzapListener = listener;
    }

    /**
     * Ignored when no listener is registered.
     */
    public void showHeyzapAdNow(final boolean show_hide) {
        ((Activity) m_context).runOnUiThread(new Runnable() {
            public void run() {
                if (m_heyzapListener != null)
                    m_heyzapListener.onHeyzapActivated(show_hide);
            }
        });
    }

    /**
     * The on-callbacks below run in the reverse direction: each posts its PlatformWrapper
     * notification to the GL thread, so the engine receives it on its own thread.
     */
    public void onAdMobInterstitalBannerInited() {
        ((Cocos2dxActivity) m_context).runOnGLThread(new Runnable() {
            @Override
            public void run() {
                PlatformWrapper.onAdMobInterstitalBannerInited();
            }
        });
    }

    public void onVungleBannerClosed() {
        ((Cocos2dxActivity) m_context).runOnGLThread(new Runnable() {
            @Override
            public void run() {
                PlatformWrapper.onVungleBannerClosed();
            }
        });
    }

    public void onVungleBannerInited() {
        ((Cocos2dxActivity) m_context).runOnGLThread(new Runnable() {
            @Override
            public void run() {
                PlatformWrapper.onVungleBannerInited();
            }
        });
    }

    public void onAdMobInterstitalBannerClosed() {
        ((Cocos2dxActivity) m_context).runOnGLThread(new Runnable() {
            public void run() {
                PlatformWrapper.onAdMobInterstitalBannerClosed();
            }
        });
    }

    public void onAdMobSmartBannerInited() {
        ((Cocos2dxActivity) m_context).runOnGLThread(new Runnable() {
            public void run() {
                PlatformWrapper.onAdMobSmartBannerInited();
            }
        });
    }

    public void onStop() {
    }

    public void onStart() {
    }

    /**
     * Creates a location client with this object as both connection listener and failure listener,
     * plus a high-accuracy request using UPDATE_INTERVAL and FASTEST_INTERVAL. connect works
     * asynchronously, and onConnected runs once it completes.
     */
    public void startGPS() {
        mLocationClient = new LocationClient(m_context, this, this);
        mLocationRequest = LocationRequest.create();

        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationRequest.setInterval(UPDATE_INTERVAL);
        mLocationRequest.setFastestInterval(FASTEST_INTERVAL);
        mLocationClient.connect();


    }

    /**
     * Needs startGPS first, because without a client nothing happens. Before the connection
     * completes, the request is only remembered in m_isAutoRequestEnabled and issued later by
     * onConnected; once connected, it is issued right away on the UI thread.
     */
    public void startUpdateGPS() {
        if (mLocationClient != null) {
            if (!m_isGPSConnected)
                m_isAutoRequestEnabled = true;
            else {
                ((Activity) m_context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mLocationClient.requestLocationUpdates(mLocationRequest, RootViewController.this);
                    }
                });
            }
        }
    }

    /**
     * Removes updates registered for this listener; does nothing if startGPS never ran.
     */
    public void endUpdateGPS() {
        if (mLocationClient != null) {
            mLocationClient.removeLocationUpdates(this);
        }
    }

    @Override
    public void onLocationChanged(final Location location) {
        ((Cocos2dxActivity) m_context).runOnGLThread(new Runnable() {
            public void run() {
                PlatformWrapper.updateGPS(location.getLatitude(), location.getLongitude());
            }
        });

        String msg = "Updated Location: " +
                Double.toString(location.getLatitude()) + "," +
                Double.toString(location.getLongitude());
        System.out.println(msg);

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        System.out.println("onConnectionFailed");

    }

    @Override
    public void onConnected(Bundle connectionHint) {
        System.out.println("connected");
        m_isGPSConnected = true;
        if (m_isAutoRequestEnabled) {
            m_isAutoRequestEnabled = false;
            mLocationClient.requestLocationUpdates(mLocationRequest, this);
        }
    }

    @Override
    public void onDisconnected() {
        // Clearing the flag makes the next startUpdateGPS wait for onConnected.
        System.out.println("disconnected");
        m_isGPSConnected = false;
    }

    /**
     * UPDATE_INTERVAL works out to 1000 * 5 = 5000 ms, and FASTEST_INTERVAL to 1000 * 1 = 1000 ms.
     */
    private static final int MILLISECONDS_PER_SECOND = 1000;
    private static final int UPDATE_INTERVAL_IN_SECONDS = 5;
    private static final long UPDATE_INTERVAL =
            MILLISECONDS_PER_SECOND * UPDATE_INTERVAL_IN_SECONDS;
    private static final int FASTEST_INTERVAL_IN_SECONDS = 1;
    private static final long FASTEST_INTERVAL =
            MILLISECONDS_PER_SECOND * FASTEST_INTERVAL_IN_SECONDS;

    /**
     * Registers this object for accelerometer and magnetic field events at the UI-rate delay;
     * onSensorChanged needs both streams to produce a heading.
     */
    public void startUpdateCompass() {
        mSensorManager = (SensorManager) m_context.getSystemService(Context.SENSOR_SERVICE);
        mAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        mMagnetometer = mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);

        mSensorManager.registerListener(this, mAccelerometer, SensorManager.SENSOR_DELAY_UI);
        mSensorManager.registerListener(this, mMagnetometer, SensorManager.SENSOR_DELAY_UI);

    }

    /**
     * Unregisters this listener from every sensor at once; does nothing if startUpdateCompass
     * never ran.
     */
    public void endUpdateCompass() {
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(this);
        }
    }


    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            mGravity = event.values;
        }
        if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            mGeomagnetic = event.values;
        }

        if (mGravity != null && mGeomagnetic != null) {
            float R[] = new float[9];
            float I[] = new float[9];
            // getRotationMatrix returns false when it cannot build a matrix from the readings, and
            // then no heading is sent.
            boolean success = SensorManager.getRotationMatrix(R, I, mGravity,
                    mGeomagnetic);
            if (success) {
                float orientation[] = new float[3];
                SensorManager.getOrientation(R, orientation);

                // at this point, orientation contains the azimuth(direction), pitch and roll values.
                float azimut = orientation[0]; // orientation contains: azimuth, pitch and roll
                // getOrientation gives the azimuth in radians from -π to π. Dividing by 6.28318
                // (about 2π), scaling by 360 and adding 180 maps it onto 0 to 360 degrees. For
                // example, 0 gives 180, and π/2 (1.5708) gives 90 + 180 = 270.
                PlatformWrapper.updateCompas(360.0f * azimut / 6.28318f + 180.0f);

            }
        }

    }
}
