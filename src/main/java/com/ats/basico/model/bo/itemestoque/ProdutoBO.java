/*
 * Declares the product business object, bounded by Produto, which combines ItemBO and ExibicaoBO.
 * Its methods fall into a few groups: stock figures (overloaded with and without a Filial),
 * supplier codes and relations, grade-profile references, initialisation of a produto's related
 * data, and report listings. Each report listing is driven by its own filter type and returns its
 * own auxiliary row type. Most methods take the Pojo itself, so a caller works with the concrete
 * product type.
 */
package com.ats.basico.model.bo.itemestoque;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Fornecedor;
import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.itemestoque.ComplementoProduto;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Localizacao;
import com.ats.basico.model.pojo.itemestoque.LocalizacaoProduto;
import com.ats.basico.model.pojo.itemestoque.PerfilGrade;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoFornecedor;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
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
import com.ats.framework.model.bo.ExibicaoBO;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.util.collection.Paginator;

import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

public interface ProdutoBO<Pojo extends Produto> extends ItemBO<Pojo>, ExibicaoBO<Pojo> {

    /**
     * The result's element type matches the first collection's element type, LocalizacaoProduto.
     * The second collection holds Localizacao values.
     */
    List<LocalizacaoProduto> atualizaLocalizacoes(Collection<LocalizacaoProduto> localizacoesProduto, Collection<Localizacao> localizacoes);

    /**
     * Returns a primitive boolean, so unlike the Boolean checks here it can never be null.
     */
    public boolean completaComplementos(Pojo produto);

    /**
     * The two-argument form leaves Filial out of its signature. The overload below takes one
     * explicitly.
     */
    Double getEstoque(Pojo produto, RelacionamentoGrade relacionamentoGrade);

    Double getEstoque(Filial filial, Pojo produto, RelacionamentoGrade relacionamentoGrade);

    ComplementoProduto getComplementoFilialAtual(Pojo produto);

    /**
     * Both limits are boxed Doubles, so null can be passed for either of them.
     */
    void setEstoqueMaximoMinimoFilialAtual(Pojo produto, Double estoqueMaximo, Double estoqueMinimo);

    Date ultimaModificacaoFoto(final String codigoProduto);

    /**
     * This and the next two getters take no argument, so their answers cannot depend on any
     * particular produto.
     */
    Boolean getControlaSerial();

    Boolean getControlaLote();

    Boolean getBaixarProduto();

    @Override
    void executaFlush();

    List<TotalEstoqueProduto> listaEstoqueAbaixoMinimo(Filial filial, Integer limite);

    Boolean existeMovimentoParaProdutoUnidade(Pojo produto, Unidade unidade);

    Boolean existeMovimentoEstoque(Pojo produto);

    /**
     * The result is keyed by String, with one entry for each matching code taken from the codigos
     * list.
     */
    Map<String, Pojo> buscaCodigoFornecedor(Fornecedor fornecedor, List<String> codigos);

    RelacionamentoFornecedor relacaoFornecedor(Pojo produto, Fornecedor fornecedor);

    List<DadosPlanilhaContagemAuxiliar> listaPlanilhaContagemEstoque(PlanilhaContagemEstoqueFilter filtro);

    boolean existeProdutoGrade();

    Collection<Pojo> listaProdutosAtivos();

    /**
     * Returns Produto elements instead of Pojo, unlike listaProdutosAtivos just above it.
     */
    Collection<Produto> buscaListaProduto(EtiquetaProdutoFilter filter);

    Boolean jaExisteReferencia(Pojo produto);

    /**
     * This method and the two that follow return void, so any work they do has to happen on the
     * produto passed in.
     */
    void inicializaComplementos(Pojo produto);

    void inicializaFotos(Pojo produto);

    void inicializaDadosProduto(Pojo produto);

    List<ConsultaPosicaoEstoqueAux> listaConsultaPosicaoEstoque(final ConsultaPosicaoEstoqueFilter filtro);

    /**
     * Takes the same filter type as listaResultadosSugestaoCompra but returns
     * EstoqueMinMaxAuxiliar rows instead of SugestaoCompraAuxiliar rows.
     */
    List<EstoqueMinMaxAuxiliar> listaResultadosEstoqueMinMax(ConsultaSugestaoCompraFilter filtro);

    List<SugestaoCompraAuxiliar> listaResultadosSugestaoCompra(ConsultaSugestaoCompraFilter filtro);

    List<Produto> listaProdutosArquivoColetor(final ExportacaoArquivoColetorFilter filtro);

    boolean isReferenciaFabricanteRepetida(final Pojo produto);

    void amarraFornecedorProduto(final Pojo produto, final Fornecedor fornecedor, final String codigoFornecedor);

    /**
     * The total comes back as a Long, while the paged query below returns at most maxItens results
     * starting from posicaoInicial.
     */
    Long retornaTotalProdutosQueUsaSerial(final Collection<Item> itensImportados);

    Paginator<Pojo> retornaProdutosQueUsaSerialParaAcertoGeral(final Collection<Item> itensADesconsiderar, final int posicaoInicial, final int maxItens);

    /**
     * Has the same three-argument shape as getEstoque(Filial, Pojo, RelacionamentoGrade), so both
     * figures can be asked for with the same arguments.
     */
    Double getEstoqueReservado(final Filial filial, final Pojo produto, final RelacionamentoGrade relacionamentoGrade);

    List<ModeloAplicabilidadeAux> buscaModelosAplicadosProduto(final Pojo produto);

    List<Pojo> buscaProdutosPorPerfilGrade(final PerfilGrade perfilGrade);

    void geraReferenciasGradesPerfil(final Pojo produto);

    List<DadosProduto> buscaDadosAtualizacaoProdutos(final AtualizarDadosProdutosFilter filtro);

    void alteraAtualizacaoDadosProd(final Pojo produto);

    /**
     * Takes a single query string and returns pairs that map a Long key to a String value.
     */
    List<ChaveValor<Long, String>> buscaPeloCodigoDescricaoReferencias(String consulta);
    
}
