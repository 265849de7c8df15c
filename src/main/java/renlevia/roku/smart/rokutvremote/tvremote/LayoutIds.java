package renlevia.roku.smart.rokutvremote.tvremote;

/**
 * Holds layout resource ids as plain ints for the layout inflater; nativeAdLayout and
 * smallNativeAdLayout must have a NativeAdView root, because the ad helpers cast to it.
 */
public abstract class LayoutIds {
    public static int adLayout = 2131427356;
    public static int advanceAdLayout = 2131427357;
    public static int customButtonAdLayout = 2131427358;
    public static int smallNativeAdLayout = 2131427359;
    public static int nativeAdLayout = 2131427360;
    public static int dpadControlsLayout = 2131427362;
    public static int noAdLayout = 2131427383;
    public static int noStartAdLayout = 2131427384;
    public static int resizableAdLayout = 2131427467;
}
