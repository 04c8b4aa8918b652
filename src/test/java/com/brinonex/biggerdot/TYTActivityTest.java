/*
 * Drives TYTActivity under Robolectric through the same Java object the page reaches as
 * window.tytandroidfunction, then checks each effect on the shadows: the WebView's last loaded
 * URL, the SoundPool and MediaPlayer records, the log, started intents, toasts and finishing. A
 * new activity is built before each test, so instance state such as the split character, links or
 * log flags starts over in each one. Several checks read private fields by name through
 * ReflectionHelpers, so renaming those fields in TYTActivity or TYTLibActivity breaks the tests
 * without any compile error.
 */
package com.brinonex.biggerdot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.util.Log;
import android.view.WindowManager;
import android.webkit.WebView;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** Each feature as the page asks for it through the bridge, window.tytandroidfunction. */
@RunWith(RobolectricTestRunner.class)
public class TYTActivityTest {
    private static final String LOCAL_PAGE = "file:///android_asset/local_android/index.html";
    private static final String CLIENT_PAGE = "file:///android_asset/index.html";

    private ActivityController<TYTActivity> controller;
    private TYTActivity activity;
    private WebView webView;
    private TYTActivity.JavaScriptInterface bridge;

    @Before
    public void start() {
        // setup() runs create, start, resume and makes the activity visible, so the page is
        // already loaded and the bridge registered when each test begins.
        controller = Robolectric.buildActivity(TYTActivity.class).setup();
        activity = controller.get();
        webView = (WebView) activity.TYTLibGetMainLayout().getChildAt(0);
        // The bridge is the object registered under the page's name, cast to TYTActivity's nested
        // interface class so the tests can call its methods directly.
        bridge = (TYTActivity.JavaScriptInterface) shadowOf(webView).getJavascriptInterface("tytandroidfunction");
    }

    /**
     * Every loadUrl, including the javascript: calls made on back press, replaces this value, so
     * it reflects only the most recent load.
     */
    private String lastLoaded() {
        return shadowOf(webView).getLastLoadedUrl();
    }

    @Test
    public void startShowsTheLocalPageFullScreenWithTheBridge() {
        // The window flags are a bit mask, so only the FLAG_FULLSCREEN bit is tested.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertTrue(webView.getSettings().getDomStorageEnabled());
        assertNotNull(bridge);
        assertEquals(LOCAL_PAGE, lastLoaded());
    }

    @Test
    public void backKeyAndLoadErrorsFollowThePageChosen() {
        // On the local page the back key is handed to the page's controller as a javascript: URL
        // instead of closing the activity.
        activity.onBackPressed();
        assertEquals("javascript:tytControllerFunction.functionOnBackPress.exec()", lastLoaded());

        // After switching to the client page, the back key calls a different page function, and a
        // load error (code -2 here) reloads the client page, not the local one.
        bridge.tytSwitchToClient();
        assertEquals(CLIENT_PAGE, lastLoaded());
        activity.onBackPressed();
        assertEquals("javascript:tytEvent.onBackPress()", lastLoaded());
        shadowOf(webView).getWebViewClient().onReceivedError(webView, -2, "failed", "file:///android_asset/x.html");
        assertEquals(CLIENT_PAGE, lastLoaded());

        // Switching back restores the local page's back handling, so the behaviour follows the
        // last switch made.
        bridge.tytSwitchToLocal();
        assertEquals(LOCAL_PAGE, lastLoaded());
        activity.onBackPressed();
        assertEquals("javascript:tytControllerFunction.functionOnBackPress.exec()", lastLoaded());
    }

    @Test
    public void firstAdsCallLoadsTheAdAndTheNextShowsIt() {
        // The first call creates the ad, gives it the unit id and loads it; the test also expects
        // the gad_rdp preference to read 1 afterwards.
        bridge.tytAdsProcess("unit-1");
        InterstitialAd ad = ReflectionHelpers.getField(activity, "mInterstitialAd");
        assertTrue(ad.isLoaded());
        assertEquals("unit-1", ReflectionHelpers.getField(ad, "adUnitId"));
        assertEquals(1, activity.getPreferences(0).getInt("gad_rdp", 0));

        // The second call finds the ad loaded and shows it; this InterstitialAd clears its loaded
        // flag on show, and the test expects the same object to be kept, still unloaded, so
        // closing does not load it again.
        bridge.tytAdsProcess("unit-1");
        assertSame(ad, ReflectionHelpers.getField(activity, "mInterstitialAd"));
        assertFalse(ad.isLoaded());
    }

    @Test
    public void soundEffectsPlayByTheirPlaceInTheList() {
        // The pool is read from TYTLibActivity's private field, so its shadow records every play
        // made through the bridge.
        SoundPool soundPool = ReflectionHelpers.getField(activity, "soundPool");
        ShadowSoundPool sounds = shadowOf(soundPool);
        // Index 1 is the second name in the list, so only tyt_sound_high may have played.
        bridge.tytInitMedia("tyt_sound_low,tyt_sound_high", ",");
        bridge.tytPlayMedia(1);
        assertTrue(sounds.wasResourcePlayed(R.raw.tyt_sound_high));
        assertFalse(sounds.wasResourcePlayed(R.raw.tyt_sound_low));

        // an empty separator takes the one set before, as plain text
        sounds.clearPlayed();
        // As a regular expression "|" matches the empty string and would cut the names into single
        // letters, so index 1 names tyt_sound_low only if the separator is matched literally.
        bridge.tytSetSplitChar("|");
        bridge.tytInitMedia("tyt_sound_high|tyt_sound_low", "");
        bridge.tytPlayMedia(1);
        assertTrue(sounds.wasResourcePlayed(R.raw.tyt_sound_low));
        assertFalse(sounds.wasResourcePlayed(R.raw.tyt_sound_high));
    }

    @Test
    public void backgroundMusicPausesWithTheAppAndStaysStopped() {
        // the device's part: the raw sounds are playable media
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Every MediaPlayer the activity creates is recorded, because resuming builds a new player
        // instead of restarting the paused one.
        List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        bridge.tytInitMedia("tyt_sound_low,tyt_sound_high", ",");

        // Track 1 is the second name loaded above; the newest player has to be both playing and
        // looping.
        bridge.tytPlaySoundBG(1);
        MediaPlayer music = players.get(players.size() - 1);
        assertTrue(music.isPlaying());
        assertTrue(music.isLooping());
        // Pausing only pauses the player; resuming releases it and creates another, which is why
        // the last player is looked up again.
        controller.pause();
        assertFalse(music.isPlaying());
        controller.resume();
        assertTrue(players.get(players.size() - 1).isPlaying());

        // After stopping, a pause and resume must create no player; since onResume replays
        // whenever a background id is kept, this passes only if the stop leaves
        // TYTLIB_NO_BACKGROUND as the current id.
        bridge.tytStopSoundBG();
        int created = players.size();
        controller.pause().resume();
        assertEquals(created, players.size());
    }

    @Test
    public void logIsWrittenOnlyWhenShownAndNotReleased() {
        // Of the three writes only the first has the log shown and the app not released; the
        // release flag wins even while the log is shown.
        bridge.tytSetIsShowLog(true);
        bridge.tytLog("shown");
        bridge.tytSetIsShowLog(false);
        bridge.tytLog("hidden");
        bridge.tytSetIsShowLog(true);
        bridge.tytSetIsAppRelease(true);
        bridge.tytLog("released");
        // The tag is the library's TYTLIB_LOG_TAG, and Log.d records the level as DEBUG.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("TYTLib");
        assertEquals(1, logs.size());
        assertEquals("shown", logs.get(0).msg);
        assertEquals(Log.DEBUG, logs.get(0).type);
    }

    private void setLinks() {
        // Each of the six links gets a distinct value, so a wrong language choice or a swapped
        // market and domain link shows up in the text.
        bridge.tytSetMarketEnLink("market-en");
        bridge.tytSetMarketVnLink("market-vn");
        bridge.tytSetDomainLinkEn("domain-en");
        bridge.tytSetDomainLinkVi("domain-vi");
        bridge.tytSetGuideLinkEn("https://guide.test/en");
        bridge.tytSetGuideLinkVi("https://guide.test/vi");
    }

    // The language, the shared text and the guide opened
    private void assertLanguageLinks(String language, String sharedText, String guide) {
        assertEquals(language, bridge.tytGetAndroidCurLanguage());
        // getNextStartedActivity takes started intents in order, so the share chooser is read
        // before the guide's view intent.
        bridge.tytShareDialog();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the ACTION_SEND intent in EXTRA_INTENT; its text is the market link, a
        // newline, then the domain link.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals(sharedText, send.getStringExtra(Intent.EXTRA_TEXT));
        bridge.tytShowWebGuide();
        assertEquals(Uri.parse(guide), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void englishDeviceTakesTheEnLinks() {
        // With default resources the language reads "en", so each En link is chosen.
        setLinks();
        assertLanguageLinks("en", "market-en\ndomain-en", "https://guide.test/en");
    }

    @Test
    @Config(qualifiers = "vi")
    public void vietnameseDeviceTakesTheViLinks() {
        // Under the vi qualifier the test expects the language to read "vi", which selects the Vn
        // market link and the Vi domain and guide links.
        setLinks();
        assertLanguageLinks("vi", "market-vn\ndomain-vi", "https://guide.test/vi");
    }

    @Test
    public void webLinkOpensTheLink() {
        // The link goes into the intent's data as given, with no language choice.
        bridge.tytShowWebLink("https://link.test/page");
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("https://link.test/page"), view.getData());
    }

    @Test
    public void exitShowsTheToastThenFinishes() {
        // The toast and finishing are separate calls, and the toast text is checked against the
        // English string.
        bridge.tytShowExitAppToast();
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        bridge.tytExitApp();
        assertTrue(activity.isFinishing());
    }
}
