/*
 * Builds the EFD daily summary of consumer sale invoices, and only when the file profile is B.
 * Documents are grouped into C300 records by model, series and emission day. Within each C300,
 * items are grouped into C320 records by CST, CFOP and ICMS rate, and within each C320 into C321
 * records by item code. montaDados reads every document and item once and accumulates totals into
 * nested holders backed by LinkedHashMaps. preencheConteudo then flattens the holders into the
 * record list in hierarchy order. Each document is detached from the BO after its items are read.
 * The BO must be injected through its setter, and the key factories are created on first use.
 */
package com.ats.efd.service.conteudo.mercadoria.nf;

import com.ats.documentofiscal.model.bo.DocumentoSaidaBO;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.documentofiscal.model.pojo.enumeration.ModeloNotaFiscal;
import com.ats.efd.model.pojo.auxiliar.ConteudoArquivoEFD;
import com.ats.efd.model.pojo.auxiliar.mercadoria.RegistroC300RegistroEFD;
import com.ats.efd.model.pojo.auxiliar.mercadoria.RegistroC320RegistroEFD;
import com.ats.efd.model.pojo.auxiliar.mercadoria.RegistroC321RegistroEFD;
import com.ats.efd.model.pojo.enumeration.PerfilArquivoEFD;
import com.ats.efd.model.pojo.filter.ArquivoEFDFilter;
import com.ats.efd.service.config.auxiliar.ParametroSpedLivrosFiscais;
import com.ats.efd.service.conteudo.AbstractConteudoArquivoEFDService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.DateUtil;
import com.ats.sintegra.model.pojo.enumeration.TipoModeloDocumentoFiscalSintegra;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import net.sf.cglib.core.KeyFactory;

public class ResumoNFConsumidorConteudoArquivoEFDService extends AbstractConteudoArquivoEFDService
{
    private DocumentoSaidaBO<DocumentoSaida>   documentoSaidaBO;

    private C300KeyFactory c300KeyFactory;
    private C320KeyFactory c320KeyFactory;

    @Override
    public int numeroSequencia()
    {
        // Fixed sequence value, just below the 10350 returned by the per-document consumer invoice
        // service in this package.
        return 10300;
    }

    @Override
    public void geraConteudo(ConteudoArquivoEFD conteudo)
    {
        ParametroSpedLivrosFiscais param = conteudo.contexto(ParametroSpedLivrosFiscais.class);
        // For any profile other than B nothing is generated, not even the document query.
        if (param.getGeral().getPerfilArquivo() != PerfilArquivoEFD.PERFIL_B)
        {
            return;
        }

        // All grouping completes before any record is added, because C300 totals and number ranges
        // depend on every document of the day.
        preencheConteudo(conteudo, montaDados(conteudo));
    }

    private Collection<C300Holder> montaDados(ConteudoArquivoEFD conteudo)
    {
        Map<Object, C300Holder> mapa = new LinkedHashMap<Object, C300Holder>();

        for (DocumentoSaida doc : listaNotas(conteudo))
        {
            C300Holder diario = buscaCriaC300(mapa, doc);
            // The number range is widened for every document, including the one that created the
            // group.
            atualizaFaixaNumeroDocumento(doc, diario);

            for (ItemNota item : doc.getItens())
            {
                // Per item, the records are updated in this order: C320, then the C321 nested
                // under it, then the C300 totals.
                C320Holder analitico = buscaCriaC320(diario, item);
                acumulaAnalitico(analitico, item);

                RegistroC321RegistroEFD itemAnalitico = buscaCriaC321(analitico, item);
                acumulaItemAnalitico(item, itemAnalitico);

                acumulaValorDiario(diario, item);
            }

            // The document is detached only after all its items have been folded into the holders.
            getDocumentoSaidaBO().desanexa(doc);
        }

        return mapa.values();
    }

    private void preencheConteudo(ConteudoArquivoEFD conteudo, Collection<C300Holder> dados)
    {
        for (C300Holder diario : dados)
        {
            // Output order is the C300, then for each C320 its record followed by its C321
            // children, in first-seen order at every level.
            conteudo.getRegistros().add(diario.reg);

            for (C320Holder analitico : diario.analiticos.values())
            {
                conteudo.getRegistros().add(analitico.reg);
                conteudo.getRegistros().addAll(analitico.itens.values());
            }
        }
    }

    private void acumulaValorDiario(C300Holder diario, ItemNota item)
    {
        RegistroC300RegistroEFD reg = diario.reg;
        // The daily total uses the same net value as C320 and C321, so the three levels add up
        // consistently.
        reg.setValorTotal(reg.getValorTotal().add(getValorOperacao(item)));
        reg.setValorPis(reg.getValorPis().add(item.getPis().getValor()));
        reg.setValorCofins(reg.getValorCofins().add(item.getCofins().getValor()));
    }

    private void acumulaItemAnalitico(ItemNota item, RegistroC321RegistroEFD reg)
    {
        // Uses the converted quantity, whereas the unit comes from the product.
        reg.setQuantidade(reg.getQuantidade().add(item.getQuantidadeConvertida()));
        reg.setValorItem(reg.getValorItem().add(getValorOperacao(item)));
        // The discount adds the item's own total discount and its prorated share, each passed
        // through currency.
        reg.setValorDesconto(reg.getValorDesconto().add(BigDecimalUtil.currency(item.getDescontoItem().getTotalDesconto())).add(BigDecimalUtil.currency(item.getDescontoItem().getDescontoRateado())));
        reg.setValorBaseIcms(reg.getValorBaseIcms().add(item.getIcm().getBaseValor()));
        reg.setValorIcms(reg.getValorIcms().add(item.getIcm().getValor()));
        reg.setValorPis(reg.getValorPis().add(item.getPis().getValor()));
        reg.setValorCofins(reg.getValorCofins().add(item.getCofins().getValor()));
    }

    private RegistroC321RegistroEFD buscaCriaC321(C320Holder analitico, ItemNota item)
    {
        // Keyed by item code within one C320, so the same product under a different CST, CFOP or
        // rate gets a separate C321.
        RegistroC321RegistroEFD reg = analitico.itens.get(item.getItem().getCodigo());
        if (reg == null)
        {
            reg = new RegistroC321RegistroEFD();
            reg.setCodigoItem(item.getItem().getCodigo());
            reg.setQuantidade(BigDecimalUtil.ZERO);
            // The unit comes from the item's product, not from the unit recorded on the note item.
            reg.setUnidade(item.getItem().getUnidade().getUnidade().getUnidade());
            reg.setValorItem(BigDecimalUtil.ZERO);
            reg.setValorDesconto(BigDecimalUtil.ZERO);
            reg.setValorBaseIcms(BigDecimalUtil.ZERO);
            reg.setValorIcms(BigDecimalUtil.ZERO);
            reg.setValorPis(BigDecimalUtil.ZERO);
            reg.setValorCofins(BigDecimalUtil.ZERO);

            analitico.itens.put(item.getItem().getCodigo(), reg);
        }

        return reg;
    }

    private void acumulaAnalitico(C320Holder analitico, ItemNota item)
    {
        RegistroC320RegistroEFD reg = analitico.reg;
        reg.setValorOperacao(reg.getValorOperacao().add(getValorOperacao(item)));
        reg.setValorBaseIcms(reg.getValorBaseIcms().add(item.getIcm().getBaseValor()));
        reg.setValorIcms(reg.getValorIcms().add(item.getIcm().getValor()));
        // The reduction is added per item as the gross item total minus the ICMS base, without
        // deducting the prorated discount. For example, a total of 50.00 and a base of 40.00 adds
        // 10.00.
        reg.setValorReducaoBase(reg.getValorReducaoBase().add(item.getTotalItem().subtract(item.getIcm().getBaseValor())));
    }

    private BigDecimal getValorOperacao(ItemNota item)
    {
        // The net operation value is the item total minus only the prorated document discount. For
        // example, 100.00 minus 5.00 gives 95.00.
        return item.getTotalItem().subtract(item.getDescontoItem().getDescontoRateado());
    }

    private C320Holder buscaCriaC320(C300Holder diario, ItemNota item)
    {
        // Same key rule as the C390 grouping: CST and CFOP are parsed as integers, and the rate is
        // normalised through percent.
        Object chave = getC320KeyFactory().newInstance(Integer.parseInt(item.getCst().getCodigoCST()), Integer.parseInt(item.getCfop().getCfop()), BigDecimalUtil.percent(item.getIcm().getAliquota()));
        C320Holder analitico = diario.analiticos.get(chave);
        if (analitico == null)
        {
            RegistroC320RegistroEFD reg = new RegistroC320RegistroEFD();
            reg.setCstIcms(item.getCst() != null? item.getCst().getCodigoCST() : null);
            reg.setCfop(item.getCfop() != null? item.getCfop().getCfop() : null);
            reg.setAliquotaIcms(BigDecimalUtil.percent(item.getIcm().getAliquota()));
            reg.setValorOperacao(BigDecimalUtil.ZERO);
            reg.setValorBaseIcms(BigDecimalUtil.ZERO);
            reg.setValorIcms(BigDecimalUtil.ZERO);
            reg.setValorReducaoBase(BigDecimalUtil.ZERO);
            reg.setCodigoObservacao("");

            analitico = new C320Holder();
            analitico.reg = reg;

            diario.analiticos.put(chave, analitico);
        }

        return analitico;
    }

    private void atualizaFaixaNumeroDocumento(DocumentoSaida doc, C300Holder diario)
    {
        // An example of the range: documents 15, 12 and 18 on the same day leave the initial
        // number at 12 and the final at 18. A non-numeric number throws NumberFormatException.
        int numDoc = Integer.parseInt(doc.getNumero());
        if (numDoc < diario.reg.getNumeroDocumentoInicial())
        {
            diario.reg.setNumeroDocumentoInicial(numDoc);
        }
        if (numDoc > diario.reg.getNumeroDocumentoFinal())
        {
            diario.reg.setNumeroDocumentoFinal(numDoc);
        }
    }

    private C300Holder buscaCriaC300(Map<Object, C300Holder> mapa, DocumentoSaida doc)
    {
        // The subseries is always empty in the key and in the record. The issue date is compared
        // by day, so different times on the same day share one C300 group.
        Object chave = getC300KeyFactory().newInstance(getModelo(doc), doc.getSerie(), "", DateUtil.somenteData(doc.getDataEmissao()));
        C300Holder diario = mapa.get(chave);
        if (diario == null)
        {
            RegistroC300RegistroEFD reg = new RegistroC300RegistroEFD();
            reg.setModelo(getModelo(doc));
            reg.setSerie(doc.getSerie());
            reg.setSubSerie("");
            reg.setNumeroDocumentoInicial(Integer.parseInt(doc.getNumero()));
            reg.setNumeroDocumentoFinal(Integer.parseInt(doc.getNumero()));
            // The record keeps the full emission date of the first document seen for the group,
            // while the key uses only the day.
            reg.setDataEmissao(doc.getDataEmissao());
            reg.setValorTotal(BigDecimalUtil.ZERO);
            reg.setValorPis(BigDecimalUtil.ZERO);
            reg.setValorCofins(BigDecimalUtil.ZERO);
            reg.setCodigoContaContabil("");

            diario = new C300Holder();
            diario.reg = reg;

            mapa.put(chave, diario);
        }
        return diario;
    }

    /**
     * Protected, so a subclass can supply a different model code for both the key and the record.
     */
    protected String getModelo(DocumentoSaida doc)
    {
        return doc.getModeloNotaFiscal().getModeloSintegra().getValorArquivoFiscal();
    }

    private Collection<DocumentoSaida> listaNotas(ConteudoArquivoEFD conteudo)
    {
        // Same document selection as the per-document consumer service: the content's filter plus
        // the consumer-sale models.
        return getDocumentoSaidaBO().listaDocumentosSped(conteudo.getFiltro(), ModeloNotaFiscal.modelosCorrespondentes(TipoModeloDocumentoFiscalSintegra.NOTA_FISCAL_VENDA_CONSUMIDOR));
    }


    /* FACTORIES */
    //----------------------------------------------------------------------------------------------------------
    public C300KeyFactory getC300KeyFactory()
    {
        // Created once and reused. C300 and C320 keys use separate factories because their
        // signatures differ.
        if (this.c300KeyFactory == null)
        {
            this.c300KeyFactory = (C300KeyFactory) KeyFactory.create(C300KeyFactory.class);
        }

        return c300KeyFactory;
    }

    public C320KeyFactory getC320KeyFactory()
    {
        if (this.c320KeyFactory == null)
        {
            this.c320KeyFactory = (C320KeyFactory) KeyFactory.create(C320KeyFactory.class);
        }

        return c320KeyFactory;
    }
    //----------------------------------------------------------------------------------------------------------





    /* GETTERS/SETTERS */
    //----------------------------------------------------------------------------------------------------------
    public DocumentoSaidaBO<DocumentoSaida> getDocumentoSaidaBO()
    {
        if (this.documentoSaidaBO == null)
        {
            throw new ConfigurationException("BO de documento de saída não informado.");
        }

        return documentoSaidaBO;
    }

    public void setDocumentoSaidaBO(DocumentoSaidaBO<DocumentoSaida> documentoSaidaBO)
    {
        this.documentoSaidaBO = documentoSaidaBO;
    }
    //----------------------------------------------------------------------------------------------------------



    
    
    private class C300Holder
    {
        public RegistroC300RegistroEFD reg;
        /**
         * C320 groups for this day, keyed by the CST/CFOP/rate key, in first-seen order.
         */
        public Map<Object, C320Holder> analiticos = new LinkedHashMap<Object, C320Holder>();
    }



    private class C320Holder
    {
        public RegistroC320RegistroEFD reg;
        /**
         * C321 records keyed by item code, in first-seen order.
         */
        public Map<String, RegistroC321RegistroEFD> itens = new LinkedHashMap<String, RegistroC321RegistroEFD>();
    }


    /* INTERFACES */
    //----------------------------------------------------------------------------------------------------------
    private static interface C300KeyFactory
    {
        /**
         * The parameters form the C300 key. The date passed in is already truncated to the day by
         * buscaCriaC300.
         */
        public Object newInstance(String modelo, String serie, String subSerie, Date dataEmissao);
    }

    private static interface C320KeyFactory
    {
        /**
         * The parameters form the C320 key, compared by value through the generated equals and
         * hashCode.
         */
        public Object newInstance(int cst, int cfop, BigDecimal aliquota);
    }
    //----------------------------------------------------------------------------------------------------------


}
