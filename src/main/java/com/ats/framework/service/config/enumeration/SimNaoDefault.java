/*
 * Three-way setting with SIM first; DEFAULT is the third value.
 */
package com.ats.framework.service.config.enumeration;

public enum SimNaoDefault {
	SIM, NAO, DEFAULT;
}
