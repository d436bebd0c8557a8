package com.ats.framework.util.enumeration;

/**
 * Enumera restrições de horário de acesso do usuário ao sistema.
 * 
 */
public enum RestricaoAcesso {

	/** Horário de almoço. **/
	HORARIO_ALMOCO("Horário de almoço");

	/**
	 * Human-readable label set in each constant's declaration and returned by getNome().
	 */
	private String nome;

	private RestricaoAcesso(String nome) {
		this.nome = nome;
	}

	/**
	 * Verifica o conteúdo do campo nome.
	 *
	 * @return conteúdo do campo nome.
	 */
	public String getNome() {
		return this.nome;
	}

}
