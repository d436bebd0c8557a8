package com.ats.jnfe.service.adapter.pl006.test;

import br.com.jnfe.base.TpSerie;

import com.ats.framework.exception.ValidationException;
import com.ats.jnfe.pojo.auxiliar.Emitente;
import com.ats.jnfe.pojo.auxiliar.NFeSerie;
import com.ats.jnfe.service.adapter.pl006.JNFeAdaptadorImpl;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Assert;
import org.junit.Test;

/**
 * The NF-e access key: cUF, AAMM, CNPJ, model, series, number, emission type and numeric code,
 * followed by the modulo 11 check digit.
 */
public class ChaveAcessoNFeTest {

	private final JNFeAdaptadorImpl adaptador = new JNFeAdaptadorImpl();

	@Test
	public void criaChaveComDigitoVerificador() throws Exception {
		// The example key of the NF-e integration manual, whose check digit is 5.
		Date emissao = new SimpleDateFormat("yyyy-MM-dd").parse("2006-04-10");

		String chave = adaptador.criaChNFe(serie("33009911002506"), emissao, "000000780", '0', 26730161L);

		Assert.assertEquals("52060433009911002506550120000007800267301615", chave);
	}

	@Test
	public void digitoZeroQuandoRestoMenorQueDois() throws Exception {
		Date emissao = new SimpleDateFormat("yyyy-MM-dd").parse("2016-06-01");

		String chave = adaptador.criaChNFe(serie("00000000000191"), emissao, "000000001", '1', 9L);

		// The remainder of this key is 1, so the check digit is 0 and not 10.
		Assert.assertEquals(44, chave.length());
		Assert.assertEquals("52160600000000000191550120000000011000000090", chave);
	}

	@Test(expected = ValidationException.class)
	public void recusaCnpjForaDoTamanho() throws Exception {
		adaptador.criaChNFe(serie("3300991100250"), new Date(), "000000780", '1', 1L);
	}

	private static NFeSerie serie(final String cnpj) {
		return new NFeSerie() {
			public String getNumberPattern() {
				return null;
			}

			public String buildCode(long number) {
				return null;
			}

			public Emitente getEmitente() {
				return null;
			}

			public TpSerie getTpSerie() {
				return TpSerie.NORMAL;
			}

			public String getCUF() {
				return "52";
			}

			public String getCNPJ() {
				return cnpj;
			}

			public String getSerieModelo() {
				return "55";
			}

			public String getSerieAsString() {
				return "012";
			}

			public String getSerieNumero() {
				return "12";
			}

			public boolean isScan() {
				return false;
			}
		};
	}
}
