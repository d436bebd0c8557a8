/*
 * Blind-check entry extended with a Long idSolicitacaoRemessaItem, which stays null until set;
 * everything else is inherited.
 */
package com.ats.estoque.model.pojo.auxiliar;

public class ConferenciaCegaDespacho extends ConferenciaCega {

	private static final long serialVersionUID = 6862396235640753983L;
    private Long idSolicitacaoRemessaItem;

	public Long getIdSolicitacaoRemessaItem() {
		return idSolicitacaoRemessaItem;
	}

	public void setIdSolicitacaoRemessaItem(Long idSolicitacaoRemessaItem) {
		this.idSolicitacaoRemessaItem = idSolicitacaoRemessaItem;
	}
	
		
}
