/*
 * Tests the ICMS apuração service on an August 2010 file. setUp builds a filter with a previous
 * credit balance of 100 and a register list holding a 0000 opening and a C001, and nota appends
 * C100/C190 pairs to it. Each test then runs geraConteudo on that content and uses registro to
 * pull the E110 and E116 it generated. The expected totals show which notes count as debit, as
 * credit, as extra-apuração, or not at all.
 */
package com.ats.efd.service.conteudo.apuracao.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ats.efd.model.pojo.auxiliar.AbstractRegistroEFD;
import com.ats.efd.model.pojo.auxiliar.ConteudoArquivoEFD;
import com.ats.efd.model.pojo.auxiliar.abertura.Registro0000RegistroEFD;
import com.ats.efd.model.pojo.auxiliar.apuracao.RegistroE110RegistroEFD;
import com.ats.efd.model.pojo.auxiliar.apuracao.RegistroE116RegistroEFD;
import com.ats.efd.model.pojo.auxiliar.mercadoria.RegistroC001RegistroEFD;
import com.ats.efd.model.pojo.auxiliar.mercadoria.RegistroC100RegistroEFD;
import com.ats.efd.model.pojo.auxiliar.mercadoria.RegistroC190RegistroEFD;
import com.ats.efd.model.pojo.enumeration.SituacaoDocumentoFiscalEFD;
import com.ats.efd.model.pojo.filter.ArquivoEFDFilter;
import com.ats.efd.service.conteudo.apuracao.IcmsApuracaoConteudoArquivoEFDService;
import com.ats.framework.util.DateUtil;

import java.math.BigDecimal;

import org.junit.Before;
import org.junit.Test;

/**
 * ICMS apuração (E110/E116) of an August file built from C100 notes and their C190 summaries: the
 * CFOP decides debit or credit, and the note's situation and date decide whether a debit counts.
 */
public class IcmsApuracaoConteudoArquivoEFDServiceTest {

	/**
	 * Rebuilt by setUp before each test, so notes added by one test never reach the other.
	 */
	private ConteudoArquivoEFD conteudo;

	@Before
	public void setUp() {
		ArquivoEFDFilter filtro = new ArquivoEFDFilter();
		filtro.getPeriodo().setDataInicio(DateUtil.stringParaData("01/08/2010"));
		filtro.getPeriodo().setDataFinal(DateUtil.stringParaData("31/08/2010"));
		// Credit balance from the previous period; both expected results subtract it.
		filtro.setSaldoCredorAnterior(new BigDecimal("100.00"));

		Registro0000RegistroEFD abertura = new Registro0000RegistroEFD();
		abertura.setDataInicio(filtro.getPeriodo().getDataInicio());
		abertura.setDataFinal(filtro.getPeriodo().getDataFinal());

		conteudo = new ConteudoArquivoEFD();
		conteudo.setFiltro(filtro);
		conteudo.getRegistros().add(abertura);
		// Each test appends its notes after these two registers.
		conteudo.getRegistros().add(new RegistroC001RegistroEFD());
	}

	/**
	 * Appends a C100 immediately followed by its one C190, so each summary sits right after its
	 * note in the register list.
	 */
	private void nota(SituacaoDocumentoFiscalEFD situacao, String data, String cfop, String icms) {
		RegistroC100RegistroEFD c100 = new RegistroC100RegistroEFD();
		c100.setSituacao(situacao);
		// Emission and entry/exit dates are the same, so a note falls inside or outside August
		// whichever of the two dates the service reads.
		c100.setDataEmissao(DateUtil.stringParaData(data));
		c100.setDataEntradaSaida(DateUtil.stringParaData(data));
		RegistroC190RegistroEFD c190 = new RegistroC190RegistroEFD();
		c190.setCfop(cfop);
		c190.setValorIcms(new BigDecimal(icms));
		conteudo.getRegistros().add(c100);
		conteudo.getRegistros().add(c190);
	}

	/**
	 * Returns the first register of the class in list order, or null when the service generated
	 * none of that type.
	 */
	private <T> T registro(Class<T> classe) {
		for (AbstractRegistroEFD reg : conteudo.getRegistros()) {
			if (classe.isInstance(reg)) {
				return classe.cast(reg);
			}
		}
		return null;
	}

	/**
	 * Debit 1200 (5102) minus credit 900 (1102) minus the 100 carried balance leaves 200 to pay.
	 * The 50 extemporaneous note and the September note add nothing to the debit total.
	 */
	@Test
	public void debitosDoPeriodoMenosCreditosESaldoAnteriorGeramIcmsARecolher() {
		nota(SituacaoDocumentoFiscalEFD.REGULAR, "10/08/2010", "1102", "900.00");
		nota(SituacaoDocumentoFiscalEFD.REGULAR, "12/08/2010", "5102", "1200.00");
		// An extemporaneous exit and one dated outside the period are not August debits.
		nota(SituacaoDocumentoFiscalEFD.EXTEMPORANEO, "15/08/2010", "5102", "50.00");
		nota(SituacaoDocumentoFiscalEFD.REGULAR, "02/09/2010", "6102", "70.00");

		// Runs on the shared content and appends its registers to the same list that registro
		// searches.
		new IcmsApuracaoConteudoArquivoEFDService().geraConteudo(conteudo);

		RegistroE110RegistroEFD e110 = registro(RegistroE110RegistroEFD.class);
		// compareTo is used instead of equals, because BigDecimal.equals also compares scale, so
		// 1200.00 and 1200.0 would differ.
		assertEquals(0, new BigDecimal("1200.00").compareTo(e110.getTotalDebito()));
		assertEquals(0, new BigDecimal("900.00").compareTo(e110.getTotalCredito()));
		assertEquals(0, new BigDecimal("200.00").compareTo(e110.getSaldoDevedorApurado()));
		assertEquals(0, new BigDecimal("200.00").compareTo(e110.getTotalIcmsRecolher()));
		// No credit is left to carry, because the debits exceed the credits plus the previous
		// balance.
		assertEquals(0, BigDecimal.ZERO.compareTo(e110.getSaldoCredorTransportar()));
		// The extemporaneous note's ICMS is expected here, outside the period's debits.
		assertEquals(0, new BigDecimal("50.00").compareTo(e110.getExtraApuracao()));

		RegistroE116RegistroEFD e116 = registro(RegistroE116RegistroEFD.class);
		assertEquals(0, new BigDecimal("200.00").compareTo(e116.getValorRecolher()));
		// No revenue code was given for the payment, so the file carries a warning.
		assertTrue(conteudo.getMensagens().contemAlertas());
	}

	/**
	 * Credit 500 (2102) is larger than debit 300 (5102), so nothing is owed.
	 */
	@Test
	public void creditoMaiorQueDebitoETransportadoSemObrigacao() {
		nota(SituacaoDocumentoFiscalEFD.REGULAR, "10/08/2010", "2102", "500.00");
		nota(SituacaoDocumentoFiscalEFD.REGULAR, "12/08/2010", "5102", "300.00");

		new IcmsApuracaoConteudoArquivoEFDService().geraConteudo(conteudo);

		RegistroE110RegistroEFD e110 = registro(RegistroE110RegistroEFD.class);
		assertEquals(0, BigDecimal.ZERO.compareTo(e110.getTotalIcmsRecolher()));
		// 300 - 500 - 100 carried from the previous period.
		assertEquals(0, new BigDecimal("300.00").compareTo(e110.getSaldoCredorTransportar()));
		// With nothing to pay, no E116 is expected and registro returns null.
		assertNull(registro(RegistroE116RegistroEFD.class));
	}
}
