/*
 * Handles import and lookup of the IBPT tax table by delegating to the BO from
 * GenericCadastroFacade, cast to TabelaIbptBO. incluiTabela replaces one state's imported rows: it
 * deletes what was imported for that state, then inserts each new item. The other methods return
 * the latest import, the latest table version for a state and a branch's state.
 */
package com.ats.documentofiscal.model.facade.impl;

import com.ats.basico.model.pojo.Estado;
import com.ats.basico.model.pojo.Filial;
import com.ats.documentofiscal.model.bo.TabelaIbptBO;
import com.ats.documentofiscal.model.facade.ImportacaoTabelaIBPTFacade;
import com.ats.documentofiscal.model.pojo.TabelaIBPT;
import com.ats.framework.exception.FacadeException;
import com.ats.framework.facade.impl.GenericCadastroFacade;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.CollectionUtil;

import java.util.Collection;

public class ImportacaoTabelaIBPTFacadeImpl<Pojo extends TabelaIBPT> extends GenericCadastroFacade<Pojo> implements ImportacaoTabelaIBPTFacade<Pojo> {

	private static final long serialVersionUID = -772525881692227586L;

	@Override
	public String incluiTabela(Collection<Pojo> lista) {
		try {
			// Only the first item's state is cleared, so the list is treated as the table of a
			// single state.
			Estado estado = CollectionUtil.primeiro(NullUtil.collectionNotNull(lista)).getEstado();
			((TabelaIbptBO) getBo()).excluirImportados(estado);
			for (Pojo pojo : NullUtil.collectionNotNull(lista)) {
				getTabelaIbptBO().incluiDadosPopupUploadTabelaIBPT(pojo);
			}
			return null;
		} catch (Throwable e) {
			// Any failure, Errors included, is rethrown as FacadeException with the translator's
			// messages and the cause kept; on success the method returns null.
			throw new FacadeException(getTranslator().toStringArray(e), e);
		}
	}

	/**
	 * @see com.ats.documentofiscal.model.facade.ImportacaoTabelaIBPTFacade#listaDadosUltimaImportcao()
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Pojo listaDadosUltimaImportcao() {
		return (Pojo) ((TabelaIbptBO) getBo()).listaDadosUltimaImpotacao();
	}

	@Override
	public String retornaUltimaVersaoDaTabelaIBPTParaImportacao(Estado estado) {
		return getTabelaIbptBO().retornaUltimaVersaoDaTabelaIBPTParaImportacao(estado);
	}

	@SuppressWarnings("unchecked")
	private TabelaIbptBO<TabelaIBPT> getTabelaIbptBO() {
		return (TabelaIbptBO<TabelaIBPT>) getBo();
	}

	/**
	 * @see com.ats.documentofiscal.model.facade.ImportacaoTabelaIBPTFacade#retoraEstadoFilial(com.ats.basico.model.pojo.Filial)
	 */
	@Override
	public Estado retoraEstadoFilial(Filial filial) {
		return getTabelaIbptBO().retoraEstadoFilial(filial);
	}

}
