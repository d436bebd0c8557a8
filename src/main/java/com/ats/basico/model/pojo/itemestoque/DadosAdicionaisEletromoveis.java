/*
 * Extra data that holds a list of RelacaoParteProduto entries in its own joined table.
 */
package com.ats.basico.model.pojo.itemestoque;

import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.OneToMany;

import org.hibernate.envers.Audited;

@Audited
@Entity
public class DadosAdicionaisEletromoveis extends DadosAdicionais {

	private static final long serialVersionUID = -4173009337706827767L;
	
	private List<RelacaoParteProduto> relacoesPartesProdutos;
	
	/**
	 * Loaded eagerly with the owner, with every operation cascaded, so saving or deleting this
	 * record does the same to its entries. Without mappedBy, the link uses a join table.
	 */
	@OneToMany(fetch = FetchType.EAGER, cascade = CascadeType.ALL)
	public List<RelacaoParteProduto> getRelacoesPartesProdutos() {
		return relacoesPartesProdutos;
	}

	public void setRelacoesPartesProdutos(List<RelacaoParteProduto> relacoesPartesProdutos) {
		this.relacoesPartesProdutos = relacoesPartesProdutos;
	}
	
}
