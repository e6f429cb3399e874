/*
 * Drives CribysDialog, the loading spinner and the update alert through PlatformWrapper. The tests
 * find views in the shown dialog's tree, click them, and check what reaches the game or which
 * activity is started.
 */
package com.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

public class DialogTest extends GameTestCase {

	@Test
	public void clickHandsTheButtonIndexAndTypedTextToTheGame() throws InterruptedException {
		start();
		PlatformWrapper.showDialog("Name", "Enter your name", "name", "", "OK", "Later", "Cancel", "small");
		Dialog dialog = ShadowDialog.getLatestDialog();
		LinearLayout layout = find(dialog.getWindow().getDecorView(), LinearLayout.class);
		// The text is set before the click, because the click reads the field at that moment.
		find(layout, EditText.class).setText("Ann");
		((Button) layout.getChildAt(4)).performClick();
		settle();
		assertEquals(Arrays.asList("onClickDialog(1, Ann)"), calls);
		// The click's hideDialog has run by the time settle returns.
		assertFalse(dialog.isShowing());
	}

	@Test
	public void emptyTitlesGiveNoButtonAndHideDialogCloses() throws InterruptedException {
		start();
		PlatformWrapper.showDialog("Title", "Text", "", "", "", "OK", "", "");
		Dialog dialog = ShadowDialog.getLatestDialog();
		ViewGroup layout = find(dialog.getWindow().getDecorView(), LinearLayout.class);
		// The layout holds only title, text and the OK button; the empty hint, text, titles and
		// small text add nothing.
		assertEquals(3, layout.getChildCount());
		assertEquals("OK", ((Button) layout.getChildAt(2)).getText().toString());
		PlatformWrapper.hideDialog();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void loadingShowsThenHidesTheSpinner() {
		start();
		PlatformWrapper.showLoading(true);
		Dialog spinner = ShadowDialog.getLatestDialog();
		// The spinner shown is a ProgressIndicator.
		assertTrue(spinner instanceof ProgressIndicator && spinner.isShowing());
		PlatformWrapper.showLoading(false);
		assertFalse(spinner.isShowing());
	}

	@Test
	public void updateDialogOpensTheStorePage() throws InterruptedException {
		start();
		PlatformWrapper.showUpdateDialog("Update", "A new version", "Update", "Later");
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		// In this alert the negative button is the one that opens the store page.
		alert.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		settle();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals("market://details?id=com.examplestudio.game", intent.getDataString());
	}
}
