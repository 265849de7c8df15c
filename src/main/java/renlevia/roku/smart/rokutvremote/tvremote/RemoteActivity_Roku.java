/*
 * Runs a TV remote screen in which each button, typed character and voice result becomes an HTTP
 * POST to the selected device on port 8060, sent from its own background thread. Buttons reach
 * sendRequest through bindKey and sendKey. The text field's listeners compare each edit with
 * lastText and turn it into literal-text or backspace keypresses. The keyboard button reveals the
 * input controls and raises the busy flag, and ShowInputFieldTask clears it 500 ms later, so focus
 * changes in between do not hide the input. onCreate also copies ad-removal flags into
 * _LogoScreen's static fields, may schedule an in-app review, and sends back presses through a
 * callback that saves a preference and finishes.
 */
package renlevia.roku.smart.rokutvremote.tvremote;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import javax.net.ssl.HttpsURLConnection;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;

public class RemoteActivity_Roku extends AppCompatActivity {

    private ScrollView scrollView;

    private Drawable inputBackground;
    private ImageView keyboardIcon;

    /**
     * Overwritten with the newest keypress URL each time sendKey, sendBackspace or sendText builds
     * one.
     */
    String requestUrl;

    private ImageView micButton;
    private EditText inputField;
    FirebaseAnalytics analytics;

    /**
     * Text the device is taken to hold already. onTextChanged diffs every edit against it, so it
     * must be updated on each change, or the next diff sends the wrong keys.
     */
    private String lastText = "";

    /**
     * True from a keyboard-button press until ShowInputFieldTask finishes. While it is set, losing
     * focus does not hide the mic, the keyboard icon or the soft keyboard.
     */
    private boolean busy = false;

    /**
     * Tied to the main looper, so the delayed review request runs on the UI thread. onDestroy
     * clears it.
     */
    private final Handler reviewHandler = new Handler(Looper.getMainLooper());

    /**
     * Starts hidden in onCreate and is shown by the keyboard button.
     */
    RelativeLayout controlsLayout;


    // ================= INTERNET REQUEST =================
    BufferedReader reader = null;

    /**
     * Starts a new thread for each call and returns at once. Nothing orders one request after
     * another, so two quick sends may reach the device in either order.
     */
    private void sendRequest(StringBuilder url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Each thread keeps its own connection and streams, so that overlapping requests do not
                // close or read each other's
                HttpURLConnection connection = null;
                InputStream inputStream;
                ByteArrayOutputStream responseBuffer = null;
                int bytesRead;
                try {
                    URL myUrl = new URL(url.toString());
                    if (myUrl.getProtocol().equalsIgnoreCase("http")) {
                        connection = (HttpURLConnection) myUrl.openConnection();
                    } else {
                        connection = (HttpsURLConnection) myUrl.openConnection();
                    }
                    connection.setRequestProperty("User-Agent", "Roku");
                    // Connecting and reading each time out after 6000 ms, which bounds how long a
                    // silent device can hold the thread in each phase.
                    connection.setConnectTimeout(6000);
                    connection.setReadTimeout(6000);
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    // The body is empty, so the fixed streaming length is 0. HttpURLConnection
                    // needs that length set before connect.
                    String data = "";
                    byte[] out = data.getBytes(StandardCharsets.UTF_8);
                    connection.setFixedLengthStreamingMode(out.length);
                    connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                    if (connection != null) {
                        connection.connect();
                        OutputStream os = connection.getOutputStream();
                        if (os != null) {
                            os.write(out);
                        }
                        // The response is read to its end in 4096-byte chunks. responseBuffer is
                        // created only when the first bytes arrive, so an empty reply leaves it
                        // null.
                        inputStream = connection.getInputStream();
                        byte[] buffer = new byte[4096];
                        while ((bytesRead = inputStream.read(buffer)) > 0) {
                            if (responseBuffer == null) {
                                responseBuffer = new ByteArrayOutputStream();
                            }
                            responseBuffer.write(buffer, 0, bytesRead);
                        }
                    }
                } catch (IOException e) {
                    // Failures, timeouts included, are printed and dropped. The method that queued
                    // the request is never told.
                    e.printStackTrace();
                } finally {
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (connection != null) {
                        // Runs whether or not the request succeeded, so each thread releases its
                        // own connection.
                        connection.disconnect();
                    }
                }
            }
        }).start();
    }

    /**
     * Runs after every button press. Setting empty text fires onTextChanged, which sends one
     * backspace for each character still in lastText. Clearing focus then lets the focus listener
     * hide the input controls unless busy is set.
     */
    private void clearInput() {
        inputField.setText("");
        inputField.clearFocus();
    }

    /////voice input code

    private void startVoiceInput() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        // Request code 0 is the one onActivityResult checks for.
        startActivityForResult(intent, 0);
    }

    /**
     * Every bound button sends its key and then clears the text field, so pressing any key also
     * ends typing in progress.
     */
    private void bindKey(final RemoteKey key, int id) {
        Button b = findViewById(id);
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    sendKey(key);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                clearInput();
            }
        });
    }

    private void sendKey(RemoteKey key) throws IOException {

        StringBuilder builder = new StringBuilder();
        builder.append("http://");
        builder.append(MainActivity_Roku.selectedDeviceUrl).append(":");
        builder.append(8060).append("/");
        builder.append("keypress/").append(key.getCode());

        requestUrl = builder.toString();

        sendRequest(builder);
    }

    /**
     * Same URL shape as sendKey, with the BACKSPACE code. Each call deletes one character on the
     * device.
     */
    private void sendBackspace() {
        StringBuilder builder = new StringBuilder();
        builder.append("http://");

        builder.append(MainActivity_Roku.selectedDeviceUrl).append(":");
        builder.append(8060).append("/");
        builder.append("keypress/").append(RemoteKey.BACKSPACE.getCode());

        requestUrl = builder.toString();

        sendRequest(builder);

    }

    private void sendText(String text) {
        StringBuilder builder = new StringBuilder();
        builder.append("http://");

        builder.append(MainActivity_Roku.selectedDeviceUrl).append(":");
        builder.append(8060).append("/");
        // The text is URI-encoded after the LIT_ code so that spaces and reserved characters
        // survive in the path. A multi-character string goes out in one request.
        builder.append("keypress/").append(RemoteKey.LIT_.getCode() + Uri.encode(text));

        requestUrl = builder.toString();
        sendRequest(builder);


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result for request code 0 is handled. The first match is written into
        // the field, and the TextWatcher diffs it against lastText and sends it like typed text.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            ArrayList<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            String text = results.get(0); // Display the first result

            inputField.setText(text);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    ///////voice input code end
    private void requestReview() {

        // The pending request is started by _LogoScreen. If it is null, no review is shown.
        Task reviewInfoTask = _LogoScreen.reviewInfoTask;

        if (reviewInfoTask != null) {
            reviewInfoTask.addOnCompleteListener(new OnCompleteListener() {
                @Override
                public void onComplete(Task task) {
                    // Only a successful request yields a ReviewInfo, which launchReviewFlow needs
                    // to show the review over this activity.
                    if (task.isSuccessful()) {
                        // We can get the ReviewInfo object

                        ReviewInfo reviewInfo = (ReviewInfo) task.getResult();
                        Task flow = _LogoScreen.reviewManager.launchReviewFlow(RemoteActivity_Roku.this, reviewInfo);
                        flow.addOnCompleteListener(new OnCompleteListener() {
                            @Override
                            public void onComplete(Task task) {
                                // Nothing more to do once the review flow has ended.
                            }
                        }).addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(Exception e) {
                            }
                        });
                    } else {
                        // There was some problem, log the error.

                        Log.e("Review error", "Review erronResur");

                    }
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    Log.e("Review error", "Review error");
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The stored ad-removal choices are reloaded into the static flags before the layout and
        // the ad code below read them.
        SharedPreferences nativeAdPref  = getSharedPreferences("roku_remove_native_ads", Context.MODE_PRIVATE);
        _LogoScreen.removeNativeAds = nativeAdPref.getBoolean("roku_remove_native_ads_id", false);

        SharedPreferences interstitialAdPref  = getSharedPreferences("roku_remove_interstitial_ads", Context.MODE_PRIVATE);
        _LogoScreen.removeInterstitialAds = interstitialAdPref.getBoolean("roku_remove_interstitial_ads_id", false);
        super.onCreate(savedInstanceState);


        setContentView(R.layout.roku_activity_remote_ads_path);

        // The back and apps buttons show their interstitials through this shared singleton.
        _LogoScreen.adManager = LogoAdManager.getInstance();

        /////Analytics
        analytics = FirebaseAnalytics.getInstance(this);


        // A review is scheduled only when MainActivity_Roku.rateUsCount is exactly 3. The run also
        // logs a select-content event naming this screen.
        if (MainActivity_Roku.rateUsCount == 3 ) {

            reviewHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    requestReview();
                    Bundle data = new Bundle();
                    data.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "ReviewShownRemoteScreen_Roku");
                    analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, data);


                }
            },150000); //2 min 30 sec
        }





        LinearLayout nativeAdLayout = findViewById(R.id.nativeAdLayout);
        // When native ads are removed, their container is collapsed so it takes no space.
        if (!_LogoScreen.removeNativeAds) {
            SmallNativeAdHelper.showAd(this, SmallNativeAdHelper.adHigh, SmallNativeAdHelper.adMedium,
                    SmallNativeAdHelper.adLow);
        } else {
            nativeAdLayout.setVisibility(View.GONE);
        }

        inputField = findViewById(R.id.inputText);
        micButton = findViewById(R.id.micButton);
        scrollView = findViewById(R.id.scrollView);
        keyboardIcon = findViewById(R.id.keyboardIcon);

        micButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startVoiceInput();
            }
        });

        // Focus starts on the mic button rather than on the text field.
        micButton.requestFocus();

        controlsLayout = findViewById(R.id.controlsLayout);
        controlsLayout.setVisibility(View.GONE);

        // Each call pairs one layout button with the key it sends. The pairings are fixed at
        // creation.
        bindKey(RemoteKey.POWER_OFF, R.id.powerButton);
        bindKey(RemoteKey.INPUTTUNER, R.id.tunerButton);

        bindKey(RemoteKey.INPUTAV1, R.id.av1Button);
        bindKey(RemoteKey.INPUTHDMI1, R.id.hdmi1Button);

        bindKey(RemoteKey.INPUTHDMI2, R.id.hdmi2Button);

        bindKey(RemoteKey.INPUTHDMI3, R.id.hdmi3Button);
        bindKey(RemoteKey.INPUTHDMI4, R.id.hdmi4Button);
        bindKey(RemoteKey.BACK, R.id.backButton);
        bindKey(RemoteKey.UP, R.id.upButton);
        bindKey(RemoteKey.HOME, R.id.homeButton);
        bindKey(RemoteKey.LEFT, R.id.leftButton);
        bindKey(RemoteKey.SELECT, R.id.selectButton);
        bindKey(RemoteKey.RIGHT, R.id.rightButton);
        bindKey(RemoteKey.INTANT_REPLAY, R.id.replayButton);
        bindKey(RemoteKey.DOWN, R.id.downButton);
        bindKey(RemoteKey.INFO, R.id.infoButton);
        bindKey(RemoteKey.REV, R.id.rewindButton);
        bindKey(RemoteKey.PLAY, R.id.playButton);
        bindKey(RemoteKey.FWD, R.id.fwd);
        bindKey(RemoteKey.VOLUME_UP, R.id.volumeUpButton);
        bindKey(RemoteKey.VOLUME_DOWN, R.id.volumeDownButton);
        bindKey(RemoteKey.VOLUME_MUTE, R.id.muteButton);
        bindKey(RemoteKey.CHANNELDOWN, R.id.channelDownButton);
        bindKey(RemoteKey.CHANNELUP, R.id.channelUpButton);

        Button appsButton = findViewById(R.id.appsButton);

        appsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(getApplicationContext(), AppsListRoku.class);
                startActivity(i);

                // The app list is started first and the interstitial, unless removed, is shown
                // over this activity afterwards.
                if (!_LogoScreen.removeInterstitialAds) {
                    _LogoScreen.adManager.showAd(RemoteActivity_Roku.this);

                }
            }
        });

        // The original background is kept so showInputField can restore it. Until then the field
        // has no background.
        inputBackground = inputField.getBackground();

        inputField.setBackgroundResource(0);

        // Backspace pressed on the soft keyboard while the field is empty is forwarded to the TV
        inputField.setOnKeyListener(new View.OnKeyListener() {
            @Override

            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only a key-down event is consumed. A backspace that deletes text is left to the
                // TextWatcher, and returning false leaves every other key to default handling.
                if (keyCode == KeyEvent.KEYCODE_DEL && inputField.length() == 0 && event.getAction() == KeyEvent.ACTION_DOWN) {
                    sendBackspace();
                    return true;
                } else {
                    return false;
                }
            }

        });

        inputField.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            // Growth of two or more characters sends the added part as one literal. Growth of one,
            // or a same-length change, sends only the last character, so "ab" to "ac" sends "c".
            // Any shrink sends one backspace per lost character.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String newText = s.toString();
                int nNumLetters = newText.length() - lastText.length();

                // Clearing the field, for example "abc" to "", sends three backspaces.
                if(s.toString().equals("")) {
                    int deletionCount = lastText.length() - s.length();
                    for(int i = 0; i < deletionCount; i++) {
                        sendBackspace();
                    }
                    lastText = s.toString();
                } else {
                    // An edit that adds more than one character sends what follows the old text, or
                    // the whole new text if it does not begin with the old. For example, "ab" to
                    // "abcd" sends "cd".
                    if (nNumLetters > 1) {
                        newText = newText.substring(newText.startsWith(lastText) ? lastText.length() : 0);
                        lastText = s.toString();
                        sendText(newText);
                    } else {
                        String strToSend = null;
                        if (s.toString().length() > 0) {
                            strToSend = s.toString().substring(s.toString().length() - 1);
                        }
                        // Any shrink to a non-empty text sends one backspace per character that went.
                        // For example, "abc" to "a" sends two.
                        if (lastText.length() > s.toString().length()) {
                            strToSend = "BACKSPACE";
                        }
                        // Worked out before lastText is overwritten, because the count needs the
                        // old length.
                        int deletionCount = lastText.length() - s.length();
                        lastText = s.toString();
                        if (strToSend != null) {
                            if (strToSend.equals("BACKSPACE")) {
                                for (int i = 0; i < deletionCount; i++) {
                                    sendBackspace();
                                }
                            } else {
                                sendText(strToSend);
                            }
                        }
                    }
                }
            }
        });


        inputField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The field's focus is dropped whenever clearInput runs, and while busy is false
                // that also closes the soft keyboard and hides the input controls.
                if (!hasFocus) {
                    if (!busy) {
                        keyboardIcon.setVisibility(View.INVISIBLE);
                        micButton.setVisibility(View.INVISIBLE);
                        inputField.setBackgroundResource(0);
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(inputField.getWindowToken(), 0);
                    }
                }
            }
        });

        Button keyboardButton = findViewById(R.id.keyboardButton);
        keyboardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The controls appear at once, and the mic and keyboard icon follow when
                // ShowInputFieldTask posts its result.
                controlsLayout.setVisibility(View.VISIBLE);
                // busy is set before requestFocus so that the focus changes that follow do not
                // hide the input controls. ShowInputFieldTask clears it after 500 ms.
                busy = true;
                // Sleeps 500 ms off the main thread, then runs showInputField on the main thread.
                new ShowInputFieldTask().execute(new Void[0]);
                inputField.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(inputField, 0);
            }
        });
        // Stores 1 under "rokuAndroid" in Roku_prefs and shows an interstitial unless removed. The
        // activity then finishes in both cases.
        OnBackPressedCallback callback = new OnBackPressedCallback(true /* enabled by default */) {
            @Override
            public void handleOnBackPressed() {
                // Handle the back button event

                SharedPreferences sharedPreferences = getSharedPreferences("Roku_prefs", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putInt("rokuAndroid",1);
                editor.apply();

                if (!_LogoScreen.removeInterstitialAds) {
                    _LogoScreen.adManager.showAd(RemoteActivity_Roku.this);

                } finish();
            }
        };
        getOnBackPressedDispatcher().addCallback(RemoteActivity_Roku.this, callback);

    }

    /**
     * A raw AsyncTask: doInBackground waits 500 ms, and onPostExecute scrolls to the bottom,
     * reveals the mic and keyboard icon, restores the field's background, focuses the field and
     * clears busy.
     */
    private class ShowInputFieldTask extends AsyncTask {
        public String sleepBriefly(Void... params) {
            try {
                Thread.sleep(500L);
            } catch (Exception ignore) {}
            return null;
        }

        protected void showInputField(String s) {

            scrollView.fullScroll(View.FOCUS_DOWN);

            keyboardIcon.setVisibility(View.VISIBLE);
            micButton.setVisibility(View.VISIBLE);
            inputField.setBackground(inputBackground);
            inputField.requestFocus();
            busy = false;
        }

        @Override
        public Object doInBackground(Object[] params) {
            return sleepBriefly((Void[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            // The result is always null, because sleepBriefly returns null.
            showInputField((String) result);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // A review still pending when the screen goes is not asked on it
        reviewHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
