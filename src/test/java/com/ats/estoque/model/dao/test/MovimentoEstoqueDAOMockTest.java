/*
 * Runs the shared stock-movement DAO checks against an in-memory MovimentoEstoqueDAOMock, without
 * an application context, using the utility's overload that takes only the DAO.
 */
package com.ats.estoque.model.dao.test;

import com.ats.estoque.model.dao.MovimentoEstoqueDAO;
import com.ats.estoque.model.dao.mock.MovimentoEstoqueDAOMock;
import com.ats.estoque.model.dao.test.util.MovimentoEstoqueDAOTestUtil;
import com.ats.estoque.model.pojo.MovimentoEstoque;

import junit.framework.TestCase;

public class MovimentoEstoqueDAOMockTest extends TestCase {
	public void testDAO() {
		MovimentoEstoqueDAO<MovimentoEstoque> dao = new MovimentoEstoqueDAOMock<>(MovimentoEstoque.class);
		
    	// Chama o método de teste do movimento de estoque
    	MovimentoEstoqueDAOTestUtil.testMovimentoEstoqueDAO(dao);
	}
}
