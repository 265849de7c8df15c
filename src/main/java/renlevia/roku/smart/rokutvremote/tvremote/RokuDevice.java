/*
 * Represents one device that answered the discovery search, and its construction also looks the
 * device up and lists it. The four-argument constructor reads the LOCATION header from the raw
 * response and starts a thread. That thread downloads and parses the description XML at that URL
 * and builds a display name. It saves the name to preferences when the name contains "Roku" or
 * "ROKU", then updates the list and status views of MainActivity_Roku on the UI thread. The
 * two-argument constructor only stores address and name, and that lighter object is what enters
 * the list.
 */
package renlevia.roku.smart.rokutvremote.tvremote;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/** Model of a Roku device found by SSDP discovery.
 * Holds the device address, the location of its description XML and the name
 * shown in the device list of MainActivity_Roku (see DeviceAdapter).
 */

public class RokuDevice {


    /** Variables */

    private String name = "Device";
    /**
     * Taken from the modelName element, or "..." when that is missing or empty; used only to build
     * the display name.
     */
    String modelName = "";

    private String address;
    /**
     * Description URL from the LOCATION header; empty when the response has no such header.
     */
    private String location;
    private int port;
    /**
     * Set only by the four-argument constructor; the two-argument one leaves activity null and
     * port zero.
     */
    private Activity activity;


    /** Constructor */

    public RokuDevice(String address, int port, String pkt, Activity activity) {
        this.address = address;
        setAddress(address);
        this.activity = activity;
        this.port = port;

        // Extracting the value of the LOCATION header from the SSDP response
        location = extractHeader(pkt, "LOCATION:");
        // The location must be stored before fetchDeviceInfo, because the background thread reads
        // it through getLocation.
        setLocation(location);


        // Returns at once; the device reaches the list later from the thread, or never if the
        // download or parse fails.
        fetchDeviceInfo(activity);
    }

    /** Returns the value of a header line in the SSDP response, or an empty string */


    private String extractHeader(String pkt, String field) {
        // The match is case-sensitive. For a response line "LOCATION: X" ending in CRLF, the
        // result is " X", keeping the space after the colon.
        String value = "";
        int index = pkt.indexOf(field);
        if (index != -1) {
            int sindex = index + field.length();
            // The value ends at the first CRLF after the field, so the header line must be
            // terminated by one.
            int eindex = pkt.indexOf("\r\n", sindex);
            value = pkt.substring(sindex, eindex);
        }
        return value;
    }

    /** Function fetchDeviceInfo
     * Downloads the device description XML from the location URL on a background thread,
     * builds the display name from friendlyName, manufacturer and modelName and then
     * adds the device to the device list on the UI thread.
     */

    private void fetchDeviceInfo(Activity activity) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // An empty or malformed location throws MalformedURLException, an IOException
                    // caught below, so the device is not listed.
                    URL url = new URL(RokuDevice.this.getLocation());

                    DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
                    // The description comes from the network, so entity references are not expanded
                    dbFactory.setExpandEntityReferences(false);

                    DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();

                    Document doc;
                    // try-with-resources closes the network stream even when parsing fails.
                    try (InputStream stream = url.openStream()) {
                        doc = dBuilder.parse(new InputSource(stream));
                    }

                    doc.getDocumentElement().normalize();

                    NodeList nodeList = doc.getElementsByTagName("device");
                    // Only the first device element is used. Its descendants are searched, so
                    // nested device entries can also supply the fields below.
                    Element element = (Element) nodeList.item(0);

                    // An empty or missing element gives an empty text
                    NodeList friendlyNames = element.getElementsByTagName("friendlyName");
                    String name = friendlyNames.getLength() > 0 ? friendlyNames.item(0).getTextContent() : "";
                    NodeList manufacturers = element.getElementsByTagName("manufacturer");
                    String manufacturer = manufacturers.getLength() > 0 ? manufacturers.item(0).getTextContent() : "";
                    NodeList modelNames = element.getElementsByTagName("modelName");
                    if(modelNames.getLength() > 0){
                        modelName =modelNames.item(0).getTextContent();
                    }

                    if(modelName.equals("")){
                        modelName = "...";
                    }

                    // Example: friendlyName "Living Room", manufacturer "M" and modelName "X" give
                    // "Living Room ( M+X )"; with all three missing the result is " ( +... )".
                    RokuDevice.this.setName(name + " ( " +manufacturer+"+"+modelName+" )");

                   // The list receives this separate address-and-name object, not the instance
                   // that did the lookup.
                   final RokuDevice newDevice = new RokuDevice(address,RokuDevice.this.getName());

                    // Case-sensitive test on the combined name, so text in any of the three parts
                    // can match.
                    if(RokuDevice.this.getName().contains("Roku") || RokuDevice.this.getName().contains("ROKU")){

                        // Report the Roku model name to analytics
                        Bundle params = new Bundle();
                        params.putString("content_type", "RokuDeviceName");
                        // MainActivity_Roku.analytics must already be set, because this background
                        // thread uses it directly.
                        MainActivity_Roku.analytics.setUserProperty("Roku_Model_Name", RokuDevice.this.getName());
                        MainActivity_Roku.analytics.logEvent("select_content", params);


                        // Remember the Roku device name in the app's preferences
                        SharedPreferences savedDevicePrefs;
                        SharedPreferences.Editor editor ;
                        // All matching devices write the same key, so the last one to finish its
                        // lookup is the one kept.
                        savedDevicePrefs = activity.getSharedPreferences("roku_saved_device", Context.MODE_PRIVATE);
                        editor = savedDevicePrefs.edit();
                        editor.putString("roku_device", RokuDevice.this.getName());
                        editor.apply();
                    }

                    // The adapter and views are changed only on the UI thread, so the list update
                    // is posted there.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.d("Count", String.valueOf(MainActivity_Roku.deviceAdapter.getCount()));

                            // For a non-empty list, the loop ORs an address match over every
                            // entry, so an address already listed is never added twice.
                            if (MainActivity_Roku.deviceAdapter.getCount() > 0) {

                                // Only add the device if its address is not in the list yet
                                boolean listed = false;
                                for (int i = 0; i < MainActivity_Roku.deviceAdapter.getCount(); i++) {
                                    listed |= RokuDevice.this.getAddress().equals(((RokuDevice) MainActivity_Roku.deviceAdapter.getItem(i)).getAddress());
                                }
                                if (!listed) {
                                    MainActivity_Roku.deviceAdapter.add(newDevice);
                                    MainActivity_Roku.deviceListView.setAdapter(MainActivity_Roku.deviceAdapter);
                                    MainActivity_Roku.deviceAdapter.notifyDataSetChanged();
                                }

                            } else {

                                // For an empty list, a device at _LogoScreen.deviceUrl is not
                                // added and only the address text is hidden. Any other address
                                // hides the saved-device layout and becomes the first entry.
                                if (RokuDevice.this.getAddress().equals(_LogoScreen.deviceUrl)) {

                                    if (RokuDevice.this.getAddress().equals(_LogoScreen.deviceUrl)) {
                                        MainActivity_Roku.deviceIpText.setVisibility(View.INVISIBLE);
                                        MainActivity_Roku.deviceAdapter.notifyDataSetChanged();

                                    }

                                }else {

                                    MainActivity_Roku.savedDeviceLayout.setVisibility(View.GONE);
                                    MainActivity_Roku.deviceAdapter.add(newDevice);
                                    MainActivity_Roku.deviceListView.setAdapter(MainActivity_Roku.deviceAdapter);
                                    MainActivity_Roku.deviceAdapter.notifyDataSetChanged();

                                }


                            }
                            // Runs after every successful lookup, whether or not the device was
                            // added. It hides the name text and progress bar and shows the
                            // StringIds.searchingText string.
                            MainActivity_Roku.deviceNameText.setVisibility(View.GONE);
                            MainActivity_Roku.progressBar.setVisibility(View.GONE);
                            MainActivity_Roku.deviceIpText.setText(StringIds.searchingText);

                            MainActivity_Roku.deviceAdapter.notifyDataSetChanged();
                        }

                    });

                } catch (ParserConfigurationException | IOException | SAXException e) {
                    // Network and parse failures are only printed: the device is not added and
                    // none of the views above change.
                    e.printStackTrace();
                }

            }
        }).start();

    }

    /** Getters and Setters */
    public String getAddress() {
        return address;
    }

    public String getLocation() {
        return location;
    }

    public String getName() {
        return name;
    }


    public void setAddress(String address) {
        this.address = address;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setName(String s) {
        this.name = s;
    }


    @Override
    public String toString() {
        // The address is the text this object yields wherever it is turned into a string.
        return address;
    }

    /** Constructors */
    public RokuDevice(String address,String name) {
        // Stores only address and name, with no network access or list update; this is the form
        // placed in the device list.
        this.address = address;
        this.setAddress(address);

        this.setName(name);
    }

}
