/*
 * Audited, search-indexed entity that adds nothing beyond the fields it inherits from
 * CadastroBase.
 */
package com.ats.ordemservico.model.pojo;

import com.ats.basico.model.pojo.CadastroBase;

import javax.persistence.Entity;

import org.hibernate.envers.Audited;
import org.hibernate.search.annotations.Indexed;

@Audited(auditParents = CadastroBase.class)
@Indexed
@Entity
public class Categoria extends CadastroBase {
	
	public Categoria() {
		
	}
}
