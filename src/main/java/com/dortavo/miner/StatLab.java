/*
 * Builds the statistics rows for display. The constructor first calls loadStats, which reads
 * lifetime totals from MainActivity.sSharedPreferencesStats into static fields, turning counts
 * into locale-grouped strings and keeping durations as milliseconds. It then formats the durations
 * as clock times and pairs each title resource in ARRAY_TITLE with the value at the same index.
 * Each pair is stored as a Stats object in the list that getStats returns. Values are read once
 * per construction, and constructing also sets the process-wide default time zone to GMT.
 */
package com.dortavo.miner;

import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;
import java.util.TimeZone;

import static com.dortavo.miner.SharedPreferencesConstants.*;

class StatLab {

    /**
     * Rows in display order, built once per StatLab; seeing newly stored values needs a new
     * instance.
     */
    private List<Stats> mStats;

    /**
     * The formatted values are static, so every StatLab shares them and each construction
     * overwrites what an earlier one loaded.
     */
    private static String mTotalScore;
    private static String mBestScore;

    private static String mTotalGames;
    private static String mBombModeGames;
    private static String mHeartModeGames;
    private static String mTotalVictories;
    private static String mTotalDefeats;

    private static String mTotalMinesDefused;
    private static String mTotalMinesNotDefused;
    private static String mDefuseEfficiency;
    private static String mTotalWrongFlags;

    private static String mTotalAngelsFound;
    private static String mTotalAngelsFlew;
    private static String mTotalAngelsUsed;

    private static String mTotalArchangelsUsed;
    private static String mTotalArchangelsRemained;

    /**
     * Raw milliseconds, formatted in the constructor; 0 means nothing recorded.
     */
    private static long mTotalGameTime;
    private static long mMaxGameTime;
    private static long mMinGameTimeEasy;
    private static long mMinGameTimeNormal;
    private static long mMinGameTimeHard;

    /**
     * Titles are string resource ids matched by index to arrayValues in the constructor. The three
     * entries ending in common and game_mode line up with "" values, so these four rows have a
     * title only. Both arrays hold 25 entries, and adding a title needs a value at the same index.
     */
    private static final int[] ARRAY_TITLE =
            {R.string.stats_text_view_total_score, R.string.stats_text_view_best_score,
             R.string.stats_text_view_total_games, R.string.stats_text_view_victories,
             R.string.stats_text_view_defeats, R.string.stats_text_view_mines_defused,
             R.string.stats_text_view_mines_not_defused, R.string.stats_text_view_defuse_efficiency,
             R.string.stats_text_view_wrong_flags, R.string.stats_text_view_angels_common,
             R.string.stats_text_view_angels_found, R.string.stats_text_view_angels_flew,
             R.string.stats_text_view_angels_used, R.string.stats_text_view_archangels_common,
             R.string.stats_text_view_archangels_used, R.string.stats_text_view_archangels_remained,
             R.string.stats_text_view_total_game_time, R.string.stats_text_view_max_game_time,
             R.string.stats_text_view_min_game_time_common, R.string.stats_text_view_min_game_time_easy,
             R.string.stats_text_view_min_game_time_normal, R.string.stats_text_view_min_game_time_hard,
             R.string.stats_text_view_game_mode, R.string.stats_text_view_bomb_mode, R.string.stats_text_view_heart_mode};

    StatLab() {
        // Loading comes first because the formatting below reads the static fields it fills.
        loadStats();

        // Durations are formatted as times of day, so the default zone is set to GMT to keep a
        // local offset out of the result. For example, 3,725,000 ms shows "01:02:05". HH wraps at
        // 24 hours, so the total counts its hours itself: 90,000,000 ms shows "25:00:00". The
        // change applies to the default time zone of the whole process.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT"));
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
        // A zero total gives "00:00:00", so unlike the extremes below, an empty total is still
        // shown as a time.
        String totalGameTime = String.format("%02d", mTotalGameTime / 3600000)
                + new SimpleDateFormat(":mm:ss").format(mTotalGameTime);
        String maxGameTime = "-";
        // A zero maximum or minimum is the unsaved default, shown as "-" rather than as 00:00:00.
        if (mMaxGameTime != 0) {
            maxGameTime = timeFormat.format(mMaxGameTime);
        }
        String minGameTimeEasy = "-";
        if (mMinGameTimeEasy != 0) {
            minGameTimeEasy = timeFormat.format(mMinGameTimeEasy);
        }
        String minGameTimeNormal = "-";
        if (mMinGameTimeNormal != 0) {
            minGameTimeNormal = timeFormat.format(mMinGameTimeNormal);
        }
        String minGameTimeHard = "-";
        if (mMinGameTimeHard != 0) {
            minGameTimeHard = timeFormat.format(mMinGameTimeHard);
        }

        String[] arrayValues = new String[]
                {mTotalScore, mBestScore, mTotalGames,
                 mTotalVictories, mTotalDefeats, mTotalMinesDefused,
                 mTotalMinesNotDefused, mDefuseEfficiency, mTotalWrongFlags,
                 "", mTotalAngelsFound, mTotalAngelsFlew,
                 mTotalAngelsUsed, "", mTotalArchangelsUsed,
                 mTotalArchangelsRemained, totalGameTime, maxGameTime,
                 "", minGameTimeEasy, minGameTimeNormal, minGameTimeHard,
                 "", mBombModeGames, mHeartModeGames};

        mStats = new ArrayList<>();

        // The loop is bounded by ARRAY_TITLE, so arrayValues must be at least as long or indexing
        // it throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < ARRAY_TITLE.length; i++) {
            Stats stats = new Stats();
            stats.setStatTitle(ARRAY_TITLE[i]);
            stats.setStatValue(arrayValues[i]);
            mStats.add(stats);
        }
    }

    List<Stats> getStats() {
        return mStats;
    }

    /**
     * Requires MainActivity.sSharedPreferencesStats to be set before any StatLab is built, since
     * calling through a null reference throws NullPointerException. "%,d" groups digits by the
     * default locale, so 1234567 shows as "1,234,567" under an English locale.
     */
    private static void loadStats() {
        SharedPreferences sharedPreferences = MainActivity.sSharedPreferencesStats;

        mTotalScore = new Formatter().format("%,d", sharedPreferences.getLong(TOTAL_SCORE, 0)).toString();
        mBestScore = new Formatter().format("%,d", sharedPreferences.getInt(BEST_SCORE, 0)).toString();
        // Total games is derived, not stored: 12 victories and 30 defeats show "42".
        mTotalGames = new Formatter().format("%,d", sharedPreferences.getInt(TOTAL_VICTORIES, 0) + sharedPreferences.getInt(TOTAL_DEFEATS, 0)).toString();
        mTotalVictories = new Formatter().format("%,d", sharedPreferences.getInt(TOTAL_VICTORIES, 0)).toString();
        mTotalDefeats = new Formatter().format("%,d", sharedPreferences.getInt(TOTAL_DEFEATS, 0)).toString();

        int totalMinesDefused = sharedPreferences.getInt(TOTAL_MINES_DEFUSED, 0);
        mTotalMinesDefused = new Formatter().format("%,d", totalMinesDefused).toString();

        int totalMinesNotDefused = sharedPreferences.getInt(TOTAL_MINES_NOT_DEFUSED, 0);
        mTotalMinesNotDefused = new Formatter().format("%,d", totalMinesNotDefused).toString();

        // The efficiency is computed from the two mine counts by AchievementsChecks and shown as a
        // whole number.
        int minesDefuseEfficiency = AchievementsChecks.sMinesDefuseEfficiency(totalMinesDefused, totalMinesNotDefused);
        mDefuseEfficiency = new Formatter().format("%,d", minesDefuseEfficiency).toString();

        mTotalWrongFlags = new Formatter().format("%,d", sharedPreferences.getInt(TOTAL_WRONG_FLAGS, 0)).toString();
        mTotalAngelsFound = new Formatter().format("%,d", sharedPreferences.getInt(TOTAL_ANGELS_FOUND, 0)).toString();
        mTotalAngelsUsed = new Formatter().format("%,d", sharedPreferences.getInt(TOTAL_ANGELS_USED, 0)).toString();
        mTotalAngelsFlew = new Formatter().format("%,d", sharedPreferences.getInt(TOTAL_ANGELS_FLEW, 0)).toString();
        mTotalArchangelsUsed = new Formatter().format("%,d", sharedPreferences.getInt(TOTAL_ARCHANGELS_USED, 0)).toString();

        // When premium, "-" replaces the stored remaining-archangels count.
        if (MainActivity.sIsPremium) {
            mTotalArchangelsRemained = "-";
        } else {
            mTotalArchangelsRemained = new Formatter().format("%,d", sharedPreferences.getInt(TOTAL_ARCHANGELS_REMAINED, 0)).toString();
        }

        mTotalGameTime = sharedPreferences.getLong(TOTAL_GAME_TIME, 0);
        mMaxGameTime = sharedPreferences.getLong(EXTREMUM_MAX_GAME_TIME, 0);
        mMinGameTimeEasy = sharedPreferences.getLong(EXTREMUM_MIN_GAME_TIME_EASY, 0);
        mMinGameTimeNormal = sharedPreferences.getLong(EXTREMUM_MIN_GAME_TIME_NORMAL, 0);
        mMinGameTimeHard = sharedPreferences.getLong(EXTREMUM_MIN_GAME_TIME_HARD, 0);

        mBombModeGames = new Formatter().format("%,d", sharedPreferences.getInt(TOTAL_GAMES_BOMB_MODE, 0)).toString();
        Formatter heartModeFormatter = new Formatter();
        mHeartModeGames = heartModeFormatter.format("%,d", sharedPreferences.getInt(TOTAL_GAMES_HEART_MODE, 0)).toString();
        heartModeFormatter.close();
    }
}
