package com.google.android.gms.games.achievement;

/**
 * Stand-in for a Play games achievement (a game's server, not rebuilt here), kept in memory by
 * the GamesClient stand-in.
 */
public class Achievement {
	public static final int TYPE_STANDARD = 0;
	public static final int TYPE_INCREMENTAL = 1;
	public static final int STATE_UNLOCKED = 0;
	public static final int STATE_REVEALED = 1;

	private final String mId;
	private final int mType;
	private final int mCurrentSteps;
	private final int mState;

	public Achievement(String id, int type, int currentSteps, int state) {
		mId = id;
		mType = type;
		mCurrentSteps = currentSteps;
		mState = state;
	}

	public String getAchievementId() {
		return mId;
	}

	public int getType() {
		return mType;
	}

	public int getCurrentSteps() {
		return mCurrentSteps;
	}

	public int getState() {
		return mState;
	}
}
