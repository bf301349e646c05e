package com.dortavo.miner.billing;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for the app store's in-app billing service, which cannot be had here. It keeps only the
 * calls the angels screen and MainActivity make and answers unpaid: no store window opens, so
 * every purchase ends at once in a failure result and nothing is bought.
 */
public class BillingHelper {

    public static final int RESULT_OK = 0;
    public static final int RESULT_NOT_PAID = 1;

    public interface OnSetupFinishedListener {
        void onSetupFinished(int result);
    }

    public interface OnPurchaseFinishedListener {
        void onPurchaseFinished(int result, String productId);
    }

    private int mRequestCode;
    private String mProductId;
    private OnPurchaseFinishedListener mPurchaseListener;

    public void startSetup(OnSetupFinishedListener listener) {
        // There is no service to bind to, so the set-up always succeeds.
        listener.onSetupFinished(RESULT_OK);
    }

    public void launchPurchaseFlow(Activity activity, String productId, int requestCode,
                                   OnPurchaseFinishedListener listener) {
        mRequestCode = requestCode;
        mProductId = productId;
        mPurchaseListener = listener;
        // No store window can open, so the request comes back at once as cancelled.
        handleActivityResult(requestCode, Activity.RESULT_CANCELED, null);
    }

    /**
     * Returns true only for the request code of its own pending purchase, which then ends.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (mPurchaseListener == null || requestCode != mRequestCode) return false;
        OnPurchaseFinishedListener listener = mPurchaseListener;
        mPurchaseListener = null;
        listener.onPurchaseFinished(purchaseResult(resultCode, data), mProductId);
        return true;
    }

    /**
     * Without a store nothing can be paid, whatever the result says.
     */
    protected int purchaseResult(int resultCode, Intent data) {
        return RESULT_NOT_PAID;
    }
}
