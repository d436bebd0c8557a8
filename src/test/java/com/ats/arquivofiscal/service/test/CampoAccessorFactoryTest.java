/*
 * Checks that the accessor factory reads the getters of a sample bean and builds one accessor for
 * each getter marked with the field annotation. Each accessor is expected to carry a description,
 * size and start and end positions, and to format its value as fixed-width text. The nested
 * encoder, enum and bean supply one case for each kind of value the test covers: text, whole
 * number, decimal, date, enum code and custom encoder.
 */
package com.ats.arquivofiscal.service.test;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.arquivofiscal.model.pojo.auxiliar.ValorCampoArquivoFiscal;
import com.ats.arquivofiscal.service.CampoAccessor;
import com.ats.arquivofiscal.service.CampoEncoder;
import com.ats.arquivofiscal.service.impl.CampoAccessorFactoryImpl;
import com.ats.framework.service.validation.annotations.DescricaoPropriedade;
import com.ats.framework.util.DateUtil;

import java.util.Date;

import junit.framework.TestCase;

public class CampoAccessorFactoryTest extends TestCase {

	public void testBuildAcessors() {

		CampoAccessorFactoryImpl<Cobaia> servico = new CampoAccessorFactoryImpl<Cobaia>();

		Cobaia cobaia = new Cobaia();
		cobaia.setCampoString("OK");
		cobaia.setCampoInteiro(12);
		cobaia.setCampoDouble(123.4D);
		cobaia.setCampoData(DateUtil.stringParaData("05/12/2010"));
		cobaia.setTipo(TipoCobaia.TIPO_B);
		cobaia.setTesteEncoder("B");

		// The bean has seven properties, but the expected count is six because the getter for the
		// ignored field has no field annotation.
		CampoAccessor[] acessors = servico.buildAcessors(Cobaia.class);

		assertEquals(6, acessors.length);

		// With no description annotation, the expected description is "Campo string", built from
		// the property name.
		assertEquals("Campo string", acessors[0].getDescricao());
		assertEquals(5, acessors[0].getTamanho());
		assertEquals(1, acessors[0].getPosicaoInicial());
		assertEquals(5, acessors[0].getPosicaoFinal());
		// "OK" is padded on the right with spaces up to the size of 5.
		assertEquals("OK   ", acessors[0].toString(cobaia));

		// Here the description annotation is expected to take the place of the name-based
		// description.
		assertEquals("Teste descrição", acessors[1].getDescricao());
		assertEquals(3, acessors[1].getTamanho());
		assertEquals(6, acessors[1].getPosicaoInicial());
		assertEquals(8, acessors[1].getPosicaoFinal());
		// The integer 12 is padded on the left with zeros up to the size of 3.
		assertEquals("012", acessors[1].toString(cobaia));

		assertEquals("Campo double", acessors[2].getDescricao());
		assertEquals(8, acessors[2].getTamanho());
		assertEquals(9, acessors[2].getPosicaoInicial());
		assertEquals(16, acessors[2].getPosicaoFinal());
		// 123.4 is expected with two implied decimal places, giving 12340, which is then
		// zero-padded on the left to 8 characters.
		assertEquals("00012340", acessors[2].toString(cobaia));

		assertEquals("Campo data", acessors[3].getDescricao());
		assertEquals(8, acessors[3].getTamanho());
		assertEquals(17, acessors[3].getPosicaoInicial());
		assertEquals(24, acessors[3].getPosicaoFinal());
		// The expected text orders the date as year, month and day, with no separators.
		assertEquals("20101205", acessors[3].toString(cobaia));

		assertEquals("Tipo", acessors[4].getDescricao());
		assertEquals(2, acessors[4].getTamanho());
		assertEquals(25, acessors[4].getPosicaoInicial());
		assertEquals(26, acessors[4].getPosicaoFinal());
		// TIPO_B is written as its own field value "02", not as its constant name.
		assertEquals("02", acessors[4].toString(cobaia));

		assertEquals("Teste encoder", acessors[5].getDescricao());
		assertEquals(2, acessors[5].getTamanho());
		assertEquals(27, acessors[5].getPosicaoInicial());
		assertEquals(28, acessors[5].getPosicaoFinal());
		// The custom encoder turns "B" into "AB", which fills the size of 2 exactly.
		assertEquals("AB", acessors[5].toString(cobaia));
	}

	/**
	 * Prefixes the value with "A", so a custom encoder's output can be told apart from the default
	 * formatting.
	 */
	public static class EncoderCobaia implements CampoEncoder<Object> {

		@Override
		public String toString(Object obj) {
			return new StringBuilder().append("A").append(obj).toString();
		}
	}

	/**
	 * Each constant holds the code written to the file, and that code is returned by
	 * getValorArquivoFiscal.
	 */
	public static enum TipoCobaia implements ValorCampoArquivoFiscal {

		TIPO_A("01"), TIPO_B("02"), TIPO_C("03");

		private final String valorSintegra;

		private TipoCobaia(String valorSintegra) {
			this.valorSintegra = valorSintegra;
		}

		@Override
		public String getValorArquivoFiscal() {
			return this.valorSintegra;
		}
	}

	/**
	 * The annotated getters cover positions 1 to 28 with no gaps or overlaps, and each end
	 * position equals the start position plus the size minus one.
	 */
	public static class Cobaia {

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

		@CampoArquivoFiscal(tamanho = 5, posicaoInicial = 1, posicaoFinal = 5)
		public String getCampoString() {
			return campoString;
		}

		public void setCampoString(String campoString) {
			this.campoString = campoString;
		}

		@DescricaoPropriedade("Teste descrição")
		@CampoArquivoFiscal(tamanho = 3, posicaoInicial = 6, posicaoFinal = 8)
		public int getCampoInteiro() {
			return campoInteiro;
		}

		public void setCampoInteiro(int campoInteiro) {
			this.campoInteiro = campoInteiro;
		}

		@CampoArquivoFiscal(tamanho = 8, posicaoInicial = 9, posicaoFinal = 16)
		public double getCampoDouble() {
			return campoDouble;
		}

		public void setCampoDouble(double campoDouble) {
			this.campoDouble = campoDouble;
		}

		@CampoArquivoFiscal(tamanho = 8, posicaoInicial = 17, posicaoFinal = 24)
		public Date getCampoData() {
			return campoData;
		}

		public void setCampoData(Date campoData) {
			this.campoData = campoData;
		}

		@CampoArquivoFiscal(tamanho = 2, posicaoInicial = 25, posicaoFinal = 26)
		public TipoCobaia getTipo() {
			return tipo;
		}

		public void setTipo(TipoCobaia tipo) {
			this.tipo = tipo;
		}

		/**
		 * The encoder attribute names the class that formats this value in place of the default
		 * formatting.
		 */
		@CampoArquivoFiscal(tamanho = 2, posicaoInicial = 27, posicaoFinal = 28, encoder = EncoderCobaia.class)
		public Object getTesteEncoder() {
			return testeEncoder;
		}

		public void setTesteEncoder(Object testeEncoder) {
			this.testeEncoder = testeEncoder;
		}
	}
}
