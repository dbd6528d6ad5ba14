/*
 * The five store categories, in declaration order.
 */
package com.ralrovex.elcaptain.Models.Enums;

public enum EnumStoreCategory {
    Restaurants,
    Drinks,
    Stores,
    Library,
    Pharmacies

}
