/*
 * Declares a filterable search with a filtravel flag, a consultou flag and run/restart actions.
 */
package com.ats.framework.view.bean;

public interface PesquisaFiltravelBean {

    Boolean getFiltravel();

    Boolean getConsultou();

    String executaConsulta();

    String reiniciaConsulta();

}
