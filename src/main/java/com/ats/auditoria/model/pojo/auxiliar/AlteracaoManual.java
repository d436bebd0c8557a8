package com.ats.auditoria.model.pojo.auxiliar;

import java.io.Serializable;

/**
 * Whether data was changed by hand: altered outside the program (field hash no longer valid),
 * included outside it (no audit revision) or excluded.
 */
public class AlteracaoManual implements Serializable {

	private static final long serialVersionUID = 1L;

	private boolean alterado;
	private boolean incluido;
	private boolean excluido;

	public boolean isAlterado() {
		return alterado;
	}
	public void setAlterado(boolean alterado) {
		this.alterado = alterado;
	}

	public boolean isIncluido() {
		return incluido;
	}
	public void setIncluido(boolean incluido) {
		this.incluido = incluido;
	}

	public boolean isExcluido() {
		return excluido;
	}
	public void setExcluido(boolean excluido) {
		this.excluido = excluido;
	}

}
