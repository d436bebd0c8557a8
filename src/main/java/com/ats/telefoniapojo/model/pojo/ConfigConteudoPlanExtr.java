/*
 * Ties a text of up to 250 characters to an optional OperacaoTelefonia, PlanoTelefonia and
 * Servico, tagged with the TipoColunaExtrato it applies to. Each row belongs to one
 * ConfiguracaoPlanilhaExtrato, which lists these rows and cascades saves and deletes down to them.
 */
package com.ats.telefoniapojo.model.pojo;

import com.ats.basico.model.pojo.itemestoque.Servico;
import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.telefoniapojo.enumeration.TipoColunaExtrato;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;

/**
 * Classe para configuração de conteúdo do extrato de Telefonia. </br>
 */
@Entity
public class ConfigConteudoPlanExtr extends PersistentImpl {

	private String texto;
	private OperacaoTelefonia operacaoTelefonia;
	private PlanoTelefonia planoTelefonia;
	private Servico servico;
	private TipoColunaExtrato tipoColunaExtrato;
	private ConfiguracaoPlanilhaExtrato configuracaoPlanilhaExtrato;

	/**
	 * This is the owning side of ConfiguracaoPlanilhaExtrato's mappedBy list, so only this
	 * reference writes the foreign key. Set it whenever a row is added to the parent's list.
	 */
	@ManyToOne(fetch=FetchType.LAZY)
	public ConfiguracaoPlanilhaExtrato getConfiguracaoPlanilhaExtrato() {
		return configuracaoPlanilhaExtrato;
	}

	public void setConfiguracaoPlanilhaExtrato(ConfiguracaoPlanilhaExtrato configuracaoPlanilhaExtrato) {
		this.configuracaoPlanilhaExtrato = configuracaoPlanilhaExtrato;
	}

	@Column(length = 250)
	public String getTexto() {
		return texto;
	}

	public void setTexto(String texto) {
		this.texto = texto;
	}

	/**
	 * Lazy one-to-one links: each is fetched on first read, which needs an open persistence
	 * context.
	 */
	@OneToOne(fetch = FetchType.LAZY)
	public OperacaoTelefonia getOperacaoTelefonia() {
		return operacaoTelefonia;
	}

	public void setOperacaoTelefonia(OperacaoTelefonia operacaoTelefonia) {
		this.operacaoTelefonia = operacaoTelefonia;
	}

	@OneToOne(fetch = FetchType.LAZY)
	public PlanoTelefonia getPlanoTelefonia() {
		return planoTelefonia;
	}

	public void setPlanoTelefonia(PlanoTelefonia planoTelefonia) {
		this.planoTelefonia = planoTelefonia;
	}

	@OneToOne(fetch = FetchType.LAZY)
	public Servico getServico() {
		return servico;
	}

	public void setServico(Servico servico) {
		this.servico = servico;
	}

	/**
	 * Stored by ordinal, so TIPOOPERACAO is 0 and PLANO is 1; reordering TipoColunaExtrato changes
	 * what saved rows mean.
	 */
	@Enumerated(EnumType.ORDINAL)
	public TipoColunaExtrato getTipoColunaExtrato() {
		return tipoColunaExtrato;
	}

	public void setTipoColunaExtrato(TipoColunaExtrato tipoColunaExtrato) {
		this.tipoColunaExtrato = tipoColunaExtrato;
	}

}
