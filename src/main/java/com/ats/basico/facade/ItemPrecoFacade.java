package com.ats.basico.facade;

import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.auxiliar.AlteracaoPrecoItem;

import java.io.Serializable;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 *
 * Facade para a alteracao de precos de um item
 *
 * @param <Pojo> parametrizando o objeto sobre o qual sera executada a acao
 */
public interface ItemPrecoFacade<Pojo extends AlteracaoPrecoItem> extends Serializable {

	/**
	 * SUPPORTS builds the record whether or not a transaction is open.
	 */
	@Transactional(readOnly = true,propagation = Propagation.SUPPORTS)
	public Pojo geraRegistroAlteracao(Item item);
	
	/**
	 * Writing the new prices needs a read-write REQUIRED transaction.
	 */
	@Transactional(readOnly = false,propagation = Propagation.REQUIRED)
	public void atualizaPrecos(Pojo alteracaoPreco);
}
