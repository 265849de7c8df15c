package renlevia.roku.smart.rokutvremote.tvremote;

/**
 * String resource ids for the searching text and two ad unit ids.
 */
public abstract class StringIds {
    public static int searchingText = 2131755097;
    public static int smallAdUnitId = 2131755250;
    public static int highAdUnitId = 2131755253;
}
