/*
 * Holds three float price values and has no behavior.
 */
package com.ralrovex.elcaptain.Models;

public class Pricing {
    public  float Pricing1, Pricing2, Pricing3;
}
