/*
 * Abstract root of the release types, mapped with joined inheritance so each subclass keeps its
 * own table linked by primary key to this one, where the shared reason is stored.
 */
package com.ats.basico.model.pojo.liberacao;

import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.framework.util.enumeration.MotivoLiberacao;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;

import org.hibernate.envers.Audited;

/**
 * Base dos tipos de liberação, guardando o motivo da liberação.
 */
@Entity
@Audited
@Inheritance(strategy = InheritanceType.JOINED)
public abstract class TipoLiberacao extends PersistentImpl {

	private static final long serialVersionUID = 9219584382582487292L;

	private MotivoLiberacao motivo;

	/**
	 * Stored by constant name, so renaming a MotivoLiberacao constant breaks existing rows while
	 * reordering the constants does not.
	 */
	@Enumerated(EnumType.STRING)
	public MotivoLiberacao getMotivo() {
		return motivo;
	}

	public void setMotivo(MotivoLiberacao motivo) {
		this.motivo = motivo;
	}
}
