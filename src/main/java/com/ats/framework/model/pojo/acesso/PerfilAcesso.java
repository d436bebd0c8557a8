/*
 * Audited, search-indexed access profile built on Acesso. It adds a description, the users
 * assigned to the profile, the operations it allows and a maximum discount percentage; through
 * AcessoOperacao it exposes its permission, access-day and operation sets.
 */
package com.ats.framework.model.pojo.acesso;

import com.ats.financeiro.model.pojo.Operacao;
import com.ats.framework.model.dao.search.impl.StringFieldBridge;

import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToMany;
import javax.persistence.OneToMany;
import javax.xml.bind.annotation.XmlTransient;

import org.hibernate.envers.Audited;
import org.hibernate.search.annotations.Field;
import org.hibernate.search.annotations.FieldBridge;
import org.hibernate.search.annotations.Indexed;

@Indexed
@Audited
@Entity
public class PerfilAcesso extends Acesso implements AcessoOperacao {

	private static final long serialVersionUID = -7058988679301789531L;

	private String descricao;
	private Set<Usuario> usuarios;	
	private Set<Operacao> operacoes;
	
	private Double percMaxDesconto;
	
	/**
	 * Indexed for search through StringFieldBridge; the column is required and capped at 60
	 * characters.
	 */
	@Field( bridge = @FieldBridge( impl = StringFieldBridge.class ) )
	@Column( length = 60, nullable = false )
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}	
	
	/**
	 * Inverse side: the perfil property on Usuario owns the foreign key, so adding a user only to
	 * this set does not persist the link. XmlTransient keeps the set out of XML output.
	 */
	@XmlTransient
	@OneToMany( fetch = FetchType.LAZY, mappedBy = "perfil" )
	public Set<Usuario> getUsuarios() {
		return usuarios;
	}

	public void setUsuarios(Set<Usuario> usuarios) {
		this.usuarios = usuarios;
	}

	/**
	 * Retorna as operações às quais o perfil tem acesso.
	 */
	@Override
	@XmlTransient
	@ManyToMany( fetch = FetchType.LAZY )
	public Set<Operacao> getOperacoes() {
		return operacoes;
	}
	
	/**
	 * Paired with the getter to satisfy AcessoOperacao.
	 */
	@Override	
	public void setOperacoes(Set<Operacao> operacoes) {
		this.operacoes = operacoes;
	}
	
	/**
	 * No bounds are enforced here, and the value may stay null.
	 */
	public void setPercMaxDesconto(Double percMaxDesconto) {
		this.percMaxDesconto = percMaxDesconto;
	}

	public Double getPercMaxDesconto() {
		return percMaxDesconto;
	}
	
}
