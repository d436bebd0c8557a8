/*
 * Runs the generic DAOTest on permissions, taking the DAO bean from the inherited Spring context
 * and supplying a new permission, a random change to its five flags, and a comparison that needs
 * all five flags to match.
 */
package com.ats.framework.model.dao.acesso.test;

import com.ats.framework.model.dao.DAO;
import com.ats.framework.model.dao.test.DAOTest;
import com.ats.framework.model.pojo.acesso.Permissao;

import java.util.Random;

public class PermissaoDAOIntegrationTest
	extends
		DAOTest<DAO<Permissao, Long>, Permissao, Long>
{

	public DAO<Permissao, Long> createDAO()
	{
		return (DAO<Permissao, Long>) applicationContext.getBean("permissaoDAO");
	}
	
	@Override
  public Permissao createPojoInclusao()
  {
    Permissao pojo = new Permissao();
    alteraPojo(pojo);
    return pojo;
  }

	@Override
	public void alteraPojo(Permissao pojo)
	{
		Random random = new Random();
		// The five flags are drawn independently, so a change leaves every flag as it was with
		// probability 1/32, and comparaPojo then sees no difference.
		pojo.setPodeAlterar(random.nextBoolean());
		pojo.setPodeConsultar(random.nextBoolean());
		pojo.setPodeExcluir(random.nextBoolean());
		pojo.setPodeImprimir(random.nextBoolean());
		pojo.setPodeIncluir(random.nextBoolean());
	}

	@Override
	public boolean comparaPojo(Permissao pojo, Permissao pojo2)
	{
		// Calls equals on each getter result, so all five flags have to be set on the first
		// object; two permissions are equal only when all five flags match.
		if (
					pojo.getPodeAlterar().equals(pojo2.getPodeAlterar())
				&&
					pojo.getPodeConsultar().equals(pojo2.getPodeConsultar())
				&&
					pojo.getPodeExcluir().equals(pojo2.getPodeExcluir())
				&&
					pojo.getPodeImprimir().equals(pojo2.getPodeImprimir())
				&&
					pojo.getPodeIncluir().equals(pojo2.getPodeIncluir())
		) {
			return true;
		} else {
			return false;
		}
	}

}
