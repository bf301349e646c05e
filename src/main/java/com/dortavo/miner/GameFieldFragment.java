/*
 * Runs one minefield game on screen. It builds a grid of ImageView cells whose ids are 1-based
 * cell numbers in row-major order, and keeps the state of each cell in maps keyed by the decimal
 * id string: value, opened, flag, question mark, saved mine and field angel. The first tap asks
 * Mines to generate the field. After that, taps open cells, flood-filling outward from zeros, and
 * long presses cycle a closed cell through flag, question mark and plain. A tapped mine is
 * absorbed by a held angel or an archangel before it counts as a defeat. Score, a 60-bar combo
 * bonus that decays on each chronometer tick, and flying-score animations run alongside, and
 * victory is re-checked after each tap, each long press and the end of the last animation. State
 * goes to SharedPreferences in onPause through saveGame and comes back in onCreate through
 * loadGame whenever MainActivity.sGameInProgress is set.
 */
package com.dortavo.miner;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.renderscript.Allocation;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.dortavo.miner.customs_view.CustomTextView;
import com.dortavo.miner.customs_view.GameMenuLayoutConstants;
import com.dortavo.miner.customs_view.Typefaces;

import java.util.HashMap;
import java.util.HashSet;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Many counters are static, so they belong to the class rather than to one instance; the static
 * loadSettings writes them directly.
 */
public class GameFieldFragment extends Fragment {

    private static final String TAG = "TAG";
    /**
     * Set in onAttach and cleared in onDetach, so the host callbacks are only reachable while the
     * fragment is attached.
     */
    private OnGameFieldFragmentInteractionListener mListener;
    /**
     * Toast kinds passed to showToast; the same number is also used as the image level of the
     * toast logo, so renumbering them changes which drawable level is shown.
     */
    private static final int TOAST_INFO_SAVE = 1;
    private static final int TOAST_INFO_ANGEL = 2;
    private static final int TOAST_INFO_ARCHANGEL = 3;
    private static final int TOAST_INFO_MARK_BOMB = 4;
    private static final int TOAST_INFO_MARK_HEART = 5;

    /**
     * Grid size and mine count, taken from loadSettings for a new game or loadGame for a restored
     * one; cell ids run from 1 to mRow * mColumn.
     */
    private static int mRow, mColumn, mMinesCount;
    /**
     * End-of-game tallies, set by victory or defeat and handed to Stats in showResult.
     */
    private static int mWrongFlags, mMinesDefused, mMinesNotDefused;
    /**
     * mMinesLeft is recomputed in updateTextViewMinesLeft as mMinesCount - mCountFlags -
     * mMinesSaved; mMinesSaved counts mines absorbed by angels or archangels.
     */
    private int mMinesLeft, mMinesSaved;
    /**
     * mAngelsAmount counts field angels collected and currently held, drawn as small icons beside
     * the archangel button; mArchangelsAmount is the stock read from the stats preferences.
     */
    private static int mAngelsAmount, mArchangelsAmount, mAngelsUsed, mArchangelsUsed;
    private int mAngelsFound;
    /**
     * Flags and question marks currently on closed cells; isVictory needs the flags plus saved
     * mines to equal the mine count and the question marks to be zero.
     */
    private int mCountFlags, mCountQuestions;
    /**
     * Number of cells opened so far, also raised by setOpenCellStatus inside the background task;
     * volatile makes each write visible to the other thread.
     */
    private volatile int mCountOpens;
    private boolean mIsVictory, mIsDefeat, mGamePaused;
    /**
     * When false, archangels are skipped, so tapping a mine with no held angel is a defeat even if
     * stock remains.
     */
    private static boolean mArchangelsOn;
    /**
     * True while at least one flying-score animation is queued; isVictory refuses to report a win
     * until it clears.
     */
    private boolean mAnimationIsPlaying;
    /**
     * Elapsed play time in milliseconds, measured by stopTimer and persisted under "current game
     * time".
     */
    private long mGameTime;
    private static int mMode, mScoreMultiplier;

    /**
     * Cell value per id: -1 for a mine, 0 to 8 for the number of neighbouring mines.
     */
    private HashMap<String, Integer> mCellValueMap;
    /**
     * These maps hold 0 or 1 per id, and every id must be present because each read unboxes the
     * result of get straight into an int comparison.
     */
    private HashMap<String, Integer> mCellOpenedMap;
    private HashMap<String, Integer> mCellWithFlagMap;
    private HashMap<String, Integer> mCellWithQuestionMap;
    private HashMap<String, Integer> mCellWithMineSavedMap;
    private HashMap<String, Integer> mCellWithFieldAngelMap;
    /**
     * mMinesLeftSet holds mines that are neither flagged nor saved, revealed and counted as not
     * defused on defeat; mWrongFlagsSet holds flagged cells that are not mines.
     */
    private HashSet<String> mMinesLeftSet;
    private HashSet<String> mWrongFlagsSet;

    /**
     * Side length of one cell in pixels, used both for the grid children and for centring the
     * grid.
     */
    private static int cellDimen;
    /**
     * Colour resource for the current bonus tier, used for the bonus label and for each new flying
     * score.
     */
    private int mResColorFlyingScore;

    private Score mScore;
    /**
     * Current score multiplier tier (Score.BONUS_1 to BONUS_4), chosen by updateBarBonus and
     * passed to Score.openCellScore for every opened cell.
     */
    private int mBonus;

    private FrameLayout mFrameLayout, mFrameHostForGridLayout, mLayoutPanelBorder;
    private RelativeLayout mRelativeLayoutLevel3, mLayoutPanelBelow;
    private ScrollView mScrollViewLevel3;
    private HorizontalScrollView mHorizontalScrollViewLevel4;

    /**
     * Toast layouts inflated once in onCreateView and reused by every showToast and achievement
     * call.
     */
    private View mToastLayoutAchievement, mToastLayoutInfo;
    private AnimatorSet mScoreAnimatorSet;
    /**
     * Holds the running flying-score animator sets: each start adds one and each end removes one,
     * and an empty queue means no score animation is playing.
     */
    private volatile ConcurrentLinkedQueue<AnimatorSet> mAnimatorSetQueue;

    private ResourcesVariables mResourcesVariables;

    private ImageView mButtonMenu;
    private CustomTextView mTextViewMinesLeft, mTextViewScore, mTextViewBonus;
    private CustomTextView mButtonArchangels, mButtonContinue;
    private Chronometer mChronometerTotalTime;

    private GridLayout mGridLayout;
    /**
     * Sixty coloured bars form the combo bonus meter; mBarsProgress is how many are lit, and the
     * three thresholds split it into four bonus tiers.
     */
    private TextView[] mBars;
    private int mBarsProgress, mComboBonusProgressSaved, mBonusIncrement, mThreshold_1, mThreshold_2, mThreshold_3;
    private boolean mTimerOn, mMaxBonusGained;
    private boolean mGoingToAngelsFragment = false;
    /**
     * Milliseconds spent in the top bonus tier, grown by 1000 per updateBarBonus call there and
     * cleared when progress falls back to tier three or is reset.
     */
    private long mMaxBonusTime;

    /**
     * Counts recursive flood-fill calls since the last tap; onClickCell resets it and both
     * recursions increment it.
     */
    int step = 0;

    /**
     * The host receives the view id of the control that asked to leave the field: the menu button,
     * the archangel button or the continue button.
     */
    interface OnGameFieldFragmentInteractionListener {
        void onGameFieldFragmentInteraction(int viewId);
    }

    /**
     * The host context must implement the listener interface; any other context makes attachment
     * fail with a RuntimeException.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof OnGameFieldFragmentInteractionListener) {
            mListener = (OnGameFieldFragmentInteractionListener) context;
        }
        else {
            throw new RuntimeException(context.toString()
                    + " must implement OnPauseMenuFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Log.d(TAG, "Game Field onCreate");
        super.onCreate(savedInstanceState);

        // A game in progress is rebuilt from the saved-game preferences; otherwise loadSettings
        // reads the field size and every per-game counter and map starts empty.
        if (MainActivity.sGameInProgress) {
            loadGame();
            // Keeps Mines in the same mode as the restored game before ResourcesVariables is built
            // from mMode below.
            Mines.setGameMode(mMode);

            // mTimerOn lets startTimerAfterPause restart the chronometer; a new game leaves it
            // false until the first tap starts the timer.
            mTimerOn = true;
        } else {
            mTimerOn = false;
            loadSettings();

            // Stats is reset first and the fields are then read back from it, so a new game starts
            // with no victory, zero time, zero tallies and zero angels.
            Stats.setGameFinished(true);
            Stats.setIsVictory(false);
            Stats.setScore(0);
            Stats.setGameTime(0L);
            Stats.setWrongFlags(0);
            Stats.setMinesDefused(0);
            Stats.setMinesNotDefused(0);
            Stats.setAngelsAmount(0);

            mIsVictory = Stats.isVictory();
            mGameTime = Stats.getGameTime();
            mWrongFlags = Stats.getWrongFlags();
            mMinesDefused = Stats.getMinesDefused();
            mMinesNotDefused = Stats.getMinesNotDefused();
            mAngelsAmount = Stats.getAngelsAmount();

            // A new game starts with archangels enabled; a restored game keeps the saved toggle
            // instead.
            mArchangelsOn = true;
            mAngelsUsed = 0;
            mArchangelsUsed = 0;
            mMinesSaved = 0;
            mAngelsFound = 0;

            // The maps start empty here and are filled with 0 for every cell in onCreateView;
            // values and field angels arrive on the first tap.
            mCellValueMap = new HashMap<>();
            mCellOpenedMap = new HashMap<>();
            mCellWithFlagMap = new HashMap<>();
            mCellWithQuestionMap = new HashMap<>();
            mCellWithMineSavedMap = new HashMap<>();
            mCellWithFieldAngelMap = new HashMap<>();
            mMinesLeftSet = new HashSet<>();
            mWrongFlagsSet = new HashSet<>();

            mScore = new Score(0);
            // New games start at the lowest bonus multiplier with the top-tier timer off.
            mBonus = Score.BONUS_1;
            mMaxBonusGained = false;
        }

        mGamePaused = false;

        // The archangel stock is read from the stats preferences in both branches, so it reflects
        // purchases and rewards made outside this game.
        Stats.setArchangelsAmount(MainActivity.sSharedPreferencesStats
                .getInt("total archangels remained", 0));
        mArchangelsAmount = Stats.getArchangelsAmount();

        // Must come after mMode is set by loadGame or loadSettings, because every background,
        // bitmap and colour lookup below is resolved per mode.
        mResourcesVariables = new ResourcesVariables(mMode);
        mMaxBonusTime = 0;

        // Picks the bar increment and the three tier thresholds for the difficulty; a multiplier
        // matching no case leaves all four at 0.
        switch (mScoreMultiplier) {
            case Score.SCORE_MULTIPLIER_HARD:
            case Score.SCORE_MULTIPLIER_VERY_HARD:
            case Score.SCORE_MULTIPLIER_EXPERT:
                mBonusIncrement = Score.BONUS_INCREMENT_HARD;
                mThreshold_1 = Score.THRESHOLD_1_HARD;
                mThreshold_2 = Score.THRESHOLD_2_HARD;
                mThreshold_3 = Score.THRESHOLD_3_HARD;
                break;
            case Score.SCORE_MULTIPLIER_VERY_EASY:
            case Score.SCORE_MULTIPLIER_EASY:
                mBonusIncrement = Score.BONUS_INCREMENT_EASY;
                mThreshold_1 = Score.THRESHOLD_1_EASY;
                mThreshold_2 = Score.THRESHOLD_2_EASY;
                mThreshold_3 = Score.THRESHOLD_3_EASY;
                break;
            case Score.SCORE_MULTIPLIER_NORMAL:
                mBonusIncrement = Score.BONUS_INCREMENT_NORMAL;
                mThreshold_1 = Score.THRESHOLD_1_NORMAL;
                mThreshold_2 = Score.THRESHOLD_2_NORMAL;
                mThreshold_3 = Score.THRESHOLD_3_NORMAL;
                break;
        }

        // Created for both branches, before any cell can be tapped and start a flying-score
        // animation.
        mAnimatorSetQueue = new ConcurrentLinkedQueue<>();
    }

    /**
     * Builds the whole screen: mode-specific backgrounds, labels, the 60-bar bonus meter, button
     * handlers, one ImageView per cell with its current image and enabled state, and the two toast
     * layouts.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "Game Field onCreateView");
        long startTime = SystemClock.elapsedRealtime();

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_3_game_field, container, false);

        mFrameLayout = view.findViewById(R.id.frame_layout_l1);
        mFrameLayout.setBackgroundResource(mResourcesVariables.getResourceId(ResourcesVariables.BACKGROUND));

        mRelativeLayoutLevel3 = view.findViewById(R.id.relative_layout_l3);
        mRelativeLayoutLevel3.setBackgroundResource(mResourcesVariables.getResourceId(ResourcesVariables.PANEL_GRADIENT));

        mLayoutPanelBorder = view.findViewById(R.id.game_field_layout_border);
        mLayoutPanelBorder.setBackgroundResource(mResourcesVariables.getResourceId(ResourcesVariables.PANEL_OUT));

        mLayoutPanelBelow = view.findViewById(R.id.game_field_layout_panel_below);

        mScrollViewLevel3 = view.findViewById(R.id.scroll_view_l3);

        mHorizontalScrollViewLevel4 = view.findViewById(R.id.h_scroll_view_l4);

        mFrameHostForGridLayout = view.findViewById(R.id.frame_host_for_grid_layout);

        mGridLayout = view.findViewById(R.id.grid_layout);
        // The GridLayout takes its dimensions from the loaded or configured field so children
        // added in row-major order wrap correctly.
        mGridLayout.setRowCount(mRow);
        mGridLayout.setColumnCount(mColumn);
        mGridLayout.setBackgroundResource(mResourcesVariables.getResourceId(ResourcesVariables.BORDER));

        mTextViewMinesLeft = view.findViewById(R.id.game_field_text_view_mines_left);
        mTextViewMinesLeft.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(
                mResourcesVariables.getResourceId(ResourcesVariables.FLAG)), null, null, null);

        // Also initialises mMinesLeft, which setFlag reads before any flag is placed.
        updateTextViewMinesLeft();

        mTextViewScore = view.findViewById(R.id.game_field_text_view_score);

        updateTextViewScore();

        mTextViewBonus = view.findViewById(R.id.game_field_text_view_bonus);

        // Must be set before updateTextViewBonusWith, which reads it for the label colour.
        mResColorFlyingScore = mResourcesVariables.getResourceId(ResourcesVariables.COLOR_X1);
        updateTextViewBonusWith(mBonus);

        LinearLayout layoutProgressBarCustom = view.findViewById(R.id.game_field_layout_progress_bar_custom);
        layoutProgressBarCustom.setBackgroundResource(mResourcesVariables.getResourceId(ResourcesVariables.PANEL_IN));

        // updateBarBonus hard-codes 60 for its reset loop and its cap, so the array size has to
        // stay in step with those.
        mBars = new TextView[60];

        // Bars get ids 1 to 60 in order, each starting grey at half opacity.
        for (int i = 0, id = 0; i < mBars.length; i++) {
            mBars[i] = new TextView(view.getContext());
            id++;
            mBars[i].setId(id);
            layoutProgressBarCustom.addView(mBars[i]);
            mBars[i].setBackgroundResource(R.drawable.bar_gray);
            mBars[i].setAlpha(0.5f);
        }

        // A restored game relights its saved progress; a new game keeps every bar grey.
        if (MainActivity.sGameInProgress) updateBarBonus(Score.ACTION_LOAD_GAME);

        mButtonArchangels = view.findViewById(R.id.game_field_button_archangel);
        mButtonArchangels.setPadding(
                (int) GameMenuLayoutConstants.GF_BUTTON_ARCHANGELS_PADDING_L_T.x,
                (int) GameMenuLayoutConstants.GF_BUTTON_ARCHANGELS_PADDING_L_T.y,
                (int) GameMenuLayoutConstants.GF_BUTTON_ARCHANGELS_PADDING_R_B.x,
                (int) GameMenuLayoutConstants.GF_BUTTON_ARCHANGELS_PADDING_R_B.y
        );
        Log.d(TAG, "" + ((int) GameMenuLayoutConstants.GF_BUTTON_ARCHANGELS_PADDING_R_B.x));

        // updateButtonArchangels sets the count text and colour, while redrawButtonArchangels sets
        // the on or off background from mArchangelsOn.
        updateButtonArchangels();
        redrawButtonArchangels();

        // For a restored game, held angels are redrawn next to the archangel button once it has a
        // real position; the listener removes itself after its first call, even when left is still
        // 0.
        if (MainActivity.sGameInProgress) {
            mButtonArchangels.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                           int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    if (left != 0) {
                        if (mAngelsAmount > 0) {
                            drawAngels(getContext(), left, top, mAngelsAmount);
                        }
                    }
                    mButtonArchangels.removeOnLayoutChangeListener(this);
                }
            });
        }

        mButtonArchangels.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no stock and no premium, the tap leaves the field: running score animations
                // are cancelled and the label is rewritten from mScore so it shows the full total.
                if (mArchangelsAmount == 0 && !MainActivity.sIsPremium) {
                    if (mAnimationIsPlaying) {
                        for (AnimatorSet animatorSet : mAnimatorSetQueue) {
                            animatorSet.cancel();
                        }
                        // workaround
                        updateTextViewScore();
                    }
                    mListener.onGameFieldFragmentInteraction(R.id.game_field_button_archangel);
                    // Tells onPause that this pause is a trip to the angels screen, so it does not
                    // also raise the pause menu.
                    mGoingToAngelsFragment = true;
                } else {
                    // With stock or premium, the tap only toggles whether archangels may absorb
                    // mines.
                    mArchangelsOn = !mArchangelsOn;
                    redrawButtonArchangels();
                }
            }
        });

        mChronometerTotalTime = view.findViewById(R.id.game_field_chronometer_total_time);
        mChronometerTotalTime.setTypeface(Typefaces.get(getContext(), "Digital Dismay.otf"));
        // Each chronometer tick, roughly once a second, decays the bonus meter by one bar.
        mChronometerTotalTime.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                updateBarBonus(Score.ACTION_DECREMENT);
            }
        });

        // A restored game resumes counting from the saved time instead of from zero.
        if (MainActivity.sGameInProgress) {
            startTimerAfterPause();
        }

        mButtonMenu = view.findViewById(R.id.game_field_button_menu);
        mButtonMenu.setBackgroundResource(mResourcesVariables.getResourceId(ResourcesVariables.BUTTON_PAUSE));
        mButtonMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // stopTimer must run before mGamePaused is set, because it only measures elapsed
                // time while the game is not yet paused.
                stopTimer();
                mGamePaused = true;

                // The paused time is written now; saveGame later skips it because mGamePaused is
                // already true.
                MainActivity.sSharedPreferencesSavedGame.edit()
                        .putLong("current game time", mGameTime)
                        .apply();

                if (mAnimationIsPlaying) {
                    for (AnimatorSet animatorSet : mAnimatorSetQueue) {
                        animatorSet.cancel();
                    }
                    // workaround
                    updateTextViewScore();
                }

                // The blurred screenshot is taken after the animations are cancelled and before
                // the host switches screens, so the menu can show it as a backdrop.
                printScreen();
                mListener.onGameFieldFragmentInteraction(R.id.game_field_button_menu);
            }
        });

        mButtonContinue = view.findViewById(R.id.game_field_button_continue);
        mButtonContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showResult();
            }
        });

        // Border thickness from resources, scaled to the screen like the other layout sizes.
        final int borderThick = (int) (getResources().getInteger(
                R.integer.game_field_border_thickness_base) * MainActivity.sScreenScale);

        // Centres the grid in whichever direction it fits on screen, once, after the panel's first
        // layout. For example, a width of 1080 with 100-pixel cells fits 10 columns, so 8 columns
        // give offsetX = (1080 - 800) / 2 - borderThick = 140 - borderThick. A height of 1920 with
        // bottom 200 fits 17 rows, so 10 rows give offsetY = (1720 - 1000) / 2 = 360.
        mLayoutPanelBorder.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                int cellCountInVisibleWidth = (int) (MainActivity.sScreenWidth / cellDimen);
                int cellCountInVisibleHeight = (int) ((MainActivity.sScreenHeight - bottom) / cellDimen);

                int offsetX;
                // A grid as wide as the screen or wider gets no offset and relies on the
                // horizontal scroll view instead.
                if (mColumn < cellCountInVisibleWidth) {
                    offsetX = (int) ((MainActivity.sScreenWidth - cellDimen * mColumn) / 2f - borderThick);
                } else {
                    offsetX = 0;
                }

                int offsetY;
                if (mRow < cellCountInVisibleHeight) {
                    offsetY = (int) ((MainActivity.sScreenHeight - bottom - cellDimen * mRow) / 2f);
                } else {
                    offsetY = 0;
                }

                mScrollViewLevel3.setY(offsetY);
                mScrollViewLevel3.setX(offsetX);

                mLayoutPanelBorder.removeOnLayoutChangeListener(this);
            }
        });

        // fill grid layout with cells
        int cellNumber = 0;

        ImageView[][] gridCellImages = new ImageView[mRow][mColumn];

        // Ids follow row-major order, id = row * mColumn + column + 1; with 3 columns, row 1
        // column 2 gets id 6, matching the neighbour arithmetic in the flood fill.
        for (int row = 0; row < mRow; row++) {
            for (int column = 0; column < mColumn; column++) {
                cellNumber++;
                String sCellNumber = Integer.toString(cellNumber);

                gridCellImages[row][column] = new ImageView(view.getContext());
                gridCellImages[row][column].setId(cellNumber);
                gridCellImages[row][column].setOnClickListener(onClickCell);
                gridCellImages[row][column].setOnLongClickListener(onLongClickCell);

                mGridLayout.addView(gridCellImages[row][column], cellDimen, cellDimen);

                // For a new game every cell gets an explicit 0 in each flag map, which the
                // unboxing reads elsewhere depend on.
                if (!MainActivity.sGameInProgress) {
                    mCellOpenedMap.put(sCellNumber, 0);
                    mCellWithFlagMap.put(sCellNumber, 0);
                    mCellWithQuestionMap.put(sCellNumber, 0);
                    mCellWithMineSavedMap.put(sCellNumber, 0);
                    mCellWithFieldAngelMap.put(sCellNumber, 0);
                }

                // When restoring, saved-mine cells stay closed but disabled. Opened cells are
                // disabled unless they still hold an uncollected field angel, which keeps its tap
                // but loses its long press, as when it was opened.
                if (mCellOpenedMap.get(sCellNumber) == 0) {
                    setClosedCellBackgroundResource(gridCellImages[row][column]);
                    if (mCellWithMineSavedMap.get(sCellNumber) == 1) {
                        gridCellImages[row][column].setEnabled(false);
                    }
                } else {
                    setOpenCellBackgroundResource(gridCellImages[row][column]);
                    if (mCellWithFieldAngelMap.get(sCellNumber) == 0) {
                        gridCellImages[row][column].setEnabled(false);
                    } else {
                        gridCellImages[row][column].setOnLongClickListener(null);
                    }
                }
            }
        }

        // Both toast views are inflated here, once per view creation, and handed to showToast and
        // AchievementsChecks later.
        mToastLayoutAchievement = inflater.inflate(R.layout.toast_achievement,
                view.findViewById(R.id.toast_achievement_layout));

        mToastLayoutInfo = inflater.inflate(R.layout.toast_game_field_info,
                view.findViewById(R.id.toast_game_field_info_layout));

        Log.d(TAG, "Field generated in " + (SystemClock.elapsedRealtime() - startTime) + " ms");
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d(TAG, "Game Field onStart");
    }

    @Override
    public void onResume() {
        super.onResume();

        // A first-time achievement may grant archangels, so the stock is reread from preferences
        // and the button label refreshed.
        if (AchievementsChecks.sFirstTimeAchievement(getContext(), mToastLayoutAchievement)) {
            mArchangelsAmount = MainActivity.sSharedPreferencesStats.getInt("total archangels remained", 0);
            updateButtonArchangels();
        }

        Log.d(TAG, "Game Field onResume");

        // A game paused through the menu keeps its timer stopped here; only an unpaused, running
        // game restarts it on resume.
        if (!mGamePaused) {
            if (MainActivity.sGameInProgress) startTimerAfterPause();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d(TAG, "Game Field onPause");

        // The menu button already captured the screen before pausing, so a capture happens here
        // only when leaving without it.
        if (!mGamePaused) {
            printScreen();
        }

        // A running game is always stopped and saved on pause; the time is still recorded because
        // mGamePaused is set only afterwards.
        if (MainActivity.sGameInProgress) {
            stopTimer();
            saveGame();
            showToast(getContext(), mToastLayoutInfo, TOAST_INFO_SAVE);
            // Leaving the app mid-game marks it paused and asks the host for the pause menu,
            // unless the menu or the angels screen caused this pause.
            if (!mGamePaused && !mGoingToAngelsFragment) {
                mGamePaused = true;
                mListener.onGameFieldFragmentInteraction(R.id.game_field_button_menu);
            }
        }
    }

    @Override
    public void onStop() {
        Log.d(TAG, "Game Field onStop");
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "Game Field onDestroy");
        super.onDestroy();
    }

    // Custom onClickListener for grid layout cells
    View.OnClickListener onClickCell = new View.OnClickListener() {
        // Handles a tap on a cell: generates the field on the first tap, then collects a field
        // angel, resolves a mine, flood-fills from a zero or opens a number, and finally checks
        // for victory.
        @Override
        public void onClick(View view) {
            // Taps after the game has ended do nothing.
            if (mIsVictory || mIsDefeat) return;
            step = 0;

            int buttonId = view.getId();
            String sId = Integer.toString(buttonId);

            // The first tap creates the field around the tapped id. In the returned [row][column]
            // array, -1 is a mine and a value of 10 or more marks a cell carrying a field angel
            // whose real count is value - 10; 13, for instance, stores 3 and sets the angel flag.
            if (!MainActivity.sGameInProgress) {
                int[][] minesArray = Mines.generateMines(buttonId);

                int cellNumber = 0;
                for (int row = 0; row < mRow; row++) {
                    for (int column = 0; column < mColumn; column++) {
                        cellNumber++;

                        String sCellNumber = Integer.toString(cellNumber);

                        if (minesArray[row][column] == -1) mMinesLeftSet.add(sCellNumber);
                        if (minesArray[row][column] < 10) {
                            mCellValueMap.put(sCellNumber, minesArray[row][column]);
                        } else {
                            mCellValueMap.put(sCellNumber, minesArray[row][column] - 10);
                            replaceInMap(mCellWithFieldAngelMap, sCellNumber, 1);
                        }
                    }
                }
                // Starting the timer and setting sGameInProgress here ensures generation happens
                // only once and enables long presses.
                startTimer();
                mTimerOn = true;
                MainActivity.sGameInProgress = true;
            }

            // Flagged, question-marked and saved-mine cells ignore taps; they must be cleared by
            // long press first.
            if (mCellWithFlagMap.get(sId) == 0
                    && mCellWithQuestionMap.get(sId) == 0
                    && mCellWithMineSavedMap.get(sId) == 0) {

                // An opened cell still showing an angel can be tapped once to collect it;
                // showFlyingAngel raises mAngelsAmount. Other opened cells are disabled, so they
                // never reach the value switch.
                if (mCellOpenedMap.get(sId) == 1 && mCellWithFieldAngelMap.get(sId) == 1) {
                    replaceInMap(mCellWithFieldAngelMap, sId, 0);
                    setOpenCellBackgroundResource(view);
                    mAngelsFound++;
                    view.setEnabled(false);
                    showFlyingAngel(getContext(), view);
                } else {
                    switch (mCellValueMap.get(sId)) {
                        case -1: // mine
                            // Protection order is a held angel first, then an enabled archangel
                            // when stock remains or the player is premium, and only then defeat.
                            if (mAngelsAmount > 0) {
                                angelSaves(view);
                            } else if (mArchangelsOn && (mArchangelsAmount > 0 || MainActivity.sIsPremium)) {
                                archangelSaves(view);
                            } else {
                                defeat(buttonId);
                            }
                            break;
                        case 0: // empty cell
                            // The score difference over the whole flood fill becomes one flying
                            // label, and the bonus meter is raised once per tap however many cells
                            // opened.
                            int scoreBeforeOpenCells = mScore.getScore();
                            recursionOpenZeros(view);

                            int flyingScore = mScore.getScore() - scoreBeforeOpenCells;
                            showFlyingScore(getContext(), flyingScore, view);

                            updateBarBonus(Score.ACTION_INCREMENT);

                            break;
                        default: // number
                            scoreBeforeOpenCells = mScore.getScore();
                            openCellNumber(view);

                            flyingScore = mScore.getScore() - scoreBeforeOpenCells;
                            showFlyingScore(getContext(), flyingScore, view);

                            updateBarBonus(Score.ACTION_INCREMENT);
                    }
                }
            }
            // While score animations are running isVictory returns false, and the win is then
            // detected in the last animation's end callback instead.
            if (isVictory()) victory();
        }
    };

    // Custom onLongClickListener for grid layout cells
    View.OnLongClickListener onLongClickCell = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            // Returning false after the game ends leaves the long press unconsumed.
            if (mIsVictory || mIsDefeat) return false;

            // Before the first tap there is no field yet, so long presses do nothing and are not
            // consumed.
            if (MainActivity.sGameInProgress) {
                String sId = Integer.toString(v.getId());
                // Cycles plain to flag, flag to question mark, question mark back to plain.
                // Saved-mine cells are disabled, and opened angel cells have no long-press
                // listener, so neither reaches this.
                if (mCellWithFlagMap.get(sId) == 0
                        && mCellWithQuestionMap.get(sId) == 0
                        && mCellWithMineSavedMap.get(sId) == 0) {
                    setFlag(v);
                } else if (mCellWithFlagMap.get(sId) == 1) {
                    removeFlagSetQuestion(v);
                } else if (mCellWithQuestionMap.get(sId) == 1) {
                    removeQuestion(v);
                }
                if (isVictory()) victory();
                return true;
            }

            return false;
        }

        // Refuses a new flag once mMinesLeft reaches 0, so flags never exceed the mines that are
        // neither flagged nor saved; the toast text is the same in both modes, and only its image
        // level differs.
        private void setFlag(View view) {
            ImageView imageView = (ImageView) view;
            String sId = Integer.toString(imageView.getId());

            if (mMinesLeft <= 0) {
                if (mMode == ResourcesVariables.BOMB_MODE) {
                    showToast(getContext(), mToastLayoutInfo, TOAST_INFO_MARK_BOMB);
                } else {
                    showToast(getContext(), mToastLayoutInfo, TOAST_INFO_MARK_HEART);
                }
                return;
            }

            mCellWithFlagMap.remove(sId);
            mCellWithFlagMap.put(sId, 1);
            imageView.setImageBitmap(mResourcesVariables.getBitmap(ResourcesVariables.FLAG_ON_CELL));
            mCountFlags++;
            updateTextViewMinesLeft();

            // A flag on a mine takes it out of the undefused set; a flag on a safe cell is
            // remembered so defeat can show it as broken.
            if (mCellValueMap.get(sId) == -1) {
                mMinesLeftSet.remove(sId);
            } else {
                mWrongFlagsSet.add(sId);
            }
        }

        // Undoes exactly the bookkeeping setFlag did, then counts the question mark, which
        // isVictory requires to be zero.
        private void removeFlagSetQuestion(View view) {
            ImageView imageView = (ImageView) view;
            String sId = Integer.toString(imageView.getId());

            // Remove flag and set question
            mCellWithFlagMap.remove(sId);
            mCellWithFlagMap.put(sId, 0);
            mCellWithQuestionMap.remove(sId);
            mCellWithQuestionMap.put(sId, 1);

            imageView.setImageBitmap(mResourcesVariables.getBitmap(ResourcesVariables.QUESTION));
            mCountFlags--;
            mCountQuestions++;
            updateTextViewMinesLeft();

            if (mCellValueMap.get(sId) == -1) {
                mMinesLeftSet.add(sId);
            } else {
                mWrongFlagsSet.remove(sId);
            }
        }

        // Question marks do not count against the mines, so only the image and the question count
        // change; the label is refreshed anyway.
        private void removeQuestion(View view) {
            ImageView imageView = (ImageView) view;
            String sId = Integer.toString(view.getId());

            mCellWithQuestionMap.remove(sId);
            mCellWithQuestionMap.put(sId, 0);

            imageView.setImageBitmap(mResourcesVariables.getBitmap(ResourcesVariables.CELL_CLOSED));
            mCountQuestions--;
            updateTextViewMinesLeft();
        }
    };

    /**
     * Values 0 to 8 pick the opened image, with 0 clearing it; any other value leaves the current
     * image in place. A pending field angel then overrides the number.
     */
    private void setOpenCellBackgroundResource(View view) {
        ImageView imageView = (ImageView) view;

        switch (mCellValueMap.get(Integer.toString(imageView.getId()))) {
            case 0: // empty
                imageView.setImageBitmap(null);
                break;
            case 1: // number 1(one)
                imageView.setImageBitmap(mResourcesVariables.getBitmap(ResourcesVariables.NUMBER_1));
                break;
            case 2:
                imageView.setImageBitmap(mResourcesVariables.getBitmap(ResourcesVariables.NUMBER_2));
                break;
            case 3:
                imageView.setImageBitmap(mResourcesVariables.getBitmap(ResourcesVariables.NUMBER_3));
                break;
            case 4:
                imageView.setImageBitmap(mResourcesVariables.getBitmap(ResourcesVariables.NUMBER_4));
                break;
            case 5:
                imageView.setImageBitmap(mResourcesVariables.getBitmap(ResourcesVariables.NUMBER_5));
                break;
            case 6:
                imageView.setImageBitmap(mResourcesVariables.getBitmap(ResourcesVariables.NUMBER_6));
                break;
            case 7:
                imageView.setImageBitmap(mResourcesVariables.getBitmap(ResourcesVariables.NUMBER_7));
                break;
            case 8:
                imageView.setImageBitmap(mResourcesVariables.getBitmap(ResourcesVariables.NUMBER_8));
                break;
        }

        if (mCellWithFieldAngelMap.get(Integer.toString(imageView.getId())) == 1) {
            imageView.setImageBitmap(MainActivity.sBitmapAngel);
        }
    }

    /**
     * When several maps are set for one closed cell, the first match wins, in the order flag,
     * question mark, saved mine, then plain closed.
     */
    private void setClosedCellBackgroundResource(View view) {
        ImageView imageView = (ImageView) view;

        if ((mCellWithFlagMap.get(Integer.toString(imageView.getId()))) == 1) {
            imageView.setImageBitmap(mResourcesVariables.getBitmap(ResourcesVariables.FLAG_ON_CELL));
        } else if ((mCellWithQuestionMap.get(Integer.toString(imageView.getId()))) == 1) {
            imageView.setImageBitmap(mResourcesVariables.getBitmap(ResourcesVariables.QUESTION));
        } else if ((mCellWithMineSavedMap.get(Integer.toString(imageView.getId()))) == 1) {
            imageView.setImageBitmap(mResourcesVariables.getBitmap(ResourcesVariables.MINE_SAVED));
        } else {
            imageView.setImageBitmap(mResourcesVariables.getBitmap(ResourcesVariables.CELL_CLOSED));
        }
    }

    /**
     * False while openCellNumber is running and true once it has finished scoring the cell.
     */
    boolean openCellNumberDone;

    /**
     * Opens one cell: marks it opened, counts it, clears any flag or question mark on it and
     * scores its value with the current bonus. A cell with a pending angel stays enabled so a
     * later tap can collect it, but loses its long press.
     */
    private void openCellNumber(View view) {
        openCellNumberDone = false;
        ImageView imageView = (ImageView) view;
        String sId = Integer.toString(imageView.getId());

        /* Open cell with numbers and set 'cell is opened' etc vars */
        setOpenCellBackgroundResource(imageView);
        replaceInMap(mCellOpenedMap, sId, 1);
        mCountOpens++;

        // Remove flags
        if (mCellWithFlagMap.get(sId) == 1) {
            // The flood fill opens flagged and question-marked neighbours too, so the marker and
            // its count are removed here to keep isVictory's totals right.
            replaceInMap(mCellWithFlagMap, sId, 0);
            mWrongFlagsSet.remove(sId);
            mCountFlags--;
        }

        // Remove question mark
        if (mCellWithQuestionMap.get(sId) == 1) {
            replaceInMap(mCellWithQuestionMap, sId, 0);
            mCountQuestions--;
        }

        if (mCellWithFieldAngelMap.get(sId) == 1) {
            imageView.setImageBitmap(MainActivity.sBitmapAngel);
            imageView.setOnLongClickListener(null);
        } else {
            imageView.setEnabled(false);
        }

        updateTextViewMinesLeft();

        // Opening an angel cell scores its number the same as any other cell.
        mScore.openCellScore(mCellValueMap.get(sId), mBonus);
        openCellNumberDone = true;
    }

    /**
     * Opens the given cell if it is still closed. Only when the given cell is 0 does it open each
     * closed neighbour and recurse into it, so numbered neighbours open but do not spread further.
     * The guards use ids: id > mColumn means not the top row, id % mColumn != 0 means not the
     * right column, id % mColumn != 1 means not the left column, and id < mColumn * (mRow - 1) + 1
     * means not the bottom row. With 4 columns and 3 rows, id 5 is left-edge, id 8 right-edge and
     * ids 9 to 12 are the bottom row.
     */
    private void recursionOpenZeros(View view) {
        step++;

        int viewId = view.getId();
        String sViewId = Integer.toString(viewId);

        // Open zeros [0]
        if (mCellOpenedMap.get(sViewId) == 0) {
            openCellNumber(view);
            view.invalidate();
        }

        // Is upper cell value is 0
        int viewIdUp = viewId - mColumn;
        String sViewIdUp = Integer.toString(viewIdUp);
        if (viewId > mColumn) { // top edge
            if (mCellValueMap.get(sViewId) == 0 && mCellOpenedMap.get(sViewIdUp) == 0) {
                if (mCellOpenedMap.get(sViewIdUp) == 0) {
                    openCellNumber(mGridLayout.findViewById(viewIdUp));
                }
                recursionOpenZeros(mGridLayout.findViewById(viewIdUp));
            }
        }

        // Is upper diagonal right cell value is 0
        int viewIdUpDiagonalRight = viewId - mColumn + 1;
        String sViewIdUpDiagonalRight = Integer.toString(viewIdUpDiagonalRight);
        // Up-right needs both the top-row and the right-column guard, otherwise id - mColumn + 1
        // would wrap to the next row's first cell.
        if (viewId > mColumn && viewId % mColumn != 0) {
            if (mCellValueMap.get(sViewId) == 0
                    && mCellOpenedMap.get(sViewIdUpDiagonalRight) == 0) {
                if (mCellOpenedMap.get(sViewIdUpDiagonalRight) == 0) {
                    openCellNumber(mGridLayout.findViewById(viewIdUpDiagonalRight));
                }
                recursionOpenZeros(mGridLayout.findViewById(viewIdUpDiagonalRight));
            }
        }

        // Is right cell value is 0
        int viewIdRight = viewId + 1;
        String sViewIdRight = Integer.toString(viewIdRight);
        if (viewId % mColumn != 0) { // right edge
            if (mCellValueMap.get(sViewId) == 0
                    && mCellOpenedMap.get(sViewIdRight) == 0) {
                if (mCellOpenedMap.get(sViewIdRight) == 0) {
                    openCellNumber(mGridLayout.findViewById(viewIdRight));
                }
                recursionOpenZeros(mGridLayout.findViewById(viewIdRight));
            }
        }

        // Is diagonal bottom right cell value is 0
        int viewIdDiagonalBottomRight = viewId + mColumn + 1;
        String sViewIdDiagonalBottomRight = Integer.toString(viewIdDiagonalBottomRight);
        // Down-right is id + mColumn + 1, guarded by the right-column and bottom-row tests.
        if (viewId % mColumn != 0
                && viewId < (mColumn * (mRow - 1)) + 1) {
            if (mCellValueMap.get(sViewId) == 0
                    && mCellOpenedMap.get(sViewIdDiagonalBottomRight) == 0) {
                if (mCellOpenedMap.get(sViewIdDiagonalBottomRight) == 0) {
                    openCellNumber(mGridLayout.findViewById(viewIdDiagonalBottomRight));
                }
                recursionOpenZeros(mGridLayout.findViewById(viewIdDiagonalBottomRight));
            }
        }

        // Is bottom cell value is 0
        int viewIdBottom = viewId + mColumn;
        String sViewIdBottom = Integer.toString(viewIdBottom);
        if (viewId < (mColumn * (mRow - 1)) + 1) { // bottom edge
            if (mCellValueMap.get(sViewId) == 0
                    && mCellOpenedMap.get(sViewIdBottom) == 0) {
                if (mCellOpenedMap.get(sViewIdBottom) == 0) {
                    openCellNumber(mGridLayout.findViewById(viewIdBottom));
                }
                recursionOpenZeros(mGridLayout.findViewById(viewIdBottom));
            }
        }

        // Is diagonal bottom left cell value is 0
        int viewIdDiagonalBottomLeft = viewId + mColumn - 1;
        String sViewIdDiagonalBottomLeft = Integer.toString(viewIdDiagonalBottomLeft);
        // Down-left is id + mColumn - 1, guarded by the bottom-row and left-column tests.
        if (viewId < (mColumn * (mRow - 1)) + 1 && viewId % mColumn != 1) {
            if (mCellValueMap.get(sViewId) == 0
                    && mCellOpenedMap.get(sViewIdDiagonalBottomLeft) == 0) {
                if (mCellOpenedMap.get(sViewIdDiagonalBottomLeft) == 0) {
                    openCellNumber(mGridLayout.findViewById(viewIdDiagonalBottomLeft));
                }
                recursionOpenZeros(mGridLayout.findViewById(viewIdDiagonalBottomLeft));
            }
        }

        // Is left cell value is 0
        int viewIdLeft = viewId - 1;
        String sViewIdLeft = Integer.toString(viewIdLeft);
        // Without the left-column guard, id - 1 would land on the last cell of the previous row.
        if (viewId % mColumn != 1) { // left edge
            if (mCellValueMap.get(sViewId) == 0
                    && mCellOpenedMap.get(sViewIdLeft) == 0) {
                if (mCellOpenedMap.get(sViewIdLeft) == 0) {
                    openCellNumber(mGridLayout.findViewById(viewIdLeft));
                }
                recursionOpenZeros(mGridLayout.findViewById(viewIdLeft));
            }
        }

        // Is diagonal upper left cell value is 0
        int viewIdDiagonalUpLeft = viewId - mColumn - 1;
        String sViewIdDiagonalUpLeft = Integer.toString(viewIdDiagonalUpLeft);
        // Up-left is id - mColumn - 1, guarded by the left-column and top-row tests.
        if (viewId % mColumn != 1 && viewId > mColumn) {
            if (mCellValueMap.get(sViewId) == 0
                    && mCellOpenedMap.get(sViewIdDiagonalUpLeft) == 0) {
                if (mCellOpenedMap.get(sViewIdDiagonalUpLeft) == 0) {
                    openCellNumber(mGridLayout.findViewById(viewIdDiagonalUpLeft));
                }
                recursionOpenZeros(mGridLayout.findViewById(viewIdDiagonalUpLeft));
            }
        }
    }

    /* Update HashMap */
    private void replaceInMap(HashMap hashMapName, String keyName, int value) {
        // Takes a raw HashMap so any of the per-cell maps can be passed; removing before put
        // leaves the same result as a plain put.
        hashMapName.remove(keyName);
        hashMapName.put(keyName, value);
    }

    /* Victory is when every mine is flagged or saved, no question marks are left,
       all safe cells are opened and no animation is playing */
    private boolean isVictory() {
        // Also writes mIsVictory, so a mid-game call resets it to false. A flagged cell cannot be
        // tapped and opening one clears its flag, so once every safe cell is opened all remaining
        // flags are on mines. A 9 x 9 field with 10 mines, for example, needs 71 opens and flags
        // plus saved mines equal to 10.
        if (mCountFlags + mMinesSaved == mMinesCount
                && mCountQuestions == 0
                && mCountOpens == mColumn * mRow - mMinesCount
                && !mAnimationIsPlaying) {
            mIsVictory = true;
            return true;
        }
        mIsVictory = false;
        return false;
    }

    private void victory() {
        // Clears the persisted in-progress state first, so leaving the screen now does not restore
        // a finished game.
        MainActivity.saveGameInProgress(false);
        setButtonsDisable();
        stopTimer();

        // A win counts every mine as defused with no wrong flags.
        mMinesDefused = mMinesCount;
        mMinesNotDefused = 0;
        mWrongFlags = 0;

        // Held angels fly off the screen on a win; the icons stay in the layout at zero opacity.
        if (mAngelsAmount > 0) angelsFlewAnimation();
        showContinue();
    }

    /**
     * Reveals every undefused mine, marks each wrong flag as broken, records the tallies, then
     * paints the tapped mine last so its defeat image replaces the plain mine image it received in
     * the loop.
     */
    private void defeat(int buttonId) {
        MainActivity.saveGameInProgress(false);
        setButtonsDisable();

        for (String mineLeft : mMinesLeftSet) {
            ImageView imageView = mGridLayout.findViewById(Integer.parseInt(mineLeft));
            imageView.setImageBitmap(mResourcesVariables.getBitmap(ResourcesVariables.MINE));
        }

        // Example: 10 mines with 3 still in the undefused set gives 3 not defused and 7 defused.
        mMinesNotDefused = mMinesLeftSet.size();
        mMinesDefused = mMinesCount - mMinesNotDefused;

        for (String wrongFlag : mWrongFlagsSet) {
            ImageView imageView = mGridLayout.findViewById(Integer.parseInt(wrongFlag));
            imageView.setImageBitmap(mResourcesVariables.getBitmap(ResourcesVariables.FLAG_BROKEN));
        }

        mWrongFlags = mWrongFlagsSet.size();

        ImageView imageView = mGridLayout.findViewById(buttonId);
        imageView.setImageBitmap(mResourcesVariables.getBitmap(ResourcesVariables.MINE_DEFEAT));
        explosionAnimation(imageView);

        stopTimer();
        mIsDefeat = true;

        // If score animations are still flying, the continue button is shown from their end
        // callback instead, once the queue empties.
        if (!mAnimationIsPlaying) showContinue();
    }

    /**
     * Both victory and defeat stop the chronometer first, so its ticks no longer replace this
     * bonus label through updateBarBonus.
     */
    private void showContinue() {
        if (mIsVictory) {
            mTextViewBonus.setTextColor(getResources().getColor(R.color.colorVictoryField));
            mTextViewBonus.setText(getString(R.string.result_text_view_victory));
        }
        if (mIsDefeat) {
            mTextViewBonus.setTextColor(getResources().getColor(R.color.colorDefeat));
            mTextViewBonus.setText(getString(R.string.result_text_view_defeat));
        }
        mButtonContinue.setVisibility(View.VISIBLE);
    }

    /**
     * Copies every result of this game into Stats before the host moves to the result screen.
     */
    private void showResult() {
        Stats.setMode(mMode);
        Stats.setIsVictory(mIsVictory);
        Stats.setGameTime(mGameTime);
        Stats.setMinesDefused(mMinesDefused);
        Stats.setMinesNotDefused(mMinesNotDefused);
        Stats.setWrongFlags(mWrongFlags);
        Stats.setScore(mScore.getScore());
        Stats.setAngelsRemained(mAngelsAmount);
        Stats.setArchangelsRemained(mArchangelsAmount);
        Stats.setAngelsUsed(mAngelsUsed);
        Stats.setArchangelsUsed(mArchangelsUsed);
        Stats.setAngelsFound(mAngelsFound);

        mListener.onGameFieldFragmentInteraction(R.id.game_field_button_continue);
    }

    /**
     * Setting the base to now makes the chronometer count from zero for a fresh game.
     */
    private void startTimer() {
        mChronometerTotalTime.setBase(SystemClock.elapsedRealtime());
        mChronometerTotalTime.start();
    }

    /**
     * Clears the pause flag, and if a game has started, restarts the chronometer from the saved
     * time; a saved 65000 ms sets the base 65 seconds in the past, so it shows 1:05.
     */
    public void startTimerAfterPause() {
        if (mGamePaused) mGamePaused = false;
        if (mTimerOn) {
            mGameTime = MainActivity.sSharedPreferencesSavedGame.getLong("current game time", 0);
            mChronometerTotalTime.setBase(SystemClock.elapsedRealtime() - mGameTime);
            mChronometerTotalTime.start();
        }
    }

    /**
     * Skipped while paused, so the time recorded when pausing is not overwritten by a reading
     * taken from a stopped chronometer.
     */
    private void stopTimer() {
        if (!mGamePaused) {
            mGameTime = SystemClock.elapsedRealtime() - mChronometerTotalTime.getBase();
            mChronometerTotalTime.stop();
        }
    }

    private void updateTextViewMinesLeft() {
        // Can go negative, for example 10 mines with 9 flags and 2 saved mines gives -1, and the
        // label then shows the wrong-flag warning in red.
        mMinesLeft = mMinesCount - mCountFlags - mMinesSaved;

        if (mMinesLeft < 0) {
            mTextViewMinesLeft.setTextColor(Color.RED);
            mTextViewMinesLeft.setText(getString(R.string.game_field_text_view_wrong_flag));
        } else {
            mTextViewMinesLeft.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
            mTextViewMinesLeft.setText(getString(R.string.game_field_text_view_mines_left, mMinesLeft));
        }
    }

    /**
     * Shows the full score from mScore at once, without waiting for animations.
     */
    private void updateTextViewScore() {
        mTextViewScore.setText(getString(R.string.game_field_score_txt_view, mScore.getScore()));
    }

    /**
     * Adds one animation's points to the number currently shown, so the label catches up with
     * mScore label by label; it relies on the score string rendering as a bare integer.
     */
    private void updateTextViewScoreEach(int scoreOpenCellGet) {
        int score = Integer.parseInt(mTextViewScore.getText().toString());
        score += scoreOpenCellGet;
        mTextViewScore.setText(getString(R.string.game_field_score_txt_view, score));
    }

    /**
     * The colour comes from mResColorFlyingScore, so callers set that before calling.
     */
    private void updateTextViewBonusWith(int bonus) {
        mBonus = bonus;
        mTextViewBonus.setText(getString(R.string.game_field_text_view_bonus, mBonus));
        mTextViewBonus.setTextColor(getResources().getColor(mResColorFlyingScore));
    }

    /**
     * Applies an action to the bar count, then repaints the lit bars and sets the bonus tier from
     * where the count falls. If the thresholds were 15, 30 and 45, a count of 20 paints bars 0 to
     * 14 green and 15 to 19 yellow and selects BONUS_2.
     */
    private void updateBarBonus(int action) {
        switch (action) {
            case Score.ACTION_DECREMENT:
                // Decay greys only the bar at the new count index, one per call, so a large drop
                // needs several calls.
                if (mBarsProgress > 0) {
                    if (mBarsProgress < 1) {
                        mBarsProgress = 0;
                    } else {
                        mBarsProgress--;
                        mBars[mBarsProgress].setBackgroundResource(R.drawable.bar_gray);
                        mBars[mBarsProgress].setAlpha(0.5f);
                    }
                }
                break;
            case Score.ACTION_INCREMENT:
                // The count may exceed 60 here; it is capped in the top-tier branch below.
                mBarsProgress += mBonusIncrement;
                break;
            case Score.ACTION_LOAD_GAME:
                // Restores the count read by loadGame; the tier branch below then repaints it.
                mBarsProgress = mComboBonusProgressSaved;
                break;
            case Score.ACTION_RESET:
                mBarsProgress = 0;
                mMaxBonusGained = false;
                mMaxBonusTime = 0;

                // ACTION_RESET greys every bar and clears the max-bonus state.
                for (int i = 0; i < 60; i++) {
                    mBars[i].setAlpha(0.5f);
                    mBars[i].setBackgroundResource(R.drawable.bar_gray);
                }
                break;
        }

        // Only bars below the progress are repainted here. Bars above it are greyed one at a time
        // by decay, or all at once by ACTION_RESET.
        if (mBarsProgress <= mThreshold_1) {
            mResColorFlyingScore = mResourcesVariables.getResourceId(ResourcesVariables.COLOR_X1);
            updateTextViewBonusWith(Score.BONUS_1);
            for (int i = 0; i < mBarsProgress; i++) {
                mBars[i].setAlpha(1.0f);
                mBars[i].setBackgroundResource(R.drawable.bar_green);
            }
        }
        if (mBarsProgress > mThreshold_1 && mBarsProgress <= mThreshold_2) {
            mResColorFlyingScore = R.color.yellowPrimary;
            updateTextViewBonusWith(Score.BONUS_2);
            for (int i = 0; i < mThreshold_1; i++) {
                mBars[i].setAlpha(1.0f);
                mBars[i].setBackgroundResource(R.drawable.bar_green);
            }
            for (int i = mThreshold_1; i < mBarsProgress; i++) {
                mBars[i].setAlpha(1.0f);
                mBars[i].setBackgroundResource(R.drawable.bar_yellow);
            }
        }
        if (mBarsProgress > mThreshold_2 && mBarsProgress <= mThreshold_3) {
            mResColorFlyingScore = R.color.orangePrimary;
            updateTextViewBonusWith(Score.BONUS_3);
            for (int i = 0; i < mThreshold_1; i++) {
                mBars[i].setAlpha(1.0f);
                mBars[i].setBackgroundResource(R.drawable.bar_green);
            }
            for (int i = mThreshold_1; i < mThreshold_2; i++) {
                mBars[i].setAlpha(1.0f);
                mBars[i].setBackgroundResource(R.drawable.bar_yellow);
            }
            for (int i = mThreshold_2; i < mBarsProgress; i++) {
                mBars[i].setAlpha(1.0f);
                mBars[i].setBackgroundResource(R.drawable.bar_orange);
            }
            // Dropping back into tier three ends a top-tier streak, so the long-bonus achievement
            // only counts continuous time at the top.
            if (mMaxBonusGained) {
                mMaxBonusGained = false;
                mMaxBonusTime = 0;
            }
        }
        if (mBarsProgress > mThreshold_3) {
            // Caps the count before the loops so they never index past the 60 bars.
            if (mBarsProgress > 60) mBarsProgress = 60;
            mResColorFlyingScore = R.color.redPrimary;
            updateTextViewBonusWith(Score.BONUS_4);
            for (int i = 0; i < mThreshold_1; i++) {
                mBars[i].setAlpha(1.0f);
                mBars[i].setBackgroundResource(R.drawable.bar_green);
            }
            for (int i = mThreshold_1; i < mThreshold_2; i++) {
                mBars[i].setAlpha(1.0f);
                mBars[i].setBackgroundResource(R.drawable.bar_yellow);
            }
            for (int i = mThreshold_2; i < mThreshold_3; i++) {
                mBars[i].setAlpha(1.0f);
                mBars[i].setBackgroundResource(R.drawable.bar_orange);
            }
            for (int i = mThreshold_3; i < mBarsProgress; i++) {
                mBars[i].setAlpha(1.0f);
                mBars[i].setBackgroundResource(R.drawable.bar_red);
            }
            if (!mMaxBonusGained) {
                mMaxBonusGained = true;
            }

            // May grant archangels, in which case the stock is reread from preferences and the
            // button label refreshed.
            if (AchievementsChecks.sLongMaxBonusAchievement(getContext(), mToastLayoutAchievement,
                    mMaxBonusTime)) {
                mArchangelsAmount = MainActivity.sSharedPreferencesStats
                        .getInt("total archangels remained", 0);
                updateButtonArchangels();
            }

            // One chronometer tick is about one second, so each call here adds 1000 ms; increments
            // and loads that land in the top tier add too.
            mMaxBonusTime += 1000;
        }
    }

    private void updateButtonArchangels() {
        mButtonArchangels.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
        // Premium players get only the colour reset and no count text. Others see a red "!" at 0,
        // the count from 1 to 99, and a capped label from 100 up.
        if (!MainActivity.sIsPremium) {
            if (mArchangelsAmount == 0) {
                mButtonArchangels.setTextColor(Color.RED);
                mButtonArchangels.setText("!");
            }
            else if (mArchangelsAmount < 100) {
                mButtonArchangels.setText(getString(R.string.game_field_button_archangel, mArchangelsAmount));
            }
            else mButtonArchangels.setText(getString(R.string.game_field_button_archangel_99));
        }
    }

    /**
     * Only the background changes; the label text is handled by updateButtonArchangels.
     */
    private void redrawButtonArchangels() {
        if (mArchangelsOn) {
            mButtonArchangels.setBackgroundResource(mResourcesVariables.getResourceId(ResourcesVariables.BUTTON_ARCHANGEL_ON));
        } else {
            mButtonArchangels.setBackgroundResource(mResourcesVariables.getResourceId(ResourcesVariables.BUTTON_ARCHANGEL_OFF));
        }
    }

    private void setButtonsDisable() {
        mButtonMenu.setEnabled(false);
        mButtonArchangels.setEnabled(false);
    }

    /**
     * A held angel absorbs the mine: its icon flies to the cell, the cell is marked saved and
     * disabled, and the bonus meter is reset completely.
     */
    private void angelSaves(View view) {
        ImageView imageView = (ImageView) view;
        showSavingAngel(imageView);

        // showSavingAngel has already decremented the count, so 0 here means the last held angel
        // was just used.
        if (mAngelsAmount == 0) showToast(getContext(), mToastLayoutInfo, TOAST_INFO_ANGEL);

        String sId = Integer.toString(imageView.getId());

        imageView.setImageBitmap(mResourcesVariables.getBitmap(ResourcesVariables.MINE_SAVED));
        imageView.setEnabled(false); // Disable pressing on cell with angel

        replaceInMap(mCellWithMineSavedMap, sId, 1);
        mMinesSaved++;
        mAngelsUsed++;
        mMinesLeft--;

        updateTextViewMinesLeft();

        // The saved mine is no longer undefused, so defeat will not reveal it.
        mMinesLeftSet.remove(sId);

        updateBarBonus(Score.ACTION_RESET);
    }

    /**
     * An archangel absorbs the mine: the cell is marked saved and disabled, the bonus meter drops
     * five bars, and a golden angel flies from the button to the cell.
     */
    private void archangelSaves(View view) {
        ImageView imageView = (ImageView) view;
        String sId = Integer.toString(imageView.getId());

        imageView.setImageBitmap(mResourcesVariables.getBitmap(ResourcesVariables.MINE_SAVED));
        imageView.setEnabled(false);

        replaceInMap(mCellWithMineSavedMap, sId, 1);
        mMinesSaved++;
        // Non-premium players spend one archangel, written back to the stats preferences at once
        // so the stock survives the game ending or being abandoned.
        if (!MainActivity.sIsPremium) {
            mArchangelsAmount--;
            updateButtonArchangels();
            if (mArchangelsAmount == 0) {
                showToast(getContext(), mToastLayoutInfo, TOAST_INFO_ARCHANGEL);
                redrawButtonArchangels();
            }
            MainActivity.sSharedPreferencesStats.edit()
                    .putInt("total archangels remained", mArchangelsAmount).apply();
        }
        mArchangelsUsed++;
        mMinesLeft--;

        updateTextViewMinesLeft();

        mMinesLeftSet.remove(sId);

        // Five decrement calls remove five bars, since each call greys only one.
        for (int i = 0; i < 5; i++) updateBarBonus(Score.ACTION_DECREMENT);

        showSavingArchangel(getContext(), imageView);
    }

    // Show angels in level 1
    private void drawAngels(Context context, int buttonLeft, int buttonTop, int buttonArchAngelsAmount) {
        // Hides the button and lays held-angel icons over it, 15 scaled pixels apart; with 3
        // angels and scale 2 they sit at offsets 0, 30 and 60.
        mButtonArchangels.setAlpha(0f);
        // Show angels
        for (int i = 0; i < buttonArchAngelsAmount; i++) {
            ImageView imageViewFlyingAngel = new ImageView(context);
            imageViewFlyingAngel.setImageResource(R.drawable.angel_simple);

            // The icons take child indexes 1 to n of mFrameLayout; showFlyingAngel,
            // showSavingAngel and angelsFlewAnimation all find them by those indexes.
            mFrameLayout.addView(imageViewFlyingAngel, i + 1, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            float startX = buttonLeft + i * 15 * MainActivity.sScreenScale;
            float startY = buttonTop + mLayoutPanelBelow.getY();
            imageViewFlyingAngel.setX(startX);
            imageViewFlyingAngel.setY(startY);
        }
    }

    /**
     * Shows a label with the points earned, positioned in mFrameLayout coordinates: the cell x
     * minus the horizontal scroll plus the scroll view's padding and x, and the cell y minus the
     * vertical scroll plus the scroll view's y. The label rises, curves down to the score text and
     * fades out; when it ends, its points are added to the displayed score.
     */
    private void showFlyingScore(Context context, final int scoreGetForCellsOpen, View currentCell) {
        // show flying score
        final CustomTextView textViewFlyingScore = new CustomTextView(context);
        textViewFlyingScore.setTypeface(Typefaces.get(context,
                getResources().getString(R.string.game_field_text_view_flying_font)));
        textViewFlyingScore.setTextColor(getResources().getColor(mResColorFlyingScore));
        textViewFlyingScore.setText(getString(R.string.toast_score_text_view_score, scoreGetForCellsOpen));

        mFrameLayout.addView(textViewFlyingScore, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // Show flying score above cell
        float currentCellX = currentCell.getX() - mHorizontalScrollViewLevel4.getScrollX()
                                + mScrollViewLevel3.getPaddingLeft() + mScrollViewLevel3.getX();

        textViewFlyingScore.setX(currentCellX);
        float currentCellY = currentCell.getY() - mScrollViewLevel3.getScrollY() + mScrollViewLevel3.getY();
        // The label first rises 100 scaled pixels above the cell over 800 ms.
        float flyingScoreY = currentCellY - 100 * MainActivity.sScreenScale;

        ObjectAnimator scoreFloatFromCellYObjectAnimator = ObjectAnimator
                .ofFloat(textViewFlyingScore, "y", currentCellY, flyingScoreY)
                .setDuration(800);

        // Fly down to score
        final float flyDownStartX = currentCellX;
        final float flyDownStartY = flyingScoreY;
        // Target is the horizontal centre of the score text, just below its bottom edge.
        final float flyDownEndX = mTextViewScore.getX() +
                (int) (mTextViewScore.getWidth() * 0.5);
        float flyDownEndY = mTextViewScore.getY() + mTextViewScore.getHeight();

        Path path = new Path();
        path.moveTo(flyDownStartX, flyDownStartY);
        // The control point at the target's x and the start's y makes the path head sideways
        // first, then drop onto the score.
        path.quadTo(flyDownEndX, flyDownStartY, flyDownEndX, flyDownEndY);

        ObjectAnimator scoreFlyDownObjectAnimatorX = null;
        ObjectAnimator scoreFlyDownObjectAnimatorY = null;
        ObjectAnimator scoreFlyDownObjectAnimatorXY = null;

        // From API 21 one animator moves x and y along the curved Path; older versions move x and
        // y together in straight lines.
        if (Build.VERSION.SDK_INT >= 21) {
            scoreFlyDownObjectAnimatorXY = ObjectAnimator.ofFloat(textViewFlyingScore, "x", "y", path)
                    .setDuration(800);
        } else {
            scoreFlyDownObjectAnimatorX = ObjectAnimator
                    .ofFloat(textViewFlyingScore, "x", flyDownStartX, flyDownEndX)
                    .setDuration(800);

            scoreFlyDownObjectAnimatorY = ObjectAnimator
                    .ofFloat(textViewFlyingScore, "y", flyDownStartY, flyDownEndY)
                    .setDuration(800);
        }

        ObjectAnimator scoreFlyDownAlphaObjectAnimator = ObjectAnimator
                .ofFloat(textViewFlyingScore, "alpha", 1, 0)
                .setDuration(500);

        // Combine animatorset
        mScoreAnimatorSet = new AnimatorSet();
        // Each set enqueues itself on start, which keeps the playing flag raised until every label
        // has landed.
        mScoreAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                mAnimatorSetQueue.add(mScoreAnimatorSet);
                mAnimationIsPlaying = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mFrameLayout.removeView(textViewFlyingScore);

                updateTextViewScoreEach(scoreGetForCellsOpen);

                // Removes the head of the queue, not necessarily this set; the queue is used as a
                // count of running animations.
                mAnimatorSetQueue.remove();
                // The last label to finish re-checks victory and, after a defeat, shows the
                // continue button that defeat postponed.
                if (mAnimatorSetQueue.size() == 0) {
                    mAnimationIsPlaying = false;
                    if (isVictory()) victory();
                    if (mIsDefeat) showContinue();
                }
            }

            @Override public void onAnimationCancel(Animator animation) {}
            @Override public void onAnimationRepeat(Animator animation) {}
        });

        // Order is rise, then fly down, then fade; the fade starts only after the flight ends.
        if (scoreFlyDownObjectAnimatorXY != null) {
            mScoreAnimatorSet.play(scoreFloatFromCellYObjectAnimator).before(scoreFlyDownObjectAnimatorXY);
            mScoreAnimatorSet.play(scoreFlyDownObjectAnimatorXY).before(scoreFlyDownAlphaObjectAnimator);
        } else {
            mScoreAnimatorSet.play(scoreFloatFromCellYObjectAnimator).before(scoreFlyDownObjectAnimatorX);
            mScoreAnimatorSet.play(scoreFlyDownObjectAnimatorX)
                    .with(scoreFlyDownObjectAnimatorY)
                    .before(scoreFlyDownAlphaObjectAnimator);
        }
        mScoreAnimatorSet.start();
    }

    /**
     * Adds a new held-angel icon at index mAngelsAmount + 1, right after the existing ones, and
     * flies it over 1 second from the cell to its slot beside the button.
     */
    private void showFlyingAngel(final Context context, View currentCell) {
        ImageView imageViewFlyingAngel = new ImageView(context);
        imageViewFlyingAngel.setImageResource(R.drawable.angel_simple);
        mFrameLayout.addView(imageViewFlyingAngel, mAngelsAmount + 1, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // Start the angel from the cell
        float currentCellX = currentCell.getX() - mHorizontalScrollViewLevel4.getScrollX()
                + mScrollViewLevel3.getPaddingLeft() + mScrollViewLevel3.getX();
        imageViewFlyingAngel.setX(currentCellX);
        float currentCellY = currentCell.getY() - mScrollViewLevel3.getScrollY() + mScrollViewLevel3.getY();

        // The slot x follows the drawAngels spacing, so the nth angel lands 15 scaled pixels to
        // the right of the previous one.
        float finalValX = mButtonArchangels.getX() + mAngelsAmount * 15 * MainActivity.sScreenScale;
        float finalValY = mButtonArchangels.getY() + mLayoutPanelBelow.getY();

        Path path = new Path();
        path.moveTo(currentCellX, currentCellY);
        path.quadTo(currentCellX, finalValY, finalValX, finalValY);

        ObjectAnimator angelSavedObjectAnimatorX = null;
        ObjectAnimator angelSavedObjectAnimatorY = null;
        ObjectAnimator angelSavedObjectAnimatorXY = null;

        if (Build.VERSION.SDK_INT >= 21) {
            angelSavedObjectAnimatorXY = ObjectAnimator.ofFloat(imageViewFlyingAngel, "x", "y", path)
                    .setDuration(1000);
            angelSavedObjectAnimatorXY.start();
        } else {
            angelSavedObjectAnimatorX = ObjectAnimator.ofFloat(imageViewFlyingAngel, "x", currentCellX, finalValX).setDuration(1000);
            angelSavedObjectAnimatorY = ObjectAnimator.ofFloat(imageViewFlyingAngel, "y", currentCellY, finalValY).setDuration(1000);

            AnimatorSet positionAnimatorSet = new AnimatorSet();
            positionAnimatorSet.play(angelSavedObjectAnimatorX)
                    .with(angelSavedObjectAnimatorY);
            positionAnimatorSet.start();
        }

        mAngelsAmount++;

        // The first held angel fades the archangel button out, since the icons are drawn over it.
        if (mAngelsAmount == 1) {
            ObjectAnimator buttonArchObjectAnimator = ObjectAnimator.ofFloat(mButtonArchangels, "alpha", 1, 0)
                    .setDuration(800);
            buttonArchObjectAnimator.start();
        }
    }

    /**
     * Uses the last held icon, at child index mAngelsAmount, and flies it to the tapped cell over
     * 500 ms, then removes it after the same delay.
     */
    private void showSavingAngel(final View currentCell) {
        final ImageView imageViewFlyingAngel = (ImageView) mFrameLayout.getChildAt(mAngelsAmount);

        // Fly the angel from its place to the cell
        float currentCellX = imageViewFlyingAngel.getX();
        float currentCellY = imageViewFlyingAngel.getY();
        float finalValX = currentCell.getX() + mScrollViewLevel3.getPaddingLeft()
                - mHorizontalScrollViewLevel4.getScrollX() + mScrollViewLevel3.getX();
        float finalValY = currentCell.getY() - mScrollViewLevel3.getScrollY() + mScrollViewLevel3.getY();

        Path path = new Path();
        path.moveTo(currentCellX, currentCellY);
        path.quadTo(finalValX, currentCellY, finalValX, finalValY);

        ObjectAnimator angelSavedObjectAnimatorX = null;
        ObjectAnimator angelSavedObjectAnimatorY = null;
        ObjectAnimator angelSavedObjectAnimatorXY = null;

        if (Build.VERSION.SDK_INT >= 21) {
            angelSavedObjectAnimatorXY = ObjectAnimator.ofFloat(imageViewFlyingAngel, "x", "y", path)
                    .setDuration(500);
            angelSavedObjectAnimatorXY.start();
        } else {
            angelSavedObjectAnimatorX = ObjectAnimator.ofFloat(imageViewFlyingAngel, "x", currentCellX, finalValX).setDuration(500);
            angelSavedObjectAnimatorY = ObjectAnimator.ofFloat(imageViewFlyingAngel, "y", currentCellY, finalValY).setDuration(500);

            AnimatorSet positionAnimatorSet = new AnimatorSet();
            positionAnimatorSet.play(angelSavedObjectAnimatorX)
                    .with(angelSavedObjectAnimatorY);
            positionAnimatorSet.start();
        }

        mAngelsAmount--;
        // When the last held angel is used, the archangel button fades back in.
        if (mAngelsAmount == 0) {
            ObjectAnimator buttonArchObjectAnimator = ObjectAnimator.ofFloat(mButtonArchangels, "alpha", 0, 1)
                    .setDuration(800);
            buttonArchObjectAnimator.start();
        }

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mFrameLayout.removeView(imageViewFlyingAngel);
            }
        }, 500);
    }

    /**
     * Walks child indexes 1 to mAngelsAmount, the held icons, raising each to the top edge while
     * fading it out over 500 ms.
     */
    private void angelsFlewAnimation() {
        for (int i = 1; i <= mAngelsAmount; i++) {
            final ImageView imageViewFlyingAngel = (ImageView) mFrameLayout.getChildAt(i);

            // Fly the angel up and fade it out
            float currentY = imageViewFlyingAngel.getY();
            float endAnimationY = 0;

            ObjectAnimator angelFlyUpObjectAnimator = ObjectAnimator
                    .ofFloat(imageViewFlyingAngel, "y", currentY, endAnimationY)
                    .setDuration(500);
            angelFlyUpObjectAnimator.start();

            ObjectAnimator angelFadeOutObjectAnimator = ObjectAnimator
                    .ofFloat(imageViewFlyingAngel, "alpha", 1, 0)
                    .setDuration(500);
            angelFadeOutObjectAnimator.start();
        }
    }

    /**
     * A new golden icon flies from the archangel button to the tapped cell over 500 ms and is
     * removed after the same delay.
     */
    private void showSavingArchangel(Context context, final View currentCell) {
        final ImageView imageViewFlyingAngel = new ImageView(context);

        imageViewFlyingAngel.setImageResource(R.drawable.angel_golden);
        mFrameLayout.addView(imageViewFlyingAngel, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // Fly the archangel from the button to the cell
        float currentX = mButtonArchangels.getX();
        float currentY = mButtonArchangels.getY() + mLayoutPanelBelow.getY();
        float finalValX = currentCell.getX() + mScrollViewLevel3.getPaddingLeft()
                - mHorizontalScrollViewLevel4.getScrollX() + mScrollViewLevel3.getX();
        float finalValY = currentCell.getY() - mScrollViewLevel3.getScrollY() + mScrollViewLevel3.getY();

        Path path = new Path();
        path.moveTo(currentX, currentY);
        path.quadTo(finalValX, currentY, finalValX, finalValY);

        ObjectAnimator archangelSavedObjectAnimatorX = null;
        ObjectAnimator archangelSavedObjectAnimatorY = null;
        ObjectAnimator archangelSavedObjectAnimatorXY = null;

        if (Build.VERSION.SDK_INT >= 21) {
            archangelSavedObjectAnimatorXY = ObjectAnimator.ofFloat(imageViewFlyingAngel, "x", "y", path)
                    .setDuration(500);
            archangelSavedObjectAnimatorXY.start();
        } else {
            archangelSavedObjectAnimatorX = ObjectAnimator.ofFloat(imageViewFlyingAngel, "x", currentX, finalValX).setDuration(500);
            archangelSavedObjectAnimatorY = ObjectAnimator.ofFloat(imageViewFlyingAngel, "y", currentY, finalValY).setDuration(500);

            AnimatorSet positionAnimatorSet = new AnimatorSet();
            positionAnimatorSet.play(archangelSavedObjectAnimatorX)
                    .with(archangelSavedObjectAnimatorY);
            positionAnimatorSet.start();
        }

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mFrameLayout.removeView(imageViewFlyingAngel);
            }
        }, 500);
    }

    /**
     * Writes the whole game under the keys loadGame reads back, which must match exactly,
     * including the trailing space in "current game score ".
     */
    private void saveGame() {
        SharedPreferences.Editor spEditor = MainActivity.sSharedPreferencesSavedGame.edit();

        // When paused, the time was already written by the menu button, and mGameTime may be
        // stale.
        if (!mGamePaused) spEditor.putLong("current game time", mGameTime);

        spEditor.putBoolean("game in progress", MainActivity.sGameInProgress);
        spEditor.putInt("rows", mRow);
        spEditor.putInt("columns", mColumn);
        spEditor.putInt("mine count", mMinesCount);
        spEditor.putInt("score multiplier", mScoreMultiplier);
        spEditor.putInt("mode", mMode);
        spEditor.putInt("current game score ", mScore.getScore());

        // Bonus
        spEditor.putInt("progress bonus", mBarsProgress);

        // Save angels
        spEditor.putInt("angels amount", mAngelsAmount);
        spEditor.putInt("angels used", mAngelsUsed);
        spEditor.putInt("archangels used", mArchangelsUsed);
        spEditor.putBoolean("archangels enable", mArchangelsOn);

        // Write <cellNumberID, cellValue> to Shared preferences
        SharedPreferencesHelper.saveHashMap(spEditor, "cells value", mCellValueMap);

        // Write <cellNumberID, cellValue> to Shared preferences (string as key)
        SharedPreferencesHelper.saveHashMap(spEditor, "cells opened", mCellOpenedMap);

        spEditor.putInt("count opens", mCountOpens);

        // Write <cellNumberID, cellValue> to Shared preferences (string as key)
        SharedPreferencesHelper.saveHashMap(spEditor, "cells with flags", mCellWithFlagMap);

        spEditor.putInt("count flags", mCountFlags);

        // Write <cellNumberID, cellValue> to Shared preferences (string as key)
        SharedPreferencesHelper.saveHashMap(spEditor, "cells with questions", mCellWithQuestionMap);

        spEditor.putInt("count questions", mCountQuestions);

        // Write <cellNumberID, cellValue> to Shared preferences (string as key)
        SharedPreferencesHelper.saveHashMap(spEditor, "cells with mines saved", mCellWithMineSavedMap);

        spEditor.putInt("mines saved", mMinesSaved);

        // Write <cellNumberID, cellValue> to Shared preferences (string as key)
        SharedPreferencesHelper.saveHashMap(spEditor, "cells with field angels", mCellWithFieldAngelMap);

        spEditor.putInt("angels found", mAngelsFound);
        // The undefused-mine and wrong-flag sets are stored as string sets so defeat can still
        // reveal them after a restore.
        spEditor.putStringSet("mines left set", mMinesLeftSet); // set with unflagged mines
        spEditor.putStringSet("wrong flag set", mWrongFlagsSet); // set with incorrect flags

        spEditor.putBoolean("if is expert", MainActivity.sIsExpert);

        spEditor.apply();
    }

    /**
     * Reads back everything saveGame wrote. Missing keys fall back to 0 or false, and the bonus
     * count is applied later by updateBarBonus in onCreateView. Also pushes the multiplier back
     * into Mines and restores the expert flag.
     */
    private void loadGame() {
        cellDimen = MainActivity.sSharedPreferencesSettings.getInt(
                "settings cell dimension", MainActivity.sCellDimenDefault);

        SharedPreferences savedGame = MainActivity.sSharedPreferencesSavedGame;

        mRow = savedGame.getInt("rows", 0);
        mColumn = savedGame.getInt("columns", 0);
        mMinesCount = savedGame.getInt("mine count", 0);
        mScoreMultiplier = savedGame.getInt("score multiplier", 0);
        Mines.setScoreMultiplier(mScoreMultiplier);
        mMode = savedGame.getInt("mode", 0);

        // The key keeps the trailing space used when saving.
        mScore = new Score(savedGame.getInt("current game score ", 0));
        mGameTime = savedGame.getLong("current game time", 0);

        // Bonus
        mComboBonusProgressSaved = savedGame.getInt("progress bonus", 0);

        // Angels
        mAngelsAmount = savedGame.getInt("angels amount", 0);
        mAngelsUsed = savedGame.getInt("angels used", 0);
        mArchangelsUsed = savedGame.getInt("archangels used", 0);
        // An older save without this key restores with archangels off.
        mArchangelsOn = savedGame.getBoolean("archangels enable", false);

        // Read Hash Map with numbers and mines from Shared preferences
        mCellValueMap = SharedPreferencesHelper.loadHashMap(savedGame, "cells value");

        // Load opened cells
        mCellOpenedMap = SharedPreferencesHelper.loadHashMap(savedGame, "cells opened");

        mCountOpens = savedGame.getInt("count opens", 0);

        // Load cells with flags
        mCellWithFlagMap = SharedPreferencesHelper.loadHashMap(savedGame, "cells with flags");

        mCountFlags = savedGame.getInt("count flags", 0);

        // Load cells with question marks
        mCellWithQuestionMap = SharedPreferencesHelper.loadHashMap(savedGame, "cells with questions");

        mCountQuestions = savedGame.getInt("count questions", 0);

        // Load cells with saved mines
        mCellWithMineSavedMap = SharedPreferencesHelper.loadHashMap(savedGame, "cells with mines saved");

        mMinesSaved = savedGame.getInt("mines saved", 0);

        // Load cells with angels
        mCellWithFieldAngelMap = SharedPreferencesHelper.loadHashMap(savedGame, "cells with field angels");

        mAngelsFound = savedGame.getInt("angels found", 0);

        // Both sets come back null if the keys are absent.
        mMinesLeftSet = (HashSet) savedGame.getStringSet("mines left set", null);
        mWrongFlagsSet = (HashSet) savedGame.getStringSet("wrong flag set", null);

        MainActivity.sIsExpert = savedGame.getBoolean("if is expert", false);
    }

    /**
     * Static because it only fills static fields: the cell size, mode, mine count, rows, columns
     * and multiplier for a new game. It writes them back into Mines so field generation uses the
     * same values.
     */
    static void loadSettings() {
        SharedPreferences ssp = MainActivity.sSharedPreferencesSettings;

        cellDimen = ssp.getInt("settings cell dimension", MainActivity.sCellDimenDefault);

        mMode = Mines.getGameMode();

        // Expert games read the unlimited-size settings; otherwise the custom-only keys are used,
        // each falling back to the current Mines value.
        if (MainActivity.sIsExpert) {
            mMinesCount = ssp.getInt("settings mines amount for unlimited",
                    Mines.getMinesCount());
            mRow = ssp.getInt("settings rows amount for unlimited",
                    Mines.getRow());
            mColumn = ssp.getInt("settings columns amount for unlimited",
                    Mines.getColumn());
        } else {
            mMinesCount = ssp.getInt("settings mines amount",
                    Mines.getMinesCount());
            mRow = ssp.getInt("settings rows amount for custom only",
                    Mines.getRow());
            mColumn = ssp.getInt("settings columns amount for custom only",
                    Mines.getColumn());
        }
        Mines.setMinesCount(mMinesCount);
        Mines.setRow(mRow);
        Mines.setColumn(mColumn);

        mScoreMultiplier = ssp.getInt("settings score multiplier", Mines.getScoreMultiplier());
        Mines.setScoreMultiplier(mScoreMultiplier);

        Mines.setDifficulty(ssp.getString("settings difficulty", Mines.getDifficulty()));
    }

    @TargetApi(17)
    private void printScreen() {
        // Captures mFrameLayout into a fresh bitmap stored in MainActivity.sPrintScreenGame, then
        // blurs that bitmap in place with a RenderScript intrinsic blur of radius 8.
        mFrameLayout.destroyDrawingCache();
        mFrameLayout.buildDrawingCache();
        // The drawing cache is copied into a new bitmap, so the blurred result does not depend on
        // the cache being kept.
        MainActivity.sPrintScreenGame = Bitmap.createBitmap(mFrameLayout.getDrawingCache());
        Log.d(TAG, "sPrintScreenGame " + MainActivity.sPrintScreenGame.toString());
        Bitmap bitmap = MainActivity.sPrintScreenGame;
        Canvas canvas = new Canvas(bitmap);

        canvas.drawBitmap(bitmap, 0, 0, null);
        RenderScript renderScript = RenderScript.create(getActivity());
        Allocation allocation = Allocation.createFromBitmap(renderScript, bitmap);
        Allocation blurredAllocation = Allocation.createTyped(renderScript, allocation.getType());
        ScriptIntrinsicBlur scriptIntrinsicBlur = ScriptIntrinsicBlur.create(renderScript, allocation.getElement());
        scriptIntrinsicBlur.setInput(allocation);

        float radius = 8;
        scriptIntrinsicBlur.setRadius(radius);
        // The blur reads neighbouring pixels, so it writes into a second Allocation, and copyTo
        // writes the result back into the same bitmap that was captured.
        scriptIntrinsicBlur.forEach(blurredAllocation);
        blurredAllocation.copyTo(bitmap);

        // Releases the RenderScript context created for this one blur.
        renderScript.destroy();
    }

    /**
     * Same marker cleanup as openCellNumber, but the opened map and count were already updated by
     * setOpenCellStatus. It returns this cell's points, taking openCellScore's return as the new
     * total and subtracting the score before.
     */
    private int openCellNumberAsync(View view) {
        ImageView imageView = (ImageView) view;
        String sId = Integer.toString(imageView.getId());

        /* Open cell with numbers and set 'cell is opened' etc vars */
        int scoreBeforeOpenCells = mScore.getScore();
        setOpenCellBackgroundResource(imageView);
        if (mCellWithFlagMap.get(sId) == 1) {
            replaceInMap(mCellWithFlagMap, sId, 0);
            mWrongFlagsSet.remove(sId);
            mCountFlags--;
        }

        if (mCellWithQuestionMap.get(sId) == 1) {
            replaceInMap(mCellWithQuestionMap, sId, 0);
            mCountQuestions--;
        }
        if (mCellWithFieldAngelMap.get(sId) == 1) {
            imageView.setImageBitmap(MainActivity.sBitmapAngel);
            imageView.setOnLongClickListener(null);
        } else {
            imageView.setEnabled(false);
        }

        updateTextViewMinesLeft();

        return mScore.openCellScore(mCellValueMap.get(sId), mBonus) - scoreBeforeOpenCells;
    }

    /**
     * Opens and scores every id collected by the background task, summing the points for one
     * flying label.
     */
    private int openAllCellNumberAsync(TreeSet cellOpenSet) {
        long startTime = System.currentTimeMillis();
        int flyingScore = 0;
        int cellCount = 0;

        // The set holds Integer ids, so cells are visited in ascending numeric order.
        for (Object cell : cellOpenSet) {
            cellCount++;
            int idParsed = Integer.parseInt(cell.toString());
            flyingScore += openCellNumberAsync(mGridLayout.findViewById(idParsed));
        }

        Log.d(TAG, "openAllCellNumberAsync done " + cellCount + " cells at "
                + (System.currentTimeMillis() - startTime) + " ms");

        return flyingScore;
    }

    /**
     * Runs the flood fill on a worker thread, touching only the opened map, the open count and an
     * id set; the images and the scoring happen afterwards in onPostExecute on the main thread.
     */
    private class TaskOpenZeroesRecursion extends AsyncTask<View, View, TreeSet> {
        long startTime, endTime;
        View pressedView;

        TreeSet innerCellOpenSet = new TreeSet();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.d(TAG, "OpenZeroes begun.");
            startTime = System.currentTimeMillis();
        }

        @Override
        protected TreeSet doInBackground(View... views) {
            linearRecursionOpenZeros(views[0]);

            // The tapped view is kept for onPostExecute, which places the flying score above it.
            pressedView = views[0];
            return innerCellOpenSet;
        }

        @Override
        protected void onProgressUpdate(View... values) {
            super.onProgressUpdate(values[0]);
        }

        @Override
        protected void onPostExecute(TreeSet innerCellOpenSet) {
            super.onPostExecute(innerCellOpenSet);
            endTime = System.currentTimeMillis() - startTime;
            // The score and the images update only here, after the whole region has been found.
            int flyingScore = openAllCellNumberAsync(innerCellOpenSet);

            showFlyingScore(getContext(), flyingScore, pressedView);
            Log.d(TAG, "OpenZeroes has finished at " + endTime + " ms.");
        }

        /**
         * Sleeps 10 ms and logs an interruption instead of propagating it.
         */
        private void pauseTask() {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Log.e(TAG, "exception " + e);
            }
        }

        /**
         * Same neighbour guards and spreading rule as recursionOpenZeros, but it only marks cells
         * through setOpenCellStatus; views are looked up only to carry ids into the recursion.
         */
        private void linearRecursionOpenZeros(View view) {
            step++;

            int viewId = view.getId();
            String sViewId = Integer.toString(viewId);

            // Open zeros [0]
            if (mCellOpenedMap.get(sViewId) == 0) {
                setOpenCellStatus(sViewId);
            }

            // Is upper cell value is 0
            int viewIdUp = viewId - mColumn;
            String sViewIdUp = Integer.toString(viewIdUp);
            if (viewId > mColumn) { // top edge
                if (mCellValueMap.get(sViewId) == 0 && mCellOpenedMap.get(sViewIdUp) == 0) {
                    if (mCellOpenedMap.get(sViewIdUp) == 0) {
                        setOpenCellStatus(sViewIdUp);
                    }
                    linearRecursionOpenZeros(mGridLayout.findViewById(viewIdUp));
                }
            }

            // Is upper diagonal right cell value is 0
            int viewIdUpDiagonalRight = viewId - mColumn + 1;
            String sViewIdUpDiagonalRight = Integer.toString(viewIdUpDiagonalRight);
            if (viewId > mColumn && viewId % mColumn != 0) {
                if (mCellValueMap.get(sViewId) == 0
                        && mCellOpenedMap.get(sViewIdUpDiagonalRight) == 0) {
                    if (mCellOpenedMap.get(sViewIdUpDiagonalRight) == 0) {
                        setOpenCellStatus(sViewIdUpDiagonalRight);
                    }
                    linearRecursionOpenZeros(mGridLayout.findViewById(viewIdUpDiagonalRight));
                }
            }

            // Is right cell value is 0
            int viewIdRight = viewId + 1;
            String sViewIdRight = Integer.toString(viewIdRight);
            if (viewId % mColumn != 0) { // right edge
                if (mCellValueMap.get(sViewId) == 0
                        && mCellOpenedMap.get(sViewIdRight) == 0) {
                    if (mCellOpenedMap.get(sViewIdRight) == 0) {
                        setOpenCellStatus(sViewIdRight);
                    }
                    linearRecursionOpenZeros(mGridLayout.findViewById(viewIdRight));
                }
            }

            // Is diagonal bottom right cell value is 0
            int viewIdDiagonalBottomRight = viewId + mColumn + 1;
            String sViewIdDiagonalBottomRight = Integer.toString(viewIdDiagonalBottomRight);
            if (viewId % mColumn != 0
                    && viewId < (mColumn * (mRow - 1)) + 1) {
                if (mCellValueMap.get(sViewId) == 0
                        && mCellOpenedMap.get(sViewIdDiagonalBottomRight) == 0) {
                    if (mCellOpenedMap.get(sViewIdDiagonalBottomRight) == 0) {
                        setOpenCellStatus(sViewIdDiagonalBottomRight);
                    }
                    linearRecursionOpenZeros(mGridLayout.findViewById(viewIdDiagonalBottomRight));
                }
            }

            // Is bottom cell value is 0
            int viewIdBottom = viewId + mColumn;
            String sViewIdBottom = Integer.toString(viewIdBottom);
            if (viewId < (mColumn * (mRow - 1)) + 1) { // bottom edge
                if (mCellValueMap.get(sViewId) == 0
                        && mCellOpenedMap.get(sViewIdBottom) == 0) {
                    if (mCellOpenedMap.get(sViewIdBottom) == 0) {
                        setOpenCellStatus(sViewIdBottom);
                    }
                    linearRecursionOpenZeros(mGridLayout.findViewById(viewIdBottom));
                }
            }

            // Is diagonal bottom left cell value is 0
            int viewIdDiagonalBottomLeft = viewId + mColumn - 1;
            String sViewIdDiagonalBottomLeft = Integer.toString(viewIdDiagonalBottomLeft);
            if (viewId < (mColumn * (mRow - 1)) + 1 && viewId % mColumn != 1) {
                if (mCellValueMap.get(sViewId) == 0
                        && mCellOpenedMap.get(sViewIdDiagonalBottomLeft) == 0) {
                    if (mCellOpenedMap.get(sViewIdDiagonalBottomLeft) == 0) {
                        setOpenCellStatus(sViewIdDiagonalBottomLeft);
                    }
                    linearRecursionOpenZeros(mGridLayout.findViewById(viewIdDiagonalBottomLeft));
                }
            }

            // Is left cell value is 0
            int viewIdLeft = viewId - 1;
            String sViewIdLeft = Integer.toString(viewIdLeft);
            if (viewId % mColumn != 1) { // left edge
                if (mCellValueMap.get(sViewId) == 0
                        && mCellOpenedMap.get(sViewIdLeft) == 0) {
                    if (mCellOpenedMap.get(sViewIdLeft) == 0) {
                        setOpenCellStatus(sViewIdLeft);
                    }
                    linearRecursionOpenZeros(mGridLayout.findViewById(viewIdLeft));
                }
            }

            // Is diagonal upper left cell value is 0
            int viewIdDiagonalUpLeft = viewId - mColumn - 1;
            String sViewIdDiagonalUpLeft = Integer.toString(viewIdDiagonalUpLeft);
            if (viewId % mColumn != 1 && viewId > mColumn) {
                if (mCellValueMap.get(sViewId) == 0
                        && mCellOpenedMap.get(sViewIdDiagonalUpLeft) == 0) {
                    if (mCellOpenedMap.get(sViewIdDiagonalUpLeft) == 0) {
                        setOpenCellStatus(sViewIdDiagonalUpLeft);
                    }
                    linearRecursionOpenZeros(mGridLayout.findViewById(viewIdDiagonalUpLeft));
                }
            }
        }

        /**
         * Marking a cell opened before recursing keeps the fill from visiting it twice.
         */
        private void setOpenCellStatus(String viewId) {
            // Update HashMaps
            replaceInMap(mCellOpenedMap, viewId, 1);
            // Stored as an Integer so the TreeSet sorts ids numerically, with 10 after 9 rather
            // than after 1.
            innerCellOpenSet.add(Integer.parseInt(viewId));
            mCountOpens++;
        }
    }

    /**
     * Draws a cell-sized wave at the tapped cell's position, scales it from 0 to 200 times its
     * size over 2 seconds at a constant rate, and removes it when the animation ends.
     */
    private void explosionAnimation(View view) {
        ImageView explosionWaveImageView = new ImageView(getContext());
        explosionWaveImageView.setImageResource(R.drawable.explosion_wave);

        mFrameHostForGridLayout.addView(explosionWaveImageView, cellDimen, cellDimen);

        float defeatCellX = view.getX();
        float defeatCellY = view.getY();

        explosionWaveImageView.setX(defeatCellX);
        explosionWaveImageView.setY(defeatCellY);

        LinearInterpolator linearInterpolator = new LinearInterpolator();

        ObjectAnimator objectAnimatorX = ObjectAnimator
                .ofFloat(explosionWaveImageView, "scaleX", 0, 200)
                .setDuration(2000);
        objectAnimatorX.setInterpolator(linearInterpolator);

        ObjectAnimator objectAnimatorY = ObjectAnimator
                .ofFloat(explosionWaveImageView, "scaleY", 0, 200)
                .setDuration(2000);
        objectAnimatorY.setInterpolator(linearInterpolator);

        AnimatorSet explosionAnimatorSet = new AnimatorSet();
        explosionAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override public void onAnimationStart(Animator animation) {}

            @Override
            public void onAnimationEnd(Animator animation) {
                mFrameHostForGridLayout.removeView(explosionWaveImageView);
            }

            @Override public void onAnimationCancel(Animator animation) {}
            @Override public void onAnimationRepeat(Animator animation) {}
        });

        explosionAnimatorSet.play(objectAnimatorX).with(objectAnimatorY);
        explosionAnimatorSet.start();
    }

    /**
     * Builds a new Toast each time around the shared layout: the type picks the text and also sets
     * the logo's image level, shown centred for a short duration. Both flag-limit types share one
     * text.
     */
    private static void showToast(Context context, View toastLayout, int toastType) {
        Toast toast = new Toast(context);
        String toastText = "";

        switch (toastType) {
            case TOAST_INFO_ANGEL:
                toastText = context.getString(R.string.game_field_message_no_more_angel);
                break;
            case TOAST_INFO_ARCHANGEL:
                toastText = context.getString(R.string.game_field_message_no_more_archangel);
                break;
            case TOAST_INFO_SAVE:
                toastText = context.getString(R.string.game_field_message_game_saved);
                break;
            case TOAST_INFO_MARK_BOMB:
            case TOAST_INFO_MARK_HEART:
                toastText = context.getString(R.string.game_field_message_no_more_flags);
                break;
        }

        ((ImageView) toastLayout.findViewById(R.id.toast_game_field_save_image_view_logo)).setImageLevel(toastType);
        ((CustomTextView) toastLayout.findViewById(R.id.toast_game_field_save_text_view_title)).setText(toastText);

        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(toastLayout);
        toast.show();
    }
}
