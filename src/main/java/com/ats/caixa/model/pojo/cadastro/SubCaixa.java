/*
 * JPA entity, audited with Hibernate Envers and indexed by Hibernate Search, that holds a
 * description plus many-to-many links to branches and users. The links are stored in the join
 * tables SubCaixa_Filial and SubCaixa_Usuario and are loaded lazily. They are marked NotAudited,
 * so the audit history does not track which branches or users are linked.
 */
package com.ats.caixa.model.pojo.cadastro;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;

import org.hibernate.envers.Audited;
import org.hibernate.envers.NotAudited;
import org.hibernate.search.annotations.Field;
import org.hibernate.search.annotations.Index;
import org.hibernate.search.annotations.Indexed;

/**
 * Sub caixa: divisão do caixa usada nos movimentos, saldos diários e aberturas de caixa. Os
 * usuários e as filiais ligados limitam quem pode usá-la e onde.
 */
@Audited
@Entity
@Indexed
public class SubCaixa extends PersistentImpl {

	private static final long	serialVersionUID	= 3921537602317446917L;

	private String				descricao;

	private List<Filial>		filiais;

	private List<Usuario>		usuarios;

	/**
	 * Tokenized in the search index, so single words inside the description can be matched. The
	 * column takes at most 60 characters and cannot be null.
	 */
	@Field(index = Index.TOKENIZED)
	@Column(length = 60, nullable = false)
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	/**
	 * Lazy: the list is fetched on first access, which needs an open Hibernate session at that
	 * moment. The users list behaves the same way.
	 */
	@NotAudited
	@ManyToMany(fetch = FetchType.LAZY)
	@JoinTable(name = "SubCaixa_Filial")
	public List<Filial> getFiliais() {
		return filiais;
	}

	public void setFiliais(List<Filial> filiais) {
		this.filiais = filiais;
	}

	@NotAudited
	@ManyToMany(fetch = FetchType.LAZY)
	@JoinTable(name = "SubCaixa_Usuario")
	public List<Usuario> getUsuarios() {
		return usuarios;
	}

	public void setUsuarios(List<Usuario> usuarios) {
		this.usuarios = usuarios;
	}

}
