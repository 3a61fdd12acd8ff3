/*
 * Stand-in for the places widget (the real one asks Google's Places server): told the place the
 * user confirmed.
 */
package com.seatgeek.placesautocomplete;

import com.seatgeek.placesautocomplete.model.Place;

public interface OnPlaceSelectedListener {
    void onPlaceSelected(Place place);
}
