/*
 * A mutable holder of public fields, an int id plus string data, with no methods or validation.
 */
package app.pnd.qrbarcode.utils;

public class HistoryData {

    public String path;
    public String uri;
    public String content, type,resultText,resultType;
    public int id;
    public String edit;
    public String date;


}
