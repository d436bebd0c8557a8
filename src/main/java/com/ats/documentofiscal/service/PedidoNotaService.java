package com.ats.documentofiscal.service;

import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;

import java.util.List;

/**
 * Each creation method takes a list of DoctoPedidoDevolucao and returns a list of DocumentoSaida,
 * so one call can yield several notes. The preview method runs the same fiscal steps without
 * saving.
 */
public interface PedidoNotaService {

	/**
	 * Gera as notas fiscais de saída com base nos itens dos pedidos e/ou devoluções
	 * 
	 */
	List<DocumentoSaida> buscaCriaNotas(List<DoctoPedidoDevolucao> doctosPedidoDevolucao, Boolean emiteNfProduto,
			Boolean emiteNfServico, Boolean modoVisualizacao);
	
	/**
	 * Gera a nota fiscal de saída com base nos itens dos pedidos e/ou devoluções
	 * 
	 */
	List<DocumentoSaida> criaNotas(List<DoctoPedidoDevolucao> doctosPedidoDevolucao, Boolean emiteNfProduto, Boolean emiteNfServico);

	
	/**
	 * Preenche o CFOP e o CST no item da nota
	 */
	void setaCfopCstItemNota(DocumentoSaida notaGerada, ItemNota item);
	
	
	/**
	 * Zera os CST de PIS e COFINS de uma nota de transferencia de empresas
	 */
	void zeraCstPisCofinsNFTransf(ItemNota itemNota);
	
	
	/**
	 * Preenche a nota fiscal com os tipos de impostos padrao (Venda
	 * Comsumidor/Nota Fiscal)
	 */
	void preencheComImpostosPadrao(DocumentoSaida notaFiscalVenda);
	
	/**
	 * Gerar um preview de notas fiscais a partir dos pedidos de venda. A justificativa é ter todo o processo fiscal feito, mas sem salvar a nota fiscal na tabela.
	 */
	List<DocumentoSaida> criaNotaParaPreview(List<DoctoPedidoDevolucao> doctosPedidoDevolucao, Boolean emiteNfProduto, Boolean emiteNfServico);

	/**
	 * Gera as notas fiscais complementares a partir dos itens de pedidos e devoluções vinculados aos faturamentos 
	 */
	List<DocumentoSaida> buscaCriaNotasComplementares(List<DoctoPedidoDevolucao> doctos);

}
