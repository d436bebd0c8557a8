/*
 * Validates and records a batch settlement in which several documents are settled with one or more
 * payment forms. valida first checks the required fields through ValidationDSL. It then adds to
 * one message list: the retroactive-date rule, open sub-cashier and payment-form checks, reloading
 * and checking each document, per-user discount limits, payment totals against document totals,
 * and grouping rules. inclui runs valida, has the settlement service persist the batch, and then,
 * for grouping settlements, sets the renegotiation count on the generated receivables.
 * Collaborators are injected through setters, and their getters throw ConfigurationException when
 * a collaborator is missing.
 */
package com.ats.financeiro.model.bo.impl;

import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.financeiro.config.ParametroContas;
import com.ats.financeiro.model.bo.DocumentoBO;
import com.ats.financeiro.model.bo.LiquidacaoDocumentoLoteBO;
import com.ats.financeiro.model.dao.LiquidacaoDocumentoDAO;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.DocumentoPagar;
import com.ats.financeiro.model.pojo.DocumentoReceber;
import com.ats.financeiro.model.pojo.FormaLiquidacao;
import com.ats.financeiro.model.pojo.LiquidacaoDocumento;
import com.ats.financeiro.model.pojo.MovimentoDocumento;
import com.ats.financeiro.model.pojo.enumeration.TipoDocumentoConsulta;
import com.ats.financeiro.model.pojo.enumeration.TipoLiquidacao;
import com.ats.financeiro.model.util.DocumentoUtil;
import com.ats.financeiro.service.LiquidacaoDocumentoService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.NumberUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.ValidationUtil;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.List;

/**
 * Settles documents in a batch; deletion is refused, so a recorded settlement cannot be removed
 * through this class.
 */
public class LiquidacaoDocumentoLoteBOImpl<Pojo extends LiquidacaoDocumento> extends
        GenericBO<Pojo, Long> implements LiquidacaoDocumentoLoteBO<Pojo> {

    private static final long serialVersionUID = 7594515668936459846L;

    // SERVIÇOS -------------------------------------------------------------
    private LiquidacaoDocumentoService liquidacaoDocumentoService;

    private MessageService msgService;

    /**
     * Used during validation to reload each movement's document, and after inclusion to load and
     * update the documents that grouping generated.
     */
    private DocumentoBO<Documento> documentoBO;
    
    /**
     * Supplies the logged-in user, the access date and the branch, which drive the discount limit
     * and the current-date rule.
     */
    private AcessoService<Permissao> acessoService;
    
    /**
     * Per-branch parameters, read here only to decide whether settlement is restricted to the
     * current date.
     */
    private ParametroContas parametroContas;

    /**
     * Valida a liquidação lote.
     *
     * @param pojo
     *            Liquidação a ser validada.
     * @throws ValidationException
     *             Validações disparadas pelas rotinas internas a partir de
     *             checagens realizadas no pojo informado.
     */
    @Override
    public boolean valida(Pojo pojo) {
        // Collects the errors from the later checks so they are all reported together by
        // trataMensagens at the end, rather than stopping at the first one.
        ListaMensagens msg = new ListaMensagens();

        // Required-field checks come before the steps below, which dereference the payment forms,
        // the settlement type and the movement date; each falso entry names a condition that must
        // not hold.
        new ValidationDSL()
                .falso("É obrigatório informar pelo menos uma forma de pagamento.",
                        NullUtil.isEmpty(pojo.getFormasLiquidacao()))
                .falso("É obrigatório informar pelo menos um documento para ser liquidado.",
                        faltaInformarDocumentos(pojo))
                .falso("O preenchimento do campo \"Tipo de liquidação\" é obrigatório.",
                        pojo.getTipoLiquidacao() == null).naoNulo("Data de movimento",
                pojo.getDataMovimento()).valida();

        // Only earlier movement dates are rejected, and only when the branch forbids retroactive
        // settlement; for example, with today on the 10th, a date on the 9th fails and a date on
        // the 10th passes.
        if (isLiquidaApenasDataAtual() && pojo.getDataMovimento().compareTo(
                DateUtil.getDataAtual()) < 0) {
            
            // Picks the message to show: if the session's access date is not today, the user must
            // log in again on today's date; otherwise the movement date itself must be changed to
            // today.
            if (getAcessoService().getDataAcesso().compareTo(DateUtil.getDataAtual()) != 0) {
                msg.adicionarErro("O sistema está configurado para não permitir liquidar com data "
                                          + "retrotiva. Para efetuar a liquidação é necessário logar "
                                          + "na data atual.");
            } else {
                msg.adicionarErro("O sistema está configurado para não permitir liquidar com data "
                        + "retrotiva. Para efetuar a liquidação é necessário que a "
                        + "\"Data de movimento\" seja igual a data atual.");
            }
        }

        for (FormaLiquidacao forma : pojo.getFormasLiquidacao()) {
            getLiquidacaoDocumentoService().validaSubCaixaAberto(forma.getSubCaixa(), msg);
            
            // The bank and agency codes are passed only when the form has a bank account,
            // otherwise null; the receivable or payable type comes from the first movement's
            // document.
            getLiquidacaoDocumentoService().validaFormaLiquidacaoLote(forma,
                                                                      forma
                                                                              .getContaBancaria() !=
                                                                              null ? forma
                                                                              .getContaBancaria()
                                                                              .getAgenciaBancaria()
                                                                              .getBanco().getCodigo()
                                                                                   : null,
                                                                      forma
                                                                              .getContaBancaria() !=
                                                                              null ? forma
                                                                              .getContaBancaria()
                                                                              .getAgenciaBancaria()
                                                                              .getCodigo() : null,
                                                                      getTipoLiquidacaoReceberPagar(
                                                                              pojo));
        }

        // Recarrega cada documento antes de validar o movimento
        for (MovimentoDocumento mov : pojo.getMovimentos()) {
            // Replaces the movement's document with its reloaded state, so the authorization and
            // movement checks below and the later persistence see stored values, not the screen's
            // copy.
            mov.setDocumento(getDocumentoBO().recarrega(mov.getDocumento()));

            // Only payable documents go through the authorization check.
            if (mov.getDocumento() instanceof DocumentoPagar) {
                getLiquidacaoDocumentoService().validaDocumentoAutorizado(
                        (DocumentoPagar) mov.getDocumento(), msg);
            }

            getLiquidacaoDocumentoService().validaMovimentoDocumentoLiquidacaoLote(msg, mov);
        }

        // Null form values count as zero, so a form without a value does not break the sum.
        Double totalFormas = 0d;

        for (FormaLiquidacao forma : NullUtil.collectionNotNull(pojo.getFormasLiquidacao())) {
            totalFormas += NullUtil.doubleNotNull(forma.getValor());
        }

        Double totalDocsSelecionados = 0d;
        // Ends as the person of the last movement that has a document, and decides which total
        // rule applies below.
        Pessoa pess = null;

        for (MovimentoDocumento movDoc : NullUtil.collectionNotNull(pojo.getMovimentos())) {
            if (movDoc.getDocumento() != null) {
                pess = movDoc.getDocumento().getPessoa();
            }

            totalDocsSelecionados += NullUtil.doubleNotNull(movDoc.getValorMovimento());

            // The discount limit is enforced only for users allowed to grant discounts; for other
            // users this block adds no message.
            if (NullUtil.booleanNotNull(
                    getAcessoService().getUsuario().getPodeConcederDescontoLiquidacao())) {

                BigDecimal totalDesconto = BigDecimalUtil.currency(
                        new BigDecimal(NullUtil.doubleNotNull(movDoc.getValorDesconto()).doubleValue()));

                // The limit base is the open amount plus interest plus fine, rounded to currency;
                // for example, open 100.00, interest 2.00 and fine 3.00 give 105.00.
                BigDecimal valorAbertoFinal = BigDecimalUtil.currency(new BigDecimal(
                        DocumentoUtil.valorEmAberto(movDoc.getDocumento()).doubleValue() +
                                movDoc.getValorJuros().doubleValue() + movDoc.getValorMulta().doubleValue()));

                BigDecimal percentualPermitidoDesconto = getAcessoService().getUsuario()
                        .getPercMaxDescontoLiquidacao();
                // The allowed discount is the user's percentage of that base; with 10% of 105.00
                // the limit is 10.50, so a discount of 11.00 adds an error for that document.
                BigDecimal valorDescontoPermitido = BigDecimalUtil.percent(valorAbertoFinal,
                        percentualPermitidoDesconto);

                if (totalDesconto.compareTo(valorDescontoPermitido) > 0) {
                    msg.adicionarErro(
                            "Documento " + movDoc.getDocumento().getCodigoDocumento() + ": Limite de " +
                                    "desconto na liquidação ultrapassado para o usuário logado. " +
                                    "O usuário logado pode conceder no máximo R$" +
                                    BigDecimalUtil.format(valorDescontoPermitido) + " (" +
                                    BigDecimalUtil.format(percentualPermitidoDesconto, 2) +
                                    "%) de desconto e foi concedido R$" +
                                    BigDecimalUtil.format(totalDesconto, 2) + ".");
                }
            }
        }

        // A grouping settlement whose person is a Cliente compares the payment forms against the
        // settlement value; every other case compares them against the selected movements plus the
        // general surcharge.
        if (pojo.getTipoLiquidacao().equals(TipoLiquidacao.AGRUPAMENTO) && pess != null &&
                pess instanceof Cliente) {

            // The comparison takes a tolerance of .005 to absorb double rounding around the cent.
            if (!NumberUtil.menorIgual(totalFormas.doubleValue(), pojo.getValorLiquidacao().doubleValue(), .005d)) {
                msg
                        .adicionarErro(
                                "O valor total das formas de pagamento ultrapassa o total dos documentos selecionados.");
            }

        } else {
            // For example, movements of 200.00 plus a general surcharge of 5.00 give 205.00, so
            // forms totalling 210.00 add an error.
            double totalLiquidacao = totalDocsSelecionados +
                    NullUtil.doubleNotNull(pojo.getAcrescimoGeral());
            if (!NumberUtil.menorIgual(totalFormas.doubleValue(), totalLiquidacao, .005d)) {
                msg
                        .adicionarErro(
                                "O valor total das formas de pagamento ultrapassa o total dos documentos selecionados.");
            }
        }

        // Grouping rules add to the same list, so their errors appear together with the earlier
        // ones.
        validaLiquidacaoAgrupamento(pojo, msg);

        // Every accumulated message is handed over here; true is returned once trataMensagens
        // returns.
        ValidationUtil.trataMensagens(msg);

        return true;
    }
    
    /**
     * Reads the parameter for the logged-in branch; a null value counts as false, which allows
     * retroactive dates.
     */
    public boolean isLiquidaApenasDataAtual() {
    	return NullUtil.booleanNotNull(this.getParametroContas().getLiquidaDataAtual(getAcessoService().getFilial()));
    }

    /**
     * Verifica se faltam documentos para liquidar. Sem documentos, só é aceita
     * a liquidação de antecipação de cartão com acréscimo positivo.
     *
     * @param pojo
     *            Liquidação a ser validada.
     * @return True se for inválido, False caso contrário.
     */
    private boolean faltaInformarDocumentos(Pojo pojo) {
        // Missing movements are accepted only for card anticipation with a positive surcharge; for
        // example, ANTECIPA_CARTAO with a surcharge of 50 returns false, while a surcharge of 0 or
        // any other type returns true.
        return (NullUtil.isEmpty(pojo.getMovimentos()) &&
                (pojo.getTipoLiquidacao() != TipoLiquidacao.ANTECIPA_CARTAO ||
                        !BigDecimalUtil.isPositive(pojo.getAcrescimoGeral())));
    }

    /**
     * Só é permitida formas de pagamento de agrupamento quando houve a escolha
     * de uma forma de liquidação agrupamento. Forma de pagamento de agrupamento
     * tem que ter a configuração de agrupar documentos habilitado. Só é
     * permitido uma forma de pagamento de agrupamento quando houve a escolha de
     * uma forma de agrupamento.
     *
     * @param pojo
     *            Liquidação a ser validada.
     * @param msg
     *            Lista de mensagens da aplicação.
     */
    private void validaLiquidacaoAgrupamento(Pojo pojo, ListaMensagens msg) {
        // A null or non-grouping type forbids every form configured for grouping; the break keeps
        // this to a single message however many such forms exist.
        if (pojo.getTipoLiquidacao() == null || !pojo.getTipoLiquidacao().isAgrupamento()) {
            for (FormaLiquidacao forma : NullUtil.collectionNotNull(pojo.getFormasLiquidacao())) {
                if (forma.getFormaPagamento().getIntegraAgrupamentoDocto()) {
                    msg
                            .adicionarErro(
                                    "Só é permitido forma de pagamento configurada para agrupamento " +
                                            "quando o tipo de liquidação é agrupamento.");
                    break;
                }
            }
        } else {
            // A grouping type needs exactly one form, and that form must be configured for
            // grouping; with zero forms this method adds nothing, since the required-field check
            // already covers that case.
            if (NullUtil.collectionNotNull(pojo.getFormasLiquidacao()).size() > 1) {
                msg
                        .adicionarErro(
                                "Para o tipo de liquidação agrupamento só é permitido a escolha de uma forma " +
                                        "de pagamento configurada para o agrupamento.");
            } else if (NullUtil.collectionNotNull(pojo.getFormasLiquidacao()).size() == 1 &&
                    !pojo.getFormasLiquidacao().iterator().next().getFormaPagamento()
                            .getIntegraAgrupamentoDocto()) {
                msg.adicionarErro("Na liquidação do tipo agrupamento só é permitido uma forma de " +
                        "pagamento configurada para o agrupamento.");
            }
        }
    }

    /**
     * Decides receivable or payable from the first movement's document only, returning null when
     * there are no movements, no document, or another document subtype.
     */
    private TipoDocumentoConsulta getTipoLiquidacaoReceberPagar(Pojo pojo) {
        if (NullUtil.isEmpty(pojo.getMovimentos())) {
            return null;
        }

        Documento documento = pojo.getMovimentos().iterator().next().getDocumento();

        if (documento == null) {
            return null;
        }

        if (documento instanceof DocumentoReceber) {
            return TipoDocumentoConsulta.RECEBER;
        } else if (documento instanceof DocumentoPagar) {
            return TipoDocumentoConsulta.PAGAR;
        }

        return null;
    }

    /**
     * Always refuses deletion and changes nothing.
     */
    @Override
    public boolean exclui(Pojo pojo) {
        // Não vou permitir a exclusão de Movimentos de Documentos.
        return false;
    }

    /**
     * Executa uma baixa de documento.
     * 
     * @param pojo a ser incluido.
     */
    @Override
    public void inclui(Pojo pojo) {
        // Validation must pass before the service writes the batch, and aposInclusao needs the
        // persisted settlement to find the documents it generated.
        valida(pojo);

        getLiquidacaoDocumentoService().gravaLiquidacaoLote(pojo);

        aposInclusao(pojo);
    }

    /**
     * Na liquidação do tipo agrupamento, define o número de renegociações dos
     * documentos a receber gerados pelo agrupamento.
     */
    @Override
    @SuppressWarnings("unchecked")
    protected void aposInclusao(Pojo pojo) {
        // Only grouping settlements generate documents that need a renegotiation count.
        if (pojo.getTipoLiquidacao().equals(TipoLiquidacao.AGRUPAMENTO)) {
            // Flushing pushes pending writes so that the reload and the DAO queries below see the
            // rows just recorded by gravaLiquidacaoLote.
            flush();
            pojo = recarrega(pojo);
            // Generated receivables receive the largest renegotiation number plus one; for
            // example, a largest value of 2 gives 3.
            Integer renegociacao = getLiquidacaoDocumentoDAO()
                    .defineMaiorNumeroRenegociacaoAgrupamento(pojo);
            List<BigInteger> documentosGerados = getLiquidacaoDocumentoDAO()
                    .buscaDocumentosGeradosAgrupamento(pojo);

            for (BigInteger idDoc : NullUtil.listNotNull(documentosGerados)) {
                Documento doc = getDocumentoBO()
                        .buscaPeloId(Long.parseLong(idDoc.toString()));
                // Only receivable documents are updated; other generated documents and ids that
                // are not found are left unchanged.
                if (doc != null && doc instanceof DocumentoReceber) {
                    doc.setNumeroRenegociacoes(renegociacao + 1);
                    getDocumentoBO().altera(doc);
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    private LiquidacaoDocumentoDAO<Pojo> getLiquidacaoDocumentoDAO() {
        // Casts the inherited DAO to reach the grouping queries; this relies on a
        // LiquidacaoDocumentoDAO having been configured for this BO.
        return (LiquidacaoDocumentoDAO<Pojo>) getDao();
    }

    /**
     * Busca o {@link LiquidacaoDocumentoService}.
     *
     * @return O serviço de liquidação.
     */
    public LiquidacaoDocumentoService getLiquidacaoDocumentoService() {
        // Fails fast with ConfigurationException when the service was not injected, instead of a
        // NullPointerException in the middle of validation or persistence; the other getters
        // follow the same rule.
        if (liquidacaoDocumentoService == null) {
            throw new ConfigurationException("O serviço de liquidação de documentos não "
                    + "foi configurado corretamente.");
        }
        return liquidacaoDocumentoService;
    }

    /**
     * Configura o {@link LiquidacaoDocumentoService}.
     *
     * @param liquidacaoDocumentoService
     *            O serviço de liquidação a ser configurado.
     */
    public void setLiquidacaoDocumentoService(
            LiquidacaoDocumentoService liquidacaoDocumentoService) {
        this.liquidacaoDocumentoService = liquidacaoDocumentoService;
    }

    /**
     * @return the {@link MessageService}
     */
    public MessageService getMsgService() {
        if (msgService == null) {
            throw new ConfigurationException("MessageService não configurado");
        }
        return msgService;
    }

    /**
     * @param msgService
     *            the messageService a ser configurado
     */
    public void setMsgService(final MessageService msgService) {
        this.msgService = msgService;
    }

    /**
     * @return the DocumentoBO
     */
    public DocumentoBO<Documento> getDocumentoBO() {
        if (documentoBO == null) {
            throw new ConfigurationException("O BO de documento não foi configurado corretamente.");
        }
        return documentoBO;
    }

    /**
     * @param documentoBO
     *            the documentoBO a ser configurado
     */
    public void setDocumentoBO(DocumentoBO<Documento> documentoBO) {
        this.documentoBO = documentoBO;
    }
    
    public AcessoService<Permissao> getAcessoService() {
        if (acessoService == null) {
            throw new ConfigurationException("O acesso service não foi configurado corretamente");
        }
        return acessoService;
    }

    public void setAcessoService(AcessoService<Permissao> acessoService) {
        this.acessoService = acessoService;
    }

    public ParametroContas getParametroContas() {
    	if (parametroContas == null) {
    		throw new ConfigurationException("Parametro de Contas não foi configurado corretamente");
    	}
    	return this.parametroContas;
    }
    
    public void setParametroContas(ParametroContas parametroContas) {
    	this.parametroContas = parametroContas;
    }
}
