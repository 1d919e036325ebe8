/*
 * Stand-in for the AMap route search service (not served by any registry): a driving answer; this
 * stand-in never gives one.
 */
package com.amap.api.services.route;

public class DriveRouteResult {
}
