/*
 * Persistent JPA entity for a telephony plan, with its mapping annotations placed on the getters.
 * Five properties become columns. The operations list is linked to OperacaoTelefonia through a
 * many-to-many join. operacoes lives only in memory. Identity and base persistence behaviour come
 * from PersistentImpl, and the class implements CodigoOficial through codigoOficial.
 */
package com.ats.telefoniapojo.model.pojo;

import com.ats.basico.model.pojo.auxiliar.CodigoOficial;
import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.telefonia.enumeration.TipoPlano;
import java.util.Collection;
import java.util.List;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.ManyToMany;
import javax.persistence.Transient;
import javax.xml.bind.annotation.XmlTransient;

/**
 * Telephony plan. codigoOficial holds the operator's id of the plan; operacoes carries the
 * operation codes that the operator's web service sends and is not stored.
 */
@Entity
public class PlanoTelefonia extends PersistentImpl implements CodigoOficial {

	private static final long serialVersionUID = 1L;

	private String codigoOficial;
	private String descricao;
	private Boolean ativo;
	private TipoPlano tipoPlano;
	private String codigoPlanoNaOperadora;
	private Collection<OperacaoTelefonia> listaOperacaoTelefonia;
	private List<String> operacoes;

	/**
	 * The generated column holds at most 20 characters, so a longer operator code will not fit.
	 */
	@Column(length = 20)
	public String getCodigoOficial() {
		return codigoOficial;
	}
	public void setCodigoOficial(String codigoOficial) {
		this.codigoOficial = codigoOficial;
	}

	@Column(length = 100)
	public String getDescricao() {
		return descricao;
	}
	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	/**
	 * Boolean wrapper, so a plan saved without a value reads back with ativo null, not false, and
	 * callers testing it must allow for null.
	 */
	public Boolean getAtivo() {
		return ativo;
	}
	public void setAtivo(Boolean ativo) {
		this.ativo = ativo;
	}

	/**
	 * Stored as the constant's name in up to 20 characters. Renaming a TipoPlano constant means
	 * existing rows no longer map to it.
	 */
	@Enumerated(EnumType.STRING)
	@Column(length = 20)
	public TipoPlano getTipoPlano() {
		return tipoPlano;
	}
	public void setTipoPlano(TipoPlano tipoPlano) {
		this.tipoPlano = tipoPlano;
	}

	@Column(length = 50)
	public String getCodigoPlanoNaOperadora() {
		return codigoPlanoNaOperadora;
	}
	public void setCodigoPlanoNaOperadora(String codigoPlanoNaOperadora) {
		this.codigoPlanoNaOperadora = codigoPlanoNaOperadora;
	}

	@ManyToMany(fetch = FetchType.LAZY)
	@XmlTransient
	public Collection<OperacaoTelefonia> getListaOperacaoTelefonia() {
		return listaOperacaoTelefonia;
	}
	public void setListaOperacaoTelefonia(Collection<OperacaoTelefonia> listaOperacaoTelefonia) {
		this.listaOperacaoTelefonia = listaOperacaoTelefonia;
	}

	/**
	 * Not mapped to any column, so the value is gone whenever the plan is read back from the
	 * database.
	 */
	@Transient
	public List<String> getOperacoes() {
		return operacoes;
	}
	public void setOperacoes(List<String> operacoes) {
		this.operacoes = operacoes;
	}

}
