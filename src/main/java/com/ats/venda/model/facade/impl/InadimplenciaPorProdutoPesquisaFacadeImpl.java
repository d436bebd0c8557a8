package com.ats.venda.model.facade.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.impl.PesquisaSemLuceneFacadeImpl;
import com.ats.framework.util.collection.Paginator;
import com.ats.venda.model.bo.InadimplenciaPorProdutoBO;
import com.ats.venda.model.facade.InadimplenciaPorProdutoPesquisaFacade;
import com.ats.venda.model.pojo.caixa.auxiliar.InadimplenciaPorProduto;
import com.ats.venda.model.pojo.caixa.filtro.InadimplenciaPorProdutoRelatorioFilter;

/**
 * Search facade for a delinquency-by-product query. listaDados hands the filter to an
 * InadimplenciaPorProdutoBO and returns its paginated result under the facade's own Pojo type.
 */
public class InadimplenciaPorProdutoPesquisaFacadeImpl<Pojo extends InadimplenciaPorProduto, Filtro extends InadimplenciaPorProdutoRelatorioFilter> 
	extends PesquisaSemLuceneFacadeImpl<Pojo, Filtro> 
	implements InadimplenciaPorProdutoPesquisaFacade<Pojo, Filtro> {
	
	private static final long serialVersionUID = 8552382065465755649L;

	private InadimplenciaPorProdutoBO<InadimplenciaPorProduto> inadimplenciaPorProdutoBO;
	
	@Override
	public Paginator<Pojo> listaDados(Filtro filtro) {
		// The double cast through the raw Paginator converts the BO's element type into Pojo
		// without a check; elements are whatever the BO puts in the page.
		return (Paginator<Pojo>) (Paginator) getInadimplenciaPorProdutoBO().buscaDadosConsultaInadimplencia(filtro);
	}

	public InadimplenciaPorProdutoBO<InadimplenciaPorProduto> getInadimplenciaPorProdutoBO() {
		// A missing BO is reported as a ConfigurationException as soon as listaDados asks for it.
		if(inadimplenciaPorProdutoBO == null){
			throw new ConfigurationException("BO de inadimplencia não configurado.");
		}else{
			return inadimplenciaPorProdutoBO;
		}
	}

	public void setInadimplenciaPorProdutoBO(InadimplenciaPorProdutoBO<InadimplenciaPorProduto> inadimplenciaPorProdutoBO) {
		this.inadimplenciaPorProdutoBO = inadimplenciaPorProdutoBO;
	}
}
