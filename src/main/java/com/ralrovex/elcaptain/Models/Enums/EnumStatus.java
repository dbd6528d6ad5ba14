/*
 * Two-value status flag: Active or InActive.
 */
package com.ralrovex.elcaptain.Models.Enums;

public enum EnumStatus {
    Active, InActive
}
