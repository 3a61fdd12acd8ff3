/*
 * A Gson model with two strings read from app_status and message; absent keys leave them null.
 */
package app.server.v2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VersionResponse {
    @SerializedName("app_status")
    @Expose
    public String app_status;

    @SerializedName("message")
    @Expose
    public String message;
}
