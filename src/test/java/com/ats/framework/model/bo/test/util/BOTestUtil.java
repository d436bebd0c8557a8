package com.ats.framework.model.bo.test.util;

import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.util.ClassUtil;

import junit.framework.Assert;

/**
 * Conferências da validação de um BO.
 */
public final class BOTestUtil {

	private BOTestUtil() {
	}

	public static <T extends Persistent> void assertValidacaoAceita(String mensagemErro, BO<T> bo, T pojo) {
		try {
			bo.valida(pojo);
		} catch (ValidationException e) {
			Assert.fail(mensagemErro + " " + e.getMensagens());
		}
	}

	public static <T extends Persistent> void assertValidacaoRecusada(String mensagemErro, BO<T> bo, T pojo) {
		try {
			bo.valida(pojo);
			Assert.fail(mensagemErro);
		} catch (ValidationException e) {
			// esperado
		}
	}

	/**
	 * O BO deve recusar o objeto (válido) com o campo informado recebendo o valor informado.
	 */
	public static <T extends Persistent> void assertValidacaoRecusada(BO<T> bo, T pojo, String nomeCampo, Object valor) {
		ClassUtil.setValorPropriedade(pojo, nomeCampo, valor);
		assertValidacaoRecusada("Aceitou " + nomeCampo + " = " + valor, bo, pojo);
	}
}
