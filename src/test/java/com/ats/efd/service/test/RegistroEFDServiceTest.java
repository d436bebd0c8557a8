package com.ats.efd.service.test;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.arquivofiscal.model.pojo.auxiliar.RegistroArquivoFiscal;
import com.ats.efd.model.pojo.auxiliar.AbstractRegistroEFD;
import com.ats.efd.model.pojo.enumeration.TipoRegistroEFD;
import com.ats.efd.service.impl.EFDCampoAccessorFactoryImpl;
import com.ats.efd.service.impl.RegistroEFDServiceImpl;

import junit.framework.TestCase;

/*
 * Teste do serviço de ToString em Registro EFD
 */
public class RegistroEFDServiceTest extends TestCase {

	/**
	 * Teste de serialização de um registro EFD
	 */
	public void testToStringRegistro() {
		RegistroEFDServiceImpl<RegistroArquivoFiscal<TipoRegistroEFD>> service = new RegistroEFDServiceImpl<RegistroArquivoFiscal<TipoRegistroEFD>>();
		// The service only converts fields through the accessor factory, so one must be set before
		// toString.
		service.setAcessorFactory(new EFDCampoAccessorFactoryImpl<RegistroArquivoFiscal<TipoRegistroEFD>>());
		ClasseTeste o = new ClasseTeste();
		o.setCampoString("Fulano Beltrão Ciclano");
		o.setCampoNumerico(1234.56);
		// The record type from tipoRegistro comes first. Each field is wrapped in '|'. A string
		// with no tamanho is not cut, and the double uses a decimal comma.
		assertEquals("|0001|Fulano Beltrão Ciclano|1234,56|", service.toString(o));
	}
	
	// -----------------------------------
	//       Classes para Teste
	// -----------------------------------
	
	/*
	 * Classe de teste para verificar a serialização de um registro EFD
	 * A falha desta classe afeta a geração de todos os outros registros,
	 * pelo menos os registros simples.
	 */
	public static class ClasseTeste extends AbstractRegistroEFD
	{
		private static final long serialVersionUID = 8315989881422795241L;

		private String campoString;
		
		private double campoNumerico;

		/**
		 * Position 1 is taken by the record type ("0001" in the expected output), so the fields
		 * start at 2.
		 */
		@CampoArquivoFiscal(posicaoInicial=2)
		public String getCampoString() {
			return campoString;
		}

		public void setCampoString(String campoString) {
			this.campoString = campoString;
		}

		@CampoArquivoFiscal(posicaoInicial=3)
		public double getCampoNumerico() {
			return campoNumerico;
		}

		public void setCampoNumerico(double campoNumerico) {
			this.campoNumerico = campoNumerico;
		}

		@Override
		public TipoRegistroEFD tipoRegistro() {
			return TipoRegistroEFD.REGISTRO_0001;
		}
	}

}
