/*
 * Builds the ECF-related records of an EFD file from one printer's Z reductions and coupons over
 * the filter's period. geraConteudo first loads the branch's SPED settings into the content
 * context. It then walks the reductions day by day in their natural order. For each day it writes
 * a C405 header and, depending on the profile, a C410, C420 totalizers and C425 item summaries;
 * days with nonzero stored gross sales then get C460/C470 coupon records under profile A, plus
 * C490 summaries under any profile. Every record is appended, in emission order, to the content's
 * shared record list, and a final pass adds each C460's PIS and COFINS onto the C410 before it.
 * The profile checks read the settings stored at the start, so that step must come first.
 */
package com.ats.efd.service.conteudo.mercadoria.ecf;

import com.ats.arquivofiscal.ecf.pojo.enumeration.TipoTotalizadorParcialReducaoZ;
import com.ats.arquivofiscal.exception.ArquivoFiscalInternalException;
import com.ats.basico.model.bo.PessoaBO;
import com.ats.basico.model.bo.itemestoque.ItemBO;
import com.ats.basico.model.decorator.PessoaDecorator;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.itemestoque.ImpostoItem;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.Servico;
import com.ats.basico.model.pojo.itemestoque.enumeration.ProcedenciaDestino;
import com.ats.basico.model.pojo.itemestoque.enumeration.SituacaoTributaria;
import com.ats.ecf.model.bo.BaseCupomFiscalBO;
import com.ats.ecf.model.bo.ReducaoZBO;
import com.ats.ecf.model.pojo.ComplementoECFItem;
import com.ats.ecf.model.pojo.CupomFiscal;
import com.ats.ecf.model.pojo.atocotepe.ReducaoZ;
import com.ats.ecf.model.pojo.auxiliar.TotalVendaItemDia;
import com.ats.efd.model.pojo.auxiliar.ConteudoArquivoEFD;
import com.ats.efd.model.pojo.auxiliar.mercadoria.RegistroC405RegistroEFD;
import com.ats.efd.model.pojo.auxiliar.mercadoria.RegistroC410RegistroEFD;
import com.ats.efd.model.pojo.auxiliar.mercadoria.RegistroC420RegistroEFD;
import com.ats.efd.model.pojo.auxiliar.mercadoria.RegistroC425RegistroEFD;
import com.ats.efd.model.pojo.auxiliar.mercadoria.RegistroC460RegistroEFD;
import com.ats.efd.model.pojo.auxiliar.mercadoria.RegistroC470RegistroEFD;
import com.ats.efd.model.pojo.auxiliar.mercadoria.RegistroC490RegistroEFD;
import com.ats.efd.model.pojo.enumeration.PerfilArquivoEFD;
import com.ats.efd.model.pojo.enumeration.TipoSituacaoDocumentoEFD;
import com.ats.efd.model.pojo.filter.ArquivoEFDFilter;
import com.ats.efd.service.ConteudoArquivoEFDService;
import com.ats.efd.service.config.SpedConfiguracaoService;
import com.ats.efd.service.config.auxiliar.ParametroSpedLivrosFiscais;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.FlushingBO;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.Wrapper;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.util.decorator.DecoratorFactory;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.CNPJCPFUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.EncryptionUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.venda.model.pojo.PedidoItem;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.MessageFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import net.sf.cglib.core.KeyFactory;

import org.apache.log4j.Logger;

public class ReducaoZConteudoArquivoEFDService implements ConteudoArquivoEFDService {

    private static final Logger logger = Logger.getLogger(ReducaoZConteudoArquivoEFDService.class);

    /**
     * Codes left out of the gross-sales sum in validaValorVendaBruta; any other C420 code counts
     * toward it, including the "Can-T" and "DT" entries built here.
     */
    private static final Set<String> TOTALIZADORES_NAO_FISCAIS = CollectionUtil.setOf("AT", "AS", "OPNF", "DO", "AO", "Can-O", "IOF");

    /**
     * Collaborators are set through setters and read only through the getters, which throw
     * ConfigurationException while one is still null.
     */
    private ReducaoZBO<ReducaoZ> reducaoZBO;
    private BaseCupomFiscalBO<CupomFiscal> cupomFiscalBO;
    private DecoratorFactory<Object, Wrapper<Object>> decoratorFactory;
    private ItemBO<Item> itemBO;
    private SpedConfiguracaoService spedConfiguracaoService;
    private PessoaBO<Pessoa> pessoaBO;

    public int numeroSequencia() {
        return 10405;
    }

    /**
     * Records accumulate in conteudo.getRegistros() in the order the days are visited, and
     * conteudo.getMensagens() collects per-day validation messages and alerts.
     */
    @Override
    public void geraConteudo(ConteudoArquivoEFD conteudo) {

        // The settings must be in the context before any profile check, since isPerfilA and
        // isPerfilB read them from there.
        ParametroSpedLivrosFiscais config = getSpedConfiguracaoService().carrega(conteudo.getFiltro().getFilial());
        conteudo.getContexto().put(ParametroSpedLivrosFiscais.class, config);
        
        Map<ReducaoZ, Periodo> mapaDias = listaDados(conteudo);
        // Added amounts over the whole period for the filter's printer serial, keyed by date;
        // montaTotalizadoresParciais looks up each day's entry to build the "AT" totalizer.
        Map<Date, Double> mapAcrescimosCuponsPorData = getCupomFiscalBO().totalizaAcrescimosCupons(conteudo.getFiltro().getPeriodo(), conteudo.getFiltro().getEcf().getNumeroSerieImpressora());
        // The branch is deproxied, decorated and initialised once, then reused for every coupon to
        // choose CFOPs by its relation to each customer.
        PessoaDecorator filialDec = decora(PersistentUtil.deproxy(getPessoaBO().busca(conteudo.getFiltro().getFilial()), Pessoa.class));
        filialDec.lazyInit();
        for (Map.Entry<ReducaoZ, Periodo> en : mapaDias.entrySet()) {
            ReducaoZ rz = en.getKey();
            Periodo periodo = en.getValue();
            preencheDadosRZ(conteudo, rz, mapAcrescimosCuponsPorData);
            // Tests the gross sales stored in the reduction, not the header value that
            // validaValorVendaBruta may replace. A day stored with zero therefore gets only what
            // preencheDadosRZ wrote, and no coupon or C490 records.
            if(NullUtil.doubleNotNull(rz.getRegistro().getVendaBrutaDiaria()).equals(0d)){
                continue;
            }
            preencheDadosDiariosCupom(conteudo, periodo, filialDec);
        }
        // Runs once after every day is written, because it relies on each C460 following the C410
        // of its day in the list.
        totalizaPisCofins(conteudo);
    }

    /**
     * Coupons come from the filter's printer for the single day in the period. With an empty
     * serial the list stays empty, so the day gets no C460/C470 and no C490. Under profile A the
     * coupon records are written before the day's C490 summaries.
     */
    private void preencheDadosDiariosCupom(ConteudoArquivoEFD conteudo, Periodo periodo, PessoaDecorator filialDec) {
        Collection<CupomFiscal> cupons = new ArrayList<CupomFiscal>();
        if (!NullUtil.isEmpty(conteudo.getFiltro().getEcf().getNumeroSerieImpressora())) {
            cupons = getCupomFiscalBO().listaCupons(conteudo.getFiltro().getEcf().getNumeroSerieImpressora(), periodo.getDataInicio(), periodo.getDataFinal());
        }
        if(isPerfilA(conteudo)){
            processaCuponsFiscais(conteudo, cupons, filialDec);
        }
        conteudo.getRegistros().addAll(montaMovimentoDiario(cupons, conteudo, filialDec));
    }

    /**
     * Groups the live items of live coupons into one C490 per distinct CST, CFOP and ICMS rate,
     * summing each group's apportioned item totals. The LinkedHashMap keeps groups in the order
     * their first item was met. Each item may trigger item lookups through obtemCST and obtemCFOP
     * when its ECF complement lacks those values.
     */
    private List<RegistroC490RegistroEFD> montaMovimentoDiario(Collection<CupomFiscal> cupons, ConteudoArquivoEFD conteudo, PessoaDecorator filialDec) {

        Map<Object, RegistroC490RegistroEFD> mapa = new LinkedHashMap<Object, RegistroC490RegistroEFD>();

        // cglib builds a key class whose instances compare by the three arguments, so items with
        // equal CST, CFOP and rate share one entry. BigDecimal.equals counts scale, so rates of
        // 18.0 and 18.00 would form separate groups.
        RegistroC490KeyFactory keyFactory = (RegistroC490KeyFactory) KeyFactory.create(RegistroC490KeyFactory.class);

        for (CupomFiscal cupom : cupons) {
            PessoaDecorator pessoaDec = decora(cupom.getPessoa());
            if (!cupom.getCancelado()) {
                for (PedidoItem pi : cupom.getItens()) {
                    if (NullUtil.booleanNotNull(pi.getCancelado())) {
                        continue;
                    }
                    String cst = obtemCST(pi);
                    String cfop = obtemCFOP(pi, filialDec.procedenciaDestino(pessoaDec));
                    BigDecimal aliquota = obtemAliquotaICMS(pi);
                    Object chave = keyFactory.newInstance(cst, cfop, aliquota);

                    RegistroC490RegistroEFD reg = mapa.get(chave);
                    if (reg == null) {
                        reg = new RegistroC490RegistroEFD();
                        reg.setCstICMS(cst);
                        reg.setCfop(cfop);
                        reg.setAliquotaIcms(aliquota);
                        reg.setValorOperacao(BigDecimal.ZERO);
                        reg.setValorBaseIcms(BigDecimal.ZERO);
                        reg.setValorIcms(BigDecimal.ZERO);
                        reg.setCodigoObservacao("");
                        mapa.put(chave, reg);
                    }
                    // BigDecimal.valueOf takes the double's shortest decimal form and no rounding
                    // happens while summing. For example, 0.1 adds exactly 0.1.
                    reg.setValorOperacao(reg.getValorOperacao().add(BigDecimal.valueOf(pi.getTotalItemRateado())));
                }
            }
        }

        // Base and ICMS are filled only for groups with a nonzero rate; zero-rate groups keep both
        // at zero. ICMS is the base times the rate over 100, truncated to cents: 123.45 at 18
        // gives 2222.10 / 100 = 22.221, written as 22.22.
        for (RegistroC490RegistroEFD reg : mapa.values()) {
            if (NullUtil.bigDecimalNotNull(reg.getAliquotaIcms()).compareTo(BigDecimalUtil.ZERO) != 0) {
                reg.setValorBaseIcms(reg.getValorOperacao());
                reg.setValorIcms(reg.getValorBaseIcms().multiply(reg.getAliquotaIcms()).divide(BigDecimalUtil.CEM, 2, BigDecimal.ROUND_DOWN).setScale(2, RoundingMode.DOWN));
            }
        }

        return new ArrayList<RegistroC490RegistroEFD>(mapa.values());
    }

    /**
     * Under profile A, writes each coupon's C460 followed by its C470 items, in coupon order. A
     * cancelled coupon, or one whose items are all cancelled, gets a C460 marked cancelled and no
     * items. For a regular coupon the C460 PIS and COFINS become the sums of its C470 values,
     * which totalizaPisCofins later adds into the day's C410.
     */
    private void processaCuponsFiscais(ConteudoArquivoEFD conteudo, Collection<CupomFiscal> cupons, PessoaDecorator filialDec) {
        for (CupomFiscal cupom : cupons) {
            PessoaDecorator clieDecorator = decora(PersistentUtil.deproxy(cupom.getPessoa(), Pessoa.class));
            if (clieDecorator != null) {
                clieDecorator.lazyInit();
            }

            RegistroC460RegistroEFD regCupom = montaCupomFiscal(cupom);
            List<RegistroC470RegistroEFD> itensCupom = montaItensCupomFiscal(cupom, filialDec, clieDecorator);

            if (!NullUtil.booleanNotNull(cupom.getCancelado()) && possuiItemNaoCancelado(cupom)) {
                regCupom.setValorPIS(BigDecimalUtil.ZERO);
                regCupom.setValorCOFINS(BigDecimalUtil.ZERO);
                for (RegistroC470RegistroEFD reg : NullUtil.collectionNotNull(itensCupom)) {
                    regCupom.setValorPIS(regCupom.getValorPIS().add(NullUtil.bigDecimalNotNull(reg.getValorPIS())));
                    regCupom.setValorCOFINS(regCupom.getValorCOFINS().add(NullUtil.bigDecimalNotNull(reg.getValorCOFINS())));
                }
            }

            conteudo.getRegistros().add(regCupom);
            conteudo.getRegistros().addAll(itensCupom);
            // Each coupon is detached once its records are built, and the BO is flushed once after
            // the loop. The cast requires the coupon BO to also implement FlushingBO.
            getCupomFiscalBO().desanexa(cupom);
        }
        ((FlushingBO) getCupomFiscalBO()).flush();
    }

    /**
     * Builds one C470 per item not flagged cancelled, and returns an empty list for a cancelled
     * coupon or one with no live item. PIS and COFINS apply the item's rates as fractions and
     * truncate to cents: a value of 10.00 at a PIS rate of 1.65 gives 10.00 x 0.016500 = 0.165,
     * written as 0.16. The method is protected, so a subclass may change how items are built.
     */
    protected List<RegistroC470RegistroEFD> montaItensCupomFiscal(CupomFiscal cupom, PessoaDecorator filialDec, PessoaDecorator clieDecorator) {
        if (cupom.getCancelado() || !possuiItemNaoCancelado(cupom)) {
            return Collections.emptyList();
        }
       
        List<RegistroC470RegistroEFD> lista = new ArrayList<RegistroC470RegistroEFD>();
        for (PedidoItem pi : cupom.getItens()) {
            if (NullUtil.booleanNotNull(pi.getCancelado())) {
                continue;
            }
            
            Item item = pi.getItem();
            RegistroC470RegistroEFD reg = new RegistroC470RegistroEFD();
            reg.setCodigoItem(item.getCodigo());
            // Quantity is floored to three decimals, so 2.3456 becomes 2.345.
            reg.setQuantidade(BigDecimal.valueOf(pi.getQuantidadeConvertida()).setScale(3, RoundingMode.FLOOR));
            reg.setQuantidadeCancelada(BigDecimal.ZERO);
            reg.setUnidade(obtemUnidade(item));
            // Any non-positive apportioned total is replaced by one cent, so a free or fully
            // discounted item still carries a value.
            reg.setValorItem(pi.getTotalItemRateado()  > 0 ? BigDecimalUtil.currency(pi.getTotalItemRateado()) : BigDecimalUtil.currency(new BigDecimal(0.01)));// valor do item no arquivo não pode ser zero!
            reg.setCstICMS(obtemCST(pi));
            reg.setCfop(obtemCFOP(pi, filialDec.procedenciaDestino(clieDecorator)));
            reg.setAliquotaICMS(obtemAliquotaICMS(pi));
            reg.setValorPIS(reg.getValorItem().multiply(getAliquotaPis(pi)).setScale(2, RoundingMode.FLOOR));
            reg.setValorCOFINS(reg.getValorItem().multiply(getAliquotaCofins(pi)).setScale(2, RoundingMode.FLOOR));
             
            lista.add(reg);
        }
        return lista;
    }

    /**
     * Returns the ICMS rate held in the item's ECF complement, as a percentage via
     * BigDecimalUtil.percent. Returns zero when the complement is absent or of another type. No
     * item lookup is done.
     */
    protected BigDecimal obtemAliquotaICMS(PedidoItem item) {
        if (item.getComplemento() != null && item.getComplemento() instanceof ComplementoECFItem) {
            return BigDecimalUtil.percent(((ComplementoECFItem) item.getComplemento()).getAliquotaICMSECF());
        } else {
            return BigDecimalUtil.ZERO;
        }
    }

    /**
     * Takes the CFOP from the ECF complement when it is present and nonempty. Otherwise the item
     * is loaded through ItemBO and the CFOP is read from its tax setup by destination: EXTERIOR
     * uses the foreign entry, NAMESMAUF the same-state entry and INTERESTADUAL the other-state
     * entry. A null destination or a missing setup leaves it empty.
     */
    private String obtemCFOP(PedidoItem pedidoItem, ProcedenciaDestino procedenciaDestino) {
        String cfop = null;
        if (pedidoItem.getComplemento() != null && pedidoItem.getComplemento() instanceof ComplementoECFItem && ((ComplementoECFItem) pedidoItem.getComplemento()).getCfop() != null) {
            cfop = ((ComplementoECFItem) pedidoItem.getComplemento()).getCfop().getCfop();
        }

        if (NullUtil.isEmpty(cfop)) {
            Item item = PersistentUtil.deproxy(getItemBO().busca(pedidoItem.getItem()), Item.class);

            Object o = null;
            if (item instanceof Produto && ((Produto) item).getImposto() != null) {
                o = ((Produto) item).getImposto();
            } else if (item instanceof Servico && ((Servico) item).getImposto() != null) {
                o = ((Servico) item).getImposto();
            }

            if (o != null && procedenciaDestino != null) {
                if (procedenciaDestino.equals(ProcedenciaDestino.EXTERIOR)) {
                    cfop = ((ImpostoItem) o).getExterior() != null ? ((ImpostoItem) o).getExterior().getCfop() : null;
                } else if (procedenciaDestino.equals(ProcedenciaDestino.NAMESMAUF)) {
                    cfop = ((ImpostoItem) o).getMesmaUF() != null ? ((ImpostoItem) o).getMesmaUF().getCfop() : null;
                } else if (procedenciaDestino.equals(ProcedenciaDestino.INTERESTADUAL)) {
                    cfop = ((ImpostoItem) o).getDistintaUF() != null ? ((ImpostoItem) o).getDistintaUF().getCfop() : null;
                }
            }

            // Last fallback: "5933" for services and "5102" for anything else, including an item
            // that could not be loaded.
            if (NullUtil.isEmpty(cfop)) {
                cfop = item instanceof Servico ? "5933" : "5102";
            }
        }
        return cfop;
    }

    /**
     * The ECF complement's taxation maps straight to a CST: substitution gives "060", exempt
     * "040", taxed "000" and not taxed "041". Any other taxation, or no complement, falls back to
     * the CST in the item's tax setup, loaded through ItemBO. The result is null when the item has
     * no setup or no CST.
     */
    private String obtemCST(PedidoItem pedidoItem) {
        if(pedidoItem.getComplemento() instanceof ComplementoECFItem &&
                ((ComplementoECFItem)pedidoItem.getComplemento()).getTributacao() != null){
            SituacaoTributaria tributacao = ((ComplementoECFItem)pedidoItem.getComplemento()).getTributacao();
            if(tributacao.equals(SituacaoTributaria.SUBSTITUICAO_TRIBUTARIA)){
                return "060";
            }
            else if(tributacao.equals(SituacaoTributaria.ISENTO)){
                return "040";
            }
            else if(tributacao.equals(SituacaoTributaria.TRIBUTADO)){
                return "000";
            }
            else if(tributacao.equals(SituacaoTributaria.NAO_TRIBUTADO)){
                return "041";
            }
        }
        
        String cstItem = null;
        Item item = PersistentUtil.deproxy(getItemBO().busca(pedidoItem.getItem()), Item.class);
        if (item instanceof Produto && ((Produto) item).getImposto() != null) {
            cstItem = ((Produto) item).getImposto().getCst() != null ? ((Produto) item).getImposto().getCst().getCodigoCST() : null;
        } else if (item instanceof Servico && ((Servico) item).getImposto() != null) {
            cstItem = ((Servico) item).getImposto().getCst() != null ? ((Servico) item).getImposto().getCst().getCodigoCST() : null;
        }
        return cstItem;
    }

    /**
     * Reads the unit code through two nested unit references and returns an empty string when
     * either reference is missing.
     */
    private String obtemUnidade(Item item) {
        return item.getUnidade() != null && item.getUnidade().getUnidade() != null ? NullUtil.stringNotNull(item.getUnidade().getUnidade().getUnidade()) : "";
    }

    /**
     * Every C460 gets model "2D", a situation and the COO. Only a regular coupon, meaning not
     * cancelled and with a live item, also gets its date, total and buyer data, plus zero
     * PIS/COFINS that processaCuponsFiscais replaces with the item sums. A cancelled coupon
     * carries just the first three fields.
     */
    private RegistroC460RegistroEFD montaCupomFiscal(CupomFiscal cupom) {
        RegistroC460RegistroEFD reg = new RegistroC460RegistroEFD();
        reg.setCodigoModeloDocumento("2D");
        reg.setCodigoSituacaoDocumento(!NullUtil.booleanNotNull(cupom.getCancelado()) && possuiItemNaoCancelado(cupom) ? TipoSituacaoDocumentoEFD.REGULAR : TipoSituacaoDocumentoEFD.CANCELADO);
        reg.setCoo(cupom.getCoo());

        if (!NullUtil.booleanNotNull(cupom.getCancelado()) && possuiItemNaoCancelado(cupom)) {
            reg.setDataEmissao(cupom.getDataPedido()); 
            reg.setValorDocumento(BigDecimalUtil.currency(cupom.getTotalPedido()));

            reg.setValorPIS(BigDecimalUtil.ZERO); 
            reg.setValorCOFINS(BigDecimalUtil.ZERO);
            PessoaDecorator cliDec = decora(cupom.getPessoa());
            // The customer's CPF or CNPJ is written without formatting characters.
            reg.setCpfCnpj(CNPJCPFUtil.removeFormatacao(cliDec.getCpfCnpj()));
            reg.setNomeAdquirente(cupom.getPessoa().getNome());
        }
        return reg;
    }

    /**
     * Returns true at the first item not flagged cancelled. A coupon that returns false is written
     * as cancelled in its C460 situation and gets no C470.
     */
    private boolean possuiItemNaoCancelado(CupomFiscal cupom) {
        for (PedidoItem pedItem : NullUtil.collectionNotNull(cupom.getItens())) {
            if (!NullUtil.booleanNotNull(pedItem.getCancelado())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Writes one day's reduction records in this order: the C405 header, the C410, then each C420
     * followed by its C425 summaries. montaResumoMovimentoDiario fills the totalizer map and the
     * summary map together, and does so only under profile B. A ValidationException from it, such
     * as an unknown totalizer code, comes before the header is added, so that day gets no records
     * and the messages are filed under the day's label. Any other exception ends generation with
     * an ArquivoFiscalInternalException.
     */
    private void preencheDadosRZ(ConteudoArquivoEFD conteudo, ReducaoZ rz, Map<Date, Double> mapAcrescimosCuponsPorData) {
        if (rz == null) {
            return;
        }

        try {
            if (logger.isDebugEnabled()) {
                logger.debug(new StringBuilder("Processando ").append(descreveRZ(rz)).toString());
            }
            RegistroC405RegistroEFD cabecalho = montaCabecalhoRZ(rz);
            RegistroC410RegistroEFD pisCofins = montaPisCofins(rz, conteudo);
            Map<String, RegistroC420RegistroEFD> totalizadoresParciais = new HashMap<String, RegistroC420RegistroEFD>();
            Map<String, List<RegistroC425RegistroEFD>> resumoMovimentoDiario = montaResumoMovimentoDiario(rz, conteudo, totalizadoresParciais, mapAcrescimosCuponsPorData);
           
            // May replace the header's sale value, so it must run before the header is appended.
            // Profile A builds no totalizers, so its header keeps the stored value.
            if (!isPerfilA(conteudo)) {
                validaValorVendaBruta(conteudo, cabecalho, totalizadoresParciais);
            }
         
            conteudo.getRegistros().add(cabecalho);
            // This reads the header after validation, so the computed sum applies here. Totalizers
            // are built only for profile B, so under profiles other than A and B the sum is zero
            // and the day stops here.
            if(NullUtil.doubleNotNull(cabecalho.getValorVendaBruta()).equals(0d)){
                return;
            }

            // Outside profile A, a day with neither totalizers nor item summaries gets only its
            // C405. Under profile A the C410 follows, since the day's C460 records add onto it.
            if (!isPerfilA(conteudo) && (totalizadoresParciais == null || totalizadoresParciais.size() == 0) && (resumoMovimentoDiario == null || resumoMovimentoDiario.size() == 0)) {
                if (logger.isDebugEnabled()) {
                    logger.debug(new StringBuilder("A RZ ").append(descreveRZ(rz)).append(" ").toString());
                }
                return;
            }

            // The C410 starts at zero and gets its PIS and COFINS later from totalizaPisCofins.
            conteudo.getRegistros().add(pisCofins);

            // C420 order follows HashMap iteration, not insertion order. C425 lists are added only
            // after codes containing T, N, F or I. Codes such as "Can-T", "DT" or "AT" pass that
            // test but have no summary list of their own.
            for (String codigoTotalizador : totalizadoresParciais.keySet()) {
                conteudo.getRegistros().add(totalizadoresParciais.get(codigoTotalizador));
                if (NullUtil.stringNotNull(codigoTotalizador).contains("T") || NullUtil.stringNotNull(codigoTotalizador).contains("N") || NullUtil.stringNotNull(codigoTotalizador).contains("F") || NullUtil.stringNotNull(codigoTotalizador).contains("I")) {
                    conteudo.getRegistros().addAll(NullUtil.collectionNotNull(resumoMovimentoDiario.remove(codigoTotalizador)));
                }
            }

                  
        } catch (ValidationException e) {
            conteudo.getMensagens().adicionarLista(descreveRZ(rz), e.getMensagens());
        } catch (Exception e) {
            throw new ArquivoFiscalInternalException(new StringBuilder("Erro ao processar ").append(descreveRZ(rz)).toString(), e);
        }
    }

    /**
     * Sums the C420 values whose codes are not in TOTALIZADORES_NAO_FISCAIS, each passed through
     * BigDecimalUtil.currency, and compares the sum with the header. On a mismatch it files an
     * alert with both values and overwrites the header with the sum. For example, totalizers of
     * 100.00 and 50.00 plus "AT" 5.00 give 150.00, so a header of 155.00 raises the alert and
     * becomes 150.0.
     */
    private void validaValorVendaBruta(ConteudoArquivoEFD conteudo, RegistroC405RegistroEFD cabecalho, Map<String, RegistroC420RegistroEFD> totalizadoresParciais) {
        BigDecimal valorVendaBruta = BigDecimalUtil.ZERO;
        if (totalizadoresParciais != null) {
            for (RegistroC420RegistroEFD tot : totalizadoresParciais.values()) {
                if (!TOTALIZADORES_NAO_FISCAIS.contains(tot.getCodigoTotalizador())) {
                    valorVendaBruta = valorVendaBruta.add(BigDecimalUtil.currency(tot.getValorAcumulado()));
                }
            }
        }
        if (!BigDecimalUtil.equals(valorVendaBruta, BigDecimalUtil.currency(cabecalho.getValorVendaBruta()))) {
            conteudo.getMensagens().adicionarAlerta(MessageFormat.format("O valor da venda bruta da Redução Z nº {0} referente ao dia {1} está inconsistente: Consta o valor {2}, mas deveria ser {3}.", cabecalho.getCrz(), DateUtil.dataParaString(cabecalho.getDataMovimento()), cabecalho.getValorVendaBruta(), valorVendaBruta));
            cabecalho.setValorVendaBruta(valorVendaBruta.doubleValue());
        }
    }

    /**
     * Orders the reductions by ReducaoZ's natural ordering, which the TreeMap requires, and gives
     * each a one-day period on its movement date. Reductions that compare as equal share one
     * entry, keeping the first key and the last period.
     */
    @SuppressWarnings("unchecked")
    private Map<ReducaoZ, Periodo> listaDados(ConteudoArquivoEFD conteudo) {
        Collection<ReducaoZ> reducoes = getReducaoZBO().listaReducoes(conteudo.getFiltro());
        Map<ReducaoZ, Periodo> mapaDias = new TreeMap<ReducaoZ, Periodo>();
        for (ReducaoZ rz : reducoes) {
            Date data = rz.getRegistro().getDataMovimento();
            mapaDias.put(rz, new Periodo(data, data));
        }
        return mapaDias;
    }

    /**
     * Under profile B only, turns the day's per-item sales into C425 records grouped by normalized
     * totalizer code. As a side effect it builds the matching C420 totalizers in the caller's map.
     * Other profiles get an empty map and no totalizers. Sales are read with the reduction's own
     * printer serial after decryption, not with the filter's serial used elsewhere.
     */
    private Map<String, List<RegistroC425RegistroEFD>> montaResumoMovimentoDiario(ReducaoZ rz, ConteudoArquivoEFD conteudo, Map<String, RegistroC420RegistroEFD> totalizadoresParciais, Map<Date, Double> mapAcrescimosCuponsPorData) {
        Map<String, List<RegistroC425RegistroEFD>> lista = new HashMap<String, List<RegistroC425RegistroEFD>>();
        if(!isPerfilB(conteudo)){
            return lista;
        }     
        
        Collection<TotalVendaItemDia> dados = getCupomFiscalBO().listaVendasItemDia(EncryptionUtil.decriptaReversivel(rz.getImpressora().getSerialImpressoraEncriptado()), rz.getRegistro().getDataMovimento(), rz.getRegistro().getDataMovimento());
        Collection<TotalVendaItemDia> vendasItem = agrupaVendasDia(dados);
        Map<Long, Item> itens = buscaItens(vendasItem);
        
        for (TotalVendaItemDia total : vendasItem) {
            RegistroC425RegistroEFD reg = new RegistroC425RegistroEFD();

            reg.setCodigoItem(total.getCodigoItem());
            // Quantity is floored to three decimals and the value passes through currency. PIS and
            // COFINS are the value times the rate, floored to cents, with a zero rate for an item
            // not found by code.
            reg.setQuantidadeAcumulada(BigDecimal.valueOf(total.getQuantidade()).setScale(3,RoundingMode.FLOOR));
            reg.setUnidade(total.getUnidade());
            reg.setValorAcumulado(BigDecimalUtil.currency(total.getTotalRateado()));

            Item item = itens.get(total.getItemId());
            reg.setValorPIS(reg.getValorAcumulado().multiply(getAliquotaPis(item)).setScale(2, RoundingMode.FLOOR));
            reg.setValorCOFINS(reg.getValorAcumulado().multiply(getAliquotaCofins(item)).setScale(2, RoundingMode.FLOOR));

            // An empty code normalizes to null, which the HashMap accepts as a key. An unparsable
            // code throws a ValidationException that ends the day in preencheDadosRZ.
            String codigoTotalizador = processaCodigoTotalizador(total.getTotalizadorParcialReducaoZ());
            if (!lista.containsKey(codigoTotalizador)) {
                lista.put(codigoTotalizador, CollectionUtil.listOf(reg));
            } else {
                lista.get(codigoTotalizador).add(reg);
            }

            montaTotalizadoresParciais(rz, codigoTotalizador, reg, mapAcrescimosCuponsPorData, totalizadoresParciais);
        }

        return lista;
    }

    /**
     * Loads the items in one call by their distinct codes, then indexes them by id, because the
     * sales rows are matched back by item id.
     */
    private Map<Long, Item> buscaItens(Collection<TotalVendaItemDia> vendasItem) {
        Set<String> codigos = new HashSet<String>();
        for (TotalVendaItemDia dado : NullUtil.collectionNotNull(vendasItem)) {
            codigos.add(dado.getCodigoItem());
        }
        
        Collection<Item> itens = getItemBO().buscaPelosCodigos(codigos);
        HashMap<Long, Item> dados = new HashMap<Long, Item>();
        for (Item item : NullUtil.collectionNotNull(itens)) {
            dados.put(item.getId(), item);
        }
        return dados;
    }

    /**
     * Returns the item's PIS rate as a fraction with six decimals, HALF_UP, so 1.65 becomes
     * 0.016500. A null item, a missing tax setup or a missing PIS entry gives zero.
     */
    private BigDecimal getAliquotaPis(Item item) {
        if (item == null) {
            return BigDecimal.ZERO;
        }
       
        BigDecimal aliquotaPis = BigDecimalUtil.ZERO;
        if (item instanceof Produto && ((Produto) item).getImposto() != null) {
            aliquotaPis = ((Produto) item).getImposto().getPis() != null ? ((Produto) item).getImposto().getPis().getAliquota() : BigDecimalUtil.ZERO;
        } else if (item instanceof Servico && ((Servico) item).getImposto() != null) {
            aliquotaPis = ((Servico) item).getImposto().getPis() != null ? ((Servico) item).getImposto().getPis().getAliquota() : BigDecimalUtil.ZERO;
        }
        
        return aliquotaPis.divide(BigDecimalUtil.CEM,6,RoundingMode.HALF_UP);
    }

    /**
     * Works like getAliquotaPis but for COFINS, so 7.6 becomes 0.076000. For services a null
     * COFINS rate is also treated as zero.
     */
    private BigDecimal getAliquotaCofins(Item item) {
        if (item == null) {
            return BigDecimal.ZERO;
        }

        BigDecimal aliquotaCofins = BigDecimalUtil.ZERO;
        if (item instanceof Produto && ((Produto) item).getImposto() != null) {
            aliquotaCofins = ((Produto) item).getImposto().getCofins() != null ? ((Produto) item).getImposto().getCofins().getAliquota() : BigDecimalUtil.ZERO;
        } else if (item instanceof Servico && ((Servico) item).getImposto() != null) {
            aliquotaCofins = ((Servico) item).getImposto().getCofins() != null && ((Servico) item).getImposto().getCofins().getAliquota() != null ? ((Servico) item).getImposto().getCofins().getAliquota() : BigDecimalUtil.ZERO;
        }
        
        return aliquotaCofins.divide(BigDecimalUtil.CEM,6,RoundingMode.HALF_UP);
    }

    /**
     * Merges sales rows that share date, item id and raw totalizer code into one total, summing
     * quantity and apportioned value. Rows are first bucketed by coupon id, but the merge key
     * ignores the coupon, so the merged totals are the same as merging the rows directly. The date
     * part of the key is the string from DateUtil.dataParaString.
     */
    private Collection<TotalVendaItemDia> agrupaVendasDia(Collection<TotalVendaItemDia> dados) {
        Map<Long, List<TotalVendaItemDia>> mapCupons = new HashMap<Long, List<TotalVendaItemDia>>();
        
        for(TotalVendaItemDia dado : dados){
            if(!mapCupons.containsKey(dado.getIdCupom())){
                mapCupons.put(dado.getIdCupom(), new ArrayList<TotalVendaItemDia>());
            }             
            mapCupons.get(dado.getIdCupom()).add(dado);
        }
        
        Map<String, TotalVendaItemDia> maps = new HashMap<String, TotalVendaItemDia>();
        
        for(Long key : mapCupons.keySet()){
           List<TotalVendaItemDia> itens = mapCupons.get(key);
           for (TotalVendaItemDia dado : NullUtil.listNotNull(itens)) {
              
            String chave = new StringBuilder(String.valueOf(DateUtil.dataParaString(dado.getDataCupom()))).append("-").append(dado.getItemId()).append("-").append(dado.getTotalizadorParcialReducaoZ()).toString();
            TotalVendaItemDia totalVendaItemDia = maps.get(chave);
            if (totalVendaItemDia == null) {
                totalVendaItemDia = new TotalVendaItemDia();
                totalVendaItemDia.setDataCupom(dado.getDataCupom());
                totalVendaItemDia.setItemId(dado.getItemId());
                totalVendaItemDia.setCodigoItem(dado.getCodigoItem());
                totalVendaItemDia.setQuantidade(0d);
                totalVendaItemDia.setTotalizadorParcialReducaoZ(dado.getTotalizadorParcialReducaoZ());
                totalVendaItemDia.setUnidade(dado.getUnidade());
                totalVendaItemDia.setTotalRateado(0d);
                maps.put(chave, totalVendaItemDia);
            }
            // Quantity is summed through BigDecimal.valueOf so decimal steps stay exact: 0.1 + 0.2
            // gives 0.3 rather than 0.30000000000000004. The value total on the next line is
            // summed as plain doubles.
            totalVendaItemDia.setQuantidade(BigDecimal.valueOf(totalVendaItemDia.getQuantidade()).add(BigDecimal.valueOf(dado.getQuantidade())).doubleValue());
            totalVendaItemDia.setTotalRateado(totalVendaItemDia.getTotalRateado() + dado.getTotalRateado());   
           }   
        }
        return maps.values();
    }
    
    // Arredonda para duas casas decimais pela regra da terceira e da quarta casa
    protected Double arredondaValorBematechMP4000THFI(Double valor){
     
            // Reads the decimal digits from Double.toString, which uses plain notation only for
            // magnitudes from 10^-3 to below 10^7. When there are more than two digits, a third
            // digit above 5 rounds up and one below 5 truncates. At exactly 5, an odd second digit
            // rounds up, and an even one rounds up only when a nonzero fourth digit follows. So
            // 1.235 gives 1.24, 1.245 gives 1.24 and 1.2451 gives 1.25. Two or fewer digits return
            // the value unchanged.
            String valorString = Double.toString(valor);
            String casasDecimais = valorString.substring(valorString.indexOf('.') + 1, valorString.length());

            if (casasDecimais.length() > 2) {
                Integer valorCasa3 = Integer.parseInt(String.valueOf(casasDecimais.substring(2, 3)));

                if (valorCasa3 > 5) { 
                    valor = new BigDecimal(valor).setScale(2, RoundingMode.HALF_UP).doubleValue();
                } else if (valorCasa3 < 5) { 
                    valor = new BigDecimal(valor).setScale(2, RoundingMode.DOWN).doubleValue();
                } else { 
                    Integer valorCasa2 = Integer.parseInt(String.valueOf(casasDecimais.substring(1, 2)));

                    if (valorCasa2 % 2 != 0) {
                        valor = new BigDecimal(valor).setScale(2, RoundingMode.HALF_UP).doubleValue();
                    } else { 
                        if (casasDecimais.length() >= 4 && Integer.parseInt(String.valueOf(casasDecimais.substring(3, 4))) > 0) {
                            valor = new BigDecimal(valor).setScale(2, RoundingMode.HALF_UP).doubleValue();
                        } else {
                            valor = new BigDecimal(valor).setScale(2, RoundingMode.DOWN).doubleValue();
                        }
                    }
                }
            } 
        return valor;
    }

    /**
     * Both profile checks read the settings that geraConteudo stored in the context, so they hold
     * only after that step.
     */
    private boolean isPerfilB(ConteudoArquivoEFD conteudo){
        if(conteudo.<ParametroSpedLivrosFiscais>contexto(ParametroSpedLivrosFiscais.class).getGeral().getPerfilArquivo() == PerfilArquivoEFD.PERFIL_B){
            return true;
        }
        return false;
    }
    
    private boolean isPerfilA(ConteudoArquivoEFD conteudo){
        if(conteudo.<ParametroSpedLivrosFiscais>contexto(ParametroSpedLivrosFiscais.class).getGeral().getPerfilArquivo() == PerfilArquivoEFD.PERFIL_A){
            return true;
        }
        return false;
    }
    
    /**
     * The first C425 of a code creates that code's C420 with the C425's value and number; later
     * C425s add to it as doubles. Each new code also rebuilds the day's "Can-T", "DT" and "AT"
     * entries, when positive, from the reduction's cancellations and discounts and from the
     * coupons' added amounts. put replaces any earlier copy, so each of these appears once per
     * day. A day with no C425 gets none of the three.
     */
    private void montaTotalizadoresParciais(ReducaoZ rz, String codigoTotalizador, RegistroC425RegistroEFD reg, Map<Date, Double> mapAcrescimosCuponsPorData, Map<String, RegistroC420RegistroEFD> totalizadoresParciais) {
        if (!totalizadoresParciais.containsKey(codigoTotalizador)) {
            RegistroC420RegistroEFD regReducaoZItem = new RegistroC420RegistroEFD();
            regReducaoZItem.setCodigoTotalizador(codigoTotalizador);
            regReducaoZItem.setValorAcumulado(reg.getValorAcumulado().doubleValue());
            regReducaoZItem.setNumeroTotalizador(obtemNumeroTotalizador(codigoTotalizador));
            regReducaoZItem.setDescricaoSituacaoTributaria("");
            
            totalizadoresParciais.put(regReducaoZItem.getCodigoTotalizador(), regReducaoZItem);
            
            BigDecimal totalCancelados = NullUtil.bigDecimalNotNull(rz.getTotalCancelamentos());
            if (totalCancelados.compareTo(BigDecimalUtil.ZERO) > 0) {
                RegistroC420RegistroEFD regReducaoZItemCancelados = new RegistroC420RegistroEFD();
                regReducaoZItemCancelados.setCodigoTotalizador("Can-T");
                regReducaoZItemCancelados.setValorAcumulado(totalCancelados.doubleValue());
                regReducaoZItemCancelados.setNumeroTotalizador(null);
                regReducaoZItemCancelados.setDescricaoSituacaoTributaria("");
                
                totalizadoresParciais.put(regReducaoZItemCancelados.getCodigoTotalizador(), regReducaoZItemCancelados);
            }
            
            BigDecimal totalDescontos = NullUtil.bigDecimalNotNull(rz.getTotalDescontos());
            if (totalDescontos.compareTo(BigDecimalUtil.ZERO) > 0) {
                RegistroC420RegistroEFD regReducaoZItemDesconto = new RegistroC420RegistroEFD();
                regReducaoZItemDesconto.setCodigoTotalizador("DT");
                regReducaoZItemDesconto.setValorAcumulado(totalDescontos.doubleValue());
                regReducaoZItemDesconto.setNumeroTotalizador(null);
                regReducaoZItemDesconto.setDescricaoSituacaoTributaria("");

                totalizadoresParciais.put(regReducaoZItemDesconto.getCodigoTotalizador(), regReducaoZItemDesconto);
            }
            
            // The lookup uses Date.equals, so the map key must match the movement date to the
            // millisecond.
            Double totalAcrescimos = NullUtil.doubleNotNull(mapAcrescimosCuponsPorData.get(rz.getRegistro().getDataMovimento()));
            if (totalAcrescimos > 0d) {
                RegistroC420RegistroEFD regReducaoZItemAcrescimo = new RegistroC420RegistroEFD();
                regReducaoZItemAcrescimo.setCodigoTotalizador("AT");
                regReducaoZItemAcrescimo.setValorAcumulado(totalAcrescimos);
                regReducaoZItemAcrescimo.setNumeroTotalizador(null);
                regReducaoZItemAcrescimo.setDescricaoSituacaoTributaria("");
                
                totalizadoresParciais.put(regReducaoZItemAcrescimo.getCodigoTotalizador(), regReducaoZItemAcrescimo);
            }
            
        } else {
            RegistroC420RegistroEFD regReducaoZItem = totalizadoresParciais.get(codigoTotalizador);
            regReducaoZItem.setValorAcumulado(regReducaoZItem.getValorAcumulado() + reg.getValorAcumulado().doubleValue());
        }
    }

    /**
     * Parses the printer's totalizer code after trimming and rebuilds it through its type's
     * formata, so equivalent spellings map to one key. Empty input gives null; unparsable input
     * throws a ValidationException naming the raw code.
     */
    private String processaCodigoTotalizador(String codigoTotalizador) {
        if (NullUtil.isEmpty(codigoTotalizador)) {
            return null;
        }
        
        try {
            TipoTotalizadorParcialReducaoZ.Totalizador tot = TipoTotalizadorParcialReducaoZ.parse(codigoTotalizador.trim());
            return tot.getTipo().formata(tot.getSequencia(), tot.getAliquota());
        } catch (ParseException e) {
            throw new ValidationException(MessageFormat.format("Totalizador desconhecido: \"{0}\"", codigoTotalizador), e);
        }
    }

    /**
     * Works on an already normalized code, so the output of formata must parse back. Only ICMS or
     * ISSQN taxed totalizers with a positive sequence get a number; other types and empty codes
     * get null.
     */
    private Integer obtemNumeroTotalizador(String codigoTotalizador) {
        if (NullUtil.isEmpty(codigoTotalizador)) {
            return null;
        }
        
        try {
            TipoTotalizadorParcialReducaoZ.Totalizador tot = TipoTotalizadorParcialReducaoZ.parse(codigoTotalizador.trim());
            if (tot.getTipo() == TipoTotalizadorParcialReducaoZ.TRIBUTADO_ICMS || tot.getTipo() == TipoTotalizadorParcialReducaoZ.TRIBUTADO_ISSQN) {
                return tot.getSequencia() > 0 ? tot.getSequencia() : null;
            }
            
            return null;
            
        } catch (ParseException e) {
            throw new ValidationException(MessageFormat.format("Totalizador desconhecido: \"{0}\"", codigoTotalizador), e);
        }
    }

    /**
     * Starts PIS and COFINS at zero; totalizaPisCofins fills them in after all days are written.
     */
    private RegistroC410RegistroEFD montaPisCofins(ReducaoZ rz, ConteudoArquivoEFD conteudo) {
        RegistroC410RegistroEFD reg = new RegistroC410RegistroEFD();
        
        reg.setValorPIS(BigDecimalUtil.ZERO);
        reg.setValorCOFINS(BigDecimalUtil.ZERO);
        return reg;
    }

    /**
     * Walks the whole content list, remembering the position of the latest C410, and adds each
     * C460's PIS and COFINS to that C410. A C410 must come before every C460, since the position
     * starts at -1. For example, [C405, C410, C460 0.16, C470, C460 0.30] leaves the C410 PIS at
     * 0.46.
     */
    protected void totalizaPisCofins(ConteudoArquivoEFD conteudo){
        int pos = -1; 
        for(int i = 0; i < NullUtil.collectionNotNull(conteudo.getRegistros()).size(); i++){        
            if(conteudo.getRegistros().get(i) instanceof RegistroC410RegistroEFD){
                pos = i;  
            }
            if(conteudo.getRegistros().get(i) instanceof RegistroC460RegistroEFD){
                ((RegistroC410RegistroEFD)conteudo.getRegistros().get(pos)).setValorPIS(((RegistroC410RegistroEFD)conteudo.getRegistros().get(pos)).getValorPIS().add(NullUtil.bigDecimalNotNull(((RegistroC460RegistroEFD)conteudo.getRegistros().get(i)).getValorPIS())));
                ((RegistroC410RegistroEFD)conteudo.getRegistros().get(pos)).setValorCOFINS(((RegistroC410RegistroEFD)conteudo.getRegistros().get(pos)).getValorCOFINS().add(NullUtil.bigDecimalNotNull(((RegistroC460RegistroEFD)conteudo.getRegistros().get(i)).getValorCOFINS())));
            }
        }
    }
    
    /**
     * Copies the reduction's stored date, CRO, CRZ, final COO, grand total and gross daily sales
     * into the C405. validaValorVendaBruta may later replace the sales value.
     */
    private RegistroC405RegistroEFD montaCabecalhoRZ(ReducaoZ rz) {
        RegistroC405RegistroEFD reg = new RegistroC405RegistroEFD();

        reg.setDataMovimento(rz.getRegistro().getDataMovimento());
        reg.setCro(rz.getRegistro().getCro());
        reg.setCrz(rz.getRegistro().getCrz());
        reg.setCooFinal(rz.getRegistro().getCoo());
        reg.setGrandeTotalFinal(rz.getRegistro().getGrandeTotal());
        reg.setValorVendaBruta(rz.getRegistro().getVendaBrutaDiaria());
        return reg;
    }
       
    /**
     * Coupon-item variant: loads the item through ItemBO on every call and applies the same
     * fraction rule as getAliquotaPis(Item). An item that cannot be loaded gives zero, since
     * neither type test passes.
     */
    private BigDecimal getAliquotaPis(PedidoItem pedidoItem) {
        BigDecimal aliquotaPis = BigDecimalUtil.ZERO;
        Item item = PersistentUtil.deproxy(getItemBO().busca(pedidoItem.getItem()), Item.class);
        if (item instanceof Produto && ((Produto) item).getImposto() != null) {
            aliquotaPis = ((Produto) item).getImposto().getPis() != null ? ((Produto) item).getImposto().getPis().getAliquota() : BigDecimalUtil.ZERO;
        } else if (item instanceof Servico && ((Servico) item).getImposto() != null) {
            aliquotaPis = ((Servico) item).getImposto().getPis() != null ? ((Servico) item).getImposto().getPis().getAliquota() : BigDecimalUtil.ZERO;
        }
        
        return aliquotaPis.divide(BigDecimalUtil.CEM,6,RoundingMode.HALF_UP);
    }

    /**
     * COFINS counterpart of the lookup above, treating a null rate on a service as zero.
     */
    private BigDecimal getAliquotaCofins(PedidoItem pedidoItem) {
        BigDecimal aliquotaCofins = BigDecimalUtil.ZERO;
        Item item = PersistentUtil.deproxy(getItemBO().busca(pedidoItem.getItem()), Item.class);
        if (item instanceof Produto && ((Produto) item).getImposto() != null) {
            aliquotaCofins = ((Produto) item).getImposto().getCofins() != null ? ((Produto) item).getImposto().getCofins().getAliquota() : BigDecimalUtil.ZERO;
        } else if (item instanceof Servico && ((Servico) item).getImposto() != null) {
            aliquotaCofins = ((Servico) item).getImposto().getCofins() != null && ((Servico) item).getImposto().getCofins().getAliquota() != null ? ((Servico) item).getImposto().getCofins().getAliquota() : BigDecimalUtil.ZERO;
        }
        
        return aliquotaCofins.divide(BigDecimalUtil.CEM,6,RoundingMode.HALF_UP);
    }

    /**
     * Builds the day label used in debug logs, message lists and exception texts.
     */
    private String descreveRZ(ReducaoZ reducao) {
        return MessageFormat.format("RZ dia {0,date,dd/MM/yyyy}", reducao.getRegistro().getDataMovimento());
    }

    /**
     * The cast to the caller's expected wrapper type is unchecked, so a mismatch fails only where
     * the result is assigned.
     */
    @SuppressWarnings("unchecked")
    private <T, W extends Wrapper<T>> W decora(T t) {
        return (W) getDecoratorFactory().decora(t);
    }

    /**
     * Each getter throws ConfigurationException when its dependency was never set, so a missing
     * injection fails at first use with a named message.
     */
    public ReducaoZBO<ReducaoZ> getReducaoZBO() {
        if (reducaoZBO == null) {
            throw new ConfigurationException("BO de redução Z não informado.");
        }

        return this.reducaoZBO;
    }

    public void setReducaoZBO(ReducaoZBO<ReducaoZ> reducaoZBO) {
        this.reducaoZBO = reducaoZBO;
    }

    public BaseCupomFiscalBO<CupomFiscal> getCupomFiscalBO() {
        if (cupomFiscalBO == null) {
            throw new ConfigurationException("BO de cupom fiscal não informado.");
        }
        return this.cupomFiscalBO;
    }

    public void setCupomFiscalBO(BaseCupomFiscalBO<CupomFiscal> cupomFiscalBO) {
        this.cupomFiscalBO = cupomFiscalBO;
    }

    public DecoratorFactory<Object, Wrapper<Object>> getDecoratorFactory() {
        if (decoratorFactory == null) {
            throw new ConfigurationException("DecoratorFactory não informado.");
        }

        return this.decoratorFactory;
    }

    public void setDecoratorFactory(DecoratorFactory<Object, Wrapper<Object>> decoratorFactory) {
        this.decoratorFactory = decoratorFactory;
    }

    public ItemBO<Item> getItemBO() {
        if (itemBO == null) {
            throw new ConfigurationException("BO de item não informado.");
        }

        return this.itemBO;
    }

    public void setItemBO(ItemBO<Item> itemBO) {
        this.itemBO = itemBO;
    }

    public SpedConfiguracaoService getSpedConfiguracaoService() {
        if (spedConfiguracaoService == null) {
            throw new ConfigurationException("Serviço de configuração de SPED não informado.");
        }

        return this.spedConfiguracaoService;
    }

    public void setSpedConfiguracaoService(SpedConfiguracaoService spedConfiguracaoService) {
        this.spedConfiguracaoService = spedConfiguracaoService;
    }

    public PessoaBO<Pessoa> getPessoaBO() {
        if (pessoaBO == null) {
            throw new ConfigurationException("BO de pessoa não informado.");
        }

        return pessoaBO;
    }

    public void setPessoaBO(PessoaBO<Pessoa> pessoaBO) {
        this.pessoaBO = pessoaBO;
    }

    /**
     * cglib's KeyFactory implements this single newInstance method to build the C490 grouping
     * keys, and the generated keys compare by all three arguments.
     */
    private static interface RegistroC490KeyFactory {

        public Object newInstance(String cst, String cfop, BigDecimal aliquota);
    }
    
}
