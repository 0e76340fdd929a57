/*
 * Action and extra keys shared by the sender of the location broadcast and its receivers; both
 * sides must use these exact strings to match.
 */
package com.valreno.android.driverapp.constants;

/**
 * The local broadcast that carries each driver fix, with the coordinates as strings.
 */
public interface ILocationConstants {
    String LOCATION_ACTION = "com.technosavy.showmedistance.LOCATION_ACTION";
    String LATITUDE = "LATITUDE";
    String LONGITUDE = "LONGITUDE";
}
