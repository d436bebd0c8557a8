/*
 * Audited per-branch supplement to a Pessoa that links a person and a Filial to a ContaContabil.
 * Person and branch load lazily, while the accounting account loads eagerly with each row.
 */
package com.ats.basico.model.pojo;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;

import org.hibernate.envers.Audited;
import org.hibernate.envers.RelationTargetAuditMode;

@Audited
@Entity
public class ComplementoPessoa extends PersistentImpl {

	private static final long serialVersionUID = -7028963478583552544L;
	private Filial empresa;
	private Pessoa pessoa;
	private ContaContabil contaContabil;
	
	/**
	 * Envers records which account is linked but does not version ContaContabil itself.
	 */
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	@ManyToOne(fetch = FetchType.EAGER)
	public ContaContabil getContaContabil() {
		return contaContabil;
	}

	public void setContaContabil(final ContaContabil contaContabil) {
		this.contaContabil = contaContabil;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	public Filial getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Filial empresa) {
		this.empresa = empresa;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	public Pessoa getPessoa() {
		return pessoa;
	}

	public void setPessoa(Pessoa pessoa) {
		this.pessoa = pessoa;
	}
}
