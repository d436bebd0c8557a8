package com.ats.basico.model.pojo;

import javax.persistence.Entity;
import org.hibernate.envers.Audited;
import org.hibernate.search.annotations.Indexed;

/**
 * Pessoa que trabalha para a empresa, base dos vendedores.
 */
@Indexed
@Audited
@Entity
public class Colaborador extends Pessoa {

	private static final long serialVersionUID = 1304770267897964614L;
}
