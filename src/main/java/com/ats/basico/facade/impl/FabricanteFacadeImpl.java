/*
 * Cadastro facade for manufacturers that adds bulk insertion, removing duplicates by name within
 * one call. It also passes listing, flushing and single insertion to the manufacturer BO.
 */
package com.ats.basico.facade.impl;

import com.ats.basico.facade.FabricanteFacade;
import com.ats.basico.model.bo.FabricanteBO;
import com.ats.basico.model.pojo.itemestoque.Fabricante;
import com.ats.framework.facade.impl.GenericCadastroFacade;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;

public class FabricanteFacadeImpl<Pojo extends Fabricante> extends GenericCadastroFacade<Pojo> implements FabricanteFacade<Pojo> {

	private static final Logger logger = Logger.getLogger(FabricanteFacadeImpl.class);
	
	@Override
	public Collection<Pojo> buscaTodos() {
		return getBo().buscaTodos();
	}

	@Override
	public void executaFlush() {

		((FabricanteBO<?>) getBo()).executaFlush();
	}

	@Override
	public void salvarListaFabricante(List<Fabricante> listaFabricante) {

		// Keys are the upper-cased, trimmed names inserted so far in this call. For example, "
		// abc" and "ABC" share the key "ABC", so only the first is inserted.
		HashMap<String, String> mapFabricantes = new HashMap<String, String>();

		for (Fabricante fabricante : listaFabricante) {
			// Null entries and names exactly equal to "" are skipped. A name of only spaces passes
			// this check.
			if (fabricante != null && !fabricante.getNome().equals("")) {
				try {
					if (!mapFabricantes.containsKey(fabricante.getNome().toUpperCase().trim())) {

						@SuppressWarnings("unchecked")
						Pojo fabric = (Pojo) fabricante;
						getBo().inclui(fabric);
						// The name is recorded only after a successful insert, so when an insert
						// fails, a later entry with the same name is still attempted.
						mapFabricantes.put(fabricante.getNome().toUpperCase().trim(), fabricante.getNome().toUpperCase().trim());
					}
				} catch (Exception e) {
					// registra a falha e segue com os demais
					logger.error("Erro ao sincronizar o fabricante " + fabricante.getNome(), e);
					getMsgService().fatal("Erro ao sincronizar fabricante.");
				}
			}
		}

	}

	@SuppressWarnings("unchecked")
	@Override
	public void inclui(Pojo pojo) {
		((FabricanteBO) getBo()).inclui(pojo);
	}
}
