/*
 * Persists one field setting: a required flag, a TipoPlano, an eagerly loaded TipoCampo and a
 * lazily loaded owning OperacaoTelefonia. It also carries an atualizar flag that is never saved.
 * The mapping annotations sit on the getters, so the getter and setter pairs define the columns.
 */
package com.ats.telefoniapojo.model.pojo;

import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.telefonia.enumeration.TipoPlano;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.Transient;

@Entity
public class CampoTelefonia extends PersistentImpl {

	private boolean obrigatorio;

	private TipoPlano tipoPlano;

	private TipoCampo tipoCampo;

	private OperacaoTelefonia operacaoTelefonia;

	private boolean atualizar;

	public boolean getObrigatorio() {
		return obrigatorio;
	}

	public void setObrigatorio(boolean obrigatorio) {
		this.obrigatorio = obrigatorio;
	}

	public TipoPlano getTipoPlano() {
		return tipoPlano;
	}

	public void setTipoPlano(TipoPlano tipoPlano) {
		this.tipoPlano = tipoPlano;
	}

	/**
	 * Fetched eagerly along with this entity through the tipoCampo_id column.
	 */
	@OneToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "tipoCampo_id")
	public TipoCampo getTipoCampo() {
		return tipoCampo;
	}

	public void setTipoCampo(TipoCampo tipoCampo) {
		this.tipoCampo = tipoCampo;
	}

	/**
	 * Many fields can point to one operation through operacaoTelefonia_id. The operation loads
	 * lazily, so the first read needs an open persistence context.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "operacaoTelefonia_id")
	public OperacaoTelefonia getOperacaoTelefonia() {
		return operacaoTelefonia;
	}

	public void setOperacaoTelefonia(OperacaoTelefonia operacaoTelefonia) {
		this.operacaoTelefonia = operacaoTelefonia;
	}

	@Transient
	public boolean getAtualizar() {
		return atualizar;
	}

	public void setAtualizar(boolean atualizar) {
		this.atualizar = atualizar;
	}

}
