/*
 * Stand-in for the places widget's model (the real one comes from Google's Places server): holds
 * the place's location.
 */
package com.seatgeek.placesautocomplete.model;

public class PlaceGeometry {
    public PlaceLocation location = new PlaceLocation();
}
