/*
 * Stand-in for the places widget's model (the real one comes from Google's Places server):
 * latitude and longitude in degrees.
 */
package com.seatgeek.placesautocomplete.model;

public class PlaceLocation {
    public double lat;
    public double lng;
}
