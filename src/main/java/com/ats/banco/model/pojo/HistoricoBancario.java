/*
 * A HistoricoPadrao subtype with no fields of its own, told apart by the discriminator value
 * "BAN".
 */
package com.ats.banco.model.pojo;

import com.ats.caixa.model.pojo.cadastro.geral.HistoricoPadrao;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

@Entity
@DiscriminatorValue("BAN")
public class HistoricoBancario extends HistoricoPadrao {


	public HistoricoBancario() {
	}
}
