/*
 * Pairs a JasperReports data source with the parameter map used to fill a report.
 */
package com.ats.relatorio.model.pojo;

import java.io.Serializable;
import java.util.Map;

import net.sf.jasperreports.engine.JRDataSource;

public class DadosRelatorioSimples implements Serializable {

    private static final long serialVersionUID = -539127770581433630L;

    private JRDataSource dataSource;
    private Map<String, Object> parametros;

    public DadosRelatorioSimples() {
    }

    public DadosRelatorioSimples(JRDataSource dataSource) {
        this.dataSource = dataSource;
    }

    /**
     * Keeps the given map reference, so later changes to that map show here. The other
     * constructors leave parametros null.
     */
    public DadosRelatorioSimples(JRDataSource dataSource, Map<String, Object> parametros) {
        this.dataSource = dataSource;
        this.parametros = parametros;
    }

    public JRDataSource getDataSource() {
        return dataSource;
    }

    public void setDataSource(JRDataSource dataSource) {
        this.dataSource = dataSource;
    }

    public Map<String, Object> getParametros() {
        return parametros;
    }

    public void setParametros(Map<String, Object> parametros) {
        this.parametros = parametros;
    }

}
