/*
 * Backs the card reconciliation adjustment screen: listaDados turns reconciliation confirmations
 * into one row per result with its branch code, and listaReceber and listaPlanos supply candidate
 * receivables and plans. grava applies the user's choices: it first relinks each payment's
 * receivable documents to the card returns of the matching installment, then runs the correction
 * actions per return in a fixed order of bank account, then due date and value, then reparceling.
 * Each step that touches card returns ends by recalculating their reconciled status and saving
 * them. Collaborators are injected by resource name, and each getter throws ConfigurationException
 * if its BO was never set.
 */
package com.ats.financeiro.facade.impl;

import com.ats.arquivocartao.pojo.auxiliar.RetornoPagamentoCartaoV3;
import com.ats.arquivocartao.pojo.enumeration.TipoOperadoraCartao;
import com.ats.basico.model.pojo.ContaBancaria;
import com.ats.financeiro.facade.AjusteConciliacaoCartaoFacade;
import com.ats.financeiro.model.bo.AdmCartaoFinanceiraBO;
import com.ats.financeiro.model.bo.DocumentoReceberBO;
import com.ats.financeiro.model.bo.FilialContratoCartaoBO;
import com.ats.financeiro.model.bo.FinanciamentoBO;
import com.ats.financeiro.model.bo.LiquidacaoReparcelamentoBO;
import com.ats.financeiro.model.bo.PagamentoBO;
import com.ats.financeiro.model.bo.PlanoFinanceiraBO;
import com.ats.financeiro.model.bo.RetornoCartaoBO;
import com.ats.financeiro.model.pojo.AdmCartaoFinanceira;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.DocumentoReceber;
import com.ats.financeiro.model.pojo.FilialContratoCartao;
import com.ats.financeiro.model.pojo.Financiamento;
import com.ats.financeiro.model.pojo.LiquidacaoReparcelamento;
import com.ats.financeiro.model.pojo.NumDocOrig;
import com.ats.financeiro.model.pojo.Pagamento;
import com.ats.financeiro.model.pojo.PlanoFinanceira;
import com.ats.financeiro.model.pojo.RetornoCartao;
import com.ats.financeiro.model.pojo.auxiliar.AjusteConciliacaoAcao;
import com.ats.financeiro.model.pojo.auxiliar.AjusteConciliacaoAux;
import com.ats.financeiro.model.pojo.auxiliar.AjusteConciliacaoDocAux;
import com.ats.financeiro.model.pojo.auxiliar.ConciliacaoCartaoConfirmacao;
import com.ats.financeiro.model.pojo.enumeration.AdministradoraCartao;
import com.ats.financeiro.model.pojo.filtro.AjusteConciliacaoFilter;
import com.ats.financeiro.service.DocumentoPagamentoService;
import com.ats.financeiro.service.PagamentoCancelamentoService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.framework.util.collection.Paginator;
import com.ats.framework.util.collection.PaginatorUtil;
import com.google.common.base.Optional;
import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;
import com.google.common.collect.Iterables;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AjusteConciliacaoCartaoFacadeImpl implements AjusteConciliacaoCartaoFacade {

    private static final long serialVersionUID = -4313753490700292550L;

    private static final Logger logger = LoggerFactory.getLogger(AjusteConciliacaoCartaoFacadeImpl.class);

    private RetornoCartaoBO<RetornoCartao> retornoCartaoBO;
    private DocumentoReceberBO<DocumentoReceber> documentoReceberBO;
    private PagamentoBO<Pagamento> pagamentoBO;
    private DocumentoPagamentoService<DocumentoReceber> documentoPagamentoService;
    private PagamentoCancelamentoService<Pagamento> pagamentoCancelamentoService;
    private AdmCartaoFinanceiraBO<AdmCartaoFinanceira> admCartaoFinanceiraBO;
    private FinanciamentoBO<Financiamento> financiamentoBO;
    private PlanoFinanceiraBO<PlanoFinanceira> planoFinanceiraBO;
    private LiquidacaoReparcelamentoBO<LiquidacaoReparcelamento> liquidacaoReparcelamentoBO;
    private FilialContratoCartaoBO<FilialContratoCartao> filialContratoCartaoBO;

    /**
     * Always throws UnsupportedOperationException, so callers must use the overload that takes an
     * AjusteConciliacaoFilter.
     */
    public Paginator<AjusteConciliacaoAux> listaDados(String stringPesquisa) {
        throw new UnsupportedOperationException("AjusteConciliacaoCartaoFacadeImpl.listaDados(stringPesquisa) não suportado.");
    }

    /**
     * Flattens confirmations into rows, one per ResultadoConciliacao, each keeping a reference to
     * its confirmation. A confirmation with three results therefore yields three rows that share
     * that confirmation. The whole list is built in memory before PaginatorUtil paginates it.
     */
    @Override
    public Paginator<AjusteConciliacaoAux> listaDados(AjusteConciliacaoFilter filtro) {
        List<ConciliacaoCartaoConfirmacao> confirmacoes = getRetornoCartaoBO().listaConfirmacoesParaAjuste(filtro);
        ArrayList<AjusteConciliacaoAux> lista = new ArrayList<>();
        // A new cache is created on every call, so branch lookups are shared only within this
        // listing, and each distinct operator and contract pair is queried once per call.
        CacheContrato cacheContrato = new CacheContrato();
        for (ConciliacaoCartaoConfirmacao conf : confirmacoes) {
            for (ConciliacaoCartaoConfirmacao.ResultadoConciliacao res : conf.getResultados()) {
                AjusteConciliacaoAux aux = new AjusteConciliacaoAux();
                aux.setConfirmacao(conf);
                aux.setResultado(res);
                // The branch code is null when no FilialContratoCartao matches the return's
                // operator and contract number.
                aux.setCodigoFilial(cacheContrato.codigoFilial(res.getRetorno()));
                lista.add(aux);
            }
        }
        return PaginatorUtil.paginate(lista);
    }

    @Override
    public Paginator<AjusteConciliacaoDocAux> listaReceber(AjusteConciliacaoFilter filtro, Iterable<AjusteConciliacaoAux> cartoes) {
        return getDocumentoReceberBO().buscaAjusteConciliacao(filtro, cartoes);
    }

    /**
     * For a reparceling action, the administrator is taken from the financing of the payment
     * behind the first parcel that has a linked document. Otherwise the administrator chosen on
     * the action is used.
     */
    @Override
    public List<ChaveValor<Long, String>> listaPlanos(AjusteConciliacaoAcao acao) {
        AdmCartaoFinanceira administradora = null;
        if (acao.isReparcela()) {
            List<RetornoCartao> parcelas = getRetornoCartaoBO().listaParcelas(acao.getRetorno());
            DocumentoReceber doc = primeiroDocumento(parcelas);
            if (doc != null) {
                Financiamento financiamento = getFinanciamentoBO().referenteAoPagamento(doc.getNumDocOrig().getPagamento());
                // With no financing, administradora stays null and the method returns the empty
                // list below.
                administradora = financiamento == null ? null : financiamento.getPlano().getAdmCartaoFinanceira();
            }
        } else {
            administradora = acao.getAdministradora();
        }
        if (administradora == null) {
            return Collections.emptyList();
        }

        // Plans are restricted to the card return's installment count; for example, a return with
        // 6 installments lists only the keys and values of plans matching 6 installments.
        return getPlanoFinanceiraBO().chavesValorComParcelas(administradora, acao.getRetorno().getQuantidadeParcelas());
    }

    /**
     * Follows the same chain as the reparceling branch of listaPlanos: first linked document, then
     * its payment's financing, then that financing's plan. Returns null when no parcel has a
     * document or when no financing exists.
     */
    @Override
    public PlanoFinanceira buscaPlano(AjusteConciliacaoAcao acao) {
        List<RetornoCartao> parcelas = getRetornoCartaoBO().listaParcelas(acao.getRetorno());
        DocumentoReceber doc = primeiroDocumento(parcelas);
        if (doc == null) {
            return null;
        }
        Financiamento financiamento = getFinanciamentoBO().referenteAoPagamento(doc.getNumDocOrig().getPagamento());
        if (financiamento == null) {
            return null;
        }

        // The plan is passed through PersistentUtil.deproxy with PlanoFinanceira.class, so the
        // caller receives it typed as that class.
        return PersistentUtil.deproxy(financiamento.getPlano(), PlanoFinanceira.class);
    }

    /**
     * Links are rewritten and saved before the correction actions run, and the date and value
     * corrections then work from each parcel's linked document.
     */
    @Override
    public void grava(Map<Long, List<AjusteConciliacaoAux>> conciliacoesPorPagamento, Map<Long, AjusteConciliacaoAcao> acoesPorRetorno) {
        atualizaAmarracoes(conciliacoesPorPagamento);
        realizaAcoesCorrecao(acoesPorRetorno);
    }

    /**
     * The map is keyed by payment id, and all payments are loaded in one query. An id with no
     * payment, or an entry whose adjustment list yields no first element, is logged and skipped
     * rather than aborting the whole save.
     */
    private void atualizaAmarracoes(Map<Long, List<AjusteConciliacaoAux>> conciliacoesPorPagamento) {
        // Ids that match no payment are simply absent from the map, which the null check below
        // relies on.
        Map<Long, Pagamento> pagamentos = PersistentUtil.mapeiaPorId(getPagamentoBO().listaPagamentosPelosIds(conciliacoesPorPagamento.keySet()));

        for (Map.Entry<Long, List<AjusteConciliacaoAux>> en : conciliacoesPorPagamento.entrySet()) {
            Pagamento pag = pagamentos.get(en.getKey());
            AjusteConciliacaoAux primeiroAjuste = CollectionUtil.primeiro(en.getValue());
            if (pag == null) {
                logger.error("Não foi encontrado o pagamento com o id {}", en.getKey());
                continue;
            }

            if (primeiroAjuste == null) {
                logger.error("Não foram informados os ajustes para o id {}", en.getKey());
                continue;
            }

            // Maps each installment sequence number to the card returns of that installment. The
            // map is built only from the first adjustment's confirmation; the other adjustments in
            // the list are not consulted.
            Map<Integer, Set<RetornoCartao>> parcelasCartao = getRetornoCartaoBO().mapaParcelas(CollectionUtil.primeiro(en.getValue())
                .getConfirmacao());

            // Desfaz a amarração atual dos cartões antes de refazê-la pelos documentos do pagamento.
            for (Set<RetornoCartao> cartoes : parcelasCartao.values()) {
                for (RetornoCartao ret : cartoes) {
                    ret.setDocumento(null);
                }
            }

            // Only receivable documents are relinked: each one copies card number, authorization
            // and RO from its installment's first return, and is saved.
            for (NumDocOrig ndo : pag.getDocumentosOrigem()) {
                for (Documento doc : ndo.getDocumentos()) {
                    if (doc instanceof DocumentoReceber) {
                        // Lookup is by the document's installment sequence. For example, with a
                        // map {1:{a}, 2:{b,c}}, a document of installment 2 takes its card data
                        // from b, and both b and c are linked back to it.
                        Set<RetornoCartao> cartoes = parcelasCartao.get(doc.getSequencialParcela());
                        RetornoCartao ret = CollectionUtil.primeiro(cartoes);
                        // When no installment matches, the card data comes from the first return
                        // of the first set in the map. In that case cartoes is null, so no return
                        // is linked to this document.
                        if (ret == null) {
                            ret = CollectionUtil.primeiro(CollectionUtil.primeiro(parcelasCartao.values()));
                        }

                        DocumentoReceber rec = (DocumentoReceber)doc;
                        rec.setNumeroDocumentoCartao(ret.getNumeroDocumento());
                        rec.setCodigoAutorizacaoCartao(ret.getNumeroAutorizacao());
                        rec.setNumeroRoCartao(ret.getNumeroRO());
                        // Each document is saved as soon as its card fields are set.
                        getDocumentoReceberBO().altera(rec);
                        // collectionNotNull lets this loop run zero times when the installment had
                        // no returns.
                        for (RetornoCartao cartao : NullUtil.collectionNotNull(cartoes)) {
                            cartao.setDocumento(rec);
                        }
                    } else {
                        // Non-receivable documents are logged and left unchanged.
                        logger.error("O documento {} não é a receber.", doc.getCodigoDocumento());
                    }
                }
            }

            // Every return of the confirmation is passed, including those unlinked above that
            // found no document again. Their status is therefore recalculated and saved with no
            // document.
            atualizaStatus(Iterables.concat(parcelasCartao.values()));
        }
    }

    /**
     * The status is recalculated before saving, so the saved status reflects the links and values
     * just changed.
     */
    private void atualizaStatus(Iterable<RetornoCartao> todasParcelasCartao) {
        getRetornoCartaoBO().atualizaStatusConciliado(todasParcelasCartao);
        getRetornoCartaoBO().grava(todasParcelasCartao);

    }

    /**
     * The order matters: reparceling runs last, after the bank account and the document date and
     * value have already been corrected for the same returns.
     */
    private void realizaAcoesCorrecao(Map<Long, AjusteConciliacaoAcao> acoesPorRetorno) {
        realizaCorrecoesContaBancaria(acoesPorRetorno);
        realizaCorrecoesDataValor(acoesPorRetorno);
        realizaReparcelamentos(acoesPorRetorno);
    }

    /**
     * Only actions flagged isVerificaContaBancaria are handled. Each parcel receives the bank
     * account the BO finds for it, then all the parcels' statuses are updated and saved.
     */
    private void realizaCorrecoesContaBancaria(Map<Long, AjusteConciliacaoAcao> acoesPorRetorno) {
        for (AjusteConciliacaoAcao aj : acoesPorRetorno.values()) {
            if (aj.isVerificaContaBancaria()) {
                List<RetornoCartao> parcelas = getRetornoCartaoBO().listaParcelas(aj.getRetorno());
                for (RetornoCartao ret : parcelas) {
                    ContaBancaria banco = getRetornoCartaoBO().buscaBancoCorrespondente(ret);
                    ret.setContaBancariaAssociada(banco);
                }
                atualizaStatus(parcelas);
            }
        }
    }

    /**
     * Runs for actions asking for a date or value adjustment. Parcels with no linked document are
     * left unchanged but are still included in the status update.
     */
    private void realizaCorrecoesDataValor(Map<Long, AjusteConciliacaoAcao> acoesPorRetorno) {
        for (AjusteConciliacaoAcao aj : acoesPorRetorno.values()) {
            if (aj.isAjustaData() || aj.isAjustaValor()) {
                List<RetornoCartao> parcelas = getRetornoCartaoBO().listaParcelas(aj.getRetorno());
                for (RetornoCartao ret : parcelas) {
                    DocumentoReceber doc = ret.getDocumento();
                    if (doc != null) {
                        if (aj.isAjustaData()) {
                            // The due date becomes the card return's movement date.
                            doc.setDataVencimento(ret.getDataMovimento());
                        }
                        if (aj.isAjustaValor()) {
                            // The difference is the card net value minus the document net value
                            // converted with BigDecimalUtil.currency. For example, a return of
                            // 98.50 against a document of 100.00 gives -1.50 and raises the
                            // discount by 1.50, while 101.20 against 100.00 raises the surcharge
                            // by 1.20.
                            BigDecimal diferenca = ret.getValorLiquido().subtract(
                                BigDecimalUtil.currency(doc.getValorLiquidoDocumento()));
                            if (!BigDecimalUtil.isZero(diferenca)) {
                                if (BigDecimalUtil.isPositive(diferenca)) {
                                    // The document stores doubles, so the current value is
                                    // converted with currency, added to, and stored back through
                                    // doubleValue.
                                    doc.setValorAcrescimo(BigDecimalUtil.currency(doc.getValorAcrescimo()).add(diferenca).doubleValue());
                                } else {
                                    doc
                                        .setValorDescontoDocto(BigDecimalUtil.currency(doc.getValorDescontoDocto()).add(diferenca.abs())
                                            .doubleValue());
                                }
                            }
                        }
                        // The document is saved whenever it exists, even if only the date changed
                        // or the difference was zero.
                        getDocumentoReceberBO().altera(doc);
                    }
                }

                atualizaStatus(parcelas);
            }
        }
    }

    private void realizaReparcelamentos(Map<Long, AjusteConciliacaoAcao> acoesPorRetorno) {
        for (AjusteConciliacaoAcao aj : acoesPorRetorno.values()) {
            // Runs when reparceling is flagged or an administrator is set, the same two cases that
            // listaPlanos distinguishes. The parcels are reloaded after reparcela so that the
            // status update uses the state after reparceling.
            if (aj.isReparcela() || aj.getAdministradora() != null) {
                getLiquidacaoReparcelamentoBO().reparcela(aj);
                List<RetornoCartao> parcelas = getRetornoCartaoBO().listaParcelas(aj.getRetorno());
                atualizaStatus(parcelas);
            }
        }
    }

    /**
     * Returns the document of the first parcel, in list order, that has one, or null when none
     * does or the list is empty.
     */
    private DocumentoReceber primeiroDocumento(List<RetornoCartao> parcelas) {
        for (RetornoCartao parc : parcelas) {
            if (parc.getDocumento() != null) {
                return parc.getDocumento();
            }
        }

        return null;
    }

    @Override
    public List<RetornoCartao> listaParcelas(ConciliacaoCartaoConfirmacao.ResultadoConciliacao resultado) {
        return getRetornoCartaoBO().listaParcelas(resultado);
    }

    @Override
    public List<ChaveValor<String, String>> listaAdministradoras(TipoOperadoraCartao operadora) {
        // The operator type is converted with AdministradoraCartao.doTipo before the
        // administrators are listed as key/value pairs.
        return getAdmCartaoFinanceiraBO().listaChaveValorAdministradora(AdministradoraCartao.doTipo(operadora));
    }

    /*************************************************************************************************
    *
    *            Getters e setters.
    *
    ************************************************************************************************/

    public RetornoCartaoBO<RetornoCartao> getRetornoCartaoBO() {
        // Like every getter below, this fails with ConfigurationException when injection never
        // happened, instead of a NullPointerException at the point of use.
        if (retornoCartaoBO == null) {
            throw new ConfigurationException("BO de retorno de cartão não informado.");
        }
        return retornoCartaoBO;
    }

    @Resource(name = "retornoCartaoBO")
    public void setRetornoCartaoBO(RetornoCartaoBO<RetornoCartao> retornoCartaoBO) {
        this.retornoCartaoBO = retornoCartaoBO;
    }

    public DocumentoReceberBO<DocumentoReceber> getDocumentoReceberBO() {
        if (documentoReceberBO == null) {
            throw new ConfigurationException("BO de documento a receber não informado.");
        }
        return documentoReceberBO;
    }

    @Resource(name = "documentoReceberBO")
    public void setDocumentoReceberBO(DocumentoReceberBO<DocumentoReceber> documentoReceberBO) {
        this.documentoReceberBO = documentoReceberBO;
    }

    public PagamentoBO<Pagamento> getPagamentoBO() {
        if (pagamentoBO == null) {
            throw new ConfigurationException("BO de pagamento não foi informado.");
        }
        return pagamentoBO;
    }

    @Resource(name = "pagamentoBO")
    public void setPagamentoBO(PagamentoBO<Pagamento> pagamentoBO) {
        this.pagamentoBO = pagamentoBO;
    }

    public DocumentoPagamentoService<DocumentoReceber> getDocumentoPagamentoService() {
        if (documentoPagamentoService == null) {
            throw new ConfigurationException("DocumentoPagamentoService não foi informado.");
        }
        return documentoPagamentoService;
    }

    /**
     * Injection is by resource name, and this name differs from the field name, so the container
     * must define a bean named documentoReceberPagamentoService.
     */
    @Resource(name = "documentoReceberPagamentoService")
    public void setDocumentoPagamentoService(DocumentoPagamentoService<DocumentoReceber> documentoPagamentoService) {
        this.documentoPagamentoService = documentoPagamentoService;
    }

    public PagamentoCancelamentoService<Pagamento> getPagamentoCancelamentoService() {
        if (pagamentoCancelamentoService == null) {
            throw new ConfigurationException("Serviço de cancelamento de pagamento não foi informado.");
        }
        return pagamentoCancelamentoService;
    }

    /**
     * The cancellation service is looked up by the name pagamentoReceberCancelamentoService, not
     * by its field name.
     */
    @Resource(name = "pagamentoReceberCancelamentoService")
    public void setPagamentoCancelamentoService(PagamentoCancelamentoService<Pagamento> pagamentoCancelamentoService) {
        this.pagamentoCancelamentoService = pagamentoCancelamentoService;
    }

    public AdmCartaoFinanceiraBO<AdmCartaoFinanceira> getAdmCartaoFinanceiraBO() {
        if (admCartaoFinanceiraBO == null) {
            throw new ConfigurationException("BO de administradora de cartões e financeiras não foi informado.");
        }
        return admCartaoFinanceiraBO;
    }

    @Resource(name = "admCartaoFinanceiraBO")
    public void setAdmCartaoFinanceiraBO(AdmCartaoFinanceiraBO<AdmCartaoFinanceira> admCartaoFinanceiraBO) {
        this.admCartaoFinanceiraBO = admCartaoFinanceiraBO;
    }

    public FinanciamentoBO<Financiamento> getFinanciamentoBO() {
        if (financiamentoBO == null) {
            throw new ConfigurationException("BO de financiamento não foi informado.");
        }
        return financiamentoBO;
    }

    @Resource(name = "financiamentoBO")
    public void setFinanciamentoBO(FinanciamentoBO<Financiamento> financiamentoBO) {
        this.financiamentoBO = financiamentoBO;
    }

    public PlanoFinanceiraBO<PlanoFinanceira> getPlanoFinanceiraBO() {
        if (planoFinanceiraBO == null) {
            throw new ConfigurationException("BO de plano de financeira não foi informado.");
        }
        return planoFinanceiraBO;
    }

    @Resource(name = "planoFinanceiraBO")
    public void setPlanoFinanceiraBO(PlanoFinanceiraBO<PlanoFinanceira> planoFinanceiraBO) {
        this.planoFinanceiraBO = planoFinanceiraBO;
    }

    public LiquidacaoReparcelamentoBO<LiquidacaoReparcelamento> getLiquidacaoReparcelamentoBO() {
        if (liquidacaoReparcelamentoBO == null) {
            throw new ConfigurationException("BO de liquidação de reparcelamento não foi informado.");
        }
        return liquidacaoReparcelamentoBO;
    }

    @Resource(name = "liquidacaoReparcelamentoBO")
    public void setLiquidacaoReparcelamentoBO(LiquidacaoReparcelamentoBO<LiquidacaoReparcelamento> liquidacaoReparcelamentoBO) {
        this.liquidacaoReparcelamentoBO = liquidacaoReparcelamentoBO;
    }

    public FilialContratoCartaoBO<FilialContratoCartao> getFilialContratoCartaoBO() {
        if (filialContratoCartaoBO == null) {
            throw new ConfigurationException("BO de contratos por filial não foi informada.");
        }
        return filialContratoCartaoBO;
    }

    @Resource(name = "filialContratoCartaoBO")
    public void setFilialContratoCartaoBO(FilialContratoCartaoBO<FilialContratoCartao> filialContratoCartaoBO) {
        this.filialContratoCartaoBO = filialContratoCartaoBO;
    }

    /**
     * Cache para armazenar filiais relativas a operadora cartão e seus contratos.
     */
    private class CacheContrato {
        /**
         * A two-level cache, first by operator and then by contract number, with no size limit or
         * expiry, living as long as its CacheContrato instance. Misses are stored as
         * Optional.absent because a Guava loader may not return null, so contracts with no branch
         * are not queried again.
         */
        final LoadingCache<TipoOperadoraCartao, LoadingCache<String, Optional<FilialContratoCartao>>> cacheContrato = CacheBuilder
            .newBuilder().build(
                new CacheLoader<TipoOperadoraCartao, LoadingCache<String, Optional<FilialContratoCartao>>>() {
                    @Override
                    public LoadingCache<String, Optional<FilialContratoCartao>> load(final TipoOperadoraCartao operadora)
                        throws Exception {
                        return CacheBuilder.newBuilder().build(new CacheLoader<String, Optional<FilialContratoCartao>>() {
                            @Override
                            public Optional<FilialContratoCartao> load(String numeroContrato) throws Exception {
                                // Queries the BO on the first request for each operator and
                                // contract pair; later requests for that pair reuse the result.
                                FilialContratoCartao fcc = getFilialContratoCartaoBO().buscaPeloContrato(operadora, numeroContrato);
                                return Optional.fromNullable(fcc);
                            }
                        });
                    }
                });

        public FilialContratoCartao busca(TipoOperadoraCartao operadora, String numeroContrato) {
            // getUnchecked wraps a loader failure in Guava's UncheckedExecutionException, and
            // orNull turns a cached miss into null.
            return cacheContrato.getUnchecked(operadora).getUnchecked(numeroContrato).orNull();
        }

        public String codigoFilial(RetornoPagamentoCartaoV3 retorno) {
            FilialContratoCartao contrato = busca(retorno.getOperadora(), retorno.getNumeroContrato());
            // Returns null when no contract is found for the return's operator and contract
            // number.
            return contrato == null ? null : contrato.getFilial().getCodigoFilial();
        }
    }

}
