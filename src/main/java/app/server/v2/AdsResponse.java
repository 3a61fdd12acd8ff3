/*
 * A Gson model for one entry of DataHubResponse's adsresponse list. No field of it is read, so
 * it declares none and Gson skips the entry's keys.
 */
package app.server.v2;

public class AdsResponse {
}
