/*
 * Carries one row of an inventory comparison: the item with its RelacionamentoGrade and
 * UnidadeItem, the system stock, the typed quantity, two difference values and a location. It
 * extends PersistentImpl, so it can be passed wherever that framework type is expected. Every
 * field is a boxed Double or a reference, so each may be null until set. No value is computed
 * here, and callers fill in diferenca and diferencaP themselves.
 */
package com.ats.estoque.model.pojo.auxiliar;

import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.model.pojo.itemestoque.UnidadeItem;
import com.ats.framework.model.pojo.impl.PersistentImpl;

public class ComparativoInventario extends PersistentImpl {

	private static final long serialVersionUID = 8678696631579957019L;

	private Item item;
	private Double estoque;
	private Double diferenca;
	/**
	 * Stored independently of diferenca; no setter derives one value from the other.
	 */
	private Double diferencaP;
	private Double quantDigitada;
	private String localizacao;
	private RelacionamentoGrade relacionamentoGrade;
	private UnidadeItem unidade;
	
	public void setItem(Item item) {
		this.item = item;
	}

	public Item getItem() {
		return item;
	}
	
	public void setEstoque(Double estoque) {
		this.estoque = estoque;
	}

	public Double getEstoque() {
		return estoque;
	}
	
	public void setDiferenca(Double diferenca) {
		this.diferenca = diferenca;
	}

	public Double getDiferenca() {
		return diferenca;
	}

	public void setQuantDigitada(Double quantDigitada) {
		this.quantDigitada = quantDigitada;
	}

	public Double getQuantDigitada() {
		return quantDigitada;
	}

	public void setDiferencaP(Double diferencaP) {
		this.diferencaP = diferencaP;
	}

	public Double getDiferencaP() {
		return diferencaP;
	}

	public void setLocalizacao(String localizacao) {
		this.localizacao = localizacao;
	}

	public String getLocalizacao() {
		return localizacao;
	}

	public RelacionamentoGrade getRelacionamentoGrade() {
		return relacionamentoGrade;
	}

	public void setRelacionamentoGrade(RelacionamentoGrade relacionamentoGrade) {
		this.relacionamentoGrade = relacionamentoGrade;
	}

	public UnidadeItem getUnidade() {
		return unidade;
	}

	public void setUnidade(UnidadeItem unidade) {
		this.unidade = unidade;
	}

	
}
