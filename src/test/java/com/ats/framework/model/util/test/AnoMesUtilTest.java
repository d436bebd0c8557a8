package com.ats.framework.model.util.test;

import com.ats.framework.exception.AnoMesException;
import com.ats.framework.model.pojo.AnoMes;
import com.ats.framework.model.util.AnoMesUtil;
import com.ats.framework.service.validation.hibernate.AnoMesValidoValidator;
import com.ats.framework.util.DateUtil;

import org.hibernate.validator.ClassValidator;
import org.junit.Assert;
import org.junit.Test;

/**
 * AnoMesUtil: meses entre datas e validação do mês/ano.
 */
public class AnoMesUtilTest {

	/**
	 * Datas em dezembro do mesmo ano: o mês zero-based passa de 11 para 0 e a contagem não pode
	 * seguir pelo ano seguinte.
	 */
	@Test(timeout = 5000)
	public void intervaloDeMesesEmDezembro() {
		Assert.assertEquals(1, AnoMesUtil.intervaloDeMeses(DateUtil.stringParaData("01/12/2024"),
				DateUtil.stringParaData("20/12/2024")));
	}

	/**
	 * Meses 00 e 13 a 31 não são válidos, nem no texto mês/ano nem no AnoMes gravado.
	 */
	@Test
	public void mesForaDe1A12NaoEhValido() {
		ClassValidator<AnoMes> validador = new ClassValidator<AnoMes>(AnoMes.class);
		AnoMesUtil.validaFormatoMesAno("12/2024");
		AnoMesUtil.validaFormatoMesAno("3/2024");
		Assert.assertEquals(0, validador.getInvalidValues(AnoMesUtil.criaMesAno("12/2024")).length);
		for (String mes : new String[] { "00", "13", "31" }) {
			try {
				AnoMesUtil.validaFormatoMesAno(mes + "/2024");
				Assert.fail(mes);
			} catch (AnoMesException e) {
				// esperado
			}
			AnoMes anoMes = new AnoMes();
			anoMes.setAnoMes("2024/" + mes);
			Assert.assertEquals(mes, 1, validador.getInvalidValues(anoMes).length);
		}
	}

	/**
	 * Um mês/ano com letras não passa em @AnoMesValido: o validador recusa o valor, sem exceção.
	 */
	@Test
	public void mesComLetrasNaoEhAnoMesValido() {
		AnoMes anoMes = new AnoMes();
		anoMes.setAnoMes("2024/ab");
		Assert.assertFalse(new AnoMesValidoValidator().isValid(anoMes));
	}
}
