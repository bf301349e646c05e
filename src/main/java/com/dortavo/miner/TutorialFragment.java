package com.dortavo.miner;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.dortavo.miner.customs_view.CustomTextView;

/**
 * TutorialFragment shows the tutorial and reports the press of its OK button
 * to the activity through the
 * {@link OnTutorialFragmentInteractionListener} interface.
 */
public class TutorialFragment extends Fragment {

	private OnTutorialFragmentInteractionListener mListener;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.fragment_12_tutorial, container, false);

		//Consume all touches so they don't reach the views underneath
		view.findViewById(R.id.tutorial_layout_main)
				.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						// Returning true consumes every touch on the tutorial layout, so views
						// underneath never receive it.
						return true;
					}
				});

		CustomTextView buttonOK = view.findViewById(R.id.tutorial_button_ok);
		buttonOK.setOnClickListener(mOnButtonClick);

		return view;
	}

	//Records the Fragment's attachement to the container activity
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The host activity must implement the listener, otherwise attaching throws a
		// RuntimeException.
		if (context instanceof OnTutorialFragmentInteractionListener) {
			mListener = (OnTutorialFragmentInteractionListener) context;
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

	View.OnClickListener mOnButtonClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// mListener is null after onDetach, so a click is only forwarded while the fragment is
			// attached.
			mListener.onTutorialFragmentInteraction();
		}
	};

	/**
	 * There is only one button, so the callback carries no button id.
	 */
	interface OnTutorialFragmentInteractionListener {
		void onTutorialFragmentInteraction();
	}

}
