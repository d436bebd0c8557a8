/*
 * Builds a layout from a stored report definition, a filter of the generic type Filtro, and
 * options.
 */
package com.ats.relatorio.dinamico;

import com.ats.relatorio.dinamico.impl.OpcaoAdicional;
import com.ats.relatorio.model.pojo.Relatorio;

public interface LayoutLoader<Filtro> {
	Layout carregaLayout(Relatorio relatorio, Filtro filtro, OpcaoAdicional opcaoPadrao);
}
