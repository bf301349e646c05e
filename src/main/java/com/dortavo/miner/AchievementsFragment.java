/*
 * Shows the achievements screen. onCreate loads the achievements from AchievementLab once and
 * splits them into received and unreceived lists. onCreateView fills the progress and medal
 * counters from AchievementLab's static getters and wires the filter button, which cycles
 * mFilter_state and rebuilds the list through updateList. The main menu and stats buttons pass
 * their view ids to the host activity listener captured in onAttach. The static resetAchievements
 * writes false to a fixed set of keys in MainActivity's achievement preferences.
 */
package com.dortavo.miner;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dortavo.miner.customs_view.CustomTextView;

import java.util.ArrayList;
import java.util.List;

public class AchievementsFragment extends Fragment {

    /**
     * Selector values for updateTextViewMedal, naming which of the three counters to refresh; they
     * are not the medal drawables returned by getAchievementMedal.
     */
    private static final int GOLD = 1;
    private static final int SILVER = 2;
    private static final int BRONZE = 3;

    private CustomTextView mTextViewTitle, mTextViewProgress, mTextViewGold, mTextViewSilver,
            mTextViewBronze, mTextViewFilter;

    private RecyclerView mAchievementsRecyclerView;

    private OnAchievementsFragmentInteractionListener mListener;

    /**
     * 0 shows all, 1 received, 2 unreceived. It is set only in onCreate and the filter click, so
     * it survives a rebuilt view of the same fragment instance.
     */
    private int mFilter_state;

    /**
     * Filled once in onCreate, so an achievement received while this fragment instance lives stays
     * in the unreceived list until a new instance is created.
     */
    private List<Achievement> mAchievementsAll, mAchievementsUnreceived, mAchievementsReceived;
    /**
     * True between onResume and onPause.
     */
    boolean titleAnimationIsRunning;

    /**
     * The host activity must implement this; it receives the id of the clicked navigation button.
     */
    interface OnAchievementsFragmentInteractionListener {
        void onAchievementsFragmentInteraction(int id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("TAG", "onCreate");

        AchievementLab achievementLab = new AchievementLab();
        mFilter_state = 0;
        mAchievementsAll = achievementLab.getAchievements();

        mAchievementsUnreceived = new ArrayList<>();
        mAchievementsReceived = new ArrayList<>();

        // Each achievement lands in exactly one of the two lists, so their sizes add up to the
        // full list: for example 5 achievements with 2 received give a received list of 2 and an
        // unreceived list of 3.
        for (Achievement achievement : mAchievementsAll) {
            if (achievement.isReceived()) {
                mAchievementsReceived.add(achievement);
            } else {
                mAchievementsUnreceived.add(achievement);
            }
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        Log.d("TAG", "onCreateView");


        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        final View view = inflater.inflate(R.layout.fragment_8_achievements, container, false);

        mTextViewTitle = view.findViewById(R.id.achievements_text_view_title);
        mTextViewProgress = view.findViewById(R.id.achievements_text_view_progress);
        // Each update call must follow the findViewById of the field it writes, because the update
        // methods set text on those fields and would hit a null view if moved earlier.
        updateProgress();
        mTextViewGold = view.findViewById(R.id.achievements_text_view_gold);
        updateTextViewMedal(GOLD);
        mTextViewSilver = view.findViewById(R.id.achievements_text_view_silver);
        updateTextViewMedal(SILVER);
        mTextViewBronze = view.findViewById(R.id.achievements_text_view_bronze);
        updateTextViewMedal(BRONZE);

        // Must be assigned before the updateList call below, which sets this label's text.
        mTextViewFilter = view.findViewById(R.id.achievements_text_view_filter);
        CustomTextView buttonFilter = view.findViewById(R.id.achievements_button_filter);

        // Cycles the filter: all -> received -> unreceived -> all
        buttonFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example cycle: a click in state 2 sets 0, and updateList then shows all
                // achievements. Any other value would stay as it is and fall to updateList's
                // default branch.
                switch (mFilter_state) {
                    case 0:
                        mFilter_state = 1;
                        break;
                    case 1:
                        mFilter_state = 2;
                        break;
                    case 2:
                        mFilter_state = 0;
                        break;
                }
                updateList(mFilter_state);
            }
        });

        mAchievementsRecyclerView = view.findViewById(R.id.achievements_layout_recycle_view_l2);
        // The layout manager is set before updateList attaches an adapter, so the rows have
        // something to lay them out.
        mAchievementsRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        CustomTextView mainMenuButton = view.findViewById(R.id.achievements_button_main_menu);
        mainMenuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mListener is set in onAttach and cleared in onDetach, so this relies on clicks
                // arriving only while the fragment is attached.
                mListener.onAchievementsFragmentInteraction(R.id.achievements_button_main_menu);
            }
        });
        CustomTextView statsButton = view.findViewById(R.id.achievements_button_stats);
        statsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onAchievementsFragmentInteraction(R.id.achievements_button_stats);
            }
        });

        // Uses the current filter rather than 0, so a rebuilt view shows the same list and label
        // the user last chose.
        updateList(mFilter_state);

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Log.d("TAG", "onAttach");
        // Failing here at attach time guarantees mListener is non-null for as long as the fragment
        // is attached.
        if (context instanceof OnAchievementsFragmentInteractionListener) {
            mListener = (OnAchievementsFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.d("TAG", "onDetach");
        // Dropped so the fragment holds no reference to the activity after detaching.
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

    @Override
    public void onStop() {
        super.onStop();
        Log.d("TAG", "onStop");
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d("TAG", "onStart");
    }

    /*	###		###		###		###		###		###		methods		###		###		###		###		###		###		###		###		###		*/


    private void updateProgress() {
        // The percentage comes from a static AchievementLab getter, so it is independent of the
        // lists built in onCreate.
        mTextViewProgress.setText(getString(R.string.achievements_text_view_digit_percent,
                AchievementLab.getMedalProgress()));
    }

    private void updateTextViewMedal(int medal) {
        // A medal value other than the three constants changes nothing.
        switch (medal) {
            case GOLD:
                mTextViewGold.setText(getString(R.string.achievements_text_view_digit,
                        AchievementLab.getGoldMedals()));
                break;

            case SILVER:
                mTextViewSilver.setText(getString(R.string.achievements_text_view_digit,
                        AchievementLab.getSilverMedals()));
                break;

            case BRONZE:
                mTextViewBronze.setText(getString(R.string.achievements_text_view_digit,
                        AchievementLab.getBronzeMedals()));
                break;
        }
    }

    private void updateList(int filter) {
        List<Achievement> achievements;

        // The default branch shows all achievements but leaves the filter label as it was.
        switch (filter) {
            case 0:
                achievements = mAchievementsAll;
                mTextViewFilter.setText(R.string.achievements_filter_all);
                break;
            case 1:
                achievements = mAchievementsReceived;
                mTextViewFilter.setText(R.string.achievements_filter_received);
                break;
            case 2:
                achievements = mAchievementsUnreceived;
                mTextViewFilter.setText(R.string.achievements_filter_unreceived);
                break;
            default:
                achievements = mAchievementsAll;
                break;
        }

        // A fresh adapter is built on every filter change instead of updating the old one; it
        // keeps a reference to the chosen list rather than a copy.
        AchievementAdapter adapter = new AchievementAdapter(achievements);
        mAchievementsRecyclerView.setAdapter(adapter);
    }


    /*	###		###		###		###		###		###		AchievementHolder & AchievementAdapter		###		###		###		###		###		###		###		*/


    private class AchievementHolder extends RecyclerView.ViewHolder {

        /**
         * These names shadow the fragment's own fields inside this holder; here they refer to the
         * row views.
         */
        private CustomTextView mTextViewTitle, mTextViewDescription;
        private ImageView mImageViewReceived;

        AchievementHolder(View view) {
            super(view);
            mTextViewTitle = view.findViewById(R.id.achievements_item_text_view_title);
            mTextViewDescription = view.findViewById(R.id.achievements_item_text_view_description);
            mImageViewReceived = view.findViewById(R.id.achievements_item_image_view_received);

        }

        // Передаём id значения заголовка и описания. Флажок "достигнут"
        void bindAchievement(Achievement achievement) {
            // getString resolves the resource ids through the fragment, so binding needs the
            // fragment to be attached.
            mTextViewTitle.setText(getString(achievement.getAchievementTitle()));
            mTextViewDescription.setText(getString(achievement.getAchievementDescription()));

            // Both branches set an image because holders are reused; without the else, a recycled
            // row could still show the medal of a received achievement.
            if (achievement.isReceived()) {
                mImageViewReceived.setImageResource(achievement.getAchievementMedal());
            } else
                mImageViewReceived.setImageResource(R.drawable.lock_closed);
        }
    }

    private class AchievementAdapter extends RecyclerView.Adapter<AchievementHolder> {

        private List<Achievement> mAchievements;

        AchievementAdapter(List<Achievement> achievements) {
            mAchievements = achievements;
        }

        @Override
        public AchievementHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because the RecyclerView attaches row views itself.
            LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
            View view = layoutInflater.inflate(R.layout.achievements_item, parent, false);
            return new AchievementHolder(view);
        }

        @Override
        public void onBindViewHolder(AchievementHolder holder, int position) {
            // The RecyclerView asks only for positions from 0 to getItemCount() minus one, so get
            // never goes out of range.
            Achievement achievement = mAchievements.get(position);
            holder.bindAchievement(achievement);
        }

        @Override
        public int getItemCount() {
            // Reads the same list that onBindViewHolder indexes, so the count and the bound rows
            // always agree.
            return mAchievements.size();
        }
    }

    /**
     * Static, so it can run without a fragment instance, but
     * MainActivity.sSharedPreferencesAchievements must already be set. It clears only the keys
     * listed below, and lists already built by a live fragment are not refreshed.
     */
    public static void resetAchievements() {
        SharedPreferences.Editor editor = MainActivity.sSharedPreferencesAchievements.edit();

        // Each key string must match the key under which the achievement is stored elsewhere; a
        // mismatched string would write a new key and leave the real flag set.
        editor.putBoolean("bronze first time", false); // Начать однажды.
        editor.putBoolean("gold total score", false); // Очков всего.
        editor.putBoolean("silver total score", false);
        editor.putBoolean("bronze total score", false);
        editor.putBoolean("gold best score", false); // Максимум очков.
        editor.putBoolean("silver best score", false);
        editor.putBoolean("bronze best score", false);
        editor.putBoolean("gold total games", false); // Количество игр.
        editor.putBoolean("silver total games", false);
        editor.putBoolean("bronze total games", false);
        editor.putBoolean("gold total victories", false); // Количество побед.
        editor.putBoolean("silver total victories", false);
        editor.putBoolean("bronze total victories", false);
        editor.putBoolean("gold total mines defused", false); // Количество разминированных мин.
        editor.putBoolean("silver total mines defused", false);
        editor.putBoolean("bronze total mines defused", false);
        editor.putBoolean("gold total mines defused efficiency", false); // Эффективность выявления мин.
        editor.putBoolean("silver total mines defused efficiency", false);
        editor.putBoolean("bronze total mines defused efficiency", false);
        editor.putBoolean("bronze wrong flags", false);
        editor.putBoolean("gold collect x angels", false);
        editor.putBoolean("silver collect x angels", false);
        editor.putBoolean("bronze collect x angels", false);
        editor.putBoolean("gold use x angels", false);
        editor.putBoolean("silver use x angels", false);
        editor.putBoolean("bronze use x angels", false);
        editor.putBoolean("gold save x angels", false);
        editor.putBoolean("silver save x angels", false);
        editor.putBoolean("bronze save x angels", false);
        editor.putBoolean("gold use x archangels", false);
        editor.putBoolean("silver use x archangels", false);
        editor.putBoolean("bronze use x archangels", false);
        editor.putBoolean("gold remain x archangels", false);
        editor.putBoolean("silver remain x archangels", false);
        editor.putBoolean("bronze remain x archangels", false);
        editor.putBoolean("gold total game time", false); // Всего времени.
        editor.putBoolean("silver total game time", false);
        editor.putBoolean("bronze total game time", false);
        editor.putBoolean("gold long game time", false);
        editor.putBoolean("silver long game time", false);
        editor.putBoolean("bronze long game time", false);
        editor.putBoolean("bronze long game defeat", false); // Долгая игра поражение.
        editor.putBoolean("bronze fast game time", false);
        editor.putBoolean("silver fast game time", false);
        editor.putBoolean("gold fast game time", false);
        editor.putBoolean("gold very hard victory", false);
        editor.putBoolean("bronze very easy victory", false);
        editor.putBoolean("bronze no angels victory", false);
        editor.putBoolean("silver no angels victory", false);
        editor.putBoolean("gold no angels victory", false);
        editor.putBoolean("gold each mode", false);
        editor.putBoolean("gold long max bonus", false);

        // apply updates the in-memory preferences at once and writes to disk in the background,
        // returning no success result, unlike commit.
        editor.apply();
    }
}
