/*
 * Links a ConfiguracaoVerbas, an OperacaoTelefonia and a FaixaValorVerba, and is the owning side
 * of the configuration's ativacoesPorFaixas set.
 */
package com.ats.telefoniapojo.model.pojo;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;

@Entity
public class OperacaoFaixaValorVerba extends PersistentImpl {

	private ConfiguracaoVerbas configuracaoVerbas;
	private OperacaoTelefonia operacao;
	private FaixaValorVerba faixaValorVerba;

	/**
	 * This reference writes the foreign key, so a row joins its configuration's set only once it
	 * is set, and removing the row from that set deletes it.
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
	public FaixaValorVerba getFaixaValorVerba() {
		return faixaValorVerba;
	}

	public void setFaixaValorVerba(FaixaValorVerba faixaValorVerba) {
		this.faixaValorVerba = faixaValorVerba;
	}

}
