/*
 * Marca is a brand record with no fields of its own; auditParents makes Envers also record the
 * properties inherited from CadastroBase.
 */
package com.ats.basico.model.pojo.itemestoque;

import com.ats.basico.model.pojo.CadastroBase;

import javax.persistence.Entity;

import org.hibernate.envers.Audited;
import org.hibernate.search.annotations.Indexed;

@Audited(auditParents = CadastroBase.class)
@Indexed
@Entity
public class Marca extends CadastroBase {
	private static final long serialVersionUID = -2056651397788966846L;
}
