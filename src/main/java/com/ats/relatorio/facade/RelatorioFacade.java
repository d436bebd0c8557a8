/*
 * Contract for printing a report with a filter, format and extra options into an output stream,
 * either directly or wrapped in a zip. It also lists reports, all of them or per view, and
 * resolves a report's MIME type and format name.
 */
package com.ats.relatorio.facade;

import com.ats.relatorio.dinamico.FormatoRelatorio;
import com.ats.relatorio.dinamico.impl.OpcaoAdicional;
import com.ats.relatorio.model.pojo.Relatorio;

import java.io.OutputStream;
import java.io.Serializable;
import java.util.Collection;

public interface RelatorioFacade<Pojo extends Relatorio, Filtro extends Serializable> {

    void imprime(Pojo rel, Filtro filtro, FormatoRelatorio formato, OpcaoAdicional opcoes, OutputStream out);

    void imprimeZip(Pojo rel, Filtro filtro, FormatoRelatorio formato, OpcaoAdicional opcoes, OutputStream out);

    Collection<Pojo> listaRelatorios();

    Collection<Pojo> listaRelatorios(String nomeView);

    String getMimeRelatorio(Relatorio relatorio, FormatoRelatorio formatoRelatorio);

    String getFormatoRelatorio(String formato, Relatorio relatorio);

}
