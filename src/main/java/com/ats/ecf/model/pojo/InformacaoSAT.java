/*
 * Records a SAT device with its serial number, activation code, manufacturer and the Filial it
 * belongs to, with changes audited. CupomFiscalEletronico points to it through an optional
 * many-to-one link.
 */
package com.ats.ecf.model.pojo;

import com.ats.basico.model.pojo.Filial;
import com.ats.ecf.model.pojo.enumeration.TipoFabricanteSAT;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

import org.hibernate.envers.Audited;

@Entity
@Audited
public class InformacaoSAT extends PersistentImpl {
	private static final long serialVersionUID = -2196035996913541658L;

	private String numeroSerie;
	private String codigoAtivacao;
	private TipoFabricanteSAT fabricante;
	private Filial filial;

	/**
	 * The serial number is required and limited to 10 characters.
	 */
	@Column(length = 10, nullable = false)
	public String getNumeroSerie() {
		return numeroSerie;
	}

	public void setNumeroSerie(String numeroSerie) {
		this.numeroSerie = numeroSerie;
	}

	/**
	 * The activation code is required and limited to 40 characters.
	 */
	@Column(length = 40, nullable = false)
	public String getCodigoAtivacao() {
		return codigoAtivacao;
	}

	public void setCodigoAtivacao(String codigoAtivacao) {
		this.codigoAtivacao = codigoAtivacao;
	}

	/**
	 * The manufacturer is stored by constant name in at most 20 characters, so renaming a constant
	 * breaks existing rows. The column is nullable.
	 */
	@Enumerated(EnumType.STRING)
	@Column(length = 20)
	public TipoFabricanteSAT getFabricante() {
		return fabricante;
	}

	public void setFabricante(TipoFabricanteSAT fabricante) {
		this.fabricante = fabricante;
	}

	/**
	 * Each device must belong to a Filial, which is lazily loaded.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(nullable = false)
	public Filial getFilial() {
		return filial;
	}

	public void setFilial(Filial filial) {
		this.filial = filial;
	}

}
