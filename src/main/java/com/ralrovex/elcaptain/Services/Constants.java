/*
 * Holds app-wide static values: a mutable user id shared by any code in the process, and a fixed
 * list of city names.
 */
package com.ralrovex.elcaptain.Services;

import java.util.ArrayList;
import java.util.List;

public class Constants {
    public static int userId ;
    /**
     * Returns a new list of the same seven names on each call, so callers can change it without
     * affecting later calls.
     */
    public static List<String> getCities() {
        List<String> cities = new ArrayList<>();
        cities.add("الاسكندرية");
        cities.add("القاهرة");
        cities.add("البحيرة");
        cities.add("الجيزة");
        cities.add("اسوان");
        cities.add("اسيوط");
        cities.add("الاقصر");
        return cities;
    }
}
