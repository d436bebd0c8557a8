/*
 * Base loader in which the three-argument compila reads the model name from the report itself and
 * passes it to the four-argument compila, which each subclass must implement.
 */
package com.ats.relatorio.service.simples.impl;

import com.ats.relatorio.dinamico.impl.OpcaoAdicional;
import com.ats.relatorio.model.pojo.Relatorio;
import com.ats.relatorio.service.simples.SimplesRelatorioLoader;

import net.sf.jasperreports.engine.JasperReport;

public abstract class AbstractSimplesRelatorioLoader<Filtro> implements SimplesRelatorioLoader<Filtro> {

	@Override
	public JasperReport compila(Relatorio rel, Filtro filtro, OpcaoAdicional opcoes) {
		// The rel argument is dereferenced here, so it must not be null.
		return compila(rel, rel.getNomeModelo(), filtro, opcoes);
	}

	/**
	 * The printer also calls this form directly for each parameter named "SubReport.<model>",
	 * passing the text after the prefix as nomeModelo.
	 */
	@Override
	public abstract JasperReport compila(Relatorio rel, String nomeModelo, Filtro filtro, OpcaoAdicional opcoes);

}
