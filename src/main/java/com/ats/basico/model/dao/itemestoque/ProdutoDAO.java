/*
 * Declares the persistence contract for products, typed by a Pojo bound to Produto and inheriting
 * ItemDAO's operations for that type. Its methods only declare lookups, existence checks, counts
 * and report queries, most of them driven by filter objects from the filtro package. No shared
 * state or required call order is visible, so each implementation decides how a query is carried
 * out.
 */
package com.ats.basico.model.dao.itemestoque;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Fornecedor;
import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.PerfilGrade;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.auxiliar.ConsultaPosicaoEstoqueAux;
import com.ats.basico.model.pojo.itemestoque.auxiliar.DadosPlanilhaContagemAuxiliar;
import com.ats.basico.model.pojo.itemestoque.auxiliar.DadosProduto;
import com.ats.basico.model.pojo.itemestoque.auxiliar.EstoqueMinMaxAuxiliar;
import com.ats.basico.model.pojo.itemestoque.auxiliar.ModeloAplicabilidadeAux;
import com.ats.basico.model.pojo.itemestoque.auxiliar.SugestaoCompraAuxiliar;
import com.ats.basico.model.pojo.itemestoque.auxiliar.TotalEstoqueProduto;
import com.ats.basico.model.pojo.itemestoque.filtro.AtualizarDadosProdutosFilter;
import com.ats.basico.model.pojo.itemestoque.filtro.ConsultaPosicaoEstoqueFilter;
import com.ats.basico.model.pojo.itemestoque.filtro.ConsultaSugestaoCompraFilter;
import com.ats.basico.model.pojo.itemestoque.filtro.ExportacaoArquivoColetorFilter;
import com.ats.basico.model.pojo.itemestoque.filtro.PlanilhaContagemEstoqueFilter;
import com.ats.etiqueta.model.pojo.filtro.EtiquetaProdutoFilter;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.util.collection.Paginator;

import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public interface ProdutoDAO<Pojo extends Produto> extends ItemDAO<Pojo> {

	/**
	 * These three Boolean getters take no product argument, so what they report is not tied to any
	 * single product.
	 */
	Boolean getControlaSerial();

	Boolean getControlaLote();

	Boolean getBaixarProduto();

	Date ultimaModificacaoFoto(String codigoProduto);

	List<TotalEstoqueProduto> listaEstoqueAbaixoMinimo(Filial filial, Integer quantidade);

	Boolean existeMovimentoParaProdutoUnidade(Pojo produto, Unidade unidadeMedida);

	Boolean existeMovimentoEstoque(Pojo produto);

	Map<String, Pojo> buscaCodigoFornecedor(Fornecedor fornecedor, List<String> codigos);

	boolean existeProdutoGrade();

	Collection<Pojo> listaProdutosAtivos();

	/**
	 * inicio and quantidadeRegistro give the paging window as ints, but unlike
	 * retornaProdutosQueUsaSerialParaAcertoGeral the page comes back as a plain List, not a
	 * Paginator.
	 */
	List<Pojo> buscaListaProduto(EtiquetaProdutoFilter filtro, int inicio, int quantidadeRegistro);

	List<DadosPlanilhaContagemAuxiliar> listaPlanilhaContagemEstoque(PlanilhaContagemEstoqueFilter filtro);

	Boolean jaExisteReferencia(Pojo pojo);

	/**
	 * Declared to return HashMap rather than Map, so implementations must build that concrete
	 * class; keys are Long and values Double, matching listaComplementosAntesAlteracao.
	 */
	HashMap<Long, Double> listaGradesItemAntesAlteracao(Pojo produto);

	HashMap<Long, Double> listaComplementosAntesAlteracao(Pojo produto);

	int contaGrades(Pojo produto);

	List<ConsultaPosicaoEstoqueAux> listaConsultaPosicaoEstoque(ConsultaPosicaoEstoqueFilter filtro);

	List<EstoqueMinMaxAuxiliar> listaResultadosEstoqueMinMax(ConsultaSugestaoCompraFilter filtro);

	List<SugestaoCompraAuxiliar> listaResultadosSugestaoCompra(ConsultaSugestaoCompraFilter filtro);

	/**
	 * Returns List<Produto> rather than List<Pojo>, so callers holding a narrower Pojo type must
	 * cast the elements.
	 */
	List<Produto> listaProdutosArquivoColetor(ExportacaoArquivoColetorFilter filtro);

	boolean isReferenciaFabricanteRepetida(Pojo produto);

	/**
	 * Takes the same Collection<Item> as the next method: this one yields a Long count, the next a
	 * Paginator page cut by inicio and quantidadeRegistro.
	 */
	Long retornaTotalProdutosQueUsaSerial(Collection<Item> itens);

	Paginator<Pojo> retornaProdutosQueUsaSerialParaAcertoGeral(Collection<Item> itens, int inicio, int quantidadeRegistro);

	/**
	 * Takes Produto rather than Pojo, so it accepts any product whatever this DAO's type parameter
	 * is.
	 */
	List<ModeloAplicabilidadeAux> buscaModelosAplicadosProduto(Produto produto);

	List<Pojo> buscaProdutosPorPerfilGrade(PerfilGrade perfilGrade);

	List<DadosProduto> buscaDadosAtualizacaoProdutos(AtualizarDadosProdutosFilter atualizarDadosProdutosFilter);

	/**
	 * A single String value yields Long/String pairs.
	 */
	List<ChaveValor<Long, String>> buscaPeloCodigoDescricaoReferencias(String value);

}
