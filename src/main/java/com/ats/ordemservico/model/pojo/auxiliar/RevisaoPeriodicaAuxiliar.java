/*
 * Groups the data used for a periodic review of a vehicle: an item with its grade relationship,
 * the vehicle, the average distance per month and a release date. It has only getters and setters,
 * and every field starts out null.
 */
package com.ats.ordemservico.model.pojo.auxiliar;

import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.ordemservico.model.pojo.Veiculo;

import java.util.Date;

public class RevisaoPeriodicaAuxiliar {
	
	private Item item;
	
	private RelacionamentoGrade grade;
	
	private Veiculo veiculo;
	
	/**
	 * An Integer wrapper, so an unknown average stays null rather than zero; callers that divide
	 * by or multiply with it must check for null.
	 */
	private Integer kmMediaMensal;
	
	/**
	 * A mutable Date that is stored and returned by reference, so changing the returned object
	 * changes this holder.
	 */
	private Date dataLiberacao;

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

	public Veiculo getVeiculo() {
		return veiculo;
	}

	public void setVeiculo(Veiculo veiculo) {
		this.veiculo = veiculo;
	}

	public Integer getKmMediaMensal() {
		return kmMediaMensal;
	}

	public void setKmMediaMensal(Integer kmMediaMensal) {
		this.kmMediaMensal = kmMediaMensal;
	}

	public Date getDataLiberacao() {
		return dataLiberacao;
	}

	public void setDataLiberacao(Date dataLiberacao) {
		this.dataLiberacao = dataLiberacao;
	}

}
