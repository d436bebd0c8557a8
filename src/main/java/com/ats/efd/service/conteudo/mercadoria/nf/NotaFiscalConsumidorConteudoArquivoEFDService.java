/*
 * Builds the per-document EFD records for consumer sale invoices. For each outgoing document of
 * the consumer-invoice models that the BO returns, it appends one C350 header, then one C370
 * record per item, then C390 summaries grouped by CST, CFOP and ICMS rate. Records go into the
 * shared record list of the given content. Each document is detached from the BO once its records
 * are built. The BO and the decorator factory must be injected through their setters before
 * geraConteudo runs, and the C390 key factory is created on first use.
 */
package com.ats.efd.service.conteudo.mercadoria.nf;

import com.ats.basico.model.decorator.PessoaDecorator;
import com.ats.documentofiscal.model.bo.DocumentoSaidaBO;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.documentofiscal.model.pojo.enumeration.ModeloNotaFiscal;
import com.ats.efd.model.pojo.auxiliar.ConteudoArquivoEFD;
import com.ats.efd.model.pojo.auxiliar.mercadoria.RegistroC350RegistroEFD;
import com.ats.efd.model.pojo.auxiliar.mercadoria.RegistroC370RegistroEFD;
import com.ats.efd.model.pojo.auxiliar.mercadoria.RegistroC390RegistroEFD;
import com.ats.efd.model.pojo.filter.ArquivoEFDFilter;
import com.ats.efd.service.conteudo.AbstractConteudoArquivoEFDService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.Wrapper;
import com.ats.framework.service.util.decorator.DecoratorFactory;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.CNPJCPFUtil;
import com.ats.sintegra.model.pojo.enumeration.TipoModeloDocumentoFiscalSintegra;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.sf.cglib.core.KeyFactory;

public class NotaFiscalConsumidorConteudoArquivoEFDService extends AbstractConteudoArquivoEFDService
{
    private DocumentoSaidaBO<DocumentoSaida>   documentoSaidaBO;
    private DecoratorFactory<Object, Wrapper<Object>> decoratorFactory;

    /**
     * Created on first use by getC390KeyFactory; always read it through that getter.
     */
    private C390KeyFactory c390KeyFactory;

    @Override
    public int numeroSequencia()
    {
        // Fixed sequence value; the consumer summary service in this package returns 10300, just
        // below it.
        return 10350;
    }

    @Override
    public void geraConteudo(ConteudoArquivoEFD conteudo)
    {
        // listaNotas turns a null query result into an empty list, so no documents simply means no
        // records.
        for (DocumentoSaida nf : listaNotas(conteudo))
        {
            RegistroC350RegistroEFD cabec = montaCabecalho(conteudo, nf);
            List<RegistroC370RegistroEFD> itens = montaItens(conteudo, nf);
            Collection<RegistroC390RegistroEFD> resumos = montaResumos(conteudo, nf);

            // Records are appended per document as header, then items, then summaries, so one
            // document's records stay contiguous and in that order.
            conteudo.getRegistros().add(cabec);
            conteudo.getRegistros().addAll(itens);
            conteudo.getRegistros().addAll(resumos);

            // Runs only after all three builders have finished reading the document and its items.
            getDocumentoSaidaBO().desanexa(nf);
        }
    }

    private Collection<RegistroC390RegistroEFD> montaResumos(ConteudoArquivoEFD conteudo, DocumentoSaida nf)
    {
        // LinkedHashMap keeps the summaries in the order in which each CST/CFOP/rate combination
        // first appears among the items.
        Map<Object, RegistroC390RegistroEFD> mapa = new LinkedHashMap<Object, RegistroC390RegistroEFD>();

        for (ItemNota item : nf.getItens())
        {
            RegistroC390RegistroEFD reg = buscaCriaC390(mapa, item);
            acumulaC390(reg, item);
        }

        return mapa.values();
    }

    private void acumulaC390(RegistroC390RegistroEFD reg, ItemNota item)
    {
        // The operation value is quantity times price, passed through BigDecimalUtil.currency,
        // with no discount subtracted.
        reg.setValorOperacao(reg.getValorOperacao().add(BigDecimalUtil.currency(item.getQuantidade().multiply(item.getPreco()))));
        reg.setValorBaseIcms(reg.getValorBaseIcms().add(item.getIcm().getBaseValor()));
        reg.setValorIcms(reg.getValorIcms().add(item.getIcm().getValor()));

        // The reduction is recomputed from the running totals rather than added per item. For
        // example, after items totalling 100.00 of operation and 80.00 of base, it holds 20.00.
        reg.setValorReducaoBaseIcms(reg.getValorOperacao().subtract(reg.getValorBaseIcms()));
    }

    private RegistroC390RegistroEFD buscaCriaC390(Map<Object, RegistroC390RegistroEFD> mapa, ItemNota item)
    {
        // The key parses CST and CFOP as integers, so codes that differ only by leading zeros
        // share a group. cglib KeyFactory instances compare by their arguments, so items with the
        // same triple reuse one record.
        Object chave = getC390KeyFactory().newInstance(Integer.parseInt(item.getCst().getCodigoCST()), Integer.parseInt(item.getCfop().getCfop()), BigDecimalUtil.percent(item.getIcm().getAliquota()));
        RegistroC390RegistroEFD reg = mapa.get(chave);
        if (reg == null)
        {
            reg = new RegistroC390RegistroEFD();
            reg.setCstIcms(item.getCst() != null? item.getCst().getCodigoCST() : null);
            reg.setCfop(item.getCfop() != null? item.getCfop().getCfop() : null);
            reg.setAliquotaIcms(BigDecimalUtil.percent(item.getIcm().getAliquota()));
            // Every accumulator starts at zero so that acumulaC390 can add to it without null
            // checks.
            reg.setValorOperacao(BigDecimalUtil.ZERO);
            reg.setValorBaseIcms(BigDecimalUtil.ZERO);
            reg.setValorIcms(BigDecimalUtil.ZERO);
            reg.setValorReducaoBaseIcms(BigDecimalUtil.ZERO);
            reg.setCodigoObservacao("");

            mapa.put(chave, reg);
        }

        return reg;
    }

    private List<RegistroC370RegistroEFD> montaItens(ConteudoArquivoEFD conteudo, DocumentoSaida nf)
    {
        // No grouping here: exactly one C370 per item, in item order.
        List<RegistroC370RegistroEFD> itens = new ArrayList<RegistroC370RegistroEFD>();

        for (ItemNota item : nf.getItens())
        {
            RegistroC370RegistroEFD reg = new RegistroC370RegistroEFD();
            reg.setSequencia(item.getSequencia());
            reg.setCodigoItem(item.getItem().getCodigo());
            // Quantity is rounded to three decimals HALF_UP, for example 1.23456 becomes 1.235.
            reg.setQuantidade(item.getQuantidade().setScale(3, RoundingMode.HALF_UP));
            reg.setUnidade(item.getUnidade().getUnidade().getUnidade());
            reg.setTotalItem(BigDecimalUtil.currency(item.getQuantidade().multiply(item.getPreco())));
            // The discount is the item's own total discount plus its share of the prorated
            // document discount, each passed through currency before adding.
            reg.setValorDesconto(BigDecimalUtil.currency(item.getDescontoItem().getTotalDesconto()).add(BigDecimalUtil.currency(item.getDescontoItem().getDescontoRateado())));

            itens.add(reg);
        }

        return itens;
    }

    private RegistroC350RegistroEFD montaCabecalho(ConteudoArquivoEFD conteudo, DocumentoSaida nf)
    {
        PessoaDecorator pesDec = decora(nf.getPessoa());

        RegistroC350RegistroEFD reg = new RegistroC350RegistroEFD();
        reg.setSerie(nf.getSerie());
        reg.setSubserie("");
        // Parsing and re-formatting drops leading zeros, so "000123" becomes "123". A non-numeric
        // number throws NumberFormatException and aborts generation.
        reg.setNumeroDocumento(String.valueOf(Integer.parseInt(nf.getNumero())));
        reg.setDataEmissao(nf.getDataEmissao());
        // The document's person is wrapped by the decorator factory to obtain the CPF/CNPJ, then
        // its formatting is removed.
        reg.setCnpjCpfDestinatario(CNPJCPFUtil.removeFormatacao(pesDec.getCpfCnpj()));
        reg.setTotalMercadorias(nf.getValorNF().getTotalNF().getValorTotalItens());
        reg.setValorTotal(nf.getValorNF().getTotalNF().getValorTotalNota());
        // Header totals come straight from the document's own value block, not from summing the
        // items.
        reg.setTotalDesconto(nf.getValorNF().getDesconto().getTotalGeral());
        reg.setValorPis(nf.getValorNF().getPis().getValor());
        reg.setValorCofins(nf.getValorNF().getCofins().getValor());
        reg.setCodContaContabil("");
        return reg;
    }

    private Collection<DocumentoSaida> listaNotas(ConteudoArquivoEFD conteudo)
    {
        // Documents are selected by the content's filter and by the note models that correspond to
        // the consumer sale type.
        Collection<DocumentoSaida> lista = getDocumentoSaidaBO().listaDocumentosSped(conteudo.getFiltro(), ModeloNotaFiscal.modelosCorrespondentes(TipoModeloDocumentoFiscalSintegra.NOTA_FISCAL_VENDA_CONSUMIDOR));
        return lista != null? lista : new ArrayList<DocumentoSaida>();
    }


    /* FACTORIES */
    //----------------------------------------------------------------------------------------------------------
    private C390KeyFactory getC390KeyFactory()
    {
        // The KeyFactory implementation is generated once and reused for every key built
        // afterwards.
        if (this.c390KeyFactory == null)
        {
            this.c390KeyFactory = (C390KeyFactory) KeyFactory.create(C390KeyFactory.class);
        }

        return c390KeyFactory;
    }
    //----------------------------------------------------------------------------------------------------------





    /* HELPERS */
    //----------------------------------------------------------------------------------------------------------
    private <T, W extends Wrapper<?>> W decora(T t)
    {
        // Unchecked cast: the wrapper type is whatever the caller assigns to, so a mismatch
        // surfaces as a ClassCastException at the call site.
        return (W) getDecoratorFactory().decora(t);
    }
    //----------------------------------------------------------------------------------------------------------



    /* GETTERS/SETTERS */
    //----------------------------------------------------------------------------------------------------------
    public DocumentoSaidaBO<DocumentoSaida> getDocumentoSaidaBO()
    {
        // Fails fast with a ConfigurationException when the BO was never injected.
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

    public DecoratorFactory<Object, Wrapper<Object>> getDecoratorFactory()
    {
        // Same fail-fast rule as the BO getter, for the decorator used by montaCabecalho.
        if (this.decoratorFactory == null)
        {
            throw new ConfigurationException("DecoratorFactory não informado.");
        }

        return decoratorFactory;
    }

    public void setDecoratorFactory(DecoratorFactory<Object, Wrapper<Object>> decoratorFactory)
    {
        this.decoratorFactory = decoratorFactory;
    }
    //----------------------------------------------------------------------------------------------------------




    /* INTERFACES */
    //----------------------------------------------------------------------------------------------------------
    private static interface C390KeyFactory
    {
        /**
         * The parameter list defines the key. KeyFactory generates an implementation whose
         * instances implement equals and hashCode over these three values.
         */
        public Object newInstance(int cst, int cfop, BigDecimal aliquota);
    }
    //----------------------------------------------------------------------------------------------------------

}
