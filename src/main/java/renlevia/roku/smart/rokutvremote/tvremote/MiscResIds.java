package renlevia.roku.smart.rokutvremote.tvremote;

// Other resource ids
public abstract class MiscResIds {
    public static int miscResId = 2131558402;
}
