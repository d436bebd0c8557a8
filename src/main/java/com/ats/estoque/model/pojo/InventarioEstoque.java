/*
 * Stock-movement link subtype kept in the shared relacaoMovimentoEstoque table under discriminator
 * "inventario", adding only an application date kept at day precision.
 */
package com.ats.estoque.model.pojo;

import java.util.Date;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@DiscriminatorValue("inventario")
public class InventarioEstoque extends RelacaoMovimentoEstoque {

	private Date dataAplicacao;

	public InventarioEstoque() {
		super();
	}

	@Temporal(TemporalType.DATE)
	public Date getDataAplicacao() {
		return dataAplicacao;
	}

	public void setDataAplicacao(Date dataAplicacao) {
		this.dataAplicacao = dataAplicacao;
	}

}
