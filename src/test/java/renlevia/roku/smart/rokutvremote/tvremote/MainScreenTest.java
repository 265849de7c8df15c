/*
 * Checks discovery and choosing a TV on the main screen. TVs start on loopback addresses before
 * the app, and the device list's rows are read back through its adapter. Choosing a row opens the
 * remote and stores the TV's address. Other tests prepare SharedPreferences to offer a saved TV,
 * hand RokuDevice a discovery answer directly, or let one search end unanswered and check that a
 * new main screen searches again.
 */
package renlevia.roku.smart.rokutvremote.tvremote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.net.DatagramSocket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import tv.StandInTv;

public class MainScreenTest extends AppTestBase {

    @Test
    public void splashOpensTheMainScreenAfterFourSeconds() throws Exception {
        Robolectric.buildActivity(_LogoScreen.class).setup();
        // At 3.9 seconds nothing has started, and the next 100 ms crosses four seconds.
        idleFor(3900);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        idleFor(100);
        MainActivity_Roku main = (MainActivity_Roku) openStarted();
        for (int id : new int[] {R.id.device_list, R.id.more_apps_button, R.id.email_button, R.id.in_app_button}) {
            assertEquals(View.VISIBLE, main.findViewById(id).getVisibility());
        }
    }

    @Test
    public void listsEachTvThatAnswersByNameAndAddress() throws Exception {
        runTvs(livingRoom, bedroom);
        MainActivity_Roku main = startApp(2);
        ListView list = main.findViewById(R.id.device_list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            View row = list.getAdapter().getView(i, null, list);
            rows.add(((TextView) row.findViewById(ViewIds.deviceNameView)).getText() + " | "
                    + ((TextView) row.findViewById(ViewIds.deviceAddressView)).getText());
        }
        // Answers can come in either order, so the rows are sorted first.
        Collections.sort(rows);
        // Each row shows the name with maker and model in brackets, then the address.
        assertEquals(List.of("Bedroom ( Roku+Roku Express ) | 127.0.0.2", "Living Room ( Roku+Roku Ultra ) | 127.0.0.1"), rows);
        assertEquals(View.GONE, main.findViewById(R.id.progress_bar).getVisibility());
    }

    @Test
    public void choosingATvOpensItsRemoteSavesItAndArmsTheReview() throws Exception {
        runTvs(livingRoom);
        RemoteActivity_Roku remote = chooseTv(startApp(1), 0);
        // Choosing a TV saves its address and sets the review counter to 3.
        assertEquals("127.0.0.1", prefs("roku_url").getString("roku_url_string", null));
        assertEquals(3, prefs("roku_rate_us").getInt("roku_rate_us_id", 0));
        assertEquals(1, logs("InterstitialAd").size());
        remote.findViewById(R.id.upButton).performClick();
        // The remote requests the TV's root before the key press; the requests are compared in
        // sorted order.
        assertEquals(List.of("GET /", "POST /keypress/Up"), received(livingRoom, 2));
    }

    @Test
    public void theSavedTvIsOfferedNotListedAgainAndOpensItsRemote() throws Exception {
        runTvs(bedroom);
        // A saved address and name make the screen show that TV in device_layout, and it is not
        // added to the list.
        prefs("roku_url").edit().putString("roku_url_string", "127.0.0.2").commit();
        prefs("roku_saved_device").edit().putString("roku_device", "Bedroom").commit();
        MainActivity_Roku main = startApp(0);
        waitFor(() -> main.findViewById(R.id.json_text_device_ip).getVisibility() == View.INVISIBLE);
        assertEquals(0, MainActivity_Roku.deviceAdapter.getCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.device_layout).getVisibility());
        assertEquals("Bedroom", ((TextView) main.findViewById(R.id.text_device_name)).getText().toString());
        assertEquals("127.0.0.2", ((TextView) main.findViewById(R.id.text_device_ip)).getText().toString());
        main.findViewById(R.id.device_layout).performClick();
        assertTrue(openStarted() instanceof RemoteActivity_Roku);
        assertEquals("127.0.0.2", MainActivity_Roku.selectedDeviceUrl);
        assertEquals(1, logs("InterstitialAd").size());
    }

    @Test
    public void onlyARokuIsRememberedByNameAndAnAddressAnsweringAgainIsListedOnce() throws Exception {
        StandInTv other = new StandInTv("127.0.0.3", "Den", "Acme", "Stick");
        runTvs(other);
        MainActivity_Roku main = startApp(1);
        // A discovery answer handed over directly for an address that is already listed; received
        // waits for the requests it makes, and the list still holds one row.
        new RokuDevice("127.0.0.3", 1900, "HTTP/1.1 200 OK\r\nLOCATION: http://127.0.0.3:8060/\r\n\r\n", main);
        received(other, 2);
        assertEquals(1, MainActivity_Roku.deviceAdapter.getCount());
        // This TV's maker differs, so its name is not saved.
        assertEquals("", prefs("roku_saved_device").getString("roku_device", ""));

        runTvs(livingRoom);
        new RokuDevice("127.0.0.1", 1900, "HTTP/1.1 200 OK\r\nLOCATION: http://127.0.0.1:8060/\r\n\r\n", main);
        waitFor(() -> MainActivity_Roku.deviceAdapter.getCount() == 2);
        // The living-room TV's full listed name is saved.
        assertEquals("Living Room ( Roku+Roku Ultra )", prefs("roku_saved_device").getString("roku_device", ""));

        // A second answer from an address already listed adds no row.
        new RokuDevice("127.0.0.3", 1900, "HTTP/1.1 200 OK\r\nLOCATION: http://127.0.0.3:8060/\r\n\r\n", main);
        received(other, 3);
        assertEquals(2, MainActivity_Roku.deviceAdapter.getCount());
    }

    @Test
    public void aTvWithAnEmptyModelNameIsListedWithDotsForIt() throws Exception {
        // An empty model name is shown as "...".
        runTvs(new StandInTv("127.0.0.1", "Attic", "Roku", ""));
        startApp(1);
        assertEquals("Attic ( Roku+... )", ((RokuDevice) MainActivity_Roku.deviceAdapter.getItem(0)).getName());
    }

    @Test
    public void aSearchThatNoTvAnswersEndsAndTheNextFindsTheTv() throws Exception {
        startApp(0);
        // Waits for the search socket to open, then for the unanswered search to close it.
        waitFor(() -> SsdpSearchTask.socket != null && !SsdpSearchTask.socket.isClosed());
        DatagramSocket search = SsdpSearchTask.socket;
        waitFor(search::isClosed);
        runTvs(livingRoom);
        // A new main screen starts a new search, which now finds the TV.
        Robolectric.buildActivity(MainActivity_Roku.class).setup();
        waitFor(() -> MainActivity_Roku.deviceAdapter.getCount() == 1);
    }
}
