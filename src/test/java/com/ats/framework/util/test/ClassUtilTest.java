package com.ats.framework.util.test;

import com.ats.framework.exception.PropertyException;
import com.ats.framework.util.ClassUtil;

import java.io.File;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Assert;
import org.junit.Test;

/**
 * ClassUtil: leitura dos valores das propriedades de um bean; leitura dos objetos serializados em string.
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

	/**
	 * A string de objetoParaString volta ao objeto; a de uma classe que as telas não trazem é recusada.
	 */
	@Test
	public void stringSerializadaSoVoltaComClassesPermitidas() {
		List<Object> lista = Arrays.<Object>asList("Maria", new BigDecimal("1.5"));
		Assert.assertEquals(lista, ClassUtil.stringParaObjeto(ClassUtil.objetoParaString(lista)));
		try {
			ClassUtil.stringParaObjeto(ClassUtil.objetoParaString(new File("relatorio.pdf")));
			Assert.fail("File lido");
		} catch (PropertyException e) {
			Assert.assertEquals("Erro ao desserializar String para objeto", e.getMessage());
		}
	}
}
