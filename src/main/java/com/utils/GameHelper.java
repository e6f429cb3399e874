/*
 * Wraps one GamesClient and turns its connection callbacks into the two results of
 * GameHelperListener. setup must run before beginUserInitiatedSignIn, because connect is called on
 * the client that setup creates, and only when the CLIENT_GAMES bit is set. The helper passes
 * itself as both the connection callback and the failure listener, so onConnected and
 * onConnectionFailed reach the listener given to setup.
 */
package com.utils;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.games.GamesClient;

/**
 * Signs the player in to Play games: setup creates the clients that are asked for, and the
 * listener hears whether the sign-in succeeded.
 */
public class GameHelper implements GooglePlayServicesClient.ConnectionCallbacks,
        GooglePlayServicesClient.OnConnectionFailedListener {
    /**
     * A bit flag: setup tests it with &, so a value of 1 or any odd mask creates the games client.
     */
    public static final int CLIENT_GAMES = 1;

    public interface GameHelperListener {
        public void onSignInFailed();

        public void onSignInSucceeded();
    }

    private Activity mActivity;
    private GamesClient mGamesClient = null;
    private GameHelperListener mListener = null;
    private boolean mDebugLog = false;
    private String mDebugTag = "GameHelper";

    public GameHelper(Activity activity) {
        mActivity = activity;
    }

    public void enableDebugLog(boolean enabled, String tag) {
        mDebugLog = enabled;
        mDebugTag = tag;
    }

    public void setup(GameHelperListener listener, int clientsToUse, String... additionalScopes) {
        mListener = listener;
        if ((clientsToUse & CLIENT_GAMES) != 0)
            mGamesClient = new GamesClient(mActivity, this, this);
    }

    public GamesClient getGamesClient() {
        return mGamesClient;
    }

    public boolean isSignedIn() {
        // Without a client this is false rather than an error.
        return mGamesClient != null && mGamesClient.isConnected();
    }

    public void beginUserInitiatedSignIn() {
        debugLog("beginUserInitiatedSignIn");
        mGamesClient.connect();
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        debugLog("onConnected: signed in");
        mListener.onSignInSucceeded();
    }

    @Override
    public void onDisconnected() {
        debugLog("onDisconnected");
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        debugLog("onConnectionFailed: sign-in failed");
        // Any failure is reported as a sign-in failure; the result itself is not examined.
        mListener.onSignInFailed();
    }

    void debugLog(String message) {
        // Messages are logged only after enableDebugLog(true, ...).
        if (mDebugLog)
            Log.d(mDebugTag, message);
    }
}
