/*
 * Declares three getters that return JSF SelectItem collections, generic over a Profissional
 * subtype that none of the method signatures uses.
 */
package com.ats.basico.view.helper;

import com.ats.basico.model.pojo.Profissional;

import java.util.Collection;

import javax.faces.model.SelectItem;

public interface ProfissionalSelectItemHelper<Pojo extends Profissional> {
	Collection<SelectItem> getListaConferentes();

	Collection<SelectItem> getListaGerente();

	Collection<SelectItem> getListaMecanicos();
}
