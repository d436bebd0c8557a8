/*
 * Integration tests for the document BO taken from the "documentoBO" bean. Each test fills a
 * document with reference records, the first one each BO bean's buscaTodos returns, then changes
 * one field at a time. It asserts that validation rejects or accepts each change. A rejection
 * counts only if both valida and inclui throw ValidationException; acceptance needs only valida.
 * The type parameters let a subclass supply its own Documento subtype and BO; here createPojoVazio
 * casts a plain Documento to Pojo.
 */
package com.ats.financeiro.model.bo.test;

import com.ats.basico.model.pojo.Banco;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.financeiro.model.bo.DocumentoBO;
import com.ats.financeiro.model.pojo.Carteira;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.Moeda;
import com.ats.financeiro.model.pojo.OperacaoDocumento;
import com.ats.financeiro.model.pojo.TipoDocumento;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.bo.test.BOTest;

import java.util.Date;

public class DocumentoBOIntegrationTest<Pojo extends Documento, B extends DocumentoBO<Pojo>>
	extends BOTest<Pojo, B>
{
	public void testValidaValores()
	{
		B bo = createBO();

		// Não permitir valores negativos.
		Pojo pojo = createPojoVazio();
		preparaPojoParaInclusao(pojo);

		pojo.setValorOriginal(-1d);
		assertRecusaValidacao(bo, pojo, "Valor original negativo");
		pojo.setValorOriginal(10d);
		assertAceitaValidacao(bo, pojo, "Valor original");

		pojo.setValorOriginal(-1d);
		assertRecusaValidacao(bo, pojo, "Valor original negativo");
		pojo.setValorOriginal(10d);
		assertAceitaValidacao(bo, pojo, "Valor original");

		// Each accepted value stays set before the next field is tested. For example, the
		// acréscimo checks run with valorDescontoDocto at 1.
		pojo.setValorDescontoDocto(-1d);
		assertRecusaValidacao(bo, pojo, "Valor desconto negativo");
		pojo.setValorDescontoDocto(0d);
		assertAceitaValidacao(bo, pojo, "Valor desconto zero");
		pojo.setValorDescontoDocto(1d);
		assertAceitaValidacao(bo, pojo, "Valor desconto não-zero");

		pojo.setValorAcrescimo(-1d);
		assertRecusaValidacao(bo, pojo, "Valor desconto negativo");
		pojo.setValorAcrescimo(0d);
		assertAceitaValidacao(bo, pojo, "Valor desconto zero");
		pojo.setValorAcrescimo(1d);
		assertAceitaValidacao(bo, pojo, "Valor desconto não-zero");
	}

	public void testValidaDependencias()
	{
		B bo = createBO();

		Pojo pojo = createPojoVazio();
		preparaPojoParaInclusao(pojo);
		// A missing filial or pessoa must be rejected. A null carteira must still be accepted.
		pojo.setFilial(null);
		assertRecusaValidacao(bo, pojo, "Filial nula");
		pojo.setFilial(getFilialTeste());
		assertAceitaValidacao(bo, pojo, "Filial");

		pojo.setPessoa(null);
		assertRecusaValidacao(bo, pojo, "Pessoa nula");
		pojo.setPessoa(getPessoaTeste());
		assertAceitaValidacao(bo, pojo, "Pessoa");

		pojo.setCarteira(null);
		assertAceitaValidacao(bo, pojo, "Carteira default");
		pojo.setCarteira(getCarteiraTeste());
		assertAceitaValidacao(bo, pojo, "Carteira");
	}

	public void testValidaMoeda()
	{
		B bo = createBO();

		Pojo pojo = createPojoVazio();
		preparaPojoParaInclusao(pojo);
		pojo.setMoeda(null);
		// Validation is expected to fill in a default currency on the pojo itself, so valida
		// changes the object it checks.
		assertAceitaValidacao(bo, pojo, "Moeda nula");
		assertNotNull("Não preencheu o campo de moeda com a moeda padrão",
			pojo.getMoeda());
		pojo.setMoeda(getMoedaTeste());
		assertAceitaValidacao(bo, pojo, "Moeda");
	}

	@Override
	public void alteraPojo(Pojo pojo)
	{
		pojo.setValorOriginal(15d);
	}

	@Override
	public boolean comparaPojo(Pojo pojo,
		Pojo pojo2)
	{
		// Equality looks only at valorOriginal, the one field alteraPojo changes (to 15).
		return pojo.getValorOriginal().equals(pojo2.getValorOriginal());
	}

	@Override
	public B createBO()
	{
		// Unchecked cast: the bean's type is not checked against B at this point.
		return (B) applicationContext.getBean("documentoBO");
	}

	@Override
	public Pojo createPojoVazio()
	{
		// The cast to Pojo is unchecked because of erasure. A mismatch would surface only where
		// the caller uses the result as its subtype.
		return (Pojo) new Documento();
	}

	@Override
	public void preparaPojoParaInclusao(Pojo pojo)
	{
		// Each helper needs at least one stored record of its type; on an empty result,
		// iterator().next() throws NoSuchElementException.
		pojo.setFilial(getFilialTeste());
		pojo.setPessoa(getPessoaTeste());
		pojo.setTipoDocumento(getTipoDocumentoTeste());
		pojo.setCodigoDocumento("TESTE123");

		// Emission and due dates are both set to now.
		pojo.setDataEmissao(new Date());
		pojo.setDataVencimento(new Date());

		pojo.setMoeda(getMoedaTeste());

		pojo.setValorOriginal(10d);
		pojo.setValorDescontoDocto(0d);
		pojo.setValorAcrescimo(0d);
		// Liquid, returned and paid values start at zero. The document is instalment 1 of 1.
		pojo.setValorLiquidoDocumento(0d);
		pojo.setValorDevolvido(0d);
		pojo.setValorPago(0d);

		pojo.setNossoNumero("1234");

		pojo.setBanco(getBancoTeste());
		pojo.setCarteira(getCarteiraTeste());

		pojo.setSequencialParcela(1);
		pojo.setNumeroParcelas(1);
	}

	@Override
	protected void assertRecusaValidacao(B bo, Pojo pojo, String descricao)
	{
		logger.info("Teste de recusa de validação para " + descricao + ": "
			+ pojo);
		try
		{
			bo.valida(pojo);
			fail(descricao + ": aceitou um valor inválido.");
		}
		catch (ValidationException e)
		{
			logger.debug("Mensagem(ns) retornada(s): " + e.getMensagens());
			try
			{
				// inclui is tried only after valida has rejected the pojo. The save must be
				// refused too, or the test fails.
				bo.inclui(pojo);
				fail(descricao + ": aceitou gravar um valor inválido.");
			}
			catch (ValidationException e2)
			{
				logger.debug("Recusou a gravação, como esperado: "
					+ e2.getMensagens());
			}
		}
	}

	@Override
	protected void assertAceitaValidacao(B bo, Pojo pojo, String descricao)
	{
		logger.info("Teste de aceite de validação para " + descricao + ": "
			+ pojo);
		try
		{
			bo.valida(pojo);
		}
		catch (ValidationException e)
		{
			fail(descricao + ": recusou um valor válido: " + e.getMensagens());
		}
	}

	/**
	 * Which filial is returned depends on the order of buscaTodos.
	 */
	protected Filial getFilialTeste()
	{
		BO<Filial> bo = (BO) applicationContext.getBean("filialBO");
		return bo.buscaTodos().iterator().next();
	}

	protected Pessoa getPessoaTeste()
	{
		BO<Pessoa> bo = (BO) applicationContext.getBean("pessoaBO");
		return bo.buscaTodos().iterator().next();
	}

	protected TipoDocumento getTipoDocumentoTeste()
	{
		BO<TipoDocumento> bo = (BO) applicationContext
			.getBean("tipoDocumentoBO");
		return bo.buscaTodos().iterator().next();
	}

	protected Moeda getMoedaTeste()
	{
		BO<Moeda> bo = (BO) applicationContext.getBean("moedaBO");
		return bo.buscaTodos().iterator().next();
	}

	protected Banco getBancoTeste()
	{
		BO<Banco> bo = (BO) applicationContext.getBean("bancoBO");
		return bo.buscaTodos().iterator().next();
	}

	protected Carteira getCarteiraTeste()
	{
		BO<Carteira> bo = (BO) applicationContext.getBean("carteiraBO");
		return bo.buscaTodos().iterator().next();
	}

	protected OperacaoDocumento getOperacaoDocumentoTeste()
	{
		BO<OperacaoDocumento> bo = (BO) applicationContext
			.getBean("operacaoDocumentoBO");
		return bo.buscaTodos().iterator().next();
	}

	protected Object getConfigurationService()
	{
		// Always returns null.
		return null;
	}

	@Override
	protected String[] getConfigLocations()
	{
		// Only delegates to the inherited configuration locations.
		return super.getConfigLocations();
	}
}
