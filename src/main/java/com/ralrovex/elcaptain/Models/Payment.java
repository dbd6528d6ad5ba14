/*
 * Payment record tied to an order by OrderId and by the Order object, with its direction as Income
 * or Outcome.
 */
package com.ralrovex.elcaptain.Models;

import com.ralrovex.elcaptain.Models.Enums.EnumPaymentDirection;

public class Payment  {
    public int Id, OrderId;
    public float PricePerKM, Payed;
    public String Date;
    public EnumPaymentDirection Direction;
    public Order Order;
}
