/*
 * Answers the warranty service-order search by passing the filter to
 * OrdemServicoBO.buscaOsGarantia and paging the whole result with PaginatorUtil. The rest of the
 * search behaviour comes from PesquisaSemLuceneFacadeImpl, and the BO is injected through the
 * setter.
 */
package com.ats.ordemservico.facade.impl;

import com.ats.framework.facade.impl.PesquisaSemLuceneFacadeImpl;
import com.ats.framework.util.collection.Paginator;
import com.ats.framework.util.collection.PaginatorUtil;
import com.ats.ordemservico.facade.ConsultaOsGarantiaFacade;
import com.ats.ordemservico.model.bo.OrdemServicoBO;
import com.ats.ordemservico.model.pojo.OrdemServico;
import com.ats.ordemservico.model.pojo.filtro.GarantiaOSFilter;

import java.util.List;

public class ConsultaOsGarantiaFacadeImpl<Pojo extends OrdemServico, Filtro extends GarantiaOSFilter> extends PesquisaSemLuceneFacadeImpl<Pojo, Filtro> implements ConsultaOsGarantiaFacade<Pojo, Filtro> {

    private static final long                  serialVersionUID = 5894492611180607084L;

    private OrdemServicoBO<OrdemServico> ordemServicoBO;

    @SuppressWarnings("unchecked")
    @Override
    public Paginator<Pojo> listaDados(Filtro filtro) {
        // The unchecked cast only relabels the List<OrdemServico> as List<Pojo>, and no element is
        // converted or checked here.
        return PaginatorUtil.paginate((List<Pojo>) getOrdemServicoBO().buscaOsGarantia(filtro));
    }

    public OrdemServicoBO<OrdemServico> getOrdemServicoBO() {
        return ordemServicoBO;
    }

    public void setOrdemServicoBO(OrdemServicoBO<OrdemServico> ordemServicoBO) {
        this.ordemServicoBO = ordemServicoBO;
    }

}
