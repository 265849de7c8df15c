/*
 * Runs the device selection screen of the remote app. onCreate loads the layout, shows a native ad
 * unless it has been removed, offers the last saved device, may request an in-app review, and
 * starts SsdpSearchTask to fill deviceListView through deviceAdapter. Tapping a device stores its
 * address in the static selectedDeviceUrl, saves it, and opens RemoteActivity_Roku, followed by an
 * interstitial ad unless that has been removed. onResume re-reads the ad-removal preferences
 * written by InAppActivity and a one-shot flag from "Roku_prefs", and adjusts which views are
 * shown.
 */
package renlevia.roku.smart.rokutvremote.tvremote;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;

import renlevia.roku.smart.rokutvremote.tvremote.R.id;
import renlevia.roku.smart.rokutvremote.tvremote.R.layout;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;

public class MainActivity_Roku extends AppCompatActivity {

    /**
     * These public static views and values are set in onCreate, and each new creation of this
     * activity replaces them.
     */
    public static ListView deviceListView;
    public static String selectedDeviceUrl;

    public static LinearLayout savedDeviceLayout;

    public static TextView deviceNameText;
    public static TextView deviceIpText;

    public static DeviceAdapter deviceAdapter;

    public static ProgressBar progressBar;
    private boolean scanning;
    private Button moreAppsButton;
    private Button emailButton;
    private Button rateUsButton;
    private Button inAppButton;

    LinearLayout rokuControlsLayout;

    String[] supportEmails = {"contact@company.example", "support@company.example"};

    /**
     * Set in onCreate; every button handler logs a SELECT_CONTENT event through it.
     */
    static FirebaseAnalytics analytics;

    SharedPreferences roku_prefs;

    /**
     * Loaded from "Roku_prefs" in onResume, and that key is reset to 0 right after, so a value of
     * 1 affects one resume only.
     */
    static int rokuAndroidFlag;

    /**
     * Read from "roku_rate_us" in onCreate; it becomes 3 once the user taps a device in the list,
     * which enables the review request.
     */
    static int rateUsCount;

    /**
     * This is false after onCreate; the back callback sets it to true just before finishing.
     */
    public static boolean exitRequested;



    /**
     * Must run after setContentView because it looks the buttons up by id; each click starts its
     * screen or intent first and then logs an analytics event.
     */
    private void initButtons() {

        rateUsButton = findViewById(id.rate_us_button);
        moreAppsButton = findViewById(id.more_apps_button);
        emailButton = findViewById(id.email_button);
        inAppButton = findViewById(id.in_app_button);

        rateUsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=YOUR_APP_ID");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                Bundle bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "RateUs");
                bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "RateUs_RokuAndroid");
                analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
            }
        });

        emailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                sendSupportEmail();
                Bundle bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "Email");
                bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Email_Button_RokuAndroid");
                analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
            }
        });

        moreAppsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Uri uri = Uri.parse("https://play.google.com/store/apps/dev?id=YOUR_DEVELOPER_ID&hl=en");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                Bundle bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "MoreApps");
                bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "MoreApps_RokuAndroid");
                analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);


            }
        });

        inAppButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the purchase screen. When the user comes back, onResume re-reads the
                // preferences that screen writes, so a completed ad removal hides the ad area and
                // this button.
                Intent intent = new Intent(MainActivity_Roku.this, InAppActivity.class);
                startActivity(intent);
                Bundle bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "InAppActivity_Roku");
                bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "InAppActivity_RokuAndroid");
                analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

            }
        });
    }


    /**
     * Depends on _LogoScreen having prepared reviewInfoTask and reviewManager. When that task
     * succeeds, its ReviewInfo launches the review flow, and the flow's outcome, success or
     * failure, is ignored.
     */
    private void requestReview() {

        _LogoScreen.reviewInfoTask.addOnCompleteListener(new OnCompleteListener() {
            @Override
            public void onComplete(Task task) {

                if (task.isSuccessful()) {

                    ReviewInfo reviewInfo = (ReviewInfo) task.getResult();
                    Task flow = _LogoScreen.reviewManager.launchReviewFlow(MainActivity_Roku.this, reviewInfo);
                    flow.addOnCompleteListener(new OnCompleteListener() {
                        @Override
                        public void onComplete(Task task) {

                            // The flow has finished.
                        }
                    }).addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            // There was some problem, continue regardless of the result.
                        }
                    });
                } else {
                    // There was some problem, log or handle the error code.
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


    /**
     * Builds a mailto URI with an encoded subject and an empty body. ACTION_SENDTO leaves the
     * choice of app to the system, and if no app can handle it a short toast appears instead.
     */
    protected void sendSupportEmail() {
        String emailUri = "mailto:support@company.example" +
                "?subject=" + Uri.encode("ROKU Remote Control") +
                "&body=" + Uri.encode("");
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(emailUri));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "There is no email App installed.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        // The counter is read before super.onCreate and defaults to 0 when it has never been
        // written.
        SharedPreferences rokuReviewPrefs = getSharedPreferences("roku_rate_us", MODE_PRIVATE);
        rateUsCount = rokuReviewPrefs.getInt("roku_rate_us_id", 0);
        super.onCreate(savedInstanceState);
        setContentView(layout.activity_main);
        _LogoScreen.adManager = LogoAdManager.getInstance();

        // This uses the removeNativeAds value already held in _LogoScreen; onResume, which runs
        // after onCreate, refreshes it from preferences and hides the ad area if needed.
        if (!_LogoScreen.removeNativeAds) {

            NativeAdHelper.showAd(this, NativeAdHelper.adHigh, NativeAdHelper.adMedium, NativeAdHelper.adLow);

        }

        exitRequested = false;
        analytics = FirebaseAnalytics.getInstance(MainActivity_Roku.this);
        savedDeviceLayout = findViewById(id.device_layout);

        TextView savedDeviceNameText = findViewById(id.text_device_name);
        TextView savedDeviceIpText = findViewById(id.text_device_ip);

        // The saved-device row is set up only when _LogoScreen.deviceUrl is non-null and
        // non-empty; otherwise it keeps its layout visibility.
        if (_LogoScreen.deviceUrl != null && !_LogoScreen.deviceUrl.equals("")) {

            savedDeviceLayout.setVisibility(View.VISIBLE);
            savedDeviceNameText.setText(_LogoScreen.deviceName);
            savedDeviceIpText.setText(_LogoScreen.deviceUrl);
            savedDeviceLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Tapping the saved row reuses the stored address without writing it back or
                    // changing the rate-us counter.
                    selectedDeviceUrl = _LogoScreen.deviceUrl;




                    Intent intent = new Intent(getApplicationContext(), RemoteActivity_Roku.class);
                    startActivity(intent);
                    if (!_LogoScreen.removeInterstitialAds) {
                        _LogoScreen.adManager.showAd(MainActivity_Roku.this);

                    }
                    Bundle bundle = new Bundle();

                    bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Saved_RokuDevice");
                    analytics.setUserProperty("Saved_Roku_Model", _LogoScreen.deviceName);
                    analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

                }
            });

        }




        // A review is requested only when useCount exceeds 1, rateUsCount is 3 and no review is
        // pending. For example, useCount 2 after a device was once picked from the list qualifies,
        // while useCount 1 does not.
        if(_LogoScreen.useCount > 1 && (rateUsCount == 3)) {

            if(!_LogoScreen.reviewPending) {
                requestReview();
                Bundle bundle = new Bundle();

                bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Review_MainScreen_roku");
                analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
            }


        }



        deviceListView = findViewById(id.device_list);
        progressBar = findViewById(id.progress_bar);
        progressBar.setIndeterminate(true);
        scanning = false;

        rokuAndroidFlag = 0;
        deviceNameText = findViewById(id.json_text_device_name);
        deviceIpText = findViewById(id.json_text_device_ip);
        rokuControlsLayout = findViewById(id.roku_controls);
        // The controls are hidden here, but onResume sets them visible in both of its branches, so
        // they show once the activity resumes.
        rokuControlsLayout.setVisibility(View.GONE);

        initButtons();

        // The adapter is stored in the static field before SsdpSearchTask.start runs.
        deviceAdapter = new DeviceAdapter(MainActivity_Roku.this, layout.device_item);
        SsdpSearchTask.start(this);


        deviceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // The tapped RokuDevice's address goes into the static field before
                // RemoteActivity_Roku starts, and is then saved under "roku_url".
                selectedDeviceUrl = ((RokuDevice) parent.getItemAtPosition(position)).getAddress();


                Log.d("IP", selectedDeviceUrl);

                Intent intent = new Intent(getApplicationContext(), RemoteActivity_Roku.class);
                startActivity(intent);

                deviceListView.clearChoices();

                SharedPreferences prefs = getSharedPreferences("roku_url", MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("roku_url_string", selectedDeviceUrl);
                editor.apply();

                if (!_LogoScreen.removeInterstitialAds) {
                    _LogoScreen.adManager.showAd(MainActivity_Roku.this);

                }

                // Writing 3 here is what later satisfies the rateUsCount == 3 check in onCreate.
                SharedPreferences rateUsPrefs = getSharedPreferences("roku_rate_us", MODE_PRIVATE);
                SharedPreferences.Editor rateUsEditor = rateUsPrefs.edit();
                rateUsEditor.putInt("roku_rate_us_id", 3);
                rateUsEditor.apply();


            }
        });


        // The callback is enabled from the start, so it replaces the default back handling: it
        // marks the exit and finishes this activity.
        OnBackPressedCallback backPressedCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {

                exitRequested = true;
                finish();
            }
        };
        getOnBackPressedDispatcher().addCallback(this, backPressedCallback);

    }


    @Override
    public void onDestroy() {

        // Closes the search socket if SsdpSearchTask opened one, before the activity is torn down.
        if (SsdpSearchTask.socket != null) {
            SsdpSearchTask.socket.close();
        }

        super.onDestroy();
    }

    @Override
    public void onPause() {

        super.onPause();
    }

    @Override
    public void onResume() {

        // Both flags default to false when InAppActivity has never written them.
        SharedPreferences prefNativeAds = getSharedPreferences("roku_remove_native_ads", MODE_PRIVATE);
        _LogoScreen.removeNativeAds = prefNativeAds.getBoolean("roku_remove_native_ads_id", false);

        SharedPreferences prefInterstitialAds = getSharedPreferences("roku_remove_interstitial_ads", MODE_PRIVATE);
        _LogoScreen.removeInterstitialAds = prefInterstitialAds.getBoolean("roku_remove_interstitial_ads_id", false);

        LinearLayout adLayout = findViewById(id.ad_main_layout);
        // INVISIBLE keeps the ad area's space in the layout, while GONE removes the purchase
        // button entirely.
        if (_LogoScreen.removeNativeAds) {
            adLayout.setVisibility(View.INVISIBLE);
            inAppButton.setVisibility(View.GONE);
        }


        roku_prefs = getSharedPreferences("Roku_prefs", MODE_PRIVATE);
        rokuAndroidFlag = roku_prefs.getInt("rokuAndroid", 0);
        // Only the rate-us button depends on the flag; the controls row is made visible either
        // way.
        if (rokuAndroidFlag == 1) {
            rokuControlsLayout.setVisibility(View.VISIBLE);
            rateUsButton.setVisibility(View.VISIBLE);
        } else {
            rokuControlsLayout.setVisibility(View.VISIBLE);
            rateUsButton.setVisibility(View.GONE);
        }

        // Resetting to 0 makes the flag one-shot: a 1 written elsewhere shows the rate-us button
        // on the next resume only.
        SharedPreferences.Editor roku_editor = getSharedPreferences("Roku_prefs", MODE_PRIVATE).edit();
        roku_editor.putInt("rokuAndroid", 0);
        roku_editor.apply();
        super.onResume();
    }


}
