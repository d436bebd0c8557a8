/*
 * Integration test for CotacaoMoedaBO, run against beans taken from the inherited Spring
 * applicationContext. testBuscaMoedaData stores three rates over two currencies and two dates,
 * then checks that buscaPorMoedaData finds each one by its currency and date together. The
 * overridden hooks build an empty rate, fill it with a newly stored currency, a fixed date and a
 * value, change the value, and compare two rates. criaMoedaParaTeste stores each currency through
 * the moedaDAO bean and reloads it.
 */
package com.ats.financeiro.model.bo.test;

import com.ats.financeiro.model.bo.CotacaoMoedaBO;
import com.ats.financeiro.model.pojo.CotacaoMoeda;
import com.ats.financeiro.model.pojo.Moeda;
import com.ats.framework.model.bo.test.BOTest;
import com.ats.framework.model.dao.DAO;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

public class CotacaoMoedaBOIntegrationTest
	extends BOTest<CotacaoMoeda, CotacaoMoedaBO<CotacaoMoeda>>
{
	/**
	 * Teste do método {@link CotacaoMoedaBO#buscaPorMoedaData(Moeda, Date)}.
	 */
	public void testBuscaMoedaData()
	{
		CotacaoMoedaBO<CotacaoMoeda> bo = createBO();

		// Two currencies give pairs that share one key each: cotacao1 and cotacao2 share dataA,
		// and cotacao2 and cotacao3 share moeda2. A lookup that matched on only one key would
		// return the wrong rate.
		Moeda moeda1 = criaMoedaParaTeste();
		Moeda moeda2 = criaMoedaParaTeste();

		Date dataA = null;
		Date dataB = null;
		try
		{
			// If parsing fails, the error is logged and the test fails, so the dates are never
			// used while null.
			dataA = new SimpleDateFormat("dd/MM/yyyy").parse("15/01/2006");
			dataB = new SimpleDateFormat("dd/MM/yyyy").parse("17/01/2006");
		}
		catch (ParseException e)
		{
			logger.error(e);
			fail(e.getMessage());
		}

		CotacaoMoeda cotacao1 = new CotacaoMoeda();
		cotacao1.setMoeda(moeda1);
		cotacao1.setData(dataA);
		cotacao1.setValor(1.5);
		bo.inclui(cotacao1);

		CotacaoMoeda cotacao2 = new CotacaoMoeda();
		cotacao2.setMoeda(moeda2);
		cotacao2.setData(dataA);
		cotacao2.setValor(1.7);
		bo.inclui(cotacao2);

		CotacaoMoeda cotacao3 = new CotacaoMoeda();
		cotacao3.setMoeda(moeda2);
		cotacao3.setData(dataB);
		cotacao3.setValor(1.9);
		bo.inclui(cotacao3);

		CotacaoMoeda cotacaoRes = bo.buscaPorMoedaData(cotacao1.getMoeda(),
			cotacao1.getData());
		assertEquals("buscaPorMoedaData não buscou o registro esperado.",
			cotacao1, cotacaoRes);

		cotacaoRes = bo.buscaPorMoedaData(cotacao2.getMoeda(),
			cotacao2.getData());
		assertEquals("buscaPorMoedaData não buscou o registro esperado.",
			cotacao2, cotacaoRes);

		cotacaoRes = bo.buscaPorMoedaData(cotacao3.getMoeda(),
			cotacao3.getData());
		assertEquals("buscaPorMoedaData não buscou o registro esperado.",
			cotacao3, cotacaoRes);
	}

	@Override
	public CotacaoMoedaBO<CotacaoMoeda> createBO()
	{
		return (CotacaoMoedaBO) applicationContext.getBean("cotacaoMoedaBO");
	}

	@Override
	public CotacaoMoeda createPojoVazio()
	{
		return new CotacaoMoeda();
	}

	@Override
	public void preparaPojoParaInclusao(CotacaoMoeda pojo)
	{
		try
		{
			Moeda moeda = criaMoedaParaTeste();
			pojo.setMoeda(moeda);
			pojo.setData(new SimpleDateFormat("dd/MM/yyyy").parse("01/01/2006"));
			pojo.setValor(10.5);
		}
		catch (Exception e)
		{
			// Any exception, including a ParseException from the date, is rethrown wrapped in a
			// RuntimeException.
			throw new RuntimeException(e);
		}
	}

	@Override
	public void alteraPojo(CotacaoMoeda pojo)
	{
		pojo.setValor(11.9);
	}

	@Override
	public boolean comparaPojo(CotacaoMoeda pojo,
		CotacaoMoeda pojo2)
	{
		// A null pojo2 counts as not equal. A null pojo, or a null moeda, data or valor on it,
		// throws NullPointerException.
		if (pojo2 == null)
		{
			return false;
		}
		if (pojo.getMoeda().equals(pojo2.getMoeda())
			&& pojo.getData().equals(pojo2.getData())
			&& pojo.getValor().equals(pojo2.getValor()))
		{
			return true;
		}
		return false;
	}

	protected Moeda criaMoedaParaTeste()
	{
		DAO<Moeda, Long> moedaDAO = getMoedaDAO();

		Moeda moeda = new Moeda();
		Random rand = new Random();
		// The random suffix keeps the names of currencies made by repeated calls apart.
		moeda.setNome("teste" + rand.nextInt());
		moeda.setSimbolo("TST$");
		moeda.setMascara("######.##");
		moedaDAO.inclui(moeda);

		// Returns the instance the DAO finds for this pojo, not the one passed to inclui.
		moeda = moedaDAO.buscaPeloPojo(moeda);
		return moeda;
	}

	protected DAO<Moeda, Long> getMoedaDAO()
	{
		return (DAO) applicationContext.getBean("moedaDAO");
	}
}
