/*
 * Stand-in for the places widget (the real one asks Google's Places server, which can't be had):
 * the typed address becomes the place when the user confirms it with the keyboard, and its details
 * come from the platform's Geocoder.
 */
package com.seatgeek.placesautocomplete;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.seatgeek.placesautocomplete.model.AddressComponent;
import com.seatgeek.placesautocomplete.model.AddressComponentType;
import com.seatgeek.placesautocomplete.model.Place;
import com.seatgeek.placesautocomplete.model.PlaceDetails;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reports the whole typed text as the chosen place on any keyboard editor action, where the
 * library reports the suggestion the user picks from its dropdown, and builds details from the
 * first Geocoder match, posting success or failure to the main thread; only the coordinates and
 * whichever of locality, postal code and country the match has get filled in.
 */
public class PlacesAutocompleteTextView extends AutoCompleteTextView {

    private OnPlaceSelectedListener listener;

    public PlacesAutocompleteTextView(Context context) {
        this(context, null);
    }

    public PlacesAutocompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Any editor action (the keyboard's done) confirms the typed address.
        setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (listener != null) {
                    listener.onPlaceSelected(new Place(getText().toString()));
                }
                return false;
            }
        });
    }

    public void setOnPlaceSelectedListener(OnPlaceSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Looks the description up with the Geocoder and answers the callback on the main thread.
     */
    public void getDetailsFor(final Place place, final DetailsCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Geocoder(getContext()).getFromLocationName(place.description, 1, new Geocoder.GeocodeListener() {
            @Override
            public void onGeocode(final List<Address> found) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (found.isEmpty()) {
                            callback.onFailure(new IOException("No place found for " + place.description));
                            return;
                        }
                        Address address = found.get(0);
                        PlaceDetails details = new PlaceDetails();
                        details.geometry.location.lat = address.getLatitude();
                        details.geometry.location.lng = address.getLongitude();
                        add(details, address.getLocality(), AddressComponentType.LOCALITY);
                        add(details, address.getPostalCode(), AddressComponentType.POSTAL_CODE);
                        add(details, address.getCountryName(), AddressComponentType.COUNTRY);
                        callback.onSuccess(details);
                    }
                });
            }

            @Override
            public void onError(final String message) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(new IOException(message));
                    }
                });
            }
        });
    }

    private static void add(PlaceDetails details, String name, AddressComponentType type) {
        if (name != null) {
            AddressComponent component = new AddressComponent();
            component.long_name = name;
            component.types = new ArrayList<AddressComponentType>();
            component.types.add(type);
            details.address_components.add(component);
        }
    }
}
