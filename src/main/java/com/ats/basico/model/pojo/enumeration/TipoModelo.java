package com.ats.basico.model.pojo.enumeration;

/**
 * Single-constant enum; CARNE is the only model type defined.
 */
public enum TipoModelo {
	CARNE;
}
