/*
 * Hosts a web app in a full-screen WebView inside the library's main layout, loads a bundled HTML
 * page, and bridges JavaScript calls to the library's media, sound, link and exit helpers and to
 * interstitial ads. TYTLibCreateActivity chooses the start URL, adds the WebView and starts Mobile
 * Ads initialization, then init() configures the WebView and loads the page. The shared url field
 * holds the current page: error reloads and back-press routing read it, and the switch methods
 * change it. Bridge calls that touch the WebView, ads or exit are posted to the UI thread with
 * runOnUiThread.
 */
package com.brinonex.biggerdot;

import android.os.Build;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import ralrizo.tytlib.activity.TYTLibActivity;

/**
 * Sets itself up in the library's TYTLibCreateActivity hook and places its WebView in the
 * container returned by TYTLibGetMainLayout.
 */
public class TYTActivity extends TYTLibActivity {

    // Change these value to your needs
    private final String TYT_LOCAL_STORAGE = "/data/data/%s/databases/"; // database path on the device
    /**
     * The %s is filled with the package name by String.format in init(), so for
     * com.brinonex.biggerdot this becomes /data/data/com.brinonex.biggerdot/cache.
     */
    private final String TYT_CACHE_PATH = "/data/data/%s/cache"; // path to save cache for web
    private final String TYT_URL_IO = "file:///android_asset/index.html"; // loaded when switching to client
    /**
     * Not final because TYTLibCreateActivity replaces it with TYT_URL_LOCAL_ANDROID when
     * isLocalAndroid is true; tytSwitchToLocal and onBackPressed read it after that.
     */
    private String TYT_URL_LOCAL = "file:///android_asset/index.html"; // It will used by default and you can config with isLocalAndroid
    private String TYT_URL_LOCAL_ANDROID = "file:///android_asset/local_android/index.html"; // It will used if isLocalAndroid set to true

    // do not change this value
    private final String TYT_JAVA_SCRIPT_INTERFACE = "tytandroidfunction";
    /**
     * Stays null until TYTLibCreateActivity runs, so init() and every bridge method that loads a
     * URL depend on that hook having run first.
     */
    private WebView tyt_webview = null;
    private boolean isRelease = false;
    /**
     * Set only by the Mobile Ads initialization callback; until then tytAdsProcess drops ad
     * requests instead of queuing them.
     */
    private boolean initAdsDone = false;

    private InterstitialAd mInterstitialAd;
    /**
     * Overwritten by each tytDisplayAds call before newInterstitialAd reads it, so a newly built
     * ad uses the id most recently sent from JavaScript.
     */
    String adsId = "ca-app-pub-3940256099942544/1033173712"; // Ad unit id used for the interstitial
    private boolean webInitDone = false; // Check status if initialization done
    /**
     * Reloaded by onReceivedError, tested in onBackPressed, and replaced by tytSwitchToLocal and
     * tytSwitchToClient.
     */
    private String url; // Url which will load by web view
    private boolean isLocalAndroid = true; //base on this flag, it will load TYT_URL_LOCAL according to TYT_URL_LOCAL_ANDROID

    /////=========OVERRIDE METHODS
    @Override 
    protected void TYTLibCreateActivity() { // init activity
        // Runs the library's setup before its main layout is fetched below.
        super.TYTLibCreateActivity();
        // Change url which will load with WebView here
        if(isLocalAndroid){
            // With the flag true, the start page becomes local_android/index.html, and back
            // presses on it go to tytControllerFunction.
            TYT_URL_LOCAL = TYT_URL_LOCAL_ANDROID;
        }
        // -----------------------------------------------------------------------------------------

        url = TYT_URL_LOCAL;

        // Define LayoutParams for the WebView
        ViewGroup.LayoutParams tytParam = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );

        // Create and init web view
        tyt_webview = new WebView(this);
        tyt_webview.setLayoutParams(tytParam); // set layout param for web view
        TYTLibGetMainLayout().addView(tyt_webview); // add it to main layout

        // Init Ads
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                    // Set whatever the reported status is; requests from JavaScript before this
                    // callback are ignored.
                    initAdsDone = true;
            }
        });
        // init loading web with features
        init();

    }

    /**
     * Works in two steps: when no ad is loaded, it builds a new ad and starts loading it without
     * showing it; a later call shows it once loading has finished. For example, the first call
     * loads and the second call, made after the load completes, shows the ad.
     */
    private void tytDisplayAds(String aAdsId){
        // Must come before newInterstitialAd, which reads this field for the ad unit id.
        adsId = aAdsId;
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {

            // Replaces any earlier ad object, including one that is still loading.
            mInterstitialAd = newInterstitialAd();

            Bundle extras = new Bundle();
            // The same flag is also written to this activity's private preferences under gad_rdp
            // below; commit writes it synchronously before the load starts.
            extras.putInt("rdp", 1);
            AdRequest request = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).addTestDevice("71778E837D7A9ECB14CC914EB40265FD").build();

            getPreferences(MODE_PRIVATE).edit().putInt("gad_rdp", 1).commit();

            // Loading is asynchronous, so this call never shows the ad; the ad can only appear on
            // a later call that finds isLoaded true.
            mInterstitialAd.loadAd(request); // Load the interstitial ad

        }
    }

    /**
     * The listener callbacks are empty, so the load result is only seen through isLoaded on the
     * next tytDisplayAds call.
     */
    private InterstitialAd newInterstitialAd() {
        InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(adsId);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdClosed() {
            }
        });
        return interstitialAd;
    }

    /////=========WEBVIEW INITIALIZATION
    private void init(){
        // The bundled page needs JavaScript to run and to reach the tytandroidfunction bridge.
        tyt_webview.getSettings().setJavaScriptEnabled(true);
        // setMediaPlaybackRequiresUserGesture exists from API 17, hence the check against
        // JELLY_BEAN (16); it lets the page start media without a tap.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN)
            tyt_webview.getSettings().setMediaPlaybackRequiresUserGesture(false);

        tyt_webview.setWebChromeClient(new WebChromeClient(){
        });

        tyt_webview.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Reloads the url field, meaning the current page, not failingUrl; here url is the
                // activity field because this method has no parameter of that name.
                tyt_webview.loadUrl(url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // In this method the url parameter hides the activity field.
                super.onPageFinished(view, url);
            }
        });

        // Exposes the bridge to page scripts as the global object tytandroidfunction; only methods
        // marked @JavascriptInterface can be called.
        tyt_webview.addJavascriptInterface(new JavaScriptInterface(), TYT_JAVA_SCRIPT_INTERFACE);

        // Storage and cache settings
        tyt_webview.getSettings().setDomStorageEnabled(true);
        tyt_webview.getSettings().setDatabaseEnabled(true);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
        {
            // The database path and app cache size are set only below KITKAT (19).
            tyt_webview.getSettings().setDatabasePath(String.format(TYT_LOCAL_STORAGE, getPackageName()));
            // 8388608 bytes is 8 × 1024 × 1024, i.e. 8 MiB.
            tyt_webview.getSettings().setAppCacheMaxSize(8388608);
        }
        tyt_webview.getSettings().setAppCachePath(String.format(TYT_CACHE_PATH, getPackageName()));
        tyt_webview.getSettings().setAppCacheEnabled(true);
        tyt_webview.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

        // scrollbar appearance
        tyt_webview.setScrollbarFadingEnabled(true);
        tyt_webview.setScrollBarStyle(android.view.View.SCROLLBARS_INSIDE_OVERLAY);

        // load the web
        tyt_webview.loadUrl(url);
        // Set after the first load has been requested, not when the page finishes loading.
        webInitDone = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // Passes back presses to the page instead of letting the activity finish: the local
        // Android page receives them through tytControllerFunction, and any other page, such as
        // one loaded by tytSwitchToClient, through tytEvent.
        if(url == TYT_URL_LOCAL && isLocalAndroid) {
            tyt_webview.loadUrl("javascript:tytControllerFunction.functionOnBackPress.exec()");
        } else {
            tyt_webview.loadUrl("javascript:tytEvent.onBackPress()");
        }
    }

    /////=========JAVASCRIPT INTERFACE
    public class JavaScriptInterface {

        @JavascriptInterface
        public void tytPlayMedia(int id){
            // Bridge methods run on the WebView's JavaScript thread, not the UI thread; this one
            // and the other plain passthroughs call the library directly.
            TYTLibPlayMedia(id);
        }

        @JavascriptInterface
        public void tytAdsProcess(final String aAdsId){
            // Ad objects are created and shown on the UI thread, and initAdsDone is checked there
            // at run time.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(initAdsDone)
                        tytDisplayAds(aAdsId);
                }
            });
        }

        @JavascriptInterface
        public void tytSetIsShowLog(boolean aValue){
            TYTLibSetIsShowLog(aValue);
        }

        @JavascriptInterface
        public void tytLog(String aMessage){
            TYTLibLog(aMessage);
        }
        @JavascriptInterface
        public void tytPlaySoundBG(int aTrackId){
            TYTLibPlaySoundBG(aTrackId);
        }

        @JavascriptInterface
        public void tytStopSoundBG() {
            // The current background track id is cleared before stopping, so the library has no
            // track to resume.
            TYTLibSetCurRawBackgroundId(TYTLIB_NO_BACKGROUND);
            TYTLibStopSoundBG();
        }

        @JavascriptInterface
        public void tytShareDialog(){
            TYTLibShareDialog();
        }

        @JavascriptInterface
        public void tytShowWebGuide(){
            TYTLibShowWebGuide();
        }

        @JavascriptInterface
        public void tytSwitchToLocal() {
            runOnUiThread(new Runnable() {
                public void run() {
                    // The field is updated before loading, so a later error reload or back press
                    // uses the new page.
                    url = TYT_URL_LOCAL;
                    tyt_webview.loadUrl(url);
                }
            });
        }

        @JavascriptInterface
        public void tytSwitchToClient() {
            runOnUiThread(new Runnable() {
                public void run() {
                    // From here on onBackPressed takes the tytEvent branch, because url no longer
                    // matches TYT_URL_LOCAL.
                    url = TYT_URL_IO;
                    tyt_webview.loadUrl(url);
                }
            });
        }

        @JavascriptInterface
        public void tytShowWebLink(String aWebLink){
            TYTLibShowWebLink(aWebLink);
        }


        @JavascriptInterface
        public void tytShowExitAppToast() {
            Toast.makeText(TYTActivity.this, R.string.tyt_exit_app_toast, Toast.LENGTH_LONG).show();
        }

        @JavascriptInterface
        public void tytExitApp(){
            runOnUiThread(new Runnable() {
                public void run() {
                    // Runs on the UI thread, so the library's exit happens on the thread that owns
                    // the activity.
                    TYTLibExitApp();
                }
            });

        }

        @JavascriptInterface
        public String tytGetAndroidCurLanguage(){
            // The resource string goes back to JavaScript as this call's return value.
            return getString(R.string.tytlib_cur_language);
        }

        @JavascriptInterface
        public void tytSetIsAppRelease(boolean aValue) {
            // Kept in this activity and also passed to the library.
            isRelease = aValue;
            TYTLibSetIsAppRelease(aValue);
        }

        @JavascriptInterface
        public void tytSetMarketEnLink(String aLink) {
            TYTLibSetMarketEnLink(aLink);
        }

        @JavascriptInterface
        public void tytSetMarketVnLink(String aLink) {
            TYTLibSetMarketVnLink(aLink);
        }

        @JavascriptInterface
        public void tytSetDomainLinkEn(String aLink) {
            TYTLibSetDomainLinkEn(aLink);
        }

        @JavascriptInterface
        public void tytSetDomainLinkVi(String aLink) {
            TYTLibSetDomainLinkVi(aLink);
        }

        @JavascriptInterface
        public void tytSetGuideLinkEn(String aLink){
            TYTLibSetGuideLinkEn(aLink);
        }

        @JavascriptInterface
        public void tytSetGuideLinkVi(String aLink){
            TYTLibSetGuideLinkVi(aLink);
        }

        @JavascriptInterface
        public void tytSetSplitChar(String aStr){
            TYTLibSetSplitChar(aStr);
        }

        @JavascriptInterface
        public void tytInitMedia(String aMedia, String aSplitChar){
            TYTLibInitMedia(aMedia, aSplitChar);
        }
        @JavascriptInterface
        public void tytSetAdsId(String aAdsId){
        }

        @JavascriptInterface
        public void tytSetIsAutoShowAds(boolean aAutoShow){
        }

        @JavascriptInterface
        public void tytSetAdsBtnCloseEn(String aTextEn){
        }
        @JavascriptInterface
        public void tytSetAdsBtnCloseVi(String aTextVi){
        }
        @JavascriptInterface
        public void tytSetAdsMessageEn(String aString){
        }
        @JavascriptInterface
        public void tytSetAdsMessageVi(String aString){
        }
        @JavascriptInterface
        public void tytSetAdsBtnSeeMoreEn(String aTextEn){
        }
        @JavascriptInterface
        public void tytSetAdsBtnSeeMoreVi(String aString){
        }
        @JavascriptInterface
        public void tytSetShowAdsLoop(int aLoop){
        }
    }
}
