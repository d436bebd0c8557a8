/*
 * Persists the fields of CadastroBase as a distinct entity type, adding no fields or behavior.
 */
package com.ats.venda.model.pojo;

import com.ats.basico.model.pojo.CadastroBase;

import javax.persistence.Entity;

@Entity
public class MotivoNaoVenda extends CadastroBase {

	private static final long serialVersionUID = -1546700418516751051L;

}
