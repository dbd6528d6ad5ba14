/*
 * Plain data holder for a delivery person's record and live state; isActive starts true, isOnline
 * starts false, and dates are kept as strings.
 */
package com.ralrovex.elcaptain.Models;

import com.ralrovex.elcaptain.Models.Enums.EnumCity;

public class DeliveryMan {
    public int Id;
    public String Username, Password, Name, NationalId, Phone1, Phone2,
            RegisterDate, LandPhone, BirthDate, Address;
    public boolean isActive = true;
    public EnumCity City;
     public boolean isOnline;
    public double Latitude, Longitude;
    public int Rating;
}
