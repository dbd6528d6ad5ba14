/*
 * Fixed set of city values used by the City field of Client, DeliveryMan and Store.
 */
package com.ralrovex.elcaptain.Models.Enums;

public enum EnumCity {
    Alex, Cairo, Behira, Giza, Aswan, Asyot, Luxor, BahrAhmr, BaniSwef, PortSaid, SouthSinai, Ismaelia, Dakahlia,
    Domiat, Sohag, Swis, Sharkia, NorthSinai, Gharbia, Fayom, Kaliobiah, Kena, KafrShiekh, Matroh, Mnofia, Elmnia, WadiGded
}
