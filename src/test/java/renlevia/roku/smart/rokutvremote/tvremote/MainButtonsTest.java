/*
 * Checks the main screen's extra buttons and the review prompt. Each tap is read back as the next
 * started intent, a missing mail app as a toast, and the review prompt through the ReviewManager
 * log, with the counter in roku_rate_us set to 3 beforehand.
 */
package renlevia.roku.smart.rokutvremote.tvremote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class MainButtonsTest extends AppTestBase {

    /**
     * Takes the next started intent off the queue, so each call must follow its own tap.
     */
    private static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void rateUsAndMoreAppsOpenTheirStorePages() throws Exception {
        MainActivity_Roku main = startApp(0);
        main.findViewById(R.id.rate_us_button).performClick();
        Intent rateUs = started();
        main.findViewById(R.id.more_apps_button).performClick();
        Intent moreApps = started();
        assertEquals(Intent.ACTION_VIEW, rateUs.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=YOUR_APP_ID", rateUs.getDataString());
        assertEquals(Intent.ACTION_VIEW, moreApps.getAction());
        assertEquals("https://play.google.com/store/apps/dev?id=YOUR_DEVELOPER_ID&hl=en", moreApps.getDataString());
        // One analytics event for each of the two buttons.
        assertEquals(2, logs("FirebaseAnalytics").stream().filter(log -> log.contains("RateUs") || log.contains("MoreApps")).count());
    }

    @Test
    public void emailOpensAMailToSupportOrSaysThereIsNoEmailApp() throws Exception {
        MainActivity_Roku main = startApp(0);
        main.findViewById(R.id.email_button).performClick();
        Intent mail = started();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:support@company.example?subject=ROKU%20Remote%20Control&body=", mail.getDataString());
        // From here only intents that some installed activity can handle may start, so the second
        // tap finds no mail app.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        main.findViewById(R.id.email_button).performClick();
        assertEquals("There is no email App installed.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backOnTheMainScreenLeavesTheApp() throws Exception {
        MainActivity_Roku main = startApp(0);
        main.getOnBackPressedDispatcher().onBackPressed();
        // Back sets the static exitRequested flag and finishes the screen.
        assertTrue(MainActivity_Roku.exitRequested && main.isFinishing());
    }

    @Test
    public void theMainScreenAsksForAReviewFromTheSecondUseWithTheCounterArmed() throws Exception {
        // With the counter at 3, the first start only records one use, and the second start
        // launches the review flow.
        prefs("roku_rate_us").edit().putInt("roku_rate_us_id", 3).commit();
        startApp(0);
        assertEquals(1, prefs("user_use_count_inappReview").getInt("user_use_count_inappReview_id", 0));
        assertTrue(logs("ReviewManager").isEmpty());
        startApp(0);
        assertEquals(List.of("review flow launched on MainActivity_Roku"), logs("ReviewManager"));
    }

    @Test
    public void theRemoteAsksForAReviewAfter150SecondsWithTheCounterArmed() throws Exception {
        runTvs(livingRoom);
        prefs("roku_rate_us").edit().putInt("roku_rate_us_id", 3).commit();
        chooseTv(startApp(1), 0);
        // 149 seconds of looper time is not enough, and the next second triggers the prompt on the
        // remote.
        idleFor(149000);
        assertTrue(logs("ReviewManager").isEmpty());
        idleFor(1000);
        assertEquals(List.of("review flow launched on RemoteActivity_Roku"), logs("ReviewManager"));
    }
}
