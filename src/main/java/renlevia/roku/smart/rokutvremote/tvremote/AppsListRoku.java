/*
 * Shows the apps installed on the selected TV and launches one when its row is tapped. onCreate
 * sets up the image loader, the adapter and the list, then fetchApps reads the XML app list from
 * port 8060 of MainActivity_Roku.selectedDeviceUrl on a background thread. Each parsed app is
 * handed to the adapter on the UI thread. Each row's RokuItem carries the app id as its address,
 * and a tap passes that id to launchApp, which POSTs it on another thread. Both requests build
 * their base URL from the static address at the moment they run, so it must be set before this
 * screen opens.
 */
package renlevia.roku.smart.rokutvremote.tvremote;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/** Lists the apps of the selected device (GET "query/apps"). A tap launches the app on the TV. */
public class AppsListRoku extends AppCompatActivity {

    /**
     * Assigned in onCreate before fetchApps starts its thread, so every add posted by the worker
     * finds it set.
     */
    RemoteItemAdapter appsAdapter;

    private String deviceUrl() {
        return "http://" + MainActivity_Roku.selectedDeviceUrl + ":8060/";
    }

    /** Downloads the apps list on a background thread and adds one RokuItem per app on the UI thread. */
    private void fetchApps() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // try-with-resources closes the response stream even when parsing fails; a TV that
                // does not answer ends in the IOException branch before any row is added, so the
                // list stays empty.
                try (InputStream stream = new URL(deviceUrl() + "query/apps").openStream()) {
                    DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
                    dbFactory.setExpandEntityReferences(false);
                    // Every app element in the reply counts, in document order.
                    NodeList apps = dbFactory.newDocumentBuilder().parse(stream).getElementsByTagName("app");
                    for (int i = 0; i < apps.getLength(); i++) {
                        Element app = (Element) apps.item(i);
                        String id = app.getAttribute("id");
                        final RokuItem item = new RokuItem(app.getTextContent(), id, deviceUrl() + "query/icon/" + id);
                        // The adapter may only be changed on the UI thread, so one task is posted
                        // per app, in the order of the loop.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                appsAdapter.add(item);
                            }
                        });
                    }
                } catch (ParserConfigurationException | IOException | SAXException e) {
                    // Failures are only printed: the user sees no message and the list stays as it
                    // is.
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /** Sends POST "launch/<id>", so the TV opens that app. */
    private void launchApp(final String id) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(deviceUrl() + "launch/" + id).openConnection();
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    // setDoOutput with a fixed length of zero makes this a POST with an empty
                    // body.
                    connection.setFixedLengthStreamingMode(0);
                    // Reading the response is what sends the request and waits for the TV's
                    // answer; the stream is closed at once because its body is not used.
                    connection.getInputStream().close();
                    connection.disconnect();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.apps_list_roku);

        // The shared ImageLoader is initialised before the adapter is created.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));

        appsAdapter = new RemoteItemAdapter(this, R.layout.apps_item);
        ListView appsList = findViewById(R.id.appsList);
        appsList.setAdapter(appsAdapter);
        appsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row's address is the app id, not a network address, so this launches that
                // app on the selected TV.
                launchApp(((RokuItem) parent.getItemAtPosition(position)).getAddress());
            }
        });

        // Called last, so the adapter and the list already exist when the first posted add runs.
        fetchApps();
    }
}
