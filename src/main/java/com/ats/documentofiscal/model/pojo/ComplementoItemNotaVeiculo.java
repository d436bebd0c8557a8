/*
 * Audited ComplementoItemNota subtype that adds one TipoOperacaoVendaVeiculo value.
 */
package com.ats.documentofiscal.model.pojo;

import com.ats.basico.model.pojo.itemestoque.veiculo.enumeration.TipoOperacaoVendaVeiculo;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;

import org.hibernate.envers.Audited;

@Entity
@Audited
public class ComplementoItemNotaVeiculo extends ComplementoItemNota {

	private static final long serialVersionUID = -2565213188236820442L;
	
	/**
	 * Stored as the constant's name, so reordering TipoOperacaoVendaVeiculo constants is harmless,
	 * but renaming one leaves existing rows that hold the old name unreadable.
	 */
	private TipoOperacaoVendaVeiculo tipoOperacaoVenda;
	
	// Getters and Setters

	@Column
	@Enumerated(EnumType.STRING)
	public TipoOperacaoVendaVeiculo getTipoOperacaoVenda() {
		return tipoOperacaoVenda;
	}

	public void setTipoOperacaoVenda(TipoOperacaoVendaVeiculo tipoOperacaoVenda) {
		this.tipoOperacaoVenda = tipoOperacaoVenda;
	}	
	
}
