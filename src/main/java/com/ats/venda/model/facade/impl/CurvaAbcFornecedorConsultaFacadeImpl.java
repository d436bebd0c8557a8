/*
 * Delegates busca to the injected RelatorioCurvaAbcFornecedorService, returning the service's
 * listaDados result as a list of DadoCurvaAbcFornecedor.
 */
package com.ats.venda.model.facade.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.venda.model.facade.CurvaAbcFornecedorConsultaFacade;
import com.ats.venda.model.pojo.auxiliar.DadoCurvaAbcFornecedor;
import com.ats.venda.model.pojo.filtro.CurvaAbcFornecedorFilter;
import com.ats.venda.service.relatorio.RelatorioCurvaAbcFornecedorService;

import java.util.List;

public class CurvaAbcFornecedorConsultaFacadeImpl implements CurvaAbcFornecedorConsultaFacade {

    private RelatorioCurvaAbcFornecedorService simplesRelatorioService;

    @Override
    public List<DadoCurvaAbcFornecedor> busca(CurvaAbcFornecedorFilter filtro) {
        // The raw List cast checks nothing about the element type here.
        return (List) this.getSimplesRelatorioService().listaDados(filtro);
    }

    public void setSimplesRelatorioService(RelatorioCurvaAbcFornecedorService simplesRelatorioService) {
        this.simplesRelatorioService = simplesRelatorioService;
    }

    public RelatorioCurvaAbcFornecedorService getSimplesRelatorioService() {
        // Throws ConfigurationException when the service was never injected, so busca fails before
        // any query.
        if (this.simplesRelatorioService == null) {
            throw new ConfigurationException("Serviço do relatório de curva ABC de fornecedor não informado.");
        } else {
            return this.simplesRelatorioService;
        }
    }

}
