/*
 * Central item contract. Besides the generic BO, filtering by ItemFilter and display support, it
 * covers lookup by code, reference, EAN and similarity, and prices per table, unit, vendor and
 * grid. It also covers stock per branch and grid, bulk price changes, sync feeds and data for
 * lookups and pop-ups. Many operations come as overloads that add one more dimension to the same
 * query.
 */
package com.ats.basico.model.bo.itemestoque;

import com.ats.basico.decorator.ItemDecorator;
import com.ats.basico.model.bo.itemestoque.filtro.ItemFilter;
import com.ats.basico.model.pojo.Cidade;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Fornecedor;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.TabelaPreco;
import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.Vendedor;
import com.ats.basico.model.pojo.itemestoque.ColecaoProduto;
import com.ats.basico.model.pojo.itemestoque.Fabricante;
import com.ats.basico.model.pojo.itemestoque.Familia;
import com.ats.basico.model.pojo.itemestoque.Grupo;
import com.ats.basico.model.pojo.itemestoque.ImpostoServicoLocal;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Marca;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.model.pojo.itemestoque.Servico;
import com.ats.basico.model.pojo.itemestoque.SubGrupo;
import com.ats.basico.model.pojo.itemestoque.TabelaPrecoItem;
import com.ats.basico.model.pojo.itemestoque.UnidadeItem;
import com.ats.basico.model.pojo.itemestoque.auxiliar.AlteracaoPrecoItem;
import com.ats.basico.model.pojo.itemestoque.auxiliar.RetornoLookupDescricao;
import com.ats.basico.model.pojo.itemestoque.auxiliar.RetornoLookupReferencia;
import com.ats.basico.model.pojo.itemestoque.enumeration.EntradaSaida;
import com.ats.basico.model.pojo.itemestoque.enumeration.TipoDadosAdicionais;
import com.ats.basico.model.pojo.itemestoque.enumeration.TipoRankingProduto;
import com.ats.basico.model.pojo.itemestoque.enumeration.TipoReferenciaItemEstoque;
import com.ats.basico.model.pojo.itemestoque.enumeration.ValorConsideradoRanking;
import com.ats.basico.model.pojo.itemestoque.filtro.ConsultaPrecoEstoqueFilter;
import com.ats.basico.model.pojo.itemestoque.filtro.ItemSearchFilter;
import com.ats.basico.model.pojo.itemestoque.filtro.PesquisaPrecoEstoqueFilter;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.bo.ExibicaoBO;
import com.ats.framework.model.bo.FilterBO;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.util.collection.Paginator;
import com.ats.sintegra.model.pojo.filtro.SintegraFilter;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

public interface ItemBO<Pojo extends Item> extends BO<Pojo>, FilterBO<ItemFilter>, ExibicaoBO<Pojo> {

	/**
	 * Singular and plural forms of the default data: one TabelaPreco or TabelaPrecoItem versus
	 * lists. setPrecosPadrao sets the list for an item.
	 */
	TabelaPreco getTabelaPadrao();

	TabelaPrecoItem getPrecoPadrao(Pojo entidade);

	List<TabelaPreco> getTabelasPadrao();

	List<TabelaPrecoItem> getPrecosPadrao(Pojo entidade);

	void setPrecosPadrao(Pojo entidade, List<TabelaPrecoItem> precosPadrao);

	Pojo buscaPeloCodigo(String codigo);

	Pojo buscaCodigoReferencia(String codigo);

	String obtemCodigoReferencia(TipoReferenciaItemEstoque referencia, Pojo item);

	Collection<Pojo> buscaPelosCodigos(Collection<String> codigos);

	/**
	 * Results are keyed by String, so one call accepts codes and references together.
	 */
	Map<String, Pojo> buscaPelosCodigosOuReferencias(Collection<String> codigos);

	/**
	 * Four overloads choose the price row by the table alone, by adding unit item and vendor, by
	 * adding unit, vendor and EntradaSaida direction, or by adding grid and unit.
	 */
	TabelaPrecoItem getTabelaPreco(Pojo entidade, TabelaPreco tabela);

	TabelaPrecoItem getTabelaPreco(Pojo entidade, TabelaPreco tabela, UnidadeItem unidadeItem, Vendedor vendedor);

	TabelaPrecoItem getTabelaPreco(Pojo entidade, TabelaPreco tabela, Unidade unidade, Vendedor vendedor, EntradaSaida entradaSaida);

	TabelaPrecoItem getTabelaPreco(Pojo entidade, TabelaPreco tabela, RelacionamentoGrade grade, Unidade unidade);

	/**
	 * The unit can be a Unidade or a String, with EntradaSaida giving the direction. The next two
	 * methods take a unit id and fix the direction by name instead.
	 */
	UnidadeItem buscaUnidade(Pojo item, Unidade unidade, EntradaSaida entradaSaida);

	UnidadeItem buscaUnidade(Pojo item, String unidade, EntradaSaida entradaSaida);

	UnidadeItem buscaUnidadeItemEntrada(Pojo entidade, Long idUnidade);

	UnidadeItem buscaUnidadeItemSaida(Pojo entidade, Long idUnidade);

	/**
	 * Unlike getTabelaPreco, this returns a Double value and also takes the person.
	 */
	Double getPreco(Pojo item, TabelaPreco tabela, Unidade unidade, Vendedor vendedor, Pessoa pessoa, EntradaSaida entradaSaida);

	/**
	 * Cost is available with or without a grid relation.
	 */
	Double getCusto(Pojo entidade);

	Double getCusto(Pojo entidade, RelacionamentoGrade grade);

	/**
	 * Produces an AlteracaoPrecoItem, the type that the next method accepts.
	 */
	AlteracaoPrecoItem geraRegistroAlteracao(Pojo entidade);

	void atualizaPrecos(AlteracaoPrecoItem grupoAlteracao);

	/**
	 * Generic varargs: each call creates a ChaveValor array, so the compiler reports unchecked
	 * generic array creation at call sites. decimal applies to every table passed.
	 */
	void atualizaPrecos(Fornecedor fornecedor, Fabricante fabricante, Grupo grupo, SubGrupo subGrupo, Familia familia, Marca marca, ColecaoProduto colecao, Integer decimal,
			ChaveValor<TabelaPreco, Double>... tabelas);

	/**
	 * The stock overloads take a grid child, a branch plus a grid child, or an item without grid.
	 * The reserved-stock forms mirror them.
	 */
	Double getEstoque(Pojo entidade, RelacionamentoGrade filhoDaGrade);
	
	Double getEstoque(Filial filial, Pojo entidade, RelacionamentoGrade filhoDaGrade);
	
	Double getEstoqueReservado(Pojo entidade, RelacionamentoGrade filhoDaGrade);

	Double getEstoque(Pojo entidadeSemGrade);
	
	Double getEstoqueReservado(Pojo entidadeSemGrade);

	boolean usaSeriais(Pojo item);

	boolean usaGrade(Pojo item);

	Collection<RelacionamentoGrade> buscaGrades(Pojo item);

	/**
	 * The filter type comes from the sintegra package.
	 */
	Collection<Pojo> buscaItensSintegra(SintegraFilter filtro);

	Item buscaPelaReferencia(String referenciaFabricante);

	Item buscaPelaReferenciaFabricante(String referenciaFabricante);

	Pojo buscaEAN(String ean);

	void executaFlush();

	// consulta de preço estoque
	int contaConsultaPrecoEstoque(ConsultaPrecoEstoqueFilter filtro);

	/**
	 * Paging counterpart of contaConsultaPrecoEstoque on the same filter type. primeiroRegistro
	 * and quantidadeRegistros pick the page. A filter-only overload comes later.
	 */
	Collection<Pojo> buscaConsultaPrecoEstoque(ConsultaPrecoEstoqueFilter filtro, int primeiroRegistro, int quantidadeRegistros);

	/**
	 * Takes the same seven filter parameters as the varargs atualizaPrecos, without the tables.
	 */
	Collection<Pojo> buscaItensFiltros(Fornecedor fornecedor, Fabricante fabricante, Grupo grupo, SubGrupo subGrupo, Familia familia, Marca marca, ColecaoProduto colecao);

	void preparaItemGravacao(Item item);

	Item buscaPeloCodigoOficial(String codigo);

	List<RetornoLookupReferencia> listaCodigoReferencia(String criterio);

	/**
	 * A later overload adds a load limit and an exact-match flag.
	 */
	List<RetornoLookupReferencia> listaCodigoReferenciaAtivos(String criterio);

	/**
	 * Takes a ranking type and position, the value considered, and BigDecimal value and
	 * participation figures.
	 */
	void atualizaRanking(Pojo produto, TipoRankingProduto tipo, Integer sequencia, ValorConsideradoRanking valorConsiderado, BigDecimal valor, BigDecimal percParticipacao);

	/**
	 * Results are keyed by String. somenteAtivos filters the matches and nroCarregamento limits how
	 * many are loaded.
	 */
	Map<String, RetornoLookupDescricao> lookupPorSemelhanca(String valor, boolean somenteAtivos, int nroCarregamento);

	/**
	 * Manual insert and update are declared as a pair taking the same Pojo.
	 */
	void incluiManual(Pojo item);

	void alteraManual(Pojo item);

	ItemDecorator.DadosLazy montaDadosLazy(Pojo item);

	ImpostoServicoLocal retornaItemListaServico(Servico item, Cidade cidade);

	Date versionItem(Long id);

	/**
	 * Takes a raw Class, as does getItensParaSincronizacaoECF, which also takes a date and the
	 * last fetched id.
	 */
	Item primeiroItem(Class classe);

	List<Item> getItensParaSincronizacaoECF(Date menorSincronizacao, Long ultimoBuscado, Class classe);

	Item buscaItemPelaReferenciaAntiga(String referenciaAntiga);

	List<RetornoLookupReferencia> listaCodigoReferenciaAtivos(String criterio, int nroCarregamento, boolean valorExato);

	/**
	 * These forms take no branch, unlike the matching ComplementoProdutoBO methods. The third also
	 * takes a list of branches without permission.
	 */
	Boolean contemEstoqueEmOutrasFiliais(Produto produto, RelacionamentoGrade grade);

	Double estoqueOutrasFiliais(Produto produto, RelacionamentoGrade grade);

	Double estoqueOutrasFiliais(Produto produto, RelacionamentoGrade grade, List<Filial> filiaisSemPermissao);

	<T> T getDadosAdicionais(Pojo entidade, TipoDadosAdicionais tipo);

	Collection<Pojo> buscaConsultaPrecoEstoque(ConsultaPrecoEstoqueFilter filtro);
	
	Collection<Pojo> buscaPesquisaConsultaPrecoEstoque(PesquisaPrecoEstoqueFilter filtro);
	
	Collection<String> listaSereisItem(Item entidade);
	
	/**
	 * Returns a map keyed by String, built from a list of references.
	 */
	Map<String, Pojo> buscaCodProdPorRef(List<String> referencias);
	
	List<String> codigosProdutosEmPromocao(Filial filial);
	
	String descricaoLookUpPorChave(String chave);
	
	/**
	 * Nested maps: outer and inner keys are Strings, and inner values are Double.
	 */
	Map<String, Map<String, Double>> codigosPromocaoPrecoGrade(Filial filial);
	
	/**
	 * Returns a Paginator driven by ItemSearchFilter.
	 */
	Paginator<Pojo> listaDadosPopUpSelecaoItens(ItemSearchFilter filtro);
}
