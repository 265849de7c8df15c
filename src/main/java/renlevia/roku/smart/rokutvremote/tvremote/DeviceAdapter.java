/*
 * Supplies list rows for discovered devices. getView reuses the recycled row or inflates one from
 * the layout id given to the constructor, then writes the item's name and address into its two
 * text views.
 */
package renlevia.roku.smart.rokutvremote.tvremote;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/** Adapter that shows the discovered Roku devices with their name and address.
 */
public class DeviceAdapter extends ArrayAdapter {

    Context context;
    /**
     * Layout inflated for each new row; it must contain views with ids ViewIds.deviceNameView and
     * ViewIds.deviceAddressView, since getView looks up both.
     */
    int layoutResId;

    public DeviceAdapter(Context context, int layoutResourceId) {
        super(context, layoutResourceId);

        this.context = context;
        this.layoutResId = layoutResourceId;
    }



    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(getContext(),layoutResId,null);

        }

        // Every item in this adapter must be a RokuDevice, because the result of getItem is cast
        // to that type.
        RokuDevice tv = (RokuDevice) getItem(position);

        TextView name = convertView.findViewById(ViewIds.deviceNameView);
        TextView address = convertView.findViewById(ViewIds.deviceAddressView);

        name.setText(tv.getName());
        address.setText(tv.getAddress());
        notifyDataSetChanged();
        return convertView;
    }
}
