/*
 * Shows the pause menu over a static bitmap kept in MainActivity and hands each button press to
 * the host activity. The host must implement OnPauseMenuFragmentInteractionListener; onAttach
 * stores it, onDetach clears it, and the shared click listener forwards the pressed view's id only
 * while it is set.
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

public class PauseMenuFragment extends Fragment {

    private OnPauseMenuFragmentInteractionListener mListener;

    public PauseMenuFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_5_pause_menu, container, false);

        LinearLayout mainLayout = root.findViewById(R.id.pause_menu_layout);
        //  для того, чтобы меню было не активно, когда оно скрыто (не видно)
        //  и не пропускало нажатия на поле, закрытое меню
        mainLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consuming the event is what blocks it; returning false would let the touch reach
                // the views underneath.
                return true;
            }
        });
        // Uses whatever bitmap MainActivity.sPrintScreenGame holds when the view is created; it is
        // read once here.
        mainLayout.setBackground(new BitmapDrawable(getResources(), MainActivity.sPrintScreenGame));

        CustomTextView textViewPauseTitle = root.findViewById(R.id.pause_menu_title);
        CustomTextView buttonPauseRestart = root.findViewById(R.id.pause_menu_button_restart);
        CustomTextView buttonPauseNewGame = root.findViewById(R.id.pause_menu_button_new_game);
        CustomTextView buttonPauseMainMenu = root.findViewById(R.id.pause_menu_button_main_menu);
        CustomTextView buttonPauseBack = root.findViewById(R.id.pause_menu_button_back);
        buttonPauseRestart.setOnClickListener(mOnClickListener);
        buttonPauseNewGame.setOnClickListener(mOnClickListener);
        buttonPauseMainMenu.setOnClickListener(mOnClickListener);
        buttonPauseBack.setOnClickListener(mOnClickListener);

        return root;
    }

    /**
     * One listener serves all four buttons, and the host tells them apart by view id. The null
     * check drops clicks that arrive after onDetach.
     */
    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (mListener != null) {
                mListener.onPauseMenuFragmentInteraction(id);
            }
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throwing here means mListener is always set while the fragment is attached.
        if (context instanceof OnPauseMenuFragmentInteractionListener) {
            mListener = (OnPauseMenuFragmentInteractionListener) context;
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


    /**
     * Receives the resource id of the pressed button, such as R.id.pause_menu_button_restart.
     */
    interface OnPauseMenuFragmentInteractionListener {
        void onPauseMenuFragmentInteraction(int buttonId);
    }
}
