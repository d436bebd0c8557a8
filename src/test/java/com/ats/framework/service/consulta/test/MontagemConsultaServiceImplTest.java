/*
 * Checks that MontagemConsultaServiceImpl sorts rows in the order the template gives, using a stub
 * template service that answers by mode.
 */
package com.ats.framework.service.consulta.test;

import com.ats.framework.model.pojo.ModeloCampo;
import com.ats.framework.service.consulta.MontagemConsultaService.ModeloConsulta;
import com.ats.framework.service.consulta.impl.MontagemConsultaServiceImpl;
import com.ats.framework.service.template.TemplateService;

import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Assert;
import org.junit.Test;

/**
 * MontagemConsultaServiceImpl: ordenação dos registros conforme o template.
 */
public class MontagemConsultaServiceImplTest {

	/**
	 * "nome desc" sobre o campo da posição 0 ordena os registros em ordem decrescente.
	 */
	@Test
	public void ordemDecrescenteNaPosicaoZero() {
		MontagemConsultaServiceImpl servico = new MontagemConsultaServiceImpl();
		servico.setTemplateService(new TemplateService() {
			@Override
			public void processaTemplate(String nome, Object parameter, Writer out) {
			}

			@Override
			public String processaTemplate(String nome, Object parameter) {
				// The service must call the template with a Map holding "modo". "mapeamento" maps
				// each field to its column (name 0, age 1), "ordenacao" returns the order clause,
				// and anything else returns empty text.
				Object modo = ((Map<?, ?>) parameter).get("modo");
				return "mapeamento".equals(modo) ? "nome=0\nidade=1" : "ordenacao".equals(modo) ? "nome desc" : "";
			}
		});
		// No fields, no filters and null for the other two arguments: the column mapping and the
		// order come only from the stub.
		ModeloConsulta modelo = servico.montaConsulta(new ArrayList<ModeloCampo>(), "teste", new HashMap<String, Object>(), null, null);
		List<Object[]> ordenados = servico.ordenaConsulta(modelo, Arrays.asList(new Object[] { "Ana", 30 }, new Object[] { "Bia", 20 }));
		// The rows go in as Ana, Bia; sorting column 0 descending must put Bia first.
		Assert.assertEquals("Bia", ordenados.get(0)[0]);
	}
}
