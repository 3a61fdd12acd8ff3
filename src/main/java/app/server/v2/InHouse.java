/*
 * A Gson model holding two strings read from the JSON keys src and clicklink.
 */
package app.server.v2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class InHouse {

    @SerializedName("src")
    @Expose
    public String src;

    @SerializedName("clicklink")
    @Expose
    public String clicklink;
}
