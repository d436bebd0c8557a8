/*
 * Search-indexed client classification entity that holds only the name and active flag it
 * inherits.
 */
package com.ats.basico.model.pojo;

import javax.persistence.Entity;

import org.hibernate.search.annotations.Indexed;

@Indexed
@Entity
public class ClassificacaoCliente extends CadastroBase {

	private static final long serialVersionUID = -2000852813565615862L;
}
