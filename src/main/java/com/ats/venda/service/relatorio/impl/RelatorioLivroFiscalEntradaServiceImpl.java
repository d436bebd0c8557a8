/*
 * Builds the rows of an inbound fiscal book report from two document sources and wraps them for a
 * Jasper report. Own inbound documents and inbound documents are fetched from their BOs with the
 * same filter. Each document is turned into rows whose CFOP is in the filter: one row for a simple
 * document, or one accumulated row per CFOP, tax situation and ICMS rate for an itemized document.
 * Header amounts kept off the invoice or not taxed are first split across the items by value, and
 * each item's book value is then built from them. The rows, the filter and optional per-CFOP
 * totals go into the data source, and an empty result is rejected.
 */
package com.ats.venda.service.relatorio.impl;

import com.ats.basico.model.pojo.CFOP;
import com.ats.basico.model.pojo.CST;
import com.ats.basico.model.pojo.enumeration.IsentoOutras;
import com.ats.documentofiscal.model.bo.DocumentoEntradaBO;
import com.ats.documentofiscal.model.bo.DocumentoEntradaSimplesBO;
import com.ats.documentofiscal.model.bo.DocumentoProprioEntradaBO;
import com.ats.documentofiscal.model.pojo.DocumentoEntrada;
import com.ats.documentofiscal.model.pojo.DocumentoEntradaSimples;
import com.ats.documentofiscal.model.pojo.DocumentoFiscalItem;
import com.ats.documentofiscal.model.pojo.DocumentoProprioEntrada;
import com.ats.documentofiscal.model.pojo.IcmsItem;
import com.ats.documentofiscal.model.pojo.ItemDeclaracaoImportacao;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.financeiro.model.pojo.auxiliar.CalcTotal;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.framework.util.map.MapBuilder;
import com.ats.relatorio.model.pojo.DadosRelatorioSimples;
import com.ats.relatorio.model.pojo.Relatorio;
import com.ats.relatorio.service.simples.impl.AbstractCollectionSimplesRelatorioService;
import com.ats.venda.model.pojo.auxiliar.RelatorioLivroFiscalEntrada;
import com.ats.venda.model.pojo.auxiliar.RelatorioLivroFiscalTotal;
import com.ats.venda.model.pojo.filtro.RelatorioLivroFiscalFilter;
import com.ats.venda.service.relatorio.RelatorioLivroFiscalEntradaService;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

/**
 * Report service whose three BO collaborators are injected through setters; each getter throws
 * ConfigurationException when its BO was never set, so a missing dependency fails on first use
 * rather than at construction.
 */
public class RelatorioLivroFiscalEntradaServiceImpl<Filter extends RelatorioLivroFiscalFilter, Pojo extends RelatorioLivroFiscalEntrada>
        extends AbstractCollectionSimplesRelatorioService<Filter, Pojo> implements RelatorioLivroFiscalEntradaService<Filter, Pojo> {

    /**
     * Source of the inbound documents read in the second pass of listaDadosEntrada.
     */
    private DocumentoEntradaBO<DocumentoEntrada> documentoEntradaBO;
    /**
     * Used only to tell a transport document from a regular note for simple documents.
     */
    private DocumentoEntradaSimplesBO<DocumentoEntradaSimples> documentoEntradaSimplesBO;
    /**
     * Source of the own inbound documents read in the first pass of listaDadosEntrada.
     */
    private DocumentoProprioEntradaBO<DocumentoProprioEntrada> documentoProprioEntradaBO;

    /**
     * The report object is not used; rows depend only on the filter.
     */
    @Override
    protected Collection<Pojo> listaDados(Relatorio rel, Filter filtro) {
        return listaDadosEntrada(filtro);
    }

    /**
     * Own inbound documents are processed before inbound documents, so their rows come first in
     * the returned list. A document contributes only rows whose CFOP code is in the filter, so a
     * filter with no CFOPs yields an empty list.
     */
    @Override
    public Collection<Pojo> listaDadosEntrada(Filter filtro) {

        List<RelatorioLivroFiscalEntrada> retorno = new ArrayList<>();

        // The date check runs only when the period and both dates are present; a one-sided or
        // missing period passes without error.
        if ((filtro.getPeriodo() != null) && (filtro.getPeriodo().getDataInicio() != null)
                && (filtro.getPeriodo().getDataFinal() != null)
                && filtro.getPeriodo().getDataFinal().before(filtro.getPeriodo().getDataInicio())) {
            new ValidationDSL().erro("A data final deve ser superior a data inicial.").valida();
        }

        // Only the CFOP code strings are kept, so membership is tested on the code rather than on
        // CFOP object equality.
        Set<String> filtroCfop = new HashSet<>();
        for (CFOP cfop : NullUtil.collectionNotNull(filtro.getCfops())) {
            filtroCfop.add(cfop.getCfop());
        }

        for (DocumentoProprioEntrada doc : NullUtil
                .listNotNull(getDocumentoProprioEntradaBO().buscaDocumentosProprioEntrada(filtro))) {
            retorno.addAll(processaDocumento(doc, filtroCfop));
        }

        for (DocumentoEntrada doc : NullUtil.listNotNull(getDocumentoEntradaBO().buscaDocumentosEntrada(filtro))) {
            retorno.addAll(processaDocumento(doc, filtroCfop));
        }

        // Unchecked cast: the rows are built as the base row type and returned as the generic Pojo
        // type.
        return (Collection<Pojo>) retorno;
    }

    /**
     * A TreeMap orders the rows of one document by key. A document that is neither simple nor
     * itemized yields an empty list, as does an itemized document with no matching item.
     */
    @SuppressWarnings("unchecked")
    protected List<RelatorioLivroFiscalEntrada> processaDocumento(DocumentoEntrada doc, Set<String> filtroCfop) {

        TreeMap<String, RelatorioLivroFiscalEntrada> map = new TreeMap<>();

        if (doc instanceof DocumentoEntradaSimples) {
            DocumentoEntradaSimples docSimples = (DocumentoEntradaSimples) doc;

            // A simple document is all-or-nothing: either its single CFOP matches and it gives one
            // row under a fixed key, or it gives nothing.
            if (filtroCfop.contains(docSimples.getCfop().getCfop())) {
                RelatorioLivroFiscalEntrada rel = new RelatorioLivroFiscalEntrada();
                preencherDocumentoEntradaSimples(rel, docSimples);
                preencherValoresComuns(rel, docSimples);
                map.put("docSimples", rel);
            }

        } else if (doc instanceof DocumentoFiscalItem) {
            Collection<ItemNota> itens = (Collection<ItemNota>) ((DocumentoFiscalItem) doc).getItens();

            Map<Long, BigDecimal> rateioForaNF = new HashMap<>();
            Map<Long, BigDecimal> rateioNaoTributado = new HashMap<>();

            // The split runs over all items before the CFOP filter, so an item's share does not
            // depend on which CFOPs were requested.
            rateiaForaNfNaoTributado(doc, itens, rateioForaNF, rateioNaoTributado);

            for (ItemNota item : NullUtil.collectionNotNull(itens)) {
                if (filtroCfop.contains(item.getCfop().getCfop())) {
                    // Items with the same CFOP, tax situation and rate share one row; for example
                    // CFOP 1102, situation 1 and rate 18 give the key "1102-1-18.0". A null
                    // situation is appended as the text "null".
                    String chave = new StringBuilder().append(item.getCfop().getCfop()).append("-")
                            .append(verificaSituacaoTributaria(item.getIcm())).append("-")
                            .append(item.getIcm().getAliquota().doubleValue()).toString();

                    if (!map.containsKey(chave)) {
                        // New rows start with zero amounts because preencherDocumentoItens adds
                        // each item onto them.
                        map.put(chave, inicializaPojoAuxiliar());
                    }

                    preencherDocumentoItens(map.get(chave), item, doc, rateioForaNF, rateioNaoTributado);
                    // Runs after the item values so that the base-calculation column copies the
                    // row's running book value; header fields are rewritten with the same values
                    // on every matching item.
                    preencherValoresComuns(map.get(chave), doc);
                }
            }
        }
        return new ArrayList<>(map.values());
    }

    /**
     * Splits the header's off-invoice value (index 0) and non-taxed value (index 1) across the
     * items by each item's total over the header item total. A share is capped by what is left,
     * and once nothing is left later items get zero. Results are stored in the two maps by item
     * id.
     */
    private void rateiaForaNfNaoTributado(DocumentoEntrada doc, Collection<ItemNota> itens,
            Map<Long, BigDecimal> rateioForaNF, Map<Long, BigDecimal> rateioNaoTributado) {
        BigDecimal totalCabec = doc.getValorNF().getTotalNF().getValorTotalItens();
        BigDecimal totais[] = new BigDecimal[] { doc.getValorNF().getDespesaAcessoria().getValorForaNF(),
                doc.getValorNF().getDespesaAcessoria().getValorNaoTributado() };

        BigDecimal restantes[] = Arrays.copyOf(totais, totais.length);
        // Relies on the item returned by CollectionUtil.ultimo being the last one the loop visits,
        // because ultimoValor holds the values of the last iteration.
        ItemNota ultimo = CollectionUtil.ultimo(itens);
        BigDecimal[] ultimoValor = null;

        for (ItemNota item : itens) {
            BigDecimal totalItem = item.getTotalItem();
            BigDecimal valores[] = new BigDecimal[totais.length];

            for (int i = 0, l = totais.length; i < l; i++) {
                if (BigDecimalUtil.isPositive(restantes[i])) {
                    BigDecimal valorRateio = calculaRateio(totais[i], totalItem, totalCabec);
                    valores[i] = restantes[i].compareTo(valorRateio) >= 0 ? valorRateio : restantes[i];
                    restantes[i] = restantes[i].subtract(valores[i]);
                } else {
                    valores[i] = BigDecimalUtil.ZERO;
                }
            }

            // The last item is stored only after the loop, so its share can absorb the rounding
            // remainder.
            if (!item.equals(ultimo)) {
                rateioForaNF.put(item.getId(), valores[0]);
                rateioNaoTributado.put(item.getId(), valores[1]);
            }

            ultimoValor = valores;
        }

        // O último item recebe o que sobrou do rateio por arredondamento
        if (ultimo != null) {
            for (int i = 0, l = restantes.length; i < l; i++) {
                ultimoValor[i] = ultimoValor[i].add(restantes[i]);
            }
            rateioForaNF.put(ultimo.getId(), ultimoValor[0]);
            rateioNaoTributado.put(ultimo.getId(), ultimoValor[1]);
        }
    }

    /**
     * The result is the share rounded to two places, half up; for example 10.00 × 100 / 300 =
     * 3.333 gives 3.33. A zero header total returns zero, which avoids dividing by zero.
     */
    private BigDecimal calculaRateio(BigDecimal totalValor, BigDecimal totalItem, BigDecimal totalCabec) {
        if (BigDecimalUtil.isZero(totalCabec)) {
            return BigDecimalUtil.ZERO;
        }

        return totalValor.multiply(totalItem).divide(totalCabec, 2, RoundingMode.HALF_UP);
    }

    /**
     * Zeroes every accumulated amount so the add calls in preencherDocumentoItens never start from
     * null. The rate is zeroed but later overwritten rather than summed.
     */
    private RelatorioLivroFiscalEntrada inicializaPojoAuxiliar() {
        RelatorioLivroFiscalEntrada rel = new RelatorioLivroFiscalEntrada();
        rel.setValorContabil(BigDecimalUtil.ZERO);
        rel.setBaseCalculo(BigDecimalUtil.ZERO);
        rel.setAliquotaIcm(BigDecimalUtil.ZERO);
        rel.setValorIcm(BigDecimalUtil.ZERO);
        rel.setValorIcmIsentas(BigDecimalUtil.ZERO);
        rel.setValorIcmOutras(BigDecimalUtil.ZERO);
        return rel;
    }

    /**
     * Copies header fields shared by every row of a document. The issuer column reads as "code -
     * name", and the UF is set only when address, city and state are all present. The base
     * calculation is copied from the current book value, so this must run after the value is
     * filled.
     */
    private void preencherValoresComuns(RelatorioLivroFiscalEntrada rel, DocumentoEntrada doc) {
        rel.setDataEntrada(doc.getDataEntrada());
        rel.setSerie(doc.getSerie());
        rel.setNumero(doc.getNumero());
        rel.setDataDocumento(doc.getDataEmissao());
        rel.setCodigoEmitente(
                new StringBuilder().append(doc.getPessoa().getCodigo()).append(" - ").append(doc.getPessoa().getNome())
                        .toString());
        if ((doc.getPessoa().getEndereco() != null) && (doc.getPessoa().getEndereco().getCidade() != null)
                && (doc.getPessoa().getEndereco().getCidade().getEstado() != null)) {
            rel.setUfOrigem(doc.getPessoa().getEndereco().getCidade().getEstado().getUf());
        }
        rel.setIcmsIpi("ICMS");
        rel.setBaseCalculo(rel.getValorContabil());
        rel.setObservacao(doc.getObservacaoLivrosFiscais());
    }

    /**
     * The tax situation is 1 when the note total equals the ICMS base. This uses
     * BigDecimal.equals, which also compares scale, so 100.0 and 100.00 do not match. Otherwise
     * the situation comes from the CST.
     */
    private void preencherDocumentoEntradaSimples(RelatorioLivroFiscalEntrada rel, DocumentoEntradaSimples doc) {
        if (getDocumentoEntradaSimplesBO().isConhecimento(doc)) {
            rel.setEspecie("CTR");
        } else {
            rel.setEspecie("NF");
        }
        if (doc.getValorNF().getTotalNF().getValorTotalNota().equals(doc.getValorNF().getIcms().getBase())) {
            rel.setSituacaoTributaria(1);
        } else {
            rel.setSituacaoTributaria(verificaSituacaoTributaria(doc.getCst()));
        }
        rel.setFiscal(doc.getCfop().getCfop());
        rel.setValorContabil(doc.getValorNF().getTotalNF().getValorTotalNota());
        rel.setAliquotaIcm(doc.getAliquotaICMS());
        rel.setValorIcm(doc.getValorNF().getIcms().getValor());
        rel.setValorIcmIsentas(doc.getValorNF().getIcms().getValorIsenta());
        rel.setValorIcmOutras(doc.getValorNF().getIcms().getValorOutras());

        // The exempt or other amount is the book value minus the ICMS base when ICMS is positive,
        // else the whole book value. With a value of 1000, a base of 800 and ICMS of 144, 200 goes
        // to the exempt column if the CST is ISENTO, to the other column if it is OUTRAS, and both
        // columns are zero when the CST is null.
        BigDecimal valorIsentoOutras = rel.getValorContabil().subtract(
                BigDecimalUtil.isPositive(rel.getValorIcm()) ? doc.getValorNF().getIcms().getBase() : BigDecimalUtil.ZERO);

        rel.setValorIcmIsentas(
                (doc.getCst() == null ? null : doc.getCst().getIsentoOutrasICMS()) == IsentoOutras.ISENTO
                        ? valorIsentoOutras : BigDecimalUtil.ZERO);
        rel.setValorIcmOutras(
                (doc.getCst() == null ? null : doc.getCst().getIsentoOutrasICMS()) == IsentoOutras.OUTRAS
                        ? valorIsentoOutras : BigDecimalUtil.ZERO);
    }

    /**
     * Adds one item onto a shared row. Book value, ICMS, exempt and other amounts accumulate,
     * while the type, situation, CFOP and rate are overwritten. Those four match the row key, so
     * they stay the same within the row.
     */
    private void preencherDocumentoItens(RelatorioLivroFiscalEntrada rel, ItemNota item, DocumentoEntrada doc,
            Map<Long, BigDecimal> rateioForaNF, Map<Long, BigDecimal> rateioNaoTributado) {
        rel.setEspecie("NF");
        rel.setSituacaoTributaria(verificaSituacaoTributaria(item.getIcm()));
        rel.setFiscal(item.getCfop().getCfop());
        BigDecimal valorContabilItem = getValorContabil(item, doc, rateioForaNF, rateioNaoTributado);
        rel.setValorContabil(
                rel.getValorContabil().add(valorContabilItem));
        rel.setAliquotaIcm(NullUtil.bigDecimalNotNull(item.getIcm().getAliquota()));
        rel.setValorIcm(rel.getValorIcm().add(NullUtil.bigDecimalNotNull(item.getIcm().getValor())));

        // Each item's own exempt or other amount is its book value minus its ICMS base when its
        // ICMS is positive. The amounts are summed per item, not derived from the row's totals.
        BigDecimal valorIsentoOutras = valorContabilItem.subtract(BigDecimalUtil.isPositive(item.getIcm().getValor())
                ? item.getIcm().getBaseValor() : BigDecimalUtil.ZERO);

        rel.setValorIcmIsentas(rel.getValorIcmIsentas().add(
                (item.getCst() == null ? null : item.getCst().getIsentoOutrasICMS()) == IsentoOutras.ISENTO
                        ? valorIsentoOutras : BigDecimalUtil.ZERO));
        rel.setValorIcmOutras(rel.getValorIcmOutras().add(
                (item.getCst() == null ? null : item.getCst().getIsentoOutrasICMS()) == IsentoOutras.OUTRAS
                        ? valorIsentoOutras : BigDecimalUtil.ZERO));
    }

    /**
     * The book value is the item total plus apportioned freight, insurance and accessory expenses,
     * IPI, and the two shares from rateiaForaNfNaoTributado. ST, ICMS, PIS, COFINS and import
     * taxes are added only when the operation's CalcTotal flags ask for them, and the apportioned
     * discount is subtracted. For example, 100 + 10 freight + 5 IPI − 2 discount with no flags set
     * gives 113.
     */
    private BigDecimal getValorContabil(ItemNota item, DocumentoEntrada nf, Map<Long, BigDecimal> rateioForaNF,
            Map<Long, BigDecimal> rateioNaoTributado) {
        CalcTotal calcTotal = nf.getOperacao().getCalcTotal();

        return NullUtil.bigDecimalNotNull(
                NullUtil.bigDecimalNotNull(item.getTotalItem())
                        .add(NullUtil.bigDecimalNotNull(item.getRateio().getFreteRateado()))
                        .add(NullUtil.bigDecimalNotNull(item.getRateio().getSeguroRateado()))
                        .add(NullUtil.bigDecimalNotNull(item.getRateio().getDespesaAcessoriaRateada()))
                        .add(NullUtil.bigDecimalNotNull(item.getIpi().getValor()))
                        .add(NullUtil.bigDecimalNotNull(rateioForaNF.get(item.getId())))
                        .add(NullUtil.bigDecimalNotNull(rateioNaoTributado.get(item.getId())))
                        .add(calcTotal.getSt() ? item.getSt().getValor() : BigDecimal.ZERO)
                        .add(calcTotal.getIcms() ? item.getIcm().getValor() : BigDecimalUtil.ZERO)
                        .add(calcTotal.getPis() ? item.getPis().getValor() : BigDecimalUtil.ZERO)
                        .add(calcTotal.getCofins() ? item.getCofins().getValor() : BigDecimalUtil.ZERO)
                        .add(getValoresImpostoNotaImportacao(nf, item, calcTotal))
                        .subtract(item.getDescontoItem().getDescontoRateado()));
    }

    /**
     * Only own inbound documents carry import declarations; for any other document, and for an
     * item without a linked declaration entry, the result is zero. II, IOF, Siscomex and customs
     * expenses are each added only when their CalcTotal flag is set.
     */
    protected BigDecimal getValoresImpostoNotaImportacao(DocumentoEntrada nf, ItemNota itemNota, CalcTotal calcTotal) {
        // Verifica o imposto da nota de importação para o item
        if (!(nf instanceof DocumentoProprioEntrada)) {
            return BigDecimalUtil.ZERO;
        }
        BigDecimal valor = new BigDecimal(0);
        ItemDeclaracaoImportacao adicao = getImpostoNotaImportacao((DocumentoProprioEntrada) nf, itemNota);
        if (adicao != null) {
            valor = valor.add(calcTotal.getIi() ? adicao.getIi().getValor() : BigDecimalUtil.ZERO)
                    .add(calcTotal.getIof() ? adicao.getIof().getValor() : BigDecimalUtil.ZERO)
                    .add(calcTotal.getSiscomex() ? adicao.getSiscomex() : BigDecimalUtil.ZERO)
                    .add(calcTotal.getDespesasAduaneiras() ? adicao.getDespesasAduaneiras() : BigDecimalUtil.ZERO);
        }
        return valor;
    }

    /**
     * Returns the first declaration entry linked to the item by id, or null when there is no
     * declaration or no match.
     */
    private ItemDeclaracaoImportacao getImpostoNotaImportacao(DocumentoProprioEntrada nf, ItemNota itemNota) {
        if (nf.getDeclaracaoImportacao() != null) {
            for (ItemDeclaracaoImportacao itemDi : NullUtil.listNotNull(nf.getDeclaracaoImportacao().getItens())) {
                if ((itemDi.getItemNota() != null) && itemDi.getItemNota().getId().equals(itemNota.getId())) {
                    return itemDi;
                }
            }
        }
        return null;
    }

    /**
     * Maps a tax to the report's situation code: 1 taxed, 2 exempt, 3 other. The ICMS checks run
     * in that order, so an item with a positive rate and base is 1 even if it also has an exempt
     * value. For a CST only 2 or 3 can result. The result is null when nothing matches or the
     * argument is another type.
     */
    private Integer verificaSituacaoTributaria(Object imposto) {
        if (imposto instanceof IcmsItem) {
            IcmsItem icms = (IcmsItem) imposto;

            if (BigDecimalUtil.maiorQueZero(icms.getAliquota()) && BigDecimalUtil.maiorQueZero(icms.getBaseValor())) {
                return 1;
            } else if (BigDecimalUtil.maiorQueZero(icms.getValorIsento())) {
                return 2;
            } else if (BigDecimalUtil.maiorQueZero(icms.getValorOutras())) {
                return 3;
            }
        } else if (imposto instanceof CST) {
            CST cst = (CST) imposto;

            if (cst.getIsentoOutrasICMS() == IsentoOutras.ISENTO) {
                return 2;
            } else if (cst.getIsentoOutrasICMS() == IsentoOutras.OUTRAS) {
                return 3;
            }
        }
        return null;
    }

    @Override
    public Collection<RelatorioLivroFiscalTotal> totalizaCfop(Collection<Pojo> lista, boolean totalizarCfops) {
        // The totals are keyed by CFOP code in a TreeMap, so they come out sorted by code. When
        // totalizarCfops is false an empty collection is returned.
        Map<String, RelatorioLivroFiscalTotal> totais = new TreeMap<>();

        if (totalizarCfops) {
            for (Pojo pojo : NullUtil.collectionNotNull(lista)) {
                if (!totais.containsKey(pojo.getFiscal())) {
                    totais.put(pojo.getFiscal(), new RelatorioLivroFiscalTotal());
                    totais.get(pojo.getFiscal()).setCfop(pojo.getFiscal());
                }
                totais.get(pojo.getFiscal()).addValorContabil(pojo.getValorContabil());
                // The base calculation was set equal to the book value in preencherValoresComuns,
                // so these two totals are the same sum.
                totais.get(pojo.getFiscal()).addBaseCalculo(pojo.getBaseCalculo());
                totais.get(pojo.getFiscal()).addImposto(pojo.getValorIcm());
                totais.get(pojo.getFiscal()).addIsentas(pojo.getValorIcmIsentas());
                totais.get(pojo.getFiscal()).addOutras(pojo.getValorIcmOutras());
            }
        }
        return totais.values();
    }

    @Override
    public DadosRelatorioSimples montaDataSource(Relatorio rel, Filter filtro) {
        DadosRelatorioSimples dadosRelatorio = null;

        Collection<Pojo> lista = listaDados(rel, filtro);

        if (NullUtil.length(lista) > 0) {
            MapBuilder<String, Object> map = new MapBuilder<>();
            map.put("filtro", filtro).put("total", totalizaCfop(lista, filtro.isTotalizarCfops()));

            dadosRelatorio = new DadosRelatorioSimples(new JRBeanCollectionDataSource(lista), map.getMap());

        } else {
            throw new ValidationException("Não há registros para serem impressos.");
        }
        return dadosRelatorio;
    }

    /**
     * Throws ConfigurationException instead of returning null when the BO was never injected.
     */
    public DocumentoEntradaBO<DocumentoEntrada> getDocumentoEntradaBO() {
        if (documentoEntradaBO == null) {
            throw new ConfigurationException("DocumentoEntradaBO não foi configurado.");
        }
        return documentoEntradaBO;
    }

    public void setDocumentoEntradaBO(DocumentoEntradaBO<DocumentoEntrada> documentoEntradaBO) {
        this.documentoEntradaBO = documentoEntradaBO;
    }

    /**
     * Throws ConfigurationException when the BO was never injected; it is needed only for simple
     * documents.
     */
    public DocumentoEntradaSimplesBO<DocumentoEntradaSimples> getDocumentoEntradaSimplesBO() {
        if (documentoEntradaSimplesBO == null) {
            throw new ConfigurationException("DocumentoEntradaSimplesBO não foi configurado.");
        }
        return documentoEntradaSimplesBO;
    }

    public void setDocumentoEntradaSimplesBO(DocumentoEntradaSimplesBO<DocumentoEntradaSimples> documentoEntradaSimplesBO) {
        this.documentoEntradaSimplesBO = documentoEntradaSimplesBO;
    }

    /**
     * Throws ConfigurationException when the BO was never injected; it is called first in
     * listaDadosEntrada, so it is the first one to fail.
     */
    public DocumentoProprioEntradaBO<DocumentoProprioEntrada> getDocumentoProprioEntradaBO() {
        if (documentoProprioEntradaBO == null) {
            throw new ConfigurationException("DocumentoProprioEntradaBO não foi configurado.");
        }
        return documentoProprioEntradaBO;
    }

    public void setDocumentoProprioEntradaBO(
            DocumentoProprioEntradaBO<DocumentoProprioEntrada> documentoProprioEntradaBO) {
        this.documentoProprioEntradaBO = documentoProprioEntradaBO;
    }
}
