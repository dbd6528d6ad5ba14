/*
 * Store record with contact details, city, location and an isFree flag; Category is a plain int.
 */
package com.ralrovex.elcaptain.Models;

import com.ralrovex.elcaptain.Models.Enums.EnumCity;

public class Store {
    public int Id, Category;
    public String Name, Phone1, Phone2, RegisterDate, Description, Address;
    public EnumCity City;
    public boolean isFree;
    public double Latitude, Longitude;
}
