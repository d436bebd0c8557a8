/*
 * Holds one detail line of a periodic review: an item and its grade, the date of the last service
 * order and a return period. It has only getters and setters, with every field null until set.
 */
package com.ats.ordemservico.model.pojo.auxiliar;

import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.framework.model.pojo.AnoMes;

import java.util.Date;

public class RevisaoPeriodicaDetalhe {
	
	private Item item;
	
	private RelacionamentoGrade grade;
	
	/**
	 * A Date that is kept by reference, like dataLiberacao in the review holder.
	 */
	private Date ultimaOS;
	
	/**
	 * Held as AnoMes, not Date, so it carries a different type from ultimaOS and the two need
	 * conversion before they can be compared.
	 */
	private AnoMes retorno;

	public Item getItem() {
		return item;
	}

	public void setItem(Item item) {
		this.item = item;
	}

	public RelacionamentoGrade getGrade() {
		return grade;
	}

	public void setGrade(RelacionamentoGrade grade) {
		this.grade = grade;
	}

	public Date getUltimaOS() {
		return ultimaOS;
	}

	public void setUltimaOS(Date ultimaOS) {
		this.ultimaOS = ultimaOS;
	}

	public AnoMes getRetorno() {
		return retorno;
	}

	public void setRetorno(AnoMes retorno) {
		this.retorno = retorno;
	}

}
