/*
 * Keeps one alert counter in a static field, shared by every caller in the JVM.
 */
package com.ats.conversaowin.util;

public class AlertUtil {

	private static Integer totalAlertas = 0;

	public static void setTotalAlertas(Integer totalAlertas) {
		AlertUtil.totalAlertas = totalAlertas;
	}

	public static Integer getTotalAlertas() {
		return AlertUtil.totalAlertas;
	}

	public static void incTotalAlertas() {
		AlertUtil.totalAlertas++;
	}
}
