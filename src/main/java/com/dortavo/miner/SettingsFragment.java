package com.dortavo.miner;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.dortavo.miner.customs_view.CustomRadioButton;
import com.dortavo.miner.customs_view.CustomTextView;

public class SettingsFragment extends Fragment {
    private OnSettingsFragmentInteractionListener mListener;
    CustomRadioButton mRadioButtonEasy;
    CustomRadioButton mRadioButtonNormal;
    CustomRadioButton mRadioButtonHard;
    CustomRadioButton mRadioButtonCustom;
    CustomTextView mTextViewScoreMultiplier;
    CustomTextView mTextViewLabelMinesAmount;
    CustomTextView mTextViewLabelRowsAmount;
    CustomTextView mTextViewLabelColumnsAmount;
    SeekBar mSeekBarMinesAmount;
    SeekBar mSeekBarRowsAmount;
    SeekBar mSeekBarColumnsAmount;
    CustomTextView mButtonBack;
    CustomTextView mButtonNewGame;
    GridLayout mGridLayoutCellDimen;
    SeekBar mSeekBarCellDimen;
    static int sCellDimen;
    CustomTextView mTextViewValueCellDimen;
    RadioGroup mRadioGroupDifficulty;

    /**
     * These settings live in static fields, so the static saveSettings can write them after this
     * fragment's views are gone. Every instance shares them.
     */
    static int mGoalsMultiplier;
    static int mMinesCount;
    static int mRows;
    static int mColumns;
    static String mDifficulty;
    static int mGameMode;

    static final int X1 = 1;
    static final int X10 = 10;
    static int mScoreMultiplier;
    static double mRatio;

    private static final int CELL_NORMAL = MainActivity.sCellDimenDefault;
    /**
     * Sizes are truncated to int, e.g. a default of 40 gives 50 and 60.
     */
    private static final int CELL_LARGE = (int) (MainActivity.sCellDimenDefault * 1.25);
    private static final int CELL_XLARGE = (int) (MainActivity.sCellDimenDefault * 1.5);

    interface OnSettingsFragmentInteractionListener {
        void onSettingsFragmentInteraction(int id);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Game modes 0 and -1 select themed backgrounds here and in drawCellDimen. Other values
        // keep the layout defaults.
        mGameMode = Mines.getGameMode();

        loadSettings();

        // загрузка множителя очков
        if (!MainActivity.sIsExpert) {
            mGoalsMultiplier = X1;
        }
        else {
            mGoalsMultiplier = X10;
            // Expert mode uses a fixed x20. Its listeners skip the multiplier update, so this
            // value is kept. X10 makes the mine bar count tens.
            mScoreMultiplier = Score.SCORE_MULTIPLIER_EXPERT;
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_4_settings, container, false);

        // преобразовать основной layout настроек под режим игры
        RelativeLayout mainLayout = view.findViewById(R.id.settings_linear_layout_l1);
        switch (mGameMode) {
            case ResourcesVariables.HEART_MODE:
                mainLayout.setBackgroundResource(R.drawable.fon_heart);
                break;
            case ResourcesVariables.BOMB_MODE:
                mainLayout.setBackgroundResource(R.drawable.fon_underwater);
                break;
        }

        mRadioGroupDifficulty = view.findViewById(R.id.settings_radiogroup_difficulty);
        mRadioButtonEasy = view.findViewById(R.id.settings_radiobutton_easy);
        mRadioButtonNormal = view.findViewById(R.id.settings_radiobutton_normal);
        mRadioButtonHard = view.findViewById(R.id.settings_radiobutton_hard);
        mRadioButtonCustom = view.findViewById(R.id.settings_radiobutton_custom);
        mTextViewScoreMultiplier = view.findViewById(R.id.settings_text_view_score_multiplier);

        // в экспертном режиме кнопки "сложность" не нужны.
        if (MainActivity.sIsExpert) {
            mRadioButtonEasy.setVisibility(View.INVISIBLE);
            mRadioButtonNormal.setChecked(true);
            mRadioButtonNormal.setText(R.string.settings_radiobutton_normal_expert);
            mRadioButtonHard.setVisibility(View.INVISIBLE);
            mRadioButtonCustom.setVisibility(View.INVISIBLE);

            mTextViewScoreMultiplier.setText(getString(R.string.settings_text_view_score_multiplier_value, mScoreMultiplier));
            mTextViewScoreMultiplier.setTextColor(getResources().getColor(R.color.colorVeryHard));
        }
        else {
            // в зависимости от выбранной сложности, выделить соответсвующую кнопку
            switch (mDifficulty) {
                case "easy":
                    mRadioButtonEasy.setChecked(true);
                    break;
                case "normal":
                    mRadioButtonNormal.setChecked(true);
                    break;
                case "hard":
                    mRadioButtonHard.setChecked(true);
                    break;
                case "custom":
                    mRadioButtonCustom.setChecked(true);
                    break;
            }

            // слушатель смены сложности
            RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, @IdRes int checkedId) {
                    switch (checkedId) {
                        case R.id.settings_radiobutton_easy:
                            mDifficulty = "easy";
                            break;
                        case R.id.settings_radiobutton_normal:
                            mDifficulty = "normal";
                            break;
                        case R.id.settings_radiobutton_hard:
                            mDifficulty = "hard";
                            break;
                        case R.id.settings_radiobutton_custom:
                            mDifficulty = "custom";
                            break;
                    }

                    // Resets the bars to the preset for the chosen difficulty. Custom keeps the
                    // current values.
                    mSeekBarEnable(mDifficulty);
                }
            };

            // применение слушателя изменения сложности
            mRadioGroupDifficulty.setOnCheckedChangeListener(onCheckedChangeListener);
        }


        mTextViewLabelMinesAmount = view.findViewById(R.id.settings_value_countmines);
        mTextViewLabelRowsAmount = view.findViewById(R.id.settings_value_rows);
        mTextViewLabelColumnsAmount = view.findViewById(R.id.settings_value_columns);

        mSeekBarMinesAmount = view.findViewById(R.id.settings_seekBar_countmines);
        mSeekBarRowsAmount = view.findViewById(R.id.settings_seekBar_rows);
        mSeekBarColumnsAmount = view.findViewById(R.id.settings_seekBar_columns);

        if (MainActivity.sIsExpert) {
            // Expert bars run from 0 to 100. With the mine bar in tens, that allows up to 1000
            // mines.
            mSeekBarMinesAmount.setMax(100);
            mSeekBarRowsAmount.setMax(100);
            mSeekBarColumnsAmount.setMax(100);

            // The no-argument version leaves the score multiplier and the enabled state alone, so
            // all three bars stay movable in expert mode.
            mUpdateSeekBarsStatus();
        }
        else {
            mUpdateSeekBarsStatus(mDifficulty.equals("custom"));

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mSeekBarRowsAmount.setMin(Mines.MIN_ROW_AMOUNT);
                mSeekBarColumnsAmount.setMin(Mines.MIN_COLUMN_AMOUNT);
            }
            // Outside expert mode the field size is 10 to 32 per side. Below API 26 the lower
            // bound comes from mControlCountMines instead.
            mSeekBarRowsAmount.setMax(Mines.MAX_ROW_AMOUNT);
            mSeekBarColumnsAmount.setMax(Mines.MAX_COLUMN_AMOUNT);
        }

        mSeekBarMinesAmount.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags are handled. The control methods call setProgress on the bars
                // themselves, and without this check those calls would re-enter these listeners.
                if (fromUser) {
                    // общее количество мин всегда кратно множителю режима
                    mMinesCount = progress * mGoalsMultiplier;

                    mUpdateLabelMinesAmount();
                    // The field is fitted to the new mine count first. Only then, outside expert
                    // mode, is the multiplier recomputed from the adjusted values.
                    mControlFieldDimension(); // при изменении количества мин поле может превысить размерные рамки и потискать остальные ползунки, либо иметь низкий % мин
                    if (!MainActivity.sIsExpert) {
                        // Acts only on the preset difficulties. It keeps a square field whose
                        // ratio stays in that difficulty's band.
                        mControlScoreMultiplier(); // удерживает соотношение ячеек и мин в рамках выбранной сложности
                        mUpdateScoreMultiplier();
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        mSeekBarRowsAmount.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    mRows = progress;

                    mUpdateLabelRowsAmount();
                    mControlCountMines(); // при изменении количества полей может оказатьсяч, что остальные ползунки уже не могут дать нужный %
                    if (!MainActivity.sIsExpert) mUpdateScoreMultiplier();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        mSeekBarColumnsAmount.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    mColumns = progress;

                    mUpdateLabelColumnsAmount();
                    mControlCountMines(); // при изменении количества полей может оказатьсяч, что остальные ползунки уже не могут дать нужный %
                    if (!MainActivity.sIsExpert) mUpdateScoreMultiplier();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        sCellDimen = MainActivity.sSharedPreferencesSettings.
                getInt("settings cell dimension", MainActivity.sCellDimenDefault);
        mGridLayoutCellDimen = view.findViewById(R.id.settings_grid_cell_dimen);

        drawCellDimen(view.getContext());

        mSeekBarCellDimen = view.findViewById(R.id.settings_seekBar_cell_dimen);
        // The bar's position is set before its listener is attached, so no callback fires here
        // before mTextViewValueCellDimen is assigned. A stored size matching none of the three
        // leaves the bar at its layout default.
        if (sCellDimen == CELL_NORMAL)
            mSeekBarCellDimen.setProgress(0);
        else if (sCellDimen == CELL_LARGE)
            mSeekBarCellDimen.setProgress(1);
        else if (sCellDimen == CELL_XLARGE)
            mSeekBarCellDimen.setProgress(2);

        mSeekBarCellDimen.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                switch (progress) {
                    case 0:
                        sCellDimen = CELL_NORMAL;
                        break;
                    case 1:
                        sCellDimen = CELL_LARGE;
                        break;
                    case 2:
                        sCellDimen = CELL_XLARGE;
                        break;
                }

                mUpdateValueCellDimen();
                drawCellDimen(getContext());

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        mTextViewValueCellDimen  = view.findViewById(R.id.settings_value_cell_dimen);
        mUpdateValueCellDimen();

        mButtonBack = view.findViewById(R.id.settings_button_back);
        mButtonNewGame = view.findViewById(R.id.settings_button_new_game);

        mButtonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // mListener is cleared in onDetach, so these clicks rely on the fragment being
                // attached.
                mListener.onSettingsFragmentInteraction(R.id.settings_button_back);
            }
        });
        mButtonNewGame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.onSettingsFragmentInteraction(R.id.settings_button_new_game);
            }
        });

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnSettingsFragmentInteractionListener) {
            // Button clicks go to the host activity, so attaching to any other context throws.
            mListener = (OnSettingsFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnPauseMenuFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    // при ручной смене сложности необходимо передвинуть ползунки
    private void mSeekBarEnable(String difficulty) {
        switch (difficulty){
            case "easy":
                mMinesCount = Mines.MINES_COUNT_EASY;
                mRows = Mines.ROWS_EASY;
                mColumns = Mines.COLUMNS_EASY;
                mUpdateSeekBarsStatus(false);
                break;
            case "normal":
                mMinesCount = Mines.MINES_COUNT_NORMAL;
                mRows = Mines.ROWS_NORMAL;
                mColumns = Mines.COLUMNS_NORMAL;
                mUpdateSeekBarsStatus(false);
                break;
            case "hard":
                mMinesCount = Mines.MINES_COUNT_HARD;
                mRows = Mines.ROWS_HARD;
                mColumns = Mines.COLUMNS_HARD;
                mUpdateSeekBarsStatus(false);
                break;
            case "custom":
                mUpdateSeekBarsStatus(true);
                break;
        }
    }

    // установка новых значений для Seek Bar'ов
    private void mUpdateSeekBarsStatus(boolean isCustom) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mSeekBarMinesAmount.setProgress(mMinesCount / mGoalsMultiplier, true);
            mSeekBarRowsAmount.setProgress(mRows, true);
            mSeekBarColumnsAmount.setProgress(mColumns, true);
        } else {
            mSeekBarMinesAmount.setProgress(mMinesCount / mGoalsMultiplier);
            mSeekBarRowsAmount.setProgress(mRows);
            mSeekBarColumnsAmount.setProgress(mColumns);
        }

        mUpdateLabelMinesAmount();
        mUpdateLabelRowsAmount();
        mUpdateLabelColumnsAmount();

        mUpdateScoreMultiplier();

        // The mine bar stays enabled. Outside custom, only the field size is locked.
        mSeekBarRowsAmount.setEnabled(isCustom);
        mSeekBarColumnsAmount.setEnabled(isCustom);
    }

    // установка новых значений для Seek Bar'ов
    private void mUpdateSeekBarsStatus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mSeekBarMinesAmount.setProgress(mMinesCount / mGoalsMultiplier, true);
            mSeekBarRowsAmount.setProgress(mRows, true);
            mSeekBarColumnsAmount.setProgress(mColumns, true);
        } else {
            mSeekBarMinesAmount.setProgress(mMinesCount / mGoalsMultiplier);
            mSeekBarRowsAmount.setProgress(mRows);
            mSeekBarColumnsAmount.setProgress(mColumns);
        }

        mUpdateLabelMinesAmount();
        mUpdateLabelRowsAmount();
        mUpdateLabelColumnsAmount();
    }

    // лейб с количеством мин
    private void mUpdateLabelMinesAmount() {
        mTextViewLabelMinesAmount.setText(getString(R.string.settings_digits, mMinesCount));
    }

    // лейб с количеством строк
    private void mUpdateLabelRowsAmount() {
        // Shows the bar's progress rather than mRows, i.e. the value after the bar's own clamping.
        mTextViewLabelRowsAmount.setText(getString(R.string.settings_digits, mSeekBarRowsAmount.getProgress()));
    }

    // лейб с количеством столбцов
    private void mUpdateLabelColumnsAmount() {
        mTextViewLabelColumnsAmount.setText(getString(R.string.settings_digits, mSeekBarColumnsAmount.getProgress()));
    }

    // расчитать множитель состояния сеттингов
    private void mCalculateScoreMultiplier() {
        try {
            // The ratio is cells per mine, so fewer cells per mine gives a higher multiplier. E.g.
            // 10x10 with 10 mines gives 10, which is x2, and with 20 mines gives 5, which is x5. A
            // ratio above 10 gives x1.
            mRatio = (float) mRows * mColumns / mMinesCount;

            if (mRatio > Mines.RATIO_VERY_EASY)
                mScoreMultiplier = Score.SCORE_MULTIPLIER_VERY_EASY;
            if (mRatio <= Mines.RATIO_VERY_EASY && mRatio > Mines.RATIO_EASY)
                mScoreMultiplier = Score.SCORE_MULTIPLIER_EASY;
            if (mRatio <= Mines.RATIO_EASY && mRatio > Mines.RATIO_NORMAL)
                mScoreMultiplier = Score.SCORE_MULTIPLIER_NORMAL;
            if (mRatio <= Mines.RATIO_NORMAL && mRatio > Mines.RATIO_HARD)
                mScoreMultiplier = Score.SCORE_MULTIPLIER_HARD;
            // A ratio below 10/3 matches no band and leaves the previous multiplier as it was.
            if (mRatio <= Mines.RATIO_HARD && mRatio >= Mines.RATIO_VERY_HARD)
                mScoreMultiplier = Score.SCORE_MULTIPLIER_VERY_HARD;

        } catch (Exception e) {
            mScoreMultiplier = Score.SCORE_MULTIPLIER_VERY_HARD;
        }

    }

    // установка лейблом множителя очков
    private void mUpdateScoreMultiplier() {
        mCalculateScoreMultiplier();
        mTextViewScoreMultiplier.setText(getString(R.string.settings_text_view_score_multiplier_value, mScoreMultiplier));
        // The expert value 20 has no case here; its color is set in onCreateView.
        switch (mScoreMultiplier) {
            case Score.SCORE_MULTIPLIER_HARD:
                mTextViewScoreMultiplier.setTextColor(getResources().getColor(R.color.colorHard));
                break;
            case Score.SCORE_MULTIPLIER_VERY_HARD:
                mTextViewScoreMultiplier.setTextColor(getResources().getColor(R.color.colorVeryHard));
                break;
            case Score.SCORE_MULTIPLIER_NORMAL:
                mTextViewScoreMultiplier.setTextColor(getResources().getColor(R.color.colorNormal));
                break;
            case Score.SCORE_MULTIPLIER_EASY:
                mTextViewScoreMultiplier.setTextColor(getResources().getColor(R.color.colorEasy));
                break;
            case Score.SCORE_MULTIPLIER_VERY_EASY:
                mTextViewScoreMultiplier.setTextColor(getResources().getColor(R.color.colorVeryEasy));
                break;
        }
    }

    // при изменении количества мин или размера поля может так оказаться, что ползунки отклонятся от верных значений
    private void mControlFieldDimension() {
        // обычный режим
        if (!MainActivity.sIsExpert) {

            if (mDifficulty.equals("custom")) { // проверка только для своей полосы

                // количество мин не меньше минимального
                if (mMinesCount < Mines.MIN_MINES_AMOUNT) {
                    mMinesCount = Mines.MIN_MINES_AMOUNT;

                    // задаём новые значений для Seek Bar'ов и подписей к ним
                    mSeekBarMinesAmount.setProgress(mMinesCount);
                    mUpdateLabelMinesAmount();
                }

                // высчитываю процент мин для введённых значений полей
                mRatio = (double) mRows * mColumns / mMinesCount;

                // если соотношение ниже допустимого, то необходимо увеличить размерность поля
                if (mRatio < Mines.RATIO_VERY_HARD) {
                    // расчитать новые размеры поля исходя из необходимости сохранения процента равного сложности Х10
                    mRows = (int) Math.ceil(Math.sqrt((double) Mines.RATIO_VERY_HARD * mMinesCount));

                    // если новые размеры поля столь велики, то необходимо уменьшить количество мин, до того, чтобы поле было меньше допустимого
                    if (mRows > Mines.MAX_ROW_AMOUNT) {
                        mRows = Mines.MAX_ROW_AMOUNT;

                        // With the side capped at 32, the largest count that keeps the ratio is
                        // floor(1024 / 3.333) = 307.
                        mMinesCount = (int) Math.floor(mRows * mRows / (double) Mines.RATIO_VERY_HARD);

                        // задаём новые значений для Seek Bar'ов и подписей к ним
                        mSeekBarMinesAmount.setProgress(mMinesCount / mGoalsMultiplier);
                        mUpdateLabelMinesAmount();
                    }

                    mColumns = mRows;

                    // задаём новые значений для Seek Bar'ов и подписей к ним
                    mSeekBarRowsAmount.setProgress(mRows);
                    mUpdateLabelRowsAmount();

                    // задаём новые значений для Seek Bar'ов и подписей к ним
                    mSeekBarColumnsAmount.setProgress(mColumns);
                    mUpdateLabelColumnsAmount();
                }
            }
        } else {
            // количество мин не меньше минимального
            if (mMinesCount < 100) {
                mMinesCount = 100;

                // задаём новые значений для Seek Bar'ов и подписей к ним
                mSeekBarMinesAmount.setProgress(mMinesCount / mGoalsMultiplier);
                mUpdateLabelMinesAmount();
            }

            // высчитываю процент мин для введённых значений полей
            mRatio = (double) mRows * mColumns / mMinesCount;

            // если соотношение ниже допустимого, то необходимо увеличить размерность поля
            if (mRatio < 5.0) {
                // расчитать новые размеры поля исходя из соотношения 5 ячеек на мину
                mRows = (int) Math.ceil(Math.sqrt(5.0 * mMinesCount));

                // если новые размеры поля столь велики, то необходимо уменьшить количество мин, до того, чтобы поле было меньше допустимого
                if (mRows > 100) {
                    mRows = 100;

                    mMinesCount = (int) Math.floor(mRows * mRows / 5.0);

                    // задаём новые значений для Seek Bar'ов и подписей к ним
                    mSeekBarMinesAmount.setProgress(mMinesCount / mGoalsMultiplier);
                    mUpdateLabelMinesAmount();
                }
            }

            // если соотношение выше допустимого, то необходимо уменьшить размерность поля
            if (mRatio > 10.0) {
                // расчитать новые размеры поля исходя из соотношения 10 ячеек на мину
                mRows = (int) Math.ceil(Math.sqrt(10.0 * mMinesCount));
            }

            // The expert field is made square only when one of the resizes above applied.
            if (mRatio < 5.0 || mRatio > 10.0) mColumns = mRows;

            // задаём новые значений для Seek Bar'ов и подписей к ним
            mSeekBarRowsAmount.setProgress(mRows);
            mUpdateLabelRowsAmount();

            // задаём новые значений для Seek Bar'ов и подписей к ним
            mSeekBarColumnsAmount.setProgress(mColumns);
            mUpdateLabelColumnsAmount();
        }
    }

    // проверка на неизмеримо маленькие поля, что приведёт к неизмеримо большому % и множителю 10
    private void mControlCountMines() {
        if (!MainActivity.sIsExpert) {
            if (mDifficulty.equals("custom")) { // проверка только для своей полосы
                // The seek bar minimum of 10 is only set on API 26 and later, so this check keeps
                // the floor on older devices too.
                if (mRows < Mines.MIN_ROW_AMOUNT) {
                    mRows = Mines.MIN_ROW_AMOUNT;

                    // задаём новые значений для Seek Bar'ов и подписей к ним
                    mSeekBarRowsAmount.setProgress(mRows);
                    mUpdateLabelRowsAmount();
                }

                if (mColumns < Mines.MIN_COLUMN_AMOUNT) {
                    mColumns = Mines.MIN_COLUMN_AMOUNT;

                    // задаём новые значений для Seek Bar'ов и подписей к ним
                    mSeekBarColumnsAmount.setProgress(mColumns);
                    mUpdateLabelColumnsAmount();
                }

                // высчитываю процент мин для введённых значений полей
                mRatio = (double) mRows * mColumns / mMinesCount;

                // если соотношение ниже допустимого, то необходимо уменьшить количество мин
                if (mRatio < Mines.RATIO_VERY_HARD) {
                    // Caps mines at 30% of the cells. E.g. 10x10 allows floor(100 / 3.333) = 30.
                    mMinesCount = (int) Math.floor(mRows * mColumns / (double) Mines.RATIO_VERY_HARD);

                    // задаём новые значений для Seek Bar'ов и подписей к ним
                    mSeekBarMinesAmount.setProgress(mMinesCount / mGoalsMultiplier);
                    mUpdateLabelMinesAmount();
                }
            }
        } else {
            // проверка нижней границы на поля
            if (mRows < 32) {
                mRows = 32;

                // задаём новые значений для Seek Bar'ов и подписей к ним
                mSeekBarRowsAmount.setProgress(mRows);
                mUpdateLabelRowsAmount();
            }

            // проверка нижней границы на поля
            if (mColumns < 32) {
                mColumns = 32;

                // задаём новые значений для Seek Bar'ов и подписей к ним
                mSeekBarColumnsAmount.setProgress(mColumns);
                mUpdateLabelColumnsAmount();
            }

            // высчитываю процент мин для введённых значений полей
            mRatio = (double) mRows * mColumns / mMinesCount;

            // если мин слишком много, уменьшить их количество
            if (mRatio < 5.0) {
                // количество мин округляется до кратного 10
                mMinesCount = (int) Math.ceil(mRows * mColumns / 50.) * X10;
            }

            // если мин слишком мало, увеличить их количество
            if (mRatio > 10.0) {
                // количество мин округляется до кратного 10
                mMinesCount = (int) Math.floor(mRows * mColumns / 100.) * X10;
            }

            mSeekBarMinesAmount.setProgress(mMinesCount / mGoalsMultiplier);
            mUpdateLabelMinesAmount();
        }
    }

    // контроль множителя очков - удерживает соотношение ячеек и мин в рамках выбранной сложности при поле не больше 32
    private void mControlScoreMultiplier() {
        // по свойствам множителя установит рамки
        if (!mDifficulty.equals("custom")) { // проверка только для своей полосы

            float ratioMin, ratioMax;
            switch (mDifficulty) {
                case "easy":
                    ratioMin = Mines.RATIO_EASY;
                    ratioMax = Mines.RATIO_VERY_EASY;
                    break;
                case "hard":
                    ratioMin = Mines.RATIO_HARD;
                    ratioMax = Mines.RATIO_NORMAL;
                    break;
                case "normal":
                    ratioMin = Mines.RATIO_NORMAL;
                    ratioMax = Mines.RATIO_EASY;
                    break;
                default:
                    ratioMin = 0;
                    ratioMax = 0;
                    break;
            }

            // Starts from the square side that keeps the ratio left by the last calculation. E.g.
            // a ratio of about 6.67 and 30 mines give sqrt(200) = 14, so a 14x14 field with ratio
            // 196/30 = 6.53, inside the normal band (5, 6.67].
            mRows = (int) Math.sqrt(mRatio * mMinesCount);
            if (mRows <= Mines.MIN_ROW_AMOUNT)
                mRows = Mines.MIN_ROW_AMOUNT;
            if (mRows > Mines.MAX_ROW_AMOUNT)
                mRows = Mines.MAX_ROW_AMOUNT;

            mRatio = (float) mRows * mRows / mMinesCount;

            // Moves the side one cell at a time until the ratio lies in (ratioMin, ratioMax].
            // Reaching side 10 or 32 also ends the loop.
            while (mRatio > ratioMax || mRatio <= ratioMin) {
                if (mRatio > ratioMax)
                    mRows--;
                else if (mRatio <= ratioMin)
                    mRows++;

                if (mRows <= Mines.MIN_ROW_AMOUNT) {
                    mRows = Mines.MIN_ROW_AMOUNT;
                    // At the 10x10 floor the ratio is pinned to the band's upper end, so the count
                    // below becomes 100 / ratioMax. That gives back the presets: 10 mines for
                    // easy, 15 for normal and 20 for hard.
                    mRatio = ratioMax;
                    break;
                } else {
                    if (mRows < Mines.MAX_ROW_AMOUNT)
                        mRatio = (float) mRows * mRows / mMinesCount;
                    else { // поле 32х32 и ниже в любом случае не упадёт
                        mRows = Mines.MAX_ROW_AMOUNT;
                        // The tiny offset keeps the ratio just inside the band. For hard, 1024 /
                        // 4.00000001 truncates to 255 mines.
                        mRatio = ratioMin + 0.00000001;
                        break;
                    }
                }
            }

            mColumns = mRows;
            // Mines are recomputed only when the side ended at 10 or 32. Otherwise the field was
            // fitted to the chosen count, and the count stands.
            if (mRows == Mines.MIN_ROW_AMOUNT || mRows == Mines.MAX_ROW_AMOUNT) {
                mMinesCount = (int) (mRows * mColumns / mRatio);
                mSeekBarMinesAmount.setProgress(mMinesCount / mGoalsMultiplier);
                // Reading the progress back makes the count equal what the seek bar holds after
                // any clamping to its max. It also keeps the count a multiple of mGoalsMultiplier.
                mMinesCount = mSeekBarMinesAmount.getProgress() * mGoalsMultiplier;
                mUpdateLabelMinesAmount();
            }

            mSeekBarRowsAmount.setProgress(mRows);
            mUpdateLabelRowsAmount();

            mSeekBarColumnsAmount.setProgress(mColumns);
            mUpdateLabelColumnsAmount();
        }
    }

    private static void loadSettings() {
        SharedPreferences sharedPreferences = MainActivity.sSharedPreferencesSettings;

        if (MainActivity.sIsExpert) {
            // Expert defaults are 1000 mines on 100x100, 10 cells per mine. Expert and other modes
            // use separate keys, so each keeps its own field.
            mMinesCount = sharedPreferences.getInt("settings mines amount for unlimited", 1000);
            mRows = sharedPreferences.getInt("settings rows amount for unlimited", 100);
            mColumns = sharedPreferences.getInt("settings columns amount for unlimited", 100);
        } else {
            mMinesCount = sharedPreferences.getInt("settings mines amount", Mines.getMinesCount());
            mRows = sharedPreferences.getInt("settings rows amount for custom only", Mines.getRow());
            mColumns = sharedPreferences.getInt("settings columns amount for custom only", Mines.getColumn());
            mDifficulty = sharedPreferences.getString("settings difficulty", Mines.getDifficulty());
        }
    }

    /**
     * Writes whatever the static fields hold, even after the view is gone. apply() writes
     * asynchronously.
     */
    public static void saveSettings() { // выбираемые настройки
        SharedPreferences sharedPreferences = MainActivity.sSharedPreferencesSettings;
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putInt("settings cell dimension", sCellDimen);
        // One key holds the multiplier for both modes, so it keeps the value from whichever mode
        // saved last.
        editor.putInt("settings score multiplier", mScoreMultiplier);

        if (MainActivity.sIsExpert) {
            editor.putInt("settings mines amount for unlimited", mMinesCount);
            editor.putInt("settings rows amount for unlimited", mRows);
            editor.putInt("settings columns amount for unlimited", mColumns);
        } else {
            editor.putString("settings difficulty", mDifficulty);

            editor.putInt("settings mines amount", mMinesCount);
            editor.putInt("settings rows amount for custom only", mRows);
            editor.putInt("settings columns amount for custom only", mColumns);
        }

        editor.apply();
    }

    private void drawCellDimen(Context context) {
        // Clearing first keeps redraws from stacking previews. Four square cells of side
        // sCellDimen are drawn.
        mGridLayoutCellDimen.removeAllViews();
        for (int i = 0; i < 4; i++) {
            ImageView imageView = new ImageView(context);
            mGridLayoutCellDimen.addView(imageView, sCellDimen, sCellDimen);

            switch (mGameMode) {
                case ResourcesVariables.HEART_MODE:
                    imageView.setBackgroundResource(R.drawable.cell_closed_heart);
                    break;
                case ResourcesVariables.BOMB_MODE:
                    imageView.setBackgroundResource(R.drawable.cell_closed);
            }
        }

        Log.d("TAG", "cell default " + MainActivity.sCellDimenDefault + "\n" +
                "cell dimen " + sCellDimen);
    }

    private void mUpdateValueCellDimen() {
        switch (mSeekBarCellDimen.getProgress()) {
            case 0:
                mTextViewValueCellDimen.setText(getString(R.string.settings_text_view_value_cell_dimen_normal));
                break;
            case 1:
                mTextViewValueCellDimen.setText(getString(R.string.settings_text_view_value_cell_dimen_large));
                break;
            case 2:
                mTextViewValueCellDimen.setText(getString(R.string.settings_text_view_value_cell_dimen_xlarge));
                break;
        }
    }
}
