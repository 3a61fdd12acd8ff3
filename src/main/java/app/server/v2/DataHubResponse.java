/*
 * A Gson model in which each @Expose field is filled from the JSON key named in its
 * @SerializedName. The constructor gives adsresponse and cp empty defaults, so they stay non-null
 * when those keys are absent from the JSON.
 */
package app.server.v2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class DataHubResponse {
    @SerializedName("message")
    @Expose
    public String message;

    @SerializedName("adsresponse")
    @Expose
    public List<AdsResponse> adsresponse;

    @SerializedName("cp")
    @Expose
    public DataHubCP cp;

    @SerializedName("update_key")
    @Expose
    public String update_key;

    public DataHubResponse(){
        adsresponse = new ArrayList<>();
        cp = new DataHubCP();
    }
}
