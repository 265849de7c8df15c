/*
 * Fills list rows from RokuItem entries using the layout passed in, putting each item's name and
 * address in text views and loading its image URL into the row's image view.
 */
package renlevia.roku.smart.rokutvremote.tvremote;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

public class RemoteItemAdapter extends ArrayAdapter {

    Context context;
    int layoutResId;


    public RemoteItemAdapter(Context context, int resource) {
        super(context, resource);
        this.context = context;
        this.layoutResId = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            // A recycled row is reused as it is, and a new one is inflated only when none is
            // passed in.
            convertView = View.inflate(getContext(), layoutResId, null);
        }
        RokuItem item = (RokuItem) getItem(position);
        TextView textName = convertView.findViewById(R.id.itemName);
        TextView textAddress = convertView.findViewById(R.id.itemAddress);


        ImageView iconImage = convertView.findViewById(R.id.itemImage);

        textName.setText(item.getName());
        textAddress.setText(item.getAddress());


        // Uses the shared ImageLoader, which must be initialised before the first row is drawn.
        // The image loads asynchronously into the view.
        ImageLoader.getInstance().displayImage( item.getImageUrl(), iconImage );

        return convertView;
    }
}
