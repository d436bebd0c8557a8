/*
 * Settles payable and receivable documents and creates the cash, bank, cheque, card-financing or
 * grouped-document records that each payment method is flagged to integrate with. In the
 * single-document path, a LiquidacaoDocumentoSimples is validated, one MovimentoDocumento is built
 * and a LiquidacaoDocumento is persisted around it. In the lot path, the selected documents are
 * ordered, a total payment is spread across them, the liquidation is persisted, and then
 * geraFinanceiroLiquidacao runs for each FormaLiquidacao. Two further paths build liquidations
 * from card return records, for reconciliation and for re-installment. Collaborators are injected
 * through setters and read back through getters that fail fast when unset.
 */
package com.ats.financeiro.service.impl;

import com.ats.arquivocartao.pojo.enumeration.TipoMovimentoCartao;
import com.ats.banco.model.bo.ChequeBO;
import com.ats.banco.model.bo.MovimentoBancarioBO;
import com.ats.banco.model.pojo.Cheque;
import com.ats.banco.model.pojo.ChequeRecebido;
import com.ats.banco.model.pojo.HistoricoBancario;
import com.ats.banco.model.pojo.MovimentoBancario;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.service.AberturaCaixaUtilBasicoService;
import com.ats.caixa.model.bo.cadastro.SubCaixaBO;
import com.ats.caixa.model.bo.movimento.MovimentoCaixaBO;
import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.caixa.model.pojo.cadastro.SubCaixa;
import com.ats.caixa.model.pojo.movimento.MovimentoCaixa;
import com.ats.financeiro.config.ParametroContasPagar;
import com.ats.financeiro.config.ParametroContasReceber;
import com.ats.financeiro.model.bo.CreditoBO;
import com.ats.financeiro.model.bo.DocumentoBO;
import com.ats.financeiro.model.bo.DocumentoReceberBO;
import com.ats.financeiro.model.bo.FormaPagamentoBO;
import com.ats.financeiro.model.bo.LiquidacaoDocumentoBO;
import com.ats.financeiro.model.bo.PlanoFinanceiraBO;
import com.ats.financeiro.model.bo.TipoLancamentoBancoBO;
import com.ats.financeiro.model.pojo.Credito;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.DocumentoPagar;
import com.ats.financeiro.model.pojo.DocumentoReceber;
import com.ats.financeiro.model.pojo.Financiamento;
import com.ats.financeiro.model.pojo.FormaLiquidacao;
import com.ats.financeiro.model.pojo.FormaPagamento;
import com.ats.financeiro.model.pojo.LiquidacaoCredito;
import com.ats.financeiro.model.pojo.LiquidacaoDocumento;
import com.ats.financeiro.model.pojo.LiquidacaoReparcelamento;
import com.ats.financeiro.model.pojo.MovimentoDocumento;
import com.ats.financeiro.model.pojo.Pagamento;
import com.ats.financeiro.model.pojo.Parcela;
import com.ats.financeiro.model.pojo.PlanoFinanceira;
import com.ats.financeiro.model.pojo.RetornoCartao;
import com.ats.financeiro.model.pojo.TipoDocumento;
import com.ats.financeiro.model.pojo.TipoLancamentoBanco;
import com.ats.financeiro.model.pojo.auxiliar.DocumentoLiquidacaoLote;
import com.ats.financeiro.model.pojo.auxiliar.LiquidacaoDocumentoSimples;
import com.ats.financeiro.model.pojo.enumeration.TipoConfirmacao;
import com.ats.financeiro.model.pojo.enumeration.TipoDebCred;
import com.ats.financeiro.model.pojo.enumeration.TipoDocumentoConsulta;
import com.ats.financeiro.model.pojo.enumeration.TipoLiquidacao;
import com.ats.financeiro.model.pojo.enumeration.TipoMovimento;
import com.ats.financeiro.model.pojo.enumeration.TipoSituacaoDocumento;
import com.ats.financeiro.service.DocumentoPagamentoService;
import com.ats.financeiro.service.LiquidacaoDocumentoService;
import com.ats.financeiro.service.PagamentoFinanciamentoService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.bo.ParametroBO;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.impl.Parametro;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.config.enumeration.NuncaSempreOpcional;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.EnumUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.NumberUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.ValidationUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.google.common.collect.Ordering;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Keeps no per-call state, only injected collaborators. Several branches check whether the
 * injected DocumentoBO is a DocumentoReceberBO to choose between the receivable and payable
 * configuration, so the same class behaves differently depending on which BO is wired in.
 */
public class LiquidacaoDocumentoServiceImpl implements LiquidacaoDocumentoService {

    /**
     * Used only for warn-level messages in the card reconciliation and re-installment paths, where
     * a return or document is skipped or a movement is being built.
     */
    private static final Logger logger = LoggerFactory.getLogger(LiquidacaoDocumentoServiceImpl.class);

    private AcessoService<Permissao> acessoService;
    /**
     * Source of every open and paid amount used here (valorEmAberto, valorPago, documentoAberto).
     * Its concrete type also selects receivable or payable parameters for document grouping.
     */
    private DocumentoBO<Documento> documentoBO;
    private LiquidacaoDocumentoBO<LiquidacaoDocumento> liquidacaoDocumentoBO;
    private MovimentoCaixaBO<MovimentoCaixa> movimentoCaixaBO;
    /**
     * Declared as a plain BO, but validaFormaLiquidacaoLote casts it to MovimentoBancarioBO to
     * look up duplicate bank documents, so the injected bean must be of that type.
     */
    private BO<MovimentoBancario> movimentoBancarioBO;
    /**
     * Declared as a plain BO, but validaCheques casts it to ChequeBO for the bank, agency, account
     * and number lookup, so the injected bean must be of that type.
     */
    private BO<Cheque> chequeBO;
    private CreditoBO<Credito> creditoBO;
    private PagamentoFinanciamentoService<Financiamento> pagamentoFinanciamentoService;
    private ParametroContasReceber parametroContasReceber;
    private ParametroContasPagar parametroContasPagar;
    private FormaPagamentoBO<FormaPagamento> formaPagamentoBO;
    private PlanoFinanceiraBO<PlanoFinanceira> planoFinanceiraBO;
    private TipoLancamentoBancoBO<TipoLancamentoBanco> tipoLancamentoBancoBO;
    /**
     * Generates the documents for forms that group documents. It is called from both the
     * receivable and the payable branch of geraFinanceiroLiquidacao.
     */
    private DocumentoPagamentoService<DocumentoReceber> documentoService;
    private ParametroBO<Parametro> parametroBO;
    private AberturaCaixaUtilBasicoService aberturaCaixaUtilService;
    /**
     * Injected by name through the annotated setter at the end of the class, while the other
     * fields rely on their plain setters.
     */
    private SubCaixaBO<SubCaixa> subCaixaBO;

    /**
     * Wraps one movement in a new liquidation with exactly one form, sizes the form and the
     * liquidation to the movement value, adjusts or drops card financing, stores any credit
     * liquidations and persists the liquidation. geraMovimento calls it after montaMovimento, so
     * the movement's type is already set when the liquidation is saved.
     */
    protected LiquidacaoDocumento geraLiquidacaoDocumentoSimples(Documento documento, MovimentoDocumento movimento,
            FormaLiquidacao formaLiquidacao) {
        LiquidacaoDocumento retorno = new LiquidacaoDocumento();
        retorno.setFormasLiquidacao(new ArrayList<FormaLiquidacao>());
        // The form value is overwritten with the movement value. A form arriving with a different
        // amount is therefore aligned with the single movement it pays.
        formaLiquidacao.setValor(movimento.getValorMovimento());
        retorno.getFormasLiquidacao().add(formaLiquidacao);
        retorno.setMovimentos(new ArrayList<MovimentoDocumento>());
        retorno.getMovimentos().add(movimento);
        retorno.setValorLiquidacao(movimento.getValorMovimento());
        retorno.setDataMovimento(movimento.getDataMovimentacao());
        
        // For card financing, the entry is zeroed so the whole amount is financed, and the
        // installment is recomputed from that by the financing service before the liquidation is
        // saved.
        if (NullUtil.booleanNotNull(formaLiquidacao.getFormaPagamento().getIntegraCartaoFinanceira())) {
            //seta valor entrada do financiamento
            formaLiquidacao.getFinanciamento().setValorEntrada(0.0);
            //recalcula o valor da mensalidade
            formaLiquidacao.getFinanciamento().setValorMensalidade(
                    getPagamentoFinanciamentoService().
                    calculaValorBrutoParcelaCliente(formaLiquidacao.getFinanciamento())
                    );
       
        } else {
            // For forms that do not integrate with card financing, any financing object sent along
            // is discarded so it is not persisted with the liquidation.
            formaLiquidacao.setFinanciamento(null);
        }
        
        // Credit liquidations are stored through CreditoBO before the liquidation insert. An empty
        // or null list skips this step.
        if (!NullUtil.isEmpty(formaLiquidacao.getLiquidacoesCredito())) {
            getCreditoBO().gravaLiquidacoes(formaLiquidacao.getLiquidacoesCredito());
        }
        
        // Persisted here, so geraMovimento receives a stored liquidation to link to both the
        // movement and the form.
        getLiquidacaoDocumentoBO().inclui(retorno);
        return retorno;
    }

    /**
     * Null amounts are replaced by zero on the caller's object itself. Document, date and value
     * rules are then checked, payables also go through the authorization check, and the subcaixa
     * and form rules run only when a form was given. Every message is collected in one list and
     * handed over at the end, so the user sees all problems together.
     */
    @Override
    public void valida(LiquidacaoDocumentoSimples liquidacao) {
        ListaMensagens msg = new ListaMensagens();
        // Normalising in place matters later: valorEfetivamentePago unboxes these Doubles, and
        // geraMovimento reads them back from the same object.
        liquidacao.setValorPagamento(NullUtil.doubleNotNull(liquidacao.getValorPagamento()));
        liquidacao.setValorDesconto(NullUtil.doubleNotNull(liquidacao.getValorDesconto()));
        liquidacao.setValorJuros(NullUtil.doubleNotNull(liquidacao.getValorJuros()));
        liquidacao.setValorMulta(NullUtil.doubleNotNull(liquidacao.getValorMulta()));
        liquidacao.setOutrosAcrescimos(NullUtil.doubleNotNull(liquidacao.getOutrosAcrescimos()));

        valida(msg,
            liquidacao.getDocumento(),
            liquidacao.getDataPagamento(),
            liquidacao.getValorPagamento(),
            liquidacao.getValorDesconto(),
            liquidacao.getValorJuros(),
            liquidacao.getValorMulta(),
            liquidacao.getOutrosAcrescimos()
        );
        // Authorization applies only to payables. A receivable skips this check entirely.
        if (liquidacao.getDocumento() instanceof DocumentoPagar) {
            validaDocumentoAutorizado((DocumentoPagar) liquidacao.getDocumento(), msg);
        }
        // validaCampoNaoNulo records a message and returns false for a null form, so the nested
        // checks that dereference the form run only when it exists.
        if (ValidationUtil.validaCampoNaoNulo(msg, "Forma de liquidação", liquidacao.getFormaLiquidacao())) {
            validaSubCaixaAberto(liquidacao.getFormaLiquidacao().getSubCaixa(), msg);
            valida(msg, "Forma de liquidação", liquidacao.getFormaLiquidacao());
        }
        // All errors gathered above are passed to ValidationUtil.trataMensagens in a single batch.
        ValidationUtil.trataMensagens(msg);
    }

    /**
     * Acts only when the logical parameter read by this key is true and the current user is a cash
     * operator. A null subcaixa produces one of two messages, depending on whether the user has
     * any subcaixa at all. A non-null one must be reported open by id.
     */
    @Override
    public void validaSubCaixaAberto(SubCaixa subCaixa, ListaMensagens msg) {
        if (NullUtil.booleanNotNull(getParametroBO().getParametroLogico("pedido.finan.utFechCaixa"))
            && getAcessoService().getUsuario().getOperadorCaixa()) {
            // The two messages separate a user who forgot to pick a subcaixa from a user who has
            // none registered.
            if (subCaixa == null) {
                if (getAberturaCaixaUtilService().usuarioAtualPossuiSubcaixa()) {
                    msg.adicionarErro("Não foi informado um subcaixa para este movimento.");
                } else {
                    msg.adicionarErro("Não há subcaixa cadastrado para este usuário.");
                }
            } else if (!getAberturaCaixaUtilService().isSubCaixaAbertoById(subCaixa.getId())) {
                msg.adicionarErro("Não é possível efetuar a liquidação do(s) documento(s). O subcaixa " + subCaixa.getDescricao() + " está fechado.");
            }
        }
    }

    /**
     * Each check is joined with &=, which still evaluates the right-hand call, so every rule adds
     * its message even after an earlier one failed, and the boolean reports whether all passed.
     * Example: open 100, payment 90, discount 10, interest 5, others 0 gives an effective 95,
     * which is at most 100 and passes.
     */
    protected boolean valida(ListaMensagens msg,
        Documento documento,
        Date dataPagamento,
        Double valorPagamento,
        Double valorDesconto,
        Double valorJuros,
        Double valorMulta,
        Double outrosAcrescimos) {
        boolean retorno = true;
        retorno &= ValidationUtil.validaCampoNaoNulo(msg, "Documento", documento);
        retorno &= ValidationUtil.validaCampoNaoNulo(msg, "Data de pagamento", dataPagamento);
        double valorAberto = getValorEmAberto(documento);
        double valorEfetivamentePago = valorEfetivamentePago(valorPagamento, valorDesconto, valorJuros, valorMulta, outrosAcrescimos);
        retorno &= ValidationUtil.maiorQueZero(valorPagamento, "", "Valor do pagamento", msg);
        // The effective amount may exceed the open amount by no more than 0.005, compared at 2
        // decimals. This absorbs cent rounding without allowing a real overpayment.
        retorno &= ValidationUtil.menorIgualA("", "Valor efetivamente pago", "valor em aberto", valorEfetivamentePago, valorAberto, 0.005, 2, msg);
        // Discount, interest, fine and other additions may be zero but not negative. Only the
        // payment itself must be strictly positive.
        retorno &= ValidationUtil.maiorIgualAZero(valorDesconto, "", "Desconto", msg);
        retorno &= ValidationUtil.maiorIgualAZero(valorJuros, "", "Juros", msg);
        retorno &= ValidationUtil.maiorIgualAZero(valorMulta, "", "Multa", msg);
        retorno &= ValidationUtil.maiorIgualAZero(outrosAcrescimos, "", "Outros acréscimos", msg);

        return retorno;
    }

    /**
     * Adds an error only when the payable parameter requires authorization and the document is not
     * flagged authorized. Null flags read as false, so with the parameter unset nothing is
     * required.
     */
    @Override
    public void validaDocumentoAutorizado(DocumentoPagar documento, ListaMensagens msg) {
        if (NullUtil.booleanNotNull(getParametroContasPagar().getRequerAutLiquid()) && !NullUtil.booleanNotNull(documento.getLiquidacaoAutorizada())) {
            msg.adicionarErro("O documento " + documento.getCodigoDocumento().toString() + " não pode ser liquidado "
                + "pois não foi previamente autorizado.");
        }
    }

    /**
     * Gives the part of the payment that reduces the open balance: discount counts toward it,
     * while interest, fine and other additions are taken out. Example: 90 + 10 - 5 - 2 - 3 = 90.
     * Arguments must be non-null, because they are unboxed.
     */
    protected double valorEfetivamentePago(Double valorPagamento, Double valorDesconto, Double valorJuros, Double valorMulta,
        Double outrosAcrescimos) {
        return (valorPagamento + valorDesconto) - valorJuros - valorMulta - outrosAcrescimos;
    }

    /**
     * Delegates to DocumentoBO, so whether the open amount reflects movements not yet saved
     * depends on that BO.
     */
    protected double getValorEmAberto(Documento documento) {
        return getDocumentoBO().valorEmAberto(documento);
    }

    /**
     * Returns false without further checks when no payment method is set. Otherwise it applies the
     * rules of each integration flag the method has: bank needs an account, plus a bank document
     * when the launch type demands one; cash needs a subcaixa and a cash account; card financing
     * needs the card administrator's cash account when the default operation says SEMPRE.
     */
    protected boolean valida(ListaMensagens msg, String descricao, FormaLiquidacao formaLiquidacao) {
        boolean retorno = true;
        if (ValidationUtil.validaCampoNaoNulo(msg, "Forma de pagamento", formaLiquidacao.getFormaPagamento())) {
            FormaPagamento formaPagamento = formaLiquidacao.getFormaPagamento();
            if (NullUtil.booleanNotNull(formaPagamento.getIntegraBanco())) {
                retorno &= ValidationUtil.validaCampoNaoNulo(msg, "Conta bancária", formaLiquidacao.getContaBancaria());
                // The launch type comes from the receivable or payable setting, depending on the
                // document reached through the form's liquidation. A null type skips the bank
                // document requirement.
                TipoLancamentoBanco tipoLancamento = getTipoLancamentoBanco(formaLiquidacao);
                if ((tipoLancamento != null) && NullUtil.booleanNotNull(tipoLancamento.getExigeDocumento())) {
                    retorno &= ValidationUtil.validaCampoNaoVazio(msg, "Documento bancário", formaLiquidacao.getDocumentoBancario());
                }
            }
            if (NullUtil.booleanNotNull(formaPagamento.getIntegraCaixa())) {
                retorno &= ValidationUtil.validaCampoNaoNulo(msg, "Subcaixa", formaLiquidacao.getSubCaixa());
                retorno &= ValidationUtil.validaCampoNaoNulo(msg, "Conta caixa", formaLiquidacao.getContaCaixaPagamento());
            }
            // This card rule writes only to msg and leaves retorno unchanged, so the returned
            // boolean does not reflect it.
            if (NullUtil.booleanNotNull(formaPagamento.getIntegraCartaoFinanceira())) {
                ContaCaixa contaCx = formaLiquidacao.getFinanciamento().getPlano().getAdmCartaoFinanceira().getContaCaixa();
                //Só gera erro se a operação default exigir sempre a conta caixa
                if (getParametroContasReceber().getOperacaoDefault() != null
                    && getParametroContasReceber().getOperacaoDefault().getInformarContaCaixa() == TipoConfirmacao.SEMPRE
                    && contaCx == null) {
                    msg.adicionarErro("Nenhuma conta caixa para geração de documentos a receber da liquidação foi definida no cadastro da administradora "
                        + formaLiquidacao.getFinanciamento().getPlano().getAdmCartaoFinanceira().getNome() + ".");
                }
            }
        } else {
            retorno = false;
        }
        return retorno;
    }

    /**
     * Returns true or throws through trataMensagens. The value must be positive and the paid
     * amount must not exceed the open amount. The payment method must have an id, and a
     * credit-integrated method is accepted only for a DocumentoReceber.
     */
    protected boolean validaDadosMovimentacaoPagar(Documento documento, MovimentoDocumento movimentoDocumento,
        FormaPagamento formaPagamento) {
        ListaMensagens msg = new ListaMensagens();
        if (movimentoDocumento.getValorMovimento() <= 0) {
            msg.adicionarErro("O valor da liquidação informado precisa ser maior que zero.");
        } else {
            // Unlike the other validations here, this comparison has no tolerance: any paid amount
            // above the open amount fails.
            if (getValorPago(movimentoDocumento) > getValorEmAberto(documento)) {
                msg.adicionarErro("O valor da liquidação não pode ser maior que o valor que ainda deve ser pago");
            }
        }
        if ((formaPagamento != null) && (formaPagamento.getId() != null)) {
            if (NullUtil.booleanNotNull(formaPagamento.getIntegraCredito()) && !(documento instanceof DocumentoReceber)) {
                msg.adicionarErro("Não é possível utilizar créditos em uma liquidação que não seja de Contas a Receber. Não será possível completar a operação.");
            }
        } else {
            msg.adicionarErro("Você deve selecionar uma forma de pagamento válida para que o documento possa ser liquidado");
        }
        ValidationUtil.trataMensagens(msg);
        return true;
    }

    /**
     * The movement is built first, so its total, partial or devolution type is judged against the
     * open amount before this payment is recorded. The liquidation is then created and persisted,
     * and finally the form is linked back to it, because montaHistorico, isReceber and
     * geraFinanceiroCartao later reach the document through that link.
     */
    protected MovimentoDocumento geraMovimento(Documento documento, Date dataMovimento, Double valorMovimento, Double valorDesconto,
        Double valorJuros, Double valorMulta, Double outrosAcrescimos, FormaLiquidacao formaLiquidacao) {
        MovimentoDocumento movimento = montaMovimento(documento, dataMovimento, valorMovimento, valorDesconto, valorJuros, valorMulta,
            outrosAcrescimos, formaLiquidacao);
        movimento.setLiquidacaoDocumento(geraLiquidacaoDocumentoSimples(documento, movimento, formaLiquidacao));
        formaLiquidacao.setLiquidacaoDocumento(movimento.getLiquidacaoDocumento());
        return movimento;
    }

    /**
     * Fills a movement without persisting it. Null amounts become zero, and the system date and
     * user are stamped from AcessoService. Type rule: devolution when the payment method is
     * flagged for it; otherwise total when paid equals open within 0.005, else partial. Example:
     * open 100 and paid 100 is LIQUIDACAO_TOTAL; paid 60 is LIQUIDACAO_PARCIAL.
     */
    private MovimentoDocumento montaMovimento(Documento documento, Date dataMovimento, Double valorMovimento, Double valorDesconto,
        Double valorJuros, Double valorMulta, Double outrosAcrescimos,
        FormaLiquidacao formaLiquidacao) {
        MovimentoDocumento movimento = new MovimentoDocumento();
        movimento.setDocumento(documento);
        movimento.setDataMovimentacao(dataMovimento);
        movimento.setValorMovimento(NullUtil.doubleNotNull(valorMovimento));
        movimento.setValorDesconto(NullUtil.doubleNotNull(valorDesconto));
        movimento.setValorJuros(NullUtil.doubleNotNull(valorJuros));
        movimento.setValorMulta(NullUtil.doubleNotNull(valorMulta));
        movimento.setValorOutrosAcrescimos(NullUtil.doubleNotNull(outrosAcrescimos));
        movimento.setDataSistema(getAcessoService().getDataAcesso());
        movimento.setUsuario(getAcessoService().getUsuario());
        // The devolution flag takes priority over the amounts, so a devolution covering the whole
        // open balance is still typed DEVOLUCAO.
        if (isDevolucao(formaLiquidacao)) {
            movimento.setTipoMovimento(TipoMovimento.DEVOLUCAO);
        } else if (NumberUtil.igual(getValorPago(movimento).doubleValue(), getValorEmAberto(documento), 0.005)) {
            movimento.setTipoMovimento(TipoMovimento.LIQUIDACAO_TOTAL);
        } else {
            movimento.setTipoMovimento(TipoMovimento.LIQUIDACAO_PARCIAL);
        }
        return movimento;
    }

    /**
     * Null-safe on both the form and its payment method. A missing form, method or flag all give
     * false.
     */
    private boolean isDevolucao(FormaLiquidacao formaLiquidacao) {
        FormaPagamento forma = formaLiquidacao == null ? null : formaLiquidacao.getFormaPagamento();
        if ((forma != null) && NullUtil.booleanNotNull(forma.getIsLiquidacaoDevolucao())) {
            return true;
        }
        return false;
    }

    /**
     * The paid figure comes from DocumentoBO.valorPago for this one movement and is compared with
     * the open amount in montaMovimento and in both movement validations.
     */
    protected Double getValorPago(MovimentoDocumento movimento) {
        return getDocumentoBO().valorPago(movimento);
    }

    /**
     * Unpacks the simple liquidation into the long geraMovimento overload. It relies on valida
     * having already replaced null amounts.
     */
    protected MovimentoDocumento geraMovimento(LiquidacaoDocumentoSimples liquidacao) {
        MovimentoDocumento movimento = geraMovimento(liquidacao.getDocumento(), liquidacao.getDataPagamento(),
            liquidacao.getValorPagamento(), liquidacao.getValorDesconto(), liquidacao.getValorJuros(), liquidacao.getValorMulta(),
            liquidacao.getOutrosAcrescimos(), liquidacao.getFormaLiquidacao());
        return movimento;
    }

    /**
     * Runs valida first, so nothing is built or persisted when validation fails. After the
     * movement and its persisted liquidation exist, the open amount is read again: at most 0
     * within 0.005 marks the document LIQUIDADO, anything else PARCIALMENTE_LIQUIDADO. The
     * movement is appended to the document's collection last, and the same document is returned to
     * the caller.
     */
    @Override
    public Documento geraMovimentoDocumentoLiquidacaoSimples(LiquidacaoDocumentoSimples liquidacao) {
        valida(liquidacao);
        Documento documento = liquidacao.getDocumento();
        MovimentoDocumento movimento = geraMovimento(liquidacao);

        if (NumberUtil.menorIgual(getValorEmAberto(documento), 0.0, 0.005)) {
            documento.setSituacaoDocumento(TipoSituacaoDocumento.LIQUIDADO);
        } else {
            documento.setSituacaoDocumento(TipoSituacaoDocumento.PARCIALMENTE_LIQUIDADO);
        }
        documento.getMovimentoDocumento().add(movimento);

        return documento;
    }

    /**
     * Passes a null liquidation type. In the grouping branch this always resets the payment date
     * to the access date, because only REPARCELAMENTO keeps it.
     */
    @Override
    public FormaLiquidacao geraFinanceiroLiquidacao(FormaLiquidacao forma, Date dataPagamento, boolean liquidacaoLote,
            String numeroLiquidacao, Pessoa pessoa) {
        return geraFinanceiroLiquidacao(null, forma, dataPagamento, liquidacaoLote, numeroLiquidacao, pessoa);
    }
    
    /**
     * Each integration flag is handled independently, so one form can produce several records, in
     * a fixed order: cheque, cash, bank, card financing, then grouped documents. The form is
     * changed in place and returned. The cash, bank and card steps need the form linked to a
     * persisted liquidation with at least one movement.
     */
    private FormaLiquidacao geraFinanceiroLiquidacao(TipoLiquidacao tipo, FormaLiquidacao forma, Date dataPagamento, boolean liquidacaoLote,
            String numeroLiquidacao, Pessoa pessoa) {
        String numeroBaseDocs;
        FormaPagamento formaPagamento = forma.getFormaPagamento();
        if (NullUtil.booleanNotNull(formaPagamento.getIntegraChPreDatado())) {
            geraMovimentoCheque(forma);
        }
        if (NullUtil.booleanNotNull(formaPagamento.getIntegraCaixa())) {
            geraMovimentoCaixa(forma, dataPagamento);
        }
        if (NullUtil.booleanNotNull(formaPagamento.getIntegraBanco())) {
            geraMovimentoBancario(forma, dataPagamento);
        }
        // The card document base number depends on the mode. Example with numeroLiquidacao "57": a
        // lot gives "LL57", a simple liquidation gives "LS5701". In the lot path numeroLiquidacao
        // already carries the card sequence suffix.
        if (NullUtil.booleanNotNull(formaPagamento.getIntegraCartaoFinanceira())) {
            numeroBaseDocs = "";
            if (NullUtil.booleanNotNull(liquidacaoLote)) {
                numeroBaseDocs = "LL" + numeroLiquidacao; //Liquidação em lote
            } else {
                numeroBaseDocs = "LS" + numeroLiquidacao + "01"; //Liquidação simples
            }
            geraFinanceiroCartao(forma, numeroBaseDocs);
        }
        if (NullUtil.booleanNotNull(formaPagamento.getIntegraAgrupamentoDocto())) {
            boolean isDocReceber = false;
            ContaCaixa contaCaixa;
            TipoDocumento tipoDocumento;
            // The injected BO type decides whether the receivable or payable grouping parameters
            // apply.
            if (getDocumentoBO() instanceof DocumentoReceberBO) {
                tipoDocumento = getParametroContasReceber().getTipoDocAgrupReceber();
                contaCaixa = getParametroContasReceber().getContaCxAgrupReceber();
                isDocReceber = true;
            } else {
                tipoDocumento = getParametroContasPagar().getTipoDocAgrupPagar();
                contaCaixa = getParametroContasPagar().getContaCxAgrupPagar();
            }
            if (tipoDocumento == null) {
                throw new ValidationException("É necessário configurar o tipo de documento receber/pagar a ser utilizado no agrupamento "
                        + "através do menu \"Utilitários -> Configurações -> Configurações do Documento Receber/Pagar\".");
            }
            // The grouping cash account is mandatory only when the relevant default operation
            // exists and says SEMPRE. With no default operation, a missing account is accepted.
            if ((isDocReceber
                            && (getParametroContasReceber().getOperacaoDefault() != null
                            && getParametroContasReceber().getOperacaoDefault().getInformarContaCaixa() == TipoConfirmacao.SEMPRE
                            && getParametroContasReceber().getContaCxAgrupReceber() == null))
                    || (!isDocReceber
                            && getParametroContasPagar().getOperacaoDefault() != null
                            && getParametroContasPagar().getOperacaoDefault().getInformarContaCaixa() == TipoConfirmacao.SEMPRE
                            && getParametroContasPagar().getContaCxAgrupPagar() == null)
                    ) {
                throw new ValidationException("É necessário configurar a conta caixa a ser utilizada no agrupamento "
                        + "através do menu \"Utilitários -> Configurações -> Configurações do Documento Receber/Pagar\".");
            }
            // A re-installment keeps the payment date set by preencheReparcelamentoCartao. Every
            // other type is dated with the access date.
            if (tipo != TipoLiquidacao.REPARCELAMENTO) {
                forma.getPagamento().setData(getAcessoService().getDataAcesso());
            }
            // Every parcel gets the same document label, which is also the number passed to
            // geraDocumentos below. Example: liquidation "57" gives "AG5701".
            if (!NullUtil.isEmpty(forma.getPagamento().getParcelas())) {
                for (Parcela parcela : forma.getPagamento().getParcelas()) {
                    parcela.setDocumento("AG" + numeroLiquidacao + "01");
                }
            }
            // The grouped documents are generated for the form's value under the access filial,
            // using the type and cash account chosen above.
            getDocumentoService().geraDocumentos(
                forma.getPagamento(),
                getAcessoService().getFilial(),
                pessoa,
                tipoDocumento,
                contaCaixa,
                "AG" + numeroLiquidacao + "01",
                forma.getValor(),
                null,
                true
            );
        }

        return forma;
    }

    /**
     * Valida a conta caixa da administradora e fatura o financiamento com cartão da forma de liquidação.
     */
    private void geraFinanceiroCartao(FormaLiquidacao forma, String numeroBaseDocumento) {
        // forma.getLiquidacaoDocumento() must already point to a liquidation whose first movement
        // has a document, because the filial for billing is taken from it. Both geraMovimento and
        // the loop in gravaLiquidacaoLote set that link before this point. The cash account check
        // only applies when the receivable default operation says SEMPRE.
        ContaCaixa contaCx = forma.getFinanciamento().getPlano().getAdmCartaoFinanceira().getContaCaixa();
        new ValidationDSL().
                falso("Nenhuma conta caixa para geração de documentos a receber da liquidação "
                        + "foi definida no cadastro da administradora " + forma.getFinanciamento().getPlano().getAdmCartaoFinanceira().getNome() + ".",
                        getParametroContasReceber().getOperacaoDefault() != null
                        && getParametroContasReceber().getOperacaoDefault().getInformarContaCaixa() == TipoConfirmacao.SEMPRE
                        && contaCx == null).
                valida();
        // The financing is billed with the administrator's document type and cash account and the
        // receivable default bank launch type, under the base number built by the caller.
        getPagamentoFinanciamentoService().fatura(
                forma.getFinanciamento(),
                (getDocumento(forma.getLiquidacaoDocumento())).getFilial(), //filial
                null,
                forma.getFinanciamento().getPlano().getAdmCartaoFinanceira().getTipoDocumento(),
                forma.getFinanciamento().getPlano().getAdmCartaoFinanceira().getContaCaixa(),
                getParametroContasReceber().getTipoLancamentoBancoDefault(),
                numeroBaseDocumento,
                null,
                false);
    }

    /**
     * Creates and stores one bank movement for the form's value on the access-independent payment
     * date. It is a credit when the first movement's document is a receivable and a debit
     * otherwise. Validation errors are rewrapped under the "Movimento bancário" title so the user
     * sees which record failed.
     */
    protected void geraMovimentoBancario(FormaLiquidacao forma, Date dataPagamento) {
        try {
            MovimentoBancario movimento = new MovimentoBancario();
            movimento.setContaBancaria(forma.getContaBancaria());
            movimento.setDataMovimento(dataPagamento);
            movimento.setTipoLancamentoBanco(getTipoLancamentoBanco(forma));
            movimento.setDocumentoBanco(forma.getDocumentoBancario());
            movimento.setValorMovimento(forma.getValor());
            // isReceber is false when the liquidation has no movements, so such a form is recorded
            // as a debit.
            movimento.setDebitoCredito(isReceber(forma.getLiquidacaoDocumento()) ? TipoDebCred.CREDITO : TipoDebCred.DEBITO);
            movimento.setHistoricoBancario(new HistoricoBancario());
            movimento.getHistoricoBancario().setHistorico(montaHistorico(forma));

            /* Caso o tipo de lançamento deste movimento possua conta caixa
             * associada a ele, e caso essa seja obrigatória, a conta caixa será pré-setada no movimento. */
            if(!isReceber(forma.getLiquidacaoDocumento()) && forma.getFormaPagamento().getTipoLancamentoBancoPagar()!=null){
                movimento.setContaCaixa(carregaContaCxMovBancario(forma.getFormaPagamento().getTipoLancamentoBancoPagar()));
            } else if (forma.getFormaPagamento().getTipoLancamentoBancoReceber()!=null) {
                movimento.setContaCaixa(carregaContaCxMovBancario(forma.getFormaPagamento().getTipoLancamentoBancoReceber()));
            }

            getMovimentoBancarioBO().inclui(movimento);
            // The stored movement is kept on the form so the liquidation references what was
            // generated.
            forma.setMovimentoBancarioGerado(movimento);
        } catch (ValidationException e) {
            throw new ValidationException("Movimento bancário", e.getMensagens(), e);
        }
    }

    /**
     * Retorna o conta caixa que será utilizado como default no movimento bancário. Somente será retornado se o
     * tipo de lançamento possuir conta caixa default e o conta caixa for obrigatório.
     */
    private ContaCaixa carregaContaCxMovBancario(TipoLancamentoBanco tipo) {
        // Example: a type marked SEMPRE with default cash account X returns X. OPCIONAL or NUNCA
        // returns null even when a default exists.
        ContaCaixa retorno = null;
        if (tipo.getInformaContaCaixa().equals(NuncaSempreOpcional.SEMPRE) && tipo.getContaCaixaDefault() != null) {
            retorno = tipo.getContaCaixaDefault();
        }
        return retorno;
    }

    /**
     * Creates a non-manual cash movement for the form's value under the access filial. Its origin
     * number is derived from the liquidation id, so the liquidation must already be persisted.
     * Validation errors are rewrapped under the "Caixa" title.
     */
    protected void geraMovimentoCaixa(FormaLiquidacao forma, Date dataPagamento) {
        try {
            MovimentoCaixa movimento = new MovimentoCaixa();
            movimento.setContaCaixa(forma.getContaCaixaPagamento());
            movimento.setSubCaixa(forma.getSubCaixa());
            movimento.setFilial(getAcessoService().getFilial());
            movimento.setLancamentoAvulso(false);
            movimento.setNumeroDocOrigem(montaNumDocOrig(forma));
            movimento.setValorMovimento(forma.getValor());
            movimento.setHistorico(montaHistorico(forma));
            movimento.setDataMovimento(dataPagamento);
            getMovimentoCaixaBO().inclui(movimento);
            forma.setMovimentoCaixaGerado(movimento);
        } catch (ValidationException e) {
            throw new ValidationException("Caixa", e.getMensagens(), e);
        }
    }

    /**
     * Requires at least one cheque and a cheque total equal to the form value within 0.005. New
     * cheques, those with a null or non-positive id, get the history text and a mandatory person
     * and are inserted; existing ones are kept as they are. Example: 50.00 + 50.004 against 100.00
     * passes.
     */
    protected void geraMovimentoCheque(FormaLiquidacao forma) {
        try {
            if (NullUtil.isEmpty(forma.getCheques())) {
                throw new ValidationException("Cheque não informado. Informe o cheque desta liquidação e tente novamente.");
            }

            double total = 0.0;
            for (Cheque cheque : forma.getCheques()) {
                total += NullUtil.doubleNotNull(cheque.getValorCheque());
            }

            // A negative total can only come from negative cheque values, since null values count
            // as zero.
            if (total < 0.0) {
                throw new ValidationException("Valor do cheque não pode ser negativo.");
            }
            if (!NumberUtil.igual(total, forma.getValor(), 0.005)) {
                throw new ValidationException("Total do cheque diverge do valor da liquidação. Verifique o valor e tente novamente.");
            }

            Collection<Cheque> cheques = new ArrayList<Cheque>();
            for (Cheque cheque : forma.getCheques()) {
                // Cheques already saved, for example by gravaLiquidacaoLote just before, are not
                // inserted again.
                if (NullUtil.longNotNull(cheque.getId()) <= 0) {
                    cheque.setHistorico(montaHistorico(forma));
                    // The missing-person message names the client for a receivable liquidation and
                    // the supplier otherwise.
                    if (cheque.getPessoa() == null) {
                        if (isReceber(forma.getLiquidacaoDocumento())) {
                            throw new ValidationException("Informe o cliente responsável pelo cheque.");
                        } else {
                            throw new ValidationException("Informe o fornecedor responsável pelo cheque.");
                        }
                    }
                    // A zero or negative placeholder id is cleared so the insert receives an unset
                    // id.
                    cheque.setId(null);
                    getChequeBO().inclui(cheque);
                }
                cheques.add(cheque);
            }

            // The form keeps a fresh collection holding the same cheque objects, new and existing.
            forma.setCheques(cheques);
        } catch (ValidationException e) {
            // Messages are rewrapped without a title, unlike the cash and bank movements.
            throw new ValidationException(e.getMensagens(), e);
        }
    }

    /**
     * The liquidation id is unboxed into a long, so a liquidation that is not yet persisted fails
     * here. The result is "LD" followed by the id padded by NumberUtil.strZero to ten places.
     */
    protected String montaNumDocOrig(FormaLiquidacao forma) {
        long liqId = forma.getLiquidacaoDocumento().getId();
        return "LD" + NumberUtil.strZero(liqId, 10);
    }

    /**
     * Builds a text such as "Ref. Liq. 57 Doc: 123 - Cliente: <name>". Only the first movement's
     * document is named, so "(+)" is appended when the liquidation has more than one movement. The
     * liquidation's movement list must be non-null, because its size is read unconditionally.
     */
    protected String montaHistorico(FormaLiquidacao forma) {
        LiquidacaoDocumento liquidacao = forma.getLiquidacaoDocumento();
        Documento documento = getDocumento(liquidacao);
        boolean multiplosMovimentos = liquidacao.getMovimentos().size() > 1;

        StringBuilder sb = new StringBuilder();
        sb.append("Ref. Liq. ");
        sb.append(liquidacao.getNumeroLiquidacao());
        if (documento != null) {
            sb.append(" Doc: ");
            sb.append(documento.getCodigoDocumento());
            // Documents of any other subtype get the document code without a person label.
            if (documento instanceof DocumentoPagar) {
                sb.append(" - Fornecedor: ");
                sb.append(documento.getPessoa().getNome());
            } else if (documento instanceof DocumentoReceber) {
                sb.append(" - Cliente: ");
                sb.append(documento.getPessoa().getNome());
            }
        }
        if (multiplosMovimentos) {
            sb.append("(+)");
        }
        return sb.toString();
    }

    /**
     * Null-safe on the liquidation and on an empty movement list. The document comes only from the
     * first movement.
     */
    protected Documento getDocumento(LiquidacaoDocumento liquidacao) {
        MovimentoDocumento movimento = liquidacao == null ? null : CollectionUtil.primeiro(liquidacao.getMovimentos());
        return movimento == null ? null : movimento.getDocumento();
    }

    /**
     * instanceof is false for null, so a liquidation without movements counts as a payable.
     */
    protected boolean isReceber(LiquidacaoDocumento liquidacao) {
        Documento documento = getDocumento(liquidacao);
        return documento instanceof DocumentoReceber;
    }

    /**
     * Chooses between the receiver and payer launch types by the same first-movement rule as
     * isReceber.
     */
    protected TipoLancamentoBanco getTipoLancamentoBanco(FormaLiquidacao forma) {
        LiquidacaoDocumento liquidacao = forma.getLiquidacaoDocumento();
        FormaPagamento formaPagamento = forma.getFormaPagamento();
        if (isReceber(liquidacao)) {
            return formaPagamento.getTipoLancamentoBancoReceber();
        }
        return formaPagamento.getTipoLancamentoBancoPagar();
    }

    /**
     * preenche os objetos necessários para validação de valor total de documentos
     * e documentos + juros + multas + descontos
     */
    @Override
    public void preencheLiquidacaoDocumentoLote(LiquidacaoDocumento liquidacao, Iterable<? extends Documento> documentos, Double totalPagamento) {
        // Every document is marked selected and given its current open amount from DocumentoBO
        // before the lot rules run. No document can be left out, and no discount, interest or fine
        // is set per document.
        List<DocumentoLiquidacaoLote> documentosLote = new ArrayList<DocumentoLiquidacaoLote>();
        for (Documento documento : documentos) {
            DocumentoLiquidacaoLote documentoLote = new DocumentoLiquidacaoLote();
            documentoLote.setDocumento(documento);
            documentoLote.setSelecionado(true);
            documentoLote.setValorAberto(getDocumentoBO().valorEmAberto(documento));
            documentosLote.add(documentoLote);
        }

        preencheLiquidacaoLote(liquidacao, documentosLote, totalPagamento);
    }

    /**
     * Replaces the liquidation's movements with ones computed from its own date and type and from
     * its first form, which is used only to detect a devolution.
     */
    @Override
    public void preencheLiquidacaoLote(LiquidacaoDocumento liquidacao, List<DocumentoLiquidacaoLote> documentos, Double totalPagamento) {
        liquidacao.setMovimentos(montaMovimentoDocumentoLiquidacaoLote(documentos, liquidacao.getDataMovimento(),
            totalPagamento, liquidacao.getTipoLiquidacao(), CollectionUtil.primeiro(liquidacao.getFormasLiquidacao())));
    }


    /**
     * Validates each row, treats a null open amount as zero and keeps only the selected rows. The
     * kept rows are sorted by OrdemLiquidacaoLoteComparator and checked against the type rules.
     * The payment is then allocated greedily in that order. No movement is persisted here.
     */
    public List<MovimentoDocumento> montaMovimentoDocumentoLiquidacaoLote(List<DocumentoLiquidacaoLote> documentos, Date dataPagamento,
        Double totalPagamento, TipoLiquidacao tipoLiquidacao, FormaLiquidacao formaLiquidacao) {
        List<DocumentoLiquidacaoLote> documentosSelecionados = new ArrayList<DocumentoLiquidacaoLote>();
        for (DocumentoLiquidacaoLote doc : documentos) {
            // The liquidation type is checked inside the loop, so an empty documentos list skips
            // that check.
            new ValidationDSL()
                .naoNulo("documento", doc.getDocumento())
                .naoNulo("tipo de liquidação", tipoLiquidacao)
                . valida();
            doc.setValorAberto(NullUtil.doubleNotNull(doc.getValorAberto()));
            if (NullUtil.booleanNotNull(doc.getSelecionado())) {
                documentosSelecionados.add(doc);
            }
        }

        if (!NullUtil.isEmpty(documentosSelecionados)) {
            // The compound ordering wraps a single comparator, so the order is exactly
            // OrdemLiquidacaoLoteComparator's.
            Comparator<DocumentoLiquidacaoLote> comparator = Ordering.compound(
                CollectionUtil.listOf(new OrdemLiquidacaoLoteComparator())
            );
            Collections.sort(documentosSelecionados, comparator);
        }
        // For selected titles, at least one document is required and the payment must reach every
        // selected document. For grouping, the payment must equal the selected total. Other types
        // skip both checks.
        if (tipoLiquidacao == TipoLiquidacao.SELECIONAR_TITULOS) {
            new ValidationDSL().
                    falso("Nenhum documento selecionado.", documentosSelecionados.isEmpty()).
                    valida();
            validaValorSuficienteLiquidacaoDocumentos(documentosSelecionados, totalPagamento);
        } else if (tipoLiquidacao == TipoLiquidacao.AGRUPAMENTO) {
            Double totalDocsRenegociacao = calculaTotalDocs(documentosSelecionados);
            if (!NumberUtil.igual(totalDocsRenegociacao, totalPagamento)) {
                throw new ValidationException("Para o tipo de liquidação agrupamento o total pago deve ser igual ao total selecionado.");
            }
        }

        List<MovimentoDocumento> movimentos = new ArrayList<MovimentoDocumento>();
        // Example: a payment of 150 over documents open 100 and 80 gives 100 to the first and 50
        // to the second as a partial payment. A payment of 250 gives 100 and 80, and the remaining
        // 70 is not assigned. Once the remainder reaches zero, later documents get no movement.
        Double restanteDinheiro = totalPagamento;
        for (DocumentoLiquidacaoLote documentoLote : NullUtil.collectionNotNull(documentosSelecionados)) {
            if (restanteDinheiro > 0) {
                double valorMovimento;
                if (documentoLote.getValorAberto() <= restanteDinheiro) {
                    valorMovimento = documentoLote.getValorAberto();
                    restanteDinheiro = restanteDinheiro - documentoLote.getValorAberto();
                } else {
                    valorMovimento = restanteDinheiro;
                    restanteDinheiro = 0.0;
                }
                // Each row's discount, interest and fine are passed through while other additions
                // are zero. montaMovimento then types the movement as total or partial against the
                // document's open amount.
                MovimentoDocumento movimento = montaMovimento(documentoLote.getDocumento(), dataPagamento,
                        valorMovimento, documentoLote.getDesconto(), documentoLote.getJuros(), documentoLote.getMulta(),
                        0.0, formaLiquidacao);
                // Grouping overrides the computed total or partial type on every movement it
                // creates.
                if (tipoLiquidacao == TipoLiquidacao.AGRUPAMENTO) {
                    movimento.setTipoMovimento(TipoMovimento.AGRUPAMENTO_DOCUMENTO);
                }
                movimentos.add(movimento);
            }
        }
        
        return movimentos;
    }

    /**
     * Marks the liquidation as a card anticipation and builds one movement per return whose
     * document is found and open. The movement pays the card's net value, and the gap to the open
     * amount becomes a discount or another addition. Net values of all returns, skipped ones
     * included, are summed into the liquidation and first-form value. The skipped excess goes to
     * acrescimoGeral.
     */
    @Override
    public void preencheLiquidacaoConciliacaoCartao(LiquidacaoDocumento liquidacao, Iterable<RetornoCartao> retornos) {
        liquidacao.setTipoLiquidacao(TipoLiquidacao.ANTECIPA_CARTAO);
        FormaLiquidacao formaLiquidacao = CollectionUtil.primeiro(liquidacao.getFormasLiquidacao());
        BigDecimal totalAntecipacao = BigDecimal.ZERO;
        BigDecimal totalSemDocumento = BigDecimal.ZERO;
        List<MovimentoDocumento> movimentos = new ArrayList<MovimentoDocumento>();
        Pessoa pessoa = null;

        for (RetornoCartao retorno : retornos) {
            DocumentoReceber receber;
            // An anticipation return points to its document through the matching confirmation.
            // Other returns carry the document directly.
            if (retorno.getTipoMovimento() == TipoMovimentoCartao.ANTECIPACAO) {
                receber = retorno.getConfirmacaoCorrespondente() == null ? null :
                        retorno.getConfirmacaoCorrespondente().getDocumento();
            } else {
                receber = retorno.getDocumento();
            }
            receber = (DocumentoReceber) getDocumentoBO().busca(receber);
            BigDecimal valorEmAberto = BigDecimalUtil.currency(getValorEmAberto(receber));
            BigDecimal valorAntecipacao = BigDecimalUtil.currency(retorno.getValorLiquido());
            // Example: open 100 and net 97 give a discount of 3. Open 100 and net 102 give -2,
            // which is turned into an addition of 2 below.
            BigDecimal valorDesconto = valorEmAberto.subtract(valorAntecipacao);

            if (receber == null) {
                logger.warn(
                        "Não foi encontrado o documento a receber do retorno {} {} de RO {}. Este será ignorado.",
                        new Object[] {
                            retorno.getOperadora(),
                            retorno.getTipoMovimento(),
                            retorno.getNumeroRO()});
                // A return with no document adds the negated discount, that is net minus open, to
                // the amount recorded without a document.
                totalSemDocumento = totalSemDocumento.add(valorDesconto.negate());
            } else if (getDocumentoBO().documentoAberto(receber)) {
                logger.warn("Montando o movimento de liquidação do documento {}.",
                        receber.getCodigoDocumento());
                BigDecimal valorAcrescimo = BigDecimal.ZERO;
                if (BigDecimalUtil.isNegative(valorDesconto)) {
                    valorAcrescimo = valorDesconto.abs();
                    valorDesconto = BigDecimal.ZERO;
                }
                MovimentoDocumento movimento = montaMovimento(receber, liquidacao.getDataMovimento(),
                        valorAntecipacao.doubleValue(), valorDesconto.doubleValue(), 0.0, 0.0,
                        valorAcrescimo.doubleValue(), formaLiquidacao);
                movimento.setDocumento(receber);
                receber.getMovimentoDocumento().add(movimento);
                // The person is overwritten on each return, so the liquidation takes the person of
                // the last matched document.
                pessoa = receber.getPessoa();
                movimentos.add(movimento);
            } else {
                logger.warn(
                        "O documento {} do retorno {} {} de RO {} não está em aberto, e será ignorado.",
                        new Object[] {
                            receber.getCodigoDocumento(),
                            retorno.getOperadora(),
                            retorno.getTipoMovimento(),
                            retorno.getNumeroRO()});
                pessoa = receber.getPessoa();
                // Example: a closed document with open 0 and a return of net 50 gives a discount
                // of -50, adding 50 to the amount recorded without a document.
                totalSemDocumento = totalSemDocumento.add(valorDesconto.negate());
            }
            // Every return's net value counts, even when its document was skipped, so the form
            // value covers the whole amount received.
            totalAntecipacao = totalAntecipacao.add(valorAntecipacao);
        }
        liquidacao.setPessoa(pessoa);
        liquidacao.setMovimentos(movimentos);
        liquidacao.setValorLiquidacao(totalAntecipacao.doubleValue());
        // A positive value here is what lets faltaInformarDocumentos accept a card anticipation
        // with no movements.
        liquidacao.setAcrescimoGeral(totalSemDocumento);
        formaLiquidacao.setValor(totalAntecipacao.doubleValue());
    }

    /**
     * Builds an unsaved REPARCELAMENTO liquidation for the new plan's card administrator, used as
     * the Pessoa. Each reparcelled card becomes one parcel, due on the card's movement date and
     * valued at its net amount. Every open document is liquidated in full through a single form
     * that uses the configured payment method and subcaixa. The result is stored on the
     * reparcelamento for the caller to save.
     */
    @Override
    public void preencheReparcelamentoCartao(LiquidacaoReparcelamento reparcelamento) {
        LiquidacaoDocumento liquidacao = new LiquidacaoDocumento();
        liquidacao.setTipoLiquidacao(TipoLiquidacao.REPARCELAMENTO);
        liquidacao.setPessoa(PersistentUtil.deproxy(
                reparcelamento.getPlanoNovo().getAdmCartaoFinanceira(), Pessoa.class));
        liquidacao.setDataMovimento(getAcessoService().getDataAcesso());
        Pagamento pag = new Pagamento();
        pag.setParcelas(new ArrayList<Parcela>());
        for (RetornoCartao cartao : reparcelamento.getCartoesReparcelados()) {
            // The payment date is overwritten on every card, so it ends as the last card's send
            // date. With no cards it stays unset.
            pag.setData(cartao.getDataEnvio());
            Parcela parc = new Parcela();
            parc.setDataVencimento(cartao.getDataMovimento());
            parc.setValorParcela(cartao.getValorLiquido().doubleValue());
            pag.getParcelas().add(parc);
        }
        FormaLiquidacao forma = new FormaLiquidacao();
        forma.setPagamento(pag);
        forma.setFormaPagamento(getFormaPagamentoReparcelamento());
        // The form is valued at the cards' net total, while the liquidation below is valued at the
        // documents' open total, so the two can differ.
        forma.setValor(totalLiquidoCartao(reparcelamento).doubleValue());
        forma.setSubCaixa(getSubCaixaConciliacao());
        liquidacao.setFormasLiquidacao(CollectionUtil.listOf(forma));

        liquidacao.setMovimentos(new ArrayList<MovimentoDocumento>(reparcelamento.getDocumentosReparcelados().size()));
        liquidacao.setValorLiquidacao(totalAbertoReceber(reparcelamento).doubleValue());
        for (DocumentoReceber receber : reparcelamento.getDocumentosReparcelados()) {
            // Closed documents are skipped with a warning, both here and in totalAbertoReceber, so
            // the liquidation value matches the movements created.
            if (getDocumentoBO().documentoAberto(receber)) {
                logger.warn("Montando o movimento de liquidação do documento {}.",
                        receber.getCodigoDocumento());
                double valorAberto = getValorEmAberto(receber);
                MovimentoDocumento movimento = montaMovimento(receber, liquidacao.getDataMovimento(),
                        valorAberto, 0.0, 0.0, 0.0, 0.0, forma);
                movimento.setDocumento(receber);
                liquidacao.getMovimentos().add(movimento);
            } else {
                logger.warn(
                        "O documento {} não está em aberto, e será ignorado.",
                        new Object[] {
                            receber.getCodigoDocumento()});
            }
        }
        reparcelamento.setLiquidacaoGerada(liquidacao);
    }

    /**
     * Fails through ValidationDSL when the receivable parameter is not configured. A null form
     * never reaches the liquidation.
     */
    private FormaPagamento getFormaPagamentoReparcelamento() {
        FormaPagamento forma = getParametroContasReceber().getFormaPagamentoReparcelamentoCartao();
        new ValidationDSL().falso("A forma de pagamento para reparcelamento de cartão não foi configurada. "
                + "Para fazer uso desta funcionalidade, deve-se primeiro configurar "
                + "este parâmetro em \"Configurações -> Configuração de documentos a receber/pagar\".", (forma == null)).valida();
        return forma;
    }

    /**
     * Fails through ValidationDSL when the receivable parameter is not configured, so the form
     * always gets a subcaixa.
     */
    private SubCaixa getSubCaixaConciliacao() {
        SubCaixa subCaixa = getParametroContasReceber().getSubCaixaConciliacaoCartao();
        new ValidationDSL().falso("O subcaixa para conciliação de cartão não foi configurado. "
                + "Para fazer uso desta funcionalidade, deve-se primeiro configurar "
                + "este parâmetro em \"Configurações -> Configuração de documentos a receber/pagar\".", (subCaixa == null)).valida();
        return subCaixa;
    }

    /**
     * Sums the exact net BigDecimal values of the reparcelled cards, without currency rounding.
     */
    private BigDecimal totalLiquidoCartao(LiquidacaoReparcelamento reparcelamento) {
        BigDecimal total = BigDecimalUtil.ZERO;
        for (RetornoCartao cartao : reparcelamento.getCartoesReparcelados()) {
            total = total.add(cartao.getValorLiquido());
        }
        return total;
    }

    /**
     * Only documents still open count, and each open amount is rounded by BigDecimalUtil.currency
     * before being added.
     */
    private BigDecimal totalAbertoReceber(LiquidacaoReparcelamento reparcelamento) {
        BigDecimal total = BigDecimalUtil.ZERO;
        for (DocumentoReceber documento : reparcelamento.getDocumentosReparcelados()) {
            if (getDocumentoBO().documentoAberto(documento)) {
                total = total.add(BigDecimalUtil.currency(getValorEmAberto(documento)));
            }
        }
        return total;
    }

    /**
     * The payment must be greater than the open total of every document except the last one in the
     * sorted list, so the last still receives something. Example: documents 100 and 80 and payment
     * 150 give 150 - 100 = 50, which passes. A payment of 100 gives 0 and fails. The list must be
     * non-empty.
     */
    private void validaValorSuficienteLiquidacaoDocumentos(List<DocumentoLiquidacaoLote> documentos, Double valorTotal) {
        DocumentoLiquidacaoLote ultimoDocLista = documentos.get(documentos.size() - 1);
        Double valorTotalDocs = calculaTotalDocs(documentos);

        if (NumberUtil.menorIgual(
            valorTotal - (valorTotalDocs - ultimoDocLista.getValorAberto()),
            0.0, 0.005)) {
            throw new ValidationException("O valor total das formas de pagamento não é suficiente para liquidar "
                + "todos os documentos selecionados. Na liquidação por seleção todos os documentos "
                + "selecionados deverão, obrigatoriamente, ser total ou pelo menos parcialmente liquidados.");
        }
    }

    /**
     * Assumes every row's open amount is non-null, which montaMovimentoDocumentoLiquidacaoLote
     * ensures before calling.
     */
    private Double calculaTotalDocs(List<DocumentoLiquidacaoLote> documentos) {
        Double totalDocs = 0.00;
        for (DocumentoLiquidacaoLote doc : documentos) {
            totalDocs = totalDocs + doc.getValorAberto();
        }
        return totalDocs;
    }

    /**
     * Order matters. Input checks come first, then documents are loaded and forms normalized, with
     * cheque forms placed first. The liquidation is persisted, new cheques are inserted, and
     * documents are reloaded and updated with their movements. Last, the financial records of each
     * form are generated. Later steps read the liquidation's id and number, so the insert must
     * come before them.
     */
    @Override
    public LiquidacaoDocumento gravaLiquidacaoLote(LiquidacaoDocumento liquidacaoLote) {
        // No movements are accepted only for a card anticipation that carries a positive
        // acrescimoGeral.
        if (NullUtil.isEmpty(liquidacaoLote.getFormasLiquidacao())) {
            throw new ValidationException("É obrigatório informar pelo menos uma forma de pagamento.");
        } else if (faltaInformarDocumentos(liquidacaoLote)) {
            throw new ValidationException("É obrigatório informar pelo menos um documento para ser liquidado.");
        }

        // Valida os valores dos movimentos (o valor pago deve ser maior do que a soma dos juros e multa, ou seja, deve entrar algum valor puro).
        ListaMensagens msg = new ListaMensagens();
        // Example: a movement of 10 with interest 7 and fine 3 fails, because 10 is not greater
        // than 10. All offending documents are reported together.
        for (MovimentoDocumento movDoc : NullUtil.collectionNotNull(liquidacaoLote.getMovimentos())) {
            Double totalJurosMulta = NullUtil.doubleNotNull(movDoc.getValorJuros()) + NullUtil.doubleNotNull(movDoc.getValorMulta());
            if (NullUtil.doubleNotNull(movDoc.getValorMovimento()) <= NullUtil.doubleNotNull(totalJurosMulta)) {
                msg.adicionarErro("O valor pago no documento " + movDoc.getDocumento().getCodigoDocumento() + " deve "
                    + "ser maior que a soma dos juros e multa do mesmo.");
            }
        }
        ValidationUtil.trataMensagens(msg);

        // Documents are loaded and their collections initialized before the form loop below.
        inicializaDocumentosMovimentos(liquidacaoLote);

        List<FormaLiquidacao> formasIntegraCheque = new ArrayList<FormaLiquidacao>();
        List<FormaLiquidacao> formasNaoIntegraCheque = new ArrayList<FormaLiquidacao>();

        for (FormaLiquidacao forma : NullUtil.collectionNotNull(liquidacaoLote.getFormasLiquidacao())) {
            // The payment method is reloaded and deproxied, so the integration flags below come
            // from the stored entity.
            forma.setFormaPagamento(PersistentUtil.deproxy(getFormaPagamentoBO().busca(forma.getFormaPagamento()), FormaPagamento.class));

            // Se a forma integra com o caixa, valida se o subcaixa está aberto
            if ((forma.getFormaPagamento() != null) && (NullUtil.booleanNotNull(forma.getFormaPagamento().getIntegraCaixa()))) {
                getMovimentoCaixaBO().validaSubCaixaAberto(forma.getSubCaixa());
            }

            // Data belonging to integrations the method does not use is cleared, so it is not
            // persisted with the liquidation.
            if (! NullUtil.booleanNotNull(forma.getFormaPagamento().getIntegraBanco())) {
                forma.setMovimentoBancarioGerado(null);
            }
            if (! NullUtil.booleanNotNull(forma.getFormaPagamento().getIntegraCaixa())) {
                forma.setMovimentoCaixaGerado(null);
            }
            if (! NullUtil.booleanNotNull(forma.getFormaPagamento().getIntegraChPreDatado())) {
                forma.setCheques(null);
            }
            if (! NullUtil.booleanNotNull(forma.getFormaPagamento().getIntegraCredito())) {
                forma.setLiquidacoesCredito(null);
            } else {
                // Credit liquidations are stored before the liquidation insert, as in the simple
                // path.
                getCreditoBO().gravaLiquidacoes(forma.getLiquidacoesCredito());
            }
            if (NullUtil.booleanNotNull(forma.getFormaPagamento().getIntegraCartaoFinanceira())) {
                // The plan is reloaded, the entry zeroed and the installment recalculated,
                // matching geraLiquidacaoDocumentoSimples.
                forma.getFinanciamento().setPlano(getPlanoFinanceiraBO().busca(forma.getFinanciamento().getPlano()));
                forma.getFinanciamento().setValorEntrada(0.0);
                forma.getFinanciamento().setValorMensalidade(
                        getPagamentoFinanciamentoService().calculaValorBrutoParcelaCliente(forma.getFinanciamento()));
            } else {
                forma.setFinanciamento(null);
            }
            if (! NullUtil.booleanNotNull(forma.getFormaPagamento().getIntegraAgrupamentoDocto())) {
                forma.setPagamento(null);
            } else {
                // Parcel labels are blanked here. geraFinanceiroLiquidacao later sets "AG" plus
                // the number once the liquidation has one.
                if (!NullUtil.isEmpty(forma.getPagamento().getParcelas())) {
                    for (Parcela parcela : forma.getPagamento().getParcelas()) {
                        parcela.setDocumento("");
                    }
                }
            }

            // Splitting into two lists puts every cheque-integrated form ahead of the others,
            // which fixes the order of the insert and generation loops below.
            if (NullUtil.booleanNotNull(forma.getFormaPagamento().getIntegraChPreDatado())) {
                formasIntegraCheque.add(forma);
            } else {
                formasNaoIntegraCheque.add(forma);
            }
        }
        liquidacaoLote.setFormasLiquidacao(new ArrayList<FormaLiquidacao>());
        liquidacaoLote.getFormasLiquidacao().addAll(formasIntegraCheque);
        liquidacaoLote.getFormasLiquidacao().addAll(formasNaoIntegraCheque);

        // Persisted before cheques, document updates and financial records, because montaHistorico
        // and montaNumDocOrig read the liquidation's number and id.
        getLiquidacaoDocumentoBO().inclui(liquidacaoLote);


        // New cheques are inserted here with their history text. geraMovimentoCheque later inserts
        // only cheques whose id is still null or not positive.
        for (FormaLiquidacao formaLiquidacao : NullUtil.collectionNotNull(liquidacaoLote.getFormasLiquidacao())) {
            if (NullUtil.booleanNotNull(formaLiquidacao.getFormaPagamento().getIntegraChPreDatado())) {
                for (Cheque cheque : NullUtil.collectionNotNull(formaLiquidacao.getCheques())) {
                    if (NullUtil.longNotNull(cheque.getId()) <= 0) {
                        cheque.setId(null);
                        // The form must point to the liquidation before montaHistorico, which
                        // reads the number and movements through it.
                        formaLiquidacao.setLiquidacaoDocumento(liquidacaoLote);
                        cheque.setHistorico(montaHistorico(formaLiquidacao));
                        getChequeBO().inclui(cheque);
                    }
                }
            }
        }

        //Pré carrega os documentos e suas coleções antes de associar os movimentos
        for (MovimentoDocumento movDoc : NullUtil.collectionNotNull(liquidacaoLote.getMovimentos())) {
            // Documents are reloaded after the insert and their collections initialized, so the
            // movement is added to a fully loaded collection before altera.
            movDoc.setDocumento(getDocumentoBO().busca(movDoc.getDocumento()));
            PersistentUtil.inicializa(movDoc.getDocumento().getMovimentoDocumento());
            PersistentUtil.inicializa(movDoc.getDocumento().getRateiosCentroCusto());
            PersistentUtil.inicializa(movDoc.getDocumento().getRateiosContaCaixa());
        }

        for (MovimentoDocumento movDoc : NullUtil.collectionNotNull(liquidacaoLote.getMovimentos())) {
            movDoc.setLiquidacaoDocumento(liquidacaoLote);
            Documento doc = movDoc.getDocumento();
            // A null or empty movement collection is replaced by a new list before the movement is
            // appended.
            if (NullUtil.isEmpty(doc.getMovimentoDocumento())) {
                doc.setMovimentoDocumento(new ArrayList<MovimentoDocumento>());
            }
            doc.getMovimentoDocumento().add(movDoc);
            getDocumentoBO().altera(doc);
            movDoc.setDocumento(doc);
        }

        // Only card-financing forms get a two-digit sequence suffix. Example: for liquidation "57"
        // with two card forms and one cash form, the card forms get "5701" and "5702" and the cash
        // form gets "57". In lot mode the card numbers become "LL5701" and "LL5702".
        int sequencia = 1;
        String numLiq = "";

        for (FormaLiquidacao forma : NullUtil.collectionNotNull(liquidacaoLote.getFormasLiquidacao())) {
            forma.setLiquidacaoDocumento(liquidacaoLote);
            numLiq = liquidacaoLote.getNumeroLiquidacao();
            if (NullUtil.booleanNotNull(forma.getFormaPagamento().getIntegraCartaoFinanceira())) {
                numLiq = new StringBuilder(String.valueOf(numLiq)).append(NumberUtil.strZero(sequencia, 2)).toString();
                sequencia++;
            }
            // Generation runs with the access date and lot mode. The person is resolved again for
            // each form through pessoaLiquidacao.
            forma = geraFinanceiroLiquidacao(liquidacaoLote.getTipoLiquidacao(), forma, getAcessoService().getDataAcesso(),
                    true, numLiq, pessoaLiquidacao(liquidacaoLote));
        }
        return liquidacaoLote;
    }

    /**
     * A re-installment keeps the person already on the liquidation, which is the card
     * administrator. Otherwise the first movement's document person is stored on the liquidation
     * and returned. With no movements, whatever person was set before is returned, such as the one
     * from card reconciliation.
     */
    private Pessoa pessoaLiquidacao(LiquidacaoDocumento liq) {
        if (liq.getTipoLiquidacao() == TipoLiquidacao.REPARCELAMENTO) {
            return PersistentUtil.deproxy(liq.getPessoa(), Pessoa.class);
        }
        MovimentoDocumento movimento = CollectionUtil.primeiro(liq.getMovimentos());
        if (movimento != null) {
            liq.setPessoa(PersistentUtil.deproxy(movimento.getDocumento().getPessoa(), Pessoa.class));
        }
        return liq.getPessoa();
    }

    /**
     * Returns true only when there are no movements and the liquidation is not a card anticipation
     * with a positive acrescimoGeral.
     */
    private boolean faltaInformarDocumentos(LiquidacaoDocumento liq) {
        if (NullUtil.isEmpty(liq.getMovimentos())) {
            if (liq.getTipoLiquidacao() == TipoLiquidacao.ANTECIPA_CARTAO &&
                    BigDecimalUtil.isPositive(liq.getAcrescimoGeral())) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Replaces each movement's document with the one loaded by DocumentoBO and initializes its
     * collections for display and for the updates done later in gravaLiquidacaoLote.
     */
    private void inicializaDocumentosMovimentos(LiquidacaoDocumento liquidacaoLote) {
        for (MovimentoDocumento movDoc : NullUtil.collectionNotNull(liquidacaoLote.getMovimentos())) {
            movDoc.setDocumento(getDocumentoBO().busca(movDoc.getDocumento()));
            getDocumentoBO().inicializaParaExibicao(movDoc.getDocumento());
            PersistentUtil.inicializa(movDoc.getDocumento().getRateiosCentroCusto());
            PersistentUtil.inicializa(movDoc.getDocumento().getRateiosContaCaixa());
            PersistentUtil.inicializa(movDoc.getDocumento().getMovimentoDocumento());
        }
    }

    /**
     * Valida uma forma de liquidação em lote
     *
     * @param formaLiquidacao a  forma de liquidação a ser validada
     */
    @Override
    public void validaFormaLiquidacaoLote(FormaLiquidacao formaLiquidacao, String banco, String agencia, TipoDocumentoConsulta tipoDocumentoConsulta) {
        // Some failures throw at once: a missing form, a missing payment method, a non-positive
        // value, a duplicate bank document, missing cheques or credits, or a mismatched total. The
        // other problems are collected and handed over together at the end. The positive-value
        // check skips card, cheque, credit and grouping forms, which validate their own totals.
        ListaMensagens msg = new ListaMensagens();
        if (formaLiquidacao == null) {
            throw new ValidationException("Não foi informando os dados do pagamento.");
        }

        if (formaLiquidacao.getFormaPagamento() == null) {
            throw new ValidationException("Não foi informado a forma de pagamento.");
        }

        FormaPagamento formaPagamento = getFormaPagamentoBO().busca(formaLiquidacao.getFormaPagamento());

        // The positive-value exemption reads the flags of the method held by the form, while the
        // checks below use the reloaded formaPagamento.
        if (!NullUtil.booleanNotNull(formaLiquidacao.getFormaPagamento().getIntegraCartaoFinanceira())
            && !NullUtil.booleanNotNull(formaLiquidacao.getFormaPagamento().getIntegraChPreDatado())
            && !NullUtil.booleanNotNull(formaLiquidacao.getFormaPagamento().getIntegraCredito())
            && !NullUtil.booleanNotNull(formaLiquidacao.getFormaPagamento().getIntegraAgrupamentoDocto())) {
            if (NullUtil.doubleNotNull(formaLiquidacao.getValor()) <= 0.00) {
                throw new ValidationException("O campo \"Valor pagamento\" deve ser maior que zero.");
            }
        }

        if (NullUtil.booleanNotNull(formaPagamento.getIntegraBanco())) {
            if (NullUtil.isEmpty(banco)) {
                msg.adicionarErro("O preenchimento do campo \"Banco\" é obrigatório;");
            }

            if (NullUtil.isEmpty(agencia)) {
                msg.adicionarErro("O preenchimento do campo \"Agência\" é obrigatório;");
            }

            ValidationUtil.validaCampoNaoNulo(msg, "Conta bancária", formaLiquidacao.getContaBancaria());

            // The bank document is required when the launch type for this consultation kind
            // demands one. A null kind never demands it.
            if (getTipoLancamentoExigeDocumento(formaLiquidacao, tipoDocumentoConsulta)) {
                ValidationUtil.validaCampoNaoVazio(msg, "Documento bancário", formaLiquidacao.getDocumentoBancario());
            }
            // The duplicate lookup runs only when the launch type does not allow repeated
            // documents. It uses a temporary bank movement on the form, which is cleared back to
            // null before any error is raised, so the form leaves this method with no generated
            // bank movement.
            if ((formaLiquidacao.getContaBancaria() != null) && (!NullUtil.isEmpty(formaLiquidacao.getDocumentoBancario()))) {
                if (tipoDocumentoConsulta.equals(TipoDocumentoConsulta.RECEBER)) {
                    if ((formaPagamento.getTipoLancamentoBancoReceber() != null)
                        && (!NullUtil.booleanNotNull(formaPagamento.getTipoLancamentoBancoReceber().getRepeteDocumento()))) {
                        if (formaLiquidacao.getMovimentoBancarioGerado() == null) {
                            formaLiquidacao.setMovimentoBancarioGerado(new MovimentoBancario());
                        }
                        formaLiquidacao.getMovimentoBancarioGerado().setContaBancaria(formaLiquidacao.getContaBancaria());
                        formaLiquidacao.getMovimentoBancarioGerado().setTipoLancamentoBanco(getTipoLancamentoBanco(formaLiquidacao));
                        formaLiquidacao.getMovimentoBancarioGerado().setDocumentoBanco(formaLiquidacao.getDocumentoBancario());
                        formaLiquidacao.getMovimentoBancarioGerado().
                            setDebitoCredito(
                                formaPagamento.getTipoLancamentoBancoReceber().getDebCred()
                            );
                        boolean repeteDocumento = ((MovimentoBancarioBO)getMovimentoBancarioBO()
                                ).verificaExistenciaDocumento(formaLiquidacao.getMovimentoBancarioGerado());
                        formaLiquidacao.setMovimentoBancarioGerado(null);
                        if (repeteDocumento) {
                            throw new ValidationException("Já existe no sistema um movimento bancário com o documento bancário informado.");
                        }
                    }
                } else if (tipoDocumentoConsulta.equals(TipoDocumentoConsulta.PAGAR)) {
                    if ((formaPagamento.getTipoLancamentoBancoPagar() != null) 
                        && (!NullUtil.booleanNotNull(formaPagamento.getTipoLancamentoBancoPagar().getRepeteDocumento()))) {
                        if (formaLiquidacao.getMovimentoBancarioGerado() == null) {
                            formaLiquidacao.setMovimentoBancarioGerado(new MovimentoBancario());
                        }
                        formaLiquidacao.getMovimentoBancarioGerado().setContaBancaria(formaLiquidacao.getContaBancaria());
                        formaLiquidacao.getMovimentoBancarioGerado().setDocumentoBanco(formaLiquidacao.getDocumentoBancario());
                        formaLiquidacao.getMovimentoBancarioGerado().
                            setDebitoCredito(
                                formaPagamento.getTipoLancamentoBancoPagar().getDebCred()
                            );
                        boolean repeteDocumento = ((MovimentoBancarioBO) getMovimentoBancarioBO()
                                ).verificaExistenciaDocumento(formaLiquidacao.getMovimentoBancarioGerado());
                        formaLiquidacao.setMovimentoBancarioGerado(null);
                        if (repeteDocumento) {
                            throw new ValidationException("Já existe no sistema um movimento bancário com o documento bancário informado.");
                        }
                    }
                }
            }
        }

        if (NullUtil.booleanNotNull(formaPagamento.getIntegraCaixa())) {
            ValidationUtil.validaCampoNaoNulo(msg, "Subcaixa", formaLiquidacao.getSubCaixa());
            ValidationUtil.validaCampoNaoNulo(msg, "Conta caixa", formaLiquidacao.getContaCaixaPagamento());
            // Cash forms also require the access date to fall inside the cash period of the access
            // filial.
            if (!getMovimentoCaixaBO().isDentroPeriodo(getAcessoService().getFilial(), getAcessoService().getDataAcesso())) {
                msg.adicionarErro("Para utilizar formas de pagamento que integre com caixa é necessário que a data de acesso esteja dentro do período de caixa.");
            }
        }

        if (NullUtil.booleanNotNull(formaPagamento.getIntegraChPreDatado())) {
            validaCheques(msg, formaLiquidacao, tipoDocumentoConsulta);
        }

        if (NullUtil.booleanNotNull(formaPagamento.getIntegraCredito())) {
            if (NullUtil.isEmpty(formaLiquidacao.getLiquidacoesCredito())) {
                throw new ValidationException("Crédito não selecionado. Selecione o crédito desta liquidação e tente novamente.");
            }

            // Each credit must be positive and the credits must add up to the form value within
            // 0.005. Example: 30 + 70 against 100 passes.
            Double totalCredito = 0.00;
            for (LiquidacaoCredito liquidacaoCredito : formaLiquidacao.getLiquidacoesCredito()) {
                if (liquidacaoCredito.getValorLiquidacao() <= 0.00) {
                    msg.adicionarErro("Não é permitido informar créditos com valor menor ou igual a zero. Verifique os valores e tente novamente.");
                }
                totalCredito += liquidacaoCredito.getValorLiquidacao();
            }
            if (!NumberUtil.igual(totalCredito, formaLiquidacao.getValor(), 0.005)) {
                throw new ValidationException("Total de crédito diverge do total da forma de pagamento.");
            }
        }
        // A card form needs a plan that does not generate cash and an administrator with a
        // document type. The financed amount must equal the form value within 0.005. For
        // receivables, a cash account is needed when the default operation says SEMPRE.
        if (NullUtil.booleanNotNull(formaPagamento.getIntegraCartaoFinanceira())) {
            if (formaLiquidacao.getFinanciamento().getPlano() == null) {
                msg.adicionarErro("O preenchimento do campo \"Plano\" é obrigatório;");
            } else {
                if (NullUtil.booleanNotNull(formaLiquidacao.getFinanciamento().getPlano().getGeraCaixa())) {
                    msg.adicionarErro("O plano selecionado gera movimentação de caixa e na liquidação de documento isso "
                        + "não é permitido. Escolha outro plano.");
                } else {
                    if (NullUtil.booleanNotNull(formaLiquidacao.getFinanciamento().getPlano().getAdmCartaoFinanceira().getTipoDocumento() == null)) {
                        msg.adicionarErro("No cadastro da administradora de cartão selecionada não foi informado o campo tipo de documento. "
                            + "O preenchimento deste campo é obrigatório.");
                    }
                    if (!NumberUtil.igual(NullUtil.doubleNotNull(formaLiquidacao.getFinanciamento().getValorFinanciado()), formaLiquidacao.getValor(), 0.005)) {
                        msg.adicionarErro("O valor financiado deve ser igual ao valor pagamento.");
                    }

                    ContaCaixa contaCx = formaLiquidacao.getFinanciamento().getPlano().getAdmCartaoFinanceira().getContaCaixa();
                    //Só gera erro se a operação default exigir sempre a conta caixa
                    if ((tipoDocumentoConsulta != null)
                        && (tipoDocumentoConsulta.equals(TipoDocumentoConsulta.RECEBER))
                        && (getParametroContasReceber().getOperacaoDefault() != null)
                        && (getParametroContasReceber().getOperacaoDefault().getInformarContaCaixa() == TipoConfirmacao.SEMPRE)
                        && (contaCx == null)) {
                        msg.adicionarErro("Nenhuma conta caixa para geração de documentos a receber da liquidação "
                            + "foi definida no cadastro da administradora "
                            + formaLiquidacao.getFinanciamento().getPlano().getAdmCartaoFinanceira().getNome()
                            + ".");
                    }
                }
            }
        }

        // A grouping form needs a payment condition or loose parcels, a positive value and a
        // configured document type. It also needs a grouping cash account when the default
        // operation for the consultation kind says SEMPRE.
        if (NullUtil.booleanNotNull(formaPagamento.getIntegraAgrupamentoDocto())) {
            if ((formaLiquidacao.getPagamento().getCondicaoPagamento() == null)
                    && NullUtil.isEmpty(formaLiquidacao.getPagamento().getParcelas())) {
                msg.adicionarErro("É obrigatório informar uma condição de pagamento ou informar parcelas avulsas.");
            }
            if (NullUtil.doubleNotNull(formaLiquidacao.getValor()) <= 0.00) {
                msg.adicionarErro("O campo \"Valor\" deve ser maior que zero.");
            }

            TipoDocumento tipoDocumento;
            if (getDocumentoBO() instanceof DocumentoReceberBO) {
                tipoDocumento = getParametroContasReceber().getTipoDocAgrupReceber();
            } else {
                tipoDocumento = getParametroContasPagar().getTipoDocAgrupPagar();
            }
            if (tipoDocumento == null) {
                msg.adicionarErro("É necessário configurar o tipo de documento receber/pagar a ser utilizado no agrupamento "
                        + "através do menu \"Utilitários -> Configurações -> Configurações do Documento Receber/Pagar\".");
            }
            if ((tipoDocumentoConsulta != null)
                    && (tipoDocumentoConsulta.equals(TipoDocumentoConsulta.RECEBER)
                            && getParametroContasReceber().getOperacaoDefault() != null
                            && getParametroContasReceber().getOperacaoDefault().getInformarContaCaixa() == TipoConfirmacao.SEMPRE
                            && getParametroContasReceber().getContaCxAgrupReceber() == null)
                    || (tipoDocumentoConsulta != null
                            && tipoDocumentoConsulta.equals(TipoDocumentoConsulta.PAGAR)
                            && getParametroContasPagar().getOperacaoDefault() != null
                            && getParametroContasPagar().getOperacaoDefault().getInformarContaCaixa() == TipoConfirmacao.SEMPRE
                            && getParametroContasPagar().getContaCxAgrupPagar() == null)
                    ){
                msg.adicionarErro("É necessário configurar a conta caixa a ser utilizada no agrupamento "
                        + "através do menu \"Utilitários -> Configurações -> Configurações do Documento Receber/Pagar\".");
            }
        }
        
        //Valida a operação default usada na geração dos documentos das formas com integração agrupamento doctos ou cartão financeira.
        if ((NullUtil.booleanNotNull(formaPagamento.getIntegraAgrupamentoDocto()))
                || (NullUtil.booleanNotNull(formaPagamento.getIntegraCartaoFinanceira()))) {
            if ((tipoDocumentoConsulta != null)
                        && (tipoDocumentoConsulta.equals(TipoDocumentoConsulta.RECEBER)
                                && (getParametroContasReceber().getOperacaoDefault() == null))) {
                msg.adicionarErro("É necessário configurar a operação do documento receber/pagar a ser utilizado na geração dos documentos "
                        + "através do menu \"Utilitários -> Configurações -> Configurações do Documento Receber/Pagar\".");
            } else if ((tipoDocumentoConsulta != null)
                    && (tipoDocumentoConsulta.equals(TipoDocumentoConsulta.RECEBER)
                            && (getParametroContasReceber().getOperacaoDefault().getInformarCentroCusto() != null)
                            && (getParametroContasReceber().getOperacaoDefault().getInformarCentroCusto().equals(TipoConfirmacao.SEMPRE)))) {
                msg.adicionarErro("Para gerar os documentos desta forma de pagamento é necessário que esteja "
                        + "configurado uma operação de documento receber/pagar que não exija centro de custo através do menu \"Utilitários "
                        + "-> Configurações -> Configurações do Documento Receber/Pagar\".");
            } else if ((tipoDocumentoConsulta != null)
                        && (tipoDocumentoConsulta.equals(TipoDocumentoConsulta.PAGAR)
                                && (getParametroContasPagar().getOperacaoDefault() == null))) {
                    msg.adicionarErro("É necessário configurar a operação do documento receber/pagar a ser utilizado na geração dos documentos"
                            + " através do menu \"Utilitários -> Configurações -> Configurações do Documento Receber/Pagar\".");
            } else if ((tipoDocumentoConsulta != null)
                    && (tipoDocumentoConsulta.equals(TipoDocumentoConsulta.PAGAR)
                            && (getParametroContasPagar().getOperacaoDefault().getInformarCentroCusto() != null)
                            && (getParametroContasPagar().getOperacaoDefault().getInformarCentroCusto().equals(TipoConfirmacao.SEMPRE)))) {
                msg.adicionarErro("Para gerar os documentos desta forma de pagamento é necessário que esteja "
                        + "configurado uma operação de documento receber/pagar que não exija centro de custo através do menu \"Utilitários "
                        + "-> Configurações -> Configurações do Documento Receber/Pagar\".");
            }
        }
        // Every message collected since the start of the method is handed over here in one batch.
        ValidationUtil.trataMensagens(msg);
    }

    /**
     * Picks the receiver or payer launch type by consultation kind, with none for other kinds. A
     * found type is reloaded and deproxied before its flag is read. Any null along the way gives
     * false.
     */
    private boolean getTipoLancamentoExigeDocumento(FormaLiquidacao formaLiquidacao, TipoDocumentoConsulta tipoDocumentoConsulta) {
        TipoLancamentoBanco tipoLancamento = null;
        if (tipoDocumentoConsulta == TipoDocumentoConsulta.RECEBER) {
            tipoLancamento =  formaLiquidacao.getFormaPagamento().getTipoLancamentoBancoReceber();
        } else if (tipoDocumentoConsulta == TipoDocumentoConsulta.PAGAR) {
            tipoLancamento =  formaLiquidacao.getFormaPagamento().getTipoLancamentoBancoPagar();
        }
        if (tipoLancamento != null){
            //busca o tipo de lançamento pelo BO para carregar a entidade
            tipoLancamento = getTipoLancamentoBancoBO().busca(tipoLancamento);
            //remove o proxy do tipo de lançamento carregado
            tipoLancamento = PersistentUtil.deproxy(tipoLancamento, TipoLancamentoBanco.class);
            if (tipoLancamento != null && NullUtil.booleanNotNull(tipoLancamento.getExigeDocumento())) {
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * Each cheque must have its bank, agency, account, positive number and value, both dates with
     * entry not before issue, and a person. Receivable cheques are read as ChequeRecebido and also
     * need a bank name, drawee and tax number. The total must equal the form value within 0.005.
     */
    private void validaCheques(ListaMensagens msg, FormaLiquidacao forma, TipoDocumentoConsulta tipoDocumentoConsulta) {
        if (msg == null) {
            msg = new ListaMensagens();
        }
        if (NullUtil.isEmpty(forma.getCheques())) {
            throw new ValidationException("Cheque não informado. Informe o cheque desta liquidação e tente novamente.");
        }

        for (Cheque cheque : forma.getCheques()) {
            if (NullUtil.isEmpty(cheque.getBanco())) {
                msg.adicionarErro("O preenchimento do código do banco é obrigatório.");
            }
            if ((tipoDocumentoConsulta != null) && (tipoDocumentoConsulta.equals(TipoDocumentoConsulta.RECEBER)) && (NullUtil.isEmpty(((ChequeRecebido) (Object) cheque).getNomeBanco()))) {
                msg.adicionarErro("O preenchimento do nome do banco é obrigatório.");
            }
            if (NullUtil.isEmpty(cheque.getAgencia())) {
                msg.adicionarErro("O preenchimento do código da agência é obrigatório.");
            }
            if (NullUtil.isEmpty(cheque.getConta())) {
                msg.adicionarErro("O preenchimento do campo \"Conta\" é obrigatório.");
            }
            if (NullUtil.integerNotNull(cheque.getNumeroCheque()) <= 0) {
                msg.adicionarErro("O número do cheque deve ser maior que zero.");
            }
            if (NullUtil.doubleNotNull(cheque.getValorCheque()) <= 0) {
                msg.adicionarErro("O valor do cheque deve ser maior que zero.");
            }
            if (cheque.getDataEmissao() == null) {
                msg.adicionarErro("O preenchimento do campo \"Data de emissão\" é obrigatório.");
            }
            if (cheque.getDataEntrada() == null) {
                msg.adicionarErro("O preenchimento do campo \"Data de entrada\" é obrigatório.");
            }
            if ((cheque.getDataEmissao() != null) && (cheque.getDataEntrada() != null)) {
                // The entry date must be on or after the issue date. The check runs only when both
                // dates are present, so a missing date gives a single message.
                ValidationUtil.maiorIgualA(cheque.getDataEntrada(), cheque.getDataEmissao(), null, "Data de entrada ", "Data de emissão ", msg);
            }
            if (cheque.getPessoa() == null) {
                if ((tipoDocumentoConsulta != null) && (tipoDocumentoConsulta.equals(TipoDocumentoConsulta.RECEBER))) {
                    msg.adicionarErro("O preenchimento do campo \"Cliente\" é obrigatório.");
                } else if ((tipoDocumentoConsulta != null) && (tipoDocumentoConsulta.equals(TipoDocumentoConsulta.PAGAR))) {
                    msg.adicionarErro("O preenchimento do campo \"Fornecedor\" é obrigatório.");
                } else {
                    msg.adicionarErro("O preenchimento do campo \"Pessoa\" é obrigatório.");
                }
            }
            if ((tipoDocumentoConsulta != null) && (tipoDocumentoConsulta.equals(TipoDocumentoConsulta.RECEBER)) && (NullUtil.isEmpty(((ChequeRecebido) (Object) cheque).getSacado()))) {
                msg.adicionarErro("O preenchimento do campo \"Sacado\" é obrigatório.");
            }
            if ((tipoDocumentoConsulta != null) && (tipoDocumentoConsulta.equals(TipoDocumentoConsulta.RECEBER)) && (NullUtil.isEmpty(((ChequeRecebido) (Object) cheque).getCpfCnpj()))) {
                msg.adicionarErro("O preenchimento do campo \"CPF/CNPJ\" é obrigatório.");
            }
            // The duplicate lookup by bank, agency, account and number runs only for new cheques,
            // and only while msg holds no errors, including errors recorded earlier for other
            // cheques or fields.
            if (!((cheque.getId() != null) && (cheque.getId() >= 1L)) && !msg.contemErros()) {
                if (((ChequeBO) getChequeBO()).busca(cheque.getBanco(), cheque.getAgencia(), cheque.getConta(), cheque.getNumeroCheque()) != null) {
                    msg.adicionarErro("Já existe, no sistema, um cheque com os mesmos banco, agência, conta e nº de cheque. Verifique os valores digitados e tente novamente.");
                }
            }
        }

        // The total check repeats the one in geraMovimentoCheque, so a mismatch is caught before
        // anything is persisted.
        double total = 0.0;
        for (Cheque cheque : forma.getCheques()) {
            total += NullUtil.doubleNotNull(cheque.getValorCheque());
        }

        if (total < 0.0) {
            throw new ValidationException("Valor do cheque não pode ser negativo.");
        }
        if (!NumberUtil.igual(total, forma.getValor(), 0.005)) {
            throw new ValidationException("Total do cheque diverge do valor da liquidação. Verifique o valor e tente novamente.");
        }
    }

    /**
     * A missing movement or document throws at once, as does a document not in EM_PROTESTO,
     * EM_ABERTO or PARCIALMENTE_LIQUIDADO. Value problems are only added to msg. Example: open 100
     * with a paid amount of 100.004 passes; 100.01 adds the overpayment message.
     */
    @Override
    public void validaMovimentoDocumentoLiquidacaoLote(ListaMensagens msg, MovimentoDocumento movimento) {
        if (msg == null) {
            msg = new ListaMensagens();
        }

        if (movimento == null) {
            throw new ValidationException("Movimento de documento não informado.");
        }

        if (movimento.getDocumento() == null) {
            throw new ValidationException("Problema de integridade. Movimento sem documento.");
        }

        if (!(movimento.getDocumento().getSituacaoDocumento().equals(TipoSituacaoDocumento.EM_PROTESTO))
                && !(movimento.getDocumento().getSituacaoDocumento().equals(TipoSituacaoDocumento.EM_ABERTO))
                && !(movimento.getDocumento().getSituacaoDocumento().equals(TipoSituacaoDocumento.PARCIALMENTE_LIQUIDADO))) {
            throw new ValidationException("O documento "
                    + movimento.getDocumento().getCodigoDocumento()
                    + " não pode ser liquidado pois sua situação é "
                    + EnumUtil.descreve(movimento.getDocumento().getSituacaoDocumento()));  
        }

        if (NullUtil.doubleNotNull(movimento.getValorMovimento()) <= 0.0) {
            msg.adicionarErro("O valor da liquidação informado precisa ser maior que zero.");
        } else if (getValorPago(movimento) - getValorEmAberto(movimento.getDocumento()) > 0.005) {
            msg.adicionarErro("O valor da liquidação não pode ser maior que o valor que ainda deve ser pago.");
        }
    }

    /**
     * Orders by due date, earliest first. On equal due dates, protested documents come first, then
     * partially liquidated ones, then the earlier issue date. Since lot allocation follows this
     * order, these documents are paid before the rest. Every document needs non-null due and issue
     * dates and situation.
     */
    private static class OrdemLiquidacaoLoteComparator implements Comparator<DocumentoLiquidacaoLote> {
        @Override
        public int compare(DocumentoLiquidacaoLote doc1, DocumentoLiquidacaoLote doc2) {
            long dtVenc1 = doc1.getDocumento().getDataVencimento().getTime();
            long dtVenc2 = doc2.getDocumento().getDataVencimento().getTime();
            if (dtVenc1 > dtVenc2) {
                return 1;
            } else if (dtVenc2 > dtVenc1) {
                return -1;
            }
            //Passa os documentos em protesto para ficar no começo da lista.
            if (doc1.getDocumento().getSituacaoDocumento().equals(TipoSituacaoDocumento.EM_PROTESTO)
                    && !doc2.getDocumento().getSituacaoDocumento().equals(TipoSituacaoDocumento.EM_PROTESTO)) {
                return -1;
            } else if (doc2.getDocumento().getSituacaoDocumento().equals(TipoSituacaoDocumento.EM_PROTESTO)
                    && !doc1.getDocumento().getSituacaoDocumento().equals(TipoSituacaoDocumento.EM_PROTESTO)) {
                return 1;
            }
            //Passa os documentos parcialmente liquidados para ficar no começo da lista.
            if (doc1.getDocumento().getSituacaoDocumento().equals(TipoSituacaoDocumento.PARCIALMENTE_LIQUIDADO)
                    && !doc2.getDocumento().getSituacaoDocumento().equals(TipoSituacaoDocumento.PARCIALMENTE_LIQUIDADO)) {
                return -1;
            } else if (doc2.getDocumento().getSituacaoDocumento().equals(TipoSituacaoDocumento.PARCIALMENTE_LIQUIDADO)
                    && !doc1.getDocumento().getSituacaoDocumento().equals(TipoSituacaoDocumento.PARCIALMENTE_LIQUIDADO)) {
                return 1;
            }
            //Se os vencimentos de ambos são iguais, ordena pela data de emissão.
            long dtEmissao1 = doc1.getDocumento().getDataEmissao().getTime();
            long dtEmissao2 = doc2.getDocumento().getDataEmissao().getTime();
            if (dtEmissao1 > dtEmissao2) {
                return 1;
            } else if (dtEmissao2 > dtEmissao1) {
                return -1;
            }
            return 0;
        }
    }

    /**
     * Each getter in this class throws ConfigurationException when its collaborator was not
     * injected, so a missing wiring shows up at first use instead of as a NullPointerException.
     */
    public AcessoService<Permissao> getAcessoService() {
        if (acessoService == null) {
            throw new ConfigurationException("O acesso service não foi configurado corretamente");
        }
        return acessoService;
    }

    public void setAcessoService(AcessoService<Permissao> acessoService) {
        this.acessoService = acessoService;
    }

    public LiquidacaoDocumentoBO<LiquidacaoDocumento> getLiquidacaoDocumentoBO() {
        if (liquidacaoDocumentoBO == null) {
            throw new ConfigurationException("BO de liquidação de documento não configurado.");
        }
        return liquidacaoDocumentoBO;
    }

    public void setLiquidacaoDocumentoBO(LiquidacaoDocumentoBO<LiquidacaoDocumento> liquidacaoDocumentoBO) {
        this.liquidacaoDocumentoBO = liquidacaoDocumentoBO;
    }

    public MovimentoCaixaBO<MovimentoCaixa> getMovimentoCaixaBO() {
        if (movimentoCaixaBO == null) {
            throw new ConfigurationException("BO de movimento de caixa não informado.");
        }
        return movimentoCaixaBO;
    }

    public void setMovimentoCaixaBO(MovimentoCaixaBO<MovimentoCaixa> movimentoCaixaBO) {
        this.movimentoCaixaBO = movimentoCaixaBO;
    }

    public BO<MovimentoBancario> getMovimentoBancarioBO() {
        if (movimentoBancarioBO == null) {
            throw new ConfigurationException("BO de movimento bancário não informado.");
        }
        return movimentoBancarioBO;
    }

    public void setMovimentoBancarioBO(BO<MovimentoBancario> movimentoBancarioBO) {
        this.movimentoBancarioBO = movimentoBancarioBO;
    }

    public BO<Cheque> getChequeBO() {
        if (chequeBO == null) {
            throw new ConfigurationException("BO de cheques não informado.");
        }
        return chequeBO;
    }

    public void setChequeBO(BO<Cheque> chequeBO) {
        this.chequeBO = chequeBO;
    }

    public CreditoBO<Credito> getCreditoBO() {
        if (creditoBO == null) {
            throw new ConfigurationException("BO de créditos não informado.");
        }
        return creditoBO;
    }

    public void setCreditoBO(CreditoBO<Credito> creditoBO) {
        this.creditoBO = creditoBO;
    }

    public DocumentoBO<Documento> getDocumentoBO() {
        if (documentoBO == null) {
            throw new ConfigurationException("BO de documentos não informado.");
        }
        return documentoBO;
    }

    public void setDocumentoBO(DocumentoBO<Documento> documentoBO) {
        this.documentoBO = documentoBO;
    }

    public void setPagamentoFinanciamentoService(PagamentoFinanciamentoService<Financiamento> pagamentoFinanciamentoService) {
        this.pagamentoFinanciamentoService = pagamentoFinanciamentoService;
    }

    public PagamentoFinanciamentoService<Financiamento> getPagamentoFinanciamentoService() {
        if (pagamentoFinanciamentoService == null) {
            throw new ConfigurationException("Serviço de pagamento com cartão não informado.");
        }
        return pagamentoFinanciamentoService;
    }

    public void setParametroContasReceber(ParametroContasReceber parametroContasReceber) {
        this.parametroContasReceber = parametroContasReceber;
    }

    public ParametroContasReceber getParametroContasReceber() {
        if (parametroContasReceber == null) {
            throw new ConfigurationException("Serviço de parâmetro não informado.");
        }
        return parametroContasReceber;
    }

    public void setParametroContasPagar(ParametroContasPagar parametroContasPagar) {
        this.parametroContasPagar = parametroContasPagar;
    }

    public ParametroContasPagar getParametroContasPagar() {
        if (parametroContasPagar == null) {
            throw new ConfigurationException("Serviço de parâmetro não informado.");
        }
        return parametroContasPagar;
    }

    public void setFormaPagamentoBO(FormaPagamentoBO<FormaPagamento> formaPagamentoBO) {
        this.formaPagamentoBO = formaPagamentoBO;
    }

    public FormaPagamentoBO<FormaPagamento> getFormaPagamentoBO() {
        if (formaPagamentoBO == null) {
            throw new ConfigurationException("BO de forma de pagamento não informado.");
        }
        return formaPagamentoBO;
    }

    public PlanoFinanceiraBO<PlanoFinanceira> getPlanoFinanceiraBO() {
        if (planoFinanceiraBO == null) {
            throw new ConfigurationException("BO de plano financeira não informado.");
        }
        return planoFinanceiraBO;
    }

    public void setPlanoFinanceiraBO(PlanoFinanceiraBO<PlanoFinanceira> planoFinanceiraBO) {
        this.planoFinanceiraBO = planoFinanceiraBO;
    }

    public void setTipoLancamentoBancoBO(TipoLancamentoBancoBO<TipoLancamentoBanco> tipoLancamentoBancoBO) {
        this.tipoLancamentoBancoBO = tipoLancamentoBancoBO;
    }

    public TipoLancamentoBancoBO<TipoLancamentoBanco> getTipoLancamentoBancoBO() {
        if (tipoLancamentoBancoBO == null) {
            throw new ConfigurationException("BO de tipo lançamento não informado.");
        }
        return tipoLancamentoBancoBO;
    }

    public DocumentoPagamentoService<DocumentoReceber> getDocumentoService() {
        if (documentoService == null) {
            throw new ConfigurationException("Serviço de geração de documentos a receber não informado.");
        }
        return documentoService;
    }

    public void setDocumentoService(DocumentoPagamentoService<DocumentoReceber> documentoService) {
        this.documentoService = documentoService;
    }

    public ParametroBO<Parametro> getParametroBO() {
        if (parametroBO == null) {
            throw new ConfigurationException("O BO de parâmetro não foi informado");
        }
        return parametroBO;
    }

    public void setParametroBO(ParametroBO<Parametro> parametroBO) {
        this.parametroBO = parametroBO;
    }

    public AberturaCaixaUtilBasicoService getAberturaCaixaUtilService() {
        if (aberturaCaixaUtilService == null) {
            throw new ConfigurationException("O Servico de Utilitários de abertura de caixa não foi informado");
        }
        return aberturaCaixaUtilService;
    }

    public void setAberturaCaixaUtilService(AberturaCaixaUtilBasicoService aberturaCaixaUtilService) {
        this.aberturaCaixaUtilService = aberturaCaixaUtilService;
    }

    public SubCaixaBO<SubCaixa> getSubCaixaBO() {
        if (subCaixaBO == null) {
            throw new ConfigurationException("BO de subcaixa não informado.");
        }
        return subCaixaBO;
    }

    /**
     * This is the only setter carrying an injection annotation. It selects the bean named
     * subCaixaBO.
     */
    @Resource(name = "subCaixaBO")
    public void setSubCaixaBO(SubCaixaBO<SubCaixa> subCaixaBO) {
        this.subCaixaBO = subCaixaBO;
    }
}
