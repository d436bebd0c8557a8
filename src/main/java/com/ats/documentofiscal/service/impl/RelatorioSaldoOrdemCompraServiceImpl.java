/*
 * Builds the purchase-order balance report. For each order it asks the BO for the per-item balance
 * lines and adds them into totals of requested, delivered and outstanding quantity, plus
 * outstanding value, on one row per order. The rows become a Jasper bean data source with branch,
 * timestamp and user as parameters. When there are no orders, nothing is built and null is
 * returned.
 */
package com.ats.documentofiscal.service.impl;

import com.ats.documentofiscal.model.bo.OrdemCompraBO;
import com.ats.documentofiscal.model.pojo.OrdemCompra;
import com.ats.documentofiscal.model.pojo.auxiliar.RelatorioSaldoOrdemCompra;
import com.ats.documentofiscal.model.pojo.auxiliar.SaldoOrdemCompraMestre;
import com.ats.documentofiscal.model.pojo.filtro.OrdemCompraFilter;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.map.MapBuilder;
import com.ats.relatorio.model.pojo.DadosRelatorioSimples;
import com.ats.relatorio.model.pojo.Relatorio;
import com.ats.relatorio.service.simples.SimplesRelatorioService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

public class RelatorioSaldoOrdemCompraServiceImpl<Filtro extends OrdemCompraFilter> implements SimplesRelatorioService<Filtro> {

    private OrdemCompraBO<OrdemCompra> ordemCompraBO;
    private AcessoService<Permissao> acessoService;


    @Override
    public DadosRelatorioSimples montaDataSource(final Relatorio rel, final Filtro filtro) {
        final List<RelatorioSaldoOrdemCompra> dados = new ArrayList<>();
        // the orders of the filter (code, supplier, period...) when the caller hands none in; the filter
        // keeps none, so each print lists the orders of the filter typed for it
        final List<OrdemCompra> ordens = NullUtil.isEmpty(filtro.getDados()) ? getOrdemCompraBO().listaOrdemCompra(filtro) : filtro.getDados();
        for (final OrdemCompra ordemCompra : NullUtil.listNotNull(ordens)) {
            final RelatorioSaldoOrdemCompra item = new RelatorioSaldoOrdemCompra();
            item.setOrdemCompra(ordemCompra);
            item.setStatus(ordemCompra.getStatusOrdemCompra());
            item.setSaldoOrdemCompra(getOrdemCompraBO().getSaldoOrdemCompra(ordemCompra));
            // Each balance line adds to the row's totals. For saldoValor, totalItem 50 over
            // quantidade 10 gives a unit price of 5.0, and times saldoQuantidade 6 it adds 30.0.
            // saldoQtd instead adds quantidade minus quantidadeEntregue from the same line.
            for (final SaldoOrdemCompraMestre saldo : item.getSaldoOrdemCompra()) {
                item.setTotalQtdSolicitada(item.getTotalQtdSolicitada() + saldo.getQuantidade());
                item.setTotalQtdEntregue(item.getTotalQtdEntregue() + saldo.getQuantidadeEntregue());
                item.setSaldoQtd(item.getSaldoQtd() + (saldo.getQuantidade() - saldo.getQuantidadeEntregue()));
                item.setSaldoValor(item.getSaldoValor() + (saldo.getTotalItem().doubleValue() / saldo.getQuantidade()) * saldo.getSaldoQuantidade());
            }
            dados.add(item);
        }

        DadosRelatorioSimples dadosRelatorio = null;
        // With no rows, callers get null rather than an empty report, and the access service is
        // never queried.
        if(dados.size() > 0) {
            dadosRelatorio = new DadosRelatorioSimples(new JRBeanCollectionDataSource(dados),
                new MapBuilder().put("empresa", getAcessoService().getFilial().getNome())
                .put("data", DateUtil.dataHoraParaString(new Date()))
                .put("usuario", getAcessoService().getUsuario().getNome()).getMap());
        }
        return dadosRelatorio;
    }

    /**
     * The same model name serves both the standard template and the Excel one.
     */
    public Collection<Relatorio> listaRelatorios(final String nomeView) {
        final Collection<Relatorio> colecao = new ArrayList<>();
        final Relatorio rel = new Relatorio();
        rel.setNomeModelo("relatorioSaldoOrdemCompra");
        rel.setNomeModeloExcel("relatorioSaldoOrdemCompra");
        rel.setTitulo("RELATÓRIO DE SALDO DE ORDEM DE COMPRA");
        colecao.add(rel);
        return colecao;
    }

    public AcessoService<Permissao> getAcessoService() {
        if(acessoService == null) throw new ConfigurationException("AcessoService não foi configurado.");
        return acessoService;
    }
    public void setAcessoService(AcessoService<Permissao> acessoService) {
        this.acessoService = acessoService;
    }

    public OrdemCompraBO<OrdemCompra> getOrdemCompraBO() {
        if(ordemCompraBO == null) throw new ConfigurationException("OrdemCompraBO não foi configurado.");
        return ordemCompraBO;
    }
    public void setOrdemCompraBO(OrdemCompraBO<OrdemCompra> ordemCompraBO) {
        this.ordemCompraBO = ordemCompraBO;
    }

}
