/*
 * Declares no members; its private constructor prevents instantiation.
 */
package com.ats.jnfe.util;

public class PessoaNFeUtil {

	private PessoaNFeUtil() {
	}
}
