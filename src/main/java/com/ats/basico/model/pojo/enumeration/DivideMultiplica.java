package com.ats.basico.model.pojo.enumeration;

/**
 * Two-way flag choosing whether a factor divides or multiplies.
 */
public enum DivideMultiplica {
	DIVIDE,
	MULTIPLICA
}
