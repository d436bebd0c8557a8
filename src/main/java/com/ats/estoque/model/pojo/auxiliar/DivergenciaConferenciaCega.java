/*
 * Serializable class with no fields or methods besides its serialVersionUID.
 */
package com.ats.estoque.model.pojo.auxiliar;

import java.io.Serializable;

public class DivergenciaConferenciaCega implements Serializable {

	private static final long serialVersionUID = 1L;
}
