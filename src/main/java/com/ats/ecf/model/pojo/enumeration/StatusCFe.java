/*
 * Two states a CF-e can be in: authorized or cancelled.
 */
package com.ats.ecf.model.pojo.enumeration;

public enum StatusCFe {
	AUTORIZADO,
	CANCELADO
}
