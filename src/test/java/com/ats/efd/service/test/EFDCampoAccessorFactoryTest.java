/*
 * Checks that EFDCampoAccessorFactoryImpl turns the CampoArquivoFiscal-annotated getters of Cobaia
 * into an array of CampoAccessor, each reporting a description and size and formatting the bean's
 * value. The test fills one Cobaia, builds the accessors from the class alone, then reads every
 * value back through toString(cobaia). The assertions expect array index to follow posicaoInicial
 * 1 to 6.
 */
package com.ats.efd.service.test;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.arquivofiscal.model.pojo.auxiliar.ValorCampoArquivoFiscal;
import com.ats.arquivofiscal.service.CampoAccessor;
import com.ats.arquivofiscal.service.CampoEncoder;
import com.ats.efd.service.impl.EFDCampoAccessorFactoryImpl;
import com.ats.framework.service.validation.annotations.DescricaoPropriedade;
import com.ats.framework.util.DateUtil;

import java.util.Date;

import junit.framework.TestCase;

/**
 * Teste para validacao do servico de construcao da estrutura de acessors
 * para campos do arquivo fiscal.
 */
public class EFDCampoAccessorFactoryTest extends TestCase {
	
	/*
	 * Teste
	 */
	public void testBuildAcessors() {
		EFDCampoAccessorFactoryImpl<Cobaia> servico = new EFDCampoAccessorFactoryImpl<Cobaia>();
		Cobaia cobaia = new Cobaia();
		cobaia.setCampoString("OK");
		cobaia.setCampoInteiro(12);
		cobaia.setCampoDouble(123.4);
		cobaia.setCampoData(DateUtil.stringParaData("05/12/2010"));
		cobaia.setTipo(TipoCobaia.TIPO_B);
		cobaia.setTesteEncoder("B");
		// Built from Cobaia.class rather than the instance; the filled instance is only passed
		// later, when each accessor formats a value.
		CampoAccessor[] acessors = servico.buildAcessors(Cobaia.class);
		// Deve haver seis propriedades
		assertEquals(6, acessors.length);
		assertEquals("Campo string", acessors[0].getDescricao());
		assertEquals(5, acessors[0].getTamanhoMaximo());
		assertEquals("OK", acessors[0].toString(cobaia));
		assertEquals("Teste descrição",acessors[1].getDescricao());
		assertEquals(3, acessors[1].getTamanho());
		// Zero padding is expected here: campoInteiro 12 with tamanho=3 gives "012".
		assertEquals("012", acessors[1].toString(cobaia));
		assertEquals("Campo double",acessors[2].getDescricao());
		assertEquals(-1, acessors[2].getTamanho());
		// An annotation without tamanho is expected to read back as -1, and 123.4 is expected as
		// "123,40", with a comma and two decimals.
		assertEquals("123,40", acessors[2].toString(cobaia));
		assertEquals("Campo data",acessors[3].getDescricao());
		assertEquals(8, acessors[3].getTamanho());
		// The date set from "05/12/2010" is expected as day, month and year digits with no
		// separators: "05122010".
		assertEquals("05122010", acessors[3].toString(cobaia));
		assertEquals("Tipo",acessors[4].getDescricao());
		assertEquals(2, acessors[4].getTamanho());
		// Enum values are expected to come from getValorArquivoFiscal, so TIPO_B gives "02" rather
		// than its constant name.
		assertEquals("02", acessors[4].toString(cobaia));
		assertEquals("Teste encoder",acessors[5].getDescricao());
		assertEquals(2, acessors[5].getTamanho());
		// The encoder named in the annotation replaces the default formatting: "B" passes through
		// EncoderCobaia and becomes "AB".
		assertEquals("AB", acessors[5].toString(cobaia));
	}
	

	// ----------------------------------------------------
	//        Classes auxiliares para o Teste
	// ----------------------------------------------------
	
	/*
	 * Cobaia de teste
	 */
	public static class Cobaia {
		/**
		 * Its getter carries no CampoArquivoFiscal, so it is left out of the accessors; this is
		 * why six, not seven, are expected.
		 */
		private String campoIgnorado;
		private String campoString;
		private int campoInteiro;
		private double campoDouble;
		private Date campoData;
		private TipoCobaia tipo;
		private Object testeEncoder;
		public String getCampoIgnorado() {
			return campoIgnorado;
		}
		public void setCampoIgnorado(String campoIgnorado) {
			this.campoIgnorado = campoIgnorado;
		}
		@CampoArquivoFiscal(tamanhoMaximo=5,posicaoInicial=1)
		public String getCampoString() {
			return campoString;
		}
		public void setCampoString(String campoString) {
			this.campoString = campoString;
		}
		@DescricaoPropriedade("Teste descrição")
		@CampoArquivoFiscal(tamanho=3,posicaoInicial=2)
		public int getCampoInteiro() {
			return campoInteiro;
		}
		public void setCampoInteiro(int campoInteiro) {
			this.campoInteiro = campoInteiro;
		}
		@CampoArquivoFiscal(posicaoInicial=3)
		public double getCampoDouble() {
			return campoDouble;
		}
		public void setCampoDouble(double campoDouble) {
			this.campoDouble = campoDouble;
		}
		@CampoArquivoFiscal(tamanho=8,posicaoInicial=4)
		public Date getCampoData() {
			return campoData;
		}
		public void setCampoData(Date campoData) {
			this.campoData = campoData;
		}
		@CampoArquivoFiscal(tamanho=2,posicaoInicial=5)
		public TipoCobaia getTipo() {
			return tipo;
		}
		public void setTipo(TipoCobaia tipo) {
			this.tipo = tipo;
		}
		@CampoArquivoFiscal(tamanho=2,posicaoInicial=6,encoder=EncoderCobaia.class)
		public Object getTesteEncoder() {
			return testeEncoder;
		}
		public void setTesteEncoder(Object testeEncoder) {
			this.testeEncoder = testeEncoder;
		}
		
		
	}
	
	/*
	 * Enumeracao de tipos para a cobaia
	 */
	public enum TipoCobaia implements ValorCampoArquivoFiscal {
		TIPO_A("01"),
		TIPO_B("02"),
		TIPO_C("03");
		
		private final String valorSintegra;
		
		TipoCobaia(String valorSintegra) {
			this.valorSintegra = valorSintegra;
		}

		public String getValorArquivoFiscal() {
			return valorSintegra;
		}
		
	}

	/*
	 * Encoder customizado para efeito de teste
	 */
	public static class EncoderCobaia implements CampoEncoder<Object> {
		/**
		 * Prefixes "A" to the value's string form; a null value gives "Anull" through
		 * StringBuilder.append.
		 */
		public String toString(Object o) {
			return new StringBuilder("A").append(o).toString();
		}
		
	}
}
