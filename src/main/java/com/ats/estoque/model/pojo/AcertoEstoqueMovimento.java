/*
 * Links a stock movement to the AcertoEstoque behind it. Rows of this subtype carry the
 * discriminator value acertoEstoque, and the adjustment is loaded lazily through a one-to-one join
 * column.
 */
package com.ats.estoque.model.pojo;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.OneToOne;

@Entity
@DiscriminatorValue("acertoEstoque")
public class AcertoEstoqueMovimento extends RelacaoMovimentoEstoque {

	private AcertoEstoque acerto;

	@OneToOne(fetch = FetchType.LAZY)
	@JoinColumn
	public AcertoEstoque getAcerto() {
		return acerto;
	}

	public void setAcerto(AcertoEstoque acerto) {
		this.acerto = acerto;
	}

}
