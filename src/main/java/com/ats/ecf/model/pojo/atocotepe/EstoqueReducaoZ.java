/*
 * Records stock quantities tied to a fiscal printer's daily closing, keyed by the printer's serial
 * number and the time of its first movement. The items link back to this row through their own
 * estoqueReducaoZ property, which owns the relationship, so this class only reads that link.
 */
package com.ats.ecf.model.pojo.atocotepe;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.util.Date;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.OneToMany;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
public class EstoqueReducaoZ extends PersistentImpl {

	private static final long serialVersionUID = -9123614940318556196L;

	private Date dataHoraPrimeiroMovimento;

	private String numeroFabricacaoImpressora;

	private Set<EstoqueReducaoZItem> itens;

	private String hashCampos;

	@Column(nullable = false)
	@Temporal(TemporalType.TIMESTAMP)
	public Date getDataHoraPrimeiroMovimento() {
		return dataHoraPrimeiroMovimento;
	}

	public void setDataHoraPrimeiroMovimento(Date dataHoraMovimento) {
		this.dataHoraPrimeiroMovimento = dataHoraMovimento;
	}

	@Column(length = 20, nullable = false)
	public String getNumeroFabricacaoImpressora() {
		return numeroFabricacaoImpressora;
	}

	public void setNumeroFabricacaoImpressora(String numeroFabricacaoImpressora) {
		this.numeroFabricacaoImpressora = numeroFabricacaoImpressora;
	}

	/**
	 * Because of mappedBy, adding an item to this set alone writes nothing; the item's
	 * setEstoqueReducaoZ must also be set. No cascade is declared, so each item is saved on its
	 * own, and the lazy set must be loaded while the session is open.
	 */
	@OneToMany(mappedBy = "estoqueReducaoZ", fetch = FetchType.LAZY)
	public Set<EstoqueReducaoZItem> getItens() {
		return itens;
	}

	public void setItens(Set<EstoqueReducaoZItem> itens) {
		this.itens = itens;
	}

	@Column(length = 40)
	public String getHashCampos() {
		return hashCampos;
	}

	public void setHashCampos(String hashCampos) {
		this.hashCampos = hashCampos;
	}

}
