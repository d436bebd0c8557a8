package com.ats.venda.model.pojo.caixa.auxiliar;

import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.venda.model.pojo.caixa.AberturaCaixa;
import com.ats.venda.model.pojo.caixa.enumeration.TipoControleCaixa;

import java.util.Date;

/**
 * A persisted movement on one cash opening, typed by TipoControleCaixa as sangria, suprimento or
 * fechamento. Every field starts null, and the setters keep the reference they are given, so a
 * Date the caller changes after setting also changes this record.
 */
public class ControleCaixa extends PersistentImpl {
	private static final long serialVersionUID = -8350746587497762825L;

	private AberturaCaixa aberturaCaixa;

	private TipoControleCaixa tipoMovimento;

	/**
	 * This is a separate field from usuarioCaixa, and the two may name different users.
	 */
	private Usuario responsavel;

	private Date dataHoraMovimentacao;

	// Fechamento do caixa
	private Boolean fechado;

	/**
	 * The fields from fechado on apply to a closing. Nothing here clears or checks them when the
	 * movement is a sangria or suprimento.
	 */
	private Usuario usuarioCaixa;

	private Date dataAbertura;

	private Date dataFechamento;

	private String observacoes;

	// Getters and Setters

	/**
	 * @return the aberturaCaixa
	 */
	public AberturaCaixa getAberturaCaixa() {
		return aberturaCaixa;
	}

	/**
	 * @param aberturaCaixa the aberturaCaixa to set
	 */
	public void setAberturaCaixa(AberturaCaixa aberturaCaixa) {
		this.aberturaCaixa = aberturaCaixa;
	}

	/**
	 * @return the tipoMovimento
	 */
	public TipoControleCaixa getTipoMovimento() {
		return tipoMovimento;
	}

	/**
	 * @param tipoMovimento the tipoMovimento to set
	 */
	public void setTipoMovimento(TipoControleCaixa tipoMovimento) {
		this.tipoMovimento = tipoMovimento;
	}

	/**
	 * @return the responsavel
	 */
	public Usuario getResponsavel() {
		return responsavel;
	}

	/**
	 * @param responsavel the responsavel to set
	 */
	public void setResponsavel(Usuario responsavel) {
		this.responsavel = responsavel;
	}

	/**
	 * @return the dataHoraMovimentacao
	 */
	public Date getDataHoraMovimentacao() {
		return dataHoraMovimentacao;
	}

	/**
	 * @param dataHoraMovimentacao the dataHoraMovimentacao to set
	 */
	public void setDataHoraMovimentacao(Date dataHoraMovimentacao) {
		this.dataHoraMovimentacao = dataHoraMovimentacao;
	}

	/**
	 * @return the fechado
	 */
	public Boolean getFechado() {
		// This Boolean is null until set, so unboxing it straight into a boolean throws
		// NullPointerException.
		return fechado;
	}

	/**
	 * @param fechado the fechado to set
	 */
	public void setFechado(Boolean fechado) {
		this.fechado = fechado;
	}

	/**
	 * @return the usuarioCaixa
	 */
	public Usuario getUsuarioCaixa() {
		return usuarioCaixa;
	}

	/**
	 * @param usuarioCaixa the usuarioCaixa to set
	 */
	public void setUsuarioCaixa(Usuario usuarioCaixa) {
		this.usuarioCaixa = usuarioCaixa;
	}

	/**
	 * @return the dataAbertura
	 */
	public Date getDataAbertura() {
		return dataAbertura;
	}

	/**
	 * @param dataAbertura the dataAbertura to set
	 */
	public void setDataAbertura(Date dataAbertura) {
		this.dataAbertura = dataAbertura;
	}

	/**
	 * @return the dataFechamento
	 */
	public Date getDataFechamento() {
		return dataFechamento;
	}

	/**
	 * @param dataFechamento the dataFechamento to set
	 */
	public void setDataFechamento(Date dataFechamento) {
		this.dataFechamento = dataFechamento;
	}

	/**
	 * @return the observacoes
	 */
	public String getObservacoes() {
		return observacoes;
	}

	/**
	 * @param observacoes the observacoes to set
	 */
	public void setObservacoes(String observacoes) {
		this.observacoes = observacoes;
	}

}
