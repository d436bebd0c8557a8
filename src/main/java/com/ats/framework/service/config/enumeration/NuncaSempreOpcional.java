/*
 * Three-way setting whose declaration order fixes ordinals: NUNCA 0, SEMPRE 1.
 */
package com.ats.framework.service.config.enumeration;

public enum NuncaSempreOpcional {
	NUNCA, SEMPRE, OPCIONAL;
}
