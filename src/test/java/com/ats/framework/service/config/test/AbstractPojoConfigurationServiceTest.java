package com.ats.framework.service.config.test;

import com.ats.framework.model.bo.test.ParametroTestUtil.TestePropriedade;
import com.ats.framework.service.config.PojoConfigurationService;
import com.ats.framework.util.ClassUtil;

import java.io.Serializable;
import java.util.Collection;
import java.util.Collections;

import junit.framework.TestCase;

/**
 * Base dos testes de um serviço de configuração: cada valor das propriedades válidas gravado pelo
 * objeto de configuração (setAsPojo) deve ser lido de volta igual (getAsPojo); cada valor das
 * inválidas deve ser recusado, ou não ficar gravado.
 * 
 * @param <C>
 *            Tipo do objeto de configuração.
 * @param <S>
 *            Tipo do serviço.
 */
public abstract class AbstractPojoConfigurationServiceTest<C extends Serializable, S extends PojoConfigurationService<C>>
		extends TestCase {

	private S	servicoTeste;

	protected abstract S criaServicoTeste();

	/**
	 * O serviço testado, criado uma vez por teste.
	 */
	protected S getServicoTeste() {
		if (servicoTeste == null) {
			servicoTeste = criaServicoTeste();
		}
		return servicoTeste;
	}

	protected abstract Collection<TestePropriedade> getTestesValidos();

	protected abstract Collection<TestePropriedade> getTestesInvalidos();

	public void testPropriedadesValidas() {
		S servico = getServicoTeste();
		for (TestePropriedade teste : semNulo(getTestesValidos())) {
			for (Object valor : valores(servico, teste)) {
				grava(servico, teste, valor);
				assertEquals(teste.getNome() + " = " + valor, valor,
						ClassUtil.getValorPropriedade(servico.getAsPojo(), teste.getNome()));
			}
		}
	}

	public void testPropriedadesInvalidas() {
		S servico = getServicoTeste();
		for (TestePropriedade teste : semNulo(getTestesInvalidos())) {
			for (Object valor : valores(servico, teste)) {
				try {
					grava(servico, teste, valor);
				} catch (RuntimeException e) {
					continue;
				}
				assertFalse(teste.getNome() + " aceitou " + valor,
						valor.equals(ClassUtil.getValorPropriedade(servico.getAsPojo(), teste.getNome())));
			}
		}
	}

	private static Collection<TestePropriedade> semNulo(Collection<TestePropriedade> testes) {
		return testes == null ? Collections.<TestePropriedade> emptyList() : testes;
	}

	private void grava(S servico, TestePropriedade teste, Object valor) {
		C pojo = servico.getAsPojo();
		ClassUtil.setValorPropriedade(pojo, teste.getNome(), valor);
		servico.setAsPojo(pojo);
	}

	/**
	 * Os valores informados no teste; sem eles, valores do tipo da propriedade.
	 */
	private Object[] valores(S servico, TestePropriedade teste) {
		if (teste.getValores() != null) {
			return teste.getValores();
		}
		Class<?> tipo = ClassUtil.getTipoPropriedade(servico.getAsPojo(), teste.getNome());
		if (tipo == Boolean.class || tipo == boolean.class) {
			return new Object[] { true, false };
		} else if (tipo == Integer.class || tipo == int.class) {
			return new Object[] { 1, 3 };
		} else if (tipo == Long.class || tipo == long.class) {
			return new Object[] { 1L, 3L };
		} else if (tipo == Double.class || tipo == double.class) {
			return new Object[] { 1.5, 3.0 };
		} else if (tipo == String.class) {
			return new Object[] { "teste" };
		} else if (tipo.isEnum()) {
			return tipo.getEnumConstants();
		}
		throw new IllegalArgumentException("Informe os valores a testar de " + teste.getNome() + " (" + tipo + ").");
	}
}
