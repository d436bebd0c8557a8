/*
 * Prepares the printout of one stock transfer. montaDataSource reads the transfer id from the
 * filter's dynamic data and loads the transfer through the BO. It then sums the item quantities
 * and passes the transfer as a one-element bean data source, with the company name and the total
 * as parameters.
 */
package com.ats.estoque.service.relatorio.impl;

import com.ats.estoque.model.bo.TransferenciaEstoqueBO;
import com.ats.estoque.model.pojo.TransferenciaEstoque;
import com.ats.estoque.model.pojo.TransferenciaEstoqueItem;
import com.ats.estoque.service.relatorio.RelatorioTransferenciaEstoqueService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.impl.DynamicFilter;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.framework.util.map.MapBuilder;
import com.ats.relatorio.model.pojo.DadosRelatorioSimples;
import com.ats.relatorio.model.pojo.Relatorio;

import java.util.ArrayList;
import java.util.Collection;

import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

public class RelatorioTransferenciaEstoqueServiceImpl implements RelatorioTransferenciaEstoqueService {
	private AcessoService<Permissao> acessoService;
	private TransferenciaEstoqueBO<TransferenciaEstoque> transferenciaEstoqueBO;
	
	@Override
	public DadosRelatorioSimples montaDataSource(Relatorio rel, DynamicFilter filtro) {
		
		// The value stored under "impressao:idTransferencia" must be a String holding a number. A
		// missing or non-numeric value makes parseLong throw a NumberFormatException, and a value
		// that is not a String fails the cast.
		Long idTransferencia = Long.parseLong((String) filtro.getDados().get("impressao:idTransferencia"));
		TransferenciaEstoque transferenciaEstoque = getTransferenciaEstoqueBO().buscaPeloId(NullUtil.longNotNull(idTransferencia));
		Double quantidade = 0.0;
		
		// An unknown id ends in a ValidationException instead of an empty report.
		if (transferenciaEstoque == null) {
			throw new ValidationException("Transferência não encontrada.");
		}		
		
		// Running total over all items; for example, items of 2.0 and 3.5 give 5.5, and a transfer
		// with no items stays at 0.0.
		for (TransferenciaEstoqueItem item : transferenciaEstoque.getItens()) {			
			quantidade += item.getQuantidade();
		}
		
		DadosRelatorioSimples dadosRelatorio = null;		
		
		// The transfer is the only record in the data source, so the template reads its fields
		// from this single bean.
		dadosRelatorio = new DadosRelatorioSimples(new JRBeanCollectionDataSource(CollectionUtil.listOf(transferenciaEstoque)),
			new MapBuilder()
			.put("empresa", getAcessoService().getFilial().getNome())
			.put("quantidade", quantidade)
			.getMap()
		);
		
		return dadosRelatorio;
	}

	/**
	 * Returns a single entry; nomeView is ignored, and one template name backs both regular and
	 * Excel output.
	 */
	public Collection<Relatorio> listaRelatorios(String nomeView) {
		Collection<Relatorio> colecao = new ArrayList<Relatorio>();
		Relatorio rel = new Relatorio();
		rel.setTitulo("Relatório de Transferência de Estoque");
		rel.setNomeModelo("relatorioTransferenciaEstoque");
		rel.setNomeModeloExcel("relatorioTransferenciaEstoque");
		colecao.add(rel);
		return colecao;
	}
	
	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}
	
	/**
	 * Both getters throw a ConfigurationException when their dependency was never set through its
	 * setter.
	 */
	public AcessoService<Permissao> getAcessoService() {
		if (acessoService == null) {
			throw new ConfigurationException("Serviço de acesso não configurado.");
		}
		return acessoService;
	}
	
	public TransferenciaEstoqueBO<TransferenciaEstoque> getTransferenciaEstoqueBO() {
		if (transferenciaEstoqueBO == null) {
			throw new ConfigurationException("BO de Transferência de estoque não configurado.");
		}
		return transferenciaEstoqueBO;
	}

	public void setTransferenciaEstoqueBO(TransferenciaEstoqueBO<TransferenciaEstoque> transferenciaEstoqueBO) {
		this.transferenciaEstoqueBO = transferenciaEstoqueBO;
	}
}
