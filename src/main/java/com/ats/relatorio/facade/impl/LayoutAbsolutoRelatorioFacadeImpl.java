/*
 * Report facade for absolute-layout printing that needs no stored report. It builds the report
 * definition in code from the filter's title and feeds it straight to the inherited
 * layout-and-print step, skipping the BO lookup and data query of the parent's imprime. Listing
 * always yields one fixed report whatever the view, and JSON filters are turned into Filtro
 * objects by the injected converter service.
 */
package com.ats.relatorio.facade.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.FacadeException;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.relatorio.dinamico.FormatoRelatorio;
import com.ats.relatorio.dinamico.impl.OpcaoAdicional;
import com.ats.relatorio.facade.LayoutAbsolutoRelatorioFacade;
import com.ats.relatorio.model.pojo.AtributoTexto;
import com.ats.relatorio.model.pojo.FiltroLayoutAbsoluto;
import com.ats.relatorio.model.pojo.Relatorio;
import com.ats.relatorio.service.LayoutAbsolutoConverterService;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;

public class LayoutAbsolutoRelatorioFacadeImpl<Pojo extends Relatorio, Filtro extends FiltroLayoutAbsoluto> extends
        RelatorioFacadeImpl<Pojo, Filtro> implements LayoutAbsolutoRelatorioFacade<Pojo, Filtro> {

    private LayoutAbsolutoConverterService layoutAbsolutoConverterService;

    /**
     * @see com.ats.relatorio.facade.LayoutAbsolutoRelatorioFacade#jsonParaFiltro(java.lang.String)
     */
    @Override
    public Filtro jsonParaFiltro(String json) {
        // The converter's result is cast unchecked to Filtro, so it must match the concrete filter
        // type used by callers.
        return (Filtro) this.getLayoutAbsolutoConverterService().converte(json);
    }

    /**
     * @see com.ats.relatorio.facade.impl.RelatorioFacadeImpl#listaRelatorios()
     */
    @Override
    public Collection<Pojo> listaRelatorios() {
        // Every listing returns one report with id -1 and a fixed name. Passing it back to imprime
        // makes no difference, since imprime rebuilds the report from the filter.
        Pojo rel = (Pojo) new Relatorio();
        rel.setId(-1L);
        rel.setNome("Relatório padrão");
        return CollectionUtil.listOf(rel);
    }

    /**
     * @see com.ats.relatorio.facade.impl.RelatorioFacadeImpl#listaRelatorios(java.lang.String)
     */
    @Override
    public Collection<Pojo> listaRelatorios(String nomeView) {
        // The view name is ignored.
        return this.listaRelatorios();
    }

    /**
     * @see com.ats.relatorio.facade.impl.RelatorioFacadeImpl#imprime(com.ats.relatorio.model.pojo.Relatorio, java.io.Serializable,
     *      com.ats.relatorio.dinamico.FormatoRelatorio, com.ats.relatorio.dinamico.impl.OpcaoAdicional, java.io.OutputStream)
     */
    @Override
    public void imprime(Pojo rel, Filtro filtro, FormatoRelatorio formato, OpcaoAdicional opcoes, OutputStream out) {

        try {
            // The rel argument is replaced, so the report the caller selected has no effect on the
            // output.
            rel = this.criaObjetoRelatorio(filtro);
            // A one-element collection gives the print step non-empty data without a query, and
            // the parent's no-records check is never reached on this path.
            Collection<?> dados = CollectionUtil.listOf(new Object());
            this.imprime(rel, filtro, dados, opcoes, formato, out);
        } catch (Throwable e) {
            throw new FacadeException(this.getTranslator().toStringArray(e), e);
        }

    }

    protected Pojo criaObjetoRelatorio(Filtro filtro) {
        Pojo rel = (Pojo) new Relatorio();
        rel.setTitulo(filtro.getTitulo());
        // Page size, text columns and model name are fixed here. The same AtributoTexto instance
        // serves the header and the detail, so changing one changes both.
        rel.setAltura(792);
        rel.setLargura(595);
        rel.setCampos(new ArrayList<>());
        rel.setColunasTexto(160);
        rel.setNomeModelo("modeloAbsoluto");
        AtributoTexto atr = new AtributoTexto();
        atr.setNomeFonte("Times New Roman");
        atr.setNomeFontePdf("Times New Roman");
        atr.setTamanho(8);
        atr.setNegrito(false);
        atr.setItalico(false);
        atr.setSublinhado(false);
        rel.setAtributoCabecalho(atr);
        rel.setAtributoDetalhe(atr);
        return rel;
    }

    public LayoutAbsolutoConverterService getLayoutAbsolutoConverterService() {
        if (this.layoutAbsolutoConverterService == null) {
            throw new ConfigurationException("Serviço de conversão de layout absoluto não informado.");
        }

        return this.layoutAbsolutoConverterService;
    }

    public void setLayoutAbsolutoConverterService(LayoutAbsolutoConverterService layoutAbsolutoConverterService) {
        this.layoutAbsolutoConverterService = layoutAbsolutoConverterService;
    }

}
