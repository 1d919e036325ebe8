/*
 * Computes haversine distances in whole metres between coordinate pairs, usually against the
 * current position read from LocationManager, and turns distances, numbers and second-based
 * timestamps into display strings. formatDistance and distanceFromCurrent both feed
 * calculateDistance; formatDecimal and formatNumber are instance methods reached through
 * getInstance.
 */
package com.calrofen.customer.util;

import com.calrofen.manager.LocationManager;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class GeoUtil {
	private static GeoUtil instance;
	/**
	 * Kilometres, so d in calculateDistance is in kilometres before it is scaled to metres.
	 */
	private static final double EARTH_RADIUS = 6378.137;

	public static GeoUtil getInstance() {
		// Checked again inside the lock so two threads racing past the first check still construct
		// only one instance.
		if (instance == null) {
			synchronized (GeoUtil.class) {
				if (instance == null) {
					instance = new GeoUtil();
				}
			}
		}
		return instance;
	}

	/**
	 * 转化为弧度(rad)
	 * */
	private static double toRadians(double d) {
		return (d * Math.PI) / 180d;
	}

	static double distanceFromCurrent(double latitude, double longitude) {
		return calculateDistance(latitude, longitude,
				LocationManager.getInstance().latitude,
				LocationManager.getInstance().longitude);
	}

	/**
	 * 根据经纬度计算与当前位置的距离，并格式化为字符串
	 */
	public static String formatDistance(final String latitude,
			final String longitude) {

		String startDistance = "未知";
		try {
			if (latitude != null && longitude != null) {
				// Formatting only happens when a nonzero current latitude is held; otherwise the
				// placeholder text is returned. A non-numeric argument throws in Double.valueOf
				// and also ends with the placeholder.
				if (LocationManager.getInstance().latitude != 0
						&& LocationManager.getInstance().latitude != 0) {
					int  distance = calculateDistance(
							Double.valueOf(latitude).doubleValue(),
							Double.valueOf(longitude).doubleValue(),
							LocationManager.getInstance().latitude,
							LocationManager.getInstance().longitude);
					if (distance > 1000) {
						double dis = distance / 1000.0;
						// Example: 1530 m gives 1.53, which is more than 0.1 from 1, so it is
						// rounded to one decimal as 1.5km; 2050 m gives 2.05 and prints as 2km.
						if (Math.abs((int)dis - dis) >= 0.1) {
							BigDecimal b = new BigDecimal(dis);
							double num = b.setScale(1, b.ROUND_HALF_UP).doubleValue();
							startDistance = String.valueOf(num) + "km";
						} else {
							startDistance = String.valueOf((int)dis) + "km";
						}
						// Overrides the string just built, so anything beyond 100 km reads as one
						// capped value.
						if (dis > 100) {
							startDistance = "> 100km";
						}
					} else if (distance < 100) {
						startDistance = "<100m";
					} else {
						startDistance = String.valueOf(distance) + "m";
					}
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return startDistance;
	}

	/**
	 * 根据经度纬度计算两点间距离(单位米，最小为100)
	 */
	static int calculateDistance(double latitude1, double longitude1,
			double latitude2, double longitude2) {
		double rad1 = toRadians(latitude1);
		double rad2 = toRadians(latitude2);
		double rad3 = toRadians(longitude1) - toRadians(longitude2);
		double n1 = Math.pow(Math.sin((rad1 - rad2) / 2D), 2D);
		double n2 = Math.cos(rad1) * Math.cos(rad2);
		double n3 = n1
				+ (n2 * Math.pow(Math.sin(rad3 / 2D), 2D));
		double d = 2D * Math.asin(Math.sqrt(n3)) * EARTH_RADIUS;
		// d times 10000 is in tenths of a metre; rounding and then dividing by 10 truncates to
		// whole metres, e.g. 1.23456 km gives 12346 and then 1234.
		int distance = (int) (Math.round(d * 10000D) / 10L);
		if(distance <100){
			distance = 100;
		}
		return distance;
	}

	/**
	 * 格式化double类型，保留2位小数
	 */
	public String formatDecimal(double value) {
		DecimalFormat myformat = new DecimalFormat("0.00");
		return myformat.format(value);
	}

	public static String formatDate(long ctime) {
		return formatDate(ctime, "yyyy-MM-dd HH:mm:ss");
	}
	
	public static String formatDate(long ctime, String pattern) {
		
		SimpleDateFormat formatter = new SimpleDateFormat(pattern);
		// ctime is in seconds and is scaled to milliseconds; the default time zone and locale
		// apply.
		return formatter.format(new Date(ctime * 1000));
	}
	
	/**
	 * 将double类型转为字符串，最多保留2位小数
	 */
	public String formatNumber(double value){
		String result;
		// Example: 3.14159 is 0.14 from 3, so it becomes 3.14; 5.004 is under 0.01 from 5 and
		// prints as 5.
		if(Math.abs((int)value - value) >= 0.01){
			BigDecimal b = new BigDecimal(value);
			double num = b.setScale(2, b.ROUND_HALF_UP).doubleValue();
			result = String.valueOf(num);
		}else{
			result = String.valueOf((int)value);
		}
		return result;
    }
}
