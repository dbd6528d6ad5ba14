/*
 * Menu record linked to a store both by StoreId and by a Store reference.
 */
package com.ralrovex.elcaptain.Models;

public class Menu {
    public int Id, StoreId;
    public String Title;
    public boolean isDone;
    public Store Store;
}
