package com.ats.basico.facade.impl;

import com.ats.basico.facade.GrupoFacade;
import com.ats.basico.model.bo.GrupoBO;
import com.ats.basico.model.pojo.itemestoque.Grupo;
import com.ats.basico.model.pojo.itemestoque.GrupoProduto;
import com.ats.framework.facade.impl.GenericCadastroFacade;

import java.util.Collection;
import java.util.List;

public class GrupoFacadeImpl<Pojo extends Grupo> extends GenericCadastroFacade<Pojo> implements GrupoFacade<Pojo> {

	@SuppressWarnings("unchecked")
	@Override
	public Collection<Pojo> buscaTodos() {
		return ((GrupoBO) getBo()).buscaTodos();
	}

	/**
	 * The BO is flushed before and after the batch. A group whose insert fails is skipped without
	 * notice, and the rest are still inserted.
	 */
	@Override
	public void salvarListaGrupo(List<GrupoProduto> grupo) {

		((GrupoBO<?>) getBo()).executaFlush();

		
		for (GrupoProduto grupoNovo : grupo) {
			try {
				@SuppressWarnings("unchecked")
				Pojo grupo1 = (Pojo) grupoNovo;
				inclui(grupo1);
			} catch (Exception e) {
				// nada a fazer
			}
		}

		((GrupoBO<?>) getBo()).executaFlush();

	}

	@Override
	public void salvarGrupo(Grupo grupo) {

		((GrupoBO<?>) getBo()).executaFlush();
		// A failed insert becomes a fatal message and is not rethrown, and the flush below still
		// runs.
		try {
			@SuppressWarnings("unchecked")
			Pojo grupoP = (Pojo) grupo;
			inclui(grupoP);
		} catch (Exception e) {
			getMsgService().fatal("Erro ao sincronizar grupo.");
		}

		((GrupoBO<?>) getBo()).executaFlush();
	}

}
