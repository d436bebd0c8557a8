package com.ats.framework.model.bo.test;

/**
 * Apoio aos testes dos serviços de configuração guardados em parâmetros.
 */
public final class ParametroTestUtil {

	private ParametroTestUtil() {
	}

	/**
	 * Uma propriedade a testar e os valores a tentar; sem valores, os do tipo da propriedade.
	 */
	public static class TestePropriedade {

		private final String	nome;

		private final Object[]	valores;

		public TestePropriedade(String nome) {
			this(nome, null);
		}

		public TestePropriedade(String nome, Object[] valores) {
			this.nome = nome;
			this.valores = valores;
		}

		public String getNome() {
			return nome;
		}

		public Object[] getValores() {
			return valores;
		}

		@Override
		public String toString() {
			return nome;
		}
	}
}
