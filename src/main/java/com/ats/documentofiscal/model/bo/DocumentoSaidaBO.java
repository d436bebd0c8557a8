package com.ats.documentofiscal.model.bo;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.auxiliar.ConsolidacaoSaidaEFDContribuicao;
import com.ats.basico.model.pojo.auxiliar.DadoNotaPessoa;
import com.ats.documentofiscal.model.pojo.DocumentoFiscal;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.documentofiscal.model.pojo.EncerramentoDocumentoSaida;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.documentofiscal.model.pojo.auxiliar.ConsolidacaoNotaConsumidorPisCofins;
import com.ats.documentofiscal.model.pojo.auxiliar.ConsolidacaoSaidaPorModeloEFDContribuicao;
import com.ats.documentofiscal.model.pojo.auxiliar.DocumentoSaidaFatPedidoAuxiliar;
import com.ats.documentofiscal.model.pojo.auxiliar.DocumentoSaidaLivrosAux;
import com.ats.documentofiscal.model.pojo.auxiliar.OrigemDocLiquidacaoAuxiliar;
import com.ats.documentofiscal.model.pojo.auxiliar.ReceitasIsentasEFDContribuicaoAux;
import com.ats.documentofiscal.model.pojo.auxiliar.RelacaoNotaPedido;
import com.ats.documentofiscal.model.pojo.auxiliar.ResumoNotaConsumidorEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.filter.ArquivoEFDContribuicaoFilter;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.OperacaoSaida;
import com.ats.framework.model.pojo.Periodo;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;
import com.ats.venda.model.pojo.Encerramento;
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

/**
 * Contract for outgoing fiscal documents. Per their docs, cancela marks only the note while
 * cancelaCompleto also cancels the sales order, and each has a form with a stock flag.
 */
public interface DocumentoSaidaBO<Pojo extends DocumentoSaida> extends DocumentoFiscalBO<Pojo> {

    /**
     * Computes derived values on the note passed in. Nothing is returned.
     */
    void computaValoresCalculados(Pojo nota);

    /**
     * Redeclares DocumentoFiscalBO.salvaNFe for the exit Pojo type. A single implementation
     * satisfies both declarations.
     */
    void salvaNFe(Pojo documento);

    /**
     * Marca uma nota fiscal como cancelada pelo usuário.
     *
     * @param nota A nota marcada para cancelar.
     * @param excluirNotaManualFisicamente Informa se as notas manuais devem ser excluídas fisicamente.
     */
    void cancela(Pojo nota, boolean excluirNotaManualFisicamente);

    /**
     * Marca uma nota fiscal como cancelada pelo usuário.
     *
     * @param nota A nota marcada para cancelar.
     */
    void cancela(Pojo nota);

    /**
     * Cancela um documento através do faturamento de envio.
     *
     * @param nota A nota que será cancelada.
     */
    void cancelaFaturamentoEnvio(Pojo nota);
    
    /**
     * Batch form of cancelaFaturamentoEnvio.
     */
    void cancelaFaturamentoEnvio(Collection<Pojo> notas);

    /**
     * Marca uma nota fiscal como cancelada pelo usuário. O pedido de venda é cancelado junto com a nota.
     *
     * @param nota A nota marcada para cancelar.
     * @param excluirNotaManualFisicamente Informa se as notas manuais devem ser excluídas fisicamente.
     */
    void cancelaCompleto(Pojo nota, boolean excluirNotaManualFisicamente);

    /**
     * Short form without the flag. The value used for excluirNotaManualFisicamente is decided by the
     * implementation.
     */
    void cancelaCompleto(Pojo nota);

    /**
     * Marca uma nota fiscal como cancelada pelo usuário. O pedido de venda é cancelado junto com a nota.
     *
     * @param nota A nota marcada para cancelar.
     * @param statusCancelamentoOS O status de cancelamento das ordens de serviço.
     * @param idMotivoRecusa O id da intervenção que é o motivo da recusa.
     * @param excluirNotaManualFisicamente Informa se as notas manuais devem ser excluídas fisicamente.
     */
    void cancelaCompleto(Pojo nota, String statusCancelamentoOS, String idMotivoRecusa, boolean excluirNotaManualFisicamente);

    /**
     * Takes a service-order status and a refusal reason but no excluirNotaManualFisicamente flag,
     * which the implementation decides.
     */
    void cancelaCompleto(Pojo nota, String statusCancelamentoOS, String idMotivoRecusa);

    /**
     * Busca um documento da filial do usuário pelo seu número e série.
     *
     * @param numero O número do documento.
     * @param serie A série do documento.
     *
     * @return O documento correspondente ao número e à série. É possível que este dado seja {@code null}.
     */
    Pojo buscaDocumento(long numero, String serie);

    /**
     * List form over several order documents. The other notasPedido variants below take a single
     * document or a Collection.
     */
    Collection<Pojo> notasPedido(List<DoctoPedidoDevolucao> doctoPedidoDevolucao);

    Collection<Pojo> notasPedidoCancelamentoFat(DoctoPedidoDevolucao doctoPedidoDevolucao);

    /**
     * Collection-based variant for incomplete orders. The overloads next to it take a List or a
     * single document.
     */
    Collection<Pojo> notasIncomplPedidoCancelamentoFat(Collection<DoctoPedidoDevolucao> doctoPedidosDevolucao);

    Collection<Pojo> notasPedidoCancelamentoFat(List<DoctoPedidoDevolucao> doctoPedidoDevolucao);

    /**
     * Builds the note-order relation starting from an order document. The next overload starts
     * from a converted note.
     */
    RelacaoNotaPedido relacaoNotaPedido(DoctoPedidoDevolucao doctoPedidoDevolucao);

    RelacaoNotaPedido relacaoNotaPedido(DocumentoSaida notaConvertida);

    /**
     * Same relation, built for incomplete orders over several documents.
     */
    RelacaoNotaPedido relacaoNotaIncomplPedido(Collection<DoctoPedidoDevolucao> doctoPedidosDevolucao);

    /**
     * Verifica se a nota fiscal já foi enviada por email para o seu cliente.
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
     * Works on the passed Encerramento and payment forms. Nothing is returned.
     */
    void consertaReferenciasFormasPagamento(Encerramento encerramento, Collection<FormaPagamentoPedido> formasPagamento);

    /**
     * Returns a single note, not a collection, despite the plural name.
     */
    Pojo notasPedidoNaoCanceladas(DoctoPedidoDevolucao doctoPedidoDevolucao);

    /**
     * Batch form. Separate overloads exist for converted notes and for a single note.
     */
    void gravacaoInicial(Collection<Pojo> notas);

    void gravacaoInicialNotaConvertida(Collection<Pojo> notas);

    /**
     * Grava o descritivo da nota de serviço com uma carta de correção eletrônica.
     *
     * @param documento O documento que terá uma carta de correção gravada.
     */
    void gravaCartaCorrecao(Pojo documento);

    /**
     * Exit counterpart of buscaOrigemDocumento. It returns an auxiliary object, not a Pojo.
     */
    OrigemDocLiquidacaoAuxiliar buscaOrigemDocumento(Documento documento);

    List<DocumentoSaidaLivrosAux> buscaDocumentoSaidaLivros(RelatorioLivroFiscalFilter filtro);

    /**
     * Two overloads: one checks an Encerramento, the other any DocumentoFiscal, including entry
     * documents.
     */
    boolean requerFormasPagamento(EncerramentoDocumentoSaida encerramento);

    boolean requerFormasPagamento(DocumentoFiscal documentoFiscal);

    Collection<Pojo> listaNotasServicoEFDContribuicao(ArquivoEFDContribuicaoFilter filtro, Filial filial);

    ResumoNotaConsumidorEFDContribuicao listaNotasConsumidorEFDContribuicao(Periodo periodo, Filial filialBase);

    Collection<ConsolidacaoNotaConsumidorPisCofins> listaConsolidacaoNotasVendasConsumidorPis(Filial base, Periodo periodo);

    Collection<ConsolidacaoNotaConsumidorPisCofins> listaConsolidacaoNotasVendasConsumidorCofins(Filial base, Periodo periodo);

    Collection<ConsolidacaoSaidaEFDContribuicao> listaConsolidacaoNotasSaidaEFDContribuicao(Filial base, Periodo periodo);

    Collection<ConsolidacaoSaidaPorModeloEFDContribuicao> listaConsolidacaoPorModeloEFDContribuicao(List<Filial> filiais, Periodo periodo);

    boolean deveSerManual(Pojo nota);

    BigDecimal totalFaturadoPeriodo(Periodo periodo, Filial filialBase);

    Collection<Pojo> listaNotasPedido(List<DoctoPedidoDevolucao> doctoPedidoDevolucao);

    Collection<DadoNotaPedido> listaDadosNotasPedido(List<DoctoPedidoDevolucao> doctoPedidoDevolucao);

    void validaOperacaoNota(OperacaoSaida operacao);

    Collection<Pojo> listaNotasClienteParaRetencao(Filial filialBase, Date dataEmissao, Pessoa cliente);

    BigDecimal retornaPercentualAproveitamentoCredito(Periodo periodo, Collection<Filial> filiais);

    /**
     * Classifies a single item, not the whole note. isDigitacao follows the same item-level
     * pattern.
     */
    boolean isDevolucao(ItemNota item);

    boolean isDigitacao(ItemNota item);

    List<RelatorioRetencoesImpostos> listaDadosRelatorioRetencaoImpostos(RelatorioRetencoesImpostosFilter filtro);

    Collection<String> listaClassFiscMovimentadasCodReceitaVazio(ArquivoEFDContribuicaoFilter filtro);

    Collection<ReceitasIsentasEFDContribuicaoAux> buscaReceitasConsolidadasEFDContribuicao(Collection<Filial> filiais,
                                                                                           Periodo periodo);

    DocumentoSaidaFatPedidoAuxiliar buscaNotaFaturamentoPedido(DoctoPedidoDevolucao doctoPedidoDevolucao);

    /**
     * Lookup by identifier. The overload above starts from an order document.
     */
    DocumentoSaidaFatPedidoAuxiliar buscaNotaFaturamentoPedido(Long id);

    Collection<DadoNotaPessoa> buscaNotasPessoa(Pessoa pessoa);

    /** Trata o PIS/COFINS do {@link ItemNota} para refletir as configurações impostas pela filial, cliente e produto. */
    void trataPisCofinsItem(ItemNota item);

    /**
     * Single-note form of gravacaoInicial.
     */
    void gravacaoInicial(Pojo nota);

    /**
     * Busca as últimas notas emitidas de cada nota de produto e serviço duplicada da lista de pedidos informados.
     */
    Collection<DocumentoSaida> buscaUltimasNotasServicoProdutoDuplicada(List<DoctoPedidoDevolucao> doctoPedidoDevolucao);

    /**
     * Busca as notas consideradas na comissão por liquidação.
     *
     * @param filtro as configurações do filtro para buscar as notas.
     * @return uma lista com as notas encontradas.
     */
    List<Pojo> buscaItensComissaoLiquidacao(ConsultaComissaoFilter filtro);
}
