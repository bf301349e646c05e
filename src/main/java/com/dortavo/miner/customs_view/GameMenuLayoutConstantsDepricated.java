package com.dortavo.miner.customs_view;

import android.graphics.PointF;
import android.util.Log;

import com.dortavo.miner.MainActivity;

/**
 * The fields are static but are set only by the constructor. They stay null until an instance is
 * created, and every new instance overwrites them for all readers.
 */
public class GameMenuLayoutConstantsDepricated {

	//                  1 ID values of views which used by activity as a view identificator
	//                        1.1 ID of 'new game mines' button
	public static final int BUTTON_NEW_GAME_MINES_ID = 1;
	//                        1.2 ID of 'new game heart' button
	public static final int BUTTON_NEW_GAME_HEART_ID = 2;
	//                        1.3 ID of 'secret' button
	public static final int BUTTON_SECRET_ID = 3;
	//                        1.4 ID of 'trophies' button
	public static final int BUTTON_TROPHIES_ID = 4;
	//                        1.5 ID of 'tutorials' button
	public static final int BUTTON_TUTORIALS_ID = 5;
	//                        1.6 ID of 'angels' button
	public static final int BUTTON_ANGELS_ID = 6;
	//                        1.7 ID of 'continue' button
	public static final int BUTTON_CONTINUE_ID = 7;

	//                  2 X and Y coordinates for creating and repetitive displaying different view in
	//                        proper places of the main layout
	//                        2.1 X and Y coordinates of 'new game mines' button
	public static PointF BUTTON_NEW_GAME_MINES_XY;
	//                        2.2 X and Y coordinates of 'new game heart' button
	public static PointF BUTTON_NEW_GAME_HEART_XY;
	//                        2.3 X and Y coordinates of 'secret' button
	public static PointF BUTTON_SECRET_XY;
	//                        2.4 X and Y coordinates of 'trophies' button
	public static PointF BUTTON_TROPHIES_XY;
	//                        2.5 X and Y coordinates of 'tutorials' button
	public static PointF BUTTON_TUTORIALS_XY;
	//                        2.6 X and Y coordinates of 'angels' button
	public static PointF BUTTON_ANGELS_XY;
	//                        2.7 X and Y coordinates of 'continue' button
	public static PointF BUTTON_CONTINUE_XY;

	//                  3 Width and height of views which used for setting width and height pixel
	//                        values of the views by user defined units
	//                        3.1 Width and height of 'new game mines' button
	public static PointF BUTTON_NEW_GAME_MINES_DIMENSIONS;
	//                        3.2 Width and height of 'new game heart' button
	public static PointF BUTTON_NEW_GAME_HEART_DIMENSIONS;
	//                        3.3 Width and height of 'secret' button
	public static PointF BUTTON_SECRET_DIMENSIONS;
	//                        3.4 Width and height of 'trophies' button
	public static PointF BUTTON_TROPHIES_DIMENSIONS;
	//                        3.5 Width and height of 'tutorials' button
	public static PointF BUTTON_TUTORIALS_DIMENSIONS;
	//                        3.6 Width and height of 'angels' button
	public static PointF BUTTON_ANGELS_DIMENSIONS;
	//                        3.7 Width and height of 'continue' button
	public static PointF BUTTON_CONTINUE_DIMENSIONS;

	/**
	 * Unlike GameMenuLayoutConstants, the two axes scale separately: width against 720 px and
	 * height against 1280 px. Example: a 1080x1920 screen gives 1.5 and 1.5, so 'new game mines'
	 * is at (750, 1650) and sized 217.5 x 255.
	 */
	public GameMenuLayoutConstantsDepricated(float sScreenHeight) {

		//Universal scaling in relation to the screen size
		float scaleX = MainActivity.sScreenWidth / 720f;
		// The height comes from the argument, while the width is read from
		// MainActivity.sScreenWidth, which must be set before construction.
		float scaleY = sScreenHeight / 1280f;
		Log.d("TAG", "scaleX " + scaleX + "\nscaleY " + scaleY);

		//Initialising of X and Y coordinates for new game buttons
		BUTTON_NEW_GAME_MINES_XY = new PointF(500 * scaleX, 1100 * scaleY);
		BUTTON_NEW_GAME_HEART_XY = new PointF(860 * scaleX, 960 * scaleY);

		//Initialising of X and Y coordinates for other buttons in the main menu
		BUTTON_SECRET_XY = new PointF(670 * scaleX, 1130 * scaleY);
		BUTTON_TROPHIES_XY = new PointF(840 * scaleX, 740 * scaleY);
		BUTTON_TUTORIALS_XY = new PointF(510 * scaleX, 730 * scaleY);
		BUTTON_ANGELS_XY = new PointF(800 * scaleX, 320 * scaleY);
		BUTTON_CONTINUE_XY = new PointF(370 * scaleX, 350 * scaleY);

		//Initialising width and height values for new game buttons
		BUTTON_NEW_GAME_MINES_DIMENSIONS = new PointF(145 * scaleX, 170 * scaleY);
		BUTTON_NEW_GAME_HEART_DIMENSIONS = new PointF(145 * scaleX, 170 * scaleY);

		//Initialising width and height values for other buttons in the main menu
		BUTTON_SECRET_DIMENSIONS = new PointF(180 * scaleX, 135 * scaleY);
		BUTTON_TROPHIES_DIMENSIONS = new PointF(165 * scaleX, 175 * scaleY);
		BUTTON_TUTORIALS_DIMENSIONS = new PointF(90 * scaleX, 130 * scaleY);
		BUTTON_ANGELS_DIMENSIONS = new PointF(180 * scaleX, 125 * scaleY);
		BUTTON_CONTINUE_DIMENSIONS = new PointF(340 * scaleX, 250 * scaleY);


	}

}
