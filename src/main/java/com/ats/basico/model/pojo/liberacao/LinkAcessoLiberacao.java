/*
 * Single access link of a remote release, stored as an Envers-audited entity whose mapping is read
 * from the getters.
 */
package com.ats.basico.model.pojo.liberacao;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

import org.hibernate.envers.Audited;
import org.hibernate.validator.NotEmpty;
import org.hibernate.validator.NotNull;

@Entity
@Audited
public class LinkAcessoLiberacao extends PersistentImpl {

	private static final long serialVersionUID = -7205058775796708333L;

	private LiberacaoRemota liberacao;
	private String linkAcesso;

	/**
	 * Read-only view of the same liberacao_id column that the parent's collection writes. Calling
	 * setLiberacao alone never changes the stored owner, so a link must go into LiberacaoRemota's
	 * set.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "liberacao_id", insertable = false, updatable = false)
	public LiberacaoRemota getLiberacao() {
		return liberacao;
	}

	public void setLiberacao(LiberacaoRemota liberacao) {
		this.liberacao = liberacao;
	}

	/**
	 * Checked as both non-null and non-empty, and limited to 255 characters in the column.
	 */
	@NotNull
	@NotEmpty
	@Column(length = 255, nullable = false)
	public String getLinkAcesso() {
		return linkAcesso;
	}

	public void setLinkAcesso(String linkAcesso) {
		this.linkAcesso = linkAcesso;
	}
}
