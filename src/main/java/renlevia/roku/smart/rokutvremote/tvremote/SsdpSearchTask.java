package renlevia.roku.smart.rokutvremote.tvremote;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/** Background task that searches for Roku devices with SSDP. It sends this request
 * to the multicast address 239.255.255.250 on port 1900:
 * M-SEARCH * HTTP/1.1
 * HOST: 239.255.255.250:1900
 * MAN: "ssdp:discover"
 * MX: 5
 * ST: roku:ecp
 *
 * Every response received within two seconds is passed to a new RokuDevice, which
 * adds itself to the device list.
 */

public class SsdpSearchTask extends AsyncTask {

    /** Variables */
    public static DatagramSocket socket;
    private MainActivity_Roku activity;
    private Context context;
    /** Function static to call send request*/
    public static void start(Activity activity) {
        new SsdpSearchTask(activity).execute(new Activity[0]);	// Defining and starting the Async Task
    }
    /** Function send request*/
    protected Void search(Activity... activity ) {
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if(wm != null) {
            WifiManager.MulticastLock lock = wm.createMulticastLock("The Lock");
            lock.acquire();	// Necessary in order to make it possible to receive the packets
            try {
                InetAddress group = InetAddress.getByName(System.getProperty("ssdp.address", "239.255.255.250"));
                socket = new DatagramSocket(1900);
                socket.setReuseAddress(true);
                String data = "M-SEARCH * HTTP/1.1\r\n" + "HOST: 239.255.255.250:1900\r\n"
                        + "MAN: \"ssdp:discover\"\r\n" + "MX: 5\r\n" + "ST: roku:ecp\r\n\r\n";
                DatagramPacket packet = new DatagramPacket(data.getBytes(), data.length(), group, Integer.getInteger("ssdp.port", 1900));
                socket.send(packet);
                long start = System.currentTimeMillis();
                while (System.currentTimeMillis() - start < 2000) {
                    byte[] buf = new byte[1024];
                    DatagramPacket recv = new DatagramPacket(buf, buf.length);
                    socket.setSoTimeout((int) Math.max(1, 2000 - (System.currentTimeMillis() - start)));
                    socket.receive(recv);
                    String pkt = new String(recv.getData(), 0, recv.getLength());

                    // Extracting Address and UDP Port for later use of these information
                    String address = recv.getAddress().getHostAddress();
                    int port = recv.getPort();

                    new RokuDevice(address, port, pkt, this.activity);
                }
            } catch (SocketTimeoutException ex) {
                // The two seconds are over
            } catch (UnknownHostException ex) {
                ex.printStackTrace();
            } catch (IOException ex) {
                ex.printStackTrace();
            } finally {
                if (socket != null) {
                    socket.close();
                }
            }
            lock.release();
        }
        return null;
    }

    /** Constructor*/
    public SsdpSearchTask( Activity activity) {
        this.activity = (MainActivity_Roku) activity;
        this.context = activity.getApplicationContext();
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        return search((Activity[]) objects);
    }
}
