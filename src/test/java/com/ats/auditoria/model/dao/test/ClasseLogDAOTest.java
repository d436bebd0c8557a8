/*
 * JUnit tests that build ClasseLogDAOImpl directly and check that listing returns a non-empty
 * collection, and that lookup by a class and by a new Cliente instance each return non-null.
 */
package com.ats.auditoria.model.dao.test;

import com.ats.auditoria.model.dao.ClasseLogDAO;
import com.ats.auditoria.model.dao.impl.ClasseLogDAOImpl;
import com.ats.auditoria.model.pojo.auxiliar.ClasseLog;
import com.ats.basico.model.pojo.Cliente;
import com.ats.framework.util.LogUtil;

import java.util.Collection;

import org.junit.Assert;
import org.junit.Test;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ClasseLogDAOTest {
	private static final Logger logger = LoggerFactory.getLogger(ClasseLogDAOTest.class);
	
	@Test
	public void testLista(){
		ClasseLogDAO dao = new ClasseLogDAOImpl();
		
		@SuppressWarnings("unchecked")
		Collection<ClasseLog> lista = dao.lista();
		Assert.assertNotNull(lista);
		// Needs at least one configured entry, so an empty source fails this test.
		Assert.assertTrue(lista.size() > 0);
		
		LogUtil.debugDumpXML(logger,"Dados listados", lista);
	}
	
	@Test
	public void testBuscaClasse(){
		ClasseLogDAO dao = new ClasseLogDAOImpl();
		Assert.assertNotNull(dao.busca(Cliente.class));
	}

	@Test
	public void testBuscaObjeto(){
		ClasseLogDAO dao = new ClasseLogDAOImpl();
		Assert.assertNotNull(dao.busca(new Cliente()));
	}
}
