/*
 * Validates the money fields of a fiscal note header and recomputes the whole note from its items:
 * item totals, apportionment percentages, per-item ICMS, IPI, ST, PIS, COFINS and ISS, header IRRF
 * and CSLL, withholdings and the final total. The main totaliza call drives a fixed sequence of
 * private steps that all read and write one TotalNFCalculado, whose LinkedHashMap links each
 * ItemNota to its running figures. Several steps also write back into the ValorNF header and into
 * the ItemNota objects themselves. Entry notes imported from XML can take item taxes from the
 * original XML data instead of recomputing them, depending on filial parameters, and import notes
 * draw extra bases from their declaration items. preencheComCalculado copies a finished
 * calculation into a ValorNF, while compara and temDiferenca set informed header values against
 * calculated ones.
 */
package com.ats.documentofiscal.service.impl;

import com.ats.basico.config.ParametroNFSe;
import com.ats.basico.config.ParametroNFe;
import com.ats.basico.model.bo.PessoaBO;
import com.ats.basico.model.bo.itemestoque.ItemBO;
import com.ats.basico.model.pojo.Estado;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.enumeration.AmbienteNFe;
import com.ats.basico.model.pojo.enumeration.IsentoOutras;
import com.ats.basico.model.pojo.enumeration.RegimeTributario;
import com.ats.basico.model.pojo.imposto.Imposto;
import com.ats.basico.model.pojo.itemestoque.ClassificacaoFiscal;
import com.ats.basico.model.pojo.itemestoque.ImpostoProduto;
import com.ats.basico.model.pojo.itemestoque.ImpostoServico;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.Servico;
import com.ats.basico.model.service.ImpostoService;
import com.ats.basico.model.util.EnderecoUtil;
import com.ats.documentofiscal.config.ParametroDocumentoFiscalEntrada;
import com.ats.documentofiscal.model.bo.DocumentoSaidaBO;
import com.ats.documentofiscal.model.bo.ItemNotaBO;
import com.ats.documentofiscal.model.pojo.DadoOriginalItemNota;
import com.ats.documentofiscal.model.pojo.DeclaracaoImportacao;
import com.ats.documentofiscal.model.pojo.DocumentoEntrada;
import com.ats.documentofiscal.model.pojo.DocumentoFiscal;
import com.ats.documentofiscal.model.pojo.DocumentoProprioEntrada;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.documentofiscal.model.pojo.ItemDeclaracaoImportacao;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.documentofiscal.model.pojo.NotaEntradaMercadoria;
import com.ats.documentofiscal.model.pojo.RateioItemNota;
import com.ats.documentofiscal.model.pojo.STItem;
import com.ats.documentofiscal.model.pojo.ValorNF;
import com.ats.documentofiscal.model.pojo.auxiliar.ComparacaoNF;
import com.ats.documentofiscal.model.pojo.auxiliar.TotalItemNFCalculado;
import com.ats.documentofiscal.model.pojo.auxiliar.TotalNFCalculado;
import com.ats.documentofiscal.model.pojo.auxiliar.ValorComparacaoNF;
import com.ats.documentofiscal.model.pojo.enumeration.AcaoDiferencaDadosFechamento;
import com.ats.documentofiscal.model.pojo.enumeration.CsosnPadrao;
import com.ats.documentofiscal.model.pojo.enumeration.CstPadrao;
import com.ats.documentofiscal.model.pojo.enumeration.TipoComparacaoNF;
import com.ats.documentofiscal.model.pojo.enumeration.ValorConsideradoCalculoNotaImportada;
import com.ats.documentofiscal.model.pojo.xml.XmlNFe;
import com.ats.documentofiscal.model.pojo.xml.XmlNFeProc;
import com.ats.documentofiscal.service.RateioValorNFService;
import com.ats.documentofiscal.service.ValorNFService;
import com.ats.financeiro.model.pojo.OperacaoEntrada;
import com.ats.financeiro.model.pojo.OperacaoMovimentacao;
import com.ats.financeiro.model.pojo.OperacaoSaida;
import com.ats.financeiro.model.pojo.auxiliar.CalcTotal;
import com.ats.financeiro.model.pojo.auxiliar.ItemBaseCalcIcms;
import com.ats.financeiro.model.pojo.auxiliar.ItemBaseCalcIcmsST;
import com.ats.financeiro.model.pojo.auxiliar.ItemBaseCalcIpi;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.validation.AbstractValidationService;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.collection.CollectionUtil;
import com.google.common.base.Predicate;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import org.brazilutils.br.uf.UF;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Generic over the ValorNF subtype it validates. Its fields hold only collaborators, so every
 * calculation result lives in the TotalNFCalculado that totaliza creates and returns. Many steps
 * read the logged-in filial through AcessoService, so the same note can give different results for
 * users of different filiais.
 */
public class ValorNFServiceImpl<Valor extends ValorNF> extends AbstractValidationService<Valor> implements
        ValorNFService<Valor> {

    private static final long serialVersionUID = -8591040442230746281L;

    /**
     * Used only for trace messages that say why an item's ICMS base was set to zero or was
     * computed.
     */
    private static final Logger logger = LoggerFactory.getLogger(ValorNFServiceImpl.class);

    /**
     * Collaborators are set through the setters at the end of the class. Each getter throws
     * ConfigurationException while its field is still null, so a missing wiring surfaces on first
     * use with a message naming the collaborator, rather than as a NullPointerException deep
     * inside a calculation.
     */
    private ItemBO<Item> itemBO;
    private PessoaBO<Pessoa> pessoaBO;
    private ImpostoService<Imposto> impostoService;
    private RateioValorNFService<ValorNF, ItemNota> rateioService;
    private ParametroNFSe parametroNFSe;
    private ParametroNFe parametroNFe;
    private AcessoService<Permissao> acessoService;
    private ParametroDocumentoFiscalEntrada parametroDocumentoFiscalEntrada;
    private DocumentoSaidaBO<DocumentoSaida> documentoSaidaBO;
    private ItemNotaBO<ItemNota> itemNotaBO;

    /**
     * Adds messages for a negative freight, an ICMS freight base above the freight value, a
     * freight ICMS rate above 20, and a positive base paired with a zero rate. It returns true
     * whatever it finds, so a caller has to inspect msg to learn whether any of these checks
     * failed.
     */
    @Override
    public boolean validaFrete(Valor pojo, ListaMensagens msg) {
        // *** Frete
        if (BigDecimalUtil.isNegative(pojo.getFrete().getValorTotalFrete())) {
            msg.adicionarErro("O valor do frete não pode ser negativo.");
        }

        // The base-versus-total comparison is skipped for a negative freight, which already got
        // its own message above. For example freight 100.00 with base 120.00 reports the base
        // error, while freight -5.00 reports only the negative value.
        if (!BigDecimalUtil.isNegative(pojo.getFrete().getValorTotalFrete())) {
            if (pojo.getFrete().getValorBaseIcmsFrete().compareTo(pojo.getFrete().getValorTotalFrete()) > 0) {
                msg.adicionarErro("A base de cálculo do ICMS do frete não deve ser maior que o valor do frete.");
            }
        }

        // The comparison against the double 20 lets a rate of exactly 20 pass, while 20.01 adds
        // the message.
        if ((BigDecimalUtil.compare(pojo.getFrete().getValorAliqIcmsFrete(), 20d) > 0)) {
            msg.adicionarErro(
                    "O valor da Alíquota do ICMS do frete deve ser maior que zero e menor ou igual a 20%.");
        }

        // Catches a positive base paired with a zero rate; a zero base with a zero rate adds no
        // message here.
        if (BigDecimalUtil.maiorQueZero(pojo.getFrete().getValorBaseIcmsFrete())
                && BigDecimalUtil.isZero(pojo.getFrete().getValorAliqIcmsFrete())) {
            msg.adicionarErro("Ao informar uma base de cálculo do ICMS do frete, deve ser informado um valor para "
                    + "alíquota do ICMS do frete maior que zero e menor ou igual a 20%.");
        }
        return true;
    }

    // *** Validação dos impostos informados pelo usuário
    @Override
    public boolean valida(Valor pojo, String descricao, ListaMensagens msg) {
        // *** Seta padrão caso tudo esteja vazio
        pojo = getValoresDefault(pojo);
        // getValoresDefault only swaps a null argument for a fresh ValorNF; a non-null pojo is
        // used as it is, and every check below reads its nested groups (ICMS, ST, IPI, freight,
        // PIS and so on) directly.
        final BigDecimal total = pojo.getTotalNF().getValorTotalNota();


        // The upper-bound checks compare ICMS, ST and IPI each against the note total, and only
        // when that total is not negative. With total 500.00 and ICMS 600.00 the ICMS message is
        // added; a negative total skips all three.
        if (!BigDecimalUtil.isNegative(total)) {
            if (pojo.getIcms().getValor().compareTo(total) > 0) {
                msg.adicionarErro("O valor total de ICMS não deve ser maior que o valor total da nota.");
            }

            if (pojo.getIcmsST().getValor().compareTo(total) > 0) {
                msg.adicionarErro("O valor do ICMS da substituição não deve ser maior que o valor total da nota.");
            }

            if (pojo.getIpi().getValor().compareTo(total) > 0) {
                msg.adicionarErro("O valor total de IPI não deve ser maior que o valor total da nota.");
            }
        }

        // These two blocks require the ICMS value and the ICMS base to be both zero or both
        // non-zero. Value 18.00 with base 0 adds the first message, and base 100.00 with value 0
        // adds the second.
        if (!BigDecimalUtil.isZero(pojo.getIcms().getValor())) {
            if (BigDecimalUtil.isZero(pojo.getIcms().getBase())) {
                msg.adicionarErro("Ao informar um valor de ICMS é necessário informar também uma base de ICMS.");
            }
        }

        if (BigDecimalUtil.isZero(pojo.getIcms().getValor())) {
            if (!BigDecimalUtil.isZero(pojo.getIcms().getBase())) {
                msg.adicionarErro("Ao informar uma base de ICMS é necessário informar também o total do ICMS.");
            }
        }

        // From here on each group is only checked for a negative base or value. A group adds at
        // most one message, even when both its base and its value are negative.
        if (BigDecimalUtil.isNegative(pojo.getFrete().getValorAliqIcmsFrete())) {
            msg.adicionarErro("O campo alíquota do ICMS do frete deve ser preenchido com um valor maior ou igual a zero.");
        }

        if (BigDecimalUtil.isNegative(pojo.getFrete().getValorBaseIcmsFrete())) {
            msg.adicionarErro("A base do ICMS do frete deve ser preenchida com um valor maior ou igual a zero e menor que o valor do frete.");
        }

        if (BigDecimalUtil.isNegative(pojo.getFrete().getValorTotalFrete())) {
            msg.adicionarErro("O valor do Frete deve ser preenchido com um valor maior ou igual a zero.");
        }

        if (BigDecimalUtil.isNegative(pojo.getIcms().getBase()) || (BigDecimalUtil.isNegative(
                pojo.getIcms().getValor()))) {
            msg.adicionarErro("Os valores de ICMS não são válidos. Informe valores maiores ou iguais a zero.");
        }

        if (BigDecimalUtil.isNegative(pojo.getIpi().getValor())) {
            msg.adicionarErro("Os valores de IPI não são válidos. Informe valores maiores ou iguais a zero.");
        }

        if (BigDecimalUtil.isNegative(pojo.getIcmsST().getBase()) || (BigDecimalUtil.isNegative(
                pojo.getIcmsST().getValor()))) {
            msg.adicionarErro("Os valores da substituição tributária não são válidos. Informe valores maiores ou iguais a zero.");
        }

        if (BigDecimalUtil.isNegative(pojo.getPis().getBase()) || BigDecimalUtil.isNegative(pojo.getPis().getValor())) {
            msg.adicionarErro("Os valores do PIS não são válidos. Informe valores maiores ou iguais a zero.");
        }

        if (BigDecimalUtil.isNegative(pojo.getPisST().getBase()) || BigDecimalUtil.isNegative(
                pojo.getPisST().getValor())) {
            msg.adicionarErro("Os valores do PIS ST não são válidos. Informe valores maiores ou iguais a zero.");
        }

        if (BigDecimalUtil.isNegative(pojo.getCofins().getBase()) || BigDecimalUtil.isNegative(
                pojo.getCofins().getValor())) {
            msg.adicionarErro("Os valores do Cofins não são válidos. Informe valores maiores ou iguais a zero.");
        }

        if (BigDecimalUtil.isNegative(pojo.getCofinsST().getBase()) || BigDecimalUtil.isNegative(
                pojo.getCofinsST().getValor())) {
            msg.adicionarErro("Os valores do Cofins ST não são válidos. Informe valores maiores ou iguais a zero.");
        }

        if (BigDecimalUtil.isNegative(pojo.getIss().getBase()) || BigDecimalUtil.isNegative(pojo.getIss().getValor())) {
            msg.adicionarErro("Os valores do ISS não são válidos. Informe valores maiores ou iguais a zero.");
        }

        if (BigDecimalUtil.isNegative(pojo.getSeguro().getValorSeguro())) {
            msg.adicionarErro("O valor do seguro não pode ser negativo. Informe valores maiores ou iguais a zero.");
        }

        if (BigDecimalUtil.isNegative(pojo.getDespesaAcessoria().getValorForaNF())) {
            msg.adicionarErro("O valor da despesa acessória fora NF não pode ser negativo. Informe valores maiores ou iguais a zero.");
        }

        if (BigDecimalUtil.isNegative(pojo.getDespesaAcessoria().getValorNaoTributado())) {
            msg.adicionarErro("O valor da despesa acessória não tributada não pode ser negativo. Informe valores maiores ou iguais a zero.");
        }

        if (BigDecimalUtil.isNegative(pojo.getDespesaAcessoria().getValorTributado())) {
            msg.adicionarErro("O valor da despesa acessória tributada não pode ser negativo. Informe valores maiores ou iguais a zero.");
        }

        // The result is false when msg holds any error, including errors added to it before this
        // call, so a list shared between several validations makes this return false for earlier
        // failures too.
        return !msg.contemErros();
    }

    // *** Totaliza
    @Override
    public TotalNFCalculado totaliza(OperacaoMovimentacao operacao, Pessoa pessoa, ValorNF total,
                                     Collection<ItemNota> itens) {
        // Delegates with the note treated as not imported from XML.
        return totaliza(operacao, pessoa, total, itens, false);
    }

    // *** Totaliza
    @Override
    public TotalNFCalculado totaliza(OperacaoMovimentacao operacao, Pessoa pessoa, ValorNF total,
                                     Collection<ItemNota> itens, boolean notaXmlImportado) {
        // Delegates with every item's taxes recalculated.
        return totaliza(operacao, pessoa, total, itens, notaXmlImportado, true);
    }

    /**
     * The steps run in a fixed order because each reads what the earlier ones wrote: item totals
     * feed the apportionment percentages and header totals, header values are apportioned to the
     * items, item taxes use those apportioned amounts, item taxes are summed, IRRF and CSLL use
     * that sum, withholding uses IRRF, and the final total subtracts the withholdings. Besides the
     * returned TotalNFCalculado, the steps write into total (item, product and service totals,
     * discount totals, the total without withholding, and for import notes freight and II) and
     * into every ItemNota.
     */
    @Override
    public TotalNFCalculado totaliza(OperacaoMovimentacao operacao, Pessoa pessoa, ValorNF total,
                                     Collection<ItemNota> itens, boolean notaXmlImportado, boolean deveRecalcularItens) {
        new ValidationDSL()
                .naoNulo("operação", operacao)
                .valida();

        // Reloads each ItemNota's Item through ItemBO, so the Servico and Produto type checks, the
        // fiscal classification and the tax configuration read by later steps come from the
        // instance ItemBO returns.
        inicializaItens(itens);
        // Builds the map every later step iterates; its order follows the itens collection, and
        // each entry starts with a zero apportionment percentage.
        TotalNFCalculado totalCalc = inicializaTotalCalculado(itens);

        // *** Totaliza itens da nota
        calculaTotalItens(totalCalc, total, itens, operacao);

        // Reads the item total that calculaTotalItens has just stored in total, so it must follow
        // that step.
        calculaPercentuaisRateio(totalCalc, total);
        // Copies freight, insurance, the expense kinds, the header discount and the header's
        // entered tax values into totalCalc, giving a first total without withholding; most tax
        // values copied here are later replaced by item sums.
        totalizaCabecalho(operacao, totalCalc, total);

        // *** Atribui valores do cabeçalho (frete/seguro/etc) aos itens
        getRateioService().rateia(total, itens, !isNotaImportacao(total.getDocumento()));

        // *** Totaliza impostos de importação
        calculaImpostosImportacao(totalCalc, total);

        // *** Calcula impostos dos itens
        calculaImpostosItens(totalCalc, operacao, total, notaXmlImportado, deveRecalcularItens);


        // *** Totaliza impostos dos itens
        calculaTotaisImpostosItens(totalCalc);

        // *** Totaliza impostos do cabeçalho da nota
        calculaTotaisImpostosCabecalho(totalCalc, total, operacao);


        // *** Atribui valores que serão retidos no cabeçalho da nota
        calculaRetencao(totalCalc, pessoa);


        // *** Totaliza nota final
        calculaTotalFinal(totalCalc, operacao);
        // The returned object carries the per-item figures in getItens() and the header totals;
        // preencheComCalculado can copy it into a ValorNF.
        return totalCalc;
    }

    /**
     * The fora-NF expense is part of the total without withholding but is taken out again here,
     * together with every withheld tax. Example: 1000.00 without withholding, fora NF 20.00, ISS
     * retained 50.00 and IRRF retained 15.00 give a final total of 915.00.
     */
    private void calculaTotalFinal(TotalNFCalculado totalCalc, OperacaoMovimentacao operacao) {
        calculaTotalSemRetencao(totalCalc, operacao);
        totalCalc.setTotalValor(totalCalc.getTotalValorSemRetencao()
                .subtract(totalCalc.getTotalForaNF())
                .subtract(totalCalc.getTotalRetidoISS())
                .subtract(totalCalc.getTotalRetidoPIS())
                .subtract(totalCalc.getTotalRetidoCOFINS())
                .subtract(totalCalc.getTotalRetidoIRRF())
                .subtract(totalCalc.getTotalRetidoCSLL())
        );
    }

    /**
     * Sums the gross item total, freight, insurance, the three expense kinds and IPI, adds ST,
     * ICMS, PIS, COFINS, II, IOF, Siscomex and customs expenses each only when the operation's
     * CalcTotal flag for it is set, and subtracts the header discount. Example: items 1000.00,
     * freight 50.00, IPI 100.00, ST 30.00 with the ST flag off and a header discount of 20.00 give
     * 1130.00.
     */
    private void calculaTotalSemRetencao(TotalNFCalculado totalCalc, OperacaoMovimentacao operacao) {
        final CalcTotal calcTotal = operacao.getCalcTotal();

        totalCalc.setTotalValorSemRetencao(BigDecimalUtil.add(
                totalCalc.getTotalBrutoItens(),
                totalCalc.getTotalFrete(),
                totalCalc.getTotalSeguro(),
                totalCalc.getTotalTributado(),
                totalCalc.getTotalNaoTributado(),
                totalCalc.getTotalForaNF(),
                totalCalc.getTotalIPI(),
                calcTotal.getSt() ? totalCalc.getTotalST() : BigDecimalUtil.ZERO,
                calcTotal.getIcms() ? totalCalc.getTotalICMS() : BigDecimalUtil.ZERO,
                calcTotal.getPis() ? totalCalc.getTotalPIS() : BigDecimalUtil.ZERO,
                calcTotal.getCofins() ? totalCalc.getTotalCOFINS() : BigDecimalUtil.ZERO,
                calcTotal.getIi() ? totalCalc.getTotalII() : BigDecimalUtil.ZERO,
                calcTotal.getIof() ? totalCalc.getTotalIOF() : BigDecimalUtil.ZERO,
                calcTotal.getSiscomex() ? totalCalc.getTotalSiscomex() : BigDecimalUtil.ZERO,
                calcTotal.getDespesasAduaneiras() ? totalCalc.getTotalDespesasAdu() : BigDecimalUtil.ZERO)
                .subtract(totalCalc.getTotalDescontoCabecalho())
        );
    }

    /**
     * Computes IRRF and CSLL for service notes of a filial in the normal regime; every other note
     * ends this step with zero bases, rates and amounts for both.
     */
    private void calculaTotaisImpostosCabecalho(final TotalNFCalculado totalCalc, ValorNF total, OperacaoMovimentacao operacao) {
        // Recomputed here because calculaTotaisImpostosItens has just replaced the header tax
        // values with item sums, and IRRF and CSLL below use this refreshed value as their base.
        calculaTotalSemRetencao(totalCalc, operacao);

        // *** Obtém a filial do usuário logado (que está realizando a operação)
        final Filial filial = getAcessoService().getFilial();

        // Set to zero first so notes that skip the block below still carry zero IRRF and CSLL into
        // calculaRetencao, calculaTotalFinal and preencheComCalculado.
        totalCalc.setTotalBaseIRRF(BigDecimalUtil.ZERO);
        totalCalc.setAliquotaIRRF(BigDecimalUtil.ZERO);
        totalCalc.setTotalIRRF(BigDecimalUtil.ZERO);
        totalCalc.setTotalRetidoIRRF(BigDecimalUtil.ZERO);

        totalCalc.setTotalBaseCSLL(BigDecimalUtil.ZERO);
        totalCalc.setAliquotaCSLL(BigDecimalUtil.ZERO);
        totalCalc.setTotalCSLL(BigDecimalUtil.ZERO);
        totalCalc.setTotalRetidoCSLL(BigDecimalUtil.ZERO);

        // *** Realiza o cálculo dos impostos gerados por nota fiscal de serviço caso o regime
        // *** tributário da filial seja regime normal e seja uma nota de serviço
        if (RegimeTributario.isNormal(filial.getRegimeTributario()) && isNotaServico(totalCalc.getItens().keySet())) {
            // The rates come from the first service item in map order; the rates of any other
            // service items are not read.
            final ItemNota itemNotaServico = CollectionUtil.primeiro(totalCalc.getItens().keySet(), new Predicate<ItemNota>() {
                @Override
                public boolean apply(ItemNota itemNota) {
                    final Item item = PersistentUtil.deproxy(itemNota.getItem(), Item.class);
                    return item instanceof Servico;
                }
            });

            final ImpostoServico imposto = PersistentUtil.deproxy(itemNotaServico.getItem(), Servico.class).getImposto();

            // *** Cálculo do IR
            totalCalc.setTotalBaseIRRF(totalCalc.getTotalValorSemRetencao());
            // A missing ImpostoServico or a missing rate counts as 0 and gives zero tax. Example:
            // 2000.00 without withholding and an IRRF rate of 1.5 give 30.00.
            totalCalc.setAliquotaIRRF(BigDecimalUtil.percent((imposto == null || imposto.getAliquotaIrrf() == null) ? 0 : imposto.getAliquotaIrrf()));
            totalCalc.setTotalIRRF(BigDecimalUtil.percent(totalCalc.getTotalBaseIRRF(), totalCalc.getAliquotaIRRF()));

            // *** Cálculo da CSLL
            totalCalc.setTotalBaseCSLL(totalCalc.getTotalValorSemRetencao());
            // CSLL follows the same rule on the same base; a rate of 1 on 2000.00 gives 20.00.
            totalCalc.setAliquotaCSLL(BigDecimalUtil.percent((imposto == null || imposto.getAliquotaCsll() == null) ? 0 : imposto.getAliquotaCsll()));
            totalCalc.setTotalCSLL(BigDecimalUtil.percent(totalCalc.getTotalBaseCSLL(), totalCalc.getAliquotaCSLL()));
        }
    }

    /**
     * All withholding figures, including those for other notes, are zeroed first; only service
     * notes can set any of them back.
     */
    private void calculaRetencao(final TotalNFCalculado totalCalc, Pessoa pessoa) {
        totalCalc.setTotalRetidoISS(BigDecimalUtil.ZERO);
        totalCalc.setTotalRetidoPIS(BigDecimalUtil.ZERO);
        totalCalc.setTotalRetidoCOFINS(BigDecimalUtil.ZERO);
        totalCalc.setTotalRetidoIRRF(BigDecimalUtil.ZERO);
        totalCalc.setTotalRetidoCSLL(BigDecimalUtil.ZERO);

        totalCalc.setTotalRetidoOutrasNotasPIS(BigDecimalUtil.ZERO);
        totalCalc.setTotalRetidoOutrasNotasCOFINS(BigDecimalUtil.ZERO);
        totalCalc.setTotalRetidoOutrasNotasCSLL(BigDecimalUtil.ZERO);

        // Deproxied so the retention flags below are read from the loaded Pessoa rather than
        // through a persistence proxy.
        pessoa = PersistentUtil.deproxy(pessoa, Pessoa.class);

        if (isNotaServico(totalCalc.getItens().keySet())) {
            Filial filial = getAcessoService().getFilial();

            // ISS is retained in full when the person's RetemISS flag is true; a null flag counts
            // as false.
            if (NullUtil.booleanNotNull(pessoa.getRetemISS())) {
                totalCalc.setTotalRetidoISS(totalCalc.getTotalISS());
            }

            // IRRF is retained in full only when it is strictly above the filial's minimum or the
            // person is flagged to always retain. Example: with a minimum of 10.00, an IRRF of
            // 10.00 is not retained without that flag, while 10.01 is.
            final BigDecimal minimoRetencaoIrrf = BigDecimalUtil.currency(getParametroNFSe().getValorMinimoIrrf(filial));

            if (totalCalc.getTotalIRRF().compareTo(minimoRetencaoIrrf) > 0 || NullUtil.booleanNotNull(pessoa.getSempreReterIR())) {
                totalCalc.setTotalRetidoIRRF(totalCalc.getTotalIRRF());
            }

            // The service check above guarantees at least one item, so next() has an element. PIS,
            // COFINS and CSLL withholding applies only when the first item's note is a
            // DocumentoSaida, and it runs after ISS and IRRF retention because it subtracts both
            // from the note value.
            DocumentoFiscal pojo = totalCalc.getItens().keySet().iterator().next().getNota();

            if (pojo != null && pojo instanceof DocumentoSaida) {
                trataRetencaoPisCofinsCsll(totalCalc, pessoa, filial, (DocumentoSaida) pojo);
            }
        }
    }

    /**
     * Zeroes the import totals, then for an import note sums freight, II, IOF, Siscomex and
     * customs expenses from the declaration item mapped to each note item. Non-import notes and
     * empty item sets leave these four totals at zero and the header freight untouched.
     */
    private void calculaImpostosImportacao(TotalNFCalculado totalCalc, ValorNF total) {
        totalCalc.setTotalII(BigDecimalUtil.ZERO);
        totalCalc.setTotalIOF(BigDecimalUtil.ZERO);
        totalCalc.setTotalSiscomex(BigDecimalUtil.ZERO);
        totalCalc.setTotalDespesasAdu(BigDecimalUtil.ZERO);

        final Set<ItemNota> itens = totalCalc.getItens().keySet();
        if (NullUtil.isEmpty(itens)) {
            return;
        }
        final DocumentoFiscal pojo = itens.iterator().next().getNota();

        if (!isNotaImportacao(pojo)) {
            return;
        }

        final HashMap<Long, ItemDeclaracaoImportacao> mapAdicao = mapeiaItensDi(pojo);

        // The freight total is rebuilt only from declaration items and replaces the header freight
        // copied in totalizaCabecalho; note items without a declaration item add nothing to it.
        totalCalc.setTotalFrete(BigDecimalUtil.ZERO);
        for (ItemNota in : NullUtil.collectionNotNull(itens)) {
            final ItemDeclaracaoImportacao idi = mapAdicao.get(in.getId());
            if (idi != null) {
                // *** Calcula o II
                idi.getIi().setValor(BigDecimalUtil.percent(idi.getIi().getBase(), idi.getIi().getAliquota()));

                totalCalc.setTotalFrete(totalCalc.getTotalFrete().add(BigDecimalUtil.currency(idi.getFrete())));
                totalCalc.setTotalII(totalCalc.getTotalII().add(BigDecimalUtil.currency(idi.getIi().getValor())));
                totalCalc.setTotalIOF(totalCalc.getTotalIOF().add(BigDecimalUtil.currency(idi.getIof().getValor())));
                totalCalc.setTotalSiscomex(totalCalc.getTotalSiscomex().add(BigDecimalUtil.currency(idi.getSiscomex())));
                totalCalc.setTotalDespesasAdu(totalCalc.getTotalDespesasAdu().add(BigDecimalUtil.currency(idi.getDespesasAduaneiras())));
            }
        }

        // Writes the declaration freight and II back into the header, replacing what was entered.
        // The rateio has already run at this point, which is why the per-item ICMS, IPI and ST
        // steps for import notes swap each item's apportioned freight for idi.getFrete().
        total.getFrete().setValorTotalFrete(totalCalc.getTotalFrete());


        total.getIi().setValor(totalCalc.getTotalII());
    }

    /**
     * Maps each note item id to its declaration item. It returns an empty map for non-import
     * notes, for a null note and for a note without a declaration, so callers can call get without
     * checking the map. If two declaration items point to the same note item, the later one in the
     * list wins.
     */
    private HashMap<Long, ItemDeclaracaoImportacao> mapeiaItensDi(final DocumentoFiscal pojo) {
        final HashMap<Long, ItemDeclaracaoImportacao> mapAdicao = new HashMap<>();

        if (isNotaImportacao(pojo)) {
            final DeclaracaoImportacao di = ((DocumentoProprioEntrada) pojo).getDeclaracaoImportacao();

            if (di != null) {
                for (ItemDeclaracaoImportacao item : NullUtil.collectionNotNull(di.getItens())) {
                    mapAdicao.put(item.getItemNota().getId(), item);
                }

                return mapAdicao;
            }
        }

        return mapAdicao;
    }

    /**
     * Runs only with a person, a filial and an emission date; otherwise the zero values set by
     * calculaRetencao remain.
     */
    private void trataRetencaoPisCofinsCsll(TotalNFCalculado totalCalc, Pessoa pessoa, Filial filial, DocumentoSaida pojo) {
        if (pessoa != null && filial != null && pojo.getDataEmissao() != null) {
            // *** Zera os valores para proteção
            totalCalc.setTotalRetidoPIS(BigDecimalUtil.ZERO);
            totalCalc.setTotalRetidoCOFINS(BigDecimalUtil.ZERO);
            totalCalc.setTotalRetidoCSLL(BigDecimalUtil.ZERO);

            totalCalc.setTotalRetidoOutrasNotasPIS(BigDecimalUtil.ZERO);
            totalCalc.setTotalRetidoOutrasNotasCOFINS(BigDecimalUtil.ZERO);
            totalCalc.setTotalRetidoOutrasNotasCSLL(BigDecimalUtil.ZERO);

            // *** Se a pessoa for parametrizada como retém pis/cofins/csll
            if (NullUtil.booleanNotNull(pessoa.getRetemPisCofinsCsll())) {
                // Other notes of the same client returned for this filial and emission date; their
                // PIS, COFINS and CSLL values are summed with this note's to test the threshold.
                Collection<DocumentoSaida> notasParaRetencao = getDocumentoSaidaBO().listaNotasClienteParaRetencao(filial, pojo.getDataEmissao(), pessoa);

                // *** Total de PIS/COFINS/CSLL desta nota e das outras notas do cliente
                BigDecimal totalPisCofinsCsll = totalizaValorRetencao(notasParaRetencao, totalCalc);

                // *** Mínimo configurado para retenção de PIS/COFINS/CSLL
                BigDecimal maximoPisCofinsCsll = BigDecimalUtil.currency(getParametroNFSe().getValorMinimoPisCofinsCsll(filial));

                // This value without withholding adds ST unconditionally and leaves out ICMS, PIS,
                // COFINS and the import taxes, so it can differ from the figure
                // calculaTotalSemRetencao produces. Fora NF and the ISS and IRRF already retained
                // are then subtracted to give valorTotalNota.
                BigDecimal totalValorSemRetencao = totalCalc.getTotalBrutoItens()
                        .add(totalCalc.getTotalFrete())
                        .add(totalCalc.getTotalSeguro())
                        .add(totalCalc.getTotalTributado())
                        .add(totalCalc.getTotalNaoTributado())
                        .add(totalCalc.getTotalForaNF())
                        .add(totalCalc.getTotalIPI())
                        .add(totalCalc.getTotalST())
                        .subtract(totalCalc.getTotalDescontoCabecalho());
                BigDecimal valorTotalNota = totalValorSemRetencao
                        .subtract(totalCalc.getTotalForaNF())
                        .subtract(totalCalc.getTotalRetidoISS())
                        .subtract(totalCalc.getTotalRetidoIRRF());

                // *** Se o valor encontrado achar um mínimo válido...
                if (totalPisCofinsCsll.compareTo(maximoPisCofinsCsll) > 0 &&
                        totalPisCofinsCsll.compareTo(valorTotalNota) < 0) {
                    // Reached when the combined PIS, COFINS and CSLL total is strictly above the
                    // configured minimum held in maximoPisCofinsCsll and strictly below
                    // valorTotalNota. Example: minimum 10.00, this note's three taxes 6.00 and
                    // other notes adding 8.00 give 14.00, so this note's own PIS, COFINS and CSLL
                    // are retained in full.
                    totalCalc.setTotalRetidoPIS(totalCalc.getTotalPIS());
                    totalCalc.setTotalRetidoCOFINS(totalCalc.getTotalCOFINS());
                    totalCalc.setTotalRetidoCSLL(totalCalc.getTotalCSLL());

                    // Marks the document itself, a change on the note outside totalCalc.
                    pojo.setPisCofinsCsllRetidoFonte(true);

                    // *** Soma os impostos retidos das outras notas
                    for (DocumentoSaida doc : NullUtil.collectionNotNull(notasParaRetencao)) {
                        // The other notes' taxes are accumulated separately so
                        // preencheComCalculado can store them as retained from other notes; a null
                        // value counts as zero.
                        totalCalc.setTotalRetidoOutrasNotasPIS(totalCalc.getTotalRetidoOutrasNotasPIS().add(NullUtil.bigDecimalNotNull(doc.getValorNF().getPis().getValor())));
                        totalCalc.setTotalRetidoOutrasNotasCOFINS(totalCalc.getTotalRetidoOutrasNotasCOFINS().add(NullUtil.bigDecimalNotNull(doc.getValorNF().getCofins().getValor())));
                        totalCalc.setTotalRetidoOutrasNotasCSLL(totalCalc.getTotalRetidoOutrasNotasCSLL().add(NullUtil.bigDecimalNotNull(doc.getValorNF().getCsll().getValor())));
                    }

                    if (!NullUtil.isEmpty(notasParaRetencao)) {
                        // Links the other notes to this document only when there are some.
                        pojo.setNotasRetencaoPisCofinsCsll(notasParaRetencao);
                    }
                }
            }
        }
    }

    /**
     * Adds PIS, COFINS and CSLL of every listed note and of this calculation, counting each null
     * as zero; a null list contributes nothing.
     */
    private BigDecimal totalizaValorRetencao(Collection<DocumentoSaida> notasParaRetencao, TotalNFCalculado totalCalc) {
        BigDecimal totalRetencao = BigDecimalUtil.ZERO;

        for (DocumentoSaida doc : NullUtil.collectionNotNull(notasParaRetencao)) {
            totalRetencao = totalRetencao.add(NullUtil.bigDecimalNotNull(doc.getValorNF().getPis().getValor()))
                    .add(NullUtil.bigDecimalNotNull(doc.getValorNF().getCofins().getValor()))
                    .add(NullUtil.bigDecimalNotNull(doc.getValorNF().getCsll().getValor()));
        }

        totalRetencao = totalRetencao.add(NullUtil.bigDecimalNotNull(totalCalc.getTotalPIS()));
        totalRetencao = totalRetencao.add(NullUtil.bigDecimalNotNull(totalCalc.getTotalCOFINS()));
        totalRetencao = totalRetencao.add(NullUtil.bigDecimalNotNull(totalCalc.getTotalCSLL()));

        return totalRetencao;
    }

    /**
     * True as soon as one item's deproxied Item is a Servico; a null or empty collection gives
     * false.
     */
    private boolean isNotaServico(Collection<ItemNota> itens) {
        if (itens != null) {
            for (ItemNota itemNota : itens) {
                Item item = PersistentUtil.deproxy(itemNota.getItem(), Item.class);

                if (item instanceof Servico) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Replaces each ItemNota's Item with the instance ItemBO.busca returns for it; a null
     * collection does nothing.
     */
    private void inicializaItens(Collection<ItemNota> itens) {
        for (ItemNota item : NullUtil.collectionNotNull(itens)) {
            item.setItem(getItemBO().busca(item.getItem())); // *** Recarrega o item a partir do BO
        }
    }

    // *** Totaliza algumas informações do cabeçalho (desconto total)
    private void totalizaCabecalho(OperacaoMovimentacao operacao, TotalNFCalculado totalCalc, ValorNF total) {
        // The total header discount is the percentage of the item total plus the fixed value plus
        // the fora-NF discount. Example: items 1000.00, 5 percent, 10.00 fixed and 3.00 fora NF
        // give 63.00.
        total.getDesconto().setTotalGeral(
                BigDecimalUtil
                        .percent(
                                total.getTotalNF().getValorTotalItens(),
                                total.getDesconto().getPercentual()
                        ).add(total.getDesconto().getValor()).add(total.getDesconto().getForaNF())
        );

        // The item discount total comes from calculaTotalItens, which must have run first.
        total.getDesconto().setTotalItens(totalCalc.getTotalDescontoItens());

        // Header freight, insurance and the three expense kinds are copied as entered.
        totalCalc.setTotalFrete(total.getFrete().getValorTotalFrete());
        totalCalc.setTotalSeguro(total.getSeguro().getValorSeguro());
        totalCalc.setTotalForaNF(total.getDespesaAcessoria().getValorForaNF());
        totalCalc.setTotalNaoTributado(total.getDespesaAcessoria().getValorNaoTributado());
        totalCalc.setTotalTributado(total.getDespesaAcessoria().getValorTributado());

        // The discount used in the totals leaves out the fora-NF part that setTotalGeral includes;
        // with the figures above it is 60.00.
        totalCalc.setTotalDescontoCabecalho(
                BigDecimalUtil.percent(totalCalc.getTotalBrutoItens(), total.getDesconto().getPercentual()).add(total.getDesconto().getValor())
        );

        // Header-entered tax values only feed this first total without withholding.
        // calculaTotaisImpostosItens later overwrites ICMS, the UF shares, IPI, ST, PIS and COFINS
        // with item sums, and calculaImpostosImportacao resets II.
        totalCalc.setTotalICMS(total.getIcms().getValor());
        totalCalc.setTotalICMSUfDest(total.getIcms().getValorIcmsUfDest());
        totalCalc.setTotalICMSUfOrig(total.getIcms().getValorIcmsUfOrig());

        // *** Preenche os totais de IPI
        totalCalc.setTotalIPI(total.getIpi().getValor());


        totalCalc.setTotalST(total.getIcmsST().getValor());
        totalCalc.setTotalPIS(total.getPis().getValor());
        totalCalc.setTotalCOFINS(total.getCofins().getValor());
        totalCalc.setTotalII(total.getIi().getValor());
        calculaTotalSemRetencao(totalCalc, operacao);

        // Stores this first estimate on the header; preencheComCalculado stores the final figure
        // later when it is called.
        total.getTotalNF().setValorTotalSemRetencao(totalCalc.getTotalValorSemRetencao());
    }

    /**
     * Rebuilds every item-level tax total from zero by adding up the items' bases and values; a
     * null item value counts as zero, while bases are added as they are.
     */
    private void calculaTotaisImpostosItens(final TotalNFCalculado totalCalc) {
        totalCalc.setTotalBaseICMS(BigDecimalUtil.ZERO);
        totalCalc.setTotalICMS(BigDecimalUtil.ZERO);
        totalCalc.setTotalICMSUfDest(BigDecimalUtil.ZERO);
        totalCalc.setTotalICMSUfOrig(BigDecimalUtil.ZERO);

        totalCalc.setTotalBaseIPI(BigDecimalUtil.ZERO);
        totalCalc.setTotalIPI(BigDecimalUtil.ZERO);

        totalCalc.setTotalBaseST(BigDecimalUtil.ZERO);
        totalCalc.setTotalST(BigDecimalUtil.ZERO);

        totalCalc.setTotalBaseISS(BigDecimalUtil.ZERO);
        totalCalc.setTotalISS(BigDecimalUtil.ZERO);

        totalCalc.setTotalBasePIS(BigDecimalUtil.ZERO);
        totalCalc.setTotalPIS(BigDecimalUtil.ZERO);
        totalCalc.setTotalBaseCOFINS(BigDecimalUtil.ZERO);
        totalCalc.setTotalCOFINS(BigDecimalUtil.ZERO);

        totalCalc.setTotalBasePisST(BigDecimalUtil.ZERO);
        totalCalc.setTotalPisST(BigDecimalUtil.ZERO);
        totalCalc.setTotalBaseCofinsST(BigDecimalUtil.ZERO);
        totalCalc.setTotalCofinsST(BigDecimalUtil.ZERO);

        for (TotalItemNFCalculado itemCalc : NullUtil.collectionNotNull(totalCalc.getItens().values())) {
            totalCalc.setTotalBaseICMS(totalCalc.getTotalBaseICMS().add(itemCalc.getItem().getIcm().getBaseValor()));
            totalCalc.setTotalICMS(totalCalc.getTotalICMS().add(NullUtil.bigDecimalNotNull(itemCalc.getItem().getIcm().getValor())));
            totalCalc.setTotalICMSUfDest(totalCalc.getTotalICMSUfDest().add(BigDecimalUtil.currency(itemCalc.getItem().getIcm().getIcmsUFDest().getValorIcmsUfDest())));
            totalCalc.setTotalICMSUfOrig(totalCalc.getTotalICMSUfOrig().add(BigDecimalUtil.currency(itemCalc.getItem().getIcm().getIcmsUFDest().getValorIcmsUfOrig())));

            totalCalc.setTotalBaseIPI(totalCalc.getTotalBaseIPI().add(itemCalc.getItem().getIpi().getBaseValor()));
            totalCalc.setTotalIPI(totalCalc.getTotalIPI().add(NullUtil.bigDecimalNotNull(itemCalc.getItem().getIpi().getValor())));

            totalCalc.setTotalBaseST(totalCalc.getTotalBaseST().add(itemCalc.getItem().getSt().getBaseValor()));
            totalCalc.setTotalST(totalCalc.getTotalST().add(NullUtil.bigDecimalNotNull(itemCalc.getItem().getSt().getValor())));

            totalCalc.setTotalBaseISS(totalCalc.getTotalBaseISS().add(itemCalc.getItem().getIss().getBaseValor()));
            totalCalc.setTotalISS(totalCalc.getTotalISS().add(NullUtil.bigDecimalNotNull(itemCalc.getItem().getIss().getValor())));

            // PIS and COFINS go to the ST or the normal totals according to each item's UsaST
            // flag, a null flag counting as normal, so an item adds to only one total of each
            // pair.
            if (NullUtil.booleanNotNull(itemCalc.getItem().getPis().getUsaST())) {
                totalCalc.setTotalBasePisST(totalCalc.getTotalBasePisST().add(itemCalc.getItem().getPis().getBaseValor()));
                totalCalc.setTotalPisST(totalCalc.getTotalPisST().add(NullUtil.bigDecimalNotNull(itemCalc.getItem().getPis().getValor())));
            } else {
                totalCalc.setTotalBasePIS(totalCalc.getTotalBasePIS().add(itemCalc.getItem().getPis().getBaseValor()));
                totalCalc.setTotalPIS(totalCalc.getTotalPIS().add(NullUtil.bigDecimalNotNull(itemCalc.getItem().getPis().getValor())));
            }

            if (NullUtil.booleanNotNull(itemCalc.getItem().getCofins().getUsaST())) {
                totalCalc.setTotalBaseCofinsST(totalCalc.getTotalBaseCofinsST().add(itemCalc.getItem().getCofins().getBaseValor()));
                totalCalc.setTotalCofinsST(totalCalc.getTotalCofinsST().add(NullUtil.bigDecimalNotNull(itemCalc.getItem().getCofins().getValor())));
            } else {
                totalCalc.setTotalBaseCOFINS(totalCalc.getTotalBaseCOFINS().add(itemCalc.getItem().getCofins().getBaseValor()));
                totalCalc.setTotalCOFINS(totalCalc.getTotalCOFINS().add(NullUtil.bigDecimalNotNull(itemCalc.getItem().getCofins().getValor())));
            }
        }
    }

    /**
     * Copies the finished totals field by field into the header. The only derived value is the ISS
     * retained flag, which becomes true only for a positive retained ISS amount.
     */
    @Override
    public void preencheComCalculado(ValorNF valorNF, TotalNFCalculado calc) {
        valorNF.getIcms().setBase(calc.getTotalBaseICMS());
        valorNF.getIcms().setValor(calc.getTotalICMS());
        valorNF.getIcms().setValorIcmsUfDest(calc.getTotalICMSUfDest());
        valorNF.getIcms().setValorIcmsUfOrig(calc.getTotalICMSUfOrig());

        valorNF.getIpi().setBase(calc.getTotalBaseIPI());
        valorNF.getIpi().setValor(calc.getTotalIPI());

        valorNF.getIcmsST().setBase(calc.getTotalBaseST());
        valorNF.getIcmsST().setValor(calc.getTotalST());

        valorNF.getIss().setBase(calc.getTotalBaseISS());
        valorNF.getIss().setValor(calc.getTotalISS());
        // A zero retained ISS clears the flag, so a previous true does not survive a
        // recalculation.
        valorNF.getIss().setRetido(BigDecimalUtil.isPositive(calc.getTotalRetidoISS()));
        valorNF.getIss().setValorRetido(calc.getTotalRetidoISS());

        valorNF.getPis().setBase(calc.getTotalBasePIS());
        valorNF.getPis().setValor(calc.getTotalPIS());
        valorNF.getPis().setValorRetido(calc.getTotalRetidoPIS());
        valorNF.getPis().setValorRetidoOutrasNotas(calc.getTotalRetidoOutrasNotasPIS());

        valorNF.getCofins().setBase(calc.getTotalBaseCOFINS());
        valorNF.getCofins().setValor(calc.getTotalCOFINS());
        valorNF.getCofins().setValorRetido(calc.getTotalRetidoCOFINS());
        valorNF.getCofins().setValorRetidoOutrasNotas(calc.getTotalRetidoOutrasNotasCOFINS());

        valorNF.getPisST().setBase(calc.getTotalBasePisST());
        valorNF.getPisST().setValor(calc.getTotalPisST());

        valorNF.getCofinsST().setBase(calc.getTotalBaseCofinsST());
        valorNF.getCofinsST().setValor(calc.getTotalCofinsST());

        valorNF.getIrrf().setBase(calc.getTotalBaseIRRF());
        valorNF.getIrrf().setAliquota(calc.getAliquotaIRRF());
        valorNF.getIrrf().setValor(calc.getTotalIRRF());
        valorNF.getIrrf().setValorRetido(calc.getTotalRetidoIRRF());

        valorNF.getCsll().setBase(calc.getTotalBaseCSLL());
        valorNF.getCsll().setAliquota(calc.getAliquotaCSLL());
        valorNF.getCsll().setValor(calc.getTotalCSLL());
        valorNF.getCsll().setValorRetido(calc.getTotalRetidoCSLL());
        valorNF.getCsll().setValorRetidoOutrasNotas(calc.getTotalRetidoOutrasNotasCSLL());

        valorNF.getTotalNF().setValorTotalSemRetencao(calc.getTotalValorSemRetencao());
        valorNF.getTotalNF().setValorTotalNota(calc.getTotalValor());
    }

    // *** Calcula os impostos para cada item
    private void calculaImpostosItens(final TotalNFCalculado totalCalc, OperacaoMovimentacao operacao, ValorNF total, boolean notaXmlImportado, boolean deveRecalcularItens) {
        // When deveRecalcularItens is false each item keeps its existing tax fields and
        // totalComImpostos is not set; the later steps still total whatever the items hold.
        if (!deveRecalcularItens) {
            return;
        }

        new ValidationDSL()
                .naoNulo("operação", operacao)
                .validaParametros();

        // *** Obtém a nota para fazer algumas verificações
        final ItemNota primeiro = CollectionUtil.primeiro(totalCalc.getItens().keySet());
        // The first item's note decides XML use and the declaration map for all items; with no
        // items the note is null, which gives an empty map and no XML use.
        final DocumentoFiscal nota = primeiro != null ? primeiro.getNota() : null;

        final HashMap<Long, ItemDeclaracaoImportacao> mapAdicoes = mapeiaItensDi(nota);

        // Computed once for the whole note rather than per item, since every item shares the same
        // note.
        boolean deveUsarImpostosDoXml = deveUsarImpostosDoXml(nota);

        // *** Para cada item...
        for (TotalItemNFCalculado totalItem : totalCalc.getItens().values()) {
            // Per item: XML values when the note qualifies; otherwise no calculation for return
            // items, the typed-in path for digitação items, and the full calculation for the rest.
            if (deveUsarImpostosDoXml) { // *** Se usará valores do XML
                // *** Preenche dados originais do XML no item nota
                preencheComValoresDoXml(total, totalItem, operacao);

            } else {
                if (isDevolucao(totalItem.getItem())) { // *** Se for um item de devolução...
                    calculaImpostosItemDevolucao(total, totalItem, operacao);
                } else if (isDigitacao(totalItem.getItem())) { // *** Se for um item de digitação...
                    calculaImpostosItemDigitacao(total, totalItem, operacao);
                } else { // *** Se for um item normal...
                    calculaImpostosItemNormal(total, totalItem, operacao, notaXmlImportado, isNotaImportacao(totalItem.getItem().getNota()), mapAdicoes.get(totalItem.getItem().getId()));
                }
            }

            // The total with taxes adds only IPI to the item total.
            totalItem.setTotalComImpostos(totalItem.getItem().getTotalItem().add(totalItem.getItem().getIpi().getValor()));
        }
    }

    /**
     * Items without original XML data keep their current tax fields untouched. For the rest ICMS,
     * IPI, ST, CEST, ISS and out-of-note ST are copied from the original, and the credit-use value
     * is set to zero.
     */
    private void preencheComValoresDoXml(final ValorNF total, final TotalItemNFCalculado totalItem, final OperacaoMovimentacao operacao) {
        final ItemNota itemNota = totalItem.getItem();
        final DadoOriginalItemNota original = itemNota.getOriginal();

        if (original == null) {
            return;
        }

        // **** ICMS
        itemNota.getIcm().setBasePerc(original.getIcm().getBasePerc());
        itemNota.getIcm().setBaseValor(original.getIcm().getBaseValor());
        itemNota.getIcm().setAliquota(original.getIcm().getAliquota());
        itemNota.getIcm().setValor(original.getIcm().getValor());

        // **** IPI
        String cstIpi = null;

        // The XML's IPI CST is converted for the note direction: entry operations use the entry
        // conversion and every other operation the exit one, and a null result is replaced through
        // NullUtil.stringNotNull.
        if (operacao instanceof OperacaoEntrada) {
            cstIpi = getItemNotaBO().transformaCstIpiParaEntrada(original.getIpi().getCst());
        } else {
            cstIpi = getItemNotaBO().transformaCstIpiParaSaida(original.getIpi().getCst());
        }

        itemNota.getIpi().setCst(NullUtil.stringNotNull(cstIpi));
        itemNota.getIpi().setEnquadramentoIPI(original.getIpi().getEnquadramentoIPI());
        itemNota.getIpi().setBaseValor(original.getIpi().getBaseValor());
        itemNota.getIpi().setAliquota(original.getIpi().getAliquota());
        itemNota.getIpi().setValor(original.getIpi().getValor());

        // **** ST
        itemNota.getSt().setAliquota(original.getSt().getAliquota());
        itemNota.getSt().setBasePerc(original.getSt().getBasePerc());
        itemNota.getSt().setBaseValor(original.getSt().getBaseValor());
        itemNota.getSt().setValor(original.getSt().getValor());
        itemNota.getSt().setMva(original.getSt().getMva());


        // **** CEST
        itemNota.setCest(original.getCest());

        // **** ISS
        itemNota.getIss().setBaseValor(original.getIss().getBaseValor());
        itemNota.getIss().setAliquota(original.getIss().getAliquota());
        itemNota.getIss().setValor(original.getIss().getValor());

        // **** ST FORA NF
        itemNota.getStForaNF().setValor(original.getStForaNF().getValor());

        // **** APROVEITAMENTO CREDITO
        itemNota.getAproveitamentoCredito().setValor(BigDecimal.ZERO);

        // **** PIS/COFINS
        // *** Preenche PIS/COFINS de produtos
        boolean usaPisXML = true;
        boolean usaCofinsXml = true;

        final Item item = PersistentUtil.deproxy(itemNota.getItem(), Item.class);

        // *** Se for produto, considera manter os valores calculados ao invés de utilizar os valores do XML
        // *** quando o PIS/COFINS de entrada estiver configurado para produtos
        if (item instanceof Produto) {
            // For a product, PIS and COFINS keep the value calculated just below when its
            // ImpostoProduto has an entry CST for that tax; with no ImpostoProduto or no entry CST
            // the XML value is used. Non-product items skip calculaPisCofins here and take the XML
            // values, subject to the regime check below.
            final ImpostoProduto imposto = PersistentUtil.deproxy(((Produto) item).getImposto(), ImpostoProduto.class);
            usaPisXML = imposto == null || imposto.getPisEntrada() == null || NullUtil.isEmpty(imposto.getPisEntrada().getCst());
            usaCofinsXml = imposto == null || imposto.getCofinsEntrada() == null || NullUtil.isEmpty(imposto.getCofinsEntrada().getCst());

            // *** Calcula PIS/COFINS de acordo com a operação
            calculaPisCofins(operacao, totalItem, null, false);
        }

        // A filial in the simples regime never copies PIS or COFINS from the XML, so products keep
        // the calculated values and other items keep what they already had.
        Filial filial = getAcessoService().getFilial();

        if (usaPisXML && !RegimeTributario.isSimples(filial.getRegimeTributario())) {
            itemNota.getPis().setBaseValor(original.getPis().getBaseValor());
            itemNota.getPis().setAliquota(original.getPis().getAliquota());
            itemNota.getPis().setValor(original.getPis().getValor());
            itemNota.getPis().setUsaST(original.getPis().getUsaST());
        }

        if (usaCofinsXml && !RegimeTributario.isSimples(filial.getRegimeTributario())) {
            itemNota.getCofins().setBaseValor(original.getCofins().getBaseValor());
            itemNota.getCofins().setAliquota(original.getCofins().getAliquota());
            itemNota.getCofins().setValor(original.getCofins().getValor());
            itemNota.getCofins().setUsaST(original.getCofins().getUsaST());
        }
    }

    /**
     * Return items keep whatever tax values they already hold; nothing is recalculated.
     */
    private void calculaImpostosItemDevolucao(ValorNF total, TotalItemNFCalculado totalItem, OperacaoMovimentacao operacao) {
        // *** Item de devolução não deve calcular impostos
    }

    /**
     * Typed-in items run the same steps as normal ones, but ICMS is calculated whatever the
     * operation's ICMS flag says, and the typed ST is kept instead of being recalculated.
     */
    private void calculaImpostosItemDigitacao(ValorNF total, TotalItemNFCalculado totalItem, OperacaoMovimentacao operacao) {
        calculaIpi(operacao, total, totalItem);
        calculaPisCofins(operacao, totalItem, null, false);
        calculaIcms(operacao, total, totalItem, true);
        calculaStNotaDigitada(totalItem);
        calculaStForaNf(totalItem);
        calculaIss(totalItem);
    }

    /**
     * Order matters: IPI comes first because the PIS, COFINS, ICMS and ST bases can include it,
     * PIS and COFINS come next because the ICMS and ST bases can include them, and ICMS precedes
     * ST because ST subtracts the item's own ICMS.
     */
    private void calculaImpostosItemNormal(ValorNF total, TotalItemNFCalculado totalItem, OperacaoMovimentacao operacao, boolean notaXmlImportado, boolean notaImportacao, ItemDeclaracaoImportacao itemDI) {
        calculaIpi(operacao, total, totalItem);
        calculaPisCofins(operacao, totalItem, itemDI, notaImportacao);
        calculaIcms(operacao, total, totalItem, false);
        calculaST(operacao, total, totalItem, notaXmlImportado);
        calculaStForaNf(totalItem);
        calculaIss(totalItem);
    }

    /**
     * Keeps the typed ST base and value, only rounding them to currency, and sets the base percent
     * to 100 and the rate to zero.
     */
    private void calculaStNotaDigitada(TotalItemNFCalculado totalItem) {
        STItem st = totalItem.getItem().getSt();

        st.setBasePerc(BigDecimalUtil.CEM);
        st.setBaseValor(BigDecimalUtil.currency(st.getBaseValor()));

        st.setAliquota(BigDecimalUtil.ZERO);
        st.setValor(BigDecimalUtil.currency(st.getValor()));
    }

    // *** Calcula imposto ICMS ST que está fora da nota
    private void calculaStForaNf(TotalItemNFCalculado totalItem) {
        // ImpostoService fills the out-of-note ST group with the item total as its base.
        final ItemNota item = totalItem.getItem();
        getImpostoService().preencheValorImposto(item.getTotalItem(), item.getStForaNF());
    }

    // *** Calcula imposto ISS
    private void calculaIss(TotalItemNFCalculado totalItem) {
        ItemNota item = totalItem.getItem();
        // Only services get a real ISS base, the apportioned item total; products pass zero.
        Item prod = PersistentUtil.deproxy(item.getItem(), Item.class);

        getImpostoService().preencheValorImposto(
                prod instanceof Servico
                        ? item.getTotalRateado()
                        : BigDecimal.ZERO,
                item.getIss());
    }

    // *** Calcula imposto PIS/COFINS
    private void calculaPisCofins(OperacaoMovimentacao operacao, TotalItemNFCalculado totalItem,
                                  ItemDeclaracaoImportacao itemDI, boolean notaImportacao) {
        // Import notes take the PIS and COFINS base from the declaration item, passing null into
        // currency when there is none. Other notes start from the item total and add IPI,
        // apportioned freight and apportioned expense as the operation's base flags ask, each null
        // flag counting as false. Example: item 1000.00, IPI 50.00 and freight 20.00 with only the
        // IPI flag set give 1050.00.
        ItemNota item = totalItem.getItem();

        BigDecimal basePis = null;

        if (notaImportacao) {
            basePis = BigDecimalUtil.currency(itemDI != null ? itemDI.getBaseCalcPisCofins() : null);
        } else {
            basePis = item.getTotalItem()
                    .add(NullUtil.booleanNotNull(operacao.getBasePis().getIpi()) ? NullUtil.bigDecimalNotNull(item.getIpi().getValor()) : BigDecimal.ZERO)
                    .add(NullUtil.booleanNotNull(operacao.getBasePis().getFrete()) ? NullUtil.bigDecimalNotNull(item.getRateio().getFreteRateado()) : BigDecimal.ZERO)
                    .add(NullUtil.booleanNotNull(operacao.getBasePis().getOutraDespesa()) ? NullUtil.bigDecimalNotNull(item.getRateio().getDespesaAcessoriaRateada()) : BigDecimal.ZERO);
        }
        getImpostoService().preencheValorImposto(basePis, item.getPis());

        BigDecimal baseCofins = null;

        if (notaImportacao) {
            baseCofins = BigDecimalUtil.currency(itemDI != null ? itemDI.getBaseCalcPisCofins() : null);
        } else {
            baseCofins = item.getTotalItem()
                    .add(NullUtil.booleanNotNull(operacao.getBaseCofins().getIpi()) ? NullUtil.bigDecimalNotNull(item.getIpi().getValor()) : BigDecimal.ZERO)
                    .add(NullUtil.booleanNotNull(operacao.getBaseCofins().getFrete()) ? NullUtil.bigDecimalNotNull(item.getRateio().getFreteRateado()) : BigDecimal.ZERO)
                    .add(NullUtil.booleanNotNull(operacao.getBaseCofins().getOutraDespesa()) ? NullUtil.bigDecimalNotNull(item.getRateio().getDespesaAcessoriaRateada()) : BigDecimal.ZERO);
        }
        getImpostoService().preencheValorImposto(baseCofins, item.getCofins());

        // The credit-use group first gets the apportioned item total as its base value, then is
        // filled through preencheValorImposto with the COFINS base.
        item.getAproveitamentoCredito().setBaseValor(item.getTotalRateado());
        getImpostoService().preencheValorImposto(baseCofins, item.getAproveitamentoCredito());
    }

    /**
     * Whether an item is a return or a typed-in item is decided by DocumentoSaidaBO for every note
     * type this service handles.
     */
    private boolean isDevolucao(ItemNota itemNota) {
        return getDocumentoSaidaBO().isDevolucao(itemNota);
    }

    private boolean isDigitacao(ItemNota itemNota) {
        return getDocumentoSaidaBO().isDigitacao(itemNota);
    }

    // *** Calcula imposto substituição tributária
    private void calculaST(OperacaoMovimentacao operacao, ValorNF total, TotalItemNFCalculado totalItem,
                           boolean notaXmlImportado) {
        // With both rate and MVA zero, the ST base and value become zero without any
        // recalculation; only proibeST can still act on them.
        final ItemNota item = totalItem.getItem();

        // Starts from the stored base and value, which survive unchanged when an imported-XML
        // note's filial is set to take ST values from the XML.
        BigDecimal valorBase = item.getSt().getBaseValor();
        BigDecimal valorST = item.getSt().getValor();

        if (BigDecimalUtil.isZero(item.getSt().getAliquota()) && BigDecimalUtil.isZero(item.getSt().getMva())) {
            valorBase = BigDecimalUtil.ZERO;
            valorST = BigDecimalUtil.ZERO;
        } else {
            // *** Recalcula a ST, exceto quando a nota vem de XML importado e a filial está parametrizada
            // *** para considerar os valores de ST do XML
            if (!notaXmlImportado ||
                    !NullUtil.booleanNotNull(getParametroDocumentoFiscalEntrada().getStXmlVerdadeiros(getAcessoService().getFilial()))) {

                // *** Obtém os valores para calcular o imposto de acordo com a parametrização da operação da nota.
                final ItemBaseCalcIcmsST base = operacao.getBaseST();
                // The base is the item total plus IPI, apportioned freight, insurance and expense,
                // PIS and COFINS as the operation's ST flags ask, and a non-zero base percent then
                // reduces it. Example: 1000.00 with a base percent of 80 becomes 800.00.
                valorBase = item.getTotalItem()
                        .add(base.getIpi() ? item.getIpi().getValor() : BigDecimal.ZERO)
                        .add(base.getFrete() ? item.getRateio().getFreteRateado() : BigDecimal.ZERO)
                        .add(base.getSeguro() ? item.getRateio().getSeguroRateado() : BigDecimal.ZERO)
                        .add(base.getOutraDespesa() ? item.getRateio().getDespesaAcessoriaRateada() : BigDecimal.ZERO)
                        .add(base.getPis() ? item.getPis().getValor() : BigDecimal.ZERO)
                        .add(base.getCofins() ? item.getCofins().getValor() : BigDecimal.ZERO);

                if (!BigDecimalUtil.isZero(item.getSt().getBasePerc())) {
                    valorBase = BigDecimalUtil.percent(valorBase, item.getSt().getBasePerc());
                }

                // For import notes the declaration's II, IOF, customs expenses and Siscomex are
                // added, and with the freight flag the declaration freight replaces the
                // apportioned freight added above.
                if (isNotaImportacao(item.getNota())) {
                    final ItemDeclaracaoImportacao idi = mapeiaItensDi(item.getNota()).get(item.getId());

                    if (idi != null) {
                        valorBase = valorBase
                                .add(base.getIi() ? idi.getIi().getValor() : BigDecimal.ZERO)
                                .add(base.getIof() ? idi.getIof().getValor() : BigDecimal.ZERO)
                                .add(base.getDespesasAduaneiras() ? idi.getDespesasAduaneiras() : BigDecimal.ZERO)
                                .add(base.getSiscomex() ? idi.getSiscomex() : BigDecimal.ZERO)
                                .add(base.getFrete() ? idi.getFrete() : BigDecimal.ZERO)
                                .subtract(base.getFrete() ? item.getRateio().getFreteRateado() : BigDecimal.ZERO
                                );
                    }

                    // With the ValorSt flag the base is grossed up by the item's ICMS rate.
                    // Example: a rate of 18 gives a divisor of 0.82, so 820.00 becomes 1000.00.
                    if (base.getValorSt()) {
                        BigDecimal aliqInver = BigDecimalUtil.CEM.subtract(item.getIcm().getAliquota()).divide(BigDecimalUtil.CEM);
                        valorBase = valorBase.divide(aliqInver, 2, RoundingMode.HALF_UP); // *** base / (1 - alíquota do ICMS)
                    }
                }

                // MVA raises the base by its own percentage before the ST rate is applied.
                valorBase = BigDecimalUtil.percent(valorBase, BigDecimalUtil.CEM.add(BigDecimalUtil.percent(item.getSt().getMva())));
                valorST = BigDecimalUtil.percent(valorBase, item.getSt().getAliquota());

                // valorST becomes the ST tax minus the item's own ICMS, or zero when the ICMS is
                // larger. Worked example: base 1000.00 with MVA 40 gives 1400.00. At rate 18 that
                // gives 252.00, and with own ICMS 180.00 valorST is 72.00.
                if (BigDecimalUtil.compare(valorST, item.getIcm().getValor()) >= 0) {
                    valorST = valorST.subtract(item.getIcm().getValor());
                } else {
                    valorST = BigDecimalUtil.ZERO;
                }
            }
        }

        // proibeST overrides every path above, including values kept from the XML.
        if (proibeST(item)) {
            valorBase = BigDecimal.ZERO;
            valorST = BigDecimal.ZERO;
        }

        item.getSt().setBaseValor(valorBase);
        // A negative ST value is stored as zero, while the base is stored as computed.
        item.getSt().setValor(BigDecimalUtil.isNegative(valorST) ? BigDecimal.ZERO : valorST);
    }

    // *** Informa se o item possui CSOSN/CST que não permite preencher substituição tributária
    private boolean proibeST(ItemNota itemNota) {
        // In a simples filial, ST is forbidden when the item's CSOSN maps to a CsosnPadrao that is
        // not ST; in other regimes, when the CST maps to a CstPadrao that forbids ICMS ST, with
        // CST_60 excepted. A null CSOSN or CST, or a lookup that yields null, does not forbid.
        Filial filial = getAcessoService().getFilial();

        if (RegimeTributario.isSimples(filial.getRegimeTributario())) {
            CsosnPadrao csosn = itemNota.getCsosn() == null ? null : CsosnPadrao.doCSOSN(itemNota.getCsosn().getCodigoCSOSN());

            if (csosn != null && !csosn.isSt()) {
                return true;
            }

        } else {
            CstPadrao cst = itemNota.getCst() == null ? null : CstPadrao.doCST(itemNota.getCst().getCodigoCST());

            if (cst != null && cst.proibeICMS_ST() && !cst.equals(CstPadrao.CST_60)) {
                return true;
            }
        }

        return false;
    }

    // *** Calcula imposto ICMS
    private void calculaIcms(OperacaoMovimentacao operacao, ValorNF total, TotalItemNFCalculado totalItem, boolean digitado) {
        // The base is zero for services and, unless digitado is true, for operations whose ICMS
        // flag is off. Otherwise it is the item total minus the apportioned discount, plus
        // freight, insurance, expense, IPI, PIS and COFINS as the operation's ICMS base flags ask.
        ItemNota item = totalItem.getItem();
        Item itemProd = PersistentUtil.deproxy(item.getItem(), Item.class);

        ItemBaseCalcIcms incidencia = operacao.getBaseIcms();

        BigDecimal valorCalculo;

        if (itemProd instanceof Servico) {
            logger.trace("Serviço não calcula ICMS");
            valorCalculo = BigDecimal.ZERO;
        } else if (!digitado && !operacaoCalculaIcms(operacao)) {
            logger.trace("Operação da nota não calcula ICMS");
            valorCalculo = BigDecimal.ZERO;
        } else {
            logger.trace("Operação da nota calcula ICMS");
            // *** Obtém o valor com os configurados para compor a base de cálculo
            valorCalculo = item.getTotalItem()
                    .subtract(incidencia.getDesconto() ? item.getDescontoItem().getDescontoRateado() : BigDecimal.ZERO)
                    .add(incidencia.getFrete() ? item.getRateio().getFreteRateado() : BigDecimal.ZERO)
                    .add(incidencia.getSeguro() ? item.getRateio().getSeguroRateado() : BigDecimal.ZERO)
                    .add(incidencia.getOutraDespesa() ? item.getRateio().getDespesaAcessoriaRateada() : BigDecimal.ZERO) // *** Despesa Acessória.
                    .add(incidencia.getIpi() ? item.getIpi().getValor() : BigDecimal.ZERO)
                    .add(incidencia.getPis() ? item.getPis().getValor() : BigDecimal.ZERO)
                    .add(incidencia.getCofins() ? item.getCofins().getValor() : BigDecimal.ZERO);

            // Import notes add the declaration's II, IOF, customs expenses and Siscomex, swap the
            // apportioned freight for the declaration freight, and with the ValorIcms flag gross
            // the base up by the ICMS rate, as calculaST does.
            if (isNotaImportacao(item.getNota())) {
                final ItemDeclaracaoImportacao idi = mapeiaItensDi(item.getNota()).get(item.getId());

                if (idi != null) {
                    valorCalculo = valorCalculo
                            .add(incidencia.getIi() ? idi.getIi().getValor() : BigDecimal.ZERO)
                            .add(incidencia.getIof() ? idi.getIof().getValor() : BigDecimal.ZERO)
                            .add(incidencia.getDespesasAduaneiras() ? idi.getDespesasAduaneiras() : BigDecimal.ZERO)
                            .add(incidencia.getSiscomex() ? idi.getSiscomex() : BigDecimal.ZERO)
                            .add(incidencia.getFrete() ? idi.getFrete() : BigDecimal.ZERO)
                            .subtract(incidencia.getFrete() ? item.getRateio().getFreteRateado() : BigDecimal.ZERO);
                }

                if (incidencia.getValorIcms()) {
                    BigDecimal aliqInver = BigDecimalUtil.CEM.subtract(item.getIcm().getAliquota()).divide(BigDecimalUtil.CEM);
                    valorCalculo = valorCalculo.divide(aliqInver, 2, RoundingMode.HALF_UP); // *** base / (1 - alíquota do ICMS)
                }
            }
        }

        // ImpostoService fills the item's ICMS group from this base; the skipped cases above pass
        // zero.
        getImpostoService().preencheValorImposto(valorCalculo, item.getIcm());

        // *** Atualiza valores para reduções
        IsentoOutras isentoOutras = item.getCst() == null ? null : item.getCst().getIsentoOutrasICMS();
        // The part of the apportioned total outside the ICMS base goes to isento or to outras
        // according to the CST's IsentoOutras, and the other field gets zero. Example: an
        // apportioned total of 1000.00 and a base of 600.00 give 400.00. An item without CST gets
        // zero in both.
        BigDecimal valorIsentoOutras = BigDecimalUtil.unitaryPrice(item.getTotalRateado()).subtract(item.getIcm().getBaseValor());

        item.getIcm().setValorIsento(isentoOutras == IsentoOutras.ISENTO ? valorIsentoOutras : BigDecimal.ZERO);
        item.getIcm().setValorOutras(isentoOutras == IsentoOutras.OUTRAS ? valorIsentoOutras : BigDecimal.ZERO);


        // Runs after ICMS because the interstate split uses the ICMS base just filled.
        calculaIcmsUFDest(operacao, totalItem);
    }

    private void calculaIcmsUFDest(OperacaoMovimentacao operacao, TotalItemNFCalculado totalItem) {
        // Only exit operations compute the destination share; for any other operation the item's
        // earlier UF-dest values stay as they are.
        if (!(operacao instanceof OperacaoSaida)) {
            return;
        }

        ItemNota item = totalItem.getItem();
        DocumentoFiscal doc = item.getNota();
        Item itemProd = PersistentUtil.deproxy(item.getItem(), Item.class);

        // Zeroed before any of the returns below, so services, same-state sales, non-final
        // consumers and skipped years all end with zero shares.
        item.getIcm().getIcmsUFDest().setAliqIcmsUfDest(BigDecimalUtil.ZERO);
        item.getIcm().getIcmsUFDest().setAliqIcmsInter(BigDecimalUtil.ZERO);
        item.getIcm().getIcmsUFDest().setAliqIcmsOpInterestadual(BigDecimalUtil.ZERO);
        item.getIcm().getIcmsUFDest().setValorIcmsUfDest(BigDecimalUtil.ZERO);
        item.getIcm().getIcmsUFDest().setValorIcmsUfOrig(BigDecimalUtil.ZERO);

        // *** Não calcula para serviço
        if (itemProd instanceof Servico) {
            return;
        }

        // *** Validações
        final ValidationDSL validation = new ValidationDSL()
                .falso("Documento fiscal não foi preenchido.", doc == null)
                .valida()
                .naoNulo("Filial", doc.getFilial())
                .naoNulo("Cliente", doc.getPessoa())
                .naoNulo("Data de emissão", doc.getDataEmissao())
                .naoNulo("Item", itemProd)
                .valida();

        // States come from the filial's and the customer's addresses; the ValidationDSL chains
        // around them report a missing document, filial, customer, emission date, item, state or
        // UF.
        final Estado estFilial = EnderecoUtil.getEstado(doc.getFilial().getEndereco());
        final Estado estPessoa = EnderecoUtil.getEstado(doc.getPessoa().getEndereco());

        validation
                .falso("O estado da filial não foi informado.", estFilial == null)
                .falso("O estado do cliente não foi informado.", estPessoa == null)
                .valida()
                .falso("A UF do estado da filial não foi informado.", NullUtil.isEmpty(estFilial.getUf()))
                .falso("A UF do estado da cliente não foi informado.", NullUtil.isEmpty(estPessoa.getUf()))
                .valida();

        // *** Alíquota de ICMS do estado do cliente
        final BigDecimal aliqInterna = BigDecimalUtil.percent(estPessoa.getAliquotaIcms());

        // The destination state's own ICMS rate must be positive for the split to proceed.
        if (!BigDecimalUtil.maiorQueZero(aliqInterna)) {
            validation.erro("O estado do destinatário \"" + estPessoa.getUf() + "\" não possui aliquota de ICMS cadastrada.").valida();
        }

        // The emission year decides both whether the split is calculated and what share goes to
        // the destination state.
        Calendar c = Calendar.getInstance();
        c.setTime(doc.getDataEmissao());
        final int anoEmissao = c.get(Calendar.YEAR);

        // *** Antes de 2016 só calcula quando o ambiente da NFe for de homologação
        if (anoEmissao < 2016 && !AmbienteNFe.HOMOLOGACAO.equals(getParametroNFe().getAmbienteNFe(doc.getFilial()))) {
            // Years before the first threshold skip the split unless the filial's NFe environment
            // is homologation, leaving the zeros set above.
            return;
        }

        // *** Alíquota de ICMS interestadual
        UF ufFilial = null;
        UF ufPessoa = null;

        // UF strings are upper-cased before the enum lookup; a value that matches no UF constant
        // is reported as invalid.
        try {
            ufFilial = UF.valueOf(estFilial.getUf().toUpperCase());
            ufPessoa = UF.valueOf(estPessoa.getUf().toUpperCase());
        } catch (Exception e) {
            validation.erro("UF inválida no endereço da filial ou cliente.").valida();
        }

        // Only interstate sales to a final consumer continue; a sale within the state or to a
        // non-final consumer keeps zero shares.
        boolean consumidorFinal = getPessoaBO().isConsumidorFinal(doc.getPessoa());

        // *** Somente para venda interestadual a consumidor final
        if (ufFilial.equals(ufPessoa) || !consumidorFinal) {
            return;
        }

        String icmsOrig = "";

        // In a simples filial the origin digit is the first character of the trimmed CSOSN when
        // that code is longer than three characters, and "0" otherwise; in other regimes it is the
        // first character of the CST.
        if (RegimeTributario.isSimples(doc.getFilial().getRegimeTributario())) {
            String codCsosn = item.getCsosn() != null ? item.getCsosn().getCodigoCSOSN() : null;
            codCsosn = NullUtil.stringNotNull(codCsosn).trim();
            icmsOrig = codCsosn.length() > 3 ? codCsosn.substring(0, 1) : "0";
        } else {
            icmsOrig = item.getCst().getCodigoCST().substring(0, 1);
        }

        // Origin digits 1, 2, 3 and 8 mark the item as importado.
        boolean importado = Arrays.asList("1", "2", "3", "8").contains(icmsOrig);

        // UfDest holds every UF except the six listed in ufOrig.
        List<UF> ufOrig = Arrays.asList(UF.MG, UF.SP, UF.RJ, UF.PR, UF.SC, UF.RS);
        List<UF> UfDest = CollectionUtil.asList(UF.values(), UF.class);
        UfDest.removeAll(ufOrig);

        // The interstate rate is 12 by default, 4 for importado items, and 7 when the filial is in
        // ufOrig and the customer is not.
        BigDecimal aliqInterestadual = BigDecimalUtil.percent(12);

        if (importado) {
            aliqInterestadual = BigDecimalUtil.percent(4);

        } else if (ufOrig.contains(ufFilial) && UfDest.contains(ufPessoa)) {
            aliqInterestadual = BigDecimalUtil.percent(7);
        }

        // *** Diferença entre a alíquota do destinatário e a do remetente
        BigDecimal aliqDiferencial = aliqInterna.subtract(aliqInterestadual);

        // Example: a destination rate of 18 and an interstate rate of 12 leave 6; 6 divided by 100
        // times an ICMS base of 1000.00 gives 60.00 to share.
        BigDecimal icmsRepartimento = BigDecimalUtil.currency(
                (aliqDiferencial.divide(BigDecimalUtil.CEM, 6, RoundingMode.HALF_UP)).multiply(item.getIcm().getBaseValor())
        );

        BigDecimal percRepasse = BigDecimalUtil.ZERO;

        // The share passed to the destination rises with the emission year in steps of 40, 60, 80
        // and 100 percent.
        if (anoEmissao < 2017) {
            percRepasse = BigDecimalUtil.percent(40);
        } else if (anoEmissao < 2018) {
            percRepasse = BigDecimalUtil.percent(60);
        } else if (anoEmissao < 2019) {
            percRepasse = BigDecimalUtil.percent(80);
        } else if (anoEmissao >= 2019) {
            percRepasse = BigDecimalUtil.percent(100);
        }

        // *** parcela destinada à UF do destinatário
        BigDecimal valorUfDest = BigDecimalUtil.currency(
                (percRepasse.divide(BigDecimalUtil.currency(100), 6, RoundingMode.HALF_UP)).multiply(icmsRepartimento)
        );

        // *** parcela destinada à UF do remetente
        BigDecimal valorUfOrig = BigDecimalUtil.currency(icmsRepartimento.subtract(valorUfDest));

        // Example: with 60.00 to share and a 60 percent share the destination gets 36.00 and the
        // origin the remaining 24.00; at 100 percent the origin gets zero.
        item.getIcm().getIcmsUFDest().setAliqIcmsUfDest(aliqInterna);
        item.getIcm().getIcmsUFDest().setAliqIcmsInter(aliqInterestadual);
        item.getIcm().getIcmsUFDest().setAliqIcmsOpInterestadual(percRepasse);
        item.getIcm().getIcmsUFDest().setValorIcmsUfDest(valorUfDest);
        item.getIcm().getIcmsUFDest().setValorIcmsUfOrig(valorUfOrig);
    }

    /**
     * Entry operations always calculate ICMS; any other operation does only when its CalculaIcms
     * flag is true, a null flag counting as false.
     */
    private boolean operacaoCalculaIcms(OperacaoMovimentacao operacao) {
        // *** Obtém operação real
        operacao = PersistentUtil.deproxy(operacao, OperacaoMovimentacao.class);

        if (!(operacao instanceof OperacaoEntrada) && !NullUtil.booleanNotNull(operacao.getCalculaIcms())) {
            return false;
        }
        return true;
    }

    // *** Calcula imposto IPI
    private void calculaIpi(OperacaoMovimentacao operacao, ValorNF total, TotalItemNFCalculado totalItem) {
        // Non-products and items without an IPI CST get zero rate, base and value. Products whose
        // fiscal classification has a positive unit IPI value pay that value times quantity on a
        // base of the item total. Other products are filled by ImpostoService from the item total,
        // less the apportioned discount when the operation's IPI base asks for it.
        ItemNota item = totalItem.getItem();
        Item itemProd = PersistentUtil.deproxy(item.getItem(), Item.class);
        RateioItemNota rateioItem = item.getRateio();

        ClassificacaoFiscal classFisc = item.getItem().getClassificacaoFiscal();
        ItemBaseCalcIpi incidencia = operacao.getBaseIpi();

        // *** Se não for produto ou não possuir CST de IPI
        if (!(itemProd instanceof Produto) || item.getIpi() == null || NullUtil.isEmpty(item.getIpi().getCst())) {
            item.getIpi().setEnquadramentoIPI(null);
            item.getIpi().setAliquota(BigDecimalUtil.ZERO);
            item.getIpi().setBasePerc(BigDecimalUtil.ZERO);
            item.getIpi().setBaseValor(BigDecimalUtil.ZERO);
            item.getIpi().setValor(BigDecimalUtil.ZERO);

        } else {
            // *** Se a classificação fiscal possuir valor unitário de IPI maior que zero
            if (classFisc != null && BigDecimalUtil.isPositive(classFisc.getValorIPI())) {
                item.getIpi().setBasePerc(BigDecimalUtil.CEM);
                item.getIpi().setBaseValor(item.getTotalItem());
                // Example: a unit IPI of 0.50 and a quantity of 12 give 6.00.
                item.getIpi().setValor(BigDecimalUtil.currency(classFisc.getValorIPI().multiply(item.getQuantidade())));

            } else {
                // *** Calcula o IPI normal de % sobre base
                item.getIpi().setBasePerc(BigDecimalUtil.CEM);

                BigDecimal valor = item.getTotalItem()
                        .subtract((incidencia.getDesconto() ? item.getDescontoItem().getDescontoRateado() : BigDecimal.ZERO)); // *** Desconto

                getImpostoService().preencheValorImposto(valor, item.getIpi());
            }
        }

        // *** Base adicional do IPI a partir das configurações da operação
        BigDecimal baseAdicional = BigDecimal.ZERO.add((incidencia.getFrete() ? rateioItem.getFreteRateado() : BigDecimal.ZERO)) // *** Frete
                .add((incidencia.getOutraDespesa() ? rateioItem.getDespesaAcessoriaRateada() : BigDecimal.ZERO))// *** Despesa acessória
                .add((incidencia.getSeguro() ? rateioItem.getSeguroRateado() : BigDecimal.ZERO)); // *** Seguro

        // Import notes use the declaration freight in place of the apportioned freight when
        // building the extra base.
        if (isNotaImportacao(item.getNota())) {
            final ItemDeclaracaoImportacao idi = mapeiaItensDi(item.getNota()).get(item.getId());

            if (idi != null) {
                baseAdicional = baseAdicional
                        .add(incidencia.getFrete() ? idi.getFrete() : BigDecimal.ZERO)
                        .subtract(incidencia.getFrete() ? rateioItem.getFreteRateado() : BigDecimal.ZERO);
            }
        }

        // A positive extra base adds its own tax, computed with the item's IPI settings, to the
        // value and is added to the base; this runs for every item, including those zeroed above.
        if (BigDecimalUtil.isPositive(baseAdicional)) {
            item.getIpi().setValor(item.getIpi().getValor().add(getImpostoService().valorImposto(baseAdicional, item.getIpi())));
            item.getIpi().setBaseValor(item.getIpi().getBaseValor().add(baseAdicional));
        }

        // When the final IPI value is empty, base and base percent are cleared as well, so no item
        // shows an IPI base without IPI.
        if (BigDecimalUtil.isEmpty(item.getIpi().getValor())) {
            item.getIpi().setBasePerc(BigDecimal.ZERO);
            item.getIpi().setBaseValor(BigDecimal.ZERO);
        }
    }

    /**
     * Each item's share of the item total, in percent, is rounded down to two decimals, and the
     * shortfall from 100 goes to the last item in map order. Example: three items of 100.00 in a
     * 300.00 total get 33.33 each, and the last one gets 33.34. A zero item total leaves every
     * share at its initial zero.
     */
    private void calculaPercentuaisRateio(final TotalNFCalculado totalCalc, ValorNF total) {
        BigDecimal totalProds = total.getTotalNF().getValorTotalItens();

        if (!BigDecimalUtil.isZero(totalProds)) {
            BigDecimal percRestante = BigDecimalUtil.CEM;

            for (TotalItemNFCalculado totalItem : totalCalc.getItens().values()) {
                ItemNota item = totalItem.getItem();
                totalItem.setPercentualRateio(
                        item.getTotalItem()
                                .multiply(BigDecimalUtil.CEM)
                                .divide(totalProds, RoundingMode.FLOOR)
                                .setScale(2, RoundingMode.FLOOR)
                );

                percRestante = percRestante.subtract(totalItem.getPercentualRateio());
            }

            if (!BigDecimalUtil.isZero(percRestante)) {
                TotalItemNFCalculado ultimo = null;

                for (TotalItemNFCalculado totalItem : totalCalc.getItens().values()) {
                    ultimo = totalItem;
                }

                if (ultimo != null) {
                    ultimo.setPercentualRateio(ultimo.getPercentualRateio().add(percRestante));
                }
            }
        }
    }

    /**
     * Items equal under ItemNota's equals and hashCode share one entry, and the LinkedHashMap
     * keeps the collection's order, which decides the first and last items used by other steps.
     */
    private TotalNFCalculado inicializaTotalCalculado(final Collection<ItemNota> itens) {
        TotalNFCalculado totalCalc = new TotalNFCalculado();
        totalCalc.setItens(new LinkedHashMap<ItemNota, TotalItemNFCalculado>());

        for (ItemNota item : NullUtil.collectionNotNull(itens)) {
            TotalItemNFCalculado itemCalc = new TotalItemNFCalculado();
            itemCalc.setItem(item);
            itemCalc.setPercentualRateio(BigDecimalUtil.ZERO);
            totalCalc.getItens().put(item, itemCalc);
        }

        return totalCalc;
    }

    /**
     * Public entry point for the item-total step alone, without apportionment or taxes.
     */
    @Override
    public void calculaTotalDosItens(TotalNFCalculado totalCalculado, ValorNF valorNF, Collection<ItemNota> itens, OperacaoMovimentacao operacao) {
        calculaTotalItens(totalCalculado, valorNF, itens, operacao);
    }

    // *** Totaliza itens da nota
    private void calculaTotalItens(TotalNFCalculado totalCalc, ValorNF total, Collection<ItemNota> itens, OperacaoMovimentacao operacao) {
        // XML totals are used per item only when the note qualifies and the item has original
        // data; other items are priced from quantity and unit price.
        final ItemNota primeiroItem = CollectionUtil.primeiro(itens);
        boolean deveUsarImpostosDoXml = deveUsarImpostosDoXml(primeiroItem == null ? null : primeiroItem.getNota());

        BigDecimal totalProdutos = BigDecimalUtil.ZERO;
        BigDecimal totalServicos = BigDecimalUtil.ZERO;

        BigDecimal totalItens = BigDecimalUtil.ZERO;
        BigDecimal totalDescontoItens = BigDecimalUtil.ZERO;
        // Example of the priced path: quantity 3, unit price 10.00, a 10 percent discount, a 0.50
        // unit discount and a 1.00 discount on the total give (9.00 - 0.50) x 3 - 1.00 = 24.50.
        // The item discount is the undiscounted 30.00 minus that, 5.50; on the XML path it is the
        // gap to the XML total.
        for (ItemNota item : NullUtil.collectionNotNull(itens)) {
            BigDecimal totalItem;

            if (deveUsarImpostosDoXml && item.getOriginal() != null) {
                totalItem = BigDecimalUtil.currency(item.getOriginal().getTotalItem());
            } else {
                // *** Preço unitário * quantidade
                // *** Se possui % de desconto, aplica o percentual de desconto
                // *** Subtrai o valor do desconto em moeda
                // *** Subtrai o desconto informado sobre o total do item
                totalItem = BigDecimalUtil.currency(
                        BigDecimalUtil.quantity(item.getQuantidade())
                                .multiply(
                                        BigDecimalUtil.discountPercent(BigDecimalUtil.unitaryPrice(item.getPreco()), item.getDescontoItem().getPercentual())
                                                .subtract(BigDecimalUtil.unitaryPrice(item.getDescontoItem().getValor()))
                                )
                                .subtract(BigDecimalUtil.currency(item.getDescontoItem().getDescontoValorSobreTotal()))
                );
            }

            // *** Desconto total do item
            BigDecimal descontoItem = BigDecimalUtil.currency(
                    BigDecimalUtil.quantity(item.getQuantidade())
                            .multiply(
                                    BigDecimalUtil.unitaryPrice(item.getPreco())
                            )
            ).subtract(totalItem);

            // Written on the ItemNota itself, which the apportionment, percentage and tax steps
            // read later.
            item.setTotalItem(totalItem);
            item.getDescontoItem().setTotalDesconto(descontoItem);

            totalItens = totalItens.add(totalItem);
            totalDescontoItens = totalDescontoItens.add(descontoItem);

            // Services and products are summed separately by the deproxied Item's type; anything
            // that is not a Servico counts as a product.
            if (getItemBO().deproxy(item.getItem(), Item.class) instanceof Servico) {
                totalServicos = totalServicos.add(totalItem);
            } else {
                totalProdutos = totalProdutos.add(totalItem);
            }
        }

        total.getTotalNF().setValorTotalItens(totalItens);
        total.getTotalNF().setValorTotalProdutos(totalProdutos);
        total.getTotalNF().setValorTotalServicos(totalServicos);

        totalCalc.setTotalBrutoItens(totalItens);
        // The item total after the header discount is kept apart from the gross total: 1000.00
        // with 5 percent and 10.00 gives 940.00.
        totalCalc.setTotalItensDescontoCabecalho(BigDecimalUtil.discountPercent(totalItens, total.getDesconto().getPercentual()).subtract(total.getDesconto().getValor()));
        totalCalc.setTotalDescontoItens(totalDescontoItens);
    }

    /**
     * Only replaces null with a new ValorNF; the unchecked cast lets it be returned as the generic
     * Valor.
     */
    private Valor getValoresDefault(Valor pojo) {
        if (pojo == null) {
            pojo = (Valor) new ValorNF();
        }
        return pojo;
    }

    /**
     * Leaves the pojo as it is; the null default is handled by getValoresDefault inside valida.
     */
    @Override
    public void preencheValoresDefault(final Valor pojo) {
    }

    /**
     * PIS and COFINS are compared as the normal and ST amounts added together, so a shift between
     * the two shows no difference. TOTAL compares the entered note total with the final calculated
     * one.
     */
    @Override
    public ComparacaoNF compara(ValorNF valorNF, TotalNFCalculado tot) {
        final ComparacaoNF retorno = new ComparacaoNF();

        retorno.get(TipoComparacaoNF.ICMS).setInformado(valorNF.getIcms().getValor());
        retorno.get(TipoComparacaoNF.ICMS).setCalculado(tot.getTotalICMS());

        retorno.get(TipoComparacaoNF.IPI).setInformado(valorNF.getIpi().getValor());
        retorno.get(TipoComparacaoNF.IPI).setCalculado(tot.getTotalIPI());

        retorno.get(TipoComparacaoNF.ST).setInformado(valorNF.getIcmsST().getValor());
        retorno.get(TipoComparacaoNF.ST).setCalculado(tot.getTotalST());

        retorno.get(TipoComparacaoNF.PIS).setInformado(valorNF.getPis().getValor().add(valorNF.getPisST().getValor()));
        retorno.get(TipoComparacaoNF.PIS).setCalculado(tot.getTotalPIS().add(tot.getTotalPisST()));

        retorno.get(TipoComparacaoNF.COFINS).setInformado(valorNF.getCofins().getValor().add(valorNF.getCofinsST().getValor()));
        retorno.get(TipoComparacaoNF.COFINS).setCalculado(tot.getTotalCOFINS().add(tot.getTotalCofinsST()));

        retorno.get(TipoComparacaoNF.TOTAL).setInformado(valorNF.getTotalNF().getValorTotalNota());
        retorno.get(TipoComparacaoNF.TOTAL).setCalculado(tot.getTotalValor());

        return retorno;
    }

    /**
     * Delegates with item taxes recalculated.
     */
    @Override
    public boolean temDiferenca(NotaEntradaMercadoria nota) {
        return temDiferenca(nota, true);
    }

    @Override
    public boolean temDiferenca(NotaEntradaMercadoria nota, boolean deveRecalcularItens) {
        // Runs the full totaliza on the note, which also rewrites item fields and parts of the
        // header, before comparing.
        final TotalNFCalculado calculado = totaliza(nota.getOperacao(), nota.getPessoa(), nota.getValorNF(), nota.getItens(), isNotaXmlImportado(nota), deveRecalcularItens);
        final ComparacaoNF comparado = compara(nota.getValorNF(), calculado);

        // Any category whose difference exceeds one hundredth in absolute value counts; a
        // difference of exactly 0.01 does not.
        final BigDecimal tolerancia = BigDecimalUtil.UM_CENTESIMO;

        for (ValorComparacaoNF valor : comparado.values()) {
            if (valor.getDiferenca().abs().compareTo(tolerancia) > 0) {
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean isNotaXmlImportado(DocumentoEntrada nota) {
        // True only for a NotaEntradaMercadoria whose NFe has an XmlNFe with an NfeProc holding a
        // non-empty XML document; any missing link gives false.
        XmlNFeProc xmlProc = null;
        XmlNFe xml = null;

        if (nota != null && nota.getNotaFiscalEletronica() != null && nota.getNotaFiscalEletronica().getXmlNFe() != null) {
            xml = nota.getNotaFiscalEletronica().getXmlNFe();

            if (PersistentUtil.isProxy(xml)) {
                xml = PersistentUtil.deproxy(xml, XmlNFe.class);
            }

            if (xml.getNfeProc() != null) {
                xmlProc = PersistentUtil.deproxy(xml.getNfeProc(), XmlNFeProc.class);
            }
        }

        if ((nota != null && nota instanceof NotaEntradaMercadoria) &&
                (nota.getNotaFiscalEletronica() != null) &&
                (xml != null) &&
                (xmlProc != null && !NullUtil.isEmpty(xmlProc.getDocXml()))) {
            return true;
        }

        return false;
    }

    /**
     * XML tax values are used only for an XML-imported entry note not altered by hand, in a filial
     * that ignores closing differences and does not choose calculated values for imported notes.
     */
    private boolean deveUsarImpostosDoXml(DocumentoFiscal nota) {
        // *** Somente notas de entrada de mercadoria
        if (!(nota instanceof NotaEntradaMercadoria)) {
            return false;

            // *** Se a nota foi alterada manualmente não considera o XML
        } else if (NullUtil.booleanNotNull(((NotaEntradaMercadoria) nota).getAlteradaManualmente())) {
            return false;
        }

        if (!isNotaXmlImportado((DocumentoEntrada) nota)) {
            return false;
        }

        // *** Verifica nos parâmetros (somente se o fechamento não estiver configurado para corrigir a nota)
        final Filial filial = getAcessoService().getFilial();

        if (getParametroDocumentoFiscalEntrada().getAcaoDiferencaDadosFechamento(filial) != AcaoDiferencaDadosFechamento.IGNORA) {
            return false;
        }

        // *** Verifica o valor considerado para o cálculo da nota importada...
        if (getParametroDocumentoFiscalEntrada().getValorConsideradoCalculoNotaImportada(filial) == ValorConsideradoCalculoNotaImportada.CALCULADO) {
            return false;
        }

        return true;
    }

    /**
     * An import note is a DocumentoProprioEntrada whose operation is flagged as an import; a null
     * flag counts as false.
     */
    private boolean isNotaImportacao(final DocumentoFiscal nota) {
        if (nota != null && nota instanceof DocumentoProprioEntrada && NullUtil.booleanNotNull(((DocumentoEntrada) nota).getOperacao().getNotaImportacao())) {
            return true;
        }
        return false;
    }

    /**
     * Allows XML values only when the filial ignores closing differences and picks XML values
     * explicitly, while deveUsarImpostosDoXml only excludes CALCULADO.
     */
    @Override
    public boolean permiteUsarValoresXml() {
        final Filial filial = getAcessoService().getFilial();

        if (getParametroDocumentoFiscalEntrada().getAcaoDiferencaDadosFechamento(filial) == AcaoDiferencaDadosFechamento.IGNORA
                && getParametroDocumentoFiscalEntrada().getValorConsideradoCalculoNotaImportada(filial) == ValorConsideradoCalculoNotaImportada.XML) {
            return true;
        }

        return false;
    }

    /**
     * Each getter here follows the same rule: it returns the injected collaborator or throws
     * ConfigurationException naming it.
     */
    public ItemBO<Item> getItemBO() {
        if (itemBO == null) {
            throw new ConfigurationException("BO de itens não configurado.");
        }
        return itemBO;
    }

    public void setItemBO(ItemBO<Item> itemBO) {
        this.itemBO = itemBO;
    }

    public PessoaBO<Pessoa> getPessoaBO() {
        if (pessoaBO == null) {
            throw new ConfigurationException("BO de pessoa não foi configurado.");
        }
        return pessoaBO;
    }

    public void setPessoaBO(PessoaBO<Pessoa> pessoaBO) {
        this.pessoaBO = pessoaBO;
    }

    public ImpostoService<Imposto> getImpostoService() {
        if (impostoService == null) {
            throw new ConfigurationException("Serviço de impostos não configurado.");
        }
        return impostoService;
    }

    public void setImpostoService(ImpostoService<Imposto> impostoService) {
        this.impostoService = impostoService;
    }

    /**
     * Called once per totaliza, with a third argument that is false for import notes.
     */
    public RateioValorNFService<ValorNF, ItemNota> getRateioService() {
        if (rateioService == null) {
            throw new ConfigurationException("Serviço de rateio não informado.");
        }
        return rateioService;
    }

    public void setRateioService(RateioValorNFService<ValorNF, ItemNota> rateioService) {
        this.rateioService = rateioService;
    }

    public ParametroNFSe getParametroNFSe() {
        if (parametroNFSe == null) {
            throw new ConfigurationException("Serviço de parâmetros de NFSe não informado.");
        }
        return parametroNFSe;
    }

    public void setParametroNFSe(ParametroNFSe parametroNFSe) {
        this.parametroNFSe = parametroNFSe;
    }

    public ParametroNFe getParametroNFe() {
        if (parametroNFe == null) {
            throw new ConfigurationException("Serviço de parâmetros de NFe não informado.");
        }
        return parametroNFe;
    }

    public void setParametroNFe(ParametroNFe parametroNFe) {
        this.parametroNFe = parametroNFe;
    }

    /**
     * Supplies the logged-in filial, whose regime and parameters steer many calculation steps.
     */
    public AcessoService<Permissao> getAcessoService() {
        if (acessoService == null) {
            throw new ConfigurationException("Serviço de controle de acesso não informado.");
        }
        return acessoService;
    }

    public void setAcessoService(AcessoService<Permissao> acessoService) {
        this.acessoService = acessoService;
    }

    public ParametroDocumentoFiscalEntrada getParametroDocumentoFiscalEntrada() {
        if (parametroDocumentoFiscalEntrada == null) {
            throw new ConfigurationException("Parametros de documento de entrada não foi configurado.");
        }
        return parametroDocumentoFiscalEntrada;
    }

    public void setParametroDocumentoFiscalEntrada(ParametroDocumentoFiscalEntrada parametroDocumentoFiscalEntrada) {
        this.parametroDocumentoFiscalEntrada = parametroDocumentoFiscalEntrada;
    }

    public DocumentoSaidaBO<DocumentoSaida> getDocumentoSaidaBO() {
        if (documentoSaidaBO == null) {
            throw new ConfigurationException("BO de documento de saída não foi configurado.");
        }
        return documentoSaidaBO;
    }

    public void setDocumentoSaidaBO(DocumentoSaidaBO<DocumentoSaida> documentoSaidaBO) {
        this.documentoSaidaBO = documentoSaidaBO;
    }

    public ItemNotaBO<ItemNota> getItemNotaBO() {
        if (itemNotaBO == null) {
            throw new ConfigurationException("BO de item nota não foi configurado.");
        }
        return itemNotaBO;
    }

    public void setItemNotaBO(ItemNotaBO<ItemNota> itemNotaBO) {
        this.itemNotaBO = itemNotaBO;
    }
}
