package ralrizo.tytlib.activity;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.regex.Pattern;

import ralrizo.tytlib.R;
import ralrizo.tytlib.utils.TYTLibContants;

/**
 * Base activity of the library: holds the main layout and the native features that the app's
 * page asks for: sound, links, sharing, the log and exit.
 */
public class TYTLibActivity extends Activity implements TYTLibContants {
	private FrameLayout mainLayout;
	private SoundPool soundPool;
	private ArrayList<Integer> rawIdList = new ArrayList<Integer>(); // raw resource id of each sound
	private ArrayList<Integer> soundIdList = new ArrayList<Integer>(); // its id in soundPool
	private String splitChar = ",";
	private MediaPlayer backgroundPlayer;
	private int curRawBackgroundId = TYTLIB_NO_BACKGROUND;
	private boolean isShowLog = false;
	private boolean isAppRelease = false;
	private String marketEnLink, marketVnLink, domainLinkEn, domainLinkVi, guideLinkEn, guideLinkVi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TYTLibCreateActivity();
	}

	// Sets the main layout as content view; subclasses add their views to it.
	protected void TYTLibCreateActivity() {
		mainLayout = new FrameLayout(this);
		setContentView(mainLayout);
		// SoundPool is built here, after the view, so TYTLibInitMedia and TYTLibPlayMedia work
		// only once onCreate has run.
		soundPool = new SoundPool(TYTLIB_MAX_SOUND_STREAMS, AudioManager.STREAM_MUSIC, 0);
	}

	public FrameLayout TYTLibGetMainLayout() {
		return mainLayout;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A new player is created from the raw id, so the music starts again from the beginning,
		// not where onPause left it.
		if (curRawBackgroundId != TYTLIB_NO_BACKGROUND)
			TYTLibPlayRawBackground(curRawBackgroundId);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (backgroundPlayer != null)
			backgroundPlayer.pause();
	}

	/////=========SOUND
	public void TYTLibSetSplitChar(String aSplitChar) {
		splitChar = aSplitChar;
	}

	// aMedia names the raw sounds; a sound's place in it is its id. An empty aSplitChar takes the
	// one set by TYTLibSetSplitChar.
	public void TYTLibInitMedia(String aMedia, String aSplitChar) {
		String split = TextUtils.isEmpty(aSplitChar) ? splitChar : aSplitChar;
		rawIdList.clear();
		soundIdList.clear();
		// Pattern.quote makes the separator plain text; a "|" read as a regex would split between
		// every character.
		for (String name : aMedia.split(Pattern.quote(split))) {
			int rawId = getResources().getIdentifier(name.trim(), "raw", getPackageName());
			rawIdList.add(rawId);
			// Both lists grow together, so index i in each belongs to the i-th name of aMedia.
			soundIdList.add(soundPool.load(this, rawId, 1));
		}
	}

	public void TYTLibPlayMedia(int aId) {
		// aId is a place in the last list given to TYTLibInitMedia; one outside it throws
		// IndexOutOfBoundsException.
		soundPool.play(soundIdList.get(aId), 1, 1, 1, 0, 1);
	}

	// Loops the sound as background music in place of any that plays.
	public void TYTLibPlaySoundBG(int aTrackId) {
		// The raw id is kept, not the place, so resume still plays it after TYTLibInitMedia loads
		// another list.
		curRawBackgroundId = rawIdList.get(aTrackId);
		TYTLibPlayRawBackground(curRawBackgroundId);
	}

	// The music comes back on resume unless this is TYTLIB_NO_BACKGROUND.
	public void TYTLibSetCurRawBackgroundId(int aRawId) {
		curRawBackgroundId = aRawId;
	}

	/**
	 * curRawBackgroundId is left as it is, so onResume starts the music again unless it is set to
	 * TYTLIB_NO_BACKGROUND.
	 */
	public void TYTLibStopSoundBG() {
		if (backgroundPlayer != null) {
			// Released, not paused, because every play creates a new player.
			backgroundPlayer.release();
			backgroundPlayer = null;
		}
	}

	private void TYTLibPlayRawBackground(int aRawId) {
		TYTLibStopSoundBG();
		backgroundPlayer = MediaPlayer.create(this, aRawId);
		backgroundPlayer.setLooping(true);
		backgroundPlayer.start();
	}

	/////=========LOG
	public void TYTLibSetIsShowLog(boolean aValue) {
		isShowLog = aValue;
	}

	// A released app writes no log.
	public void TYTLibSetIsAppRelease(boolean aValue) {
		isAppRelease = aValue;
	}

	public void TYTLibLog(String aMessage) {
		// Both flags count: a released app writes nothing even when the log is shown.
		if (isShowLog && !isAppRelease)
			Log.d(TYTLIB_LOG_TAG, aMessage);
	}

	/////=========LINKS AND SHARING
	public void TYTLibSetMarketEnLink(String aLink) {
		marketEnLink = aLink;
	}

	public void TYTLibSetMarketVnLink(String aLink) {
		marketVnLink = aLink;
	}

	public void TYTLibSetDomainLinkEn(String aLink) {
		domainLinkEn = aLink;
	}

	public void TYTLibSetDomainLinkVi(String aLink) {
		domainLinkVi = aLink;
	}

	public void TYTLibSetGuideLinkEn(String aLink) {
		guideLinkEn = aLink;
	}

	public void TYTLibSetGuideLinkVi(String aLink) {
		guideLinkVi = aLink;
	}

	// The Vi / Vn link of each pair is used on a Vietnamese device, the En one elsewhere.
	private boolean TYTLibIsVi() {
		return TYTLIB_LANGUAGE_VI.equals(getString(R.string.tytlib_cur_language));
	}

	// Shares the market link followed by the domain link.
	public void TYTLibShareDialog() {
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		// A link that was never set appears as the text "null".
		send.putExtra(Intent.EXTRA_TEXT, TYTLibIsVi() ? marketVnLink + "\n" + domainLinkVi
				: marketEnLink + "\n" + domainLinkEn);
		startActivity(Intent.createChooser(send, null));
	}

	public void TYTLibShowWebGuide() {
		TYTLibShowWebLink(TYTLibIsVi() ? guideLinkVi : guideLinkEn);
	}

	public void TYTLibShowWebLink(String aWebLink) {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(aWebLink)));
	}

	public void TYTLibExitApp() {
		// Finishes only this activity.
		finish();
	}
}
