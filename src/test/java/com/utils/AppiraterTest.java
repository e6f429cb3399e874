/*
 * Checks the rating prompt. With three uses and zero days, the third start shows it, and a click
 * on the negative button keeps it from showing on later starts. The review view opens the store
 * page.
 */
package com.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class AppiraterTest extends GameTestCase {

	@Test
	public void promptShowsAtTheUseThatReachesTheLimitAndNotAfterNoThanks() throws InterruptedException {
		ShadowPlatformWrapper.usesUntilPrompt = 3;
		ShadowPlatformWrapper.daysUntilPrompt = 0;
		start();
		start();
		assertEquals(0, ShadowDialog.getShownDialogs().size());
		start();
		// The prompt first appears on the third start, not on the first two.
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Rate Example Game", shadowOf(prompt).getTitle().toString());

		// The negative button acts as the no-thanks choice in this test.
		prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		settle();
		start();
		start();
		// The count is still one after two more starts, so the prompt stayed hidden.
		assertEquals(1, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void reviewViewOpensTheStorePage() {
		start();
		PlatformWrapper.showReviewView();
		// The store page is a market: URI with the app's package id.
		assertEquals("market://details?id=com.examplestudio.game", shadowOf(activity).getNextStartedActivity().getDataString());
	}
}
