/*
 * Integration test of the AcessoService login flow, using real DAOs. It saves a user linked to one
 * branch and checks these cases in order: login alone is not enough for logado, selecting the
 * linked branch is enough, a wrong password or an unknown login is rejected, an unlinked branch
 * leaves the user not logged in, and a null access date is still accepted.
 */
package com.ats.framework.service.acesso.test;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.model.dao.DAO;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.test.BaseTestCase;
import com.ats.framework.util.EncryptionUtil;

import java.util.ArrayList;

/**
 * Classe de teste da classe de serviço para acesso a aplicação.
 * 
 * <p>
 * Classe AcessoServiceIntegrationTest.
 * </p>
 * 
 */
public class AcessoServiceIntegrationTest extends BaseTestCase {
	
	/**
	 * Testa o acesso de usuários no sistema.
	 */
	public void testAcesso() {

		@SuppressWarnings("unchecked")
		DAO<Usuario, Long> dao = (DAO<Usuario, Long>) this.applicationContext
				.getBean("usuarioDAO");

		Usuario usua = new Usuario();
		String login = "teste1234";
		String senha = "senhaTeste";
		
		@SuppressWarnings("unchecked")
		DAO<Filial, Long> fil = (DAO<Filial, Long>) this.applicationContext
		.getBean("filialDAO");
		// listaTodos must return at least two branches, or the get(1) call below throws
		// IndexOutOfBoundsException.
		Filial filialTeste = fil.listaTodos().get(0);
		
		Filial filialTeste2 = fil.listaTodos().get(1);

		usua.setLogin(login);
		// The password is stored encrypted while logIn receives plain text, so the service must
		// encrypt the input before comparing.
		usua.setSenha(EncryptionUtil.encriptaSenha(senha));
		// Only filialTeste is linked, which lets filialTeste2 serve as the wrong branch.
		usua.setFiliais(new ArrayList<Filial>());
		usua.getFiliais().add(filialTeste);

		dao.inclui(usua);

		AcessoService serv = (AcessoService) this.applicationContext
				.getBean("testeAcessoService");

		assertTrue("Não conseguiu logar o usuário", serv.logIn(login, senha));
		assertFalse("Aceitou conectar o usuário sem informar a filial.", serv.logado());

		assertTrue("Não conseguiu informar a filial.", serv.selecionaFilial(filialTeste));

		assertTrue("Não aceitou conectar o usuário, mesmo informando a filial.", serv.logado());

		// The same service bean is reused, so logOff clears session state between scenarios.
		serv.logOff();

		assertFalse("Conseguiu logar usuário com a senha incorreta", serv
				.logIn(login, "kabof"));
		assertFalse("Conseguiu logar usuário inexistente", serv.logIn(
				"**inexiste**", "***"));
		
		boolean ok = false;

		// ok is overwritten at each step, so only the final logado result is asserted.
		ok = serv.logIn(login, senha);
		ok = serv.selecionaFilial(filialTeste2);
		ok = serv.logado();
		
		assertFalse("Logou mesmo informando a filial errada.", ok);
		
		serv.logOff();
		
		ok = false;
		ok = serv.logIn(login, senha);
		ok = serv.selecionaFilial(filialTeste);
		ok = serv.selecionaDataAcesso(null);
		ok = serv.logado();
		
		logger.debug(serv.getDataAcesso());
		
		assertTrue("Não aceitou logar com a data acesso nula.", ok);
		
		serv.logOff();
		
	}

}
