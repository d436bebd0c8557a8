/*
 * Persistent entity for one entry of a ConfiguracaoDRE; it can point to another entry of the same
 * type as its parent, so entries can be chained into a hierarchy.
 */
package com.ats.financeiro.model.pojo;

import com.ats.financeiro.model.pojo.enumeration.OperacaoDRE;
import com.ats.financeiro.model.pojo.enumeration.OrigemDRE;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;

@Entity
public class ConfiguracaoDREItem extends PersistentImpl {

	private static final long serialVersionUID = -3696993024678636071L;
	
	private ConfiguracaoDRE configuracao;
	private ConfiguracaoDREItem pai;
	private Integer sequencia;
	private Integer identificacao;
	private OperacaoDRE tipo;
	private OrigemDRE origem;
	private String codigo;
	private String nome;
	
	/**
	 * Owning side of ConfiguracaoDRE.itens: this column holds the foreign key and is loaded
	 * eagerly with the item.
	 */
	@ManyToOne(fetch = FetchType.EAGER)
	public ConfiguracaoDRE getConfiguracao() {
		return configuracao;
	}

	public void setConfiguracao(ConfiguracaoDRE configuracao) {
		this.configuracao = configuracao;
	}

	/**
	 * Self-reference fetched eagerly, so loading an item also loads its parent, that parent's
	 * parent and so on up the chain. A null pai ends the chain.
	 */
	@ManyToOne(fetch = FetchType.EAGER)
	public ConfiguracaoDREItem getPai() {
		return pai;
	}

	public void setPai(ConfiguracaoDREItem pai) {
		this.pai = pai;
	}

	@Column(nullable = false)
	public Integer getSequencia() {
		return sequencia;
	}

	public void setSequencia(Integer sequencia) {
		this.sequencia = sequencia;
	}

	@Column(nullable = false)
	public Integer getIdentificacao() {
		return identificacao;
	}

	public void setIdentificacao(Integer identificacao) {
		this.identificacao = identificacao;
	}

	/**
	 * Stored as the constant's name in a 20-character column. Reordering constants is harmless,
	 * but renaming one leaves saved rows unmatched, and a name longer than 20 characters will not
	 * fit.
	 */
	@Column(length = 20)
	@Enumerated(EnumType.STRING)
	public OperacaoDRE getTipo() {
		return tipo;
	}

	public void setTipo(OperacaoDRE tipo) {
		this.tipo = tipo;
	}

	/**
	 * Same string mapping and 20-character limit as tipo.
	 */
	@Column(length = 20)
	@Enumerated(EnumType.STRING)
	public OrigemDRE getOrigem() {
		return origem;
	}

	public void setOrigem(OrigemDRE origem) {
		this.origem = origem;
	}

	@Column(length = 20)
	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	@Column(length = 250)
	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}
}
