package com.ats.documentofiscal.model.bo;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Fornecedor;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.documentofiscal.model.pojo.DocumentoEntrada;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.documentofiscal.model.pojo.OrdemCompra;
import com.ats.documentofiscal.model.pojo.auxiliar.EntradaDevolucaoDetalhe;
import com.ats.documentofiscal.model.pojo.auxiliar.EntradaDevolucaoMestre;
import com.ats.documentofiscal.model.pojo.filtro.NotaDevolucaoCompraFilter;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.service.FonteDadosDRE;
import com.ats.framework.model.pojo.MestreDetalhe;
import com.ats.framework.model.pojo.Periodo;
import com.ats.sintegra.model.pojo.filtro.SintegraFilter;
import com.ats.venda.model.pojo.DevolucaoCompra;
import com.ats.venda.model.pojo.auxiliar.abc.ItemCurvaAbcDinamica;
import com.ats.venda.model.pojo.filtro.CurvaAbcDinamicaFilter;
import com.ats.venda.model.pojo.filtro.FiltrarItensDevolverFilter;
import com.ats.venda.model.pojo.filtro.RelatorioLivroFiscalFilter;
import com.ats.venda.model.pojo.filtro.VendaAcumuladaFilter;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Contract for incoming fiscal documents. Through FonteDadosDRE it also serves as a data source
 * for the DRE, on top of the inherited fiscal-document operations.
 */
public interface DocumentoEntradaBO<Pojo extends DocumentoEntrada> extends DocumentoFiscalBO<Pojo>, FonteDadosDRE {

    /**
     * Busca o preço da última entrada, em ordem cronológica
     *
     * @param produto O produto que será cosiderado na busca.
     * @param grade A grade que será considerada na busca.
     *
     * @return O valor unitário até 4 casas decimais, ou {@code null} se houver uma falha.
     */
    Double buscaPrecoUltimaEntrada(Produto produto, RelacionamentoGrade grade);

    /**
     * Busca as entradas de um determinado produto.
     *
     * @param produto O produto que será considerado na busca.
     * @param grade A descrição da grade que será considerada na consulta.
     * @param data Data limite: entram as notas com data de entrada até ela. Este parâmetro não pode ser <code>null</code>.
     * @param posicaoInicial Posição do primeiro registro a ser buscado
     * @param quantidade A quantidade máxima de movimentos a serem buscados. Quando menor ou igual a zero, será ignorado.
     */
    Collection<ItemNota> buscaUltimasEntradas(Produto produto, RelacionamentoGrade grade, Date data, int posicaoInicial, int quantidade);

    /**
     * Busca as entradas de um determinado produto, com tabela de preço associada.
     *
     * @param filial A filial que será utilizada na consulta.
     * @param codigos Os códigos que serão considerados na busca.
     * @param data A data de referência da busca.
     */
    Map<String, Collection<ItemNota>> buscaUltimasEntradas(Filial filial, Collection<String> codigos, Date data);

    /**
     * Lists entry documents for SINTEGRA under the given filter. It is kept apart from the
     * inherited buscaDocumentosSintegra, which takes the same filter type.
     */
    Collection<Pojo> buscaDocumentosDevolucaoSintegra(SintegraFilter filtro);

    /**
     * Verifica se a nota fiscal já foi enviada por email para o seu fornecedor.
     */
    boolean foiEnviadoEmail(long id);

    /**
     * Registra que o DANFE associado ao documento foi impresso.
     *
     * @param id O identificador do documento.
     */
    void impressoDanfe(long id);

    /**
     * Faz toda a validação necessária antes de realizar a impressão do DANFE para imprimir uma nota.
     * 
     * @param documento A nota que será impressa.
     */
    void validaImpressaoNota(Pojo documento);

    /**
     * Maps a financial Documento back to its entry document. DocumentoSaidaBO has a method with
     * the same name that returns OrigemDocLiquidacaoAuxiliar, so the two are not interchangeable.
     */
    Pojo buscaOrigemDocumento(Documento doc);

    /**
     * Retorna uma lista de itens para a realização de uma curva abc dinâmica.
     *
     * @param filtro Os filtros da consulta.
     */
    List<ItemCurvaAbcDinamica> itensCurvaAbcDinamica(CurvaAbcDinamicaFilter filtro);

    /**
     * Busca o total devolvido a partir dos parâmetros informados.
     *
     * @param filtro Os filtros com os dados da consulta.
     */
    BigDecimal totalDevolucao(VendaAcumuladaFilter filtro);

    /**
     * Entry documents for the fiscal book report. DocumentoProprioEntradaBO adds its own query
     * that takes the same filter type.
     */
    List<Pojo> buscaDocumentosEntrada(RelatorioLivroFiscalFilter filtro);

    /**
     * Busca os documentos pela Ordem de Compra.
     *
     * @param ordemCompra A ordem de compra relacionada ao documento.
     * @return Os documentos relacionados à ordem de compra informada.
     */
    List<Pojo> buscaDocumentoPorOC(OrdemCompra ordemCompra);

    /**
     * Devolve o valor total de bonificação contido no documento.
     */
    BigDecimal getTotalBonificacao(Pojo notaEntrada);

    /**
     * Each result pairs one entry header with its detail lines, which is the shape used to build a
     * purchase return.
     */
    List<MestreDetalhe<EntradaDevolucaoMestre, EntradaDevolucaoDetalhe>> listaEntradasParaDevolucao(NotaDevolucaoCompraFilter filtro);

    /**
     * Builds the same master-detail shape for a single note against a specific DevolucaoCompra,
     * instead of searching by filter.
     */
    MestreDetalhe<EntradaDevolucaoMestre, EntradaDevolucaoDetalhe> montaMestreDetalheParaDevolucao(Pojo nota,
            DevolucaoCompra devolucao);

    boolean isNotaImportacao(Pojo nota);

    List<Pojo> buscaNotaEtiquetaProduto(Periodo periodo, Fornecedor fornecedor,String chaveAcesso);

    /**
     * Item-level counterpart of listaEntradasParaDevolucao. It returns details without the header
     * grouping.
     */
    List<EntradaDevolucaoDetalhe> listaItensParaDevolucao(FiltrarItensDevolverFilter filtro);

    /**
     * Takes the base DocumentoEntrada rather than Pojo, so any entry subtype can be passed.
     * DocumentoProprioEntradaBO redeclares it with this exact signature.
     */
    void geraCaixaDevolucaoCredito(DocumentoEntrada documentoOrigem);
}
