/*
 * Checks that a reduction Z is assembled when its detail record is listed before its header. A
 * detail and a header with the same manufacturing number and CRZ are passed, detail first, to
 * montaObjetos through a subclass that exposes it, with a jMock printer BO. The result must be one
 * ReducaoZ whose registro is the header, whose printer comes from the mock and whose one item is
 * the detail. The mockery is never asserted as satisfied, so the test does not require the printer
 * lookup to happen.
 */
package com.ats.ecf.model.bo.test;

import com.ats.arquivofiscal.ecf.pojo.auxiliar.DetalheReducaoZArquivoECF;
import com.ats.arquivofiscal.ecf.pojo.auxiliar.ReducaoZArquivoECF;
import com.ats.arquivofiscal.ecf.pojo.enumeration.TipoRegistroArquivoECF;
import com.ats.arquivofiscal.model.pojo.auxiliar.RegistroArquivoFiscal;
import com.ats.ecf.model.bo.InformacaoImpressoraECFBO;
import com.ats.ecf.model.bo.impl.ReducaoZBOImpl;
import com.ats.ecf.model.pojo.InformacaoImpressoraECF;
import com.ats.ecf.model.pojo.atocotepe.ReducaoZ;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import junit.framework.TestCase;

import org.jmock.Expectations;
import org.jmock.Mockery;

public class ReducaoZBOTest extends TestCase {

	/** A reduction whose detail line comes before its header still gets its printer. */
	@SuppressWarnings("unchecked")
	public void testDetalheAntesDoCabecalhoBuscaAImpressora() {
		Mockery mockery = new Mockery();
		final InformacaoImpressoraECFBO<InformacaoImpressoraECF> impressoraBO = mockery.mock(InformacaoImpressoraECFBO.class);
		final InformacaoImpressoraECF impressora = new InformacaoImpressoraECF();
		mockery.checking(new Expectations() {{
			// allowing accepts any number of lookups, including none, but only for "BE0123"; a
			// lookup with any other serial is an unexpected call and fails.
			allowing(impressoraBO).buscaPeloSerial("BE0123");
			will(returnValue(impressora));
		}});

		DetalheReducaoZArquivoECF detalhe = new DetalheReducaoZArquivoECF();
		detalhe.setNumeroFabricacao("BE0123");
		// The detail and header share this serial and CRZ 7; these are the only values the test
		// sets that relate the two records.
		detalhe.setCrz(7);
		ReducaoZArquivoECF cabecalho = new ReducaoZArquivoECF();
		cabecalho.setNumeroFabricacao("BE0123");
		cabecalho.setCrz(7);
		List<RegistroArquivoFiscal<TipoRegistroArquivoECF>> dados = new ArrayList<>();
		// The detail goes in before the header; that order is the case under test.
		dados.add(detalhe);
		dados.add(cabecalho);

		ReducaoZBOTestavel bo = new ReducaoZBOTestavel();
		bo.setInformacaoImpressoraECFBO(impressoraBO);
		Collection<ReducaoZ> rzs = bo.monta(dados);

		assertEquals(1, rzs.size());
		ReducaoZ rz = rzs.iterator().next();
		// assertSame requires the very header instance passed in, not an equal copy.
		assertSame(cabecalho, rz.getRegistro());
		assertSame(impressora, rz.getImpressora());
		assertEquals(1, rz.getItens().size());
	}

	/** Exposes the protected montaObjetos. */
	private static class ReducaoZBOTestavel extends ReducaoZBOImpl<ReducaoZ> {
		private static final long serialVersionUID = 1L;

		/**
		 * Package-private, so the test can call it; montaObjetos is protected, which a subclass
		 * may call even from another package.
		 */
		Collection<ReducaoZ> monta(Collection<RegistroArquivoFiscal<TipoRegistroArquivoECF>> dados) {
			return montaObjetos(dados);
		}
	}
}
