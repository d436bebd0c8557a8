/*
 * Tests ParametroCobrancaBOImpl.valida against jMock mocks of the access service, the DAO and the
 * filial BO, which setUp injects into a fresh BO before each test. The test first expects
 * validation of an empty parameter to fail with required-field messages. It then fills those
 * fields and expects valida to pass without throwing.
 */
package com.ats.cobrancaeletronica.model.bo.test;

import com.ats.basico.model.bo.FilialBO;
import com.ats.basico.model.pojo.AgenciaBancaria;
import com.ats.basico.model.pojo.Banco;
import com.ats.basico.model.pojo.ContaBancaria;
import com.ats.basico.model.pojo.Filial;
import com.ats.cobrancaeletronica.model.bo.impl.ParametroCobrancaBOImpl;
import com.ats.cobrancaeletronica.model.dao.ParametroCobrancaDAO;
import com.ats.cobrancaeletronica.model.pojo.ParametroCobranca;
import com.ats.financeiro.model.pojo.Carteira;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.ListaMensagens;

import junit.framework.TestCase;

import org.jmock.Expectations;
import org.jmock.Mockery;

public class ParametroCobrancaBOTest extends TestCase {

	private Mockery mockery;
	
	private ParametroCobrancaBOImpl<ParametroCobranca> bo;

	private AcessoService<Permissao> acessoService;
	
	private ParametroCobrancaDAO<ParametroCobranca> parametroCobrancaDAO;
	
	private FilialBO<Filial> filialBO;

	@Override
	protected void setUp() throws Exception {
		super.setUp();
		// A new Mockery per test keeps one test's expectations out of the next, and the setters
		// below make the BO use these mocks.
		mockery = new Mockery();
		bo = new ParametroCobrancaBOImpl<ParametroCobranca>();
		acessoService = mockery.mock(AcessoService.class);
		parametroCobrancaDAO = mockery.mock(ParametroCobrancaDAO.class);
		filialBO = mockery.mock(FilialBO.class);
		bo.setAcessoService(acessoService);
		bo.setDao(parametroCobrancaDAO);
		bo.setFilialBO(filialBO);
	}

	public void testValida() {
		// Given
		ParametroCobranca pojo = new ParametroCobranca();
		
		// allowing lets each call happen any number of times, including none, so only the messages
		// are checked and not which collaborators valida consults. The DAO mock returns an empty
		// ListaMensagens, so it contributes no messages.
		mockery.checking(new Expectations() {
			{
				allowing(acessoService).getFilial();
				will(returnValue(new Filial()));
				
				allowing(parametroCobrancaDAO).valida(with(any(ParametroCobranca.class)));
				will(returnValue(new ListaMensagens()));
				
				allowing(filialBO).busca(with(any(Filial.class)));
				will(returnValue(new Filial()));
			}
		});
		
		// When
		try {
			// The regex on the caught message uses .* between terms, so banco, agência, conta,
			// descrição and carteira interna must each appear, followed by obrigatório, in that
			// order.
			bo.valida(pojo);
			// Reaching this line means the empty pojo was accepted. fail throws
			// AssertionFailedError, which the ValidationException catch does not intercept.
			fail("Aceitou parâmetro sem nada informado.");
		} catch (ValidationException e) {
			// Then
			assertTrue("Não deu a mensagem de erro esperada. Deu: " + e.getMessage(), e.getMessage().matches(".*banco.*obrigatório.*agência.*obrigatório.*conta.*obrigatório.*descrição.*obrigatório.*carteira interna.*obrigatório.*"));
		}
		// Every field the message named is now filled, along with arquivoConfig, agenciaMovBanc
		// and contaMovBanc, so a ValidationException from the second valida call fails the test.
		pojo.setDescricao("Teste cobrança bancária");
		pojo.setBanco(new Banco());
		pojo.setAgenciaBancaria(new AgenciaBancaria());
		pojo.setContaBancaria(new ContaBancaria());
		pojo.setCarteiraInterna(new Carteira());
		pojo.setArquivoConfig(new byte[] { (byte)0xCA });
		pojo.setAgenciaMovBanc(new AgenciaBancaria());
		pojo.setContaMovBanc(new ContaBancaria());
		
		bo.valida(pojo);
	}
}
