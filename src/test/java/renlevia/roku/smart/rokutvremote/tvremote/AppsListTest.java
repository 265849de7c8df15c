/*
 * Checks the apps screen against a TV: its three apps are listed by name and id, one app's icon is
 * requested, and tapping a row POSTs a launch for that app's id. A TV that never answers leaves
 * the list empty.
 */
package renlevia.roku.smart.rokutvremote.tvremote;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AppsListTest extends AppTestBase {

    @Test
    public void appsButtonListsTheTvsAppsAndATapLaunchesOne() throws Exception {
        runTvs(livingRoom);
        chooseTv(startApp(1), 0).findViewById(R.id.appsButton).performClick();
        ListView list = openStarted().findViewById(R.id.appsList);
        // Rows are added from the worker thread, so the count is awaited.
        waitFor(() -> list.getAdapter().getCount() == 3);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            View row = list.getAdapter().getView(i, null, list);
            rows.add(((TextView) row.findViewById(R.id.itemName)).getText() + " "
                    + ((TextView) row.findViewById(R.id.itemAddress)).getText());
        }
        assertEquals(List.of("Movies 12", "News 837", "Music 2285"), rows);
        waitFor(() -> livingRoom.received.contains("GET /query/icon/837"));
        list.performItemClick(null, 1, 1);
        waitFor(() -> livingRoom.received.contains("POST /launch/837"));
    }

    @Test
    public void aTvThatDoesNotAnswerLeavesTheListEmpty() throws Exception {
        // An address where no TV listens, set before the screen builds its URLs.
        MainActivity_Roku.selectedDeviceUrl = "127.0.0.9";
        ListView list = Robolectric.buildActivity(AppsListRoku.class).setup().get().findViewById(R.id.appsList);
        // Real time for the request to fail, then looper time for anything it posted.
        Thread.sleep(500);
        idleFor(100);
        assertEquals(0, list.getAdapter().getCount());
    }
}
