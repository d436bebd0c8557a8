/*
 * Drives LivroCaixaRelatorioFacadeImpl.imprime with jMock collaborators that return no data, so
 * every print ends in a FacadeException, and then reads back the period the facade wrote into the
 * filter. The helper builds the filter, wires the three mocks, runs the print and returns the same
 * filter object. Each test only sets the starting dates and checks the dates that come back.
 */
package com.ats.caixa.facade.impl.test;

import com.ats.caixa.facade.LivroCaixaConsultaFacade;
import com.ats.caixa.facade.impl.LivroCaixaRelatorioFacadeImpl;
import com.ats.caixa.model.pojo.filtro.RelatorioLivroCaixaFilter;
import com.ats.framework.exception.FacadeException;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.service.util.ExceptionTranslationService;
import com.ats.framework.util.DateUtil;
import com.ats.relatorio.model.pojo.Relatorio;
import com.ats.relatorio.service.simples.SimplesRelatorioService;

import java.io.ByteArrayOutputStream;
import java.util.Date;

import junit.framework.TestCase;

import org.jmock.Expectations;
import org.jmock.Mockery;

/**
 * Impressão do livro caixa: o período do filtro é completado antes de listar os dados.
 */
public class LivroCaixaRelatorioFacadeTest extends TestCase {

	private final Mockery mockery = new Mockery();

	@SuppressWarnings("unchecked")
	private RelatorioLivroCaixaFilter imprimeSemDados(Date inicio, Date fim) {
		// The mocks are created from raw interface classes, so assigning them to generic types
		// needs the unchecked suppression.
		final SimplesRelatorioService<RelatorioLivroCaixaFilter> service = mockery.mock(SimplesRelatorioService.class);
		final ExceptionTranslationService translator = mockery.mock(ExceptionTranslationService.class);
		final LivroCaixaConsultaFacade consulta = mockery.mock(LivroCaixaConsultaFacade.class);
		final RelatorioLivroCaixaFilter filtro = new RelatorioLivroCaixaFilter();
		Periodo periodo = new Periodo();
		periodo.setDataInicio(inicio);
		periodo.setDataFinal(fim);
		filtro.setPeriodo(periodo);
		// Each collaborator is expected exactly once. same(filtro) requires this very filter
		// instance, so any change the facade makes to its period shows up in the filter returned
		// below.
		mockery.checking(new Expectations() {{
			oneOf(consulta).consultaLivroCaixa(with(same(filtro)));
			will(returnValue(null));
			oneOf(service).montaDataSource(with(any(Relatorio.class)), with(same(filtro)));
			will(returnValue(null));
			oneOf(translator).toStringArray(with(any(Throwable.class)));
			will(returnValue(new String[] { "Não há dados para serem impressos." }));
		}});
		LivroCaixaRelatorioFacadeImpl<RelatorioLivroCaixaFilter> facade = new LivroCaixaRelatorioFacadeImpl<RelatorioLivroCaixaFilter>();
		facade.setSimplesRelatorioService(service);
		facade.setTranslator(translator);
		facade.setLivroCaixaConsultaFacade(consulta);
		try {
			facade.imprime(new Relatorio(), filtro, null, null, new ByteArrayOutputStream());
			fail("Sem dados a impressão deve falhar");
		} catch (FacadeException e) {
			// esperado: o serviço não devolveu dados
		}
		// Fails if any expected call did not happen, such as the query on this filter or the
		// message translation.
		mockery.assertIsSatisfied();
		return filtro;
	}

	/**
	 * With only the final date 10/05/2020, the start and the end both read back 10/05/2020.
	 */
	public void testPeriodoSoComDataFinalComecaNelaMesma() {
		Date fim = DateUtil.stringParaData("10/05/2020");
		RelatorioLivroCaixaFilter filtro = imprimeSemDados(null, fim);
		assertEquals(fim, filtro.getPeriodo().getDataInicio());
		assertEquals(fim, filtro.getPeriodo().getDataFinal());
	}

	public void testPeriodoVazioEHoje() {
		RelatorioLivroCaixaFilter filtro = imprimeSemDados(null, null);
		assertEquals(DateUtil.getDataAtual(), filtro.getPeriodo().getDataInicio());
		assertEquals(filtro.getPeriodo().getDataInicio(), filtro.getPeriodo().getDataFinal());
	}
}
