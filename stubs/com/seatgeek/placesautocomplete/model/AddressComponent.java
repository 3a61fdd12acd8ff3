/*
 * Stand-in for the places widget's model (the real one comes from Google's Places server): one
 * named part of an address.
 */
package com.seatgeek.placesautocomplete.model;

import java.util.List;

public class AddressComponent {
    public String long_name;
    public List<AddressComponentType> types;
}
