/*
 * Static fields shared across the whole process, holding the current fragment name and category.
 */
package com.ralrovex.elcaptain.Models;

public class SessionInfo {
    public static String currentFragment = "";
    public static int currentcategory = 0;
}
