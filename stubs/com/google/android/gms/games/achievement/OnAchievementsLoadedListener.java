package com.google.android.gms.games.achievement;

/**
 * Stand-in for Play games' achievements callback (not rebuilt here).
 */
public interface OnAchievementsLoadedListener {
	public void onAchievementsLoaded(int statusCode, AchievementBuffer buffer);
}
