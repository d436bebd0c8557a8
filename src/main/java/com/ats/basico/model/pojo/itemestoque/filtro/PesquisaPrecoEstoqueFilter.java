/*
 * Extends the item search filter with an advanced ConsultaPrecoEstoqueFilter, a flag for using it,
 * and a fixed minimum size.
 */
package com.ats.basico.model.pojo.itemestoque.filtro;

public class PesquisaPrecoEstoqueFilter extends ItemSearchFilter {

	private static final long serialVersionUID = -4598831421236073803L;

	private boolean usandoAvancado;
	private ConsultaPrecoEstoqueFilter avancado;

	public boolean isUsandoAvancado() {
		return usandoAvancado;
	}

	public void setUsandoAvancado(boolean usandoAvancado) {
		this.usandoAvancado = usandoAvancado;
	}

	public ConsultaPrecoEstoqueFilter getAvancado() {
		// The advanced filter is created on first read, so getAvancado never returns null. After
		// setAvancado(null), the next get builds a new empty one.
		if(avancado == null){
			this.avancado = new ConsultaPrecoEstoqueFilter();
		}
		return avancado;
	}

	public void setAvancado(ConsultaPrecoEstoqueFilter avancado) {
		this.avancado = avancado;
	}

	/**
	 * This is fixed at 3 and has no backing field, so it cannot be changed per instance.
	 */
	public int getTamanhoMinimo() {
		return 3;
	}

}
