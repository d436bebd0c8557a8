/*
 * Unit tests for ContaBancariaBOImpl.inclui, with the DAO, AcessoService and access-control facade
 * replaced by jMock mocks. setUp builds a fresh Mockery and BO before every test, so expectations
 * never carry over between tests. Each test declares the exact calls inclui may make: license
 * lookup, duplicate check, validation, DAO insert, then creation of a ControleAcessoContaBancaria.
 * An account with no accounting account must be accepted whether or not the license lists "JCB".
 */
package com.ats.basico.model.bo.test;

import com.ats.basico.model.bo.impl.ContaBancariaBOImpl;
import com.ats.basico.model.dao.ContaBancariaDAO;
import com.ats.basico.model.pojo.AgenciaBancaria;
import com.ats.basico.model.pojo.ContaBancaria;
import com.ats.framework.facade.acesso.ControleAcessoContaBancariaFacade;
import com.ats.framework.model.pojo.acesso.ControleAcessoContaBancaria;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.ListaMensagens;
import com.ats.senha.pojo.auxiliar.InformacaoSistema;
import com.ats.senha.pojo.auxiliar.SenhaSistema;

import java.util.HashMap;

import junit.framework.TestCase;

import org.jmock.Expectations;
import org.jmock.Mockery;

public class ContaBancariaBOTest extends TestCase {

	private Mockery mockery;
	private ContaBancariaBOImpl<ContaBancaria> bo;
	private ContaBancariaDAO<ContaBancaria> contaBancariaDAO;
	private AcessoService<Permissao> acessoService;
	private ControleAcessoContaBancariaFacade<ControleAcessoContaBancaria> cadastroAcessoContaBancariaFacade;
	
	@Override
	protected void setUp() throws Exception {
		super.setUp();
		// A new Mockery per test keeps one test's expectations from leaking into the next.
		mockery = new Mockery();
		bo = new ContaBancariaBOImpl<ContaBancaria>();
		contaBancariaDAO = mockery.mock( ContaBancariaDAO.class );
		acessoService = mockery.mock ( AcessoService.class );
		cadastroAcessoContaBancariaFacade = mockery.mock( ControleAcessoContaBancariaFacade.class );
		// The three setters inject the mocks. Any call the BO makes to an unlisted method fails
		// with a jMock error.
		bo.setDao(contaBancariaDAO);
		bo.setAcessoService(acessoService);
		bo.setCadastroAcessoContaBancariaFacade( cadastroAcessoContaBancariaFacade );
	}


	public void testIncluiNaoObrigaContaContabilClienteContabilidade() {
		final ContaBancaria pojo = criaContaBancariaSemContaContabil();
		mockery.checking( new Expectations() {{
			// This license has a "JCB" entry in its sistemas map.
			oneOf( acessoService).getLicencaUso(); will( returnValue(retornaSenhaComContabilidade() ));
			// The duplicate check must report false and valida must return an empty
			// ListaMensagens, so that inclui goes on to the insert.
			oneOf ( contaBancariaDAO).isContaBancariaRepetida(with (any (ContaBancaria.class))); will( returnValue( false ) );
			oneOf ( contaBancariaDAO).valida(with (any (ContaBancaria.class))); will( returnValue( new ListaMensagens() ) );
			oneOf ( contaBancariaDAO).inclui(with (any (ContaBancaria.class)));
			// Inclusion must also register one access-control record through the facade, so
			// removing that step would fail this expectation.
			oneOf ( cadastroAcessoContaBancariaFacade ).inclui( with(any( ControleAcessoContaBancaria.class ) ) );
		}});
		bo.inclui( pojo );
		// The BO must leave contaContabil null, not fill it in, even with the "JCB" license.
		assertEquals( null, pojo.getContaContabil() );
	}

	public void testIncluiNaoObrigaContaContabil() {
		final ContaBancaria pojo = criaContaBancariaSemContaContabil();
		mockery.checking( new Expectations() {{
			// Same flow as the previous test, but with a license whose sistemas map is empty.
			oneOf( acessoService).getLicencaUso(); will( returnValue(retornaSenhaSemContabilidade() ));
			oneOf ( contaBancariaDAO).isContaBancariaRepetida(with (any (ContaBancaria.class))); will( returnValue( false ) );
			oneOf ( contaBancariaDAO).valida(with (any (ContaBancaria.class))); will( returnValue( new ListaMensagens() ) );
			// Here the DAO insert returns id 1, while the previous test sets no return value.
			oneOf ( contaBancariaDAO).inclui(with (any (ContaBancaria.class))); will(returnValue(new Long(1)) );
			oneOf ( cadastroAcessoContaBancariaFacade ).inclui( with(any( ControleAcessoContaBancaria.class ) ) );
		}});
		bo.inclui( pojo );
	}

	/**
	 * Builds a license whose sistemas map holds one "JCB" key with an empty InformacaoSistema.
	 */
	protected SenhaSistema retornaSenhaComContabilidade(){
		SenhaSistema senha =  new SenhaSistema();
		senha.setSistemas( new HashMap<String, InformacaoSistema>() );
		senha.getSistemas().put( "JCB", new InformacaoSistema());
		return senha;
	}
	
	protected SenhaSistema retornaSenhaSemContabilidade(){
		SenhaSistema senha =  new SenhaSistema();
		senha.setSistemas( new HashMap<String, InformacaoSistema>() );
		return senha;
	}
	
	/**
	 * Gives the account an agency and a number, and leaves its accounting account null, to
	 * exercise inclusion without one.
	 */
	private ContaBancaria criaContaBancariaSemContaContabil(){
		ContaBancaria pojo = new ContaBancaria();
		pojo.setAgenciaBancaria( new AgenciaBancaria() );
		pojo.setNumero("1445");
		pojo.setContaContabil( null );
		return pojo;
	}
}
