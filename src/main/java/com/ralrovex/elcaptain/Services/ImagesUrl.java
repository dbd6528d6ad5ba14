/*
 * Builds three image folder URLs by appending a folder path to one shared base address.
 */
package com.ralrovex.elcaptain.Services;

public class ImagesUrl {
    private static final String BASE_URL = "http://images.example/";
    public static final String STORES_URL = (BASE_URL  + "imgstores/");
    public static final String OFFERS_URL = (BASE_URL  + "imgmenus/");
    public static final String INVOICES_URL = (BASE_URL  + "imginvoices/");

}
