/*
 * Lists processed card files one page at a time. listaDados(filtro) hands the filter to
 * arquivoCartaoLidoBO.listaArquivosProcessados and paginates the result with PaginatorUtil. The BO
 * is injected through the setter by bean name, and getArquivoCartaoLidoBO throws
 * ConfigurationException while it is absent.
 */
package com.ats.financeiro.facade.impl;

import com.ats.financeiro.facade.ArquivoProcessadoConciliacaoCartaoFacade;
import com.ats.financeiro.model.bo.ArquivoCartaoLidoBO;
import com.ats.financeiro.model.pojo.ArquivoCartaoLido;
import com.ats.financeiro.model.pojo.auxiliar.ArquivoProcessadoConciliacaoCartaoAux;
import com.ats.financeiro.model.pojo.filtro.ArquivoProcessadoConciliacaoCartaoFilter;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.collection.Paginator;
import com.ats.framework.util.collection.PaginatorUtil;

import javax.annotation.Resource;

public class ArquivoProcessadoConciliacaoCartaoFacadeImpl implements ArquivoProcessadoConciliacaoCartaoFacade {

	private static final long serialVersionUID = -3484432283077338883L;
	private ArquivoCartaoLidoBO<ArquivoCartaoLido> arquivoCartaoLidoBO;

    @Override
    public Paginator<ArquivoProcessadoConciliacaoCartaoAux> listaDados(final ArquivoProcessadoConciliacaoCartaoFilter filtro) {
        return PaginatorUtil.paginate(getArquivoCartaoLidoBO().listaArquivosProcessados(filtro));
    }

    public Paginator<ArquivoProcessadoConciliacaoCartaoAux> listaDados(final String stringPesquisa) {
        // Free-text search always throws here, so callers must use the filter overload.
        throw new UnsupportedOperationException("ArquivoProcessadoConciliacaoCartaoFacadeImpl.listaDados(stringPesquisa) não suportado.");
    }

	public ArquivoCartaoLidoBO<ArquivoCartaoLido> getArquivoCartaoLidoBO() {
		if(arquivoCartaoLidoBO == null){
			throw new ConfigurationException("BO de arquivo de cartão lido não foi informado.");
		}
		return arquivoCartaoLidoBO;
	}

	/**
	 * Injects the container bean named arquivoCartaoLidoBO through this setter. If no bean
	 * arrives, the first listing fails in the getter.
	 */
	@Resource(name = "arquivoCartaoLidoBO")
	public void setArquivoCartaoLidoBO(
			final ArquivoCartaoLidoBO<ArquivoCartaoLido> arquivoCartaoLidoBO) {
		this.arquivoCartaoLidoBO = arquivoCartaoLidoBO;
	}
}
