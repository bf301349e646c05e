package com.dortavo.miner.customs_view;

import android.graphics.PointF;

import com.dortavo.miner.MainActivity;

/**
 * Positions and sizes are given in units of a 1280-px-tall reference screen and scaled to the real
 * screen height. Every field is computed once, when the class is first loaded.
 * MainActivity.sScreenHeight must therefore be set before the first access to any field here. A
 * later change to the screen height or to scaleY does not move the final points. The PointF
 * objects are shared, so changing one changes it for every user. The button ids 1 to 8 are
 * distinct and identify views to the activity, so a new id must not reuse one of them.
 */
public class GameMenuLayoutConstants {

	//Universal scaling in relation to the screen size
	public static float scaleY = MainActivity.sScreenHeight / 1280f;
	/**
	 * X uses the height scale too, which keeps the reference proportions instead of stretching to
	 * the screen width. Example: a 1920-px-tall screen gives 1.5. The 'new game mines' button is
	 * then at (570, 1650) and sized 217.5 x 255. The farthest flower, x = 1180, lands at 1770 px,
	 * so whether it is visible depends on the real screen width.
	 */
	public static float scaleX = scaleY;

	//                  1 Values for View ID's which used by activity as a view identificator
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
	//                        1.8 ID of 'volume' button
	public static final int BUTTON_VOLUME_ID = 8;

	//                  2 X and Y coordinates for creating and repetitive displaying
	//					different view in proper places of the main layout
	//                        2.1 X and Y coordinates of 'new game mines' button
	public static final PointF BUTTON_NEW_GAME_MINES_XY = new PointF(380 * scaleX, 1100 * scaleY);
	//                        2.2 X and Y coordinates of 'new game heart' button
	public static final PointF BUTTON_NEW_GAME_HEART_XY = new PointF(860 * scaleX, 960 * scaleY);
	//                        2.3 X and Y coordinates of 'secret' button
	public static final PointF BUTTON_SECRET_XY = new PointF(640 * scaleX, 1130 * scaleY);
	//                        2.4 X and Y coordinates for opened twin 'secret' button image
	public static final PointF BUTTON_SECRET_OPENED_XY = new PointF(640 * scaleX, 1087 * scaleY);
	//                        2.5 X and Y coordinates for table twin 'secret' button image
	public static final PointF IMAGE_TABLE_SECRET_XY = new PointF(660 * scaleX, 980 * scaleY);
	//                        2.6 X and Y coordinates of 'trophies' button
	public static final PointF BUTTON_TROPHIES_XY = new PointF(840 * scaleX, 750 * scaleY);
	//                        2.7 X and Y coordinates of 'angels' button
	public static final PointF BUTTON_ANGELS_XY = new PointF(800 * scaleX, 320 * scaleY);
	//                        2.8 X and Y coordinates of 'BUOY' button
	public static final PointF BUTTON_BUOY_XY = new PointF(400 * scaleX, 897 * scaleY);
	//                        2.9 X and Y coordinates for 'BUOY' button mask
	public static final PointF BUTTON_BUOY_MASK_XY = new PointF(400 * scaleX, 1012 * scaleY);
	//                        2.10 X and Y coordinates of 'continue' button
	public static final PointF BUTTON_CONTINUE_XY = new PointF(370 * scaleX, 350 * scaleY);
	//                        2.11 X and Y coordinates of mine 1 image
	public static final PointF IMAGE_MINE_1_XY = new PointF(120 * scaleX, 1030 * scaleY);
	//                        2.12 X and Y coordinates of mine 2 image
	public static final PointF IMAGE_MINE_2_XY = new PointF(210 * scaleX, 1020 * scaleY);
	//                        2.13 X and Y coordinates of mine 3 image
	public static final PointF IMAGE_MINE_3_XY = new PointF(30 * scaleX, 1040 * scaleY);
	//                        2.14 X and Y coordinates of flower 1 image
	public static final PointF IMAGE_FLOWER_1_XY = new PointF(1020 * scaleX, 740 * scaleY);
	//                        2.15 X and Y coordinates of flower 2 image
	public static final PointF IMAGE_FLOWER_2_XY = new PointF(1100 * scaleX, 680 * scaleY);
	//                        2.16 X and Y coordinates of flower 3 image
	public static final PointF IMAGE_FLOWER_3_XY = new PointF(1090 * scaleX, 755 * scaleY);
	//                        2.17 X and Y coordinates of flower 4 image
	public static final PointF IMAGE_FLOWER_4_XY = new PointF(1180 * scaleX, 700 * scaleY);

	//                  3 Width and height which used for setting width and height pixel values of
	//                        the views by user defined units
	//                        3.1 Width and height of 'new game mines' button
	public static final PointF BUTTON_NEW_GAME_MINES_DIMENSIONS = new PointF(145 * scaleX, 170 * scaleY);
	//                        3.2 Width and height of 'new game heart' button
	public static final PointF BUTTON_NEW_GAME_HEART_DIMENSIONS = new PointF(145 * scaleX, 170 * scaleY);
	//                        3.3 Width and height of 'secret' button
	public static final PointF BUTTON_SECRET_DIMENSIONS = new PointF(180 * scaleX, 135 * scaleY);
	//                        3.4 Width and height of opened 'secret' button
	public static final PointF BUTTON_SECRET_OPENED_DIMENSIONS = new PointF(193 * scaleX, 178 * scaleY);
	//                        3.6 Width and height of table image 'secret' button
	public static final PointF IMAGE_TABLE_SECRET_DIMENSIONS = new PointF(130 * scaleX, 210 * scaleY);
	//                        3.7 Padding left and top values for table image 'secret' button
	public static final PointF IMAGE_TABLE_SECRET_PADDING_L_T = new PointF(30 * scaleX, 15 * scaleY);
	//                        3.8 Padding right and bottom values for table image 'secret' button
	public static final PointF IMAGE_TABLE_SECRET_PADDING_R_B = new PointF(15 * scaleX, 150 * scaleY);
	//                        3.9 Width and height of 'trophies' button
	public static final PointF BUTTON_TROPHIES_DIMENSIONS = new PointF(165 * scaleX, 175 * scaleY);
	//                        3.10 Width and height of 'angels' button
	public static final PointF BUTTON_ANGELS_DIMENSIONS = new PointF(180 * scaleX, 125 * scaleY);
	//                        3.11 Padding left and top values for 'angels' button
	public static final PointF BUTTON_ANGELS_PADDING_L_T = new PointF(50 * scaleX, 60 * scaleY);
	//                        3.12 Padding right and bottom values for 'angels' button
	public static final PointF BUTTON_ANGELS_PADDING_R_B = new PointF(50 * scaleX, 25 * scaleY);
	//                        3.13 Width and height of 'continue' button
	public static final PointF BUTTON_CONTINUE_DIMENSIONS = new PointF(340 * scaleX, 250 * scaleY);
	//                        3.14 Width and height of 'BUOY' button
	public static final PointF BUTTON_BUOY_DIMENSIONS = new PointF(132 * scaleX, 120 * scaleY);
	//                        3.15 Width and height of 'BUOY' button mask
	public static final PointF BUTTON_BUOY_MASK_DIMENSIONS = new PointF(132 * scaleX, 125 * scaleY);
	//                        3.16 Width and height of images used as a decorations
	public static final PointF IMAGE_DIMENSIONS = new PointF(60 * scaleX, 60 * scaleY);

	//                  4 Padding for 'Game finish' fragment archangels buttons
	//                        4.1 Padding left and top values
	public static final PointF GF_BUTTON_ARCHANGELS_PADDING_L_T = new PointF(40 * scaleX, 0 * scaleY);
	//                        4.2 Padding right and bottom values
	public static final PointF GF_BUTTON_ARCHANGELS_PADDING_R_B = new PointF(0 * scaleX, 0 * scaleY);
}
