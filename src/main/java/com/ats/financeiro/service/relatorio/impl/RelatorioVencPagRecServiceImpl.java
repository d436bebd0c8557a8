/*
 * Builds the Jasper data source for the due-date reports, where the filter's rows feed the report
 * and its selections become header parameters. When rows exist, the grouping and the receivable
 * flag also choose the template names on the Relatorio passed in. These replace the defaults that
 * listaRelatorios sets from the view name.
 */
package com.ats.financeiro.service.relatorio.impl;

import com.ats.financeiro.model.pojo.enumeration.AgrupamentoConsultaVencimento;
import com.ats.financeiro.model.pojo.filtro.RelatorioVencimentoRecPagFilter;
import com.ats.financeiro.service.relatorio.RelatorioVencPagRecService;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.map.MapBuilder;
import com.ats.relatorio.model.pojo.DadosRelatorioSimples;
import com.ats.relatorio.model.pojo.Relatorio;

import java.util.ArrayList;
import java.util.Collection;

import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

public class RelatorioVencPagRecServiceImpl implements RelatorioVencPagRecService {

    @Override
    public DadosRelatorioSimples montaDataSource(Relatorio rel, RelatorioVencimentoRecPagFilter filtro) {
        // Stays null when there are no rows, and rel then keeps the templates it already had.
        DadosRelatorioSimples dadosRelatorio = null;

        if (!NullUtil.isEmpty(filtro.getDados())) {
            // Only vendedor is turned into a non-null string; the other parameters go in as the
            // filter holds them, and empresa is prefixed with "Filial: ".
            dadosRelatorio = new DadosRelatorioSimples(new JRBeanCollectionDataSource(filtro.getDados()),
                    new MapBuilder()
                    .put("rotuloAgrupamento", filtro.getRotuloAgrupamento())
                    .put("rotuloPessoaRel", filtro.getRotuloPessoaRel())
                    .put("tituloRel", filtro.getTituloRelatorio())
                    .put("pessoa", filtro.getPessoa())
                    .put("vendedor", NullUtil.stringNotNull(filtro.getVendedor()))
                    .put("banco", filtro.getBanco())
                    .put("carteira", filtro.getCarteira())
                    .put("tipoDoc", filtro.getTipoDoc())
                    .put("periodoEmissao", filtro.getPeriodoEmissao())
                    .put("periodoVencimento", filtro.getPeriodoVencimento())
                    .put("codFiliais", filtro.getCodFiliais())
                    .put("empresa", new StringBuilder("Filial: ").append(filtro.getEmpresa()).toString())
                    .getMap());

            // Templates are chosen only for a non-empty result, after the parameters are built.
            defineModelos(filtro.getAgrupamento(), rel, filtro.getIsDocReceber());
        }

        return dadosRelatorio;
    }

    /**
     * PDF and Excel get the same template name in every case. PESSOA and both COBRANCA groupings
     * have separate receivable and payable templates chosen by isDocReceber. CLIENTE_SIMPLIFICADO
     * and ANALITICO_VENCIMENTO use one template for both.
     */
    private void defineModelos(AgrupamentoConsultaVencimento agrupamento, Relatorio rel, Boolean isDocReceber) {
        switch (agrupamento) {
            case PESSOA:
                if (isDocReceber) {
                    rel.setNomeModelo("consrelVencRec-contatos");
                    rel.setNomeModeloExcel("consrelVencRec-contatos");
                } else {
                    rel.setNomeModelo("consrelVencPagRec-contatos");
                    rel.setNomeModeloExcel("consrelVencPagRec-contatos");
                }
                break;
            case CLIENTE_SIMPLIFICADO:
                rel.setNomeModelo("consrelVencPagRecClienteSimples");
                rel.setNomeModeloExcel("consrelVencPagRecClienteSimples");
                break;
            case COBRANCA_POR_VENCIMENTO:
                if (isDocReceber) {
                    rel.setNomeModelo("consrelVencRecCobrancaVenc");
                    rel.setNomeModeloExcel("consrelVencRecCobrancaVenc");
                } else {
                    rel.setNomeModelo("consrelVencPagRecCobrancaVenc");
                    rel.setNomeModeloExcel("consrelVencPagRecCobrancaVenc");
                }
                break;
            case COBRANCA_POR_VENCIMENTO_COM_PRODUTO:
                if (isDocReceber) {
                    rel.setNomeModelo("consrelVencRecCobrancaComProd");
                    rel.setNomeModeloExcel("consrelVencRecCobrancaComProd");
                } else {
                    rel.setNomeModelo("consrelVencPagRecCobrancaComProd");
                    rel.setNomeModeloExcel("consrelVencPagRecCobrancaComProd");
                }
                break;
            case ANALITICO_VENCIMENTO:
                rel.setNomeModelo("consrelVencPagRecAnaliticoVenc");
                rel.setNomeModeloExcel("consrelVencPagRecAnaliticoVenc");
                break;
            // Any other grouping falls back to the general template that listaRelatorios sets for
            // payables.
            default:
                rel.setNomeModelo("consrelVencPagRec");
                rel.setNomeModeloExcel("consrelVencPagRec");
                break;
        }
    }

    public Collection<Relatorio> listaRelatorios(String nomeView) {
        Collection<Relatorio> colecao = new ArrayList<Relatorio>();
        Relatorio rel = new Relatorio();

        // A null view name becomes a non-null string before the case-insensitive comparison, so it
        // falls to the payable report.
        if (NullUtil.stringNotNull(nomeView).equalsIgnoreCase("consultaVencimentoReceber")) {
            rel.setNomeModelo("consrelVencRec");
            rel.setNomeModeloExcel("consrelVencRec");
            rel.setTitulo("RELATÓRIO VENCIMENTOS A RECEBER");
        } else {
            rel.setNomeModelo("consrelVencPagRec");
            rel.setNomeModeloExcel("consrelVencPagRec");
            rel.setTitulo("RELATÓRIO VENCIMENTOS A PAGAR");
        }

        // Exactly one report is offered for either view.
        colecao.add(rel);

        return colecao;
    }
}
