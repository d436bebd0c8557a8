package com.ats.basico.model.pojo.auxiliar;

import com.ats.basico.model.pojo.Cidade;
import com.ats.framework.model.pojo.impl.PersistentImpl;

/**
 * Cidade de uma rota, na tabela de edição da rota.
 */
public class RotaAuxiliar extends PersistentImpl {

	private static final long serialVersionUID = 250837253991599551L;

	private Cidade cidade;

	public Cidade getCidade() {
		return cidade;
	}

	public void setCidade(Cidade cidade) {
		this.cidade = cidade;
	}
}
