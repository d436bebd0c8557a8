package com.ats.framework.model.dao.test;

import com.ats.framework.model.dao.DAO;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.test.BaseTestCase;

import java.io.Serializable;

/**
 * Base dos testes de integração de um DAO: {@link #testBasicoDAO()} inclui, lê, altera e exclui um
 * objeto montado pela subclasse.
 * 
 * @param <D>
 *            Tipo do DAO.
 * @param <Pojo>
 *            Tipo dos objetos do DAO.
 * @param <K>
 *            Tipo da chave.
 */
public abstract class DAOTest<D extends DAO<Pojo, K>, Pojo extends Persistent, K extends Serializable> extends
		BaseTestCase {

	public abstract D createDAO();

	/**
	 * Um objeto pronto para inclusão.
	 */
	public abstract Pojo createPojoInclusao();

	public abstract void alteraPojo(Pojo pojo);

	public abstract boolean comparaPojo(Pojo pojo, Pojo pojo2);

	public void testBasicoDAO() {
		D dao = createDAO();
		Pojo pojo = createPojoInclusao();
		K chave = dao.inclui(pojo);
		assertNotNull("A inclusão não devolveu a chave.", chave);
		dao.flush();
		Pojo lido = dao.buscaPelaChave(chave);
		assertNotNull("Não encontrou o objeto incluído.", lido);
		assertTrue("O objeto lido difere do incluído.", comparaPojo(pojo, lido));

		alteraPojo(lido);
		dao.altera(lido);
		dao.flush();
		Pojo alterado = dao.buscaPelaChave(chave);
		assertTrue("O objeto lido difere do alterado.", comparaPojo(lido, alterado));

		dao.exclui(alterado);
		dao.flush();
		assertFalse("O objeto excluído ainda existe.", dao.existe(alterado));
	}
}
