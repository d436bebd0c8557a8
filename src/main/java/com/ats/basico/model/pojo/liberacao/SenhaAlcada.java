/*
 * Release by authority password. It adds no fields of its own, so its joined table holds only the
 * key it shares with TipoLiberacao, whose motivo it inherits.
 */
package com.ats.basico.model.pojo.liberacao;

import javax.persistence.Entity;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;

import org.hibernate.envers.Audited;

/**
 * Tipo de liberação por senha de alçada.
 */
@Entity
@Audited
@Inheritance(strategy = InheritanceType.JOINED)
public class SenhaAlcada extends TipoLiberacao {

	private static final long serialVersionUID = 3439410730527288375L;
	
}
