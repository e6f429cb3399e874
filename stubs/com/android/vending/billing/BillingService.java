package com.android.vending.billing;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the store's billing service (a billing service, not rebuilt here). It knows a
 * catalogue of products and which of them are owned. Every purchase is answered unpaid: only a
 * test's own call to setOwned makes a product owned.
 */
public class BillingService {

	public interface PurchaseListener {
		public void onPurchaseFinished(String productId, boolean isPurchased);
	}

	private static final Map<String, String[]> s_catalogue = new LinkedHashMap<String, String[]>();
	private static final Set<String> s_owned = new HashSet<String>();

	public static synchronized void addProduct(String id, String title, String description, String price) {
		s_catalogue.put(id, new String[] { id, title, description, price });
	}

	public static synchronized void setOwned(String id, boolean owned) {
		if (owned) s_owned.add(id); else s_owned.remove(id);
	}

	/** A row (id, title, description, price) for each product of the catalogue among ids. */
	public static synchronized String[][] getProductDetails(String[] ids) {
		List<String[]> rows = new ArrayList<String[]>();
		for (String id : ids)
			if (s_catalogue.containsKey(id))
				rows.add(s_catalogue.get(id).clone());
		return rows.toArray(new String[rows.size()][]);
	}

	public static synchronized boolean isOwned(String id) {
		return s_owned.contains(id);
	}

	/**
	 * Opens the store's purchase flow; it ends on the main thread with whether the product is
	 * owned: the purchase itself stays unpaid, so only a product already owned is.
	 */
	public static void purchase(final String id, final PurchaseListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onPurchaseFinished(id, isOwned(id));
			}
		});
	}
}
