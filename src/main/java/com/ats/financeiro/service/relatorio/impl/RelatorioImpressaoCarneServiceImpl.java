/*
 * Builds carnê printing report data from rows already in the filter and adds the name of the
 * current filial's company as the nomeEmpresa parameter. The name comes from the AcessoService's
 * current filial: a Juridica's nome fantasia when present, otherwise the filial's own name. The
 * AcessoService must be injected through the setter, and its getter throws ConfigurationException
 * when it is not.
 */
package com.ats.financeiro.service.relatorio.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Juridica;
import com.ats.financeiro.model.pojo.filtro.RelatorioImpressaoCarneFilter;
import com.ats.financeiro.service.relatorio.RelatorioImpressaoCarneService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.map.MapBuilder;
import com.ats.relatorio.model.pojo.DadosRelatorioSimples;
import com.ats.relatorio.model.pojo.Relatorio;

import java.util.ArrayList;
import java.util.Collection;

import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

/**
 * Classe de service para a classe de Relatório de impressão de carnes.
 *
 */
public class RelatorioImpressaoCarneServiceImpl implements
        RelatorioImpressaoCarneService {

    private AcessoService<Permissao> acessoService;

    /**
     * {@inheritDoc}
     */
    public DadosRelatorioSimples montaDataSource(Relatorio rel,
            RelatorioImpressaoCarneFilter filtro) {
        DadosRelatorioSimples dadosRelatorio = null;
        // With no rows null is returned and the company name is never looked up, so the
        // AcessoService is only needed when there are rows.
        if (filtro.getDados() != null && filtro.getDados().size() > 0) {
            dadosRelatorio = new DadosRelatorioSimples(
                    new JRBeanCollectionDataSource(filtro.getDados()),
                    new MapBuilder().put("nomeEmpresa", defineNomeEmpresa())
                            .getMap());
        }
        return dadosRelatorio;
    }

    /**
     * {@inheritDoc}
     */
    public Collection<Relatorio> listaRelatorios(String nomeView) {
        Collection<Relatorio> colecao = new ArrayList<Relatorio>();
        Relatorio rel = new Relatorio();
        rel.setNomeModelo("impressaoCarne");
        rel.setTitulo("IMPRESSÃO CARNÊ");
        colecao.add(rel);
        return colecao;
    }

    /**
     * Uses the nome fantasia only when the filial's tipoPessoa is a Juridica and that name, passed
     * through NullUtil.stringNotNull, is not empty. For example, a Juridica with an empty nome
     * fantasia, or a pessoa that is not a Juridica, yields fil.getNome().
     */
    private String defineNomeEmpresa() {
        Filial fil = getAcessoService().getFilial();
        if (fil.getTipoPessoa() instanceof Juridica) {
            Juridica pessoaJuridica = (Juridica) fil.getTipoPessoa();

            return !NullUtil.stringNotNull(pessoaJuridica.getNomeFantasia()).isEmpty() ? pessoaJuridica.getNomeFantasia()
                    : fil.getNome();
        } else {
            return fil.getNome();
        }
    }

    public AcessoService<Permissao> getAcessoService() {
        if (acessoService == null) {
            throw new ConfigurationException(
                    "O bean do AcessoService não foi configurado corretamente.");
        }
        return acessoService;
    }

    /**
     * @param acessoService com uma instância de {@link AcessoService}.
     */
    public void setAcessoService(AcessoService<Permissao> acessoService) {
        this.acessoService = acessoService;
    }
}
