/*
 * A plain holder for one list entry: id, name, time slots, restaurant image URL and booking URL.
 * The two URLs start as empty strings, so callers such as the reservation grid test for "" rather
 * than null. Id, name and time slots stay null unless set. The three-argument constructor leaves
 * both URLs empty.
 */
package com.app.ichknew.GetSet;

import java.util.ArrayList;

public class ListGetSet {

    String name, id;
    String restaurantImg = "";
    String bookingUrl = "";
    /**
     * The list is kept by reference by both the constructor and the setter, so changes the caller
     * makes to it show through this getter.
     */
    ArrayList<String> time_slot;


    public ListGetSet() {

    }

    public ListGetSet(String id, String name, ArrayList<String> time_slot) {
        this.id = id;
        this.name = name;
        this.time_slot = time_slot;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<String> getTime_slot() {
        return time_slot;
    }

    public void setTime_slot(ArrayList<String> time_slot) {
        this.time_slot = time_slot;
    }

    public String getRestaurantImg() {
        return restaurantImg;
    }

    public void setRestaurantImg(String restaurantImg) {
        this.restaurantImg = restaurantImg;
    }

    public String getBookingUrl() {
        return bookingUrl;
    }

    public void setBookingUrl(String bookingUrl) {
        this.bookingUrl = bookingUrl;
    }


}
