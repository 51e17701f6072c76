/*
 * Holds app-wide state and fixed values in static fields that the rest of the app reads directly.
 * HIGH_SCORE, PLAYER_NAME and PLAY_SOUNDS are mutable and shared, and Utils.readSettings loads
 * them from and Utils.writePlayerSettings saves them to one settings file. The nested classes
 * group server endpoints, score-level messages, dialog button result codes and game-type codes.
 */
package com.zenlenix.colorcocktail.utils;

public class Constants {

	/**
	 * Filled from the first "::" field by Utils.readSettings; if that field fails to parse, the
	 * field keeps its prior value.
	 */
	public static int HIGH_SCORE = 0;

	public static String PLAYER_NAME = "";

	/**
	 * Utils.readSettings turns sounds off only when the third stored field is exactly "false"; any
	 * other text turns them on.
	 */
	public static boolean PLAY_SOUNDS = true;

	/**
	 * Has no initializer, so it stays null until something assigns it.
	 */
	public static String DEVICE_ID;

	public static ColorInfo[] COLOR_LIST;

	public static class Actions {
		public static final String GET_HIGH_SCORES = "http://203.0.113.10:9003/getLeaderBoardcc.aspx";
		public static final String GET_HIGH_SCORES_TODAY = "http://203.0.113.10:9003/getTodayLeaderBoardcc.aspx";
		public static final String GET_TOPPERS = "GetToppers.action";
		/**
		 * Ends in a question mark, so a caller appends only the query parameters.
		 */
		public static final String SUBMIT_SCORE = "http://203.0.113.10:9003/submitScorecc.aspx?";
	}

	public static class Levels {
		public static final String LEV_1 = "Are you colorblind?";
		public static final String LEV_2 = "Ouch. Keep practicing.";
		public static final String LEV_3 = "Hmm.  Need to play more.";
		public static final String LEV_4 = "You're getting better";
		public static final String LEV_5 = "Awesome";
		public static final String LEV_6 = "Unbelievable";
		public static final String LEV_7 = "Show Off";
	}

	/**
	 * Result codes that CustomDialog puts in its "result" extra, one per button; they are bytes,
	 * so the extra must be read back as a byte.
	 */
	public static class Dialog {
		public static final byte BUTTON_POSITIVE = 1;
		public static final byte BUTTON_NEGATIVE = 2;
		public static final byte BUTTON_NEUTRAL = 3;
	}
	public static final String SERVER_URL = "http://www.sample-host.example/cocktail/";
	public static class GameType {
		public static byte TEXT_COLOR = 1;
		public static byte WORD = 2;
	}

	public static final int GAME_TIME = 10;

	public static final String EMAIL_SUBJECT = "You have been challenged";

	/**
	 * Surrounds a score: this part ends and EMAIL_MESSAGE_2 begins with a space, so plain
	 * concatenation reads correctly.
	 */
	public static final String EMAIL_MESSAGE_1 = "Hi!\nI just scored ";
	
	public static final String EMAIL_MESSAGE_2 = " on Color Cocktail. Let's see if you can compete with me!\n\nColor Cocktail is available at Android Marketplace for Android users.";
	
	public static final String MARKET_URL = "http://market.android.com/search?q=\"Sample Studio\"";
	
	public static final String GANGWARS_URL = "http://market.android.com/search?q=\"gang wars\"pub:\"Sample Studio\"";

	public static final String CRIMEPATROL_URL = "";

	public static final String VAMPIRE_URL = "http://market.android.com/search?q=\"vampire\"pub:\"Sample Studio\"";

	public static final String MISSDROID_URL = "http://market.android.com/search?q=\"miss\"pub:\"Sample Studio\"";

	public static final String STREETRACING_URL = "http://market.android.com/search?q=\"street\"pub:\"Sample Studio\"";

	public static final String PSYCHOPSYCLIST_URL = "http://market.android.com/search?q=\"psychopsyclist\"pub:\"Sample Studio\"";

	public static final String SOCCER_URL = "http://market.android.com/search?q=\"soccer\"pub:\"Sample Studio\"";

}
