package com.ats.ecf.service;

/**
 * Generic over the filter type; builds a report as a String.
 */
public interface RelatorioGerencialService<Filtro> {
    public String geraRelatorio(Filtro filtro);
}
