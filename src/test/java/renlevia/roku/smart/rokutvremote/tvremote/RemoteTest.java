/*
 * Robolectric tests of the remote screen. openRemote runs before each test and leaves the remote
 * open with field holding its text input. Each test then clicks views, edits the field or answers
 * an intent. It checks the requests livingRoom received, which views are visible, the speech
 * intent or the log. keyPresses builds each expected request list: it adds GET / and sorts the
 * list, so the order in which requests were sent plays no part.
 */
package renlevia.roku.smart.rokutvremote.tvremote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class RemoteTest extends AppTestBase {

    private RemoteActivity_Roku remote;
    private EditText field;

    @Before
    public void openRemote() throws Exception {
        runTvs(livingRoom);
        remote = chooseTv(startApp(1), 0);
        field = remote.findViewById(R.id.inputText);
    }

    private static List<String> keyPresses(String... codes) {
        // Every expected list carries the GET / besides its key presses. Sorting then fixes the
        // order: keyPresses("Up", "Back") gives [GET /, POST /keypress/Back, POST /keypress/Up],
        // because G sorts before P.
        List<String> requests = new ArrayList<>(List.of("GET /"));
        for (String code : codes) {
            requests.add("POST /keypress/" + code);
        }
        Collections.sort(requests);
        return requests;
    }

    @Test
    public void eachKeySendsItsKeyPressAndClearsTheField() throws Exception {
        // The leftover "x" sends Lit_x, and clearing it costs one Backspace, which shows that the
        // keys empty the field.
        field.getText().append("x");
        int[] keys = {R.id.powerButton, R.id.tunerButton, R.id.av1Button, R.id.hdmi1Button, R.id.hdmi2Button,
                R.id.hdmi3Button, R.id.hdmi4Button, R.id.backButton, R.id.upButton, R.id.homeButton, R.id.leftButton,
                R.id.selectButton, R.id.rightButton, R.id.replayButton, R.id.downButton, R.id.infoButton,
                R.id.rewindButton, R.id.playButton, R.id.fwd, R.id.volumeUpButton, R.id.volumeDownButton,
                R.id.muteButton, R.id.channelDownButton, R.id.channelUpButton};
        for (int key : keys) {
            remote.findViewById(key).performClick();
        }
        assertEquals("", field.getText().toString());
        // 27 counts the 24 keys, Lit_x, one Backspace and the GET /.
        assertEquals(keyPresses("Lit_x", "Backspace", "PowerOff", "InputTuner", "InputAV1", "InputHDMI1", "InputHDMI2",
                "InputHDMI3", "InputHDMI4", "Back", "Up", "Home", "Left", "Select", "Right", "InstantReplay", "Down",
                "Info", "Rev", "Play", "Fwd", "VolumeUp", "VolumeDown", "VolumeMute", "ChannelDown", "ChannelUp"),
                received(livingRoom, 27));
    }

    @Test
    public void editsOfTheFieldBecomeTextAndBackspaceKeyPresses() throws Exception {
        field.getText().append("a");
        field.getText().append("a c");
        // This removes "a c" from "aa c": three characters, so three Backspaces.
        field.getText().delete(1, 4);
        field.getText().append("xy");
        // Clearing "axy" gives three more Backspaces.
        field.setText("");
        // A delete key on the empty field still sends the seventh Backspace.
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        // 11 counts Lit_a, Lit_a%20c, Lit_xy, seven Backspaces and the GET /. The space in "a c"
        // goes out as %20.
        assertEquals(keyPresses("Lit_a", "Lit_a%20c", "Backspace", "Backspace", "Backspace", "Lit_xy", "Backspace",
                "Backspace", "Backspace", "Backspace"), received(livingRoom, 11));
    }

    @Test
    public void keyboardButtonShowsTheFieldThenItsIconsOnceTheSearchHasEnded() throws Exception {
        View mic = remote.findViewById(R.id.micButton);
        remote.findViewById(R.id.keyboardButton).performClick();
        assertEquals(View.VISIBLE, remote.findViewById(R.id.controlsLayout).getVisibility());
        assertTrue(field.hasFocus());
        // Right after the click the mic is still hidden. It appears only later, so the next line
        // waits rather than asserting at once.
        assertEquals(View.INVISIBLE, mic.getVisibility());
        waitFor(() -> mic.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, remote.findViewById(R.id.keyboardIcon).getVisibility());
        field.clearFocus();
        assertEquals(View.INVISIBLE, mic.getVisibility());
    }

    @Test
    public void micAsksForSpeechAndSendsWhatItHears() throws Exception {
        remote.findViewById(R.id.micButton).performClick();
        // Robolectric runs no recognizer here. The test takes the recorded request and answers it
        // itself with RESULT_OK and one phrase.
        ShadowActivity.IntentForResult request = shadowOf(remote).getNextStartedActivityForResult();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, request.intent.getAction());
        assertEquals(0, request.requestCode);
        shadowOf(remote).receiveResult(request.intent, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(List.of("news today"))));
        // 2 counts the one Lit_ request and the GET /.
        assertEquals(keyPresses("Lit_news%20today"), received(livingRoom, 2));
    }

    @Test
    public void backClosesTheRemoteAndTheMainScreenThenShowsRateUsOnce() throws Exception {
        remote.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(remote.isFinishing());
        // The InterstitialAd stub writes one line under this tag for each show, so this expects
        // two shows.
        assertEquals(2, logs("InterstitialAd").size());
        View rateUs = mainScreen.get().findViewById(R.id.rate_us_button);
        mainScreen.pause().resume();
        assertEquals(View.VISIBLE, rateUs.getVisibility());
        mainScreen.pause().resume();
        assertEquals(View.GONE, rateUs.getVisibility());
    }
}
