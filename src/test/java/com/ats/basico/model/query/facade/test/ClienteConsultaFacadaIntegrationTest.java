/*
 * Integration test that takes the client query facade and a client filter as beans from the
 * application context, runs one query, and logs the total count, each row and the totals before
 * asserting that a result came back.
 */
package com.ats.basico.model.query.facade.test;

import com.ats.basico.model.query.pojo.ClienteFiltro;
import com.ats.framework.facade.ConsultaFacade;
import com.ats.framework.model.pojo.ModeloCampo;
import com.ats.framework.model.pojo.ResultFilter;
import com.ats.framework.test.BaseTestCase;

import org.apache.log4j.Logger;

public class ClienteConsultaFacadaIntegrationTest<Filtro extends ClienteFiltro, Campo extends ModeloCampo, Facade extends ConsultaFacade<Filtro, Campo>> extends BaseTestCase {
	private static final Logger logger = Logger.getLogger(ClienteConsultaFacadaIntegrationTest.class);

	public void testVisao() {
		// The casts to type variables are unchecked, so a bean of the wrong type is not caught at
		// this line.
		Facade facada = (Facade) applicationContext.getBean("clienteConsultaFacade");
		assertNotNull("ERRO 1: ", facada);
		ResultFilter<Campo> resultado = facada.executaConsulta(this.novoFiltro(), 1, 3, 1L, true);
		if (resultado != null) {
			logger.info(resultado.getNumeroTotalRegistros());
			StringBuilder linha = new StringBuilder();
			if(resultado.getDados() != null && resultado.getDados().size() > 0){
				// Each row's cells are joined with " | ", e.g. {"A", 5} logs as "A | 5 | ". The
				// builder is cleared for each row.
				for(Object[] objs: resultado.getDados()){
					linha.setLength(0);
					for(int i=0; i < objs.length; i++){
						linha.append(objs[i]).append(" | ");
					}
					logger.info(linha);
				}
				
				// Totals are logged only inside the non-empty-data branch, so a result with no
				// rows never prints them.
				if(resultado.getTotais() != null){
					linha.setLength(0);
					for(Long i: resultado.getTotais().keySet()){
						linha.append("KEY:").append(i).append(" - VALUE:").append((Object) resultado.getTotais().get(i)).append(" | ");
					}
					logger.info(linha);
				}
			}
		}
		assertNotNull("ERRO 1.", resultado);
	}

	private Filtro novoFiltro() {
		return (Filtro) applicationContext.getBean("clienteFiltro");
	}

}
