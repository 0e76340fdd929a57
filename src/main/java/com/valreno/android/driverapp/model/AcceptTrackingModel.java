/*
 * Adds no fields of its own and carries only the shared response fields of ModelBaseResponse.
 */
package com.valreno.android.driverapp.model;

public class AcceptTrackingModel extends ModelBaseResponse {
}
