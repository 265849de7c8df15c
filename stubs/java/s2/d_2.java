package s2;

import android.content.Context;

/** Stand-in for the store's in-app review service: makes the review manager. */
public class d_2 {
    public static c_2 a(Context context) {
        return new c_2();
    }
}
