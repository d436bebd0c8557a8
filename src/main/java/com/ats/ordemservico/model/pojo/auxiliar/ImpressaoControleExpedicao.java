/*
 * Serializable wrapper around a single ControleExpedicao, with a plain getter and setter and no
 * other state.
 */
package com.ats.ordemservico.model.pojo.auxiliar;

import com.ats.ordemservico.model.pojo.ControleExpedicao;

import java.io.Serializable;

public class ImpressaoControleExpedicao implements Serializable {

	private static final long serialVersionUID = -8786656077423433816L;

	private ControleExpedicao controleExpedicao;

	public ControleExpedicao getControleExpedicao() {
		return controleExpedicao;
	}

	public void setControleExpedicao(ControleExpedicao controleExpedicao) {
		this.controleExpedicao = controleExpedicao;
	}

}
