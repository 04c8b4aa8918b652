// Back key handler of both pages: the first press shows the exit toast, a second one within
// two seconds exits the app.
var tytLastBackPress = 0;

function tytBackPress() {
    var now = Date.now();
    if (now - tytLastBackPress < 2000) {
        tytandroidfunction.tytExitApp();
    } else {
        tytLastBackPress = now;
        tytandroidfunction.tytShowExitAppToast();
    }
}

var tytControllerFunction = { functionOnBackPress: { exec: tytBackPress } }; // local page
var tytEvent = { onBackPress: tytBackPress }; // client page
