package com.ats.financeiro.service.impl;

import com.ats.basico.model.bo.FeriadoBO;
import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.Feriado;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.financeiro.exception.DocumentoException;
import com.ats.financeiro.model.bo.CondicaoPagamentoBO;
import com.ats.financeiro.model.bo.DocumentoBO;
import com.ats.financeiro.model.bo.NumDocOrigBO;
import com.ats.financeiro.model.bo.PagamentoBO;
import com.ats.financeiro.model.pojo.CondicaoPagamento;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.DocumentoPagar;
import com.ats.financeiro.model.pojo.DocumentoReceber;
import com.ats.financeiro.model.pojo.NumDocOrig;
import com.ats.financeiro.model.pojo.ObservacaoDocumento;
import com.ats.financeiro.model.pojo.OperacaoDocumento;
import com.ats.financeiro.model.pojo.Pagamento;
import com.ats.financeiro.model.pojo.Parcela;
import com.ats.financeiro.model.pojo.ParcelaCondicao;
import com.ats.financeiro.model.pojo.RateioContaCaixa;
import com.ats.financeiro.model.pojo.TipoDocumento;
import com.ats.financeiro.model.pojo.enumeration.TipoConfirmacao;
import com.ats.financeiro.model.pojo.enumeration.TipoPrazoCondPag;
import com.ats.financeiro.model.pojo.enumeration.TipoSituacaoDocumento;
import com.ats.financeiro.service.DocumentoPagamentoService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.NumberUtil;
import com.ats.framework.util.ValidationUtil;
import com.google.common.base.Function;
import com.google.common.collect.Ordering;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.InvalidParameterException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Service de implementação genérica de DocumentoPagamentoServiceImpl.
 *
 * @param <Doc> Entidade que define o tipo de documento que será gerado
 * @see Documento
 *
 */
public abstract class DocumentoPagamentoServiceImpl<Doc extends Documento> implements DocumentoPagamentoService<Doc> {

    /**
     * UID de serialização.
     */
    private static final long serialVersionUID = -5009058601387704004L;

    /**
     * Logger específico.
     */
    private static final Logger logger = Logger.getLogger(DocumentoPagamentoServiceImpl.class);

    /**
     * BO de documento.
     */
    private DocumentoBO<Doc> documentoBO;

    /**
     * Business Object para condição de pagamento.
     */
    private CondicaoPagamentoBO<CondicaoPagamento> condicaoPagamentoBO;

    /**
     * Business Object para número de documento de origem.
     */
    private NumDocOrigBO<NumDocOrig> numDocOrigBO;

    /**
     * Business Object para pagamento.
     */
    private PagamentoBO<Pagamento> pagamentoBO;

    /**
     * Business Object para feriado.
     */
    private FeriadoBO<Feriado> feriadoBO;

    /**
     * {@inheritDoc}
     */
    @Override
    public Set<Doc> geraDocumentos(
            final Pagamento pagamento,
            final Filial filial,
            final Pessoa pessoa,
            final TipoDocumento tipoDocumento,
            final ContaCaixa contaCaixa,
            final String codigoDocumento,
            final Double valor,
            final NumDocOrig docOrig,
            final boolean gerarDocAVista) {

        // Passes no card data, so preencheInformacoesCartao returns at once and any document type
        // is accepted.
        return geraDocumentos(pagamento, filial, pessoa, tipoDocumento, contaCaixa, codigoDocumento, valor, docOrig,
                null, null, gerarDocAVista);
    }

    @Override
    public Set<Doc> geraDocumentos(
            final Pagamento pagamento,
            final Filial filial,
            final Pessoa pessoa,
            final TipoDocumento tipoDocumento,
            final ContaCaixa contaCaixa,
            final String codigoDocumento,
            final Double valor,
            final NumDocOrig docOrig,
            final String codigoAutorizacaoCartao,
            final String numeroDocumentoCartao,
            final boolean gerarDocAVista) {

        logger.debug(new StringBuilder("Entrando em geraDocumentos(")
                .append(pagamento).append(",").append(valor).append(",").append(docOrig).append(")").toString());

        // With no origin given, an empty NumDocOrig is created, so every generated document still
        // hangs off an origin record tied to the payment.
        NumDocOrig docOrig2 = docOrig;
        if (docOrig2 == null) {
            docOrig2 = new NumDocOrig();
        }

        if (pagamento.getDocumentosOrigem() == null) {
            pagamento.setDocumentosOrigem(new ArrayList<NumDocOrig>());
        }

        // The payment is persisted first when its id is null or not positive, so the origin record
        // included next can refer to it.
        if (NullUtil.longNotNull(pagamento.getId()) <= 0) {
            getPagamentoBO().inclui(pagamento);
        }

        docOrig2.setPagamento(pagamento);
        // The origin is persisted before any document. It is added to the payment's list on every
        // call, even when the same docOrig is passed again.
        getNumDocOrigBO().inclui(docOrig2);
        pagamento.getDocumentosOrigem().add(docOrig2);

        // A payment condition wins over loose installments. When both are set, the installments
        // are ignored; when neither is set, a DocumentoException is raised.
        if (pagamento.getCondicaoPagamento() != null) {
            final Set<Doc> documentos = montaDocumentosCondicao(pagamento, filial, pessoa, tipoDocumento, contaCaixa,
                    codigoDocumento, valor, docOrig2, gerarDocAVista);
            // Card data is filled in before gravaDocumentos, so it is part of what each document's
            // inclusion stores.
            preencheInformacoesCartao(documentos, codigoAutorizacaoCartao, numeroDocumentoCartao);
            gravaDocumentos(documentos, docOrig2);

            return documentos;
        } else if (!NullUtil.isEmpty(pagamento.getParcelas())) {
            // Loose installments get no surcharge on this path; the null acrescimo becomes zero on
            // each document.
            final Set<Doc> documentos =
                    montaDocumentosParcelasAvulsas(pagamento, filial, pessoa, tipoDocumento, contaCaixa,
                            codigoDocumento,
                            valor, docOrig2, gerarDocAVista, null);
            preencheInformacoesCartao(documentos, codigoAutorizacaoCartao, numeroDocumentoCartao);
            gravaDocumentos(documentos, docOrig2);
            return documentos;
        } else {
            throw new DocumentoException("Não foi especificada nem a condição de pagamento, nem as parcelas avulsas");
        }
    }

    private void preencheInformacoesCartao(
            final Set<Doc> documentos,
            final String codigoAutorizacaoCartao,
            final String numeroDocumentoCartao) {
        // If either value is present, both are written as given, so the absent one is written to
        // the document as null or empty.
        if (NullUtil.isEmpty(codigoAutorizacaoCartao) && NullUtil.isEmpty(numeroDocumentoCartao)) {
            return;
        }
        for (final Doc doc : documentos) {
            if (doc instanceof DocumentoReceber) {
                final DocumentoReceber rec = (DocumentoReceber) doc;
                rec.setCodigoAutorizacaoCartao(codigoAutorizacaoCartao);
                rec.setNumeroDocumentoCartao(numeroDocumentoCartao);
            } else {
                // Thrown on the first document that is not a receivable; documents earlier in the
                // set have already been changed.
                throw new InvalidParameterException(
                        "Tentou-se passar informações de cartão de crédito para um documento que não é a receber.");
            }
        }
    }

    /**
     * Método responsável por montar a estrutura de documentos que proveem do faturamento. Respeita as regras de
     * negócio assim como todos os modos possiveis para criação dos documentos, incluindo aAvistas. Uma condição
     * necessária é a falta de documentos originários, que neste caso deve ser instânciado um documento vazio de origem,
     * informando apenas o pagamento, e então serão criados os documentos genéricos sem origem específica.
     *
     * @param pagamento     Entidade Pagamento (documentos que provém do pagamento - faturamento).
     * @param filial        Filial do documento.
     * @param pessoa        Cliente do documento (Pessoa genérica).
     * @param tipoDocumento Tipo de documento.
     * @param contaCaixa    Conta caixa do documento.
     * @param codigoDoc     Código do documento.
     * @param valor         Valor total a ser dividido em documentos.
     * @param docOrig       Entidade de origem dos documentos.
     * @param gerarDocAVista Indica para gerar documentos À Vista
     * @param acrescimo     Valor de acréscimo
     * @return Conjunto de documentos criados
     */
    @Override
    public Set<Doc> montaDocumentos(
            final Pagamento pagamento,
            final Filial filial,
            final Pessoa pessoa,
            final TipoDocumento tipoDocumento,
            final ContaCaixa contaCaixa,
            final String codigoDoc,
            final Double valor,
            final NumDocOrig docOrig,
            final boolean gerarDocAVista,
            final Double acrescimo) {

        // Unlike geraDocumentos, this persists nothing (not the payment, the origin or the
        // documents) and fills in no card data. The origin is still added to the payment's list on
        // every call.
        logger.debug(new StringBuilder("Entrando em montaDocumentos(").append(pagamento)
                .append(",").append(valor).append(",").append(docOrig).append(")").toString());

        NumDocOrig docOrig2 = docOrig;
        if (docOrig2 == null) {
            docOrig2 = new NumDocOrig();
        }

        if (pagamento.getDocumentosOrigem() == null) {
            pagamento.setDocumentosOrigem(new ArrayList<NumDocOrig>());
        }

        docOrig2.setPagamento(pagamento);
        pagamento.getDocumentosOrigem().add(docOrig2);


        if (pagamento.getCondicaoPagamento() != null) {
            final Set<Doc> documentos = montaDocumentosCondicao(pagamento, filial, pessoa, tipoDocumento, contaCaixa,
                    codigoDoc, valor, docOrig2, gerarDocAVista);

            return documentos;
        } else if (!NullUtil.isEmpty(pagamento.getParcelas())) {
            final Set<Doc> documentos =
                    montaDocumentosParcelasAvulsas(pagamento, filial, pessoa, tipoDocumento, contaCaixa, codigoDoc,
                            valor, docOrig2, gerarDocAVista, acrescimo);
            return documentos;
        } else {
            throw new DocumentoException("Não foi especificada nem a condição de pagamento, nem as parcelas avulsas");
        }
    }

    /**
     * Links each document to the origin, sets the installment count and includes it through the
     * documento BO, in the set's iteration order.
     */
    protected void gravaDocumentos(final Set<Doc> documentos, final NumDocOrig docOrig) {

        if (docOrig != null) {

            if (docOrig.getDocumentos() == null) {
                docOrig.setDocumentos(new HashSet<Doc>());
            } else {
                docOrig.getDocumentos().addAll(documentos);
            }

        }

        for (final Doc documento : documentos) {

            if (docOrig != null) {
                documento.setNumDocOrig(docOrig);
                docOrig.getDocumentos().add(documento);
            }

            // The count is the number of documents actually kept, so à vista installments dropped
            // while building are not counted. It replaces the value set by
            // montaDocumentosParcelasAvulsas.
            documento.setNumeroParcelas(documentos.size());

            // faz a inserção padrão para cada documento
            getDocumentoBO().inclui(documento);
        }
    }

    /**
     * Método para montar os documentos conforme a condição de pagamento existente.
     *
     * @param pagamento             Entidade Pagamento.
     * @param filial                Filial do documento
     * @param pessoa                Pessoa do documento (Cliente/Fornecedor)
     * @param tipoDocumento         Tipo de documento a ser gerado
     * @param contaCaixa            Conta caixa do documento
     * @param codigoDocumento       Código do documento (parcela do documento será diferenciada depois)
     * @param valor                 Valor total a ser distribuído
     * @param docOrig               Número de documento de origem..
     * @param gerarDocAVista        Indica para gerar documento à vista
     * @return Conjunto de documentos conforme a condição de pagamento
     */
    public Set<Doc> montaDocumentosCondicao(
            final Pagamento pagamento,
            final Filial filial,
            final Pessoa pessoa,
            final TipoDocumento tipoDocumento,
            final ContaCaixa contaCaixa,
            final String codigoDocumento,
            final Double valor,
            final NumDocOrig docOrig,
            final boolean gerarDocAVista) {

        final Set<Doc> documentos = new LinkedHashSet<>();

        // The total is rounded to currency before splitting, and the final remainder is taken
        // against this rounded value.
        final BigDecimal total = arredondaValorParcela(valor);
        BigDecimal valorTotal = total;
        // primeira parcela sempre é 1
        int numParcela = 1;
        CondicaoPagamento condicao = pagamento.getCondicaoPagamento();

        // The condition is reloaded through its BO, so its installments and fields come from the
        // stored record rather than the instance on the payment.
        condicao = getCondicaoPagamentoBO().busca(condicao);

        if (!NullUtil.isEmpty(condicao.getParcelas())) {
            // The default share is worked out over all installments, including any dropped later
            // as à vista. Their value then reaches the last kept document through the remainder
            // step.
            final double percentualDefault = calculaPercentualDefault(condicao);

            // Installments are processed by ascending days. sortedCopy leaves the condition's own
            // list untouched, and a null dias makes the sort fail.
            for (final ParcelaCondicao parcela : ordena(condicao.getParcelas())) {

                final Doc documento = criaDocumento();
                documento.setFilial(filial);
                documento.setPessoa(pessoa);
                documento.setTipoDocumento(tipoDocumento);
                documento.setNumDocOrig(docOrig);
                documento.setCodigoDocumento(montaCodigoDocumento(codigoDocumento, numParcela));
                documento.setDataEmissao(DateUtil.somenteData(pagamento.getData()));

                final BigDecimal valorOriginal = calculaValorOriginal(parcela, total, percentualDefault);

                documento.setValorOriginal(valorOriginal.doubleValue());
                documento.setSequencialParcela(numParcela);

                final Calendar dataVencimento = Calendar.getInstance();

                // The due date is the payment date plus the installment's days; no weekend or
                // holiday shift is applied on this path.
                dataVencimento.setTime(DateUtil.somenteData(pagamento.getData()));

                dataVencimento.add(Calendar.DATE, parcela.getDias());

                documento.setDataVencimento(dataVencimento.getTime());
                documento.setSituacaoDocumento(TipoSituacaoDocumento.EM_ABERTO);
                setOperacaoPadrao(documento);
                montaObservacaoDocumento(pagamento, documento);
                preencheContaCaixa(documento, contaCaixa);

                if (!documento.getDataEmissao().equals(documento.getDataVencimento()) || gerarDocAVista) {
                    // documento à vista só é incluído se solicitado
                    documentos.add(documento);
                    // The number only moves on when a document is kept, so the next kept
                    // installment takes this sequence and code suffix.
                    numParcela++;
                }

                // The set holds the same object, so setting the entry date after adding still
                // reaches the stored document.
                if (documento instanceof DocumentoReceber) {
                    documento.setDataEntrada(documento.getDataEmissao());
                }
            }
        } else {

            if (documentos.size() == 0 || condicao.getNumeroParcelas() > 1) {
                // With no listed installments, the total is split into numeroParcelas equal parts;
                // zero or fewer parcels yields an empty set.
                for (int i = 0; i < condicao.getNumeroParcelas(); i++) {

                    final Doc documento = criaDocumento();
                    documento.setFilial(filial);
                    documento.setPessoa(pessoa);
                    documento.setTipoDocumento(tipoDocumento);
                    documento.setNumDocOrig(docOrig);
                    documento.setCodigoDocumento(montaCodigoDocumento(codigoDocumento, numParcela));
                    documento.setDataEmissao(DateUtil.somenteData(pagamento.getData()));

                    documento.setSequencialParcela(numParcela);

                    // considerando parcelas divididas igualmente
                    final BigDecimal valorOriginal =
                            BigDecimalUtil.currency(
                                    total.divide(new BigDecimal(condicao.getNumeroParcelas()), RoundingMode.DOWN));

                    // divide keeps the total's scale and rounds down, so 100.00 over 3 gives 33.33
                    // each. The remainder step later adds 0.01 to the last one, giving 33.34.
                    documento.setValorOriginal(valorOriginal.doubleValue());

                    //caso condicao for avista a data vencimento dever ser igual à data de emissao.
                    if (condicao.getTipoPrazoCondPag() == TipoPrazoCondPag.A_VISTA) {
                        documento.setSituacaoDocumento(TipoSituacaoDocumento.EM_ABERTO);
                        documento.setDataVencimento(documento.getDataEmissao());
                    } else {
                        // Uses numParcela, which counts only kept documents, so a dropped
                        // installment leaves no gap in the due months.
                        final Date dataPgto = calculaDataPagamento(pagamento, condicao, numParcela);
                        documento.setDataVencimento(dataPgto);
                        documento.setSituacaoDocumento(TipoSituacaoDocumento.EM_ABERTO);
                    }

                    setOperacaoPadrao(documento);
                    montaObservacaoDocumento(pagamento, documento);
                    preencheContaCaixa(documento, contaCaixa);

                    if (!documento.getDataEmissao().equals(documento.getDataVencimento()) || gerarDocAVista) {
                        // documento à vista só é incluído se solicitado
                        documentos.add(documento);
                        numParcela++;
                    }
                }
            }
        }

        // Se o valor total for diferente do arredondamento das parcelas, coloca o restante na última parcela
        BigDecimal restante = valorTotal;
        // The remainder is the rounded total minus each kept document's rounded value. Any nonzero
        // difference, positive or negative, goes onto the last document in insertion order. With
        // no documents, nothing changes.
        Documento ultimo = null;
        for (final Documento documento : documentos) {
            ultimo = documento;
            ultimo.setSituacaoDocumento(documento.getSituacaoDocumento());
            restante = restante.subtract(BigDecimalUtil.currency(documento.getValorOriginal()));
        }

        if (ultimo != null) {
            if (!BigDecimalUtil.isZero(restante)) {
                ultimo.setValorOriginal(BigDecimalUtil.currency(ultimo.getValorOriginal())
                        .add(restante).doubleValue());
            }
        }

        return documentos;
    }

    /**
     * Only receivable or payable documents whose operation does not say NUNCA for
     * informarContaCaixa get a rateio. This relies on setOperacaoPadrao and the value fields
     * having been set first.
     */
    private void preencheContaCaixa(final Doc documento, final ContaCaixa contaCaixa) {

        OperacaoDocumento oper = null;
        if (documento instanceof DocumentoReceber) {
            oper = ((DocumentoReceber) documento).getOperacao();
        } else if (documento instanceof DocumentoPagar) {
            oper = ((DocumentoPagar) documento).getOperacao();
        }

        if (contaCaixa != null && oper != null
                && oper.getInformarContaCaixa() != TipoConfirmacao.NUNCA) {

            // Any existing rateio list is replaced by a single share holding 100% of the document.
            documento.setRateiosContaCaixa(new ArrayList<RateioContaCaixa>());
            final RateioContaCaixa rateioContaCx = new RateioContaCaixa();

            rateioContaCx.setContaCaixa(contaCaixa);
            rateioContaCx.setPercentual(BigDecimalUtil.CEM);
            // Net value with nulls taken as zero: 100 original, 5 document discount, 0 other
            // discounts and 2 surcharge gives 97.
            final Double valorLiquidoDocumento = NullUtil.doubleNotNull(documento.getValorOriginal())
                    - NullUtil.doubleNotNull(documento.getValorDescontoDocto())
                    - NullUtil.bigDecimalNotNull(documento.getValorOutrosDescontos()).doubleValue()
                    + NullUtil.doubleNotNull(documento.getValorAcrescimo());
            rateioContaCx.setValor(new BigDecimal(valorLiquidoDocumento));
            documento.getRateiosContaCaixa().add(rateioContaCx);
        }
    }

    /**
     * Ordena as parcelas por dias de vencimento crescente.
     *
     * @param parcelas Lista de parcelas.
     * @return Lista de parcelas ordenada.
     */
    private List<ParcelaCondicao> ordena(final List<ParcelaCondicao> parcelas) {
        // Guava's sortedCopy is stable, so installments with equal days keep their stored order.
        return Ordering.natural().onResultOf(new Function<ParcelaCondicao, Integer>() {

            @Override
            public Integer apply(final ParcelaCondicao parc) {
                return parc.getDias();
            }
        }).sortedCopy(parcelas);
    }

    /**
     * Cria novo obj double para formatar no caso um numero infinito de casas decimais.
     *
     * @param number        Numero original
     * @param decimalLength Numero de casas decimais desejadas
     * @return double formatado
     */
    public Double decimalFormat(final double number, final int decimalLength) {
        // Locale.US makes the decimal separator a dot, which Double.parseDouble requires.
        // DecimalFormat rounds half-even, so (3.14159, 2) gives 3.14.
        final NumberFormat nf = DecimalFormat.getInstance(Locale.US);
        nf.setMaximumFractionDigits(decimalLength);
        nf.setGroupingUsed(false);

        return Double.parseDouble(nf.format(number));
    }

    /**
     * Calcula data de pagamento considerando ajustes de vencimentos retroativos.
     *
     * @param pagamento  Entidade de origem do pagamento
     * @param condicao   Condição de pagamento escolhida
     * @param numParcela Parcela do pagamento
     * @return Date A data de pagamento referente a data de entrada do pagamento e a condição de pagamento
     */
    protected Date calculaDataPagamento(final Pagamento pagamento, final CondicaoPagamento condicao,
                                        final int numParcela) {

        Date dataPgto = null;
        final Calendar dataVencimento = Calendar.getInstance();
        dataVencimento.setTime(pagamento.getData());
        // With a vencendoDia and an entry day before it, the first installment falls in the entry
        // month; otherwise the sequence starts in the next month.
        final int diaEntrada = dataVencimento.get(Calendar.DAY_OF_MONTH);
        int incrementoMes = 1;

        if (condicao.getVencendoDia() != 0 && diaEntrada < condicao.getVencendoDia()) {
            incrementoMes = 0;
        }

        // Example: an entry on the 10th with vencendoDia 15 gives the 15th of that month for
        // installment 1 and the 15th of the next month for installment 2. An entry on the 20th
        // moves both one month later.
        if (condicao.getVencendoDia() != 0) {
            // seta o dia de vencimento da condição
            dataVencimento.set(Calendar.DAY_OF_MONTH, 1);
            // The day is set to 1 before months are added, so a month-end entry date cannot spill
            // past the target month.
            dataVencimento.add(Calendar.MONTH, numParcela - 1 + incrementoMes);
            dataVencimento.set(Calendar.DAY_OF_MONTH, Math.min(condicao.getVencendoDia(),
                    dataVencimento.getActualMaximum(Calendar.DAY_OF_MONTH)));
        } else {
            // como não tem dia do vencimento então os dias serão aplicados na data de entrada considerando 30 dias por
            // mês
            dataVencimento.setTime(pagamento.getData());
            // Without a vencendoDia the increment stays 1, so installment n falls n × 30 days
            // after the entry date; installment 3, for example, falls at 90 days.
            dataVencimento.add(Calendar.DAY_OF_MONTH, (numParcela - 1 + incrementoMes) * 30);
        }

        // avança um dia por vez enquanto o vencimento cair em sábado, domingo ou feriado
        while (dataVencimento.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY
                || dataVencimento.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY
                || getFeriadoBO().existeFeriado(dataVencimento.getTime())) {
            // Each day checked queries the holiday BO, so a run of holidays costs one lookup per
            // skipped day.
            dataVencimento.add(Calendar.DAY_OF_MONTH, 1);
        }

        // The entry date's time of day is carried into the result.
        dataPgto = dataVencimento.getTime();

        return dataPgto;
    }

    private Date retornaDataProximoVencimento(final Date dataEntrada, final int diaVencimento) {
        final Calendar c = new GregorianCalendar(dataEntrada.getYear() + 1900, dataEntrada.getMonth(), diaVencimento);

        if (dataEntrada.after(c.getTime())) {
            c.add(Calendar.MONTH, 1);

        }

        return c.getTime();
    }

    private Date retornaDataDiaUtilSemana(final Date dataVencimento) {
        final Calendar cal = Calendar.getInstance();
        cal.setTime(dataVencimento);

        final int day = cal.get(Calendar.DAY_OF_WEEK);
        switch (day) {
            case Calendar.SATURDAY:
                cal.add(Calendar.DAY_OF_MONTH, 2);
                break;
            case Calendar.SUNDAY:
                cal.add(Calendar.DAY_OF_MONTH, 1);
                break;
            default:
                break;
        }

        return cal.getTime();
    }

    /**
     * Método para montar a observação de documento.
     *
     * @param pagamento  Entidade Pagamento que contém a observação
     * @param documento  Entidade Documento a ser montada a observação
     */
    protected void montaObservacaoDocumento(final Pagamento pagamento, final Doc documento) {
        final String obs = pagamento.getObservacao();

        // A null or empty observation leaves the document without one. Otherwise each document
        // gets its own ObservacaoDocumento instance.
        if (NullUtil.isEmpty(obs)) {
            return;
        }

        final ObservacaoDocumento observacaoDocumento = new ObservacaoDocumento();
        observacaoDocumento.setObservacao(obs);
        documento.setObservacaoDocumento(observacaoDocumento);
    }

    /**
     * Calcula o valor original da parcela.
     *
     * @param parcela           Entidade ParcelaCondicao.
     * @param total             Total a ser calculado.
     * @param percentualDefault Percentual default.
     * @return BigDecimal com valor da parcela arredondado em 2 casas décimais.
     */
    protected BigDecimal calculaValorOriginal(
            final ParcelaCondicao parcela, final BigDecimal total, final double percentualDefault) {
        BigDecimal valorParcela = BigDecimalUtil.ZERO;

        // A null or zero percentage means the installment takes the default share.
        if (NullUtil.doubleNotNull(parcela.getPercentual()) != 0) {
            valorParcela = BigDecimalUtil.percent(total, parcela.getPercentual());
        } else {
            // apenas parcelas default.
            valorParcela = BigDecimalUtil.percent(total, percentualDefault);
        }

        // arredonda valor da parcela
        return arredondaValorParcela(valorParcela);
    }

    /**
     * Calcula o percentual default.
     *
     * @param condicao Entidade CondicaoPagamento onde estão as parcelas
     * @return double Percentual default dos documentos.
     */
    protected double calculaPercentualDefault(final CondicaoPagamento condicao) {
        int numeroParcelasDefault = 0;
        double somaPercentual = 0d;
        double percentualDefault = 0d;

        for (final ParcelaCondicao parcela : condicao.getParcelas()) {
            // Example: percentages of 50, none and none give (100 − 50) / 2 = 25 for each default
            // installment.
            if (NullUtil.doubleNotNull(parcela.getPercentual()) == 0) {
                numeroParcelasDefault++;
            } else {
                somaPercentual += parcela.getPercentual();
            }
        }

        // When every installment has a percentage, this returns 0 and the default is never
        // applied.
        if (numeroParcelasDefault != 0) {
            percentualDefault = (100 - somaPercentual) / numeroParcelasDefault;
        }

        return percentualDefault;
    }

    /**
     * Arredonda o valor da parcela como valor monetário.
     *
     * @param valor Valor original da parcela.
     * @return BigDecimal Parcela arredondada.
     */
    private BigDecimal arredondaValorParcela(final Double valor) {
        return BigDecimalUtil.currency(valor);
    }

    /**
     * Arredonda o valor da parcela como valor monetário.
     *
     * @param valor Valor original da parcela.
     * @return BigDecimal Parcela arredondada.
     */
    private BigDecimal arredondaValorParcela(final BigDecimal valor) {
        return BigDecimalUtil.currency(valor);
    }

    /**
     * Método para montar os documentos conforme as parcelas das quais buscarmos do pagamento.
     *
     * @param pagamento      Entidade Pagamento usado como origem
     * @param filial         Filial do documento
     * @param pessoa         Cliente/Fornecedor do docuemnto (Pessoa)
     * @param tipoDocumento  Tipo de documento a ser gerado
     * @param contaCaixa     Conta caixa do documento
     * @param codigoDocumento Código do documento
     * @param valor          Valor total a ser gerado nos documentos
     * @param docOrig        Número de documento de origem
     * @param gerarDocAVista Indica para gerar documentos à vista
     * @param acrescimo      Valor do acréscimo
     * @return Conjunto de documentos a serem gerados das parcelas dos pagamentos
     */
    public Set<Doc> montaDocumentosParcelasAvulsas(
            final Pagamento pagamento,
            final Filial filial,
            final Pessoa pessoa,
            final TipoDocumento tipoDocumento,
            final ContaCaixa contaCaixa,
            final String codigoDocumento,
            final Double valor,
            final NumDocOrig docOrig,
            final boolean gerarDocAVista,
            final Double acrescimo) {

        final Set<Doc> documentos = new LinkedHashSet<>();
        int numParcela = 1;

        // Values, discounts and due dates are taken from each installment as given; no rounding or
        // remainder step applies on this path.
        final int totalParcelas = pagamento.getParcelas().size();
        Doc documento;
        for (final Parcela parcela : pagamento.getParcelas()) {
            documento = criaDocumento();
            documento.setFilial(filial);
            documento.setPessoa(pessoa);
            documento.setTipoDocumento(tipoDocumento);
            // The origin link is not set here. On the geraDocumentos path, gravaDocumentos adds
            // it.
            documento.setCodigoDocumento(montaCodigoDocumento(codigoDocumento, numParcela));
            documento.setDataEmissao(DateUtil.somenteData(pagamento.getData()));
            documento.setDataVencimento(parcela.getDataVencimento());
            documento.setValorOriginal(parcela.getValorParcela());
            documento.setValorDescontoDocto(parcela.getDescontoValor());
            documento.setSequencialParcela(numParcela);
            documento.setNumeroParcelas(totalParcelas);
            documento.setSituacaoDocumento(TipoSituacaoDocumento.EM_ABERTO);
            // The full surcharge is set on every document rather than divided among them.
            documento.setValorAcrescimo(NullUtil.doubleNotNull(acrescimo));
            setOperacaoPadrao(documento);
            preencheContaCaixa(documento, contaCaixa);

            // For clients, the credit limit is checked one document at a time, after its values
            // and rateio are filled and before it joins the set.
            if (pessoa instanceof Cliente) {
                final ListaMensagens msg = new ListaMensagens();
                getDocumentoBO().validaLimiteCreditoCliente((Cliente) pessoa, documento, msg);
                ValidationUtil.trataMensagens(msg);
            }
            documentos.add(documento);
            numParcela++;
        }

        return documentos;
    }

    /**
     * Monta o código do documento de acordo com o código base... incluindo a parcela ao final.
     *
     * @param codigo Código base.
     * @param parcela Numero da parcela.
     * @return O código do documento com a parcela concatenada.
     */
    protected String montaCodigoDocumento(final String codigo, final int parcela) {
        final StringBuilder sb = new StringBuilder();
        // A null codigo is appended as the text "null".
        sb.append(codigo).append('-');
        sb.append(NumberUtil.baseAlfa(parcela));
        return sb.toString();
    }

    /**
     * Cria o documento de acordo com a classe esperada.
     *
     * @return UM documento novo.
     */
    protected abstract Doc criaDocumento();

    /**
     * Define a operação default do documento, se houver.
     *
     * @param documento Documento a ser setado a operação.
     */
    protected abstract void setOperacaoPadrao(final Documento documento);

    public DocumentoBO<Doc> getDocumentoBO() {
        // The BO getters throw ConfigurationException on first use when nothing was injected, not
        // at construction.
        if (documentoBO == null) {
            throw new ConfigurationException("BO de documento não informado.");
        }
        return documentoBO;
    }

    public void setDocumentoBO(final DocumentoBO<Doc> documentoBO) {
        this.documentoBO = documentoBO;
    }

    /**
     * Recupera o BO/DAO para condição de pagamento.
     *
     * @return the condicaoPagamentoBO DAO/BO para condição de pagamento.
     */
    public CondicaoPagamentoBO<CondicaoPagamento> getCondicaoPagamentoBO() {
        if (condicaoPagamentoBO == null) {
            throw new ConfigurationException("BO de condição de pagamento não informado.");
        }
        return condicaoPagamentoBO;
    }

    /**
     * Define o DAO/BO para condição de pagamento.
     *
     * @param condicaoPagamentoBO DAO/BO para condição de pagamento.
     */
    public void setCondicaoPagamentoBO(final CondicaoPagamentoBO<CondicaoPagamento> condicaoPagamentoBO) {
        this.condicaoPagamentoBO = condicaoPagamentoBO;
    }

    /**
     * Recupera número doc origem de pagamento BO/DAO .
     *
     * @return the numDocOrigBO  Número doc origem de pagamento BO/DAO.
     */
    public NumDocOrigBO<NumDocOrig> getNumDocOrigBO() {
        if (numDocOrigBO == null) {
            throw new ConfigurationException("BO de numero doc origem de pagamento não informado.");
        }
        return numDocOrigBO;
    }

    /**
     * Define o Número doc origem de pagamento DAO/BO.
     *
     * @param numDocOrigBO número doc origem de pagamento DAO/BO.
     */
    public void setNumDocOrigBO(final NumDocOrigBO<NumDocOrig> numDocOrigBO) {
        this.numDocOrigBO = numDocOrigBO;
    }

    /**
     * Recupera o pagamento BO/DAO.
     *
     * @return the pagamentoBO  Pagamento BO/DAO.
     */
    public PagamentoBO<Pagamento> getPagamentoBO() {
        if (pagamentoBO == null) {
            throw new ConfigurationException("BO de pagamento não informado.");
        }
        return pagamentoBO;
    }

    /**
     * Define o pagamento DAO/BO.
     *
     * @param pagamentoBO Pagamento DAO/BO.
     */
    public void setPagamentoBO(final PagamentoBO<Pagamento> pagamentoBO) {
        this.pagamentoBO = pagamentoBO;
    }

    /**
     * Recupera o feriado BO/DAO.
     *
     * @return the feriadoBO Feriado BO/DAO.
     */
    public FeriadoBO<Feriado> getFeriadoBO() {
        if (feriadoBO == null) {
            throw new ConfigurationException("BO de feriado não informado.");
        }
        return feriadoBO;
    }

    /**
     * Define o feriado DAO/BO.
     *
     * @param feriadoBO feriado DAO/BO.
     */
    public void setFeriadoBO(final FeriadoBO<Feriado> feriadoBO) {
        this.feriadoBO = feriadoBO;
    }
}
