/*
 * Implements the whole ItemBO contract as a dispatcher. Each method asks the inherited getBO for
 * an ItemBO and forwards its arguments to the same-named method, returning that BO's result. getBO
 * receives either the item argument or null. Searches, lookups by code or reference and bulk price
 * updates pass null. Most per-item price, unit and stock queries pass the item, though
 * getCusto(Pojo), atualizaRanking, incluiManual and alteraManual pass null even though they take
 * an item. Only usaGrade and buscaGrades change their input, by first running the item through the
 * inherited deproxy with Item.class. No state is kept here beyond what DelegatingBO holds.
 */
package com.ats.basico.model.bo.itemestoque.impl;

import com.ats.basico.decorator.ItemDecorator;
import com.ats.basico.model.bo.itemestoque.ItemBO;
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
import com.ats.framework.model.bo.impl.DelegatingBO;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.util.collection.Paginator;
import com.ats.sintegra.model.pojo.filtro.SintegraFilter;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Silences unchecked warnings, such as those from the (Pojo) casts of deproxy results in usaGrade
 * and buscaGrades.
 */
@SuppressWarnings("unchecked")
public class ItemDelegatingBO<Pojo extends Item> extends DelegatingBO<Pojo, ItemBO<Pojo>> implements ItemBO<Pojo> {

	private static final long serialVersionUID = 5081794012929738921L;

	public ItemDelegatingBO() {
		super();
	}

	/**
	 * Lookups by code have no item to hand to getBO, so null is passed; the other code, reference
	 * and EAN searches below do the same.
	 */
	@Override
	public Pojo buscaPeloCodigo(String codigo) {
		return getBO(null).buscaPeloCodigo(codigo);
	}

	@Override
	public Pojo buscaCodigoReferencia(String codigo) {
		return getBO(null).buscaCodigoReferencia(codigo);
	}

	/**
	 * Per-item calls pass the item to getBO, so the target BO can depend on which item is given;
	 * the result is returned exactly as the target produced it.
	 */
	@Override
	public String obtemCodigoReferencia(TipoReferenciaItemEstoque tipo, Pojo pojo) {
		return getBO(pojo).obtemCodigoReferencia(tipo, pojo);
	}

	@Override
	public Collection<Pojo> buscaPelosCodigos(Collection<String> codigos) {
		return getBO(null).buscaPelosCodigos(codigos);
	}

	/**
	 * The two buscaUnidade overloads differ only in taking a Unidade or a unit string; both use
	 * the same item-based selection.
	 */
	@Override
	public UnidadeItem buscaUnidade(Pojo pojo, Unidade unidade, EntradaSaida entradaSaida) {
		return getBO(pojo).buscaUnidade(pojo, unidade, entradaSaida);
	}

	@Override
	public UnidadeItem buscaUnidade(Pojo pojo, String unidade, EntradaSaida entradaSaida) {
		return getBO(pojo).buscaUnidade(pojo, unidade, entradaSaida);
	}

	@Override
	public List<TabelaPrecoItem> getPrecosPadrao(Pojo pojo) {
		return getBO(pojo).getPrecosPadrao(pojo);
	}

	@Override
	public TabelaPrecoItem getTabelaPreco(Pojo pojo, TabelaPreco tabelaPreco) {
		return getBO(pojo).getTabelaPreco(pojo, tabelaPreco);
	}

	/**
	 * The four getTabelaPreco overloads each forward their own argument set to the chosen BO; how
	 * grade, unit, seller or direction affect the price is decided there.
	 */
	@Override
	public TabelaPrecoItem getTabelaPreco(Pojo pojo, TabelaPreco tabelaPreco, UnidadeItem unidadeItem, Vendedor vendedor) {
		return getBO(pojo).getTabelaPreco(pojo, tabelaPreco, unidadeItem, vendedor);
	}

	@Override
	public TabelaPrecoItem getTabelaPreco(Pojo pojo, TabelaPreco tabelaPreco, Unidade unidade, Vendedor vendedor, EntradaSaida entradaSaida) {
		return getBO(pojo).getTabelaPreco(pojo, tabelaPreco, unidade, vendedor, entradaSaida);
	}

	@Override
	public TabelaPrecoItem getTabelaPreco(Pojo pojo, TabelaPreco tabelaPreco, RelacionamentoGrade grade, Unidade unidade) {
		return getBO(pojo).getTabelaPreco(pojo, tabelaPreco, grade, unidade);
	}

	@Override
	public void setPrecosPadrao(Pojo pojo, List<TabelaPrecoItem> lista) {
		getBO(pojo).setPrecosPadrao(pojo, lista);
	}

	@Override
	public Double getPreco(Pojo pojo, TabelaPreco tabelaPreco, Unidade unidade, Vendedor vendedor, Pessoa pessoa, EntradaSaida entradaSaida) {
		return getBO(pojo).getPreco(pojo, tabelaPreco, unidade, vendedor, pessoa, entradaSaida);
	}

	@Override
	public TabelaPrecoItem getPrecoPadrao(Pojo pojo) {
		return getBO(pojo).getPrecoPadrao(pojo);
	}

	/**
	 * Default price table queries take no item, so they select with null.
	 */
	@Override
	public TabelaPreco getTabelaPadrao() {
		return getBO(null).getTabelaPadrao();
	}

	/**
	 * Unlike getCusto(Pojo, RelacionamentoGrade), which hands the item to getBO, this overload
	 * passes null, so the two can be served by different BOs for the same item.
	 */
	@Override
	public Double getCusto(Pojo pojo) {
		return getBO(null).getCusto(pojo);
	}

	@Override
	public void atualizaPrecos(AlteracaoPrecoItem alteracao) {
		getBO(null).atualizaPrecos(alteracao);
	}

	@Override
	public AlteracaoPrecoItem geraRegistroAlteracao(Pojo pojo) {
		return getBO(null).geraRegistroAlteracao(pojo);
	}

	@Override
	public List<TabelaPreco> getTabelasPadrao() {
		return getBO(null).getTabelasPadrao();
	}

	/**
	 * The price pairs varargs array is handed on as received; a call with no pairs delivers an
	 * empty array, not null.
	 */
	@Override
	public void atualizaPrecos(Fornecedor fornecedor, Fabricante fabricante, Grupo grupo, SubGrupo subGrupo, Familia familia, Marca marca, ColecaoProduto colecao, Integer decimal, ChaveValor<TabelaPreco, Double>... precos) {
		getBO(null).atualizaPrecos(fornecedor, fabricante, grupo, subGrupo, familia, marca, colecao, decimal, precos);
	}

	/**
	 * The stock overloads choose the BO by item; in the Filial variant the branch is only a call
	 * argument and plays no part in selection.
	 */
	@Override
	public Double getEstoque(Pojo pojo, RelacionamentoGrade rel) {
		return getBO(pojo).getEstoque(pojo, rel);
	}

	@Override
	public Double getEstoque(Filial filial, Pojo pojo, RelacionamentoGrade rel) {
		return getBO(pojo).getEstoque(filial, pojo, rel);
	}

	@Override
	public Double getEstoque(Pojo pojo) {
		return getBO(pojo).getEstoque(pojo);
	}

	@Override
	public boolean usaSeriais(Pojo pojo) {
		return getBO(pojo).usaSeriais(pojo);
	}

	@Override
	public void preencheDefaultsFiltro(ItemFilter filtro) {
		getBO(null).preencheDefaultsFiltro(filtro);
	}

	@Override
	public UnidadeItem buscaUnidadeItemEntrada(Pojo pojo, Long idUnidadeItem) {
		return getBO(pojo).buscaUnidadeItemEntrada(pojo, idUnidadeItem);
	}

	@Override
	public UnidadeItem buscaUnidadeItemSaida(Pojo pojo, Long idUnidadeItem) {
		return getBO(pojo).buscaUnidadeItemSaida(pojo, idUnidadeItem);
	}

	/**
	 * deproxy runs first and its result replaces pojo, so both getBO and the forwarded usaGrade
	 * see the object deproxy returns for Item.class rather than the one passed in.
	 */
	@Override
	public boolean usaGrade(Pojo pojo) {
		pojo = (Pojo) deproxy(pojo, Item.class);
		return getBO(pojo).usaGrade(pojo);
	}

	@Override
	public Collection<RelacionamentoGrade> buscaGrades(Pojo pojo) {
		// Same deproxy step as usaGrade, done before getBO so selection and the grade query work
		// on one object.
		pojo = (Pojo) deproxy(pojo, Item.class);
		return getBO(pojo).buscaGrades(pojo);
	}

	@Override
	public Collection<Pojo> buscaItensSintegra(SintegraFilter filtro) {
		return getBO(null).buscaItensSintegra(filtro);
	}

	@Override
	public void inicializaParaExibicao(Pojo pojo) {
		getBO(pojo).inicializaParaExibicao(pojo);
	}

	@Override
	public Map<String, Pojo> buscaPelosCodigosOuReferencias(Collection<String> codigos) {
		return getBO(null).buscaPelosCodigosOuReferencias(codigos);
	}

	/*
	 * @see com.ats.basico.model.bo.itemestoque.ItemBO#buscaConsultaPrecoEstoque(com.ats.basico.model.pojo.itemestoque.filtro.ConsultaPrecoEstoqueFilter , int, int)
	 */
	@Override
	public Collection<Pojo> buscaConsultaPrecoEstoque(ConsultaPrecoEstoqueFilter filtro, int posicaoInicial, int maxResults) {
		// posicaoInicial and maxResults reach the target unchanged; no range checks are made here.
		return getBO(null).buscaConsultaPrecoEstoque(filtro, posicaoInicial, maxResults);
	}

	/*
	 * @see com.ats.basico.model.bo.itemestoque.ItemBO#listaSereisItem(com.ats.basico.model.pojo.itemestoque.Item)
	 */
	@Override
	public Collection<String> listaSereisItem(Item item) {
		// Takes a plain Item rather than Pojo and selects with null.
		return getBO(null).listaSereisItem(item);
	}

	@Override
	public Collection<Pojo> buscaConsultaPrecoEstoque(ConsultaPrecoEstoqueFilter filtro) {
		return getBO(null).buscaConsultaPrecoEstoque(filtro);
	}

	@Override
	public Collection<Pojo> buscaPesquisaConsultaPrecoEstoque(PesquisaPrecoEstoqueFilter filtro) {
		return getBO(null).buscaPesquisaConsultaPrecoEstoque(filtro);
	}

	@Override
	public int contaConsultaPrecoEstoque(ConsultaPrecoEstoqueFilter filtro) {
		// Counts with the same filter type as the paged search, again choosing the BO with null.
		return getBO(null).contaConsultaPrecoEstoque(filtro);
	}

	@Override
	public Item buscaPelaReferencia(String referencia) {
		return getBO(null).buscaPelaReferencia(referencia);
	}

	@Override
	public Item buscaPelaReferenciaFabricante(String referenciaFabricante) {
		return getBO(null).buscaPelaReferenciaFabricante(referenciaFabricante);
	}

	@Override
	public void executaFlush() {
		// The flush goes only to the BO chosen with null.
		getBO(null).executaFlush();
	}

	@Override
	public Collection<Pojo> buscaItensFiltros(Fornecedor fornecedor, Fabricante fabricante, Grupo grupo, SubGrupo subGrupo, Familia familia, Marca marca, ColecaoProduto colecao) {
		return getBO(null).buscaItensFiltros(fornecedor, fabricante, grupo, subGrupo, familia, marca, colecao);
	}

	@Override
	public void preparaItemGravacao(Item it) {
		getBO(null).preparaItemGravacao(it);
	}

	@Override
	public Item buscaPeloCodigoOficial(String codigoOficial) {
		return getBO(null).buscaPeloCodigoOficial(codigoOficial);
	}

	@Override
	public Pojo buscaEAN(String referencia) {
		return getBO(null).buscaEAN(referencia);
	}

	@Override
	public List<RetornoLookupReferencia> listaCodigoReferencia(String referencia) {
		return getBO(null).listaCodigoReferencia(referencia);
	}

	@Override
	public Double getEstoqueReservado(Pojo pojo, RelacionamentoGrade rel) {
		return getBO(pojo).getEstoqueReservado(pojo, rel);
	}

	@Override
	public Double getEstoqueReservado(Pojo pojo) {
		return getBO(pojo).getEstoqueReservado(pojo);
	}

	@Override
	public void atualizaRanking(Pojo item, TipoRankingProduto tipo, Integer sequencia, ValorConsideradoRanking valorConsiderado, BigDecimal valorTotal, BigDecimal percParticipacao) {
		// atualizaRanking, incluiManual and alteraManual receive an item yet select with null, so
		// they do not follow the item-based routing of the price and stock calls.
		getBO(null).atualizaRanking(item, tipo, sequencia, valorConsiderado, valorTotal, percParticipacao);
	}

	@Override
	public void incluiManual(Pojo pojo) {
		getBO(null).incluiManual(pojo);
	}

	@Override
	public void alteraManual(Pojo pojo) {
		getBO(null).alteraManual(pojo);
	}

	@Override
	public Map<String, RetornoLookupDescricao> lookupPorSemelhanca(String valor, boolean somenteAtivos, int maximoRegistros) {
		// somenteAtivos and maximoRegistros are forwarded as given; a zero or negative limit is
		// not rejected here.
		return getBO(null).lookupPorSemelhanca(valor, somenteAtivos, maximoRegistros);
	}

	@Override
	public List<RetornoLookupReferencia> listaCodigoReferenciaAtivos(String referencia) {
		return getBO(null).listaCodigoReferenciaAtivos(referencia);
	}

	@Override
	public ItemDecorator.DadosLazy montaDadosLazy(Pojo pojo) {
		return getBO(pojo).montaDadosLazy(pojo);
	}

	@Override
	public Double getCusto(Pojo pojo, RelacionamentoGrade grade) {
		return getBO(pojo).getCusto(pojo, grade);
	}

	@Override
	public ImpostoServicoLocal retornaItemListaServico(Servico servico, Cidade cidade) {
		return getBO(null).retornaItemListaServico(servico, cidade);
	}

	@Override
	public Date versionItem(Long idItem) {
		return getBO(null).versionItem(idItem);
	}

	@Override
	public Item primeiroItem(Class classe) {
		// The raw Class argument is passed on for the target to use and plays no part in choosing
		// the BO.
		return getBO(null).primeiroItem(classe);
	}

	@Override
	public List<Item> getItensParaSincronizacaoECF(Date version, Long ultimoIdSincronizado, Class classe) {
		// version and ultimoIdSincronizado are forwarded untouched; how they bound the returned
		// items is decided by the target.
		return getBO(null).getItensParaSincronizacaoECF(version, ultimoIdSincronizado, classe);
	}

	@Override
	public Item buscaItemPelaReferenciaAntiga(String referenciaAntiga) {
		return getBO(null).buscaItemPelaReferenciaAntiga(referenciaAntiga);
	}

	@Override
	public List<RetornoLookupReferencia> listaCodigoReferenciaAtivos(String referencia, int maxItens, boolean valorExato) {
		return getBO(null).listaCodigoReferenciaAtivos(referencia, maxItens, valorExato);
	}

	@Override
	public Boolean contemEstoqueEmOutrasFiliais(Produto produto, RelacionamentoGrade grade) {
		// All three other-branch stock calls take a Produto instead of Pojo and select with null.
		return getBO(null).contemEstoqueEmOutrasFiliais(produto, grade);
	}

	@Override
	public Double estoqueOutrasFiliais(Produto produto, RelacionamentoGrade grade) {
		return getBO(null).estoqueOutrasFiliais(produto, grade);
	}

	@Override
	public Double estoqueOutrasFiliais(Produto produto, RelacionamentoGrade grade, List<Filial> filiais) {
		return getBO(null).estoqueOutrasFiliais(produto, grade, filiais);
	}

	@Override
	public <T> T getDadosAdicionais(Pojo pojo, TipoDadosAdicionais tipo) {
		// T is inferred at the call site and returned with no check here, so a caller expecting
		// the wrong type fails only where the value is used as that type.
		return getBO(null).getDadosAdicionais(pojo, tipo);
	}

	@Override
	public Map<String, Pojo> buscaCodProdPorRef(List<String> codigosItens) {
		return getBO(null).buscaCodProdPorRef(codigosItens);
	}

	@Override
	public List<String> codigosProdutosEmPromocao(Filial filial) {
		return getBO(null).codigosProdutosEmPromocao(filial);
	}

	@Override
	public Map<String, Map<String, Double>> codigosPromocaoPrecoGrade(Filial filial) {
		return getBO(null).codigosPromocaoPrecoGrade(filial);
	}

	@Override
	public String descricaoLookUpPorChave(String chave) {
		return getBO(null).descricaoLookUpPorChave(chave);
	}

	@Override
	public Paginator<Pojo> listaDadosPopUpSelecaoItens(ItemSearchFilter filter) {
		// The Paginator returned by the target is handed back as is, with no wrapping.
		return getBO(null).listaDadosPopUpSelecaoItens(filter);
	}
}
