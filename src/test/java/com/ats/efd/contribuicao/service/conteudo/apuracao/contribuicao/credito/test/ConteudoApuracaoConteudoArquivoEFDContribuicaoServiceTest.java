/*
 * Feeds the same revenue, PIS CST 01 and COFINS CST 06 with nature 101 and total 100.00, to the
 * service by two routes, and checks that both give the same result. The non-consolidated test puts
 * a C170 record straight into the content. The consolidated test selects presumed profit, the
 * cumulative regime and consolidated competence, and has mocked BOs return the revenue as an
 * aggregate. setUp builds fresh content and a fresh service before each test. assertSomenteCofins
 * holds the outcome shared by both tests: no M400 and an M800 with CST 06 over 100.00.
 */
package com.ats.efd.contribuicao.service.conteudo.apuracao.contribuicao.credito.test;

import static org.junit.Assert.assertEquals;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.enumeration.RegimeTributario;
import com.ats.documentofiscal.model.bo.DocumentoSaidaBO;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.documentofiscal.model.pojo.auxiliar.ReceitasIsentasEFDContribuicaoAux;
import com.ats.ecf.model.bo.BaseCupomFiscalBO;
import com.ats.ecf.model.bo.CupomFiscalEletronicoBO;
import com.ats.ecf.model.pojo.CupomFiscal;
import com.ats.ecf.model.pojo.CupomFiscalEletronico;
import com.ats.efd.contribuicao.model.pojo.auxiliar.AbstractRegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.ConteudoArquivoEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.apuracao.contribuicao.credito.RegistroM400RegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.apuracao.contribuicao.credito.RegistroM800RegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.mercadoria.RegistroC170RegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.enumeration.CriterioEscrituracaoEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.enumeration.IncidenciaTributariaPeriodoEFDContribuicao;
import com.ats.efd.contribuicao.service.conteudo.apuracao.contribuicao.credito.ConteudoApuracaoConteudoArquivoEFDContribuicaoService;
import com.ats.efd.service.config.auxiliar.ParametroGeralSped;
import com.ats.efd.service.config.auxiliar.ParametroSpedLivrosFiscais;
import com.ats.framework.model.pojo.Periodo;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;

import org.jmock.Expectations;
import org.jmock.Mockery;
import org.junit.Before;
import org.junit.Test;

/**
 * M400/M800 of revenue whose PIS is taxed (CST 01) while its COFINS is zero-rated (CST 06): only
 * the COFINS side is reported.
 */
public class ConteudoApuracaoConteudoArquivoEFDContribuicaoServiceTest {

	/**
	 * Both fields are rebuilt by setUp before each test, so records added by one test never reach
	 * another.
	 */
	private ConteudoArquivoEFDContribuicao conteudo;
	private ConteudoApuracaoConteudoArquivoEFDContribuicaoService service;

	@Before
	public void setUp() {
		conteudo = new ConteudoArquivoEFDContribuicao();
		// Turns on generation of the M400/M410/M800/M810 registers that both tests inspect.
		conteudo.getFiltro().setGerarM400_M410_M800_M810(true);
		conteudo.getFiltro().setMatriz(new Filial());
		// The filial list holds the matriz instance itself. The consolidated test's mock
		// expectations are matched against this same list.
		conteudo.getFiltro().setFiliais(Arrays.asList(conteudo.getFiltro().getMatriz()));
		conteudo.getFiltro().setPeriodo(new Periodo());
		ParametroSpedLivrosFiscais config = new ParametroSpedLivrosFiscais();
		config.setGeral(new ParametroGeralSped());
		// The context is keyed by class. escrituracaoConsolidada reads this same object back
		// through contexto(...) and changes its geral part, so setGeral must come first.
		conteudo.getContexto().put(ParametroSpedLivrosFiscais.class, config);
		// No BOs are set here; only the consolidated test injects them, since the C170 route works
		// from records already in the content.
		service = new ConteudoApuracaoConteudoArquivoEFDContribuicaoService();
	}

	private void assertSomenteCofins() {
		// If no M800 is produced, m800 stays null and the getter below throws
		// NullPointerException, so the test errors rather than failing an assertion. If there are
		// several, the last one is checked.
		RegistroM800RegistroEFDContribuicao m800 = null;
		for (AbstractRegistroEFDContribuicao reg : conteudo.getRegistros()) {
			// Any M400 fails: with PIS taxed under CST 01, no PIS record is expected.
			assertEquals(false, reg instanceof RegistroM400RegistroEFDContribuicao);
			if (reg instanceof RegistroM800RegistroEFDContribuicao) {
				m800 = (RegistroM800RegistroEFDContribuicao) reg;
			}
		}
		assertEquals("06", m800.getCstCofins());
		// compareTo ignores scale, so 100.0 and 100.00 both pass, which BigDecimal.equals would
		// not allow.
		assertEquals(0, new BigDecimal("100.00").compareTo(m800.getTotalReceitaBruta()));
	}

	@Test
	public void escrituracaoNaoConsolidada() {
		RegistroC170RegistroEFDContribuicao c170 = new RegistroC170RegistroEFDContribuicao();
		c170.setCstPis("01");
		c170.setCstCofins("06");
		c170.setNaturezaReceita("101");
		c170.setTotalItem(new BigDecimal("100.00"));
		conteudo.getRegistros().add(c170);

		// The service has no BOs here, so any output must come from the C170 added above.
		service.geraConteudo(conteudo);

		assertSomenteCofins();
	}

	@SuppressWarnings("unchecked")
	@Test
	public void escrituracaoConsolidada() {
		// The regime, the incidence and the criterion set here are what this test changes compared
		// with escrituracaoNaoConsolidada.
		conteudo.getFiltro().getMatriz().setRegimeTributario(RegimeTributario.LUCRO_PRESUMIDO);
		conteudo.getFiltro().setIncidenciaTributariaPeriodo(IncidenciaTributariaPeriodoEFDContribuicao.REGIME_CUMULATIVO);
		conteudo.contexto(ParametroSpedLivrosFiscais.class).getGeral()
				.setCriterioEscrituracaoEFDContribuicao(CriterioEscrituracaoEFDContribuicao.COMPETENCIA_ESCRITURACAO_CONSOLIDADA);

		final ReceitasIsentasEFDContribuicaoAux receita = new ReceitasIsentasEFDContribuicaoAux();
		receita.setCstPis("01");
		receita.setCstCofins("06");
		receita.setCodigoNaturezaReceita("101");
		receita.setValorTotal(new BigDecimal("100.00"));

		Mockery mockery = new Mockery();
		final DocumentoSaidaBO<DocumentoSaida> documentoSaidaBO = mockery.mock(DocumentoSaidaBO.class);
		final BaseCupomFiscalBO<CupomFiscal> cupomFiscalBO = mockery.mock(BaseCupomFiscalBO.class);
		final CupomFiscalEletronicoBO<CupomFiscalEletronico> cupomFiscalEletronicoBO = mockery.mock(CupomFiscalEletronicoBO.class);
		mockery.checking(new Expectations() {
			{
				// The arguments are matched by equality against the filter's own filial list and
				// period, so a call made with other values is unexpected and fails.
				allowing(documentoSaidaBO).buscaReceitasConsolidadasEFDContribuicao(conteudo.getFiltro().getFiliais(), conteudo.getFiltro().getPeriodo());
				// A mutable copy is returned, unlike the fixed-size list from Arrays.asList, so
				// adding to it or removing from it does not throw.
				will(returnValue(new ArrayList<>(Arrays.asList(receita))));
				allowing(cupomFiscalBO).buscaReceitasConsolidadasEFDContribuicao(conteudo.getFiltro().getFiliais(), conteudo.getFiltro().getPeriodo());
				// Coupons and electronic coupons return no revenue, so the whole 100.00 must come
				// from the output document above.
				will(returnValue(new ArrayList<ReceitasIsentasEFDContribuicaoAux>()));
				allowing(cupomFiscalEletronicoBO).buscaReceitasConsolidadasEFDContribuicao(conteudo.getFiltro().getFiliais(), conteudo.getFiltro().getPeriodo());
				will(returnValue(new ArrayList<ReceitasIsentasEFDContribuicaoAux>()));
			}
		});
		service.setDocumentoSaidaBO(documentoSaidaBO);
		service.setCupomFiscalBO(cupomFiscalBO);
		service.setCupomFiscalEletronicoBO(cupomFiscalEletronicoBO);

		service.geraConteudo(conteudo);

		assertSomenteCofins();
	}
}
