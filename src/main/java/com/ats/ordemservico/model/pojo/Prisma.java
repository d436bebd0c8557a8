/*
 * Declares an audited, search-indexed JPA entity that adds no state of its own to CadastroBase.
 */
package com.ats.ordemservico.model.pojo;

import com.ats.basico.model.pojo.CadastroBase;

import javax.persistence.Entity;

import org.hibernate.envers.Audited;
import org.hibernate.search.annotations.Indexed;

@Entity
@Audited(auditParents = CadastroBase.class)
@Indexed
public class Prisma extends CadastroBase
{
	
	public Prisma()
	{
		
	}
	

}
