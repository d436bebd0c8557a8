/*
 * Tests the ICMS-ST apuração service on an August 2010 file holding a 0000 opening, a C001 and one
 * C100 with a single C190 whose CFOP 1603 carries 100 of ICMS-ST. After geraConteudo, the test
 * checks in the generated E210 that the 100 is counted as reimbursement and as carried credit, but
 * not as another credit.
 */
package com.ats.efd.service.conteudo.apuracao.test;

import static org.junit.Assert.assertEquals;

import com.ats.efd.model.pojo.auxiliar.AbstractRegistroEFD;
import com.ats.efd.model.pojo.auxiliar.ConteudoArquivoEFD;
import com.ats.efd.model.pojo.auxiliar.abertura.Registro0000RegistroEFD;
import com.ats.efd.model.pojo.auxiliar.apuracao.RegistroE210RegistroEFD;
import com.ats.efd.model.pojo.auxiliar.mercadoria.RegistroC001RegistroEFD;
import com.ats.efd.model.pojo.auxiliar.mercadoria.RegistroC100RegistroEFD;
import com.ats.efd.model.pojo.auxiliar.mercadoria.RegistroC190RegistroEFD;
import com.ats.efd.model.pojo.filter.ArquivoEFDFilter;
import com.ats.efd.service.conteudo.apuracao.StApuracaoConteudoArquivoEFDService;
import com.ats.framework.util.DateUtil;

import java.math.BigDecimal;

import org.junit.Test;

/**
 * ST apuração (E200/E210) of an August file built from one C100 note and its C190 summary.
 */
public class StApuracaoConteudoArquivoEFDServiceTest {

	@Test
	public void ressarcimentoNaoEntraTambemEmOutrosCreditos() {
		ArquivoEFDFilter filtro = new ArquivoEFDFilter();
		filtro.getPeriodo().setDataInicio(DateUtil.stringParaData("01/08/2010"));
		filtro.getPeriodo().setDataFinal(DateUtil.stringParaData("31/08/2010"));

		Registro0000RegistroEFD abertura = new Registro0000RegistroEFD();
		abertura.setDataInicio(filtro.getPeriodo().getDataInicio());
		abertura.setDataFinal(filtro.getPeriodo().getDataFinal());

		// The customs clearance UF gives the E200 its state without looking the participant up.
		RegistroC100RegistroEFD c100 = new RegistroC100RegistroEFD();
		// A participant code is set, but the state is expected to come from the customs clearance
		// UF.
		c100.setCodigoParticipante("1");
		c100.setUfDesembaraco("SP");
		c100.setDataEmissao(DateUtil.stringParaData("10/08/2010"));
		RegistroC190RegistroEFD c190 = new RegistroC190RegistroEFD();
		c190.setCfop("1603");
		// Only the ST value is set, because this service reads the ST ICMS, not the regular ICMS.
		c190.setValorIcmsST(new BigDecimal("100.00"));

		ConteudoArquivoEFD conteudo = new ConteudoArquivoEFD();
		conteudo.setFiltro(filtro);
		conteudo.getRegistros().add(abertura);
		conteudo.getRegistros().add(new RegistroC001RegistroEFD());
		conteudo.getRegistros().add(c100);
		conteudo.getRegistros().add(c190);

		new StApuracaoConteudoArquivoEFDService().geraConteudo(conteudo);

		// Stays null if no E210 was generated; the loop keeps the last match.
		RegistroE210RegistroEFD e210 = null;
		for (AbstractRegistroEFD reg : conteudo.getRegistros()) {
			if (reg instanceof RegistroE210RegistroEFD) {
				e210 = (RegistroE210RegistroEFD) reg;
			}
		}
		// A reimbursement CFOP is counted once, as reimbursement, and not again as another credit.
		assertEquals(0, new BigDecimal("100.00").compareTo(e210.getTotalRessarcimento()));
		assertEquals(0, BigDecimal.ZERO.compareTo(e210.getTotalOutroCredito()));
		// With no debit note and no previous balance in the filter, the whole 100 is expected to
		// be carried forward.
		assertEquals(0, new BigDecimal("100.00").compareTo(e210.getSaldoCredorTransportar()));
	}
}
