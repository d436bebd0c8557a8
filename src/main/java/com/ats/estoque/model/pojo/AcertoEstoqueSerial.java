/*
 * Records a serial number tied to an AcertoEstoque, with its SerialAtributos embedded as columns
 * of the same table.
 */
package com.ats.estoque.model.pojo;

import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;

@Entity
public class AcertoEstoqueSerial extends RelacaoSerial {

	private static final long serialVersionUID = 2801438654325995289L;

	private AcertoEstoque acertoEstoque;

	private SerialAtributos atributos;

	@ManyToOne(fetch = FetchType.LAZY)
	public AcertoEstoque getAcertoEstoque() {
		return acertoEstoque;
	}

	public void setAcertoEstoque(AcertoEstoque acertoEstoque) {
		this.acertoEstoque = acertoEstoque;
	}

	/**
	 * Unlike the getters of ComplementoSerial and InicioEstoqueSerial, this one returns null when
	 * no attributes were set.
	 */
	@Embedded
	public SerialAtributos getAtributos() {
		return atributos;
	}

	public void setAtributos(SerialAtributos atributos) {
		this.atributos = atributos;
	}
}
