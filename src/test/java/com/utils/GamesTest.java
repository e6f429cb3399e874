/*
 * Signs in to the games client through PlatformWrapper and checks achievements, scores and the
 * activities that show them. signIn starts the activity and asks for login twice: the first answer
 * is false and starts the sign-in, and after settle the second is true.
 */
package com.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.android.gms.games.GamesClient;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.games.achievement.OnAchievementsLoadedListener;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class GamesTest extends GameTestCase {

	private GamesClient signIn() throws InterruptedException {
		start();
		// The client is not connected yet, so this answers false and begins connecting.
		assertFalse(PlatformWrapper.loginInGamecenter(true));
		settle();
		assertTrue(PlatformWrapper.loginInGamecenter(true));
		return RootViewController.sharedInstance().getGameHelper().getGamesClient();
	}

	@Test
	public void loginSignsInThenAnswersTrue() throws InterruptedException {
		signIn();
		// A successful sign-in reaches the game exactly once.
		assertEquals(Arrays.asList("gamecenterDidLogin()"), calls);
	}

	@Test
	public void achievementsStepUpToTheTargetOrUnlock() throws InterruptedException {
		GamesClient client = signIn();
		client.defineAchievement("steps", Achievement.TYPE_INCREMENTAL, 40);
		client.defineAchievement("first_win", Achievement.TYPE_STANDARD, 0);
		// The assertion expects 70.9 to become 70 steps, and the later 50 not to lower them.
		PlatformWrapper.submitAchievement(70.9f, "steps");
		// 100 for a standard achievement is expected to unlock it.
		PlatformWrapper.submitAchievement(100, "first_win");
		PlatformWrapper.submitAchievement(50, "steps");

		final Map<String, Achievement> loaded = new HashMap<String, Achievement>();
		client.loadAchievements(new OnAchievementsLoadedListener() {
			public void onAchievementsLoaded(int status, AchievementBuffer buffer) {
				for (Achievement achievement : buffer)
					loaded.put(achievement.getAchievementId(), achievement);
			}
		}, true);
		assertEquals(70, loaded.get("steps").getCurrentSteps());
		assertEquals(Achievement.STATE_UNLOCKED, loaded.get("first_win").getState());
	}

	@Test
	public void scoreAndLeaderboard() throws InterruptedException {
		GamesClient client = signIn();
		PlatformWrapper.submitScore(1234, "weekly");
		// The score is recorded under its leaderboard id.
		assertEquals(Long.valueOf(1234), client.getSubmittedScore("weekly"));

		PlatformWrapper.showLeaderboardGC("weekly");
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		// The leaderboard opens for a result, with its id in the extra.
		assertEquals(GamesClient.ACTION_SHOW_LEADERBOARD, started.intent.getAction());
		assertEquals("weekly", started.intent.getStringExtra(GamesClient.EXTRA_LEADERBOARD_ID));

		PlatformWrapper.showAchievementsGC();
		// The achievements screen also opens for a result.
		assertEquals(GamesClient.ACTION_SHOW_ACHIEVEMENTS, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
	}
}
