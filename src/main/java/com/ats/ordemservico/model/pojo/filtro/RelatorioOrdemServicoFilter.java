/*
 * ImpressaoPDVFilter extended with a mode string, a discount-price flag and an
 * ImpressaoOrdemServico object, with one constructor that copies selected values from an existing
 * ImpressaoPDVFilter.
 */
package com.ats.ordemservico.model.pojo.filtro;

import com.ats.ordemservico.model.pojo.auxiliar.ImpressaoOrdemServico;
import com.ats.venda.model.pojo.filtro.ImpressaoPDVFilter;

public class RelatorioOrdemServicoFilter extends ImpressaoPDVFilter{

	private static final long serialVersionUID = 7649899182079955532L;
	
	private String modo;
	private Boolean imprimePrecoComDesconto;
	/**
	 * Field shares its type's name, so the setter assigns it unqualified, with no this.
	 */
	private ImpressaoOrdemServico ImpressaoOrdemServico;

	/**
	 * Copies only idPedido, dados, tipo and direto from the given filter; other inherited
	 * properties keep defaults, and a null argument throws NullPointerException.
	 */
	public RelatorioOrdemServicoFilter(ImpressaoPDVFilter impressaoPDVFilter) {
		
		setIdPedido(impressaoPDVFilter.getIdPedido());
		setDados(impressaoPDVFilter.getDados());
		setTipo(impressaoPDVFilter.getTipo());
		setDireto(impressaoPDVFilter.getDireto());
	}

	public RelatorioOrdemServicoFilter() {
		
		super();
	}

	public String getModo() {
		return modo;
	}

	public void setModo(String modo) {
		this.modo = modo;
	}

	public Boolean getImprimePrecoComDesconto() {
		return imprimePrecoComDesconto;
	}

	public void setImprimePrecoComDesconto(Boolean imprimePrecoComDesconto) {
		this.imprimePrecoComDesconto = imprimePrecoComDesconto;
	}

	public ImpressaoOrdemServico getImpressaoOrdemServico() {
		return ImpressaoOrdemServico;
	}

	public void setImpressaoOrdemServico(ImpressaoOrdemServico impressaoOrdemServico) {
		ImpressaoOrdemServico = impressaoOrdemServico;
	}

}
