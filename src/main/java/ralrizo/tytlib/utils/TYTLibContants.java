package ralrizo.tytlib.utils;

/**
 * Constants shared by the library's classes.
 */
public interface TYTLibContants {
	String TYTLIB_LOG_TAG = "TYTLib";
	String TYTLIB_LANGUAGE_VI = "vi"; // value of tytlib_cur_language on a Vietnamese device
	/**
	 * At most five sound effects play at once.
	 */
	int TYTLIB_MAX_SOUND_STREAMS = 5;
	/**
	 * A value no raw id takes.
	 */
	int TYTLIB_NO_BACKGROUND = -1; // current raw background id when no music is to play
}
