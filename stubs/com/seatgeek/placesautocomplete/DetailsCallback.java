/*
 * Stand-in for the places widget (the real one asks Google's Places server): the answer of
 * PlacesAutocompleteTextView.getDetailsFor.
 */
package com.seatgeek.placesautocomplete;

import com.seatgeek.placesautocomplete.model.PlaceDetails;

public interface DetailsCallback {
    void onSuccess(PlaceDetails details);

    void onFailure(Throwable failure);
}
