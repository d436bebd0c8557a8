/*
 * Runs the generic DAOTest on users, taking the DAO bean from the inherited Spring context and
 * supplying a new user with a random login and password, a change that redraws both, and a
 * comparison by login only.
 */
package com.ats.framework.model.dao.acesso.test;

import com.ats.framework.model.dao.DAO;
import com.ats.framework.model.dao.test.DAOTest;
import com.ats.framework.model.pojo.acesso.Usuario;

import java.util.Random;

public class UsuarioDAOIntegrationTest
	extends
		DAOTest<DAO<Usuario, Long>, Usuario, Long>
{

	public DAO<Usuario, Long> createDAO()
	{
		return (DAO<Usuario, Long>) applicationContext.getBean("usuarioDAO");
	}
	
	@Override
  public Usuario createPojoInclusao()
  {
    Usuario pojo = new Usuario();
    alteraPojo(pojo);
    return pojo;
  }

	@Override
	public void alteraPojo(final Usuario pojo)
	{
		Random rand = new Random();
		// nextInt()%1000 lies between -999 and 999, giving logins such as "Usu-42" or "Usu517", so
		// only 1999 distinct logins are possible.
		pojo.setLogin(new StringBuilder("Usu").append(rand.nextInt()%1000).toString());
		pojo.setSenha(new StringBuilder("s").append(rand.nextInt()%1000).toString());
	}

	@Override
	public boolean comparaPojo(Usuario pojo, Usuario pojo2)
	{
		// The password is left out of the comparison.
		return pojo.getLogin().equals(pojo2.getLogin());
	}

}
