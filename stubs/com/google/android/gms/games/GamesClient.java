package com.google.android.gms.games;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.games.achievement.OnAchievementsLoadedListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the Play games client (a sign-in service and a game's server, not rebuilt here).
 * It connects at once and reports through the connection callbacks; achievements and scores are
 * kept in memory, and the achievements it knows are only those that defineAchievement adds.
 */
public class GamesClient {
	public static final int STATUS_OK = 0;
	public static final String ACTION_SHOW_ACHIEVEMENTS = "com.google.android.gms.games.SHOW_ACHIEVEMENTS";
	public static final String ACTION_SHOW_LEADERBOARD = "com.google.android.gms.games.SHOW_LEADERBOARD";
	public static final String EXTRA_LEADERBOARD_ID = "com.google.android.gms.games.LEADERBOARD_ID";

	private final GooglePlayServicesClient.ConnectionCallbacks mCallbacks;
	private boolean mConnected = false;
	private final Map<String, Achievement> mAchievements = new LinkedHashMap<String, Achievement>();
	private final Map<String, Long> mScores = new HashMap<String, Long>();

	public GamesClient(Context context, GooglePlayServicesClient.ConnectionCallbacks callbacks,
			GooglePlayServicesClient.OnConnectionFailedListener failedListener) {
		mCallbacks = callbacks;
	}

	public void connect() {
		if (mConnected)
			return;
		mConnected = true;
		// onConnected runs inside connect here, whereas Play services connects asynchronously.
		mCallbacks.onConnected(new Bundle());
	}

	public boolean isConnected() {
		return mConnected;
	}

	public Intent getAchievementsIntent() {
		return new Intent(ACTION_SHOW_ACHIEVEMENTS);
	}

	public Intent getLeaderboardIntent(String leaderboardId) {
		return new Intent(ACTION_SHOW_LEADERBOARD).putExtra(EXTRA_LEADERBOARD_ID, leaderboardId);
	}

	public void loadAchievements(OnAchievementsLoadedListener listener, boolean forceReload) {
		listener.onAchievementsLoaded(STATUS_OK, new AchievementBuffer(new ArrayList<Achievement>(mAchievements.values())));
	}

	public void incrementAchievement(String id, int numSteps) {
		Achievement a = mAchievements.get(id);
		// Steps grow without a total and never unlock the achievement, unlike Play games.
		mAchievements.put(id, new Achievement(id, a.getType(), a.getCurrentSteps() + numSteps, a.getState()));
	}

	public void unlockAchievement(String id) {
		Achievement a = mAchievements.get(id);
		mAchievements.put(id, new Achievement(id, a.getType(), a.getCurrentSteps(), Achievement.STATE_UNLOCKED));
	}

	public void submitScore(String leaderboardId, long score) {
		mScores.put(leaderboardId, score);
	}

	/** The stand-in's own: a run or a test defines the achievements that the server knows. */
	public void defineAchievement(String id, int type, int currentSteps) {
		mAchievements.put(id, new Achievement(id, type, currentSteps, Achievement.STATE_REVEALED));
	}

	/** The stand-in's own: the score last submitted to a leaderboard, or null. */
	public Long getSubmittedScore(String leaderboardId) {
		return mScores.get(leaderboardId);
	}
}
