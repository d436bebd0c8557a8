/*
 * Checks that saving a credit for one client raises that client's count of available credits by
 * exactly one and leaves a second client's count unchanged. It needs at least two clients,
 * branches and users in the database.
 */
package com.ats.financeiro.model.dao.test;

import com.ats.basico.model.bo.ClienteBO;
import com.ats.basico.model.bo.FilialBO;
import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.Filial;
import com.ats.financeiro.model.dao.CreditoDAO;
import com.ats.financeiro.model.pojo.Credito;
import com.ats.framework.model.bo.acesso.UsuarioBO;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.test.BaseTestCase;
import com.ats.framework.util.DateUtil;

public class CreditoDAOIntegrationTest extends BaseTestCase {

	public void testListaCreditosDisponiveis() {
		CreditoDAO<Credito> dao = getDAO();
		// recupera clientes, filiais e usuarios
		Cliente[] clientes = getClienteBO().buscaTodos(0, 2).toArray(new Cliente[2]);
		Filial[] filiais = getFilialBO().buscaTodos(0, 2).toArray(new Filial[2]);
		Usuario[] usuarios = getUsuarioBO().buscaTodos(0, 2).toArray(new Usuario[2]);
		// conta creditos antes de inserir
		int antesCli0 = dao.listaCreditosDisponiveis(null, clientes[0]).size();
		int antesCli1 = dao.listaCreditosDisponiveis(null, clientes[1]).size();
		// Insere um novo credito
		Credito cred = new Credito();
		cred.setCodigo("TESTE");
		cred.setDataCredito(DateUtil.getDataAtual());
		cred.setFilial(filiais[0]);
		cred.setPessoa(clientes[0]);
		cred.setUsuario(usuarios[0]);
		cred.setValorCredito(100.00);
		// Nothing of the 100.00 is marked as used, so the new credit keeps a balance.
		cred.setValorUtilizado(0.00);
		cred.setObservacao("");
		dao.inclui(cred);
		// conta creditos depois de inserir
		int depoisCli0 = dao.listaCreditosDisponiveis(null, clientes[0]).size();
		int depoisCli1 = dao.listaCreditosDisponiveis(null, clientes[1]).size();
		
		// verifica resultados
		assertEquals(antesCli0 + 1, depoisCli0);
		// The credit belongs to client 0 only, so client 1's count must not move.
		assertEquals(antesCli1, depoisCli1);
	}

	protected CreditoDAO<Credito> getDAO() {
		// The bean name decides the DAO; a bean of another type fails this cast when the test
		// runs.
		return (CreditoDAO<Credito>) applicationContext.getBean("creditoDAO");
	}
	
	protected ClienteBO<Cliente> getClienteBO() {
		return (ClienteBO<Cliente>) applicationContext.getBean("clienteBO");
	}
	
	protected FilialBO<Filial> getFilialBO() {
		return (FilialBO<Filial>) applicationContext.getBean("filialBO");
	}
	
	protected UsuarioBO<Usuario> getUsuarioBO() {
		return (UsuarioBO<Usuario>) applicationContext.getBean("usuarioBO");
	}
}
