/*
 * Lists items for a selection popup, choosing between a dedicated item BO query and the inherited
 * search according to two filter flags. It then walks the resulting page and loads each item's
 * fiscal classification before returning it.
 */
package com.ats.basico.facade.impl;

import com.ats.basico.model.bo.itemestoque.ItemBO;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.filtro.ItemSearchFilter;
import com.ats.framework.facade.impl.PesquisaLuceneFacadeImpl;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.Paginator;
import com.ats.framework.util.collection.PaginatorUtil;
import com.google.common.base.Function;

@SuppressWarnings("rawtypes")
public class ItemPopupSelecaoFacadeImpl<Pojo extends Item, Filter extends ItemSearchFilter> extends PesquisaLuceneFacadeImpl<Pojo, Filter> {

    private static final long serialVersionUID = -8901409630311693747L;

    @Override
    public Paginator<Pojo> listaDados(Filter filtro) {
        final Paginator<Pojo> retorno;
        // When either the stock-only flag or the promotion-only flag is set, as judged by
        // NullUtil.booleanNotNull, the query goes to the item BO. The cast of getBo() to ItemBO
        // throws ClassCastException if a BO of another type is configured.
        if (NullUtil.booleanNotNull(filtro.isSomenteItensComEstoque()) || NullUtil.booleanNotNull(filtro.isSomenteItensEmPromocao())) {
            retorno = ((ItemBO)getBo()).listaDadosPopUpSelecaoItens(filtro);
        }
        else {
            retorno = super.listaDados(filtro);
        }
        //Forçando a inicialização (lazy) da classificação fiscal
        return PaginatorUtil.transform(retorno, new Function<Pojo,Pojo>() {
            @Override
            public Pojo apply(Pojo item) {
                // The function hands back the same instance, so the transform only loads the
                // association and leaves the page contents and order unchanged.
                PersistentUtil.inicializa(item.getClassificacaoFiscal());
                return item;
            }
        });
    }
}
