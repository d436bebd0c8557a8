/*
 * Splits SAT makers into one named maker and all others, grouped as OUTROS.
 */
package com.ats.ecf.model.pojo.enumeration;

public enum TipoFabricanteSAT {
	BEMATECH,
	OUTROS
}
