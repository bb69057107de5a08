package com.tornelor.inapplibrary.google;

import com.tornelor.inapplibrary.google.billing.IabHelper;
import com.tornelor.inapplibrary.google.billing.IabResult;
import com.tornelor.inapplibrary.google.billing.Inventory;

/**
 * On success, replaces the owner's inventory and calls onFinished. A failure is reported as
 * onFailure with an empty SKU.
 */
final class QueryInventoryCallback implements
		IabHelper.OnQueryInventoryFinishedListener {
	final QueryInventoryAction action;

	@Override
	public final void onQueryInventoryFinished(IabResult result, Inventory inventory) {
		try {
			GooglePlayBilling billing = action.owner;
			// Throws before setInventory on failure, so the old inventory is kept.
			GooglePlayBilling.applyResult(billing, result);
			GooglePlayBilling.setInventory(action.owner, inventory);
			action.listener.onFinished();
		}
		catch (Exception e1) {
			action.listener.onFailure("", e1);
		}
	}

	QueryInventoryCallback(QueryInventoryAction _action) {
		action = _action;
	}
}
