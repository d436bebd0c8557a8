/*
 * Integration test that runs ConversaoMoedaUtil on currencies read through moedaBO. It converts
 * 200.0 between five currency pairs on one fixed date and only logs the results. No assertion
 * checks any value, so the test fails only when a call throws an exception.
 */
package com.ats.financeiro.model.bo.test;

import com.ats.financeiro.model.bo.MoedaBO;
import com.ats.financeiro.model.pojo.Moeda;
import com.ats.financeiro.model.util.ConversaoMoedaUtil;
import com.ats.framework.test.BaseTestCase;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.log4j.Logger;

public class ConversaoMoedaUtilIntegrationTest
	extends BaseTestCase {

	private static final Logger logger =
		Logger.getLogger(ConversaoMoedaUtilIntegrationTest.class);

	public void testConversaoMoeda() {

		MoedaBO<Moeda> moedaBO =
			(MoedaBO<Moeda>) applicationContext.getBean("moedaBO");

		ConversaoMoedaUtil conversaoMoedaUtil =
			(ConversaoMoedaUtil) applicationContext.getBean("conversaoMoedaUtil");

		Moeda real = null;
		Moeda dollar = new Moeda();
		Moeda euro = new Moeda();
		Moeda peso = new Moeda();
		Moeda libra = new Moeda();

		// These ids select the records that busca loads; the returned objects then replace the
		// empty placeholders.
		dollar.setId(2L);
		libra.setId(3L);
		peso.setId(4L);
		euro.setId(5L);

		// The real currency is taken from the BO's default moeda rather than looked up by id.
		real = moedaBO.moedaDefault();

		dollar = moedaBO.busca(dollar);
		libra = moedaBO.busca(libra);
		peso = moedaBO.busca(peso);
		euro = moedaBO.busca(euro);

		Double valor = 200.0;
		Double valorConvertido = 0.0;
		Date dataConversao = new Date();

		SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");

		// If parsing fails, dataConversao keeps the current date and only a debug log records the
		// failure.
		try {
			dataConversao = df.parse("10/11/2006");
		} catch (ParseException e) {
			logger.debug(e.getMessage());
		}

		// Every conversion uses the same value and date, and valorConvertido is overwritten each
		// time, so only the logs show each result.
		valorConvertido = conversaoMoedaUtil.converte(valor, peso, euro, dataConversao);

		logger.debug("{PESO -> EURO} VALOR CONVERTIDO: "+valorConvertido+" - Data de Conversão:"+dataConversao);

		valorConvertido = conversaoMoedaUtil.converte(valor, real, euro, dataConversao);

		logger.debug("{REAL -> EURO} VALOR CONVERTIDO: "+valorConvertido+" - Data de Conversão:"+dataConversao);

		valorConvertido = conversaoMoedaUtil.converte(valor, real, dollar, dataConversao);

		logger.debug("{REAL -> DOLLAR} VALOR CONVERTIDO: "+valorConvertido+" - Data de Conversão:"+dataConversao);

		valorConvertido = conversaoMoedaUtil.converte(valor, dollar, euro, dataConversao);

		logger.debug("{DOLLAR -> EURO} VALOR CONVERTIDO: "+valorConvertido+" - Data de Conversão:"+dataConversao);

		valorConvertido = conversaoMoedaUtil.converte(valor, peso, libra, dataConversao);

		logger.debug("{PESO -> LIBRA} VALOR CONVERTIDO: "+valorConvertido+" - Data de Conversão:"+dataConversao);

	}

}
