/*
 * Four named order stages, declared from unassigned through done.
 */
package com.ralrovex.elcaptain.Models.Enums;

public enum EnumOrderStatus {
    NoDeliveryManAssigned, RecivedByDeliveryMan, Delivering, Done
}
