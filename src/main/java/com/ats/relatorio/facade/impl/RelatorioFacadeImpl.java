/*
 * Default report facade that prints stored report definitions. imprime looks the report up through
 * the BO, lets the BO preprocess it for the filter, and asks the BO for the rows; it then loads a
 * layout and hands layout, options and rows to the printer. Listing goes to the BO and MIME/format
 * questions go to the printer, while BO, loader and printer are setter-injected and fail with
 * ConfigurationException when missing.
 */
package com.ats.relatorio.facade.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.FacadeException;
import com.ats.framework.exception.ValidationException;
import com.ats.relatorio.dinamico.FormatoRelatorio;
import com.ats.relatorio.dinamico.Layout;
import com.ats.relatorio.dinamico.LayoutLoader;
import com.ats.relatorio.dinamico.LayoutPrinter;
import com.ats.relatorio.dinamico.impl.OpcaoAdicional;
import com.ats.relatorio.model.bo.RelatorioBO;
import com.ats.relatorio.model.pojo.Relatorio;
import com.newrelic.api.agent.Trace;

import java.io.OutputStream;
import java.io.Serializable;
import java.util.Collection;

/**
 * <b>Classe :</b>RelatorioFacadeImpl
 * <p>
 *
 */
public class RelatorioFacadeImpl<Pojo extends Relatorio, Filtro extends Serializable> extends
        AbstractRelatorioFacade<Pojo, Filtro> {

    private RelatorioBO<Pojo, Filtro> bo;

    private LayoutLoader<Filtro> loader;

    private LayoutPrinter printer;

    /**
     * @see com.ats.relatorio.facade.RelatorioFacade#imprime(com.ats.relatorio.model.pojo.Relatorio,
     *      java.io.Serializable, com.ats.relatorio.dinamico.FormatoRelatorio,
     *      com.ats.relatorio.dinamico.impl.OpcaoAdicional,
     *      java.io.OutputStream)
     */
    @Trace
    @Override
    public void imprime(Pojo rel, Filtro filtro, FormatoRelatorio formato, OpcaoAdicional opcoes, OutputStream out) {

        try {

            // The caller's rel only identifies the report; the instance the BO returns, not rel,
            // is what gets printed.
            Pojo pojo = this.getBo().busca(rel);

            if (pojo == null) {
                throw new ValidationException("Relatório não encontrado");
            }

            pojo = this.preprocessaRelatorio(pojo, filtro);

            Collection<?> dados = this.listaDadosRelatorio(pojo, filtro);

            // Null and empty data are both rejected, so the printer never runs without rows.
            if ((dados == null) || (dados.size() == 0)) {
                throw new ValidationException("Não foram encontrados registros para a geração do relatório com a filtragem informada.");
            }

            this.imprime(pojo, filtro, dados, opcoes, formato, out);

        } catch (Throwable e) {
            // Both ValidationExceptions above also end up here and leave as a FacadeException with
            // translated messages.
            throw new FacadeException(this.getTranslator().toStringArray(e), e);
        }

    }

    /**
     * Overridable print step, also used by subclasses that supply their own report and data. The
     * loader sees opcoes before the report's model name, two-per-page flag and copy count are
     * copied into it, while the printer sees them after, and opcoes must not be null.
     */
    protected void imprime(Pojo pojo, Filtro filtro, Collection<?> dados, OpcaoAdicional opcoes, FormatoRelatorio formato, OutputStream out) {

        Layout lay = this.getLoader().carregaLayout(pojo, filtro, opcoes);

        opcoes.setNomeModelo(pojo.getNomeModelo());
        opcoes.setDoisPorPagina(pojo.getDoisPorPagina());
        opcoes.setNumeroVias(pojo.getNumeroVias());
        this.getPrinter().imprime(formato.toString(), lay, opcoes, dados, out);

    }

    /**
     * This hook and preprocessaRelatorio can be overridden by subclasses, and by default both
     * delegate to the BO.
     */
    protected Collection<?> listaDadosRelatorio(Pojo pojo, Filtro filtro) {
        return this.getBo().listaDadosRelatorio(pojo, filtro);
    }

    protected Pojo preprocessaRelatorio(Pojo pojo, Filtro filtro) {
        return this.getBo().processaRelatorioParaImpressao(pojo, filtro);
    }

    @Override
    public Collection<Pojo> listaRelatorios() {
        // Unlike the base class, listing all reports is its own BO query rather than the view
        // variant with null.
        return this.getBo().buscaTodos();
    }

    @Override
    public Collection<Pojo> listaRelatorios(String nomeView) {
        return this.getBo().listaRelatoriosView(nomeView);
    }

    @Override
    public String getMimeRelatorio(Relatorio relatorio, FormatoRelatorio formatoRelatorio) {
        return this.getPrinter().getMimeRelatorio(relatorio, formatoRelatorio);
    }

    @Override
    public String getFormatoRelatorio(String formato, Relatorio relatorio) {
        return this.getPrinter().getFormatoRelatorio(formato, relatorio);
    }

    public RelatorioBO<Pojo, Filtro> getBo() {
        if (this.bo == null) {
            throw new ConfigurationException("BO não configurado.");
        }
        return this.bo;
    }

    public void setBo(RelatorioBO<Pojo, Filtro> bo) {
        this.bo = bo;
    }

    public LayoutLoader<Filtro> getLoader() {
        if (this.loader == null) {
            throw new ConfigurationException("LayoutLoader não configurado.");
        }
        return this.loader;
    }

    public void setLoader(LayoutLoader<Filtro> loader) {
        this.loader = loader;
    }

    public LayoutPrinter getPrinter() {
        if (this.printer == null) {
            throw new ConfigurationException("LayoutPrinter não configurado.");
        }
        return this.printer;
    }

    public void setPrinter(LayoutPrinter printer) {
        this.printer = printer;
    }

}
