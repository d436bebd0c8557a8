/*
 * Holds listing criteria as get/set properties: the selected branches, the logged-in branch, a
 * period, an item, a StatusSolicitacao, a Boolean flag and a codSolicitacao string. It extends no
 * framework filter class and is not Serializable; only getPeriodo fills in a default.
 */
package com.ats.estoque.model.pojo.filtro;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.estoque.model.pojo.enumeration.StatusSolicitacao;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.util.PeriodoUtil;

public class ListagemSolicitacaoMercadoriaFilter {

	private Filial[] filiais;
	private Filial filialLogada;
	private Periodo periodo;
	private Item item;
	private StatusSolicitacao status;
	/**
	 * Boxed Boolean with no default; null is a third state beside true and false.
	 */
	private Boolean logadoNoCentroDeDistribuicao;
	private String codSolicitacao;
	
	public Filial[] getFiliais() {
		return filiais;
	}

	public void setFiliais(Filial[] filiais) {
		this.filiais = filiais;
	}

	public Periodo getPeriodo() {
		
		// Two checks give one rule: a null period, or one with its start set but its end null, is
		// replaced whole by PeriodoUtil.semana() and stored, so a caller's partial start date is
		// lost rather than completed.
		if(periodo == null) {
			periodo = PeriodoUtil.semana();
		}
		
		if(periodo.getDataInicio() == null || periodo.getDataFinal() == null) {
			periodo = PeriodoUtil.semana();
		}
		
		return periodo;
	}

	public void setPeriodo(Periodo periodo) {
		this.periodo = periodo;
	}

	public Item getItem() {
		return item;
	}

	public void setItem(Item item) {
		this.item = item;
	}

	public StatusSolicitacao getStatus() {
		return status;
	}

	public void setStatus(StatusSolicitacao status) {
		this.status = status;
	}

	public Boolean getLogadoNoCentroDeDistribuicao() {
		return logadoNoCentroDeDistribuicao;
	}

	public void setLogadoNoCentroDeDistribuicao(Boolean logadoNoCentroDeDistribuicao) {
		this.logadoNoCentroDeDistribuicao = logadoNoCentroDeDistribuicao;
	}
	
	public Filial getFilialLogada() {
		return filialLogada;
	}

	public void setFilialLogada(Filial filialLogada) {
		this.filialLogada = filialLogada;
	}
	
	public String getCodSolicitacao() {
		return codSolicitacao;
	}

	public void setCodSolicitacao(String codSolicitacao) {
		this.codSolicitacao = codSolicitacao;
	}

}
