package com.ats.framework.model.bo.test;

import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.test.BaseTestCase;
import com.ats.framework.util.ClassUtil;

import org.hibernate.SessionFactory;
import org.springframework.orm.hibernate3.SessionFactoryUtils;

/**
 * Base dos testes de integração de um BO: {@link #testBasicoBO()} inclui, lê, altera e exclui um
 * objeto montado pela subclasse; os métodos assert* conferem validações, inclusões e exclusões.
 * 
 * @param <Pojo>
 *            Tipo dos objetos do BO.
 * @param <B>
 *            Tipo do BO.
 */
public abstract class BOTest<Pojo extends Persistent, B extends BO<Pojo>> extends BaseTestCase {

	public abstract B createBO();

	public abstract Pojo createPojoVazio();

	/**
	 * Preenche o objeto com dados que o BO aceita incluir.
	 */
	public abstract void preparaPojoParaInclusao(Pojo pojo);

	/**
	 * Muda dados do objeto, mantendo-o válido.
	 */
	public abstract void alteraPojo(Pojo pojo);

	/**
	 * Se os dados que importam dos dois objetos são iguais.
	 */
	public abstract boolean comparaPojo(Pojo pojo, Pojo pojo2);

	public void testBasicoBO() {
		B bo = createBO();
		Pojo pojo = createPojoVazio();
		preparaPojoParaInclusao(pojo);
		pojo = assertSucessoInclusao("Falhou a inclusão.", pojo);

		alteraPojo(pojo);
		bo.altera(pojo);
		Pojo lido = bo.buscaPeloId(pojo.getId());
		assertNotNull("Não encontrou o objeto alterado.", lido);
		assertTrue("O objeto lido difere do alterado.", comparaPojo(pojo, lido));

		assertSucessoExclusao("Falhou a exclusão.", pojo);
	}

	/**
	 * O BO deve recusar o objeto na validação e na inclusão.
	 */
	protected void assertRecusaValidacao(B bo, Pojo pojo, String descricao) {
		try {
			bo.valida(pojo);
			fail(descricao + ": aceitou um valor inválido.");
		} catch (ValidationException e) {
			logger.debug("Mensagem(ns) retornada(s): " + e.getMensagens());
		}
		try {
			bo.inclui(pojo);
			fail(descricao + ": aceitou gravar um valor inválido.");
		} catch (ValidationException e) {
			logger.debug("Mensagem(ns) retornada(s): " + e.getMensagens());
		}
	}

	/**
	 * O BO deve recusar um objeto válido (montado pela subclasse) em que a propriedade informada
	 * recebeu o valor informado.
	 */
	protected void assertRecusaValidacao(B bo, String propriedade, Object valor) {
		Pojo pojo = createPojoVazio();
		preparaPojoParaInclusao(pojo);
		ClassUtil.setValorPropriedade(pojo, propriedade, valor);
		assertRecusaValidacao(bo, pojo, propriedade + " = " + valor);
	}

	/**
	 * O BO deve aceitar o objeto na validação.
	 */
	protected void assertAceitaValidacao(B bo, Pojo pojo, String descricao) {
		try {
			bo.valida(pojo);
		} catch (ValidationException e) {
			fail(descricao + ": recusou um valor válido: " + e.getMensagens());
		}
	}

	/**
	 * Inclui o objeto, confere que ele é lido de volta igual e o devolve como lido.
	 */
	protected Pojo assertSucessoInclusao(String mensagem, Pojo pojo) {
		B bo = createBO();
		try {
			bo.inclui(pojo);
		} catch (ValidationException e) {
			fail(mensagem + " " + e.getMensagens());
		}
		assertNotNull(mensagem + " O objeto ficou sem id.", pojo.getId());
		Pojo lido = bo.buscaPeloId(pojo.getId());
		assertNotNull(mensagem + " O objeto incluído não foi encontrado.", lido);
		assertTrue(mensagem + " O objeto lido difere do incluído.", comparaPojo(pojo, lido));
		return lido;
	}

	/**
	 * O BO deve recusar a inclusão do objeto.
	 */
	protected void assertFalhaInclusao(String mensagem, Pojo pojo) {
		try {
			createBO().inclui(pojo);
			fail(mensagem);
		} catch (ValidationException e) {
			logger.debug("Inclusão recusada: " + e.getMensagens());
		}
	}

	/**
	 * Exclui o objeto e confere que ele não é mais encontrado.
	 */
	protected void assertSucessoExclusao(String mensagem, Pojo pojo) {
		B bo = createBO();
		// grava o que está pendente, como ao fim da transação que incluiu: a exclusão relê o objeto do banco
		SessionFactoryUtils.getSession((SessionFactory) applicationContext.getBean("sessionFactory"), false).flush();
		try {
			bo.exclui(pojo);
		} catch (ValidationException e) {
			fail(mensagem + " " + e.getMensagens());
		}
		assertNull(mensagem + " O objeto excluído ainda foi encontrado.", bo.buscaPeloId(pojo.getId()));
	}

	/**
	 * O BO deve recusar a exclusão do objeto.
	 */
	protected void assertFalhaExclusao(String mensagem, Pojo pojo) {
		try {
			createBO().exclui(pojo);
			fail(mensagem);
		} catch (ValidationException e) {
			logger.debug("Exclusão recusada: " + e.getMensagens());
		}
	}
}
