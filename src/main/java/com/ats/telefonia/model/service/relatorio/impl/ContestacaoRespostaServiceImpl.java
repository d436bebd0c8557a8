/*
 * Builds the data for a single "Resposta de comissão" report from rows the caller has already
 * placed in the filter. montaDataSource wraps filtro.getDados() in a Jasper bean data source. It
 * adds header parameters for the branch name, the current date-time and the user name, all read
 * from the access service. The access service must be injected through setAcessoService before any
 * report is built. listaRelatorios offers the single template this service can fill.
 */
package com.ats.telefonia.model.service.relatorio.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.map.MapBuilder;
import com.ats.relatorio.model.pojo.DadosRelatorioSimples;
import com.ats.relatorio.model.pojo.Relatorio;
import com.ats.relatorio.service.simples.SimplesRelatorioService;
import com.ats.venda.model.pojo.filter.telefonia.ContestacaoFilter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

public class ContestacaoRespostaServiceImpl implements SimplesRelatorioService<ContestacaoFilter> {

    private AcessoService<Permissao> acessoService;
    
    @Override
    public DadosRelatorioSimples montaDataSource(Relatorio rel, ContestacaoFilter filtro) {        
        DadosRelatorioSimples dadosRelatorio = null;
        // When the filter's rows are empty, nothing is built and the method returns null, so
        // callers must be ready for a null result.
        if(!NullUtil.isEmpty(filtro.getDados())){
            dadosRelatorio = new DadosRelatorioSimples(
                    new JRBeanCollectionDataSource(filtro.getDados()),
                    new MapBuilder()
                    .put("empresa", getAcessoService().getFilial().getNome())
                    .put("data", DateUtil.dataHoraParaString(new Date()))
                    .put("usuario", getAcessoService().getUsuario().getNome())
                    .getMap()
            );
        }
        return dadosRelatorio;
    }

    /**
     * Always returns a new one-element list, and the same template name serves both the normal and
     * the Excel output.
     */
    public Collection<Relatorio> listaRelatorios(String nomeView) {
        Collection<Relatorio> colecao = new ArrayList<Relatorio>();
        Relatorio rel = new Relatorio();
        rel.setNomeModelo("TemplateRespostaComissao");
        rel.setNomeModeloExcel("TemplateRespostaComissao");
        rel.setTitulo("Resposta de comissão");
        colecao.add(rel);
        return colecao;
    }

    /**
     * @return the acessoService
     */
    public AcessoService<Permissao> getAcessoService() {
        // Fails fast with ConfigurationException when nothing was injected, so a missing
        // dependency surfaces as a configuration error rather than a NullPointerException.
        if (acessoService == null) {
            throw new ConfigurationException("AcessoService não configurado corretamente");
        }
        return acessoService;
    }

    /**
     * @param acessoService the acessoService to set
     */
    public void setAcessoService(AcessoService<Permissao> acessoService) {
        this.acessoService = acessoService;
    }

}
