/*
 * Decides achievement medals from the player's stored statistics or from the figures of one
 * finished game, and records them in two shared preference stores held by MainActivity. Each
 * public check reduces its rule to one boolean, or to one value with three rising limits, and then
 * passes it to sTiers, sByDifficulty or sGrant. sGrant does all the writing: it sets the key's
 * flag in the achievements store, adds the reward to TOTAL_ARCHANGELS_REMAINED in the stats store
 * and fills and shows the caller's toast layout. Both stores must be set on MainActivity before
 * any check runs. A check returns after one grant, so a caller that wants every medal due must
 * call it again until it returns false.
 */
package com.dortavo.miner;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import static com.dortavo.miner.SharedPreferencesConstants.*;

/**
 * The achievement rules. Each check grants at most one tier per call: the first tier, bronze
 * before silver before gold, that is reached and not yet received. A granted tier is stored as
 * received, paid in archangels into the stats and shown as a toast; the check then returns true.
 */
class AchievementsChecks {

    /**
     * Indexed by tier: 0 is bronze, 1 silver, 2 gold. sTiers and sByDifficulty pair each index
     * with the same slot of their keys and titles arrays, so those arrays need three entries in
     * this order.
     */
    private static final int[] MEDALS = {R.drawable.medal_bronze, R.drawable.medal_silver, R.drawable.medal_gold};
    /**
     * Durations are in milliseconds: MINUTE is 60000 and HOUR is 3600000, the unit in which game
     * times and the stored total game time are compared.
     */
    private static final long MINUTE = 60 * 1000;
    private static final long HOUR = 60 * MINUTE;

    /** Share of defused mines in percent, 0 when no mine was met. */
    static int sMinesDefuseEfficiency(int defused, int notDefused) {
        // Avoids dividing by zero when no mine has been met.
        if (defused + notDefused == 0) return 0;
        // The 100L makes the product a long, so a large defused count cannot overflow int before
        // the division. The quotient is truncated, so 1 of 3 gives 33 and 2 of 3 gives 66.
        return (int) (defused * 100L / (defused + notDefused));
    }

    static boolean sFirstTimeAchievement(Context context, View toastLayout) {
        // The condition is always true, so only the received flag limits this medal to one grant.
        return sGrant(context, toastLayout, true, R.drawable.medal_bronze, BRONZE_FIRST_TIME_RECEIVED,
                R.string.achievement_title_bronze_first_time);
    }

    static boolean sLongMaxBonusAchievement(Context context, View toastLayout, long maxBonusTime) {
        // Reached once the longest max bonus lasted at least a minute (60000 ms); it goes straight
        // to gold, with no lower tiers.
        return sGrant(context, toastLayout, maxBonusTime >= MINUTE, R.drawable.medal_gold,
                GOLD_LONG_MAX_BONUS_RECEIVED, R.string.achievement_title_gold_long_max_bonus);
    }

    static boolean sTotalScoreAchievement(Context context, View toastLayout) {
        // Total score is read as a long: 100000 reaches bronze, 1000000 silver and 10000000 gold.
        return sTiers(context, toastLayout, stats().getLong(TOTAL_SCORE, 0), new long[]{100000, 1000000, 10000000},
                new String[]{BRONZE_TOTAL_SCORE_RECEIVED, SILVER_TOTAL_SCORE_RECEIVED, GOLD_TOTAL_SCORE_RECEIVED},
                new int[]{R.string.achievement_title_bronze_total_score, R.string.achievement_title_silver_total_score,
                        R.string.achievement_title_gold_total_score});
    }

    static boolean sBestScoreAchievement(Context context, View toastLayout) {
        return sTiers(context, toastLayout, stats().getInt(BEST_SCORE, 0), new long[]{20000, 100000, 500000},
                new String[]{BRONZE_BEST_SCORE_RECEIVED, SILVER_BEST_SCORE_RECEIVED, GOLD_BEST_SCORE_RECEIVED},
                new int[]{R.string.achievement_title_bronze_best_score, R.string.achievement_title_silver_best_score,
                        R.string.achievement_title_gold_best_score});
    }

    static boolean sTotalGamesAchievement(Context context, View toastLayout) {
        // A game counts whether it ended in a victory or a defeat; for example, 9 defeats and 1
        // victory make 10 games, the bronze limit.
        int games = stats().getInt(TOTAL_VICTORIES, 0) + stats().getInt(TOTAL_DEFEATS, 0);
        return sTiers(context, toastLayout, games, new long[]{10, 100, 1000},
                new String[]{BRONZE_TOTAL_GAMES_RECEIVED, SILVER_TOTAL_GAMES_RECEIVED, GOLD_TOTAL_GAMES_RECEIVED},
                new int[]{R.string.achievement_title_bronze_total_games, R.string.achievement_title_silver_total_games,
                        R.string.achievement_title_gold_total_games});
    }

    static boolean sTotalVictoriesAchievement(Context context, View toastLayout) {
        return sTiers(context, toastLayout, stats().getInt(TOTAL_VICTORIES, 0), new long[]{10, 100, 1000},
                new String[]{BRONZE_TOTAL_VICTORIES_RECEIVED, SILVER_TOTAL_VICTORIES_RECEIVED, GOLD_TOTAL_VICTORIES_RECEIVED},
                new int[]{R.string.achievement_title_bronze_total_victories,
                        R.string.achievement_title_silver_total_victories, R.string.achievement_title_gold_total_victories});
    }

    static boolean sTotalMinesDefusedAchievement(Context context, View toastLayout) {
        return sTiers(context, toastLayout, stats().getInt(TOTAL_MINES_DEFUSED, 0), new long[]{100, 1000, 10000},
                new String[]{BRONZE_TOTAL_MINES_DEFUSED_RECEIVED, SILVER_TOTAL_MINES_DEFUSED_RECEIVED,
                        GOLD_TOTAL_MINES_DEFUSED_RECEIVED},
                new int[]{R.string.achievement_title_bronze_total_mines_defused,
                        R.string.achievement_title_silver_total_mines_defused,
                        R.string.achievement_title_gold_total_mines_defused});
    }

    /** Counts only once at least 100 mines were met in all. */
    static boolean sTotalMinesDefuseEfficiencyAchievement(Context context, View toastLayout) {
        int defused = stats().getInt(TOTAL_MINES_DEFUSED, 0);
        int notDefused = stats().getInt(TOTAL_MINES_NOT_DEFUSED, 0);
        // Below 100 mines met, the value is forced to 0, which is under every limit. For example,
        // 99 defused of 99 met gives 0, not 100, while 50 of 100 gives exactly 50 and so earns
        // bronze.
        int efficiency = defused + notDefused >= 100 ? sMinesDefuseEfficiency(defused, notDefused) : 0;
        return sTiers(context, toastLayout, efficiency, new long[]{50, 75, 90},
                new String[]{BRONZE_TOTAL_MINES_DEFUSE_EFFICIENCY_RECEIVED, SILVER_TOTAL_MINES_DEFUSE_EFFICIENCY_RECEIVED,
                        GOLD_TOTAL_MINES_DEFUSE_EFFICIENCY_RECEIVED},
                new int[]{R.string.achievement_title_bronze_mines_defuse_efficiency,
                        R.string.achievement_title_silver_mines_defuse_efficiency,
                        R.string.achievement_title_gold_mines_defuse_efficiency});
    }

    static boolean sWrongFlagsAchievement(Context context, View toastLayout) {
        // A single bronze tier for 100 or more wrong flags.
        return sGrant(context, toastLayout, stats().getInt(TOTAL_WRONG_FLAGS, 0) >= 100, R.drawable.medal_bronze,
                BRONZE_WRONG_FLAGS_RECEIVED, R.string.achievement_title_bronze_wrong_flags);
    }

    static boolean sFoundAngelsAchievements(Context context, View toastLayout) {
        return sTiers(context, toastLayout, stats().getInt(TOTAL_ANGELS_FOUND, 0), new long[]{10, 100, 1000},
                new String[]{BRONZE_FOUND_ANGELS_RECEIVED, SILVER_FOUND_ANGELS_RECEIVED, GOLD_FOUND_ANGELS_RECEIVED},
                new int[]{R.string.achievement_title_bronze_found_angels, R.string.achievement_title_silver_found_angels,
                        R.string.achievement_title_gold_found_angels});
    }

    static boolean sUseAngelsAchievements(Context context, View toastLayout) {
        return sTiers(context, toastLayout, stats().getInt(TOTAL_ANGELS_USED, 0), new long[]{10, 100, 1000},
                new String[]{BRONZE_USE_ANGELS_RECEIVED, SILVER_USE_ANGELS_RECEIVED, GOLD_USE_ANGELS_RECEIVED},
                new int[]{R.string.achievement_title_bronze_use_angels, R.string.achievement_title_silver_use_angels,
                        R.string.achievement_title_gold_use_angels});
    }

    static boolean sSaveAngelsAchievements(Context context, View toastLayout) {
        return sTiers(context, toastLayout, stats().getInt(TOTAL_ANGELS_FLEW, 0), new long[]{10, 100, 1000},
                new String[]{BRONZE_SAVE_ANGELS_RECEIVED, SILVER_SAVE_ANGELS_RECEIVED, GOLD_SAVE_ANGELS_RECEIVED},
                new int[]{R.string.achievement_title_bronze_save_angels, R.string.achievement_title_silver_save_angels,
                        R.string.achievement_title_gold_save_angels});
    }

    static boolean sUseArchangelsAchievements(Context context, View toastLayout) {
        return sTiers(context, toastLayout, stats().getInt(TOTAL_ARCHANGELS_USED, 0), new long[]{10, 100, 1000},
                new String[]{BRONZE_USE_ARCHANGELS_RECEIVED, SILVER_USE_ARCHANGELS_RECEIVED, GOLD_USE_ARCHANGELS_RECEIVED},
                new int[]{R.string.achievement_title_bronze_use_archangels,
                        R.string.achievement_title_silver_use_archangels, R.string.achievement_title_gold_use_archangels});
    }

    static boolean sRemainArchangelsAchievements(Context context, View toastLayout) {
        // Reads the same stock that sGrant and purchases add to, so rewards from other medals
        // count toward these limits of 10, 50 and 100.
        return sTiers(context, toastLayout, stats().getInt(TOTAL_ARCHANGELS_REMAINED, 0), new long[]{10, 50, 100},
                new String[]{BRONZE_REMAIN_ARCHANGELS_RECEIVED, SILVER_REMAIN_ARCHANGELS_RECEIVED,
                        GOLD_REMAIN_ARCHANGELS_RECEIVED},
                new int[]{R.string.achievement_title_bronze_remain_archangels,
                        R.string.achievement_title_silver_remain_archangels,
                        R.string.achievement_title_gold_remain_archangels});
    }

    static boolean sTotalGameTimeAchievements(Context context, View toastLayout) {
        // Compared in milliseconds: one hour is 3600000, ten hours 36000000 and a hundred hours
        // 360000000.
        return sTiers(context, toastLayout, stats().getLong(TOTAL_GAME_TIME, 0), new long[]{HOUR, 10 * HOUR, 100 * HOUR},
                new String[]{BRONZE_TOTAL_GAME_TIME_RECEIVED, SILVER_TOTAL_GAME_TIME_RECEIVED, GOLD_TOTAL_GAME_TIME_RECEIVED},
                new int[]{R.string.achievement_title_bronze_total_game_time,
                        R.string.achievement_title_silver_total_game_time, R.string.achievement_title_gold_total_game_time});
    }

    /** A victory whose game lasted long enough. */
    static boolean sLongGameTimeAchievements(Context context, View toastLayout, long gameTime, boolean isVictory) {
        // A defeat passes 0, which is under every limit, so only victories lasting 10, 30 or 60
        // minutes earn these tiers.
        return sTiers(context, toastLayout, isVictory ? gameTime : 0, new long[]{10 * MINUTE, 30 * MINUTE, 60 * MINUTE},
                new String[]{BRONZE_LONG_GAME_TIME_RECEIVED, SILVER_LONG_GAME_TIME_RECEIVED, GOLD_LONG_GAME_TIME_RECEIVED},
                new int[]{R.string.achievement_title_bronze_long_game_time,
                        R.string.achievement_title_silver_long_game_time, R.string.achievement_title_gold_long_game_time});
    }

    static boolean sLongGameDefeatAchievements(Context context, View toastLayout, long gameTime, boolean isVictory) {
        // The defeat counterpart: a lost game that lasted 10 minutes or more.
        return sGrant(context, toastLayout, !isVictory && gameTime >= 10 * MINUTE, R.drawable.medal_bronze,
                BRONZE_LONG_GAME_DEFEAT_RECEIVED, R.string.achievement_title_bronze_long_game_defeat);
    }

    /** A victory with at least 100 mines defused in at most 10 minutes; the difficulty picks the tier. */
    static boolean sFastVictoryAchievements(Context context, View toastLayout, boolean isVictory, String difficulty,
                                            int minesDefused, long gameTime) {
        // A gameTime of exactly 10 minutes still counts; 10 minutes and one second does not.
        boolean fast = isVictory && minesDefused >= 100 && gameTime <= 10 * MINUTE;
        return sByDifficulty(context, toastLayout, fast, difficulty,
                new String[]{BRONZE_FAST_EASY_VICTORY_RECEIVED, SILVER_FAST_NORMAL_VICTORY_RECEIVED,
                        GOLD_FAST_HARD_VICTORY_RECEIVED},
                new int[]{R.string.achievement_title_bronze_fast_easy_victory,
                        R.string.achievement_title_silver_fast_normal_victory,
                        R.string.achievement_title_gold_fast_hard_victory});
    }

    static boolean sVeryHardVictoryAchievements(Context context, View toastLayout, boolean isVictory, String difficulty) {
        // Exact text match; any other difficulty string, null included, fails it.
        return sGrant(context, toastLayout, isVictory && "VERY HARD".equals(difficulty), R.drawable.medal_gold,
                GOLD_VERY_HARD_VICTORY_RECEIVED, R.string.achievement_title_gold_very_hard_victory);
    }

    static boolean sVeryEasyVictoryAchievements(Context context, View toastLayout, boolean isVictory, String difficulty,
                                                int minesDefused) {
        // Like the very hard victory, but bronze, and it also needs 100 mines defused.
        return sGrant(context, toastLayout, isVictory && "VERY EASY".equals(difficulty) && minesDefused >= 100,
                R.drawable.medal_bronze, BRONZE_VERY_EASY_VICTORY_RECEIVED,
                R.string.achievement_title_bronze_very_easy_victory);
    }

    /** A victory with at least 100 mines defused and no angel nor archangel used; the difficulty picks the tier. */
    static boolean sNoAngelsVictoryAchievements(Context context, View toastLayout, boolean isVictory, String difficulty,
                                                int minesDefused, int angelsUsed, int archangelsUsed) {
        // All four parts must hold; the difficulty is checked afterwards by sByDifficulty.
        boolean clean = isVictory && minesDefused >= 100 && angelsUsed == 0 && archangelsUsed == 0;
        return sByDifficulty(context, toastLayout, clean, difficulty,
                new String[]{BRONZE_NO_ANGELS_VICTORY_RECEIVED, SILVER_NO_ANGELS_VICTORY_RECEIVED,
                        GOLD_NO_ANGELS_VICTORY_RECEIVED},
                new int[]{R.string.achievement_title_bronze_easy_no_angels,
                        R.string.achievement_title_silver_normal_no_angels, R.string.achievement_title_gold_hard_no_angels});
    }

    static boolean sEachModeAchievement(Context context, View toastLayout) {
        // Each mode needs 100 games on its own; 150 in one mode and 99 in the other is not enough.
        boolean both = stats().getInt(TOTAL_GAMES_BOMB_MODE, 0) >= 100 && stats().getInt(TOTAL_GAMES_HEART_MODE, 0) >= 100;
        return sGrant(context, toastLayout, both, R.drawable.medal_gold, GOLD_EACH_MODE_RECEIVED,
                R.string.achievement_title_gold_each_mode);
    }

    private static SharedPreferences stats() {
        // Read on each call, so it follows whatever store MainActivity holds at that moment.
        return MainActivity.sSharedPreferencesStats;
    }

    /** Bronze at EASY, silver at NORMAL, gold at HARD, when the condition holds. */
    private static boolean sByDifficulty(Context context, View toastLayout, boolean condition, String difficulty,
                                         String[] keys, int[] titles) {
        // Only the slot whose name equals difficulty can be reached, so at most one tier can be
        // granted. VERY EASY, VERY HARD or any other value reaches none, and the method returns
        // false.
        String[] difficulties = {"EASY", "NORMAL", "HARD"};
        for (int i = 0; i < 3; i++) {
            // Example: with condition true and difficulty NORMAL, slot 0 is not reached, silver is
            // granted at slot 1 and true is returned. A second call finds silver already received
            // and returns false.
            if (sGrant(context, toastLayout, condition && difficulties[i].equals(difficulty), MEDALS[i], keys[i],
                    titles[i])) return true;
        }
        return false;
    }

    /** Grants the first tier, bronze, silver then gold, whose limit the value reaches. */
    private static boolean sTiers(Context context, View toastLayout, long value, long[] limits, String[] keys,
                                  int[] titles) {
        // Each tier is tested on its own, so a received bronze does not block silver. Example: a
        // total score of 20000000 with bronze already received skips slot 0, grants silver at slot
        // 1 and returns; the next call grants gold.
        for (int i = 0; i < 3; i++) {
            if (sGrant(context, toastLayout, value >= limits[i], MEDALS[i], keys[i], titles[i])) return true;
        }
        return false;
    }

    /**
     * If the tier is reached and not yet received: stores it as received, adds its archangels to
     * the stored stock, shows the toast and returns true. Otherwise changes nothing.
     */
    private static boolean sGrant(Context context, View toastLayout, boolean reached, int medal, String key,
                                  int title) {
        // The received check comes before any write, which stops repeated calls from paying a
        // medal twice. It reads with a default of false, so a fresh store treats every medal as
        // not yet received.
        if (!reached || MainActivity.sSharedPreferencesAchievements.getBoolean(key, false)) return false;
        // The archangel reward is taken from this Achievement after its medal and title are set.
        Achievement achievement = new Achievement();
        achievement.setAchievementMedal(medal);
        achievement.setAchievementTitle(title);

        // Marked as received before the toast is built. SharedPreferences apply updates the
        // in-memory values at once and writes to disk later, so the next check in the same pass
        // already sees the flag.
        MainActivity.sSharedPreferencesAchievements.edit().putBoolean(key, true).apply();
        // Read-modify-write of the stock: the current value plus this medal's reward.
        stats().edit().putInt(TOTAL_ARCHANGELS_REMAINED,
                stats().getInt(TOTAL_ARCHANGELS_REMAINED, 0) + achievement.getAchievementAngels()).apply();

        ((ImageView) toastLayout.findViewById(R.id.toast_achievement_image_view_medal))
                .setImageResource(achievement.getAchievementMedal());
        ((TextView) toastLayout.findViewById(R.id.toast_achievement_text_view_title))
                .setText(achievement.getAchievementTitle());
        // The caller's toastLayout, filled in just above with this medal and title, becomes the
        // toast's view.
        Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(toastLayout);
        toast.show();
        return true;
    }
}
