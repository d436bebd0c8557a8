/*
 * Runs the generic DAOTest on access profiles, supplying the DAO bean from the inherited Spring
 * context, a new profile, a random change to it, and the comparison the base test uses to tell
 * profiles apart.
 */
package com.ats.framework.model.dao.acesso.test;

import com.ats.framework.model.dao.DAO;
import com.ats.framework.model.dao.test.DAOTest;
import com.ats.framework.model.pojo.acesso.PerfilAcesso;

import java.util.Random;

public class PerfilAcessoDAOIntegrationTest
	extends
		DAOTest<DAO<PerfilAcesso, Long>, PerfilAcesso, Long>
{

	public DAO<PerfilAcesso, Long> createDAO()
	{
		return (DAO<PerfilAcesso, Long>) applicationContext.getBean("perfilAcessoDAO");
	}
	
	@Override
  public PerfilAcesso createPojoInclusao()
  {
		PerfilAcesso pojo = new PerfilAcesso();
    alteraPojo(pojo);
    return pojo;
  }

	@Override
	public void alteraPojo(final PerfilAcesso pojo)
	{
		Random rand = new Random();
		// Prefix plus a random long, for example "Perf. -731", so each change almost always yields
		// a new description.
		pojo.setDescricao(new StringBuilder("Perf. ").append(rand.nextLong()).toString());
	}

	@Override
	public boolean comparaPojo(PerfilAcesso pojo, PerfilAcesso pojo2)
	{
		// Only the description is compared.
		if ( !pojo.getDescricao().equals(pojo2.getDescricao()) ) {
			return false;
		}
		return true;
	}

}
