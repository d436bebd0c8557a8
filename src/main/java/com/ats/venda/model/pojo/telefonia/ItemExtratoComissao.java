/*
 * Persists one commission statement line as an ItemExtrato subtype. It ties the line to an
 * activation, to the statement import it came from, and to the operator's plan and service
 * records. Mapping annotations sit on the getters, and one list is kept in memory only.
 */
package com.ats.venda.model.pojo.telefonia;

import com.ats.telefoniapojo.model.pojo.ConfigConteudoPlanExtr;
import com.ats.telefoniapojo.model.pojo.PlanoExtratoOperadora;
import com.ats.telefoniapojo.model.pojo.ServicoExtratoOperadora;

import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Transient;

@Entity
public class ItemExtratoComissao extends ItemExtrato {

	private AtivacoesServicos ativacoesServicos;
	private ImportacaoExtrato importacaoExtratoComissao;
	private String comissaoValida;
	private PlanoExtratoOperadora planoExtrato;
	private ServicoExtratoOperadora servicoExtrato;
	private List<ConfigConteudoPlanExtr> listaConfigConteudoPlanExtr;

	/**
	 * Lazy to-one link whose foreign key is stored in planoextrato_id. The plan row is fetched on
	 * first access through the getter, which needs an open persistence context.
	 */
	@ManyToOne(fetch=FetchType.LAZY)
	@JoinColumn(name="planoextrato_id")
	public PlanoExtratoOperadora getPlanoExtrato() {
		return planoExtrato;
	}


	public void setPlanoExtrato(PlanoExtratoOperadora planoExtrato) {
		this.planoExtrato = planoExtrato;
	}


	@ManyToOne(fetch=FetchType.LAZY)
	@JoinColumn(name="servicoextrato_id")
	public ServicoExtratoOperadora getServicoExtrato() {
		return servicoExtrato;
	}


	public void setServicoExtrato(ServicoExtratoOperadora servicoExtrato) {
		this.servicoExtrato = servicoExtrato;
	}


	@ManyToOne(fetch=FetchType.LAZY)
	@JoinColumn(name="ativacoesservicos_id")
	public AtivacoesServicos getAtivacoesServicos() {
		return ativacoesServicos;
	}

	public void setAtivacoesServicos(AtivacoesServicos ativacoesServicos) {
		this.ativacoesServicos = ativacoesServicos;
	}

	@ManyToOne(fetch=FetchType.LAZY)
	public ImportacaoExtrato getImportacaoExtratoComissao() {
		return importacaoExtratoComissao;
	}

	public void setImportacaoExtratoComissao(ImportacaoExtrato importacaoExtrato) {
		this.importacaoExtratoComissao = importacaoExtrato;
	}
	
	@Column(length = 10)
	public String getComissaoValida() {
		return comissaoValida;
	}

	public void setComissaoValida(String comissaoValida) {
		this.comissaoValida = comissaoValida;
	}

	/**
	 * Transient, so the list is never stored or loaded; it stays null on fetched rows until a
	 * caller sets it.
	 */
	@Transient
	public List<ConfigConteudoPlanExtr> getListaConfigConteudoPlanExtr() {
		return listaConfigConteudoPlanExtr;
	}

	public void setListaConfigConteudoPlanExtr(List<ConfigConteudoPlanExtr> listaConfigConteudoPlanExtr) {
		this.listaConfigConteudoPlanExtr = listaConfigConteudoPlanExtr;
	}	

}
