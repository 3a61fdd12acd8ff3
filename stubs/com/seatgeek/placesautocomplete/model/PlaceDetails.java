/*
 * Stand-in for the places widget's model (the real one comes from Google's Places server): the
 * coordinates and address parts found for a place.
 */
package com.seatgeek.placesautocomplete.model;

import java.util.ArrayList;
import java.util.List;

public class PlaceDetails {
    public PlaceGeometry geometry = new PlaceGeometry();
    public List<AddressComponent> address_components = new ArrayList<AddressComponent>();
}
