/*
 * Declares three constants that carry no code or other data.
 */
package com.ats.tef.model.enumeration;

public enum TipoBandeiraTEF {
	TEF_DIAL,
	TEF_DISC,
	HIPER_TEF
}
