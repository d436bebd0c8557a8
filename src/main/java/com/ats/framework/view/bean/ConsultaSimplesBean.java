/*
 * Declares a dialog bean holding a Filtro and the list of Valor rows a query produced, with a
 * consultou flag.
 */
package com.ats.framework.view.bean;

import java.util.List;

public interface ConsultaSimplesBean<Filtro, Valor> extends DialogoBean {

    public Filtro getFiltro();

    public void setFiltro(Filtro filtro);

    List<Valor> getDadosConsulta();

    Boolean getConsultou();

}
