/*
 * Subclass of ConferenciaCega that adds no fields or behavior beyond its serial version.
 */
package com.ats.documentofiscal.model.pojo.auxiliar;

import com.ats.estoque.model.pojo.auxiliar.ConferenciaCega;

public class ConferenciaCegaLoteNota extends ConferenciaCega {
	private static final long serialVersionUID = -4017873695415262130L;
}
