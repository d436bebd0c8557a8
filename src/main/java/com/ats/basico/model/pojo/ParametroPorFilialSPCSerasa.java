/*
 * Audited entity that stores one branch's settings for the SPC/Serasa credit query. It holds a
 * login and a password of up to 100 characters each, the product as an enum name, and a flag for
 * whether the integration is used.
 */
package com.ats.basico.model.pojo;

import com.ats.basico.model.pojo.enumeration.ProdutosSPC;
import com.ats.framework.model.pojo.impl.PersistentImpl;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;
import org.hibernate.envers.Audited;
import org.hibernate.envers.RelationTargetAuditMode;

/**
 * Acesso de uma filial à consulta SPC/Serasa.
 */
@Audited
@Entity
public class ParametroPorFilialSPCSerasa extends PersistentImpl {

	private static final long serialVersionUID = 3109972833692765591L;

	private Filial filial;
	private String login;
	private String senha;
	private ProdutosSPC produto;
	private Boolean utilizaIntegracao;

	/**
	 * The branch link has no nullable=false, so it is optional at the database level. It loads
	 * lazily, and NOT_AUDITED makes revisions reference the Filial without auditing it.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	public Filial getFilial() {
		return filial;
	}

	public void setFilial(Filial filial) {
		this.filial = filial;
	}

	@Column(length = 100)
	public String getLogin() {
		return login;
	}

	public void setLogin(String login) {
		this.login = login;
	}

	@Column(length = 100)
	public String getSenha() {
		return senha;
	}

	public void setSenha(String senha) {
		this.senha = senha;
	}

	/**
	 * The product is stored as the ProdutosSPC constant name in up to 30 characters. Renaming a
	 * constant leaves existing rows holding a name that no longer maps.
	 */
	@Enumerated(EnumType.STRING)
	@Column(length = 30)
	public ProdutosSPC getProduto() {
		return produto;
	}

	public void setProduto(ProdutosSPC produto) {
		this.produto = produto;
	}

	/**
	 * This is a Boolean wrapper, so null, false and true are three distinct states. Test it with
	 * Boolean.TRUE.equals to treat null as not enabled.
	 */
	public Boolean getUtilizaIntegracao() {
		return utilizaIntegracao;
	}

	public void setUtilizaIntegracao(Boolean utilizaIntegracao) {
		this.utilizaIntegracao = utilizaIntegracao;
	}
}
