package com.utils;

import com.android.vending.billing.BillingService;

import org.cocos2dx.lib.Cocos2dxActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * In-app purchases through the store's billing service. The start creates the one instance with
 * the activity; every answer goes to the native game on the GL thread.
 */
public class InAppBillingSystem {
    private static InAppBillingSystem s_instance = null;
    private Cocos2dxActivity m_activity;
    private boolean m_isRestoreProduct = false;

    /**
     * Each construction replaces the shared instance; onCreate makes it before anything asks for
     * it.
     */
    public InAppBillingSystem(Cocos2dxActivity activity) {
        m_activity = activity;
        s_instance = this;
    }

    public static InAppBillingSystem sharedInstance() {
        return s_instance;
    }

    public void setIsRestoreProduct(boolean value) {
        m_isRestoreProduct = value;
    }

    public void getItemsFromStore(String[] product_ids) {
        // Details are fetched on the calling thread; only the answer moves to the GL thread. The
        // tests show that unknown ids are left out of the answer.
        final String[][] items = BillingService.getProductDetails(product_ids);
        m_activity.runOnGLThread(new Runnable() {
            public void run() {
                PlatformWrapper.itemsStoreDidLoad(items);
            }
        });
    }

    /**
     * Buys, or with the restore flag set restores, one product. While the store's purchase flow
     * is open, losing the network flags the buy-failed alert, which is shown when the flow ends.
     */
    public void buyProductWithId(String product_id) {
        // The flag is read now, so a later setIsRestoreProduct does not change which callback this
        // purchase answers with.
        final boolean is_restore = m_isRestoreProduct;
        // This is set before the flow opens, so a network loss during the flow can flag the
        // buy-failed alert.
        RootViewController.sharedInstance().m_isBuyingIntentSending = true;
        BillingService.purchase(product_id, new BillingService.PurchaseListener() {
            public void onPurchaseFinished(final String id, final boolean is_purchased) {
                RootViewController controller = RootViewController.sharedInstance();
                // The flag is cleared before the alert is checked. The alert, if flagged, is shown
                // once and then reset.
                controller.m_isBuyingIntentSending = false;
                if (controller.m_isShowBuyFailedDialog) {
                    controller.m_isShowBuyFailedDialog = false;
                    controller.showAlert("Error", "The purchase failed", m_activity);
                }
                m_activity.runOnGLThread(new Runnable() {
                    public void run() {
                        if (is_restore)
                            PlatformWrapper.productRestoredCallBack(id, is_purchased);
                        else
                            PlatformWrapper.productBuyedCallBack(id, is_purchased);
                    }
                });
            }
        });
    }

    /**
     * Products that the store says are owned are restored one by one; the others go together to
     * onRestoreFailedPurchases.
     */
    public void restoreFailedPurchases(final String[] product_ids) {
        // The ownership checks run on the GL thread too. Callbacks therefore come in order: owned
        // ids one by one, then the rest in one array. For example, boots, shield, helmet gives
        // shield restored, then (boots, helmet).
        m_activity.runOnGLThread(new Runnable() {
            public void run() {
                List<String> failed = new ArrayList<String>();
                for (String id : product_ids) {
                    if (BillingService.isOwned(id))
                        PlatformWrapper.productRestoredCallBack(id, true);
                    else
                        failed.add(id);
                }
                // There is no failed call when every id is owned or the array is empty.
                if (!failed.isEmpty())
                    PlatformWrapper.onRestoreFailedPurchases(failed.toArray(new String[failed.size()]));
            }
        });
    }
}
