/*
 * Notification record whose link and expiry date are kept as plain strings.
 */
package com.ralrovex.elcaptain.Models;

import com.ralrovex.elcaptain.Models.Enums.EnumNotifType;

public class Notification {
    public int Id;
    public String Description, Url, ExpireDate;
    public EnumNotifType NotifType;
}
