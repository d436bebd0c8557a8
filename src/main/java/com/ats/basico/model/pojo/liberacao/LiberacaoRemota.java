/*
 * Remote release type, kept as a JPA entity in its own joined table under TipoLiberacao and
 * versioned by Envers, holding a lazily loaded set of access links.
 */
package com.ats.basico.model.pojo.liberacao;

import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;

import org.hibernate.envers.Audited;

/**
 * Tipo de liberação feita remotamente, com os links de acesso associados.
 */
@Entity
@Audited
@Inheritance(strategy = InheritanceType.JOINED)
public class LiberacaoRemota extends TipoLiberacao {

	private static final long serialVersionUID = 4989830360548099007L;

	private Set<LinkAcessoLiberacao> linksAcesso;

	/**
	 * This collection is the side that writes the liberacao_id column on each link, and cascade
	 * ALL saves and deletes the links together with the release.
	 */
	@OneToMany(fetch = FetchType.LAZY, cascade = { CascadeType.ALL })
	@JoinColumn(name = "liberacao_id")
	public Set<LinkAcessoLiberacao> getLinksAcesso() {
		return linksAcesso;
	}

	public void setLinksAcesso(Set<LinkAcessoLiberacao> linksAcesso) {
		this.linksAcesso = linksAcesso;
	}
}
