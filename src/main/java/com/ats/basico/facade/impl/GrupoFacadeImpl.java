package com.ats.basico.facade.impl;

import com.ats.basico.facade.GrupoFacade;
import com.ats.basico.model.bo.GrupoBO;
import com.ats.basico.model.pojo.itemestoque.Grupo;
import com.ats.basico.model.pojo.itemestoque.GrupoProduto;
import com.ats.framework.facade.impl.GenericCadastroFacade;

import java.util.Collection;
import java.util.List;

import org.apache.log4j.Logger;

public class GrupoFacadeImpl<Pojo extends Grupo> extends GenericCadastroFacade<Pojo> implements GrupoFacade<Pojo> {

	private static final Logger logger = Logger.getLogger(GrupoFacadeImpl.class);

	@SuppressWarnings("unchecked")
	@Override
	public Collection<Pojo> buscaTodos() {
		return ((GrupoBO) getBo()).buscaTodos();
	}

	/**
	 * The BO is flushed before and after the batch. A group whose insert fails is logged with its
	 * cause, becomes a fatal message and is skipped, and the rest are still inserted.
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
				logger.error("Erro ao sincronizar o grupo " + grupoNovo.getNome(), e);
				getMsgService().fatal("Erro ao sincronizar grupo.");
			}
		}

		((GrupoBO<?>) getBo()).executaFlush();

	}

	@Override
	public void salvarGrupo(Grupo grupo) {

		((GrupoBO<?>) getBo()).executaFlush();
		// A failed insert becomes a fatal message and is rethrown, with its cause, to the caller.
		try {
			@SuppressWarnings("unchecked")
			Pojo grupoP = (Pojo) grupo;
			inclui(grupoP);
		} catch (Exception e) {
			getMsgService().fatal("Erro ao sincronizar grupo.");
			throw new RuntimeException(e);
		}

		((GrupoBO<?>) getBo()).executaFlush();
	}

}
