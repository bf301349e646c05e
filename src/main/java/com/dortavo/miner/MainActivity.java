/*
 * Hosts every screen of the game as a fragment swapped in and out of one container, and holds the
 * state those screens share in static fields. Startup decodes all cell bitmaps on a background
 * task but waits for it to finish. It then measures the screen, opens four preference files and
 * shows the game menu. Each fragment reports a button id through its listener method, and the
 * activity answers by showing the next fragment. Most screens replace the container's contents,
 * while the pause menu, tutorial and reset screens are added on top of the current one.
 */
package com.dortavo.miner;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;

import com.dortavo.miner.customs_view.GameMenuLayoutConstants;

import java.util.concurrent.ExecutionException;

/**
 * Implements one listener per hosted fragment, so every navigation decision is made here and no
 * fragment needs to know about the others.
 */
public class MainActivity extends AppCompatActivity
        implements GameMenuFragment.OnGameMenuFragmentInteractionListener,
        SettingsFragment.OnSettingsFragmentInteractionListener,
        GameFieldFragment.OnGameFieldFragmentInteractionListener,
        PauseMenuFragment.OnPauseMenuFragmentInteractionListener,
        ResultFragment.OnResultFragmentInteractionListener,
        StatsFragment.OnStatsFragmentInteractionListener,
        AchievementsFragment.OnAchievementsFragmentInteractionListener,
        ResetFragment.OnResetFragmentInteractionListener,
        AngelsFragment.OnAngelsFragmentInteractionListener,
        TutorialFragment.OnTutorialFragmentInteractionListener {

    /**
     * Origin codes stored in sAngelsFragmentFromWhat so the angels screen's back button knows
     * where to return.
     */
    static final int FROM_MENU = 0;
    static final int FROM_GAME = 1;
    /**
     * Written only by displayAngelsFragment and read when leaving the angels screen or returning
     * from the tutorial.
     */
    static int sAngelsFragmentFromWhat;

    /**
     * Screen size in pixels and the display density, all set once in onCreate.
     */
    public static float sScreenWidth;
    public static float sScreenHeight;
    public static float sScreenScale;
    /**
     * Thirty density-independent pixels converted to pixels, for example 60 at density 2.0 or 90
     * at density 3.0.
     */
    static int sCellDimenDefault;
    public static boolean sIsExpert;
    /**
     * Static so the static display methods below can use it, and replaced on each onCreate.
     */
    private static FragmentManager mFragmentManager;
    /**
     * Points at the field fragment shown last, because displayGameFieldFragment assigns a new
     * instance each time.
     */
    public GameFieldFragment mGameFieldFragment;
    /**
     * Mirrors the "game in progress" key of the saved-game file, and is kept in step with it by
     * saveGameInProgress.
     */
    public static boolean sGameInProgress;
    private GameMenuFragment mGameMenuFragment;
    private SettingsFragment mSettingsFragment;
    /**
     * The overlay currently on top of the field, which the pause menu's back button removes.
     */
    private static PauseMenuFragment mPauseMenuFragment;
    public static SharedPreferences sSharedPreferencesSavedGame;
    public static SharedPreferences sSharedPreferencesStats;
    public static SharedPreferences sSharedPreferencesSettings;
    public static SharedPreferences sSharedPreferencesAchievements;
    /**
     * Loaded from the "premium" key of the stats file, not from the settings file.
     */
    public static boolean sIsPremium;

    View mContentView;
    public static Mines sMines;
    public static Stats sStats;
    public static boolean sAnimationPlayed;

    /**
     * Each field with an H suffix is decoded from the drawable paired with its plain counterpart,
     * so both sets are ready before either game mode is drawn.
     */
    static Bitmap sBitmapClosed;
    static Bitmap sBitmapClosedH;
    static Bitmap sBitmapNum1;
    static Bitmap sBitmapNum1H;
    static Bitmap sBitmapNum2;
    static Bitmap sBitmapNum2H;
    static Bitmap sBitmapNum3;
    static Bitmap sBitmapNum3H;
    static Bitmap sBitmapNum4;
    static Bitmap sBitmapNum4H;
    static Bitmap sBitmapNum5;
    static Bitmap sBitmapNum5H;
    static Bitmap sBitmapNum6;
    static Bitmap sBitmapNum6H;
    static Bitmap sBitmapNum7;
    static Bitmap sBitmapNum7H;
    static Bitmap sBitmapNum8;
    static Bitmap sBitmapNum8H;
    static Bitmap sBitmapFlagOnCell;
    static Bitmap sBitmapFlagOnCellH;
    static Bitmap sBitmapMineSaved;
    static Bitmap sBitmapHeartSaved;
    static Bitmap sBitmapAngel;
    static Bitmap sBitmapBomb;
    static Bitmap sBitmapHeart;
    static Bitmap sBitmapBombDefeat;
    static Bitmap sBitmapHeartDefeat;
    static Bitmap sBitmapBrokenFlag;
    static Bitmap sBitmapBrokenFlagH;
    static Bitmap sBitmapQuestionOnCell;
    static Bitmap sBitmapQuestionOnCellH;
    static Bitmap sPrintScreenGame;
    static Bitmap sPrintScreenReset;
    static Bitmap sPrintScreenAngel;

    /**
     * Order matters here: the fragment manager and content view are set first, bitmaps next, then
     * metrics and preferences, and only then the fragments and game state.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        mFragmentManager = getSupportFragmentManager();
        mContentView = findViewById(R.id.fragment_container);
        // Hides the status and navigation bars in sticky immersive mode from the first frame.
        setFullscreen(mContentView);

        long startTimeMainActivityLoading = System.currentTimeMillis();

        // Bitmaps are decoded off the main thread, and onCreate waits for them, so every static
        // bitmap field is set before any field fragment draws a cell.
        try {
            new TaskLoadBitmap().execute().get();
        } catch (InterruptedException | ExecutionException e) {
            // A failed or interrupted load is rethrown unchecked, so onCreate stops rather than
            // continuing with unset bitmaps.
            throw new RuntimeException(e);
        }

        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();

        // From API 17 the real metrics already include the navigation bar. Older versions take the
        // usable height and add the system navigation bar height, for example 1184 + 96 = 1280.
        if (Build.VERSION.SDK_INT >= 17) {
            display.getRealMetrics(metrics);
            sScreenHeight = metrics.heightPixels;
        }else{
            Resources resources = getResources();
            int resourceIdNavBarHeight = resources.getIdentifier("navigation_bar_height", "dimen", "android");
            int navBarHeight = 0;
            // getIdentifier returns 0 when the resource does not exist, so navBarHeight then stays
            // 0 and only the usable height is kept.
            if (resourceIdNavBarHeight > 0) {
                navBarHeight = resources.getDimensionPixelSize(resourceIdNavBarHeight);
                Log.d("TAG", "navigation bar height = " + navBarHeight);
            }
            display.getMetrics(metrics);
            sScreenHeight = metrics.heightPixels + navBarHeight;
        }

        // Density and width come from whichever metrics the branch above filled.
        sScreenScale = metrics.density;
        sScreenWidth = metrics.widthPixels;
        sCellDimenDefault = (int)(30 * sScreenScale);
        sIsExpert = false;

        Context appContext = getApplicationContext();
        // The saved-game and stats files take their names from string resources, while the
        // settings and achievements files use fixed names.
        sSharedPreferencesSavedGame = appContext.getSharedPreferences(
                getString(R.string.preference_file_saved_game_key), Context.MODE_PRIVATE);
        sSharedPreferencesStats = appContext.getSharedPreferences(
                getString(R.string.preference_file_stats_key), Context.MODE_PRIVATE);
        sSharedPreferencesSettings = appContext.getSharedPreferences(
                "com.dortavo.miner.settings", Context.MODE_PRIVATE);
        sSharedPreferencesAchievements = appContext.getSharedPreferences(
                "com.dortavo.miner.achievements", Context.MODE_PRIVATE);

        // The key is missing on a first launch, so the default true wipes all four files once. The
        // flag is written after the stats file is cleared, because the reverse order would erase
        // the flag it just stored.
        if (sSharedPreferencesStats.getBoolean("first time", true)){
            sSharedPreferencesSavedGame.edit().clear().apply();
            sSharedPreferencesStats.edit().clear().apply();
            sSharedPreferencesSettings.edit().clear().apply();
            sSharedPreferencesAchievements.edit().clear().apply();
            sSharedPreferencesStats.edit().putBoolean("first time", false).apply();
        }

        // A missing key means no saved game.
        sGameInProgress = sSharedPreferencesSavedGame.getBoolean("game in progress", false);
        // These instances are created once here. The settings, field and pause fragments are
        // replaced by fresh instances when shown, and only the game menu instance is reused.
        mGameMenuFragment = new GameMenuFragment();
        mSettingsFragment = new SettingsFragment();
        mGameFieldFragment = new GameFieldFragment();
        mPauseMenuFragment = new PauseMenuFragment();
        sAnimationPlayed = false;
        // commit() only schedules the transaction, so the fields set below are in place before the
        // menu fragment is created.
        displayGameMenuFragment();
        sIsPremium = sSharedPreferencesStats.getBoolean("premium", false);

        // Starting state before any menu choice: "normal" difficulty, bomb mode and not expert.
        Mines.setDifficulty("normal");
        sMines = Mines.get();
        Mines.setGameMode(ResourcesVariables.BOMB_MODE);
        sStats = new Stats();
        // Measures the whole of onCreate, including the blocking bitmap load.
        long finishTimeMainActivityLoading = System.currentTimeMillis();
        long durationMainActivityLoading = finishTimeMainActivityLoading - startTimeMainActivityLoading;
        Log.d("TAG", "Main Activity loading has finished at " + durationMainActivityLoading + "ms");
        Log.d("TAG", "Screen width " + sScreenWidth + "\nScreen height " + sScreenHeight + "\nScreen scale " + metrics.density + "\ndensityDpi" + metrics.densityDpi + "\nxdpi" + metrics.xdpi + "\nydpi" + metrics.ydpi);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Immersive flags are applied again on restart and resume, because the system can clear them
     * while the activity is in the background.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        setFullscreen(mContentView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        setFullscreen(mContentView);
    }

    /**
     * Purchase results are passed to the helper held by AngelsFragment. When there is no helper,
     * the method returns without calling super. When the helper declines the result, it goes to
     * the default handling.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        Log.d("TAG", "onActivityResult(" + requestCode + "," + resultCode + "," + data);
        if (AngelsFragment.sHelper == null) return;
        if (!(AngelsFragment.sHelper.handleActivityResult(requestCode, resultCode, data))) {
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            Log.d("TAG", "onActivityResult handled by IABUtil.");
        }
    }

    /**
     * Decodes every cell bitmap into the outer class's static fields using the activity's
     * resources. onPreExecute runs inside execute() on the calling thread. onPostExecute is posted
     * to the main thread, which onCreate keeps blocked through get(), so it runs only after
     * onCreate returns and the logged time includes that wait.
     */
    @SuppressWarnings("all")
    private class TaskLoadBitmap extends AsyncTask<Void, Void, Void>{

        long startTime;
        long endTime;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.d("TAG",  "Bitmap loading has begun.");
            startTime = System.currentTimeMillis();
        }

        /**
         * Runs on a worker thread. Default decode options scale each drawable to the device
         * density.
         */
        @Override
        protected Void doInBackground(Void... voids) {
            sBitmapClosed = BitmapFactory.decodeResource(getResources(), R.drawable.cell_closed);
            sBitmapNum1 = BitmapFactory.decodeResource(getResources(), R.drawable.numbers1);
            sBitmapNum2 = BitmapFactory.decodeResource(getResources(), R.drawable.numbers2);
            sBitmapNum3 = BitmapFactory.decodeResource(getResources(), R.drawable.numbers3);
            sBitmapNum4 = BitmapFactory.decodeResource(getResources(), R.drawable.numbers4);
            sBitmapNum5 = BitmapFactory.decodeResource(getResources(), R.drawable.numbers5);
            sBitmapNum6 = BitmapFactory.decodeResource(getResources(), R.drawable.numbers6);
            sBitmapNum7 = BitmapFactory.decodeResource(getResources(), R.drawable.numbers7);
            sBitmapNum8 = BitmapFactory.decodeResource(getResources(), R.drawable.numbers8);
            sBitmapFlagOnCell = BitmapFactory.decodeResource(getResources(), R.drawable.flag_on_cell);
            sBitmapQuestionOnCell = BitmapFactory.decodeResource(getResources(), R.drawable.question_on_cell);
            sBitmapMineSaved = BitmapFactory.decodeResource(getResources(),
                    R.drawable.bomb_saved);
            sBitmapAngel = BitmapFactory.decodeResource(getResources(),
                    R.drawable.angel_simple);
            sBitmapBomb = BitmapFactory.decodeResource(getResources(),
                    R.drawable.bomb);
            sBitmapBombDefeat = BitmapFactory.decodeResource(getResources(),
                    R.drawable.bomb_defeat);
            sBitmapBrokenFlag = BitmapFactory.decodeResource(getResources(), R.drawable.flag_broken_on_cell);

            // Second set of bitmaps, decoded in the same order as the first set.
            sBitmapClosedH = BitmapFactory.decodeResource(getResources(), R.drawable.cell_closed_heart);
            sBitmapNum1H = BitmapFactory.decodeResource(getResources(), R.drawable.numbers1_heart);
            sBitmapNum2H = BitmapFactory.decodeResource(getResources(), R.drawable.numbers2_heart);
            sBitmapNum3H = BitmapFactory.decodeResource(getResources(), R.drawable.numbers3_heart);
            sBitmapNum4H = BitmapFactory.decodeResource(getResources(), R.drawable.numbers4_heart);
            sBitmapNum5H = BitmapFactory.decodeResource(getResources(), R.drawable.numbers5_heart);
            sBitmapNum6H = BitmapFactory.decodeResource(getResources(), R.drawable.numbers6_heart);
            sBitmapNum7H = BitmapFactory.decodeResource(getResources(), R.drawable.numbers7_heart);
            sBitmapNum8H = BitmapFactory.decodeResource(getResources(), R.drawable.numbers8_heart);
            sBitmapFlagOnCellH = BitmapFactory.decodeResource(getResources(), R.drawable.camomile_on_cell);
            sBitmapQuestionOnCellH = BitmapFactory.decodeResource(getResources(), R.drawable.question_on_cell_heart);
            sBitmapHeartSaved = BitmapFactory.decodeResource(getResources(), R.drawable.heart_saved);
            sBitmapHeart = BitmapFactory.decodeResource(getResources(), R.drawable.heart_broken);
            sBitmapHeartDefeat = BitmapFactory.decodeResource(getResources(), R.drawable.heart_broken_defeat);
            sBitmapBrokenFlagH = BitmapFactory.decodeResource(getResources(), R.drawable.camomile_broken_on_cell);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Despite its name, endTime holds the elapsed milliseconds since onPreExecute.
            endTime = System.currentTimeMillis() - startTime;
            Log.d("TAG", "Bitmap loading has finished at " + endTime + " ms.");
        }
    }

    //fragments interaction override

    @Override
    public void onGameMenuFragmentInteraction(int id) {
        // codes sent by the game menu buttons
        switch (id){
            // Both new-game buttons set the mode and clear expert before opening settings. The
            // secret button sets only expert, so it keeps whichever mode was set last, which is
            // bomb mode by default from onCreate.
            case GameMenuLayoutConstants.BUTTON_NEW_GAME_MINES_ID:
                Mines.setGameMode(ResourcesVariables.BOMB_MODE);
                sIsExpert = false;
                displaySettingsFragment();
                break;
            case GameMenuLayoutConstants.BUTTON_NEW_GAME_HEART_ID:
                Mines.setGameMode(ResourcesVariables.HEART_MODE);
                sIsExpert = false;
                displaySettingsFragment();
                break;
            case GameMenuLayoutConstants.BUTTON_SECRET_ID:
                sIsExpert = true;
                displaySettingsFragment();
                break;
            case GameMenuLayoutConstants.BUTTON_TROPHIES_ID:
                displayAchievementsFragment();
                break;
            case GameMenuLayoutConstants.BUTTON_ANGELS_ID:
                // Back from the angels screen returns to the game menu.
                displayAngelsFragment(FROM_MENU);
                break;
            // Continue goes straight to a new field fragment and leaves the in-progress flag
            // untouched.
            case GameMenuLayoutConstants.BUTTON_CONTINUE_ID:
                displayGameFieldFragment();
                break;
        }
    }

    /**
     * Starting a new game clears the in-progress flag in memory and in the file before the
     * settings are saved and a new field is shown.
     */
    @Override
    public void onSettingsFragmentInteraction(int id) {
        switch (id){
            case R.id.settings_button_new_game:
                saveGameInProgress(false);
                SettingsFragment.saveSettings();
                displayGameFieldFragment();
                break;
            case R.id.settings_button_back:
                displayGameMenuFragment();
                break;
        }
    }

    /**
     * The archangel button records FROM_GAME, so leaving the angels screen builds a new field
     * fragment.
     */
    @Override
    public void onGameFieldFragmentInteraction(int id) {
        switch (id){
            case R.id.game_field_button_menu:
                displayPauseMenuFragment();
                break;
            case R.id.game_field_button_archangel:
                displayAngelsFragment(FROM_GAME);
                break;
            case R.id.game_field_button_continue:
                displayResultFragment();
                break;
        }
    }

    /**
     * The main menu and restart buttons use replace, which removes both the field and the pause
     * overlay from the container. The new game button also leaves the in-progress flag as it is,
     * until the settings screen's new game button clears it.
     */
    @Override
    public void onPauseMenuFragmentInteraction(int id) {
        switch (id){
            case R.id.pause_menu_button_back:
                // The pause menu was added on top of the field, not swapped in. Removing only the
                // overlay leaves the same field fragment in place, and mGameFieldFragment must be
                // that fragment for its timer to restart.
                getSupportFragmentManager().beginTransaction().remove(mPauseMenuFragment).commit();
                // Runs right after the overlay's removal is scheduled, on the field fragment that
                // was under the overlay.
                mGameFieldFragment.startTimerAfterPause();
                break;
            case R.id.pause_menu_button_main_menu:
                displayGameMenuFragment();
                break;
            case R.id.pause_menu_button_restart:
                saveGameInProgress(false);
                displayGameFieldFragment();
                break;
            case R.id.pause_menu_button_new_game:
                displaySettingsFragment();
                break;
        }
    }

    /**
     * Restart clears the in-progress flag before building the field, matching the pause menu's
     * restart.
     */
    @Override
    public void onResultFragmentInteraction(int id) {
        switch (id) {
            case R.id.result_button_main_menu:
                displayGameMenuFragment();
                break;
            case R.id.result_button_restart:
                saveGameInProgress(false);
                displayGameFieldFragment();
                break;
            case R.id.result_button_new_game:
                displaySettingsFragment();
                break;
        }
    }

    /**
     * Reset is added over the stats screen. Its cancel and submit buttons both come back through
     * displayStatsFragment, whose replace also removes the reset overlay.
     */
    @Override
    public void onStatsFragmentInteraction(int id) {
        switch (id){
            case R.id.stats_button_achievements:
                displayAchievementsFragment();
                break;
            case R.id.stats_button_reset:
                displayResetFragment();
                break;
            case R.id.stats_button_main_menu:
                displayGameMenuFragment();
                break;
        }
    }

    @Override
    public void onAchievementsFragmentInteraction(int id) {
        switch (id){
            case R.id.achievements_button_stats:
                displayStatsFragment();
                break;
            case R.id.achievements_button_main_menu:
                displayGameMenuFragment();
                break;
        }
    }

    /**
     * On submit, stats are reset before achievements, and only then is a new stats fragment built
     * to show the cleared values.
     */
    @Override
    public void onResetFragmentInteraction(int id) {
        switch (id){
            case R.id.reset_button_cancel:
                displayStatsFragment();
                break;
            case R.id.reset_button_submit:
                StatsFragment.resetStats();
                AchievementsFragment.resetAchievements();
                displayStatsFragment();
                break;
        }
    }

    /**
     * An origin value other than the two codes makes the back button do nothing.
     */
    @Override
    public void onAngelsFragmentInteraction(int id) {
        switch (id){
            case R.id.buttonCloudBackId:
                switch (sAngelsFragmentFromWhat){
                    case FROM_GAME:
                        displayGameFieldFragment();
                        break;
                    case FROM_MENU:
                        displayGameMenuFragment();
                        break;
                }
                break;
            case R.id.buttonTutorialId:
                displayTutorialFragment();
                break;
        }
    }

    /**
     * The tutorial was added over the angels screen. Returning replaces both with a new angels
     * fragment and passes the stored origin back, so the back button still leads to the same
     * place.
     */
    @Override
    public void onTutorialFragmentInteraction() {
        displayAngelsFragment(sAngelsFragmentFromWhat);
    }

    //displaying fragment code

    private void displayGameMenuFragment (){
        // The single menu instance made in onCreate is reused each time, unlike the other screens.
        final FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragment_container, mGameMenuFragment).commit();
    }

    private void displaySettingsFragment (){
        // A new instance each time, so the settings screen never reuses a fragment that was
        // already removed.
        mSettingsFragment = new SettingsFragment();
        final FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragment_container, mSettingsFragment).commit();
    }

    private void displayGameFieldFragment() {
        // The new instance is stored so that the pause menu's back button reaches the field that
        // is actually shown.
        mGameFieldFragment = new GameFieldFragment();
        final FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragment_container, mGameFieldFragment).commit();
    }

    /**
     * add rather than replace keeps the field fragment alive under the pause menu, so its state
     * survives and its timer can resume.
     */
    private static void displayPauseMenuFragment (){
        mPauseMenuFragment = new PauseMenuFragment();
        final FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.fragment_container, mPauseMenuFragment).commit();
    }

    /**
     * Replace drops the field fragment, so a later continue or restart builds a new one.
     */
    private static void displayResultFragment (){
        ResultFragment resultFragment = new ResultFragment();
        final FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragment_container, resultFragment).commit();
    }

    private static void displayStatsFragment(){
        StatsFragment statsFragment = new StatsFragment();
        final FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragment_container, statsFragment).commit();
    }

    private static void displayAchievementsFragment(){
        AchievementsFragment achievementsFragment = new AchievementsFragment();
        final FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragment_container, achievementsFragment).commit();
    }

    /**
     * Added over the angels screen, which stays underneath until the tutorial reports back.
     */
    private static void displayTutorialFragment(){
        final TutorialFragment tutorialFragment = new TutorialFragment();
        final FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.fragment_container, tutorialFragment).commit();
    }

    private static void displayResetFragment() {
        ResetFragment resetFragment = new ResetFragment();
        final FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.fragment_container, resetFragment).commit();
    }

    /**
     * The origin is stored before the transaction, so it is in place before the new fragment can
     * report a button press.
     */
    private static void displayAngelsFragment(int fromWhat){
        AngelsFragment angelsFragment = new AngelsFragment();
        sAngelsFragmentFromWhat = fromWhat;
        final FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragment_container, angelsFragment).commit();
    }

    /**
     * Sticky immersive mode lets a swipe reveal the bars briefly, after which they hide again. The
     * stable layout flags keep the content from resizing when the bars show.
     */
    public static void setFullscreen(View rootView){
        rootView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        );
    }

    /**
     * Keeps the static flag and the saved key in step. apply() writes the file in the background,
     * and the in-memory preferences update at once.
     */
    public static void saveGameInProgress(boolean inProgress){
        MainActivity.sGameInProgress = inProgress;
        MainActivity.sSharedPreferencesSavedGame.edit().putBoolean("game in progress", MainActivity.sGameInProgress).apply();
    }
}
