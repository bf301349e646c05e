/*
 * Shows the end-of-game result screen. onCreate takes a snapshot of the finished game from Stats,
 * Mines and MainActivity's flags, derives the difficulty labels, a formatted game time and the
 * total score, and on a first creation adds them to the running totals in
 * MainActivity.sSharedPreferencesStats. onCreateView fills every row with a count and its weighted
 * points, routes the three buttons to the host set in onAttach, and starts the achievement chain.
 * checkAchievements keeps the buttons hidden and re-runs itself every 2500 ms while any check
 * reports an unlock, so it must run after the buttons are found and after saveStats.
 */
package com.dortavo.miner;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dortavo.miner.customs_view.CustomTextView;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

/**
 * Фрагмент с результатами игры.
 */

public class ResultFragment extends Fragment {

    /**
     * Set in onAttach and cleared in onDetach; mOnButtonClick passes it the clicked view's id.
     */
    private OnResultFragmentInteractionListener mListener;
    /**
     * String resource id, either victory or defeat; onCreateView uses it both as the title text
     * and as the key that picks the title colour.
     */
    private int mGameResult;
    private int mWrongFlags;
    private int mMinesDefused, mMinesNotDefused;
    /**
     * Game length in milliseconds, cut to whole seconds in onCreate before it is formatted, saved
     * or passed to achievement checks.
     */
    private long mGameTime;
    private int mAngelsFound;
    private int mAngelsUsed;
    /**
     * Forced to 0 in premium mode, so it adds nothing to the total and is stored as 0 by
     * saveStats.
     */
    private int mArchangelsRemained;
    private int mArchangelsUsed;
    /**
     * A long that is clamped at zero; saveStats stores it cast to int as the per-game maximum.
     */
    private long mTotalScore;
    /**
     * In-game score from Stats before the multiplier is applied.
     */
    private int mGameScore;
    private int mAngelsRemained;
    private String mGameTimeString;
    /**
     * One of the Score.SCORE_MULTIPLIER_* values; every displayed point value and the total are
     * multiplied by it.
     */
    private int mScoreMultiplier;
    /**
     * English key ("EASY", "NORMAL", ...) matched by saveStats and passed to achievement checks;
     * set only outside expert mode, and only when the multiplier matches a case.
     */
    private String mDifficulty;
    private String mDifficultyText;
    private CustomTextView mTextViewTitle;
    /**
     * Set true in onResume and false in onPause.
     */
    boolean titleAnimationIsRunning;
    CustomTextView mButtonNewGame, mButtonMainMenu, mButtonRestart;
    /**
     * Each increment is 0 or 1 and is added by saveStats to its counter, so a game adds one to
     * exactly one mode total and to one of victories or defeats.
     */
    private int mBombModeIncrement;
    private int mHeartModeIncrement;
    private int mVictoryIncrement;
    private int mDefeatIncrement;
    private boolean mIsVictory;
    /**
     * Inflated once in onCreateView and handed to every achievement check.
     */
    private View mToastLayoutAchievement;

    public ResultFragment() {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // All counters are read once here, so later changes to Stats do not alter this screen or
        // what gets saved.
        int mode = Stats.getMode();
        mIsVictory = Stats.isVictory();
        mScoreMultiplier = Mines.getScoreMultiplier();
        mMinesDefused = Stats.getMinesDefused();
        mMinesNotDefused = Stats.getMinesNotDefused();
        mWrongFlags = Stats.getWrongFlags();
        mGameTime = Stats.getGameTime();
        mGameScore = Stats.getScore();
        mAngelsRemained = Stats.getAngelsRemained();
        // In premium mode the remaining archangels are forced to 0, which drops them from the
        // total and makes saveStats store 0 for them.
        mArchangelsRemained = MainActivity.sIsPremium ? 0 : Stats.getArchangelsRemained();
        mAngelsUsed = Stats.getAngelsUsed();
        mArchangelsUsed = Stats.getArchangelsUsed();
        mAngelsFound = Stats.getAngelsFound();

        // Any mode other than BOMB_MODE is counted as heart mode.
        mBombModeIncrement = 0;
        mHeartModeIncrement = 0;
        // -1 — режим бомб
        if (mode == ResourcesVariables.BOMB_MODE)
            mBombModeIncrement = 1;
        else
            mHeartModeIncrement = 1;

        mVictoryIncrement = 0;
        mDefeatIncrement = 0;
        if (mIsVictory) {
            mGameResult = R.string.result_text_view_victory;
            mVictoryIncrement = 1;
        } else {
            mGameResult = R.string.result_text_view_defeat;
            mDefeatIncrement = 1;
        }

        // Outside expert mode the labels come from the multiplier; in expert mode both stay null,
        // and onCreateView shows a fixed string instead.
        if (!MainActivity.sIsExpert) {
            switch (mScoreMultiplier) {
                case Score.SCORE_MULTIPLIER_VERY_EASY:
                    mDifficulty = "VERY EASY";
                    mDifficultyText = getString(R.string.result_text_view_very_easy);
                    break;
                case Score.SCORE_MULTIPLIER_EASY:
                    mDifficulty = "EASY";
                    mDifficultyText = getString(R.string.result_text_view_easy);
                    break;
                case Score.SCORE_MULTIPLIER_NORMAL:
                    mDifficulty = "NORMAL";
                    mDifficultyText = getString(R.string.result_text_view_normal);
                    break;
                case Score.SCORE_MULTIPLIER_HARD:
                    mDifficulty = "HARD";
                    mDifficultyText = getString(R.string.result_text_view_hard);
                    break;
                case Score.SCORE_MULTIPLIER_VERY_HARD:
                    mDifficulty = "VERY HARD";
                    mDifficultyText = getString(R.string.result_text_view_very_hard);
                    break;
            }
        }

        // Rounds down to whole seconds: 61,789 ms becomes 61,000, which formats as 00:01:01, and
        // this rounded value is what gets saved.
        mGameTime = (mGameTime / 1000) * 1000;
        // The duration is formatted as a time since the epoch, so GMT gives HH:mm:ss with no local
        // offset; this changes the default zone for the whole process, not just this formatter.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT"));
        mGameTimeString = new SimpleDateFormat("HH:mm:ss").format(mGameTime);

        // Example on NORMAL (multiplier 3): 10 defused, 1 not defused, 2 wrong flags, game score
        // 3000 and everything else zero gives (5000 - 1000 - 1000 + 3000) * 3 = 18,000.
        mTotalScore = (mMinesDefused * Score.MINE_DEFUSED
                + mMinesNotDefused * Score.MINE_NOT_DEFUSED
                + mWrongFlags * Score.WRONG_FLAG
                + mAngelsFound * Score.ANGEL_FOUND
                + mAngelsUsed * Score.ANGEL_USED
                + mAngelsRemained * Score.ANGEL_REMAINED
                + mArchangelsUsed * Score.ARCHANGEL_USED
                + mArchangelsRemained * Score.ARCHANGEL_REMAINED
                + mGameScore) * mScoreMultiplier;
        // A negative sum is clamped: 3 mines not defused alone on EASY gives -6000, which becomes
        // 0. The per-row values in onCreateView are not clamped.
        if (mTotalScore < 0) mTotalScore = 0;

        // This runs before onCreateView calls checkAchievements. apply() updates the in-memory
        // preferences at once, so later reads of the same preferences already include this game.
        // A screen recreated from its saved state has already counted it.
        if (savedInstanceState == null) saveStats();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_6_result, container, false);

        // assign background
        RelativeLayout layout = view.findViewById(R.id.result_layout_l1);
        // The background follows Mines.getGameMode(), while the statistics in onCreate use
        // Stats.getMode(); any other mode keeps the layout's own background.
        switch (Mines.getGameMode()) {
            case ResourcesVariables.BOMB_MODE:
                layout.setBackgroundResource(R.drawable.fon_underwater);
                break;
            case ResourcesVariables.HEART_MODE:
                layout.setBackgroundResource(R.drawable.fon_heart);
                break;
        }

        // set a title
        mTextViewTitle = view.findViewById(R.id.result_text_view_title);
        mTextViewTitle.setText(mGameResult);

        // A switch on resource ids, so the colour follows whichever of the two strings onCreate
        // chose.
        switch (mGameResult) {
            case R.string.result_text_view_victory:
                mTextViewTitle.setTextColor(getResources().getColor(R.color.colorVictory));
                break;
            case R.string.result_text_view_defeat:
                mTextViewTitle.setTextColor(getResources().getColor(R.color.colorDefeat));
                break;
        }

        // mines defused
        CustomTextView tv;
        // Each row shows the count and count × points per item × multiplier; for example, 4
        // defused mines on HARD show 4 and 4 × 500 × 5 = 10,000.
        tv = view.findViewById(R.id.result_text_view_mines_defused_value);
        tv.setText(getString(R.string.result_text_view_digit, mMinesDefused));
        tv = view.findViewById(R.id.result_text_view_mines_defused_score);
        tv.setText(getString(R.string.result_text_view_digit, mMinesDefused *
                Score.MINE_DEFUSED * mScoreMultiplier));

        // mines not defused
        tv = view.findViewById(R.id.result_text_view_mines_not_defused_value);
        tv.setText(getString(R.string.result_text_view_digit, mMinesNotDefused));
        tv = view.findViewById(R.id.result_text_view_mines_not_defused_score);
        tv.setText(getString(R.string.result_text_view_digit, mMinesNotDefused *
                Score.MINE_NOT_DEFUSED * mScoreMultiplier));

        // wrong flags
        tv = view.findViewById(R.id.result_text_view_wrong_flags_value);
        tv.setText(getString(R.string.result_text_view_digit, mWrongFlags));
        tv = view.findViewById(R.id.result_text_view_wrong_flags_score);
        tv.setText(getString(R.string.result_text_view_digit, mWrongFlags *
                Score.WRONG_FLAG * mScoreMultiplier));

        // angels found
        tv = view.findViewById(R.id.result_text_view_angels_found_value);
        tv.setText(getString(R.string.result_text_view_digit, mAngelsFound));
        tv = view.findViewById(R.id.result_text_view_angels_found_score);
        tv.setText(getString(R.string.result_text_view_digit, mAngelsFound *
                Score.ANGEL_FOUND * mScoreMultiplier));

        // angels used
        tv = view.findViewById(R.id.result_text_view_angels_used_value);
        tv.setText(getString(R.string.result_text_view_digit, mAngelsUsed));
        tv = view.findViewById(R.id.result_text_view_angels_used_score);
        tv.setText(getString(R.string.result_text_view_digit, mAngelsUsed *
                Score.ANGEL_USED * mScoreMultiplier));

        // angels remained
        tv = view.findViewById(R.id.result_text_view_angels_saved_value);
        tv.setText(getString(R.string.result_text_view_digit, mAngelsRemained));
        tv = view.findViewById(R.id.result_text_view_angels_saved_score);
        tv.setText(getString(R.string.result_text_view_digit, mAngelsRemained *
                Score.ANGEL_REMAINED * mScoreMultiplier));

        // archangels used
        tv = view.findViewById(R.id.result_text_view_archangels_used_value);
        tv.setText(getString(R.string.result_text_view_digit, mArchangelsUsed));
        tv = view.findViewById(R.id.result_text_view_archangels_used_score);
        tv.setText(getString(R.string.result_text_view_digit, mArchangelsUsed *
                Score.ARCHANGEL_USED * mScoreMultiplier));

        // archangels remained
        tv = view.findViewById(R.id.result_text_view_archangels_remained_value);
        // In premium mode the count shows the infinity string and its score cell is left blank,
        // which matches the zero that onCreate used in the total.
        if (MainActivity.sIsPremium) {
            tv.setText(R.string.result_text_view_infinity);
        } else {
            tv.setText(getString(R.string.result_text_view_digit, mArchangelsRemained));
        }
        tv = view.findViewById(R.id.result_text_view_archangels_remained_score);
        if (MainActivity.sIsPremium) {
            tv.setText("");
        } else {
            tv.setText(getString(R.string.result_text_view_digit, mArchangelsRemained *
                    Score.ARCHANGEL_REMAINED * mScoreMultiplier));
        }

        // game score
        tv = view.findViewById(R.id.result_text_view_game_score_value);
        // The game score row shows only the multiplied value, with no separate count.
        tv.setText(getString(R.string.result_text_view_digit, mGameScore * mScoreMultiplier));

        // multiplier
        tv = view.findViewById(R.id.result_text_view_score_multiplier_value);
        tv.setText(getString(R.string.result_text_view_score_multiplier_value, mScoreMultiplier));
        // Expert shares the very-hard colour; the same colour is reused for the difficulty line
        // below.
        int color = 0;
        switch (mScoreMultiplier) {
            case Score.SCORE_MULTIPLIER_VERY_EASY:
                color = R.color.colorVeryEasy;
                break;
            case Score.SCORE_MULTIPLIER_EASY:
                color = R.color.colorEasy;
                break;
            case Score.SCORE_MULTIPLIER_NORMAL:
                color = R.color.colorNormal;
                break;
            case Score.SCORE_MULTIPLIER_HARD:
                color = R.color.colorHard;
                break;
            case Score.SCORE_MULTIPLIER_VERY_HARD:
            case Score.SCORE_MULTIPLIER_EXPERT:
                color = R.color.colorVeryHard;
                break;
        }
        tv.setTextColor(getResources().getColor(color));

        // difficulty
        tv = view.findViewById(R.id.result_text_view_difficulty);
        // Expert mode shows a fixed string because mDifficultyText is null there.
        if (MainActivity.sIsExpert)
            tv.setText(R.string.result_text_view_difficulty_expert);
        else
            tv.setText(getString(R.string.result_text_view_difficulty, mDifficultyText));
        tv.setTextColor(getResources().getColor(color));

        // game time
        tv = view.findViewById(R.id.result_text_view_game_time_value);
        tv.setText(mGameTimeString);

        // total score
        tv = view.findViewById(R.id.result_text_view_total_score_value);
        tv.setText(getString(R.string.result_text_view_digit, mTotalScore));

        // buttons
        mButtonRestart = view.findViewById(R.id.result_button_restart);
        // All three buttons share one listener, and the host tells them apart by view id.
        mButtonRestart.setOnClickListener(mOnButtonClick);
        mButtonNewGame = view.findViewById(R.id.result_button_new_game);
        mButtonNewGame.setOnClickListener(mOnButtonClick);
        mButtonMainMenu = view.findViewById(R.id.result_button_main_menu);
        mButtonMainMenu.setOnClickListener(mOnButtonClick);

        // achievement toast init
        mToastLayoutAchievement = inflater.inflate(R.layout.toast_achievement,
                view.findViewById(R.id.toast_achievement_layout));

        // Must come after the buttons are found, because the chain starts by hiding them.
        checkAchievements();

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the listener; any other host fails at attach time with
        // a RuntimeException.
        if (context instanceof OnResultFragmentInteractionListener) {
            mListener = (OnResultFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnResultFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d("TAG", "onPause");
        titleAnimationIsRunning = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("TAG", "onResume");
        titleAnimationIsRunning = true;
    }

    /** Listener кнопок */
    View.OnClickListener mOnButtonClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mListener.onResultFragmentInteraction(v.getId());
        }
    };

    /** Интерфейс активити */
    interface OnResultFragmentInteractionListener {
        /**
         * id is the view id of the button that was clicked.
         */
        void onResultFragmentInteraction(int id);
    }

    /** Записываем весь прогресс в SP */
    private void saveStats() {
        SharedPreferences.Editor editor = MainActivity.sSharedPreferencesStats.edit();

        editor.putInt("total games bomb mode", MainActivity.sSharedPreferencesStats.getInt
                ("total games bomb mode", 0) + mBombModeIncrement);
        editor.putInt("total games heart mode", MainActivity.sSharedPreferencesStats.getInt
                ("total games heart mode", 0) + mHeartModeIncrement);
        editor.putInt("total victories", MainActivity.sSharedPreferencesStats.getInt
                ("total victories", 0) + mVictoryIncrement);
        editor.putInt("total defeats", MainActivity.sSharedPreferencesStats.getInt
                ("total defeats", 0) + mDefeatIncrement);
        editor.putInt("total mines defused", MainActivity.sSharedPreferencesStats.getInt
                ("total mines defused", 0) + mMinesDefused);
        editor.putInt("total mines not defused", MainActivity.sSharedPreferencesStats.getInt
                ("total mines not defused", 0) + mMinesNotDefused);
        editor.putInt("total wrong flags", MainActivity.sSharedPreferencesStats.getInt
                ("total wrong flags", 0) + mWrongFlags);
        editor.putInt("total angels found", MainActivity.sSharedPreferencesStats.getInt
                ("total angels found", 0) + mAngelsFound);
        editor.putInt("total angels used", MainActivity.sSharedPreferencesStats.getInt
                ("total angels used", 0) + mAngelsUsed);
        editor.putInt("total angels saved", MainActivity.sSharedPreferencesStats.getInt
                ("total angels saved", 0) + mAngelsRemained);
        editor.putInt("total archangels used", MainActivity.sSharedPreferencesStats.getInt
                ("total archangels used", 0) + mArchangelsUsed);
        // Stored as an absolute value, not accumulated like the other counters.
        editor.putInt("total archangels remained", mArchangelsRemained);
        editor.putLong("total game time", MainActivity.sSharedPreferencesStats.getLong
                ("total game time", 0) + mGameTime);
        editor.putLong("total score", MainActivity.sSharedPreferencesStats.getLong
                ("total score", 0) + mTotalScore);

        // The comparison uses the long total, but the value is stored as an int.
        if (MainActivity.sSharedPreferencesStats.getInt("max score per game", 0) < mTotalScore) {
            editor.putInt("max score per game", (int) mTotalScore);
        }

        if (MainActivity.sSharedPreferencesStats.getLong("max game time per game", 0) < mGameTime) {
            editor.putLong("max game time per game", mGameTime);
        }

        // Best times are kept only for non-expert victories with at least 100 defused mines, and
        // only on EASY, NORMAL and HARD. A stored 0 means no record yet, so the first game that
        // qualifies sets it; after that, a stored 300,000 ms is replaced by a 240,000 ms game.
        if (!MainActivity.sIsExpert && mIsVictory && mMinesDefused >= 100) {
            switch (mDifficulty) {
                case "EASY":
                    if (MainActivity.sSharedPreferencesStats.getLong("min game time per easy game", 0) == 0) {
                        editor.putLong("min game time per easy game", mGameTime);
                    } else
                    if (MainActivity.sSharedPreferencesStats.getLong("min game time per easy game", 0) > mGameTime) {
                        editor.putLong("min game time per easy game", mGameTime);
                    }
                    break;
                case "NORMAL":
                    if (MainActivity.sSharedPreferencesStats.getLong("min game time per normal game", 0) == 0) {
                        editor.putLong("min game time per normal game", mGameTime);
                    } else
                    if (MainActivity.sSharedPreferencesStats.getLong("min game time per normal game", 0) > mGameTime) {
                        editor.putLong("min game time per normal game", mGameTime);
                    }
                    break;
                case "HARD":
                    if (MainActivity.sSharedPreferencesStats.getLong("min game time per hard game", 0) == 0) {
                        editor.putLong("min game time per hard game", mGameTime);
                    } else
                    if (MainActivity.sSharedPreferencesStats.getLong("min game time per hard game", 0) > mGameTime) {
                        editor.putLong("min game time per hard game", mGameTime);
                    }
                    break;
            }
        }

        // apply() changes the in-memory preferences at once and writes them to disk in the
        // background.
        editor.apply();
    }

    /** Проверка условий всех ачивок и разблокировка */
    private void checkAchievements() {
        if (MainActivity.sIsExpert) return;
        // The buttons stay hidden for as long as achievement toasts keep coming.
        enableButtons(View.INVISIBLE);
        if (AchievementsChecks.sTotalScoreAchievement(getContext(), mToastLayoutAchievement)) { delayCheck(); return; }
        if (AchievementsChecks.sBestScoreAchievement(getContext(), mToastLayoutAchievement)) { delayCheck(); return; }
        if (AchievementsChecks.sTotalGamesAchievement(getContext(), mToastLayoutAchievement)) { delayCheck(); return; }
        if (AchievementsChecks.sTotalVictoriesAchievement(getContext(), mToastLayoutAchievement)) { delayCheck(); return; }
        if (AchievementsChecks.sTotalMinesDefusedAchievement(getContext(), mToastLayoutAchievement)) { delayCheck(); return; }
        if (AchievementsChecks.sTotalMinesDefuseEfficiencyAchievement(getContext(), mToastLayoutAchievement)) { delayCheck(); return; }
        if (AchievementsChecks.sWrongFlagsAchievement(getContext(), mToastLayoutAchievement)) { delayCheck(); return; }
        if (AchievementsChecks.sFoundAngelsAchievements(getContext(), mToastLayoutAchievement)) { delayCheck(); return; }
        if (AchievementsChecks.sUseAngelsAchievements(getContext(), mToastLayoutAchievement)) { delayCheck(); return; }
        if (AchievementsChecks.sSaveAngelsAchievements(getContext(), mToastLayoutAchievement)) { delayCheck(); return; }
        if (AchievementsChecks.sUseArchangelsAchievements(getContext(), mToastLayoutAchievement)) { delayCheck(); return; }
        if (AchievementsChecks.sTotalGameTimeAchievements(getContext(), mToastLayoutAchievement)) { delayCheck(); return; }
        // From here on, the checks also take this game's own values, not just the stored totals.
        if (AchievementsChecks.sLongGameTimeAchievements(getContext(), mToastLayoutAchievement, mGameTime, mIsVictory)) { delayCheck(); return; }
        if (AchievementsChecks.sLongGameDefeatAchievements(getContext(), mToastLayoutAchievement, mGameTime, mIsVictory)) { delayCheck(); return; }
        if (AchievementsChecks.sFastVictoryAchievements(getContext(), mToastLayoutAchievement, mIsVictory, mDifficulty, mMinesDefused, mGameTime)) { delayCheck(); return; }
        if (AchievementsChecks.sVeryHardVictoryAchievements(getContext(), mToastLayoutAchievement, mIsVictory, mDifficulty)) { delayCheck(); return; }
        if (AchievementsChecks.sVeryEasyVictoryAchievements(getContext(), mToastLayoutAchievement, mIsVictory, mDifficulty, mMinesDefused)) { delayCheck(); return; }
        if (AchievementsChecks.sNoAngelsVictoryAchievements(getContext(), mToastLayoutAchievement, mIsVictory, mDifficulty, mMinesDefused, mAngelsUsed, mArchangelsUsed)) { delayCheck(); return; }
        if (AchievementsChecks.sEachModeAchievement(getContext(), mToastLayoutAchievement)) { delayCheck(); return; }
        if (AchievementsChecks.sRemainArchangelsAchievements(getContext(), mToastLayoutAchievement)) { delayCheck(); return; }
        enableButtons(View.VISIBLE);
    }

    /** ачивка появляется через 2500 перед следующей */
    private void delayCheck() {
        // new Handler() binds to the calling thread's looper, here the main thread, so the rerun
        // touches the views on the UI thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                checkAchievements();
            }
        }, 2500);
    }

    /** Делаем кнопки видимыми или инвизибл */
    private void enableButtons(int visibility) {
        // Takes a View visibility constant and applies it to all three buttons together.
        mButtonRestart.setVisibility(visibility);
        mButtonMainMenu.setVisibility(visibility);
        mButtonNewGame.setVisibility(visibility);
    }

}
