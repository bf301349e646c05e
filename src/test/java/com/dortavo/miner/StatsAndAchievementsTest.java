/*
 * Walks from the game menu to the statistics, reset and achievements screens, checking the rows
 * they list and where their buttons lead. Values are written into the shared preferences before a
 * screen opens, as each screen reads them while it is built. rows lays every row of a list out at
 * once, so a whole list can be checked and not only its visible part. The reset screen is drawn
 * over a capture of the statistics layout and wipes statistics and achievements only on the third
 * submit.
 */
package com.dortavo.miner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The statistics, reset and achievements screens, reached from the menu. */
@RunWith(RobolectricTestRunner.class)
public class StatsAndAchievementsTest {
    private final AppDriver app = new AppDriver();

    private Fragment shown() {
        return app.activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** Every row of the list, laid out at once on a list tall enough to hold them all. */
    private List<View> rows(int listId) {
        RecyclerView list = app.view(listId);
        // An exact height of 9000 pixels makes the list bind every item; the count check below
        // fails if any row was still left out.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(9000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, list.getWidth(), 9000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) rows.add(list.getChildAt(i));
        assertEquals(list.getAdapter().getItemCount(), rows.size());
        return rows;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private void openStats() {
        // Menu view 4 opens the achievements, and the statistics are reached from there.
        app.click(4);
        app.click(R.id.achievements_button_stats);
        assertTrue(shown() instanceof StatsFragment);
    }

    @Test
    public void statsShowTheTwentyFiveRowsAndTheButtonsLeadOn() {
        // Counts are written as int and the score total and times as long; SharedPreferences needs
        // each key read back with the type it was written with.
        MainActivity.sSharedPreferencesStats.edit().putLong("total score", 1234567)
                .putInt("max score per game", 9000).putInt("total victories", 3).putInt("total defeats", 5)
                .putInt("total mines defused", 30).putInt("total mines not defused", 10)
                .putInt("total wrong flags", 7).putInt("total angels found", 11).putInt("total angels saved", 12)
                .putInt("total angels used", 13).putInt("total archangels used", 14)
                .putInt("total archangels remained", 15).putLong("total game time", 3725000)
                .putLong("max game time per game", 125000).putLong("min game time per easy game", 61000)
                .putLong("min game time per normal game", 62000).putLong("min game time per hard game", 63000)
                .putInt("total games bomb mode", 6).putInt("total games heart mode", 2).commit();
        openStats();

        List<String> shownRows = new ArrayList<>();
        for (View row : rows(R.id.stats_recycle_view)) {
            shownRows.add(text(row, R.id.stats_item_text_view_title) + "=" + text(row, R.id.stats_item_text_view_value));
        }
        // Derived rows: games played is 3 + 5 = 8, efficiency is 30 of 30 + 10 = 75 %, and 3725000
        // ms is 01:02:05. Numbers get thousands separators, and section headings have an empty
        // value.
        assertEquals(Arrays.asList("Total score=1,234,567", "Best score=9,000", "Games played=8", "Victories=3",
                "Defeats=5", "Mines defused=30", "Mines not defused=10", "Defuse efficiency, %=75", "Wrong flags=7",
                "Angels=", "Angels found=11", "Angels flown away=12", "Angels used=13", "Archangels=",
                "Archangels used=14", "Archangels left=15", "Total game time=01:02:05", "Longest game=00:02:05",
                "Fastest victories=", "Easy=00:01:01", "Normal=00:01:02", "Hard=00:01:03", "Games by mode=",
                "Bomb mode=6", "Heart mode=2"), shownRows);

        app.click(R.id.stats_button_achievements);
        assertTrue(shown() instanceof AchievementsFragment);
        app.click(R.id.achievements_button_stats);
        app.click(R.id.stats_button_main_menu);
        assertTrue(shown() instanceof GameMenuFragment);
    }

    @Test
    public void resetTakesThreeSubmitsOverTheBlurredStatsAndCancelGoesBack() {
        MainActivity.sSharedPreferencesStats.edit().putInt("total victories", 4).commit();
        MainActivity.sSharedPreferencesAchievements.edit().putBoolean("gold total score", true).commit();
        openStats();

        app.click(R.id.stats_button_reset);
        assertTrue(shown() instanceof ResetFragment);
        View statsLayout = app.view(R.id.stats_layout_l1);
        // The reset background is the very bitmap the activity captured from the statistics
        // layout, and it has that layout's width.
        assertSame(MainActivity.sPrintScreenReset,
                ((BitmapDrawable) app.view(R.id.reset_layout_main).getBackground()).getBitmap());
        assertEquals(statsLayout.getWidth(), MainActivity.sPrintScreenReset.getWidth());
        // Cancel goes back with nothing reset.
        app.click(R.id.reset_button_cancel);
        assertTrue(shown() instanceof StatsFragment);
        assertEquals(4, MainActivity.sSharedPreferencesStats.getInt("total victories", 0));

        app.click(R.id.stats_button_reset);
        app.click(R.id.reset_button_submit);
        app.click(R.id.reset_button_submit);
        assertEquals("Pressed 2 of 3", app.text(R.id.reset_text_view_count));
        // After two submits only the counter has moved; the statistics are untouched.
        assertEquals(4, MainActivity.sSharedPreferencesStats.getInt("total victories", 0));
        app.click(R.id.reset_button_submit);
        assertTrue(shown() instanceof StatsFragment);
        // After the third submit the reset screen is gone, and only the statistics fragment is
        // left in the manager.
        assertEquals(1, app.activity.getSupportFragmentManager().getFragments().size());
        assertEquals(0, MainActivity.sSharedPreferencesStats.getInt("total victories", 0));
        assertFalse(MainActivity.sSharedPreferencesAchievements.getBoolean("gold total score", true));
        // Row 3 is Victories, which reads 0 after the reset.
        assertEquals("0", text(rows(R.id.stats_recycle_view).get(3), R.id.stats_item_text_view_value));
    }

    @Test
    public void achievementsShowProgressMedalsTheFilterCycleAndLeadOn() {
        MainActivity.sSharedPreferencesAchievements.edit().putBoolean("gold total score", true)
                .putBoolean("silver best score", true).putBoolean("bronze first time", true).commit();
        app.click(4);
        // (5 + 3 + 1) of 154 weighted points
        assertEquals("5%", app.text(R.id.achievements_text_view_progress));
        assertEquals("1", app.text(R.id.achievements_text_view_gold));
        assertEquals("1", app.text(R.id.achievements_text_view_silver));
        assertEquals("1", app.text(R.id.achievements_text_view_bronze));

        String[] labels = {"All", "Received", "Not received", "All"};
        // The filter cycles All, Received, Not received and back to All; 3 of the 52 achievements
        // are received.
        int[] counts = {52, 3, 49, 52};
        for (int f = 0; f < 4; f++) {
            if (f > 0) app.click(R.id.achievements_button_filter);
            assertEquals(labels[f], app.text(R.id.achievements_text_view_filter));
            List<View> rows = rows(R.id.achievements_layout_recycle_view_l2);
            assertEquals(counts[f], rows.size());
            List<Integer> images = new ArrayList<>();
            for (View row : rows) {
                ImageView image = row.findViewById(R.id.achievements_item_image_view_received);
                // The resource a drawable was created from is what tells a medal from a lock.
                images.add(shadowOf(image.getDrawable()).getCreatedFromResId());
            }
            if (f == 1) {
                // Received rows show their medals in the order bronze, gold, silver, and the first
                // row is the bronze First steps.
                assertEquals(Arrays.asList(R.drawable.medal_bronze, R.drawable.medal_gold, R.drawable.medal_silver),
                        images);
                assertEquals("First steps", text(rows.get(0), R.id.achievements_item_text_view_title));
            } else {
                // Every row that is not received shows the closed lock: 52 − 3 under All, and all
                // 49 under Not received.
                assertEquals(counts[f] - (f == 2 ? 0 : 3), Collections.frequency(images, R.drawable.lock_closed));
            }
        }

        // From the achievements, main menu returns to the game menu, and stats still leads on when
        // the achievements are reopened.
        app.click(R.id.achievements_button_main_menu);
        assertTrue(shown() instanceof GameMenuFragment);
        app.click(4);
        app.click(R.id.achievements_button_stats);
        assertTrue(shown() instanceof StatsFragment);
    }
}
