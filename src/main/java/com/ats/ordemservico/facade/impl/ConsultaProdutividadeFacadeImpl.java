/*
 * Serves the individual productivity query. OrdemServicoBO.retornaDadosConsultaProdutividade
 * answers with an Object array, listaDadosConsulta passes it on or falls back to an empty two-slot
 * array, and listaDados reads slot 0 as the master/detail rows and pages them. The BOs are
 * injected through setters, and their getters throw ConfigurationException when unset.
 */
package com.ats.ordemservico.facade.impl;

import java.util.ArrayList;
import java.util.Collection;

import com.ats.basico.model.bo.VendedorBO;
import com.ats.basico.model.pojo.Vendedor;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.MestreDetalhe;
import com.ats.framework.util.collection.Paginator;
import com.ats.framework.util.collection.PaginatorUtil;
import com.ats.ordemservico.facade.ConsultaProdutividadeFacade;
import com.ats.ordemservico.model.bo.OrdemServicoBO;
import com.ats.ordemservico.model.pojo.OrdemServico;
import com.ats.ordemservico.model.pojo.auxiliar.ConsultaProdutividadeIndividualDetalhe;
import com.ats.ordemservico.model.pojo.auxiliar.ConsultaProdutividadeIndividualMestre;
import com.ats.ordemservico.model.pojo.filtro.ConsultaProdutividadeIndividualFilter;

public class ConsultaProdutividadeFacadeImpl implements ConsultaProdutividadeFacade {

    private OrdemServicoBO<OrdemServico> ordemServicoBO;
    private VendedorBO<Vendedor>         vendedorBO;

    @Override
    @SuppressWarnings("unchecked")
    public Paginator<MestreDetalhe<ConsultaProdutividadeIndividualMestre, ConsultaProdutividadeIndividualDetalhe>> listaDados(ConsultaProdutividadeIndividualFilter filtro) {
        // the rows are the first part of what listaDadosConsulta answers (the second: the sellers' names)
        Collection<MestreDetalhe<ConsultaProdutividadeIndividualMestre, ConsultaProdutividadeIndividualDetalhe>> dados =
                (Collection<MestreDetalhe<ConsultaProdutividadeIndividualMestre, ConsultaProdutividadeIndividualDetalhe>>) listaDadosConsulta(filtro)[0];
        // A null slot 0, as in the fallback array, becomes an empty page; otherwise the rows are
        // copied into a new ArrayList before paging.
        return PaginatorUtil.paginate(dados != null
                ? new ArrayList<MestreDetalhe<ConsultaProdutividadeIndividualMestre, ConsultaProdutividadeIndividualDetalhe>>(dados)
                : new ArrayList<MestreDetalhe<ConsultaProdutividadeIndividualMestre, ConsultaProdutividadeIndividualDetalhe>>());
    }

    @Override
    public Object[] listaDadosConsulta(ConsultaProdutividadeIndividualFilter filtro) {
        Object[] retorno = getOrdemServicoBO().retornaDadosConsultaProdutividade(filtro);
        // The fallback keeps the index-0 read in listaDados valid, because new Object[2] holds two
        // nulls, so an absent answer yields an empty page instead of a null dereference.
        return retorno != null ? retorno : new Object[2];
    }

    public OrdemServicoBO<OrdemServico> getOrdemServicoBO() {
        if (ordemServicoBO == null) {
            throw new ConfigurationException("BO de ordem de serviço não configurado corretamente.");
        }
        return ordemServicoBO;
    }

    public void setOrdemServicoBO(OrdemServicoBO<OrdemServico> ordemServicoBO) {
        this.ordemServicoBO = ordemServicoBO;
    }

    /**
     * Throws ConfigurationException when no VendedorBO was injected.
     */
    public VendedorBO<Vendedor> getVendedorBO() {
        if (vendedorBO == null) {
            throw new ConfigurationException("BO de vendedor não configurado corretamente.");
        }
        return vendedorBO;
    }

    public void setVendedorBO(VendedorBO<Vendedor> vendedorBO) {
        this.vendedorBO = vendedorBO;
    }

}
