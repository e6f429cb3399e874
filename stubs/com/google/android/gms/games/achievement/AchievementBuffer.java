package com.google.android.gms.games.achievement;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Stand-in for Play games' achievement buffer (not rebuilt here): the achievements a load
 * answers; closing it releases them.
 */
public class AchievementBuffer implements Iterable<Achievement> {
	private final List<Achievement> mAchievements;

	public AchievementBuffer(List<Achievement> achievements) {
		mAchievements = new ArrayList<Achievement>(achievements);
	}

	public Iterator<Achievement> iterator() {
		return mAchievements.iterator();
	}

	public void close() {
		mAchievements.clear();
	}
}
