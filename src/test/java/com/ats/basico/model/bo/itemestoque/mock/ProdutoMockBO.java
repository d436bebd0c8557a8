/*
 * A product business object for tests. It extends MockBO and implements ProdutoBO so that code
 * under test can receive it where a real product BO is expected. Most methods throw as soon as
 * they are called, so a test that reaches a path it did not plan for fails at that call. Some
 * throw AssertionError, which is an Error and not an Exception, so a catch (Exception) block in
 * the code under test cannot swallow it. Others throw UnsupportedOperationException, a
 * RuntimeException that such a block would catch. The remaining methods return fixed values (1000,
 * null or false) or do nothing. No fields hold state between calls, so calls may come in any
 * order.
 */
package com.ats.basico.model.bo.itemestoque.mock;

import com.ats.basico.decorator.ItemDecorator;
import com.ats.basico.model.bo.itemestoque.ProdutoBO;
import com.ats.basico.model.bo.itemestoque.filtro.ItemFilter;
import com.ats.basico.model.pojo.Cidade;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Fornecedor;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.TabelaPreco;
import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.Vendedor;
import com.ats.basico.model.pojo.itemestoque.ColecaoProduto;
import com.ats.basico.model.pojo.itemestoque.ComplementoProduto;
import com.ats.basico.model.pojo.itemestoque.Fabricante;
import com.ats.basico.model.pojo.itemestoque.Familia;
import com.ats.basico.model.pojo.itemestoque.Grupo;
import com.ats.basico.model.pojo.itemestoque.ImpostoServicoLocal;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Localizacao;
import com.ats.basico.model.pojo.itemestoque.LocalizacaoProduto;
import com.ats.basico.model.pojo.itemestoque.Marca;
import com.ats.basico.model.pojo.itemestoque.PerfilGrade;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoFornecedor;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.model.pojo.itemestoque.Servico;
import com.ats.basico.model.pojo.itemestoque.SubGrupo;
import com.ats.basico.model.pojo.itemestoque.TabelaPrecoItem;
import com.ats.basico.model.pojo.itemestoque.UnidadeItem;
import com.ats.basico.model.pojo.itemestoque.auxiliar.AlteracaoPrecoItem;
import com.ats.basico.model.pojo.itemestoque.auxiliar.ConsultaPosicaoEstoqueAux;
import com.ats.basico.model.pojo.itemestoque.auxiliar.DadosPlanilhaContagemAuxiliar;
import com.ats.basico.model.pojo.itemestoque.auxiliar.DadosProduto;
import com.ats.basico.model.pojo.itemestoque.auxiliar.EstoqueMinMaxAuxiliar;
import com.ats.basico.model.pojo.itemestoque.auxiliar.ModeloAplicabilidadeAux;
import com.ats.basico.model.pojo.itemestoque.auxiliar.RetornoLookupDescricao;
import com.ats.basico.model.pojo.itemestoque.auxiliar.RetornoLookupReferencia;
import com.ats.basico.model.pojo.itemestoque.auxiliar.SugestaoCompraAuxiliar;
import com.ats.basico.model.pojo.itemestoque.auxiliar.TotalEstoqueProduto;
import com.ats.basico.model.pojo.itemestoque.enumeration.EntradaSaida;
import com.ats.basico.model.pojo.itemestoque.enumeration.OperacaoTelefonia;
import com.ats.basico.model.pojo.itemestoque.enumeration.TipoDadosAdicionais;
import com.ats.basico.model.pojo.itemestoque.enumeration.TipoRankingProduto;
import com.ats.basico.model.pojo.itemestoque.enumeration.TipoReferenciaItemEstoque;
import com.ats.basico.model.pojo.itemestoque.enumeration.ValorConsideradoRanking;
import com.ats.basico.model.pojo.itemestoque.filtro.AtualizarDadosProdutosFilter;
import com.ats.basico.model.pojo.itemestoque.filtro.ConsultaPosicaoEstoqueFilter;
import com.ats.basico.model.pojo.itemestoque.filtro.ConsultaPrecoEstoqueFilter;
import com.ats.basico.model.pojo.itemestoque.filtro.ConsultaSugestaoCompraFilter;
import com.ats.basico.model.pojo.itemestoque.filtro.ExportacaoArquivoColetorFilter;
import com.ats.basico.model.pojo.itemestoque.filtro.ItemSearchFilter;
import com.ats.basico.model.pojo.itemestoque.filtro.PesquisaPrecoEstoqueFilter;
import com.ats.basico.model.pojo.itemestoque.filtro.PlanilhaContagemEstoqueFilter;
import com.ats.basico.model.pojo.itemestoque.telefonia.PrecoEspecialTelefonia;
import com.ats.etiqueta.model.pojo.filtro.EtiquetaProdutoFilter;
import com.ats.framework.model.bo.mock.MockBO;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.util.collection.Paginator;
import com.ats.sintegra.model.pojo.filtro.SintegraFilter;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * The type parameter is bounded by Produto, so the same mock can stand in for a BO of any Produto
 * subtype. Every ProdutoBO method returns Pojo in that subtype without casts.
 */
public class ProdutoMockBO<Pojo extends Produto> extends MockBO<Pojo> implements ProdutoBO<Pojo> {

    /**
     * This fixes the serialization identity of the class. Changing it makes any instance
     * serialized before the change unreadable afterwards.
     */
    private static final long serialVersionUID = 263709118469357346L;

    @Override
    public List<LocalizacaoProduto> atualizaLocalizacoes(Collection<LocalizacaoProduto> original, Collection<Localizacao> novosDados) {
        // This throws before reading either collection, so callers cannot rely on it to merge the
        // original locations with the new ones.
        throw new AssertionError("Não implementado.");
    }

    @Override
    public boolean completaComplementos(Pojo pojo) {
        throw new AssertionError("Não implementado.");
    }

    @Override
    public Boolean getBaixarProduto() {
        throw new AssertionError("Não implementado.");
    }

    @Override
    public ComplementoProduto getComplementoFilialAtual(Pojo pojo) {
        throw new AssertionError("Não implementado.");
    }

    @Override
    public Boolean getControlaLote() {
        throw new AssertionError("Não implementado.");
    }

    @Override
    public Boolean getControlaSerial() {
        throw new AssertionError("Não implementado.");
    }

    /**
     * This returns 1000 for any product and grid relation, including null for either one. Every
     * stock check through this overload therefore sees plenty of stock: a request for 5 units
     * compared against it always passes. The overload that takes a Filial and the single-argument
     * getEstoque(pojo) both throw instead, so the code under test must call this two-argument
     * form.
     */
    @Override
    public Double getEstoque(Pojo pojo, RelacionamentoGrade rel) {
        return 1000D;
    }

    @Override
    public Double getEstoque(Filial filial, Pojo pojo, RelacionamentoGrade rel) {
        // Unlike the two-argument overload above, this branch-specific version throws rather than
        // returning 1000.
        throw new AssertionError("Não implementado.");
    }

    @Override
    public void setEstoqueMaximoMinimoFilialAtual(Pojo pojo, Double estoqueMaximo, Double estoqueMinimo) {
        throw new AssertionError("Não implementado.");
    }

    @Override
    public void atualizaPrecos(AlteracaoPrecoItem alteracao) {
        throw new AssertionError("Não implementado.");
    }

    @Override
    public void atualizaPrecos(Fornecedor fornecedor, Fabricante fabricante, Grupo grupo, SubGrupo subGrupo, Familia familia, Marca marca, ColecaoProduto colecao, Integer decimal, ChaveValor<TabelaPreco, Double>... precos) {
        // The varargs precos array is built by the caller before the call and is then discarded,
        // because the method throws before reading it.
        throw new AssertionError("Não implementado.");
    }

    @Override
    public Pojo buscaPeloCodigo(String codigo) {
        // A test that needs lookups by code must not reach this method. Of the lookup methods,
        // only buscaPelaReferencia, buscaPeloCodigoOficial, buscaPelaReferenciaFabricante and
        // buscaCodProdPorRef return instead of throwing.
        throw new AssertionError("Não implementado.");
    }

    @Override
    public UnidadeItem buscaUnidade(Pojo pojo, Unidade unidade, EntradaSaida entradaSaida) {
        throw new AssertionError("Não implementado.");
    }

    @Override
    public AlteracaoPrecoItem geraRegistroAlteracao(Pojo pojo) {
        throw new AssertionError("Não implementado.");
    }

    @Override
    public Double getCusto(Pojo pojo) {
        throw new AssertionError("Não implementado.");
    }

    @Override
    public Double getPreco(Pojo pojo, TabelaPreco tabelaPreco, Unidade unidade, Vendedor vendedor, Pessoa pessoa, EntradaSaida entradaSaida) {
        // Every price path throws, including all getTabelaPreco overloads and getPrecoPadrao, so
        // this mock cannot back any test that computes a price.
        throw new AssertionError("Não implementado.");
    }

    @Override
    public TabelaPrecoItem getPrecoPadrao(Pojo pojo) {
        throw new AssertionError("Não implementado.");
    }

    @Override
    public List<TabelaPrecoItem> getPrecosPadrao(Pojo pojo) {
        throw new AssertionError("Não implementado.");
    }

    @Override
    public TabelaPreco getTabelaPadrao() {
        throw new AssertionError("Não implementado.");
    }

    @Override
    public TabelaPrecoItem getTabelaPreco(Pojo pojo, TabelaPreco tabelaPreco) {
        throw new AssertionError("Não implementado.");
    }


    @Override
    public TabelaPrecoItem getTabelaPreco(Pojo pojo, TabelaPreco tabelaPreco, UnidadeItem unidadeItem, Vendedor vendedor) {
        throw new AssertionError("Não implementado.");
    }

    @Override
    public TabelaPrecoItem getTabelaPreco(Pojo pojo, TabelaPreco tabelaPreco, Unidade unidade, Vendedor vendedor, EntradaSaida entradaSaida) {
        throw new AssertionError("Não implementado.");
    }

    public TabelaPrecoItem getTabelaPreco(Pojo pojo, TabelaPreco tabelaPreco, OperacaoTelefonia operacaoTelefonia, PrecoEspecialTelefonia precoEspecialTelefonia) {
        throw new AssertionError("Não implementado.");
    }

    @Override
    public List<TabelaPreco> getTabelasPadrao() {
        throw new AssertionError("Não implementado.");
    }

    @Override
    public void setPrecosPadrao(Pojo pojo, List<TabelaPrecoItem> lista) {
        throw new AssertionError("Não implementado.");
    }

    @Override
    public boolean usaSeriais(Pojo pojo) {
        throw new AssertionError("Não implementado.");
    }

    /**
     * This empty body leaves the filter exactly as the caller built it, with no defaults added.
     * Code that reads defaulted fields afterwards sees whatever the test set, possibly null.
     */
    @Override
    public void preencheDefaultsFiltro(ItemFilter filtro) {
    }

    @Override
    public UnidadeItem buscaUnidadeItemEntrada(Pojo pojo, Long idUnidadeItem) {
        // The UnsupportedOperationException messages name the method and its parameters, so a
        // stack trace shows which call the test reached.
        throw new UnsupportedOperationException("ProdutoMockBO.buscaUnidadeItemEntrada(pojo, idUnidadeItem) não implementado.");
    }

    @Override
    public UnidadeItem buscaUnidadeItemSaida(Pojo pojo, Long idUnidadeItem) {
        throw new UnsupportedOperationException("ProdutoMockBO.buscaUnidadeItemSaida(pojo, idUnidadeItem) não implementado.");
    }

    @Override
    public Collection<RelacionamentoGrade> buscaGrades(Pojo pojo) {
        throw new UnsupportedOperationException("ProdutoMockBO.buscaGrades(pojo) não implementado.");
    }

    @Override
    public boolean usaGrade(Pojo pojo) {
        throw new UnsupportedOperationException("ProdutoMockBO.usaGrade(pojo) não implementado.");
    }

    @Override
    public Collection<Pojo> buscaPelosCodigos(Collection<String> codigos) {
        throw new UnsupportedOperationException("ProdutoMockBO.buscaPelosCodigos(codigos) não implementado.");
    }

    @Override
    public Collection<Pojo> buscaItensSintegra(SintegraFilter filtro) {
        throw new UnsupportedOperationException("ProdutoMockBO.buscaItensSintegra(filtro) não implementado.");
    }

    @Override
    public void inicializaParaExibicao(Pojo t) {
        throw new UnsupportedOperationException("ProdutoMockBO.inicializaParaExibicao(t) não implementado.");
    }

    @Override
    public Pojo buscaCodigoReferencia(String codigo) {
        throw new UnsupportedOperationException("ProdutoMockBO.buscaCodigoReferencia(codigo) não implementado.");
    }

    @Override
    public String obtemCodigoReferencia(TipoReferenciaItemEstoque tipo, Pojo pojo) {
        throw new UnsupportedOperationException("ProdutoMockBO.obtemCodigoReferencia(tipo, pojo) não implementado.");
    }

    @Override
    public Double getEstoque(Pojo pojo) {
        throw new UnsupportedOperationException("ProdutoMockBO.getEstoque(pojo) não implementado.");
    }

    @Override
    public Map<String, Pojo> buscaPelosCodigosOuReferencias(Collection<String> codigos) {
        throw new UnsupportedOperationException("ProdutoMockBO.buscaPelosCodigosOuReferencias(codigos) não implementado.");
    }

    /**
     * This returns null for every reference, so the caller always takes its null branch, as if no
     * item matched.
     */
    @Override
    public Item buscaPelaReferencia(String referencia) {
        return null;
    }

    /**
     * This does nothing, so nothing is written out when code under test asks for a flush.
     */
    @Override
    public void executaFlush() {

    }

    @Override
    public int contaConsultaPrecoEstoque(ConsultaPrecoEstoqueFilter filtro) {
        throw new UnsupportedOperationException("ProdutoMockBO.contaConsultaPrecoEstoque(filtro) não implementado.");
    }

    @Override
    public Collection<Pojo> buscaConsultaPrecoEstoque(ConsultaPrecoEstoqueFilter filtro, int posicaoInicial, int maxResults) {
        throw new UnsupportedOperationException("ProdutoMockBO.buscaConsultaPrecoEstoque(filtro, posicaoInicial, maxResults) não implementado.");
    }

    @Override
    public Date ultimaModificacaoFoto(String codigoProduto) {
        throw new UnsupportedOperationException("ProdutoMockBO.ultimaModificacaoFoto(codigoProduto) não implementado.");
    }

    @Override
    public Collection<Pojo> buscaItensFiltros(Fornecedor fornecedor, Fabricante fabricante, Grupo grupo, SubGrupo subGrupo, Familia familia, Marca marca, ColecaoProduto colecao) {
        throw new UnsupportedOperationException("ProdutoMockBO.buscaItensFiltros(fornecedor, fabricante, grupo, subGrupo, familia, marca, colecao) não implementado.");
    }

    @Override
    public UnidadeItem buscaUnidade(Pojo pojo, String unidade, EntradaSaida entradaSaida) {
        throw new UnsupportedOperationException("ProdutoMockBO.buscaUnidade(pojo, unidade, entradaSaida) não implementado.");
    }

    /**
     * The item passes through unchanged. No field is prepared or filled in before a save.
     */
    @Override
    public void preparaItemGravacao(Item it) {

    }

    @Override
    public Item buscaPeloCodigoOficial(String codigoOficial) {
        // This is always null, whatever official code is given.
        return null;
    }

    @Override
    public Map<String, Pojo> buscaCodigoFornecedor(Fornecedor fornecedor, List<String> codigos) {
        throw new UnsupportedOperationException("ProdutoMockBO.buscaCodigoFornecedor(fornecedor, codigos) não implementado.");
    }

    @Override
    public Pojo buscaEAN(String referencia) {
        throw new UnsupportedOperationException("ProdutoMockBO.buscaReferenciaOuRefFabricante(referencia) não implementado.");
    }

    @Override
    public RelacionamentoFornecedor relacaoFornecedor(Pojo produto, Fornecedor fornecedor) {
        // A test cannot supply supplier relations through this mock, because this throws before
        // looking at either argument.
        throw new UnsupportedOperationException("ProdutoMockBO.relacaoFornecedor(produto, fornecedor) não implementado.");
    }

    @Override
    public Boolean existeMovimentoParaProdutoUnidade(Pojo pojo, Unidade unidade) {
        // This returns a null Boolean rather than false. A caller that unboxes it, for example in
        // if (bo.existeMovimentoParaProdutoUnidade(p, u)), gets a NullPointerException.
        return null;
    }

    @Override
    public Boolean existeMovimentoEstoque(Pojo pojo) {
        // As above, this returns a null Boolean, so unboxing it in a condition throws a
        // NullPointerException and does not evaluate to false.
        return null;
    }

    @Override
    public boolean existeProdutoGrade() {
        // This is always false, so callers act as though no product uses a grid.
        return false;
    }

    @Override
    public Item buscaPelaReferenciaFabricante(String referenciaFabricante) {
        // This returns null for any manufacturer reference, the same behaviour as
        // buscaPelaReferencia.
        return null;
    }

    @Override
    public Collection<Pojo> listaProdutosAtivos() {
        // This returns null and not an empty collection. A for-each loop over the result throws a
        // NullPointerException before its first iteration.
        return null;
    }

    @Override
    public Collection<Produto> buscaListaProduto(EtiquetaProdutoFilter filtro) {
        // This returns plain Produto, not Pojo, but it throws before building any list either way.
        throw new AssertionError("Não implementado.");
    }

    @Override
    public List<DadosPlanilhaContagemAuxiliar> listaPlanilhaContagemEstoque(PlanilhaContagemEstoqueFilter filter) {
        throw new AssertionError("Não implementado.");
    }

    @Override
    public List<RetornoLookupReferencia> listaCodigoReferencia(String referencia) {
        throw new AssertionError("Não implementado.");
    }

    @Override
    public void atualizaRanking(Pojo item, TipoRankingProduto tipo, Integer sequencia, ValorConsideradoRanking valorConsiderado, BigDecimal valorTotal, BigDecimal percParticipacao) {
        throw new AssertionError("Não implementado.");
    }

    @Override
    public Double getEstoqueReservado(Pojo pojo, RelacionamentoGrade rel) {
        // Reserved stock for any product and grid relation is fixed at 1000, the same figure
        // getEstoque(pojo, rel) returns. A caller that subtracts reserved from total gets 1000 −
        // 1000 = 0 available.
        return 1000D;
    }

    @Override
    public Double getEstoqueReservado(Pojo pojo) {
        // This single-argument reserved overload also returns 1000, whereas the single-argument
        // getEstoque(pojo) throws.
        return 1000D;
    }

    @Override
    public Boolean jaExisteReferencia(Pojo pojo) {
        // This null Boolean has the same unboxing hazard as existeMovimentoEstoque.
        return null;
    }

    @Override
    public List<TotalEstoqueProduto> listaEstoqueAbaixoMinimo(Filial filial, Integer maximoItens) {
        throw new AssertionError("Não implementado.");
    }

    @Override
    public void incluiManual(Pojo pojo) {
        throw new AssertionError("Não implementado.");
    }

    @Override
    public void alteraManual(Pojo pojo) {
        throw new AssertionError("Não implementado.");
    }

    @Override
    public Map<String, RetornoLookupDescricao> lookupPorSemelhanca(String valor, boolean somenteAtivos, int maximoRegistros) {
        // The similarity lookup throws whatever the value, the somenteAtivos flag or
        // maximoRegistros are, including zero or negative limits.
        throw new AssertionError("Não implementado.");
    }

    @Override
    public List<RetornoLookupReferencia> listaCodigoReferenciaAtivos(String referencia) {
        throw new AssertionError("Não implementado.");
    }

    @Override
    public void inicializaComplementos(Pojo pojo) {

    }

    @Override
    public void inicializaFotos(Pojo pojo) {

    }

    @Override
    public ItemDecorator.DadosLazy montaDadosLazy(Pojo pojo) {
        // Building the lazy decorator data throws, so an ItemDecorator cannot obtain its lazy data
        // through this mock.
        throw new AssertionError("Não implementado.");
    }

    @Override
    public Double getCusto(Pojo pojo, RelacionamentoGrade grade) {
        throw new AssertionError("Não implementado.");
    }

    @Override
    public List<ConsultaPosicaoEstoqueAux> listaConsultaPosicaoEstoque(ConsultaPosicaoEstoqueFilter filtro) {
        // This returns null, not an empty list, for any filter.
        return null;
    }

    @Override
    public ImpostoServicoLocal retornaItemListaServico(Servico servico, Cidade cidade) {
        // No local service tax is ever found for any service and city pair.
        return null;
    }

    @Override
    public Date versionItem(Long idItem) {
        // The version date is null for every id, so a caller comparing it with another date must
        // handle null first.
        return null;
    }

    @Override
    public Item primeiroItem(Class classe) {
        // This returns null for any class argument.
        return null;
    }

    @Override
    public List<Item> getItensParaSincronizacaoECF(Date version, Long ultimoIdSincronizado, Class classe) {
        // This returns null whatever the version date, last synchronized id or class. A caller
        // that loops over the result throws a NullPointerException.
        return null;
    }

    @Override
    public Item buscaItemPelaReferenciaAntiga(String referenciaAntiga) {
        throw new AssertionError("Não implementado.");
    }

    @Override
    public List<EstoqueMinMaxAuxiliar> listaResultadosEstoqueMinMax(ConsultaSugestaoCompraFilter filtro) {
        throw new AssertionError("Não implementado.");
    }

    @Override
    public List<SugestaoCompraAuxiliar> listaResultadosSugestaoCompra(ConsultaSugestaoCompraFilter filtro) {
        throw new AssertionError("Não implementado.");
    }

    @Override
    public List<Produto> listaProdutosArquivoColetor(ExportacaoArquivoColetorFilter filtro) {
        throw new AssertionError("Não implementado.");
    }

    @Override
    public List<RetornoLookupReferencia> listaCodigoReferenciaAtivos(String referencia, int maxItens, boolean valorExato) {
        // This overload throws just as the single-argument listaCodigoReferenciaAtivos does,
        // whatever maxItens and valorExato are.
        throw new AssertionError("Não implementado.");
    }

    @Override
    public boolean isReferenciaFabricanteRepetida(Pojo pojo) {
        throw new AssertionError("Não implementado.");
    }

    @Override
    public void amarraFornecedorProduto(Pojo pojo, Fornecedor fornecedor, String codigoProdutoFornecedor) {
        throw new AssertionError("Não implementado.");
    }

    @Override
    public Collection<Pojo> buscaConsultaPrecoEstoque(ConsultaPrecoEstoqueFilter filtro) {
        // The overload without paging also throws. The paged one above throws
        // UnsupportedOperationException instead, so the same catch block does not cover both.
        throw new AssertionError("Não implementado.");
    }

    @Override
    public Collection<String> listaSereisItem(Item item) {
        throw new AssertionError("Não implementado.");
    }

    @Override
    public Collection<Pojo> buscaPesquisaConsultaPrecoEstoque(PesquisaPrecoEstoqueFilter filtro) {
        throw new AssertionError("Não implementado.");
    }

    @Override
    public Long retornaTotalProdutosQueUsaSerial(Collection<Item> itensADesconsiderar) {
        // The total is null rather than zero. Unboxing it to long in the caller throws a
        // NullPointerException.
        return null;
    }

    @Override
    public Paginator<Pojo> retornaProdutosQueUsaSerialParaAcertoGeral(Collection<Item> itensADesconsiderar, int posicaoInicial, int tamanhoPagina) {
        // No Paginator is built, so the caller gets null for any offset and page size.
        return null;
    }

    @Override
    public Boolean contemEstoqueEmOutrasFiliais(Produto produto, RelacionamentoGrade grade) {
        throw new AssertionError("Não implementado.");
    }

    @Override
    public Double getEstoqueReservado(Filial filial, Pojo pojo, RelacionamentoGrade rel) {
        // Only this branch-specific reserved overload throws. The other two getEstoqueReservado
        // overloads return 1000.
        throw new AssertionError("Não implementado.");
    }

    @Override
    public Double estoqueOutrasFiliais(Produto produto, RelacionamentoGrade grade) {
        // Stock in other branches cannot be simulated, because both estoqueOutrasFiliais overloads
        // and contemEstoqueEmOutrasFiliais throw.
        throw new AssertionError("Não implementado.");
    }

    @Override
    public Double estoqueOutrasFiliais(Produto produto, RelacionamentoGrade grade, List<Filial> filiais) {
        throw new AssertionError("Não implementado.");
    }

    @Override
    public <T> T getDadosAdicionais(Pojo pojo, TipoDadosAdicionais tipo) {
        // The generic return type is inferred at the call site, but nothing is ever returned,
        // because the method throws before any cast could happen.
        throw new AssertionError("Não implementado.");
    }

    @Override
    public List<ModeloAplicabilidadeAux> buscaModelosAplicadosProduto(Pojo pojo) {
        // This returns null for any product, not an empty list of models.
        return null;
    }

    @Override
    public List<Pojo> buscaProdutosPorPerfilGrade(PerfilGrade perfilGrade) {
        // This returns null for any grid profile.
        return null;
    }

    @Override
    public void geraReferenciasGradesPerfil(Pojo pojo) {
        throw new AssertionError("Não implementado.");
    }

    @Override
    public Map<String, Pojo> buscaCodProdPorRef(List<String> codigosItens) {
        // This returns null rather than an empty map. A caller that calls get on the result throws
        // a NullPointerException.
        return null;
    }

    @Override
    public List<DadosProduto> buscaDadosAtualizacaoProdutos(AtualizarDadosProdutosFilter filtro) {
        throw new AssertionError("Não implementado.");
    }

    @Override
    public TabelaPrecoItem getTabelaPreco(Pojo pojo, TabelaPreco tabelaPreco, RelacionamentoGrade grade, Unidade unidade) {
        // This grid-and-unit price overload throws like every other getTabelaPreco overload in the
        // class.
        throw new AssertionError("Não implementado.");
    }

    @Override
    public void alteraAtualizacaoDadosProd(Pojo pojo) {
        throw new AssertionError("Não implementado.");
    }

    @Override
    public List<String> codigosProdutosEmPromocao(Filial filial) {
        // The promotion methods here throw, so a test cannot reach code that depends on promotion
        // codes or grid promotion prices for a branch.
        throw new AssertionError("Não implementado");
    }

    @Override
    public String descricaoLookUpPorChave(String chave) {
        throw new AssertionError("Não implementado");
    }

    @Override
    public Map<String, Map<String, Double>> codigosPromocaoPrecoGrade(Filial filial) {
        throw new AssertionError("Não implementado");
    }

    @Override
    public Paginator<Pojo> listaDadosPopUpSelecaoItens(ItemSearchFilter filter) {
        // The selection pop-up paging throws for any filter, unlike the serial paging method
        // above, which returns null.
        throw new AssertionError("Não implementado");
    }

    @Override
    public List<ChaveValor<Long, String>> buscaPeloCodigoDescricaoReferencias(String valor) {
        throw new AssertionError("Não implementado");
    }

    @Override
    public void inicializaDadosProduto(Pojo pojo) {
        // This throws, unlike inicializaComplementos and inicializaFotos, which silently do
        // nothing.
        throw new AssertionError("Não implementado");
    }

}
