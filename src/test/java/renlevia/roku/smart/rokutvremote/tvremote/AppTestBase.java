/*
 * Base for the screen tests. Each test starts the TVs it needs with runTvs, then drives the app
 * through startApp, chooseTv and openStarted, which build each started activity from its intent.
 * waitFor awaits background work by alternating main-looper idles with short real sleeps, while
 * idleFor only moves the looper's clock. After each test the search socket, the listener and every
 * started TV are closed.
 */
package renlevia.roku.smart.rokutvremote.tvremote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.ListView;

import java.net.DatagramSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import tv.StandInTv;

/** Runs stand-in TVs on loopback, points the app's search at them and drives the app as Android would. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * Not started until a test passes it to runTvs.
     */
    protected final StandInTv livingRoom = new StandInTv("127.0.0.1", "Living Room", "Roku", "Roku Ultra");
    protected final StandInTv bedroom = new StandInTv("127.0.0.2", "Bedroom", "Roku", "Roku Express");
    /**
     * Holds only the TVs started in this test, so stopTvs stops exactly these.
     */
    private final List<StandInTv> running = new ArrayList<>();
    private DatagramSocket ssdp;
    /**
     * Set by startApp for tests that need the main screen's controller.
     */
    protected ActivityController<MainActivity_Roku> mainScreen;

    @Before
    public void pointSearchAtStandIns() {
        // Set before each test, so every search in it is sent to the loopback listener on 1901.
        System.setProperty("ssdp.address", "127.0.0.1");
        System.setProperty("ssdp.port", "1901");
    }

    @After
    public void stopTvs() {
        // Being static, the search socket outlives the test; it is closed here together with the
        // listener and the TVs.
        if (SsdpSearchTask.socket != null) {
            SsdpSearchTask.socket.close();
        }
        if (ssdp != null) {
            ssdp.close();
        }
        running.forEach(StandInTv::stop);
    }

    protected void runTvs(StandInTv... tvs) throws Exception {
        for (StandInTv tv : tvs) {
            running.add(tv.start());
        }
        // The listener is opened once per test and is given the running list itself, the same list
        // that later runTvs calls add to.
        if (ssdp == null) {
            ssdp = StandInTv.listen(1901, running);
        }
    }

    protected static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    protected static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 200 rounds of 50 ms, about ten seconds; a last idle runs the tasks posted during
        // the final sleep before the condition is asserted.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", done.getAsBoolean());
    }

    protected static void idleFor(long millis) {
        // Moves only the looper's clock; threads outside the looper get no extra real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Starts the app at its splash; returns the main screen once it lists the given number of TVs */
    protected MainActivity_Roku startApp(int tvsListed) throws Exception {
        Robolectric.buildActivity(_LogoScreen.class).setup();
        // Four seconds of looper time lets the splash start its next screen, and the assert fails
        // if that screen is not the main one.
        idleFor(4000);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity_Roku.class.getName(), intent.getComponent().getClassName());
        mainScreen = Robolectric.buildActivity(MainActivity_Roku.class, intent).setup();
        MainActivity_Roku main = mainScreen.get();
        // Waits until exactly that many TVs are listed; deviceAdapter is static and is read as it
        // stands when checked.
        waitFor(() -> MainActivity_Roku.deviceAdapter.getCount() == tvsListed);
        return main;
    }

    /** Builds the screen that the app started last, as Android would */
    @SuppressWarnings("unchecked")
    protected static Activity openStarted() throws Exception {
        // Takes the intent off the queue, so each started screen is opened at most once.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent)
                .setup().get();
    }

    protected static RemoteActivity_Roku chooseTv(MainActivity_Roku main, int position) throws Exception {
        ListView list = main.findViewById(R.id.device_list);
        // No row view is passed, and the position also serves as the id.
        list.performItemClick(null, position, position);
        return (RemoteActivity_Roku) openStarted();
    }

    /** What the TV received once it has the given number of requests, sorted, as their order is not fixed */
    protected static List<String> received(StandInTv tv, int count) throws InterruptedException {
        // More requests may arrive after the count is reached; the sleep and the idle let them
        // land, so the list can hold more than count.
        waitFor(() -> tv.received.size() >= count);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        List<String> requests = new ArrayList<>(tv.received);
        // Sorting puts, for example, "GET /" before "POST /keypress/Up" whatever order they
        // arrived in.
        Collections.sort(requests);
        return requests;
    }

    protected static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        ShadowLog.getLogsForTag(tag).forEach(log -> messages.add(log.msg));
        return messages;
    }
}
