/*
 * Declares the query contract for outgoing fiscal documents, typed by Pojo and inheriting every
 * DocumentoFiscalDAO lookup. Its methods tie notes to DoctoPedidoDevolucao orders for billing and
 * cancellation, build fiscal-book and tax-withholding report rows, and consolidate exit totals by
 * filial and period for EFD Contribuições, including separate PIS and COFINS consolidations. Many
 * results are auxiliary row objects rather than Pojo, so callers get report-shaped data without
 * loading whole documents.
 */
package com.ats.documentofiscal.model.dao;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.auxiliar.ConsolidacaoSaidaEFDContribuicao;
import com.ats.basico.model.pojo.auxiliar.DadoNotaPessoa;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.documentofiscal.model.pojo.auxiliar.ConsolidacaoNotaConsumidorPisCofins;
import com.ats.documentofiscal.model.pojo.auxiliar.ConsolidacaoSaidaPorModeloEFDContribuicao;
import com.ats.documentofiscal.model.pojo.auxiliar.DocumentoSaidaFatPedidoAuxiliar;
import com.ats.documentofiscal.model.pojo.auxiliar.DocumentoSaidaLivrosAux;
import com.ats.documentofiscal.model.pojo.auxiliar.OrigemDocLiquidacaoAuxiliar;
import com.ats.documentofiscal.model.pojo.auxiliar.ReceitasIsentasEFDContribuicaoAux;
import com.ats.documentofiscal.model.pojo.auxiliar.ResumoNotaConsumidorEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.filter.ArquivoEFDContribuicaoFilter;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.auxiliar.OrigemDocumentoFinanceiro;
import com.ats.framework.model.pojo.Periodo;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;
import com.ats.venda.model.pojo.FormaPagamentoPedido;
import com.ats.venda.model.pojo.auxiliar.DadoNotaPedido;
import com.ats.venda.model.pojo.auxiliar.RelatorioRetencoesImpostos;
import com.ats.venda.model.pojo.filtro.ConsultaComissaoFilter;
import com.ats.venda.model.pojo.filtro.RelatorioLivroFiscalFilter;
import com.ats.venda.model.pojo.filtro.RelatorioRetencoesImpostosFilter;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Date;
import java.util.List;

public interface DocumentoSaidaDAO<Pojo extends DocumentoSaida> extends DocumentoFiscalDAO<Pojo> {

    /**
     * cancelada and editavel are boxed Boolean, so the signature accepts null. How
     * null is read is up to the implementation.
     */
    public Collection<Pojo> listaNotasPedidoCancelamento(List<DoctoPedidoDevolucao> pedidos, Boolean cancelada,
            Boolean editavel);

    /**
     * Same boxed-Boolean parameters as listaNotasPedidoCancelamento above, but accepts any
     * Collection of orders instead of only a List.
     */
    public Collection<Pojo> listaNotasIncomplPedidoCancelamento(Collection<DoctoPedidoDevolucao> pedidos, Boolean cancelada,
            Boolean editavel);

    /**
     * Takes a collection of payment forms and returns a collection of the same type.
     */
    public Collection<FormaPagamentoPedido> buscaFormasPagamento(Collection<FormaPagamentoPedido> formas);

    /**
     * Returns one Pojo for one order, not a collection.
     */
    public Pojo listaNotasPedidoNaoCanceladas(DoctoPedidoDevolucao docto);

    public OrigemDocLiquidacaoAuxiliar buscaOrigemDocumento(Documento documento);

    public List<DocumentoSaidaLivrosAux> buscaDocumentoSaidaLivros(RelatorioLivroFiscalFilter filtro);

    /**
     * Answers true or false for a single nota passed in, so the caller must build the note before
     * asking.
     */
    public boolean isNotaRepetida(Pojo nota);

    public Collection<Pojo> listaNotasServicoEFDContribuicao(ArquivoEFDContribuicaoFilter filtro, Filial filial);

    /**
     * Returns one summary object for the period and filial rather than a list of notes.
     */
    public ResumoNotaConsumidorEFDContribuicao listaNotasConsumidorEFDContribuicao(Periodo periodoValidoNotasSaida, Filial filialEmpresa);

    public Collection<ConsolidacaoNotaConsumidorPisCofins> listaConsolidacaoNotasVendasConsumidorPis(Filial filialSelecionada, Periodo periodo);

    /**
     * Mirrors the PIS consolidation above with the same arguments, returning the COFINS side.
     */
    public Collection<ConsolidacaoNotaConsumidorPisCofins> listaConsolidacaoNotasVendasConsumidorCofins(Filial filialSelecionada, Periodo periodo);

    public Collection<ConsolidacaoSaidaEFDContribuicao> listaConsolidacaoNotasSaidaEFDContribuicao(Filial filialSelecionada, Periodo periodo);

    /**
     * Takes a List of filiais, where the neighbouring consolidations take a single Filial.
     */
    public Collection<ConsolidacaoSaidaPorModeloEFDContribuicao> listaConsolidacaoPorModeloEFDContribuicao(List<Filial> filiais, Periodo periodo);

    /**
     * Parameter order is Periodo then Filial, reversed from most methods here that take Filial
     * first.
     */
    public BigDecimal totalFaturadoPeriodo(Periodo periodo, Filial filialSelecionada);

    public Collection<Pojo> listaNotasPedido(List<DoctoPedidoDevolucao> pedidos);

    public Collection<DadoNotaPedido> listaDadosNotasPedido(List<DoctoPedidoDevolucao> pedidos);

    /**
     * periodo is a single Date here, not a Periodo range.
     */
    public Collection<Pojo> listaNotasClienteParaRetencao(Filial filial, Date periodo, Pessoa cliente);

    /**
     * Result is a BigDecimal percentage computed over a whole collection of filiais for the
     * period.
     */
    public BigDecimal retornaPercentualAproveitamentoCredito(Periodo periodo, Collection<Filial> filiais);

    public boolean isDevolucao(ItemNota item);

    public List<RelatorioRetencoesImpostos> listaDadosRelatorioRetencaoImpostos(RelatorioRetencoesImpostosFilter filtro);

    /**
     * Returns plain String values, not documents, for the filter's scope.
     */
    public Collection<String> listaClassFiscMovimentadasCodReceitaVazio(ArquivoEFDContribuicaoFilter filtro);

    public Collection<ReceitasIsentasEFDContribuicaoAux> buscaReceitasConsolidadasEFDContribuicao(Collection<Filial> filiais,
            Periodo periodo);

    /**
     * Overloaded to look up either by the DoctoPedidoDevolucao or by its Long id.
     */
    public DocumentoSaidaFatPedidoAuxiliar buscaNotaFaturamentoPedido(DoctoPedidoDevolucao doc);

    public DocumentoSaidaFatPedidoAuxiliar buscaNotaFaturamentoPedido(Long pedidoId);

    public Collection<DadoNotaPessoa> buscaNotasPessoa(Pessoa pessoa);

    /**
     * Returns the raw DocumentoSaida type rather than Pojo, so a typed subinterface does not
     * narrow this result.
     */
    public Collection<DocumentoSaida> buscaUltimasNotasServicoProdutoDuplicada(List<DoctoPedidoDevolucao> pedidos);

    /**
     * Despite working on items for commission, the result is typed as a list of Pojo documents.
     */
    public List<Pojo> buscaItensComissaoLiquidacao(ConsultaComissaoFilter filter);

    /**
     * Takes order ids as Long values rather than DoctoPedidoDevolucao objects.
     */
    public List<OrigemDocumentoFinanceiro> listaOrigensDocumentoFinanceiro(List<Long> idsPedidos);

}
