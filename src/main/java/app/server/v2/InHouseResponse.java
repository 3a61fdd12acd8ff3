/*
 * A Gson model pairing a message with a nested InHouse. The constructor creates an empty InHouse,
 * so the field stays non-null when inhouseresponse is missing.
 */
package app.server.v2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class InHouseResponse {
    @SerializedName("message")
    @Expose
    public String message;

    @SerializedName("inhouseresponse")
    @Expose
    public InHouse inhouseresponse;

    public InHouseResponse() {
        inhouseresponse = new InHouse();
    }

}
