/*
 * Runs the generic DAOTest on system views, taking the DAO bean from the inherited Spring context
 * and supplying a new view with a random name, a change that redraws the name, and a comparison by
 * name only.
 */
package com.ats.framework.model.dao.acesso.test;

import com.ats.framework.model.dao.DAO;
import com.ats.framework.model.dao.test.DAOTest;
import com.ats.framework.model.pojo.acesso.ViewSistema;

import java.util.Random;

public class ViewSistemaDAOIntegrationTest
	extends
		DAOTest<DAO<ViewSistema, Long>, ViewSistema, Long>
{

	public DAO<ViewSistema, Long> createDAO()
	{
		return (DAO<ViewSistema, Long>) applicationContext.getBean("viewSistemaDAO");
	}
	
	@Override
  public ViewSistema createPojoInclusao()
  {
		ViewSistema pojo = new ViewSistema();
    alteraPojo(pojo);
    return pojo;
  }

	@Override
	public void alteraPojo(final ViewSistema pojo)
	{
		Random rand = new Random();
		// nextInt can be negative, giving names such as "view-12345" as well as "view678".
		pojo.setNomeView("view" + rand.nextInt());
	}

	@Override
	public boolean comparaPojo(ViewSistema pojo, ViewSistema pojo2)
	{
		// The view name is the only field compared.
		if ( !pojo.getNomeView().equals(pojo2.getNomeView()) ) {
			return false;
		}
		return true;
	}

}
