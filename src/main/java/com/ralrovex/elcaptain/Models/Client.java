/*
 * Plain data holder for a client account, with public fields and no behavior; isActive starts true
 * unless a caller sets it otherwise.
 */
package com.ralrovex.elcaptain.Models;

import com.ralrovex.elcaptain.Models.Enums.EnumCity;

public class Client {
    public int Id;
    public String Username, Password, Name, NationalId, Phone1, Phone2, Address1, NearestMonument, Address2;
    public EnumCity City;
    public double Latitude, Longitude;
    public boolean isActive = true;

}
