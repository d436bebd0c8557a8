package com.ats.caixa.facade.impl;

import com.ats.caixa.facade.SaldoInicialPesquisaFacade;
import com.ats.caixa.model.pojo.movimento.SaldoDiarioCaixa;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.impl.PesquisaLuceneFacadeImpl;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.collection.Paginator;

public class SaldoInicialPesquisaFacadeImpl<Pojo extends SaldoDiarioCaixa, Filtro extends SearchFilter> extends PesquisaLuceneFacadeImpl<Pojo,Filtro> implements SaldoInicialPesquisaFacade<Pojo, Filtro> {
	/**
	 * ID de serialização.
	 */
	private static final long serialVersionUID = -8032934753201309196L;
	
	private AcessoService<Permissao> acessoService;
	
	@Override
	public Paginator<Pojo> listaDados(Filtro filtro) {
		// Restricts results to the logged-in branch by a required field clause. A search for
		// "caixa" with branch code 3 becomes "+filial.codigo: 3 +( caixa )". A null search becomes
		// "+filial.codigo: 3". The caller's filter is changed only during the search and its
		// original search text is restored afterwards.
		return listaDadosComTermo(filtro, " filial.codigo: "+getAcessoService().getFilial().getCodigo());
	}
	
	/**
	 * Fails fast when the access service was not injected.
	 */
	public AcessoService<Permissao> getAcessoService() {
		if (acessoService == null) {
			throw new ConfigurationException("Serviço de acesso não configurado!");
		}
		return acessoService;
	}
	
	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}
}
