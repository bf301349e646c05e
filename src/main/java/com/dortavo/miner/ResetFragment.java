/*
 * Shows a reset confirmation over a static bitmap from MainActivity, counting presses of the
 * submit button and reporting to the host activity only from the third press on. Cancel is
 * reported at once. The host must implement OnResetFragmentInteractionListener, which onAttach
 * stores and onDetach clears.
 */
package com.dortavo.miner;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dortavo.miner.customs_view.CustomTextView;

public class ResetFragment extends Fragment {

    private CustomTextView mTextViewCount;
    private OnResetFragmentInteractionListener mListener;

    /**
     * Submit presses so far; it lives with the fragment instance, so a new fragment starts again
     * at 0.
     */
    private int mCount = 0;

    public ResetFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_10_reset, container, false);

        LinearLayout mainLayout = root.findViewById(R.id.reset_layout_main);
        //  для того, чтобы меню было не активно, когда оно скрыто (не видно)
        //  и не пропускало нажатия на поле, закрытое меню
        mainLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        mainLayout.setBackground(new BitmapDrawable(getResources(), MainActivity.sPrintScreenReset));

        CustomTextView textViewInfinity = root.findViewById(R.id.reset_text_view_sentence_infinity);
        // Made visible only for premium users; otherwise the layout's own visibility stands.
        if (MainActivity.sIsPremium) textViewInfinity.setVisibility(View.VISIBLE);
        mTextViewCount = root.findViewById(R.id.reset_text_view_count);
        // Must run after mTextViewCount is found, since it writes into that view.
        updateTextViewCount();

        CustomTextView buttonCancel = root.findViewById(R.id.reset_button_cancel);
        buttonCancel.setOnClickListener(mOnButtonClick);
        CustomTextView buttonSubmit = root.findViewById(R.id.reset_button_submit);
        buttonSubmit.setOnClickListener(mOnButtonClick);

        return root;
    }

    View.OnClickListener mOnButtonClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            // Submit has no break: the first two presses update the text and return, and from the
            // third on the press falls through to the listener. Cancel matches no case and is
            // forwarded immediately. Presses 1, 2 and 3 show counts 1, 2 and 3, and only the third
            // reaches the host.
            switch (id) {
                case R.id.reset_button_submit:
                    mCount++;
                    updateTextViewCount();
                    if (mCount < 3) return;
            }
            mListener.onResetFragmentInteraction(id);
        }
    };

    private void updateTextViewCount() {
        // Formats the current count into the reset_text_view_count string resource.
        mTextViewCount.setText(getString(R.string.reset_text_view_count, mCount));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnResetFragmentInteractionListener) {
            mListener = (OnResetFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    interface OnResetFragmentInteractionListener {
        /**
         * Receives the id of whichever reset button was pressed.
         */
        void onResetFragmentInteraction(int id);
    }
}
