/*
 * Supplies the purchase-order print. listaDados fetches one order by the code in the filter.
 * montaDataSource wraps that order in a Jasper bean data source with branch, timestamp and user
 * parameters, and also passes this service itself. getPeso computes an order line's weight from
 * the product's unit weight and the ordered quantity, converting the quantity through the
 * product's matching entry unit when one exists.
 */
package com.ats.documentofiscal.service.impl;

import com.ats.basico.model.bo.itemestoque.UnidadeItemBO;
import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.UnidadeItem;
import com.ats.basico.model.pojo.itemestoque.auxiliar.QuantidadeConvertidaUnidade;
import com.ats.documentofiscal.model.bo.OrdemCompraBO;
import com.ats.documentofiscal.model.pojo.ItemOrdemCompra;
import com.ats.documentofiscal.model.pojo.OrdemCompra;
import com.ats.documentofiscal.model.pojo.filtro.OrdemCompraFilter;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.map.MapBuilder;
import com.ats.relatorio.model.pojo.DadosRelatorioSimples;
import com.ats.relatorio.model.pojo.Relatorio;
import com.ats.relatorio.service.simples.impl.AbstractCollectionSimplesRelatorioService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

public class RelatorioOrdemCompraServiceImpl
        <Filter extends OrdemCompraFilter, Pojo extends OrdemCompra> extends AbstractCollectionSimplesRelatorioService<Filter, Pojo> {

    private OrdemCompraBO<Pojo> ordemCompraBO;
    private AcessoService<Permissao> acessoService;
    private UnidadeItemBO<UnidadeItem> unidadeItemBO;


    @Override
    protected Collection<Pojo> listaDados(final Relatorio rel, final Filter filtro) {
        final Collection<Pojo> retorno = new ArrayList<Pojo>();
        // Looks up by code alone, so the result holds zero or one order.
        final Pojo oc = getOrdemCompraBO().buscaPeloCodigo(filtro.getCodigo());

        if(oc != null) {
            retorno.add(oc);
        }

        return retorno;
    }

    @Override
    public DadosRelatorioSimples montaDataSource(final Relatorio rel, final Filter filtro) {
        DadosRelatorioSimples dadosRelatorio = null;
        final Collection<Pojo> lista = listaDados(rel, filtro);

        // An empty list means the code matched nothing. The user gets a ValidationException
        // instead of an empty report.
        if(NullUtil.length(lista) > 0) {
            final MapBuilder<String, Object> map = new MapBuilder<>();
            // Besides branch, formatted timestamp and user name, the service puts itself in the
            // parameters under relatorioOrdemCompraService. This gives the report access to public
            // methods such as getPeso for each order line.
            map.put("empresa", getAcessoService().getFilial().getNome())
                    .put("data", DateUtil.dataHoraParaString(new Date()))
                    .put("usuario", getAcessoService().getUsuario().getNome())
                    .put("relatorioOrdemCompraService", this)
                    ;

            dadosRelatorio = new DadosRelatorioSimples(new JRBeanCollectionDataSource(lista), map.getMap());
            return dadosRelatorio;
        } else {
            throw new ValidationException("Não foi possível encontrar a ordem de compra.");
        }
    }

    /**
     * Non-product items weigh 0. A product with peso 2.5 ordered as 4 in a unit that is not among
     * its entry units uses the quantity as is, giving 10.0. When the unit matches, the BO's
     * converted quantity replaces it. A null weight or quantity counts as 0.
     */
    public Double getPeso(final ItemOrdemCompra itemOC) {
        if(itemOC.getItem() instanceof Produto) {
            final UnidadeItem unidade = getUnidadeItemCorrespondente(itemOC.getItem(), itemOC.getUnidade());
            Double quantidadeConvertida = itemOC.getQuantidade();
            if(unidade != null) {
                // The BO converts quantity and price together; only the converted quantity is read
                // afterwards.
                final QuantidadeConvertidaUnidade precoConv = getUnidadeItemBO().converteQuantidadePreco(itemOC.getItem(), unidade, itemOC.getQuantidade(), itemOC.getPreco());
                quantidadeConvertida = precoConv.getQuantidade().doubleValue();
            }
            return NullUtil.doubleNotNull(((Produto) itemOC.getItem()).getPeso()) * NullUtil.doubleNotNull(quantidadeConvertida);
        } else {
            return 0d;
        }
    }

    /**
     * Returns the first entry unit of the product whose Unidade equals the given one. It returns
     * null when the unit is null, the item is not a Produto, the product has no entry units, or
     * none matches.
     */
    private UnidadeItem getUnidadeItemCorrespondente(final Item item, final Unidade unidade) {
        if(unidade == null) return null;
        if(item instanceof Produto) {
            for(UnidadeItem unidadeItem : NullUtil.listNotNull(((Produto) item).getUnidadesEntrada())) {
                if(unidadeItem.getUnidade().equals(unidade)) {
                    return unidadeItem;
                }
            }
        }
        return null;
    }

    public OrdemCompraBO<Pojo> getOrdemCompraBO() {
        if(ordemCompraBO == null) throw new ConfigurationException("BO de ordem de compra não configurado.");
        return ordemCompraBO;
    }

    public void setOrdemCompraBO(final OrdemCompraBO<Pojo> ordemCompraBO) {
        this.ordemCompraBO = ordemCompraBO;
    }

    public AcessoService<Permissao> getAcessoService() {
        if(acessoService == null) throw new ConfigurationException("Acesso service não configurado.");
        return acessoService;
    }

    public void setAcessoService(AcessoService<Permissao> acessoService) {
        this.acessoService = acessoService;
    }

    public UnidadeItemBO<UnidadeItem> getUnidadeItemBO() {
        if(unidadeItemBO == null) {
            throw new ConfigurationException("BO de unidade de item não informado.");
        }
        return unidadeItemBO;
    }

    public void setUnidadeItemBO(UnidadeItemBO<UnidadeItem> unidadeItemBO) {
        this.unidadeItemBO = unidadeItemBO;
    }
}
