package com.ats.framework.view.bean.test;

import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.test.BaseTestCase;
import com.ats.framework.view.bean.StandardCadastroBean;
import com.ats.framework.view.helper.FormHelper;

/**
 * Base dos testes de integração de um bean de cadastro: inclui pelo bean um objeto preenchido pela
 * subclasse, consulta-o, altera-o e o exclui, conferindo os dados a cada passo.
 * 
 * @param <Bean>
 *            Tipo do bean.
 * @param <Pojo>
 *            Tipo do objeto cadastrado.
 * @param <Helper>
 *            Tipo do helper do bean.
 */
public abstract class AbstractGenericCadastroBeanTest<Bean extends StandardCadastroBean<Pojo, Helper>, Pojo extends Persistent, Helper extends FormHelper<Bean, Pojo>>
		extends BaseTestCase {

	protected abstract Bean createBean();

	protected abstract void preencheBean(Bean bean);

	protected abstract void alteraBean(Bean bean);

	protected abstract boolean validaBean(Bean bean);

	public void testCadastro() {
		Bean bean = createBean();

		bean.setModo(StandardCadastroBean.MODO_INCLUSAO);
		bean.incluir();
		preencheBean(bean);
		bean.confirmar();
		Long id = bean.getPojo().getId();
		assertNotNull("O objeto não foi incluído.", id);

		bean.setModo(StandardCadastroBean.MODO_CONSULTA);
		bean.consultar();
		assertTrue("Os dados consultados diferem dos incluídos.", validaBean(bean));

		bean.setModo(StandardCadastroBean.MODO_ALTERACAO);
		bean.alterar();
		alteraBean(bean);
		bean.confirmar();
		assertTrue("Os dados diferem dos alterados.", validaBean(bean));

		bean.setModo(StandardCadastroBean.MODO_EXCLUSAO);
		bean.excluir();
		bean.confirmar();
	}
}
