/*
 * Exercises purchases through PlatformWrapper against the test controls of BillingService
 * (addProduct, setOwned). Results are read from calls after settle, which lets the GL thread
 * deliver them.
 */
package com.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.android.vending.billing.BillingService;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

public class BillingTest extends GameTestCase {

	@Test
	public void storeListsTheProductsItKnows() throws InterruptedException {
		start();
		BillingService.addProduct("coins", "Coins", "A bag of coins", "$0.99");
		BillingService.addProduct("gems", "Gems", "A box of gems", "$1.99");
		// The unknown id is dropped and the known products keep the order they were asked in.
		PlatformWrapper.getItemsFromStore(new String[] {"coins", "unknown", "gems"});
		settle();
		assertEquals(Arrays.asList("itemsStoreDidLoad(((coins, Coins, A bag of coins, $0.99), (gems, Gems, A box of gems, $1.99)))"), calls);
	}

	@Test
	public void unpaidPurchaseAnswersNotBought() throws InterruptedException {
		start();
		PlatformWrapper.buyProductWithId("coins");
		// The flag is set before the purchase is answered and is cleared when it finishes.
		assertTrue(RootViewController.sharedInstance().m_isBuyingIntentSending);
		settle();
		assertFalse(RootViewController.sharedInstance().m_isBuyingIntentSending);
		// An unowned product answers false, through the buy callback because the restore flag is
		// off.
		assertEquals(Arrays.asList("productBuyedCallBack(coins, false)"), calls);
	}

	@Test
	public void restoringAnOwnedProductAnswersRestored() throws InterruptedException {
		start();
		BillingService.setOwned("sword", true);
		// Restoring reports through productRestoredCallBack instead of the buy callback.
		PlatformWrapper.restoreProductWithId("sword");
		settle();
		assertEquals(Arrays.asList("productRestoredCallBack(sword, true)"), calls);
	}

	@Test
	public void restoreFailedPurchasesSplitsOwnedFromNotOwned() throws InterruptedException {
		start();
		BillingService.setOwned("shield", true);
		PlatformWrapper.restoreFailedPurchases(new String[] {"boots", "shield", "helmet"});
		settle();
		// Owned products are reported one by one first, then the rest come together in the order
		// given.
		assertEquals(Arrays.asList("productRestoredCallBack(shield, true)", "onRestoreFailedPurchases((boots, helmet))"), calls);
	}

	@Test
	public void losingTheNetworkDuringAPurchaseAlertsWhenItEnds() throws InterruptedException {
		start();
		PlatformWrapper.buyProductWithId("coins");
		// The assertion expects a network loss during a purchase to set the buy-failed flag.
		RootViewController.sharedInstance().setIsNetworkConnected(false);
		assertTrue(RootViewController.sharedInstance().m_isShowBuyFailedDialog);
		settle();
		// When the purchase finishes, the alert is shown and the flag is cleared.
		assertEquals("The purchase failed", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertFalse(RootViewController.sharedInstance().m_isShowBuyFailedDialog);
	}
}
