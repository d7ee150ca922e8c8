package com.valroza.waimai.utils;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Utils {

	/**
	 * Also true for the text "null", which is what a missing value turns into after + "".
	 */
	public static boolean isEmpty(String s) {
		return s == null || s.trim().length() == 0 || "null".equals(s);
	}

	/**
	 * dateline is a Unix time in seconds; it is formatted in the device's time zone.
	 */
	public static String convertDate(long dateline, String pattern) {
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(dateline * 1000));
	}

	/**
	 * The great-circle distance in metres.
	 */
	public static double getDistance(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(a));
	}

	/**
	 * "350m" under 1000 metres, else kilometres with one decimal, "1.2km".
	 */
	public static String trans(double metres) {
		return metres < 1000 ? (int) metres + "m"
				: String.format(Locale.US, "%.1fkm", metres / 1000);
	}

	public static void displayImage(String url, ImageView imageView) {
		ImageLoader loader = ImageLoader.getInstance();
		if (!loader.isInited()) {
			loader.init(ImageLoaderConfiguration.createDefault(imageView.getContext()
					.getApplicationContext()));
		}
		loader.displayImage(url, imageView);
	}
}
