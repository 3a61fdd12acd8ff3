/*
 * Stand-in for the places widget's model (the real one comes from Google's Places server): a
 * place is the address text the user typed.
 */
package com.seatgeek.placesautocomplete.model;

public class Place {
    public String description;

    public Place(String description) {
        this.description = description;
    }
}
