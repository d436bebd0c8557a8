/*
 * Turns the rows already held in a fluxo de caixa filter into report data. The rows feed a Jasper
 * bean data source, and the filter's previous balances and company go in as parameters. It runs no
 * query of its own, and listaRelatorios offers one report with separate main and Excel template
 * names.
 */
package com.ats.financeiro.service.relatorio.impl;

import com.ats.financeiro.model.pojo.filtro.RelatorioFluxoDeCaixaFilter;
import com.ats.financeiro.service.relatorio.RelatorioFluxoDeCaixaService;
import com.ats.framework.util.map.MapBuilder;
import com.ats.relatorio.model.pojo.DadosRelatorioSimples;
import com.ats.relatorio.model.pojo.Relatorio;

import java.util.ArrayList;
import java.util.Collection;

import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

/**
 * Classe de service para a classe de Relatório de fluxo de caixa.
 *
 */
public class RelatorioFluxoDeCaixaServiceImpl implements RelatorioFluxoDeCaixaService {

    /**
     * {@inheritDoc}
     */
    public DadosRelatorioSimples montaDataSource(Relatorio rel, RelatorioFluxoDeCaixaFilter filtro) {
        DadosRelatorioSimples dadosRelatorio = null;
        // Null or empty rows return null instead of report data, so callers must handle a null
        // result.
        if (filtro.getDados() != null && filtro.getDados().size() > 0) {
            

            // The empresa parameter gets a "Filial: " prefix, so a filter empresa of X is printed
            // as "Filial: X", while the three saldo values pass through unchanged.
            dadosRelatorio = new DadosRelatorioSimples(new JRBeanCollectionDataSource(filtro.getDados()), new MapBuilder().put("saldoAnterior", filtro.getSaldoAnterior()).put("saldoCaixaAnterior", filtro.getSaldoCaixaAnterior()).put("saldoBancarioAnterior", filtro.getSaldoBancarioAnterior()).put("empresa", "Filial: " + filtro.getEmpresa()).getMap());
        }
        return dadosRelatorio;
    }

    /**
     * {@inheritDoc}
     */
    public Collection<Relatorio> listaRelatorios(String nomeView) {
        Collection<Relatorio> colecao = new ArrayList<Relatorio>();
        Relatorio rel = new Relatorio();
        rel.setNomeModelo("relatoriofluxodecaixa");
        rel.setNomeModeloExcel("relatorioFluxoDeCaixa");
        rel.setTitulo("Relatório de fluxo de caixa");
        colecao.add(rel);
        return colecao;
    }

}
