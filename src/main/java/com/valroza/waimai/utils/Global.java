package com.valroza.waimai.utils;

/**
 * The user's location, which ShopsAdapter measures every shop's distance to.
 */
public class Global {

	public static double mylat, mylng;
}
