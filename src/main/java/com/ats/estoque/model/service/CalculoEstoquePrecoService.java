package com.ats.estoque.model.service;

import com.ats.basico.model.pojo.itemestoque.auxiliar.ChaveProdutoGradeFilialData;

import java.util.Date;
import java.util.Map;

/**
 *
 * Serviço de cálculo de estoque e preço (de custo e médio) para uma
 * combinação de produto, grade e filial.
 *
 * Esta interface mascara a implementação dos algoritmos de obtenção dos
 * preços e do estoque através dos movimentos de estoque.
 */
public interface CalculoEstoquePrecoService {

	/**
	 * Returns the stock quantity of the product, grade and branch at the given date.
	 */
	public Double getEstoqueData(Long idProduto, Long idGrade, Long idFilial, Date data);

	/**
	 * Retorna o preço de custo definido na posição de estoque anterior ao
	 * movimento mais recente referente a data passada.
	 *
	 * @param idProduto
	 * @param idGrade
	 * @param idFilial
	 * @param data
	 * @return Preço de custo em data específica
	 */
	public Double getPrecoCustoData(Long idProduto, Long idGrade, Long idFilial, Date data);

	/**
	 * Retorna o preço médio definido na posição de estoque anterior ao
	 * movimento mais recente referente a data passada.
	 *
	 * @param idProduto
	 * @param idGrade
	 * @param idFilial
	 * @param data
	 * @return Preço médio em data específica
	 */
	public Double getPrecoMedioData(Long idProduto, Long idGrade, Long idFilial, Date data);

	/**
	 * Retorna o preço de custo atual do produto.
	 *
	 * @param idProduto
	 * @param idGrade
	 * @param idFilial
	 * @return Preço de custo atual do produto
	 */
	public Double getPrecoCustoAtual(Long idProduto, Long idGrade, Long idFilial);

	/**
	 * Retorna o preço médio atual do produto.
	 *
	 * @param idProduto
	 * @param idGrade
	 * @param idFilial
	 * @return Preço médio atual do produto
	 */
	public Double getPrecoMedioAtual(Long idProduto, Long idGrade, Long idFilial);

	/**
	 * Recupera o preço de venda do produto conforme tabela de preço em data.
	 *
	 * @param idProduto
	 * @param idGrade
	 * @param idFilial
	 * @param data
	 * @return Preço de venda do produto na data
	 */
	public Double getPrecoVenda(Long idProduto, Long idGrade, Long idFilial, Date data);

	/**
	 * Retorna o preço de custo da última entrada do produto.
	 *
	 * @param idFilial
	 * @param idItem
	 * @param idGrade
	 * @param ultimaEntrada
	 * @return Preço de custo da última entrada
	 */
	public Double getPrecoUltimaEntrada(Long idFilial, Long idItem, Long idGrade, Date ultimaEntrada);

	/**
	 * Batch counterparts of getPrecoCustoAtual, getPrecoMedioAtual, getPrecoCustoData and
	 * getPrecoMedioData. Prices come back keyed by the ChaveProdutoGradeFilialData passed in, so
	 * one call covers many product, grade and branch combinations.
	 */
	public Map<ChaveProdutoGradeFilialData, Double> getPrecosCustoAtuais( final Iterable<ChaveProdutoGradeFilialData> chaves );

	public Map<ChaveProdutoGradeFilialData, Double> getPrecosMediosAtuais( final Iterable<ChaveProdutoGradeFilialData> chaves );

	public Map<ChaveProdutoGradeFilialData, Double> getPrecosCustoData( final Iterable<ChaveProdutoGradeFilialData> chaves );

	public Map<ChaveProdutoGradeFilialData, Double> getPrecosMediosData( final Iterable<ChaveProdutoGradeFilialData> chaves );

	/**
	 * Retorna uma instância de {@code EstoquePrecoCalculator} para calcular preços.
	 * 
	 * @return Calculadora de preços
	 */
	public EstoquePrecoCalculator calculator( );

}
