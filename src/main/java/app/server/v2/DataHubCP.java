/*
 * A Gson model for DataHubResponse's cp object. No field of it is read, so it declares none and
 * Gson skips the object's keys.
 */
package app.server.v2;

public class DataHubCP {
}
