/*
 * Lists inactive products for a filter. It takes the complete list from ProdutosInativosBO and
 * wraps it in a Paginator, so paging happens only after every row is loaded. The BO getter has no
 * guard, so listing before setProdutosInativosBO runs fails with a NullPointerException.
 */
package com.ats.venda.model.facade.impl;

import com.ats.framework.util.collection.Paginator;
import com.ats.framework.util.collection.PaginatorUtil;
import com.ats.venda.model.bo.ProdutosInativosBO;
import com.ats.venda.model.facade.ProdutosInativosConsultaFacade;
import com.ats.venda.model.pojo.auxiliar.ProdutosInativosConsulta;
import com.ats.venda.model.pojo.filtro.ProdutosInativosFilter;

public class ProdutosInativosConsultaFacadeImpl<Pojo extends ProdutosInativosConsulta, Filter extends ProdutosInativosFilter> implements
        ProdutosInativosConsultaFacade<Pojo, Filter> {

    private static final long serialVersionUID = 2824958324432663557L;
    private ProdutosInativosBO<Pojo> produtosInativosBO;

    @Override
    public Paginator<Pojo> listaDados(Filter filtro) {
        // The filter reaches the BO unchanged, and the raw cast adapts PaginatorUtil's result to
        // Paginator<Pojo>.
        return (Paginator) PaginatorUtil.paginate(getProdutosInativosBO().listaProdutosInativos(filtro));
    }

    public Paginator<Pojo> listaDados(String stringPesquisa) {
        return null;
    }

    public void setProdutosInativosBO(ProdutosInativosBO<Pojo> produtosInativosBO) {
        this.produtosInativosBO = produtosInativosBO;
    }

    public ProdutosInativosBO<Pojo> getProdutosInativosBO() {
        return produtosInativosBO;
    }
}
