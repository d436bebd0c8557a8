/*
 * Links a ConfiguracaoVerbas, an OperacaoTelefonia and a PlanoTelefonia, and is the owning side of
 * the configuration's ativacoes set.
 */
package com.ats.telefoniapojo.model.pojo;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;

@Entity
public class OperacaoPlano extends PersistentImpl {

	private static final long serialVersionUID = -5604672192422447406L;
	private ConfiguracaoVerbas configuracaoVerbas;
	private OperacaoTelefonia operacao;
	private PlanoTelefonia plano;

	/**
	 * Holds the foreign key for that set: it must point to the configuration for the row to be
	 * saved as part of it, and dropping the row from the set deletes it.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	public ConfiguracaoVerbas getConfiguracaoVerbas() {
		return configuracaoVerbas;
	}

	public void setConfiguracaoVerbas(ConfiguracaoVerbas configuracaoVerbas) {
		this.configuracaoVerbas = configuracaoVerbas;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	public OperacaoTelefonia getOperacao() {
		return operacao;
	}

	public void setOperacao(OperacaoTelefonia operacao) {
		this.operacao = operacao;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	public PlanoTelefonia getPlano() {
		return plano;
	}

	public void setPlano(PlanoTelefonia plano) {
		this.plano = plano;
	}

}
