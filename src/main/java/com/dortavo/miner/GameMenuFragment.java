package com.dortavo.miner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dortavo.miner.customs_view.CustomTextView;
import com.dortavo.miner.customs_view.Typefaces;

import static com.dortavo.miner.customs_view.GameMenuLayoutConstants.*;

/**
 * The game menu. Its buttons are built in code on a sideways scrolling board, each at the top-left
 * corner and size given by GameMenuLayoutConstants. A click hands the button's id to the host.
 * The continue button is shown only while a game is in progress.
 */
public class GameMenuFragment extends Fragment {

    private OnGameMenuFragmentInteractionListener mListener;

    public GameMenuFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_2_game_menu, container, false);

        FrameLayout board = root.findViewById(R.id.game_menu_board);
        // The reference screen is 1280 units wide as well as tall, which holds every place.
        board.setMinimumWidth((int) (1280 * scaleX));

        addButton(board, BUTTON_NEW_GAME_MINES_ID, BUTTON_NEW_GAME_MINES_XY,
                BUTTON_NEW_GAME_MINES_DIMENSIONS, R.string.game_menu_button_new_game_mines);
        addButton(board, BUTTON_NEW_GAME_HEART_ID, BUTTON_NEW_GAME_HEART_XY,
                BUTTON_NEW_GAME_HEART_DIMENSIONS, R.string.game_menu_button_new_game_heart);
        addButton(board, BUTTON_SECRET_ID, BUTTON_SECRET_XY,
                BUTTON_SECRET_DIMENSIONS, R.string.game_menu_button_secret);
        addButton(board, BUTTON_TROPHIES_ID, BUTTON_TROPHIES_XY,
                BUTTON_TROPHIES_DIMENSIONS, R.string.game_menu_button_trophies);
        View angels = addButton(board, BUTTON_ANGELS_ID, BUTTON_ANGELS_XY,
                BUTTON_ANGELS_DIMENSIONS, R.string.game_menu_button_angels);
        angels.setPadding((int) BUTTON_ANGELS_PADDING_L_T.x, (int) BUTTON_ANGELS_PADDING_L_T.y,
                (int) BUTTON_ANGELS_PADDING_R_B.x, (int) BUTTON_ANGELS_PADDING_R_B.y);
        if (MainActivity.sGameInProgress) {
            addButton(board, BUTTON_CONTINUE_ID, BUTTON_CONTINUE_XY,
                    BUTTON_CONTINUE_DIMENSIONS, R.string.game_menu_button_continue);
        }

        return root;
    }

    private View addButton(FrameLayout board, int id, PointF xy, PointF dimensions, int textId) {
        Context context = board.getContext();
        CustomTextView button = new CustomTextView(context);
        button.setId(id);
        button.setText(textId);
        button.setTypeface(Typefaces.get(context, "DejaVuSans.ttf"));
        button.setTextColor(Color.WHITE);
        // Scaled like the board, small enough for the word to fit inside the angels padding.
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, 22 * scaleY);
        button.setGravity(Gravity.CENTER);
        button.setBackgroundResource(R.drawable.game_menu_button);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                (int) dimensions.x, (int) dimensions.y);
        params.leftMargin = (int) xy.x;
        params.topMargin = (int) xy.y;
        button.setOnClickListener(mOnClickListener);
        board.addView(button, params);
        return button;
    }

    /**
     * The host tells the buttons apart by view id. Clicks after onDetach are dropped because the
     * listener is null then.
     */
    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mListener != null) {
                mListener.onGameMenuFragmentInteraction(v.getId());
            }
        }
    };

    /**
     * The host context must implement the listener, otherwise attaching this fragment throws.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnGameMenuFragmentInteractionListener) {
            mListener = (OnGameMenuFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnGameMenuFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * id is one of the GameMenuLayoutConstants BUTTON_*_ID values.
     */
    interface OnGameMenuFragmentInteractionListener {
        void onGameMenuFragmentInteraction(int id);
    }
}
