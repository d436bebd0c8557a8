package com.ats.framework.util.test;

import com.ats.framework.util.ClassUtil;

import java.util.Map;

import org.junit.Assert;
import org.junit.Test;

/**
 * ClassUtil: leitura dos valores das propriedades de um bean.
 */
public class ClassUtilTest {

	public static class Filtro {
		private String nome = "Maria";

		public String getNome() {
			return nome;
		}

		public void setSenha(String senha) {
		}
	}

	/**
	 * Uma propriedade só com setter fica de fora, e as demais são lidas.
	 */
	@Test
	public void propriedadeSemGetterFicaDeFora() {
		Map<String, Object> valores = ClassUtil.getValoresPropriedades(new Filtro(), 1);
		Assert.assertEquals("Maria", valores.get("nome"));
		Assert.assertFalse(valores.containsKey("senha"));
	}
}
