/*
 * Checks PlatformWrapper's static helpers against the activity that start() sets up. They cover
 * file reading, URL encoding, the e-mail share intent, the app version, finding and opening other
 * apps, Flurry logging through ShadowFlurryAgent, and the cloud-messaging switch. Only
 * convertToUTF runs without start().
 */
package com.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

public class PlatformWrapperTest extends GameTestCase {

	@Test
	public void fileDataComesFromTheAssetsOrAFilePath() throws IOException {
		start();
		// An "assets/" path reads from the app's assets. The same bytes are then written to a
		// temporary file and read back by its plain path, and a missing asset gives null rather
		// than throwing.
		byte[] asset = PlatformWrapper.getFileData("assets/placeholder.png");
		assertNotNull(asset);
		File file = File.createTempFile("shot", ".png");
		FileOutputStream out = new FileOutputStream(file);
		out.write(asset);
		out.close();
		assertNotNull(PlatformWrapper.getFileData(file.getPath()));
		assertNull(PlatformWrapper.getFileData("assets/missing.png"));
	}

	@Test
	public void convertToUTFEncodesForAUrl() {
		// The text is form-encoded: a space becomes "+" and "&" becomes %26, so "a b&c" gives
		// "a+b%26c".
		assertEquals("a+b%26c", PlatformWrapper.convertToUTF("a b&c"));
	}

	@Test
	public void postToEmailSendsTheImage() {
		start();
		PlatformWrapper.postToEmail("ann@example.com", "Score", "I scored 10", "file:///sdcard/shot.png");
		// The started intent is ACTION_SEND itself, not wrapped in a chooser, since its action and
		// extras are read directly.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, intent.getAction());
		assertEquals("image/png", intent.getType());
		assertArrayEquals(new String[] {"ann@example.com"}, intent.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("Score", intent.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("I scored 10", intent.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals(Uri.parse("file:///sdcard/shot.png"), intent.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void currentAppVersionIsTheVersionCode() {
		start();
		// The version code comes back as a string.
		assertEquals("1", PlatformWrapper.getCurrentAppVersion());
	}

	@Test
	public void installedAppIsFoundAndOpened() {
		start();
		ComponentName other = new ComponentName("com.example.other", "com.example.other.Main");
		// isInstalledApp and openApp find the other package only through an activity with a
		// MAIN/LAUNCHER filter, which the shadow package manager must be given.
		shadowOf(activity.getPackageManager()).addActivityIfNotPresent(other);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(activity.getPackageManager()).addIntentFilterForActivity(other, launcher);

		assertTrue(PlatformWrapper.isInstalledApp("com.example.other"));
		assertFalse(PlatformWrapper.isInstalledApp("com.example.unknown"));
		// Opening an unknown package must start nothing; otherwise its intent would be the next
		// started activity checked at the end.
		PlatformWrapper.openApp("com.example.unknown");
		PlatformWrapper.openApp("com.example.other");
		assertEquals(other, shadowOf(activity).getNextStartedActivity().getComponent());
	}

	@Test
	@Config(shadows = ShadowFlurryAgent.class)
	public void flurryRecordsEventsInTheStartedSession() {
		// The event list is static and outlives each test, so it is cleared before start().
		ShadowFlurryAgent.events.clear();
		start();
		// Empty key arrays select the overloads without a map, and the timed flag selects the
		// timed ones; keys and values are paired into a map such as {item=sword}.
		PlatformWrapper.flurryLogEvent("level", new String[0], new String[0], false);
		PlatformWrapper.flurryLogEvent("shop", new String[] {"item"}, new String[] {"sword"}, false);
		PlatformWrapper.flurryLogEvent("round", new String[0], new String[0], true);
		PlatformWrapper.flurryLogEvent("boss", new String[] {"id"}, new String[] {"7"}, true);
		PlatformWrapper.flurryEndTimedEvent("round", new String[0], new String[0]);
		PlatformWrapper.flurryEndTimedEvent("boss", new String[] {"won"}, new String[] {"yes"});
		// kFlurryEventRecorded is the status the real agent returned, so events record in the
		// session that start() began.
		assertEquals(Arrays.asList(
				"logEvent(level) -> kFlurryEventRecorded",
				"logEvent(shop, {item=sword}) -> kFlurryEventRecorded",
				"logEvent(round, true) -> kFlurryEventRecorded",
				"logEvent(boss, {id=7}, true) -> kFlurryEventRecorded",
				"endTimedEvent(round)",
				"endTimedEvent(boss, {won=yes})"), ShadowFlurryAgent.events);
	}

	@Test
	public void cloudMessagingNeedsAGcmId() {
		start();
		assertFalse(RootViewController.sharedInstance().isCloudMessagingEnabled());
		// The id is set only after start(), so isCloudMessagingEnabled reads it on each call
		// rather than once at start.
		ShadowPlatformWrapper.gcmId = "gcm-1";
		assertTrue(RootViewController.sharedInstance().isCloudMessagingEnabled());
	}
}
