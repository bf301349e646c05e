/*
 * Tests the angels screen through AppDriver: opening it from the menu and from the game field,
 * returning to the screen it came from, and buying a pack or premium. Each test clears the static
 * billing helper before a new activity starts, so the default purchase path runs unless a test
 * installs its own helper. The paid test's helper subclass reports RESULT_OK for every purchase.
 * Stock and premium are read from MainActivity's static shared preferences, which outlive each
 * activity.
 */
package com.dortavo.miner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.dortavo.miner.billing.BillingHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AngelsFragmentTest {

    /**
     * Preference key for the archangel stock, an int; the reads here default to 0.
     */
    private static final String STOCK = "total archangels remained";
    private AppDriver app;

    @Before
    public void start() {
        // Cleared before the activity starts, so a helper set by an earlier test is not reused.
        AngelsFragment.sHelper = null;
        app = new AppDriver();
    }

    /**
     * The fragment now in the container; the tests check its class to tell which screen is shown.
     */
    private Fragment shown() {
        return app.activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /**
     * Builds the expected label from the screen's own format string, so only the number is
     * checked; stockLabel("3") is the label for a stock of 3.
     */
    private String stockLabel(String stock) {
        return app.activity.getString(R.string.angels_text_view_stock, stock);
    }

    @Test
    public void menuOpensTheScreenAndBackReturnsToTheMenu() {
        // Menu view id 6 opens the angels screen, as the next assertion shows.
        app.click(6);
        assertTrue(shown() instanceof AngelsFragment);
        assertEquals(stockLabel("0"), app.text(R.id.angels_text_view_stock));
        app.click(R.id.buttonCloudBackId);
        assertTrue(shown() instanceof GameMenuFragment);
    }

    @Test
    public void fromTheFieldTutorialComesBackHereAndBackReturnsToTheGame() {
        // Already received, so the first field pays no archangel and the stock stays 0.
        MainActivity.sSharedPreferencesAchievements.edit().putBoolean("bronze first time", true).commit();
        // Menu id 1 opens the settings and the next click starts a field; with a stock of 0 the
        // archangel button opens the angels screen.
        app.click(1);
        app.click(R.id.settings_button_new_game);
        app.click(R.id.game_field_button_archangel);
        assertTrue(shown() instanceof AngelsFragment);

        // The tutorial opens over the angels screen and OK returns there; Back from the angels
        // screen still returns to the field, so the screen keeps its origin across the tutorial.
        app.click(R.id.buttonTutorialId);
        assertTrue(shown() instanceof TutorialFragment);
        app.click(R.id.tutorial_button_ok);
        assertTrue(shown() instanceof AngelsFragment);

        app.click(R.id.buttonCloudBackId);
        assertTrue(shown() instanceof GameFieldFragment);
    }

    @Test
    public void theStandInSellsNothingAndSaysSo() {
        app.click(6);
        // With no helper installed, a pack purchase fails and the result label shows the failure
        // text.
        app.click(R.id.angels_button_buy_pack);
        assertEquals(app.activity.getString(R.string.angels_text_view_purchase_failed),
                app.text(R.id.angels_text_view_result));
        app.click(R.id.angels_button_buy_premium);
        // Premium changes nothing either: the stock stays 0 and the premium flag stays false, both
        // in the static and in the preferences.
        assertEquals(0, MainActivity.sSharedPreferencesStats.getInt(STOCK, 0));
        assertEquals(stockLabel("0"), app.text(R.id.angels_text_view_stock));
        assertFalse(MainActivity.sIsPremium);
        assertFalse(MainActivity.sSharedPreferencesStats.getBoolean("premium", false));
    }

    @Test
    public void aPaidPackAddsTenAndPaidPremiumMakesArchangelsEndless() {
        // Every purchase succeeds whatever result code and data are passed, so both buy buttons
        // complete.
        AngelsFragment.sHelper = new BillingHelper() {
            @Override
            protected int purchaseResult(int resultCode, Intent data) {
                return RESULT_OK;
            }
        };
        // Written with commit before the screen opens, so it shows 3.
        MainActivity.sSharedPreferencesStats.edit().putInt(STOCK, 3).commit();
        app.click(6);
        assertEquals(stockLabel("3"), app.text(R.id.angels_text_view_stock));

        app.click(R.id.angels_button_buy_pack);
        // A pack adds ten: 3 + 10 = 13, both stored and shown.
        assertEquals(13, MainActivity.sSharedPreferencesStats.getInt(STOCK, 0));
        assertEquals(stockLabel("13"), app.text(R.id.angels_text_view_stock));

        app.click(R.id.angels_button_buy_premium);
        // Premium sets the static flag and the "premium" preference, and the label shows the
        // infinity text in place of a number.
        assertTrue(MainActivity.sIsPremium);
        assertTrue(MainActivity.sSharedPreferencesStats.getBoolean("premium", false));
        assertEquals(stockLabel(app.activity.getString(R.string.angels_text_view_infinity)),
                app.text(R.id.angels_text_view_stock));
    }
}
