/*
 * Stand-in for the AMap route search service (not served by any registry): a bus answer; this
 * stand-in never gives one.
 */
package com.amap.api.services.route;

public class BusRouteResult {
}
