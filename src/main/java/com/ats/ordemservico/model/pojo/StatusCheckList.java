/*
 * Declares an audited, search-indexed JPA entity whose whole persistent state comes from
 * CadastroBase.
 */
package com.ats.ordemservico.model.pojo;

import com.ats.basico.model.pojo.CadastroBase;

import javax.persistence.Entity;

import org.hibernate.envers.Audited;
import org.hibernate.search.annotations.Indexed;

@Entity
@Audited(auditParents = CadastroBase.class)
@Indexed 
public class StatusCheckList extends CadastroBase {
	
	/**
	 * Changing this value breaks deserialization of instances written earlier.
	 */
	private static final long serialVersionUID = 502272442923523720L;

	public StatusCheckList() {
		
	}

}
