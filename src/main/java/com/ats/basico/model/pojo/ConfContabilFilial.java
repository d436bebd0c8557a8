/*
 * Audited entity that stores the accounting chart mask of one branch, at most 30 characters, tied
 * to a required Filial.
 */
package com.ats.basico.model.pojo;

import com.ats.framework.model.pojo.impl.PersistentImpl;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import org.hibernate.envers.Audited;
import org.hibernate.envers.RelationTargetAuditMode;

/**
 * Máscara do plano de contas contábil de uma filial.
 */
@Audited
@Entity
public class ConfContabilFilial extends PersistentImpl {

	private static final long serialVersionUID = 3228890788483261074L;

	private Filial filial;
	private String mascaraContabil;

	/**
	 * The join column is not nullable, so a branch must be set before the row is flushed.
	 * NOT_AUDITED lets Envers record the reference without auditing Filial, so a historical
	 * revision shows the branch as it currently is.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(nullable = false)
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	public Filial getFilial() {
		return filial;
	}

	public void setFilial(Filial filial) {
		this.filial = filial;
	}

	@Column(length = 30)
	public String getMascaraContabil() {
		return mascaraContabil;
	}

	public void setMascaraContabil(String mascaraContabil) {
		this.mascaraContabil = mascaraContabil;
	}
}
