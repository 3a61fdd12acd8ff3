/*
 * Stand-in for the places widget's model (the real one comes from Google's Places server): the
 * kinds of address part the Geocoder gives.
 */
package com.seatgeek.placesautocomplete.model;

public enum AddressComponentType {
    LOCALITY, POSTAL_CODE, COUNTRY
}
