package com.ats.venda.model.pojo.caixa.auxiliar;

import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.venda.model.pojo.auxiliar.MovimentoFechamentoCaixa;
import com.ats.venda.model.pojo.caixa.FormaPagamentoFechamentoCaixa;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * Values for a closing receipt. Unlike ControleCaixa it is not persistent and only implements
 * Serializable. Serializing it works only when the assigned lists, their elements and the Usuario
 * objects serialize too.
 */
public class ReciboFechamentoCaixa implements Serializable {
	private static final long serialVersionUID = -150757332164724004L;

	/**
	 * The calculated and informed totals are stored as given, and no difference between them is
	 * computed here. Compare them with compareTo, because BigDecimal equals also compares scale
	 * and treats 10.0 and 10.00 as unequal.
	 */
	private BigDecimal totalCalculado;

	private BigDecimal totalInformado;

	private Usuario responsavel;

	private Usuario operador;

	private Date dataFechamento;

	/**
	 * Only the text is kept here, not the Turno values it was built from.
	 */
	private String descricaoTurnos;

	private String observacao;

	private List<FormaPagamentoFechamentoCaixa> formas;

	private List<MovimentoFechamentoCaixa> movimentos;

	/**
	 * @return the totalCalculado
	 */
	public BigDecimal getTotalCalculado() {
		return totalCalculado;
	}

	/**
	 * @param totalCalculado the totalCalculado to set
	 */
	public void setTotalCalculado(BigDecimal totalCalculado) {
		this.totalCalculado = totalCalculado;
	}

	/**
	 * @return the totalInformado
	 */
	public BigDecimal getTotalInformado() {
		return totalInformado;
	}

	/**
	 * @param totalInformado the totalInformado to set
	 */
	public void setTotalInformado(BigDecimal totalInformado) {
		this.totalInformado = totalInformado;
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
	 * @return the operador
	 */
	public Usuario getOperador() {
		return operador;
	}

	/**
	 * @param operador the operador to set
	 */
	public void setOperador(Usuario operador) {
		this.operador = operador;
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
	 * @return the descricaoTurnos
	 */
	public String getDescricaoTurnos() {
		return descricaoTurnos;
	}

	/**
	 * @param descricaoTurnos the descricaoTurnos to set
	 */
	public void setDescricaoTurnos(String descricaoTurnos) {
		this.descricaoTurnos = descricaoTurnos;
	}

	/**
	 * @return the observacao
	 */
	public String getObservacao() {
		return observacao;
	}

	/**
	 * @param observacao the observacao to set
	 */
	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

	/**
	 * @return the formas
	 */
	public List<FormaPagamentoFechamentoCaixa> getFormas() {
		// This returns the stored list itself, so changes made through it alter this receipt.
		return formas;
	}

	/**
	 * @param formas the formas to set
	 */
	public void setFormas(List<FormaPagamentoFechamentoCaixa> formas) {
		this.formas = formas;
	}

	/**
	 * @return the movimentos
	 */
	public List<MovimentoFechamentoCaixa> getMovimentos() {
		return movimentos;
	}

	/**
	 * @param movimentos the movimentos to set
	 */
	public void setMovimentos(List<MovimentoFechamentoCaixa> movimentos) {
		this.movimentos = movimentos;
	}

}
