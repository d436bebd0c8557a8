/*
 * Configures the shared persistent converter for ListaServico, passing the listaServicoBO name and
 * the itemListaServico property rather than id.
 */
package com.ats.basico.view.converter;

import com.ats.basico.model.pojo.ListaServico;
import com.ats.framework.view.converter.PersistentConverter;

public class ListaServicoConverter<Pojo extends ListaServico> extends PersistentConverter<Pojo> {

	public ListaServicoConverter() {
		super("listaServicoBO", "itemListaServico");
	}
}
