package app.pnd.qrbarcode;

/**
 * Intent extra names of the notification actions MainActivity routes on; TYPE_n is "typen".
 */
public class FireBaseConstants {
    public static final String TYPE_1 = "type1";
    public static final String TYPE_2 = "type2";
    public static final String TYPE_3 = "type3";
    public static final String TYPE_4 = "type4";
    public static final String TYPE_5 = "type5";
    public static final String TYPE_6 = "type6";
    public static final String TYPE_7 = "type7";
}
