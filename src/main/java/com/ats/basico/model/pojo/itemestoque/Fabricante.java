/*
 * Search-indexed registry entity from CadastroBase that also supplies codigoOficial for the
 * CodigoOficial interface.
 */
package com.ats.basico.model.pojo.itemestoque;

import com.ats.basico.model.pojo.CadastroBase;
import com.ats.basico.model.pojo.auxiliar.CodigoOficial;

import javax.persistence.Column;
import javax.persistence.Entity;

import org.hibernate.search.annotations.Indexed;

/**
 * Implementa uma entidade de cadastro de fabricantes.
 */
@Entity
@Indexed
public class Fabricante extends CadastroBase implements CodigoOficial{

	private static final long serialVersionUID = 2405163466066331160L;
	private String codigoOficial;

	@Column(length = 20)
	@Override
	public String getCodigoOficial() {
		return codigoOficial;
	}
	public void setCodigoOficial(String codigoOficial) {
		this.codigoOficial = codigoOficial;
	}
}
