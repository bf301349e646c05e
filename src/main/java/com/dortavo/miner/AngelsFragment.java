/*
 * Shows the archangel stock and sells archangel packs and premium through one shared
 * BillingHelper. The helper is created and set up in the first onCreate and kept in a static field
 * for later instances. Clicks on the two buy buttons start its purchase flow, and its callback
 * writes the result into the stats store on MainActivity and then refreshes the stock text. Every
 * other click is passed to the attached host through the listener.
 */
package com.dortavo.miner;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dortavo.miner.billing.BillingHelper;
import com.dortavo.miner.customs_view.CustomTextView;

/**
 * The archangel shop: buys a pack of archangels or premium through the billing helper and reports
 * its back and tutorial buttons to the host through {@link OnAngelsFragmentInteractionListener}.
 */
public class AngelsFragment extends Fragment {

    /**
     * Product ids are passed to the purchase flow and come back in its callback, where the
     * returned id is compared with PREMIUM.
     */
    static final String PRODUCT_ARCHANGELS_PACK = "archangels_10";
    static final String PRODUCT_PREMIUM = "premium";
    /**
     * Added to TOTAL_ARCHANGELS_REMAINED for each paid pack: a stock of 4 becomes 14.
     */
    private static final int ARCHANGELS_IN_PACK = 10;
    /**
     * Both purchases share this request code, so the product id in the callback, not the code,
     * tells them apart.
     */
    private static final int REQUEST_CODE_PURCHASE = 10001;

    /**
     * Created and set up once, then kept; MainActivity hands every activity result to it.
     */
    static BillingHelper sHelper;

    private OnAngelsFragmentInteractionListener mListener;
    private CustomTextView mTextViewStock, mTextViewResult;

    public AngelsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Setup runs only for the first instance; later fragments reuse the static helper, and the
        // setup result is only logged.
        if (sHelper == null) {
            sHelper = new BillingHelper();
            sHelper.startSetup(new BillingHelper.OnSetupFinishedListener() {
                @Override
                public void onSetupFinished(int result) {
                    Log.d("TAG", "Billing set-up finished with result " + result);
                }
            });
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_9_angels, container, false);

        mTextViewStock = root.findViewById(R.id.angels_text_view_stock);
        mTextViewResult = root.findViewById(R.id.angels_text_view_result);
        updateTextViewStock();

        root.findViewById(R.id.buttonCloudBackId).setOnClickListener(mOnButtonClick);
        root.findViewById(R.id.buttonTutorialId).setOnClickListener(mOnButtonClick);
        root.findViewById(R.id.angels_button_buy_pack).setOnClickListener(mOnButtonClick);
        root.findViewById(R.id.angels_button_buy_premium).setOnClickListener(mOnButtonClick);

        return root;
    }

    /**
     * Routed by view id, since all four buttons share this one listener.
     */
    View.OnClickListener mOnButtonClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.angels_button_buy_pack:
                    sHelper.launchPurchaseFlow(getActivity(), PRODUCT_ARCHANGELS_PACK,
                            REQUEST_CODE_PURCHASE, mOnPurchaseFinished);
                    break;
                case R.id.angels_button_buy_premium:
                    sHelper.launchPurchaseFlow(getActivity(), PRODUCT_PREMIUM,
                            REQUEST_CODE_PURCHASE, mOnPurchaseFinished);
                    break;
                default:
                    // Back and tutorial clicks reach this branch and are passed on unchanged.
                    mListener.onAngelsFragmentInteraction(v.getId());
            }
        }
    };

    /**
     * Only a paid purchase changes the stock or premium; any other result is shown to the player.
     */
    private final BillingHelper.OnPurchaseFinishedListener mOnPurchaseFinished =
            new BillingHelper.OnPurchaseFinishedListener() {
        @Override
        public void onPurchaseFinished(int result, String productId) {
            if (result != BillingHelper.RESULT_OK) {
                mTextViewResult.setText(R.string.angels_text_view_purchase_failed);
                return;
            }
            if (PRODUCT_PREMIUM.equals(productId)) {
                // Premium is set both in memory for the current session and in the stats store.
                MainActivity.sIsPremium = true;
                MainActivity.sSharedPreferencesStats.edit()
                        .putBoolean(SharedPreferencesConstants.PREMIUM, true).apply();
                mTextViewResult.setText(R.string.angels_text_view_premium_bought);
            } else {
                // Read-modify-write of the same stock that achievements pay into.
                int stock = MainActivity.sSharedPreferencesStats
                        .getInt(SharedPreferencesConstants.TOTAL_ARCHANGELS_REMAINED, 0);
                MainActivity.sSharedPreferencesStats.edit().putInt(
                        SharedPreferencesConstants.TOTAL_ARCHANGELS_REMAINED, stock + ARCHANGELS_IN_PACK).apply();
                mTextViewResult.setText(R.string.angels_text_view_pack_bought);
            }
            // Refreshed only after a successful purchase; a failure leaves the stock text as it
            // was.
            updateTextViewStock();
        }
    };

    private void updateTextViewStock() {
        // With premium, the infinity string replaces the stored count.
        String stock = MainActivity.sIsPremium ? getString(R.string.angels_text_view_infinity)
                : String.valueOf(MainActivity.sSharedPreferencesStats
                        .getInt(SharedPreferencesConstants.TOTAL_ARCHANGELS_REMAINED, 0));
        mTextViewStock.setText(getString(R.string.angels_text_view_stock, stock));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must implement the listener, otherwise attaching throws.
        if (context instanceof OnAngelsFragmentInteractionListener) {
            mListener = (OnAngelsFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnAngelsFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment keeps no reference to the host once detached.
        mListener = null;
    }

    /**
     * Carries the id of the pressed button: back or tutorial.
     */
    interface OnAngelsFragmentInteractionListener {
        void onAngelsFragmentInteraction(int id);
    }
}
