/*
 * Prints a message to standard output only while AppGlobals.loggedIn is true.
 */
package com.symeto.huiche.util;

public class Syso {

	public static void log(String message){
		if (AppGlobals.loggedIn) {
			System.out.println(message);
		}
	}


}
