/*
 * Maps a currency entry with its symbol, display mask and exchange quotes, and indexes it for
 * Hibernate Search.
 */
package com.ats.financeiro.model.pojo;

import com.ats.basico.model.pojo.CadastroBase;
import com.ats.framework.model.dao.search.impl.StringFieldBridge;

import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.OneToMany;

import org.hibernate.search.annotations.Field;
import org.hibernate.search.annotations.FieldBridge;
import org.hibernate.search.annotations.Indexed;

@Indexed
@Entity
public class Moeda extends CadastroBase {

	private String simbolo;
	private String mascara;
	private Set<CotacaoMoeda> cotacoes;

	/**
	 * Mask and symbol are both indexed through StringFieldBridge and are required columns, limited
	 * to 15 and 5 characters.
	 */
	@Field(bridge = @FieldBridge(impl = StringFieldBridge.class))
	@Column(nullable = false, length = 15)
	public String getMascara() {
		return mascara;
	}

	public void setMascara(String mascara) {
		this.mascara = mascara;
	}

	@Field(bridge = @FieldBridge(impl = StringFieldBridge.class))
	@Column(nullable = false, length = 5)
	public String getSimbolo() {
		return simbolo;
	}

	public void setSimbolo(String simbolo) {
		this.simbolo = simbolo;
	}

	/**
	 * This is the inverse side, owned by CotacaoMoeda.moeda, so adding to this set alone does not
	 * persist the link.
	 */
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "moeda")
	public Set<CotacaoMoeda> getCotacoes() {
		return cotacoes;
	}

	public void setCotacoes(Set<CotacaoMoeda> cotacoes) {
		this.cotacoes = cotacoes;
	}

}
