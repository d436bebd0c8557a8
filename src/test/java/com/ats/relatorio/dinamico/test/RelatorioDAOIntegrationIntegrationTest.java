/*
 * Integration test that fetches the report DAO from the Spring application context and runs the
 * data query for a report layout built by DadosTeste. It logs each returned row as comma-separated
 * values and makes no assertions.
 */
package com.ats.relatorio.dinamico.test;

import com.ats.relatorio.dinamico.test.util.DadosTeste;
import com.ats.relatorio.model.dao.RelatorioDAO;
import com.ats.relatorio.model.pojo.Relatorio;

import java.util.Collection;

public class RelatorioDAOIntegrationIntegrationTest extends BaseTestCase {

	public RelatorioDAOIntegrationIntegrationTest() {
		super();
	}
	
	public void testListaDadosRelatorio() {
		RelatorioDAO dao = getDao();
		Relatorio rel = DadosTeste.geraLayoutRelatorio();
		// The second argument is null, so the query runs with no extra criteria from the caller.
		Collection<Object []> dados = dao.listaDadosRelatorio(rel, null);
		logger.info(new StringBuilder("Retorno da consulta: ").append(listagemConsulta(dados)).toString());
	}

	protected RelatorioDAO getDao() {
		return (RelatorioDAO) applicationContext.getBean("relatorioDAO");
	}
	
	protected String listagemConsulta(Collection<Object []> dados) {
		StringBuffer sb = new StringBuffer();
		for (Object[] oa : dados) {
			for (Object o : oa) {
				// Every column value must be non-null, because toString is called on it directly;
				// each value, including the last, is followed by ", ".
				sb.append(o.toString()).append(", ");
			}
			sb.append('\n');
		}
		return sb.toString();
	}
	
}
