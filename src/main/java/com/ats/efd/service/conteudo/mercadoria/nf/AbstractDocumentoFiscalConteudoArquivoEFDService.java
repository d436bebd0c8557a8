/*
 * Turns each fiscal note the BO lists for the filter into a C100 record followed by its child
 * records, all appended in output order to the shared record list of ConteudoArquivoEFD.
 * geraConteudo drives the loop. processaNota fills C100 from the note totals and, for notes not
 * cancelled, emits C110 with C113/C114/C116, then C120, C140/C141, the C170 items and the C190
 * totals grouped from those items. Per-note data such as model, indicators, items, bills and
 * referenced documents come from the subclass's abstract hooks. The BO must be injected through
 * setDocumentoFiscalBO before generation starts.
 */
package com.ats.efd.service.conteudo.mercadoria.nf;

import com.ats.documentofiscal.model.bo.DocumentoFiscalBO;
import com.ats.documentofiscal.model.pojo.DeclaracaoImportacao;
import com.ats.documentofiscal.model.pojo.DocumentoFiscal;
import com.ats.documentofiscal.model.pojo.DocumentoProprioEntrada;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.documentofiscal.model.pojo.NotaEntradaMercadoria;
import com.ats.documentofiscal.model.pojo.ValorNF;
import com.ats.documentofiscal.model.pojo.enumeration.ModeloNotaFiscal;
import com.ats.ecf.model.pojo.CupomFiscal;
import com.ats.ecf.model.pojo.CupomFiscalEletronico;
import com.ats.efd.contribuicao.model.pojo.enumeration.IndicadorPagamentoEFDContribuicao;
import com.ats.efd.model.pojo.auxiliar.ConteudoArquivoEFD;
import com.ats.efd.model.pojo.auxiliar.mercadoria.RegistroC100RegistroEFD;
import com.ats.efd.model.pojo.auxiliar.mercadoria.RegistroC110RegistroEFD;
import com.ats.efd.model.pojo.auxiliar.mercadoria.RegistroC113RegistroEFD;
import com.ats.efd.model.pojo.auxiliar.mercadoria.RegistroC114RegistroEFD;
import com.ats.efd.model.pojo.auxiliar.mercadoria.RegistroC116RegistroEFD;
import com.ats.efd.model.pojo.auxiliar.mercadoria.RegistroC120RegistroEFD;
import com.ats.efd.model.pojo.auxiliar.mercadoria.RegistroC140RegistroEFD;
import com.ats.efd.model.pojo.auxiliar.mercadoria.RegistroC141RegistroEFD;
import com.ats.efd.model.pojo.auxiliar.mercadoria.RegistroC170RegistroEFD;
import com.ats.efd.model.pojo.auxiliar.mercadoria.RegistroC190RegistroEFD;
import com.ats.efd.model.pojo.enumeration.IndicadorEmitenteEFD;
import com.ats.efd.model.pojo.enumeration.IndicadorFreteEFD;
import com.ats.efd.model.pojo.enumeration.IndicadorOperacaoEFD;
import com.ats.efd.model.pojo.enumeration.SimNaoEFD;
import com.ats.efd.model.pojo.enumeration.SituacaoDocumentoFiscalEFD;
import com.ats.efd.model.pojo.enumeration.TipoTituloEFD;
import com.ats.efd.model.pojo.filter.ArquivoEFDFilter;
import com.ats.efd.service.config.auxiliar.ParametroSpedLivrosFiscais;
import com.ats.efd.service.conteudo.AbstractConteudoArquivoEFDService;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.OperacaoMovimentacao;
import com.ats.financeiro.model.pojo.auxiliar.CalcTotal;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.service.lookup.ChaveValor;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.EncryptionUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ObjectUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.sintegra.model.pojo.enumeration.TipoModeloDocumentoFiscalSintegra;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.sf.cglib.core.KeyFactory;

/**
 * Serviço que estende AbstractConteudoArquivoEFDService, sobrescrevendo o método
 * geraConteudo() para a geração dos registros da nota fiscal.<br>
 * Esse método processa os documentos fiscais obtidos do BO de documentos fiscais (listaNotas),
 * gerando o registro C100 e seus registros filhos para cada nota.<br>
 * Esse serviço é abstrato: serviços derivados são obrigados a sobrescrever os métodos
 * abstratos do mesmo para que o processamento funcione corretamente.<br>
 * Caso seja necessária alguma customização mas não seja necessário escrever lógicas novas
 * nos métodos principais, os métodos auxiliares devem ser redefinidos.
 */
public abstract class AbstractDocumentoFiscalConteudoArquivoEFDService<Pojo extends DocumentoFiscal> extends
    AbstractConteudoArquivoEFDService {
    /**
     * Code and description pairs written to C110. Each pair is emitted only when the matching list
     * of referenced documents for the note is non-empty.
     */
    private static final ChaveValor INF_COMPL_CUP_FISCAL_REF = new ChaveValor("01", "Documento cupom fiscal referenciado");
    private static final ChaveValor INF_COMPL_DOC_DEVOL_REF = new ChaveValor("02", "Documento de devolução referenciado");
    private static final ChaveValor INF_COMPL_CFE_FISCAL_REF = new ChaveValor("03", "Documento cupom fiscal eletrônico referenciado");

    /**
     * Injected through the setter. The getter throws ConfigurationException while it is null, so
     * generation fails at the first call of listaNotas if it was never set.
     */
    private DocumentoFiscalBO<Pojo> documentoFiscalBO;

    @Override
    public int numeroSequencia() {
        return 10100;
    }

    @Override
    public void geraConteudo(ConteudoArquivoEFD conteudo) {
        // obtém a lista de notas
        Collection<Pojo> notas = listaNotas(conteudo);

        // gera as linhas para cada nota
        for (Pojo nf : notas) {
            // Each note is fully processed and its records are appended before the BO's desanexa
            // is called on it. Nothing later in this class reads the note again.
            processaNota(conteudo, nf);
            getDocumentoFiscalBO().desanexa(nf);
        }
    }

    private void processaNota(ConteudoArquivoEFD conteudo, Pojo nf) {
        ValorNF vnf = nf.getValorNF();

        RegistroC100RegistroEFD reg = new RegistroC100RegistroEFD();
        // The note number must be a numeric string, since Long.parseLong throws
        // NumberFormatException for null, empty or non-digit text.
        reg.setNumeroDocumento(Long.parseLong(nf.getNumero()));
        reg.setIndicadorOperacao(getIndicadorOperacao(nf));
        reg.setIndicadorEmitente(getIndicadorEmitente(nf));
        reg.setModelo(getModeloNotaFiscal(nf));
        // isCancelado is called three times per note, so implementations must give the same answer
        // each time. A cancelled note yields only this header, with number, indicators, model,
        // situation, key and series.
        reg.setSituacao(isCancelado(nf) ? SituacaoDocumentoFiscalEFD.CANCELADO : SituacaoDocumentoFiscalEFD.REGULAR);
        reg.setChaveNFe(getChaveNFe(nf));
        reg.setSerie(nf.getSerie());

        // caso a nota não esteja cancelada inicia o preenchimento dos campos
        if(!isCancelado(nf)) {
            // NFC-e notes are written without a participant code. For every other model,
            // nf.getPessoa() is dereferenced here and must be present.
            if (!ModeloNotaFiscal.NF_CONSUMIDOR_FINAL_ELETRONICA.equals(nf.getModeloNotaFiscal())) {
                reg.setCodigoParticipante(nf.getPessoa().getCodigo());
            }

            reg.setDataEmissao(nf.getDataEmissao());
            reg.setDataEntradaSaida(getDataEntradaSaida(nf));
            reg.setIndicadorPagamento(getIndicadorPagamento(nf));
            reg.setAbatimentoNaoTributado(0d);
            // When the note has no carrier, null is passed to IndicadorFreteEFD.valueOf.
            reg.setTipoFrete(IndicadorFreteEFD.valueOf(nf.getTransportador() != null ? nf.getTransportador().getTipoFrete() : null));
            reg.setValorFrete(vnf.getFrete().getValorTotalFrete().doubleValue());
            reg.setValorTotal(vnf.getTotalNF().getValorTotalNota().doubleValue());
            reg.setTotalMercadorias(vnf.getTotalNF().getValorTotalItens().doubleValue());
            reg.setTotalDesconto(vnf.getDesconto().getTotalGeral().doubleValue());
            reg.setValorSeguro(vnf.getSeguro().getValorSeguro().doubleValue());
            // a despesa acessória é a soma das despesas fora da nota, não tributadas e tributadas
            reg.setValorDespesasAcessorias(vnf.getDespesaAcessoria().getValorForaNF().add(
                vnf.getDespesaAcessoria().getValorNaoTributado()).add(
                vnf.getDespesaAcessoria().getValorTributado()).doubleValue());
            // ICMS base and value are filled for every non-cancelled model, NFC-e included, unlike
            // the ST, IPI, PIS and COFINS fields below.
            reg.setValorBaseIcms(vnf.getIcms().getBase().doubleValue());
            reg.setValorIcms(vnf.getIcms().getValor().doubleValue());

            // valores não informados para NFC-e
            if (!ModeloNotaFiscal.NF_CONSUMIDOR_FINAL_ELETRONICA.equals(nf.getModeloNotaFiscal())) {

                reg.setValorBaseST(vnf.getIcmsST().getBase().doubleValue());
                reg.setValorST(vnf.getIcmsST().getValor().doubleValue());
                reg.setValorIpi(vnf.getIpi().getValor().doubleValue());
                reg.setValorPis(vnf.getPis().getValor().doubleValue());
                reg.setValorCofins(vnf.getCofins().getValor().doubleValue());
                reg.setValorPisST(vnf.getPisST().getValor().doubleValue());
                reg.setValorCofinsST(vnf.getCofinsST().getValor().doubleValue());
            }
        }

        // The header enters the list before any child so that the children written next follow it.
        // geraC120 (import UF) and ajustaImpostosCabecalho still change this same object
        // afterwards, and those changes reach the output because the list holds the reference.
        conteudo.getRegistros().add(reg);

        if(!isCancelado(nf)) {
            // These calls fix the child order in the output: the C110 groups, then C120, then
            // C140/C141, then C170, then C190.
            geraInformacoesComplementares(conteudo, nf);
            geraC120(conteudo, reg, nf);
            geraC140(conteudo, nf);
            // The C170 list is built for every non-cancelled note even when it is not written,
            // because C190 and ajustaImpostosCabecalho still use it.
            List<RegistroC170RegistroEFD> listaC170 = geraC170(conteudo, nf);

            // os itens não são gravados sem indicador de emitente, para modelo 55 de emissão própria ou para NFC-e
            if (reg.getIndicadorEmitente() == null || (NullUtil.stringNotNull(reg.getModelo()).equals("55")
                && reg.getIndicadorEmitente().equals(IndicadorEmitenteEFD.PROPRIA))
                || ModeloNotaFiscal.NF_CONSUMIDOR_FINAL_ELETRONICA.equals(nf.getModeloNotaFiscal())) {
            }
            else {
                // This branch runs only when there is an emitter indicator, the note is not model
                // 55 of own issue, and it is not an NFC-e. In the other cases the items feed the
                // C190 totals but produce no C170 lines.
                conteudo.getRegistros().addAll(listaC170);
            }

            // C190 must come after geraC170 because it sums the built items. Changes that
            // ajustaImpostosCabecalho makes to the C170 list later do not reach C190, which has
            // already been summed.
            geraC190(conteudo, nf, listaC170);

            ajustaImpostosCabecalho(listaC170, reg);
        }
    }

    /**
     * Each of the three groups is written as one C110 line followed by its references, in this
     * order: returned documents, paper coupons, electronic coupons. A group with no references
     * writes nothing, not even its C110.
     */
    private void geraInformacoesComplementares(ConteudoArquivoEFD conteudo, Pojo nf) {
        Collection<RegistroC113RegistroEFD> regsC113 = geraC113(nf);
        Collection<RegistroC114RegistroEFD> regsC114 = geraC114(nf);
        Collection<RegistroC116RegistroEFD> regsC116 = geraC116(nf);

        if (!NullUtil.isEmpty(regsC113)) {
            RegistroC110RegistroEFD regC110nota = new RegistroC110RegistroEFD();
            regC110nota.setCodigoInformacaoComplementar(INF_COMPL_DOC_DEVOL_REF.getChave());
            regC110nota.setDescricaoComplementar(INF_COMPL_DOC_DEVOL_REF.getValor());

            conteudo.getRegistros().add(regC110nota);
            conteudo.getRegistros().addAll(regsC113);
        }

        if (!NullUtil.isEmpty(regsC114)) {
            RegistroC110RegistroEFD regC110cupom = new RegistroC110RegistroEFD();
            regC110cupom.setCodigoInformacaoComplementar(INF_COMPL_CUP_FISCAL_REF.getChave());
            regC110cupom.setDescricaoComplementar(INF_COMPL_CUP_FISCAL_REF.getValor());

            conteudo.getRegistros().add(regC110cupom);
            conteudo.getRegistros().addAll(regsC114);
        }

        if (!NullUtil.isEmpty(regsC116)) {
            RegistroC110RegistroEFD regC110cupom = new RegistroC110RegistroEFD();
            regC110cupom.setCodigoInformacaoComplementar(INF_COMPL_CFE_FISCAL_REF.getChave());
            regC110cupom.setDescricaoComplementar(INF_COMPL_CFE_FISCAL_REF.getValor());

            conteudo.getRegistros().add(regC110cupom);
            conteudo.getRegistros().addAll(regsC116);
        }

    }

    /**
     * One C113 per referenced note, in the hook's order. A null collection from the hook is
     * treated as empty by NullUtil.collectionNotNull. Each referenced document needs a pessoa, a
     * model reachable through its Sintegra model, and a numeric number.
     */
    private Collection<RegistroC113RegistroEFD> geraC113(Pojo nf) {
        Collection<RegistroC113RegistroEFD> regsC113 = new ArrayList<>();

        for (DocumentoFiscal doc : NullUtil.collectionNotNull(getNotasDevolvidasReferenciadas(nf))) {
            RegistroC113RegistroEFD reg = new RegistroC113RegistroEFD();

            reg.setIndicadorOperacao(getIndicadorOperacaoRegC113(doc));
            reg.setIndicadorEmitente(getIndicadorEmitenteRegC113(doc));
            reg.setCodigoParticipante(doc.getPessoa().getCodigo());
            reg.setCodModelo(doc.getModeloNotaFiscal().getModeloSintegra().getValorArquivoFiscal());
            reg.setSerie(doc.getSerie());
            reg.setSubSerie("");
            reg.setNumeroDocumento(Long.parseLong(doc.getNumero()));
            reg.setDataEmissao(doc.getDataEmissao());

            // chave de acesso informada apenas nos modelos 55 e 57
            if (ObjectUtil.estaDentre(NullUtil.stringNotNull(reg.getCodModelo()), "55", "57")) {
                // Within those models, a missing NFe record or a blank key still leaves the key
                // null.
                reg.setChaveAcesso(doc.getNotaFiscalEletronica() != null
                    && !NullUtil.isEmpty(doc.getNotaFiscalEletronica().getChaveAcesso()) ?
                    doc.getNotaFiscalEletronica().getChaveAcesso() : null);
            }
            else {
                reg.setChaveAcesso(null);
            }

            regsC113.add(reg);
        }

        return regsC113;
    }

    /**
     * An output document counts as entry when its operation is a purchase return and as exit
     * otherwise. Own entry documents and third-party goods entries always count as entry, and any
     * other type gets null.
     */
    private IndicadorOperacaoEFD getIndicadorOperacaoRegC113(DocumentoFiscal nf) {
        if (nf instanceof DocumentoSaida) {
            return ((DocumentoSaida) nf).getOperacao().getDevolucaoCompra() ? IndicadorOperacaoEFD.ENTRADA : IndicadorOperacaoEFD.SAIDA;
        }
        else if (nf instanceof NotaEntradaMercadoria || nf instanceof DocumentoProprioEntrada) {
            return IndicadorOperacaoEFD.ENTRADA;
        }

        return null;
    }

    /**
     * Output documents and own entry documents are own issue, and third-party goods entries are
     * third party. Any other type gets null.
     */
    private IndicadorEmitenteEFD getIndicadorEmitenteRegC113(DocumentoFiscal nf) {
        if (nf instanceof DocumentoSaida || nf instanceof DocumentoProprioEntrada) {
            return IndicadorEmitenteEFD.PROPRIA;
        }
        else if (nf instanceof NotaEntradaMercadoria) {
            return IndicadorEmitenteEFD.TERCEIRO;
        }

        return null;
    }

    /**
     * One C114 per referenced paper coupon, with a fixed model code. The printer serial is stored
     * encrypted and is decrypted with EncryptionUtil before writing. The COO is narrowed to int.
     */
    private Collection<RegistroC114RegistroEFD> geraC114(Pojo nf) {
        Collection<RegistroC114RegistroEFD> regsC114 = new ArrayList<>();

        for (CupomFiscal cf : NullUtil.collectionNotNull(getCuponssDevolvidosReferenciados(nf))) {
            RegistroC114RegistroEFD reg = new RegistroC114RegistroEFD();

            reg.setCodModelo("2D");
            reg.setSerieFabricECF(EncryptionUtil.decriptaReversivel(cf.getImpressora().getSerialImpressoraEncriptado()));
            reg.setNumCaixaECF(String.valueOf(cf.getImpressora().getNumeroMaquina()));
            reg.setNumeroDocumento(cf.getCoo().intValue());
            reg.setDataEmissao(cf.getDataPedido()); // deve ser a data do pedido no cupom fiscal

            regsC114.add(reg);
        }

        return regsC114;
    }

    /**
     * One C116 per referenced electronic coupon. The SAT serial is null when the coupon has no SAT
     * information, while reading the access key requires getComplementoCFe to be non-null.
     */
    private Collection<RegistroC116RegistroEFD> geraC116(Pojo nf) {
        Collection<RegistroC116RegistroEFD> regsC116 = new ArrayList<>();

        for (CupomFiscalEletronico cfe : NullUtil.collectionNotNull(getCfesDevolvidosReferenciados(nf))) {
            RegistroC116RegistroEFD regC116 = new RegistroC116RegistroEFD();

            // Código do modelo do documento fiscal
            regC116.setCodigoModeloDocFiscal("59");
            regC116.setNumeroSerieEquipamentoSAT(cfe.getInformacaoSAT() != null ? cfe.getInformacaoSAT().getNumeroSerie() : null);
            regC116.setChaveAcessoCFe(cfe.getComplementoCFe().getChaveAcesso());
            regC116.setNumeroCFe(cfe.getNumeroCupomSat());
            // Data de emissao do documento fiscal
            regC116.setDataEmissao(cfe.getDataPedido());

            regsC116.add(regC116);
        }

        return regsC116;
    }

    /**
     * Gera o registro C190.
     *
     * @param conteudo conteúdo sendo gerado.
     * @param nf nota sendo processada
     * @param listaC170 lista dos C170 gerados para a nota.
     */
    private void geraC190(ConteudoArquivoEFD conteudo, Pojo nf, List<RegistroC170RegistroEFD> listaC170) {
        // cglib KeyFactory generates an implementation of C190KeyFactory whose newInstance returns
        // key objects with equals and hashCode over the three arguments. Items with the same CST,
        // CFOP and ICMS rate therefore share one map entry.
        C190KeyFactory kf = (C190KeyFactory) KeyFactory.create(C190KeyFactory.class);

        // Insertion order is kept, so C190 lines come out in the order each combination first
        // appears among the items.
        Map<Object, RegistroC190RegistroEFD> mapa = new LinkedHashMap<>();

        for (RegistroC170RegistroEFD item : listaC170) {
            RegistroC190RegistroEFD reg = criaBuscaC190(kf, mapa, item);

            // soma o total rateado do item ao valor da operação
            reg.setValorOperacao(
                reg.getValorOperacao().add(BigDecimalUtil.currency(item.getTotalRateado())));

            // Each amount is rounded with BigDecimalUtil.currency per item before it is added, so
            // every total is a sum of rounded item values.
            reg.setValorBaseIcms(
                reg.getValorBaseIcms().add(BigDecimalUtil.currency(item.getValorBaseIcms())));
            reg.setValorIcms(
                reg.getValorIcms().add(BigDecimalUtil.currency(item.getValorIcms())));
            reg.setValorBaseST(
                reg.getValorBaseST().add(BigDecimalUtil.currency(item.getValorBaseST())));
            reg.setValorIcmsST(
                reg.getValorIcmsST().add(BigDecimalUtil.currency(item.getValorST())));

            // para CST 20 e 70: redução da base do ICMS = total do item - valor da base ICMS
            if (reg.getCstIcms() != null && reg.getCstIcms().length() == 3
                && CollectionUtil.listOf("20", "70").contains(reg.getCstIcms().substring(1))) {

                // This applies only to three-character CSTs whose last two characters are 20 or
                // 70. For example, an item with total 100.00 and ICMS base 60.00 adds 40.00 to the
                // reduction.
                reg.setValorReducaoBaseIcms(
                    reg.getValorReducaoBaseIcms()
                        .add(BigDecimalUtil.currency(item.getTotalItem() - item.getValorBaseIcms())));

                // The clamp acts on the running sum after each item: a negative sum is reset to
                // zero, and later items add from there.
                if (BigDecimalUtil.isNegative(reg.getValorReducaoBaseIcms())) {
                    reg.setValorReducaoBaseIcms(BigDecimalUtil.ZERO);
                }
            }

            reg.setValorIpi(
                reg.getValorIpi().add(BigDecimalUtil.currency(item.getValorIpi())));
        }

        // Written after the items, one line per CST, CFOP and rate combination. A note with no
        // items gets no C190 lines.
        conteudo.getRegistros().addAll(mapa.values());
    }

    /**
     * Returns the accumulator for the item's key. If there is none, it creates one with every
     * amount at zero and an empty observation code and registers it, so later items with the same
     * key add to it.
     */
    private RegistroC190RegistroEFD criaBuscaC190(C190KeyFactory kf, Map<Object, RegistroC190RegistroEFD> mapa, RegistroC170RegistroEFD item) {
        Object chave = kf.newInstance(item.getCstIcms(), item.getCfop(), item.getAliquotaIcms());

        RegistroC190RegistroEFD reg = mapa.get(chave);

        if (reg == null) {
            reg = new RegistroC190RegistroEFD();
            reg.setCstIcms(item.getCstIcms());
            reg.setCfop(item.getCfop());
            // The key uses the raw double rate, while the stored rate goes through
            // BigDecimalUtil.percent.
            reg.setAliquotaIcms(BigDecimalUtil.percent(item.getAliquotaIcms()));
            reg.setValorOperacao(BigDecimal.ZERO);
            reg.setValorBaseIcms(BigDecimal.ZERO);
            reg.setValorIcms(BigDecimal.ZERO);
            reg.setValorBaseST(BigDecimal.ZERO);
            reg.setValorIcmsST(BigDecimal.ZERO);
            reg.setValorReducaoBaseIcms(BigDecimal.ZERO);
            reg.setValorIpi(BigDecimal.ZERO);
            reg.setCodigoObservacao("");

            mapa.put(chave, reg);
        }

        return reg;
    }

    /**
     * Serves only as the target interface for the cglib KeyFactory. Its parameter types define
     * what the generated key compares.
     */
    private interface C190KeyFactory {
        Object newInstance(String cstIcms, String cfop, double aliquotaIcms);
    }

    /**
     * Gera os registros C170 referentes aos itens da nota.
     *
     * @param conteudo conteúdo a ser gerado.
     * @param nf nota a ser processada.
     */
    private List<RegistroC170RegistroEFD> geraC170(ConteudoArquivoEFD conteudo, Pojo nf) {
        // The SPED parameters taken from the generation context feed ajustaImpostos and the IPI
        // assessment indicator.
        ParametroSpedLivrosFiscais param = conteudo.contexto(ParametroSpedLivrosFiscais.class);

        // Faz o rateio dos campos Fora da Nota e não tributado para cada item
        Map<Long, BigDecimal> rateioForaNF = new HashMap<>();
        Map<Long, BigDecimal> rateioNaoTributado = new HashMap<>();
        // Shares are filled for every item id before the loop below, which calls listaItens again.
        // Both calls must return items with the same ids, or the lookups by id come back null.
        rateiaForaNfNaoTributado(nf, listaItens(nf), rateioForaNF, rateioNaoTributado);

        List<RegistroC170RegistroEFD> lista = new ArrayList<>();

        for (ItemNota item : listaItens(nf)) {
            RegistroC170RegistroEFD reg = new RegistroC170RegistroEFD();
            reg.setSequencia(item.getSequencia());
            reg.setCodigoItem(item.getItem().getCodigo());
            reg.setDescricaoComplementar("");
            // Quantity is rounded half up to five decimals before conversion, so 1.234565 becomes
            // 1.23457.
            reg.setQuantidade(item.getQuantidade().setScale(5, RoundingMode.HALF_UP).doubleValue());
            reg.setUnidade(item.getUnidade().getUnidade().getUnidade());
            reg.setTotalItem(NullUtil.doubleNotNull(item.getTotalItem()));

            // totalizador do item

            CalcTotal calcTotal = getOperacao(nf).getCalcTotal();

            // The rated total is the item total plus freight, insurance and accessory-expense
            // shares, IPI, and the out-of-note and untaxed shares computed above. ST, ICMS, PIS
            // and COFINS are added only where the operation's CalcTotal flag is set, then the
            // hook's import taxes, and the shared discount is subtracted. C190 adds this value,
            // not totalItem, to the operation value.
            reg.setTotalRateado(NullUtil.doubleNotNull(
                item.getTotalItem()
                    .add(item.getRateio().getFreteRateado())
                    .add(item.getRateio().getSeguroRateado())
                    .add(item.getRateio().getDespesaAcessoriaRateada())
                    .add(item.getIpi().getValor())
                    // Adiciona os campos Fora da Nota e não tributado ao campo Valor Rateado
                    .add(rateioForaNF.get(item.getId()))
                    .add(rateioNaoTributado.get(item.getId()))
                    .add(calcTotal.getSt() ? item.getSt().getValor() : BigDecimal.ZERO)
                    .add(calcTotal.getIcms() ? item.getIcm().getValor() : BigDecimalUtil.ZERO)
                    .add(calcTotal.getPis() ? item.getPis().getValor() : BigDecimalUtil.ZERO)
                    .add(calcTotal.getCofins() ? item.getCofins().getValor() : BigDecimalUtil.ZERO)
                    // Adiciona os impostos de nota de importação
                    .add(getValoresImpostoNotaImportacao(nf, item, calcTotal))
                    .subtract(item.getDescontoItem().getDescontoRateado())

            ));

            // The discount adds four parts: BigDecimalUtil.percent of quantity times price with
            // the item's percentage, quantity times the per-unit discount value, the shared
            // discount, and the discount over the total rounded with currency.
            reg.setValorDesconto(BigDecimalUtil.percent(item.getQuantidade().multiply(item.getPreco()), item.getDescontoItem().getPercentual())
                .add(item.getQuantidade().multiply(item.getDescontoItem().getValor()))
                .add(item.getDescontoItem().getDescontoRateado())
                .add(BigDecimalUtil.currency(item.getDescontoItem().getDescontoValorSobreTotal())).doubleValue());

            // Operations flagged as complement are marked as having no physical movement; all
            // others are marked as having movement.
            reg.setMovimentacaoFisica(getOperacao(nf).getComplemento() ? SimNaoEFD.NAO : SimNaoEFD.SIM);
            // A null CST or CFOP on the item stays null in C170, and these nulls then become part
            // of the C190 grouping key.
            reg.setCstIcms(item.getCst() != null ? item.getCst().getCodigoCST() : null);
            reg.setCfop(item.getCfop() != null ? item.getCfop().getCfop() : null);
            reg.setCodigoNatureza(getCodigoNatureza(nf));

            reg.setValorBaseIcms(item.getIcm().getBaseValor().doubleValue());
            reg.setAliquotaIcms(item.getIcm().getAliquota().doubleValue());
            reg.setValorIcms(item.getIcm().getValor().doubleValue());

            reg.setValorBaseST(item.getSt().getBaseValor().doubleValue());
            reg.setAliquotaST(item.getSt().getAliquota().doubleValue());
            reg.setValorST(item.getSt().getValor().doubleValue());

            // The hook runs after ICMS and ST are set but before IPI, PIS and COFINS. An override
            // sees the ICMS and ST values, but any change it makes to the IPI, PIS or COFINS
            // fields is overwritten below.
            ajustaImpostos(reg, item, param);

            reg.setIndicadorApuracaoIpi(param.getGeral().getPeriodoApuracaoIpi());
            // The IPI CST is cut or padded to two characters by trataCst2Caracteres.
            reg.setCstIpi(trataCst2Caracteres(item.getIpi().getCst()));
            reg.setCodigoEnquadramentoIpi("");
            reg.setValorBaseIpi(item.getIpi().getBaseValor().doubleValue());
            reg.setAliquotaIpi(item.getIpi().getAliquota().doubleValue());
            reg.setValorIpi(item.getIpi().getValor().doubleValue());

            // Without PIS data, the PIS fields of this C170 stay unset. The quantity base and
            // per-unit rate are always zero here, as they are for COFINS.
            if (item.getPis() != null) {
                reg.setCstPis(cstPisCofins(item.getPis().getCst()));
                reg.setValorBasePis(item.getPis().getBaseValor().doubleValue());
                reg.setAliquotaPis(item.getPis().getAliquota().doubleValue());
                reg.setQuantidadeBasePis(0.0);
                reg.setAliquotaPisValor(0.0);
                reg.setValorPis(item.getPis().getValor().doubleValue());
            }

            if (item.getCofins() != null) {
                reg.setCstCofins(cstPisCofins(item.getCofins().getCst()));
                reg.setValorBaseCofins(item.getCofins().getBaseValor().doubleValue());
                reg.setAliquotaCofins(item.getCofins().getAliquota().doubleValue());
                reg.setQuantidadeBaseCofins(0.0);
                reg.setAliquotaCofinsValor(0.0);
                reg.setValorCofins(item.getCofins().getValor().doubleValue());
            }

            reg.setCodContaContabil("");

            lista.add(reg);
        }

        return lista;
    }

    /**
     * Rateia os valores de Despesa Acessória Fora NF e Não Tributada de uma nota fiscal para cada item.
     * Os valores rateados serão colocados nos mapas passados por parâmetro.
     *
     * @param nf nota sendo processada.
     * @param itens itens da nota.
     * @param rateioForaNF rateio do campo Despesa Acessória Fora NF.
     * @param rateioNaoTributado rateio do campo Despesa Acessória Não Tributado.
     */
    private void rateiaForaNfNaoTributado(Pojo nf, Collection<ItemNota> itens, Map<Long, BigDecimal> rateioForaNF,
        Map<Long, BigDecimal> rateioNaoTributado) {
        // Each share is proportional to the item total over the header item total. Index 0 holds
        // the out-of-note accessory expense and index 1 the untaxed one.
        BigDecimal totalCabec = nf.getValorNF().getTotalNF().getValorTotalItens();
        BigDecimal[] totais = new BigDecimal[] { nf.getValorNF().getDespesaAcessoria().getValorForaNF(),
            nf.getValorNF().getDespesaAcessoria().getValorNaoTributado() };
        // restantes starts as a copy of the totals and shrinks as shares are taken, so rounding
        // never hands out more than the total.
        BigDecimal[] restantes = Arrays.copyOf(totais, totais.length);

        ItemNota ultimo = CollectionUtil.ultimo(itens);
        BigDecimal[] ultimoValor = null;

        for (ItemNota item : itens) {
            BigDecimal totalItem = item.getTotalItem();
            BigDecimal[] valores = new BigDecimal[totais.length];

            for (int i = 0, l = totais.length; i < l; i++) {
                // A zero or negative remaining amount gives the item zero. If a total itself is
                // not positive, every item gets zero in the loop and the last item receives the
                // whole amount afterwards.
                if (BigDecimalUtil.isPositive(restantes[i])) {
                    BigDecimal valorRateio = calculaRateio(totais[i], totalItem, totalCabec);
                    // A share larger than what remains is capped at the remainder.
                    valores[i] = (restantes[i].compareTo(valorRateio) >= 0 ? valorRateio : restantes[i]);
                    restantes[i] = restantes[i].subtract(valores[i]);
                }
                else {
                    valores[i] = BigDecimalUtil.ZERO;
                }
            }

            // The last item's share is held back and stored after the loop, once the leftover is
            // known.
            if (!item.equals(ultimo)) {
                rateioForaNF.put(item.getId(), valores[0]);
                rateioNaoTributado.put(item.getId(), valores[1]);
            }

            ultimoValor = valores;
        }

        // o último item recebe o que restou do rateio
        if (ultimo != null) {
            // Example: 10.00 over three items of 1.00 each gives shares of 3.33, 3.33 and 3.33,
            // leaving 0.01. That 0.01 is added so the last item gets 3.34 and the shares sum to
            // 10.00. An empty item list leaves both maps empty.
            for (int i = 0, l = restantes.length; i < l; i++) {
                ultimoValor[i] = ultimoValor[i].add(restantes[i]);
            }

            rateioForaNF.put(ultimo.getId(), ultimoValor[0]);
            rateioNaoTributado.put(ultimo.getId(), ultimoValor[1]);
        }
    }

    /**
     * Computes totalValor × totalItem / totalCabec, rounded half up to two decimals. A zero header
     * total yields zero for every item instead of dividing by zero.
     */
    private BigDecimal calculaRateio(BigDecimal totalValor, BigDecimal totalItem, BigDecimal totalCabec) {
        if (BigDecimalUtil.isZero(totalCabec)) {
            return BigDecimalUtil.ZERO;
        }

        return totalValor.multiply(totalItem).divide(totalCabec, 2, RoundingMode.HALF_UP);
    }

    /**
     * Null or empty input gives null. Longer values keep their last two characters, so "123"
     * becomes "23", and shorter ones go to StringUtil.strZero with width 2.
     */
    protected String trataCst2Caracteres(String cst) {
        if (NullUtil.isEmpty(cst)) {
            return null;
        }
        if (cst.length() > 2) {
            return cst.substring(cst.length() - 2);
        }

        return StringUtil.strZero(cst, 2);
    }

    /**
     * Keeps the last two digits as a number: "50" and "150" both become 50, and "01" becomes 1.
     * Null or empty gives null, and non-numeric text throws NumberFormatException.
     */
    private Integer cstPisCofins(String cst) {
        return NullUtil.isEmpty(cst) ? null : Integer.parseInt(cst) % 100;
    }

    /**
     * Gera os registros C140 referentes às contas geradas para a nota.
     *
     * @param conteudo conteúdo a ser gerado.
     * @param nf nota a ser processada.
     */
    private void geraC140(ConteudoArquivoEFD conteudo, Pojo nf) {
        // não gera fatura para nota fiscal eletrônica
        if (nf.getModeloNotaFiscal() == ModeloNotaFiscal.NF_ELETRONICA) {
            return;
        }

        // obtém a lista de contas geradas
        Collection<Documento> contas = listaContasGeradas(nf);

        // não gera C140/C141 se não houver contas
        if (NullUtil.isEmpty(contas)) {
            return;
        }

        // soma o valor das contas
        BigDecimal valorTotal = BigDecimalUtil.ZERO;
        // Each bill's original value is rounded with currency before it is summed into the C140
        // total.
        for (Documento conta : contas) {
            valorTotal = valorTotal.add(BigDecimalUtil.currency(conta.getValorOriginal()));
        }

        // The emitter is always third party and the title type always a duplicate. The note number
        // is the title number, and there is one installment per bill.
        RegistroC140RegistroEFD reg = new RegistroC140RegistroEFD();
        reg.setIndicadorEmitente(IndicadorEmitenteEFD.TERCEIRO);
        reg.setTipoTitulo(TipoTituloEFD.DUPLICATA);
        reg.setDescricao("");
        reg.setNumeroTitulo(nf.getNumero());
        reg.setQuantidadeParcelas(contas.size());
        reg.setValorTotal(valorTotal.doubleValue());

        conteudo.getRegistros().add(reg);

        // registra C141
        geraC141(conteudo, contas);
    }

    /**
     * Gera os registros C141 com as parcelas das contas geradas para a nota.
     *
     * @param conteudo conteúdo a ser gerado.
     * @param contas contas a processar.
     */
    private void geraC141(ConteudoArquivoEFD conteudo, Collection<Documento> contas) {
        // Installments are numbered from 1 in the iteration order of the bills collection, so that
        // order defines the numbering.
        int seq = 1;

        for (Documento conta : contas) {
            RegistroC141RegistroEFD reg = new RegistroC141RegistroEFD();
            reg.setNumeroParcela(seq++);
            reg.setDataVencimento(conta.getDataVencimento());
            reg.setValorParcela(conta.getValorOriginal());

            conteudo.getRegistros().add(reg);
        }
    }

    /**
     * Gera o registro C120.
     *
     * @param conteudo conteúdo a ser gerado.
     * @param c100 registro <code>C100RegistroEFD</code> gerado para a nota fiscal.
     * @param nf nota a ser processada.
     */
    private void geraC120(ConteudoArquivoEFD conteudo, RegistroC100RegistroEFD c100, Pojo nf) {
        // Only own entry documents with an import declaration produce C120. For them, the
        // clearance state is also set on the C100 that is already in the list.
        if (!(nf instanceof DocumentoProprioEntrada)) {
            return;
        }

        DeclaracaoImportacao di = ((DocumentoProprioEntrada) nf).getDeclaracaoImportacao();

        if (di == null) {
            return;
        }

        c100.setUfDesembaraco(di.getUfDesembaraco().getUf());

        RegistroC120RegistroEFD reg = new RegistroC120RegistroEFD();
        reg.setCodigoDocImportacao("0"); // HARDCODED: é uma declaração de importação
        reg.setNumeroDocumento(di.getNumero());
        // PIS and COFINS come from the note totals, not from the items.
        reg.setValorPis(nf.getValorNF().getPis().getValor());
        reg.setValorCofins(nf.getValorNF().getCofins().getValor());
        reg.setNumeroAtoConcessorio("");

        conteudo.getRegistros().add(reg);
    }

    /**
     * Obtém a lista de notas a processar.
     *
     * @param conteudo conteúdo sendo gerado.
     */
    private Collection<Pojo> listaNotas(ConteudoArquivoEFD conteudo) {
        // ModeloNotaFiscal.modelosCorrespondentes turns the subclass's Sintegra model types into
        // note models, and the BO filters by these models and by the content filter.
        return getDocumentoFiscalBO().listaDocumentosSped(
            conteudo.getFiltro(),
            ModeloNotaFiscal.modelosCorrespondentes(tiposModeloNota()));
    }

    // ajusta os impostos de cada C170 durante a geração dos itens
    @SuppressWarnings("unused")
    protected void ajustaImpostos(RegistroC170RegistroEFD reg, ItemNota item, ParametroSpedLivrosFiscais param) {
        // a finalidade desse método é ajustar os impostos de C170 em determinadas situações
        // é protected para que subclasses possam implementar ajustes de acordo com as necessidades
    }

    // ajusta valores nos campos de C100 após todos os C170 terem sido gerados
    protected void ajustaImpostosCabecalho(List<RegistroC170RegistroEFD> listItem,
        @SuppressWarnings("unused") RegistroC100RegistroEFD reg) {
        // a finalidade desse método é ajustar os impostos de C100 em determinadas situações
        // é protected para que subclasses possam implementar ajustes de acordo com as necessidades
    }

    //
    // Métodos especificos das notas
    //
    // tiposModeloNota é usado em listaNotas
    protected abstract TipoModeloDocumentoFiscalSintegra[] tiposModeloNota();
    /**
     * The returned code is compared with "55" when deciding whether C170 lines are written.
     */
    protected abstract String getModeloNotaFiscal(Pojo nf);
    /**
     * A null indicator suppresses the C170 lines. PROPRIA suppresses them too when the model code
     * is "55".
     */
    protected abstract IndicadorEmitenteEFD getIndicadorEmitente(DocumentoFiscal nf);
    protected abstract IndicadorPagamentoEFDContribuicao getIndicadorPagamento(Pojo nf);
    protected abstract IndicadorOperacaoEFD getIndicadorOperacao(DocumentoFiscal nf);
    protected abstract String getChaveNFe(Pojo nf);
    protected abstract String getCodigoNatureza(Pojo nf);
    protected abstract Date getDataEntradaSaida(Pojo nf);
    protected abstract boolean isCancelado(Pojo nf);
    /**
     * Read twice per item: its CalcTotal selects which taxes enter the rated total, and
     * getComplemento sets the physical movement flag. It must not return null.
     */
    protected abstract OperacaoMovimentacao getOperacao(Pojo nf);
    protected abstract Collection<ItemNota> listaItens(Pojo nf);
    protected abstract Collection<Documento> listaContasGeradas(Pojo nf);

    // getValoresImpostoNotaImportacao é usado em C170
    protected abstract BigDecimal getValoresImpostoNotaImportacao(Pojo nf, ItemNota item, CalcTotal calcTotal);
    // getNotasDevolvidasReferenciadas é usado em C113
    protected abstract Collection<DocumentoFiscal> getNotasDevolvidasReferenciadas(Pojo nf);
    // getCuponssDevolvidosReferenciados é usado em C114
    protected abstract Collection<CupomFiscal> getCuponssDevolvidosReferenciados(Pojo nf);
    // getCfesDevolvidosReferenciados é usado em C116
    protected abstract Collection<CupomFiscalEletronico> getCfesDevolvidosReferenciados(Pojo nf);

    public DocumentoFiscalBO<Pojo> getDocumentoFiscalBO() {
        if (documentoFiscalBO == null) {
            throw new ConfigurationException("BO de documentos fiscais não informado.");
        }

        return documentoFiscalBO;
    }

    public void setDocumentoFiscalBO(DocumentoFiscalBO<Pojo> documentoFiscalBO) {
        this.documentoFiscalBO = documentoFiscalBO;
    }
}
