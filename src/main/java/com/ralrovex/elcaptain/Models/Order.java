/*
 * Order record with route coordinates, price, ratings and links to its client, delivery person and
 * store.
 */
package com.ralrovex.elcaptain.Models;

public class Order {
    public int Id, ClientId, State, DeliveryManId, ClientRating, DeliveryManRating;
    public double FromLatitude, FromLongitude, ToLatitude, ToLongitude;
    public String Details, Date, Phone, OtherPerson, NearestMonument, DeliveryDate;
    public float Price;
    public Client Client;

    public DeliveryMan DeliveryMan;
    /**
     * Boxed so an order can have no store: null means none, while the int ids above default to 0.
     */
    public Integer StoreId = null;
    public Store Store = null;
    /**
     * These start as empty strings rather than null.
     */
    public String AdditionalNotes = "";
    public String Address = "";
    public String Address2 = "";
    public String isActive ;
}
