/*
 * Runs the app inside Robolectric as a scripted session that prints what it shows. Two StandInTv
 * servers on loopback answer the discovery search, the splash is launched, and each step from the
 * steps system property is performed and then followed by settle, which prints the screen. Open
 * screens are kept on a stack of activity controllers that mirrors the back stack: perform acts on
 * the top one, and settle pushes the screens the app starts, pops finished ones and resumes
 * whatever lies beneath. Intents aimed outside the app are printed and kept, so a later voice step
 * can answer the last of them.
 */
package renlevia.roku.smart.rokutvremote.tvremote;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.net.DatagramSocket;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import tv.StandInTv;

/**
 * The start. Robolectric stands in for Android: it runs two stand-in TVs and points the SSDP search
 * at them, builds _LogoScreen as Android would, runs its looper past the splash, follows the intent
 * it starts into MainActivity_Roku and prints that screen. Then it does the steps of -Dsteps, each
 * as a user's touch, separated by ";", and prints the screen after each:
 * tap ID (a view by its id name), item N (row N of the list), type TEXT (a key at a time),
 * paste TEXT, delete (the last character), clear, editorBackspace, voice TEXT (the speech answer),
 * back, wait SECONDS (time passes), launch (the app's icon, again).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    /**
     * The top of the deque is the screen in front; settle's pushes and pops keep it in step with
     * the activities it sees started or finishing.
     */
    private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();
    /**
     * The last intent started for another package; a voice step delivers its result to it, so that
     * step must follow the screen's request for speech.
     */
    private Intent lastOtherIntent;
    /**
     * How many log entries were already printed, so each settle prints only new ones.
     */
    private int logsShown;

    @Test
    public void start() throws Exception {
        // Both TVs are started before the listener is opened, so it can answer for both.
        List<StandInTv> tvs = List.of(new StandInTv("127.0.0.1", "Living Room", "Roku", "Roku Ultra").start(),
                new StandInTv("127.0.0.2", "Bedroom", "Roku", "Roku Express").start());
        // The two system properties name this loopback listener on port 1901 as the discovery
        // target.
        DatagramSocket ssdp = StandInTv.listen(1901, tvs);
        System.setProperty("ssdp.address", "127.0.0.1");
        System.setProperty("ssdp.port", "1901");
        try {
            // The first screen comes from a launch step, the same way a later launch step reopens
            // the app.
            perform(new String[] {"launch"});
            settle();
            // Steps are split on ";" and each step on its first space only, so "type Hello world"
            // types "Hello world"; an unset property runs no steps.
            for (String step : System.getProperty("steps", "").split(";")) {
                if (!step.isBlank()) {
                    System.out.println("\n> " + step.trim());
                    perform(step.trim().split(" ", 2));
                    settle();
                }
            }
        } finally {
            // The search socket is a static field and is null if no search was started.
            if (SsdpSearchTask.socket != null) {
                SsdpSearchTask.socket.close();
            }
            ssdp.close();
            tvs.forEach(StandInTv::stop);
        }
    }

    private void perform(String[] step) {
        if (step[0].equals("launch")) {
            // setup runs create, start and resume; four seconds of looper time lets the splash's
            // delayed start fire, and settle then opens the screen it started.
            screens.push(Robolectric.buildActivity(_LogoScreen.class).setup());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
            return;
        }
        // Every other step acts on the screen in front.
        Activity activity = screens.peek().get();
        String arg = step.length > 1 ? step[1] : "";
        // Uses the focused view if it is an EditText, otherwise the view with id inputText; the
        // typing steps need one of them to exist.
        EditText field = activity.getCurrentFocus() instanceof EditText ? (EditText) activity.getCurrentFocus()
                : activity.findViewById(R.id.inputText);
        switch (step[0]) {
            case "tap":
                // The id name is resolved at run time in the app's package, so "tap upButton"
                // clicks R.id.upButton.
                activity.findViewById(activity.getResources().getIdentifier(arg, "id", activity.getPackageName()))
                        .performClick();
                break;
            case "item":
                // The first AdapterView found depth-first under the content view; a fresh row view
                // is built from the adapter and passed with n as both position and id, so "item 0"
                // clicks the first row.
                AdapterView<?> list = findList(activity.findViewById(android.R.id.content));
                int n = Integer.parseInt(arg);
                list.performItemClick(list.getAdapter().getView(n, null, list), n, n);
                break;
            case "type":
                // Appending one character at a time gives the field's text watchers one change per
                // key, whereas paste appends the whole text in one change.
                for (char c : arg.toCharArray()) {
                    field.getText().append(c);
                }
                break;
            case "paste":
                field.getText().append(arg);
                break;
            case "delete":
                // Removes the last character, so the field must not be empty.
                field.getText().delete(field.length() - 1, field.length());
                break;
            case "clear":
                field.setText("");
                break;
            case "editorBackspace":
                // A DEL key-down goes through the field's key handling instead of editing the text
                // directly.
                field.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_DEL));
                break;
            case "voice":
                // Returns a successful result, with the text as the only recognition answer, to
                // the last outside intent, as if that screen had answered.
                shadowOf(activity).receiveResult(lastOtherIntent, Activity.RESULT_OK,
                        new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(List.of(arg))));
                break;
            case "back":
                // AppCompat screens route back presses through their dispatcher, so the callbacks
                // registered there run.
                if (activity instanceof AppCompatActivity) {
                    ((AppCompatActivity) activity).getOnBackPressedDispatcher().onBackPressed();
                } else {
                    activity.onBackPressed();
                }
                break;
            case "wait":
                // Advances the main looper's clock by that many seconds and runs the delayed tasks
                // that fall due in that time.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(Long.parseLong(arg)));
                break;
            default:
                System.out.println("Unknown step: " + String.join(" ", step));
        }
    }

    /** Lets the app's threads and looper run for a second, follows the screens it opens and closes, and prints. */
    private void settle() throws InterruptedException {
        // Up to 30 rounds of about 100 ms of real time let the app's background threads post their
        // results; each round idles the looper and then applies any screen changes.
        for (int i = 0; i < 30; i++) {
            if (screens.isEmpty()) {
                System.out.println("The app has closed.");
                return;
            }
            shadowOf(Looper.getMainLooper()).idle();
            Intent next;
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                // Only intents naming a class in the app's own package become new screens, and the
                // screen below is paused and stopped first.
                if (next.getComponent() != null && next.getComponent().getPackageName().equals(R.class.getPackageName())) {
                    screens.peek().pause().stop();
                    // The new screen is built from the intent itself, so its extras reach
                    // onCreate.
                    screens.push(Robolectric.buildActivity(classOf(next), next).setup());
                } else {
                    lastOtherIntent = next;
                    System.out.println("Started outside the app: " + next);
                }
            }
            // Finished screens are torn down from the top, and the one uncovered is restarted and
            // resumed; an empty stack ends the session at the next round.
            while (!screens.isEmpty() && screens.peek().get().isFinishing()) {
                screens.pop().pause().stop().destroy();
                if (!screens.isEmpty()) {
                    screens.peek().restart().resume();
                }
            }
            Thread.sleep(100);
        }
        Activity activity = screens.peek().get();
        System.out.println("== " + activity.getClass().getSimpleName() + " ==");
        print(activity.findViewById(android.R.id.content), "  ");
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        // Only entries added since the last settle, and only those with one of the three listed
        // tags.
        for (ShadowLog.LogItem log : logs.subList(logsShown, logs.size())) {
            if (Arrays.asList("InterstitialAd", "ReviewManager", "FirebaseAnalytics").contains(log.tag)) {
                System.out.println("log " + log.tag + ": " + log.msg);
            }
        }
        logsShown = logs.size();
        // Prints the latest toast once, then resets it so the next settle does not print it again.
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            ShadowToast.reset();
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Searches depth-first and returns the first match, or null when the screen holds no list.
     */
    private static AdapterView<?> findList(View view) {
        if (view instanceof AdapterView) {
            return (AdapterView<?>) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                AdapterView<?> list = findList(((ViewGroup) view).getChildAt(i));
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }

    /** Prints each shown view that has an id, with its text, and the rows of a list. */
    private static void print(View view, String indent) {
        // A view that is not visible is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Views without an id, and the content frame itself, are not printed, but their children
        // are still walked.
        String name = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : null;
        if (name != null && !name.equals("content")) {
            String text = view instanceof TextView ? ": " + ((TextView) view).getText() : "";
            System.out.println(indent + view.getClass().getSimpleName() + " " + name + text);
        }
        // List rows are built from the adapter rather than taken from the list's children, so
        // every row prints, even one not laid out, numbered and indented beneath the list.
        if (view instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view;
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                System.out.println(indent + "  [" + i + "]");
                print(list.getAdapter().getView(i, null, list), indent + "    ");
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
