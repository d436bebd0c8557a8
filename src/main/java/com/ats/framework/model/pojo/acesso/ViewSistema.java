/*
 * Entity naming one screen of the system by its unique view name, with a description and the
 * permissions that point to it.
 */
package com.ats.framework.model.pojo.acesso;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.OneToMany;
import javax.xml.bind.annotation.XmlTransient;

/**
 * Uma tela do sistema (pelo nome da view), à qual se dão as permissões dos acessos.
 */
@Entity
public class ViewSistema extends PersistentImpl {

	private static final long	serialVersionUID	= 1L;

	private String	nomeView;
	private String	descricao;
	private List<Permissao>	permissoes;

	/**
	 * Unique and required, so each view name maps to exactly one row.
	 */
	@Column(nullable = false, unique = true)
	public String getNomeView() {
		return nomeView;
	}

	public void setNomeView(String nomeView) {
		this.nomeView = nomeView;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	/**
	 * The Permissao side owns the relation through its view property; this list is left out of
	 * XML, so serialising a view does not pull in its permissions.
	 */
	@XmlTransient
	@OneToMany(mappedBy = "view")
	public List<Permissao> getPermissoes() {
		return permissoes;
	}

	public void setPermissoes(List<Permissao> permissoes) {
		this.permissoes = permissoes;
	}
}
