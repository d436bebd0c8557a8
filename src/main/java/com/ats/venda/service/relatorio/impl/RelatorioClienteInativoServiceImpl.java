/*
 * Builds the inactive-customer report from rows the filter already carries. montaDataSource wraps
 * filtro.getDados() in a JasperReports bean data source with company, timestamp and user header
 * values, and listaRelatorios offers the single template the report uses. The access service must
 * be injected through setAcessoService before montaDataSource runs on non-empty data.
 */
package com.ats.venda.service.relatorio.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.map.MapBuilder;
import com.ats.relatorio.model.pojo.DadosRelatorioSimples;
import com.ats.relatorio.model.pojo.Relatorio;
import com.ats.relatorio.service.simples.SimplesRelatorioService;
import com.ats.venda.model.pojo.filtro.ClienteInativoFilter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

public class RelatorioClienteInativoServiceImpl implements SimplesRelatorioService<ClienteInativoFilter> {
	
	private AcessoService<Permissao> acessoService;

	/**
	 * {@inheritDoc}
	 * 
	 */
	@Override
	public DadosRelatorioSimples montaDataSource(Relatorio rel, ClienteInativoFilter filtro) {
		
		DadosRelatorioSimples dadosRelatorio = null;
		// Null or empty data gives a null result instead of a data source. Otherwise the filial
		// name, the current date-time and the user name come from the access service, and each
		// lookup fails with ConfigurationException if the service was never set.
		if(!NullUtil.isEmpty(filtro.getDados())) {			
			dadosRelatorio = new DadosRelatorioSimples(new JRBeanCollectionDataSource(filtro.getDados()),
					new MapBuilder()   
				    .put("empresa", getAcessoService().getFilial().getNome())
				    .put("data", DateUtil.dataHoraParaString(new Date()))
				    .put("usuario", getAcessoService().getUsuario().getNome()) 
				    .getMap());			
		}
		return dadosRelatorio;
	}

	/**
	 * {@inheritDoc}
	 * 
	 */
	@Override
	public Collection<Relatorio> listaRelatorios(String nomeView) {
		Collection<Relatorio> colecao = new ArrayList<Relatorio>();
		
		Relatorio rel = new Relatorio();
		// The same template name serves both the printed and the Excel output.
		rel.setNomeModelo("relatorioclienteinativo" );
		rel.setNomeModeloExcel("relatorioclienteinativo");
		rel.setTitulo("RELATÓRIO DE CLIENTES INATIVOS");
		colecao.add(rel);
		
		return colecao;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}
	
	public AcessoService<Permissao> getAcessoService(){
		if(this.acessoService==null)
			throw new ConfigurationException("acessoService não configurado corretamente.");
		return this.acessoService;
	}
}
