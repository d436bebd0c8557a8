/*
 * Item complement entity holding a short observation capped at 50 characters by its column. It
 * also holds a free-form description mapped as a LOB, so that text is not limited by a column
 * length.
 */
package com.ats.venda.model.pojo;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Lob;

import org.hibernate.envers.Audited;

@Audited
@Entity
public class ComplementoPedidoItem extends Complemento {

	private static final long serialVersionUID = -5834670259510688839L;

	private String observacao;

	private String descricaoAvulsa;

	@Column ( length = 50 )
	public String getObservacao() {
		return observacao;
	}

	public void setObservacao( String observacao ) {
		this.observacao = observacao;
	}

	@Lob
	public String getDescricaoAvulsa() {
		return descricaoAvulsa;
	}

	public void setDescricaoAvulsa( String descricaoAvulsa ) {
		this.descricaoAvulsa = descricaoAvulsa;
	}
}
