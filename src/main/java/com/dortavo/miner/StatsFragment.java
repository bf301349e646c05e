package com.dortavo.miner;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.renderscript.Allocation;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dortavo.miner.customs_view.CustomTextView;

import java.util.List;

/**
 * StatsFragment shows the game statistics in a list and forwards its button clicks
 * to the activity through the
 * {@link OnStatsFragmentInteractionListener} interface.
 */
public class StatsFragment extends Fragment {

	/**
	 * Set in onAttach and cleared in onDetach, so it is non-null only while the fragment is
	 * attached.
	 */
	private OnStatsFragmentInteractionListener mListener;

	private RelativeLayout mRelativeLayoutMain;
	private CustomTextView mTextViewTitle;

	/**
	 * True only between onResume and onPause.
	 */
	boolean titleAnimationIsRunning;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * A new StatLab is created each time the view is built, so the list shows the stats as stored
	 * at that moment.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.fragment_7_stats, container, false);

		//Link view variables with xml elements
		mRelativeLayoutMain = view.findViewById(R.id.stats_layout_l1);

		mTextViewTitle = view.findViewById(R.id.stats_text_view_title);

		RecyclerView recyclerView = view.findViewById(R.id.stats_recycle_view);
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

		StatLab lab = new StatLab();
		List<Stats> stats = lab.getStats();

		StatAdapter adapter = new StatAdapter(stats);
		recyclerView.setAdapter(adapter);

		CustomTextView buttonMainMenu = view.findViewById(R.id.stats_button_main_menu);
		buttonMainMenu.setOnClickListener(mOnButtonClick);

		CustomTextView buttonAchievements = view.findViewById(R.id.stats_button_achievements);
		buttonAchievements.setOnClickListener(mOnButtonClick);

		CustomTextView buttonReset = view.findViewById(R.id.stats_button_reset);
		buttonReset.setOnClickListener(mOnButtonClick);

		return view;
	}

	//Records the Fragment's attachement to the container activity
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The host activity must implement the listener, otherwise attaching throws a
		// RuntimeException.
		if (context instanceof OnStatsFragmentInteractionListener) {
			mListener = (OnStatsFragmentInteractionListener) context;
		} else {
			throw new RuntimeException(context.toString()
					+ " must implement OnFragmentInteractionListener");
		}
	}

	//Called just before the fragment is detached from the activity
	@Override
	public void onDetach() {
		super.onDetach();
		mListener = null;
	}

	@Override
	public void onPause() {
		super.onPause();
		Log.d("TAG", "onPause");

		//Flag for title animation stop
		titleAnimationIsRunning = false;
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.d("TAG", "onResume");

		titleAnimationIsRunning = true;
	}

	View.OnClickListener mOnButtonClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			int buttonID = v.getId();

			// The blurred capture is stored before the activity is notified, so the activity can
			// already use MainActivity.sPrintScreenReset when it handles the reset click.
			if(buttonID == R.id.stats_button_reset) {
				printScreen();
			}

			// Clicks reach the activity only while attached, because mListener is null after
			// onDetach.
			mListener.onStatsFragmentInteraction(buttonID);

		}
	};

	//Callback interface for button click events handling in activity
	interface OnStatsFragmentInteractionListener {
		void onStatsFragmentInteraction(int buttonID);
	}

	/**
	 * Static, so it can run without a fragment instance. It writes zeros under fixed key strings,
	 * which must match the keys the stats are read with.
	 */
	public static void resetStats() {

		SharedPreferences.Editor editor = MainActivity.sSharedPreferencesStats.edit();

		editor.putInt("total victories", 0);

		editor.putInt("total defeats", 0);

		editor.putInt("total mines defused", 0);

		editor.putInt("total mines not defused", 0);

		editor.putInt("total wrong flags", 0);

		editor.putInt("total angels found", 0);

		editor.putInt("total angels used", 0);

		editor.putInt("total angels saved", 0);

		editor.putInt("total archangels used", 0);

		// Premium users keep their count of remaining archangels. Everyone else has it zeroed.
		if (!MainActivity.sIsPremium) {
			editor.putInt("total archangels remained", 0);
		}

		editor.putLong("total game time", 0);

		editor.putLong("total score", 0);

		editor.putInt("total games bomb mode", 0);

		editor.putInt("total games heart mode", 0);

		editor.putInt("max score per game", 0);

		editor.putLong("max game time per game", 0);

		editor.putLong("min game time per easy game", 0);

		editor.putLong("min game time per normal game", 0);

		editor.putLong("min game time per hard game", 0);

		// apply() updates the in-memory preferences at once and writes to disk in the background,
		// so later reads already see the zeros.
		editor.apply();
	}

	/**
	 * ScriptIntrinsicBlur is available from API 17, so this method needs API 17.
	 */
	@TargetApi(17)
	private void printScreen() {

		// Destroying the old cache first makes the rebuilt one show the layout as it is now, not
		// an earlier frame.
		mRelativeLayoutMain.destroyDrawingCache();
		mRelativeLayoutMain.buildDrawingCache();

		MainActivity.sPrintScreenReset = Bitmap.createBitmap(mRelativeLayoutMain.getDrawingCache());
		Log.d("TAG", "sPrintScreenGame " + MainActivity.sPrintScreenReset.toString());

		//Copy the main layout of StatsFragment into a bitmap and blur it
		final Canvas canvas = new Canvas(MainActivity.sPrintScreenReset);
		canvas.drawBitmap(MainActivity.sPrintScreenReset, 0, 0, null);

		// A RenderScript context is created for every capture and destroyed at the end of this
		// method.
		RenderScript rs = RenderScript.create(getActivity());

		Allocation overlayAlloc = Allocation.createFromBitmap(rs, MainActivity.sPrintScreenReset);
		Allocation blurredAlloc = Allocation.createTyped(rs, overlayAlloc.getType());
		ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(rs, overlayAlloc.getElement());

		blur.setInput(overlayAlloc);
		// ScriptIntrinsicBlur accepts radii above 0 and up to 25.
		blur.setRadius(8f);
		// The blur reads neighbouring pixels, so it writes into a second allocation. copyTo then
		// puts the blurred pixels back into the stored bitmap.
		blur.forEach(blurredAlloc);
		blurredAlloc.copyTo(MainActivity.sPrintScreenReset);

		rs.destroy();

	}

	//            1. Adapter for the stats list (subclass of StatsFragment)
	private class StatAdapter extends RecyclerView.Adapter<StatHolder> {

		//                  1.1 List containing all the stats
		private List<Stats> mStats;

		//                  1.2 Constructor
		StatAdapter(List<Stats> stats) {
			// Keeps the caller's list, so getItemCount and binding always reflect that same list
			// object.
			this.mStats = stats;
		}

		//                  1.3 Methods
		//                        1.3.1 onCreateViewHolder. Using for generation viewHolders
		//                        for each item on the list
		@Override
		public StatHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
			View view = layoutInflater.inflate(R.layout.stats_item, parent, false);
			return new StatHolder(view);
		}

		//                        1.3.2 onBindViewHolder. Using for binding data in for
		//                        each item on the list
		@Override
		public void onBindViewHolder(StatHolder holder, int position) {
			// position is always below getItemCount(), so get() stays in range.
			Stats stats = mStats.get(position);
			holder.bindStat(stats);
		}

		//                        1.3.3 Method returning length of the list
		@Override
		public int getItemCount() {
			return mStats.size();
		}
	}

	//            2. Class for handling data displayed in the list items
	private class StatHolder extends RecyclerView.ViewHolder {

		//                  2.1 Instance variables
		private CustomTextView mTextViewTitle;
		private CustomTextView mTextViewValue;

		//                  2.2 Constructor. Link view variables with elements from xml
		StatHolder(View view) {
			super(view);

			mTextViewTitle = view.findViewById(R.id.stats_item_text_view_title);
			mTextViewValue = view.findViewById(R.id.stats_item_text_view_value);

		}

		//                  2.3 "Bind" method for inserting text and resource id data in the layout
		void bindStat (Stats stats) {
			// getStatTitle() is used as a string resource id. getString needs the fragment to be
			// attached.
			mTextViewTitle.setText(getString(stats.getStatTitle()));
			mTextViewValue.setText(stats.getStatValue());
		}

	}

}
