package com.ats.documentofiscal.model.pojo.auxiliar;

import com.ats.basico.model.pojo.CFOP;
import com.ats.framework.util.NullUtil;

import java.io.Serializable;
import java.math.BigDecimal;

public class EntradaDevolucaoDetalhe implements Serializable {
	private static final long serialVersionUID = -3686097106870488488L;

	/**
	 * itemNotaId is a primitive long, so an unset instance reports 0 rather than null, while
	 * idGradeSerie is a Long and can be null.
	 */
	private long itemNotaId;	
	/**
	 * Starts false, so a new row is unselected until set.
	 */
	private boolean selecionado;	
	private String codigo;
	private String descricao;
	private String referencia;
	private String gradeSerie;
	private Long idGradeSerie;
	private String unidade;
	/**
	 * Only quantidadeNota and quantidadeDevolvida feed getQuantidadeRestante; quantidadeDevolver
	 * is never compared with them in this class.
	 */
	private BigDecimal quantidadeNota;
	private BigDecimal quantidadeDevolvida;
	private BigDecimal quantidadeDevolver;
	private CFOP cfopDevolucao;
	private BigDecimal valorUnitario;
	/**
	 * valorTotal is stored, not derived from valorUnitario and a quantity, so the two can drift
	 * apart if only one is updated.
	 */
	private BigDecimal valorTotal;
	
	/**
	 * @return the itemNotaId
	 */
	public long getItemNotaId() {
		return itemNotaId;
	}
	/**
	 * @param itemNotaId the itemNotaId to set
	 */
	public void setItemNotaId(long itemNotaId) {
		this.itemNotaId = itemNotaId;
	}
	/**
	 * @return the selecionado
	 */
	public boolean isSelecionado() {
		return selecionado;
	}
	/**
	 * @param selecionado the selecionado to set
	 */
	public void setSelecionado(boolean selecionado) {
		this.selecionado = selecionado;
	}
	/**
	 * @return the codigo
	 */
	public String getCodigo() {
		return codigo;
	}
	/**
	 * @param codigo the codigo to set
	 */
	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}
	/**
	 * @return the descricao
	 */
	public String getDescricao() {
		return descricao;
	}
	/**
	 * @param descricao the descricao to set
	 */
	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
	/**
	 * @return the referencia
	 */
	public String getReferencia() {
		return referencia;
	}
	/**
	 * @param referencia the referencia to set
	 */
	public void setReferencia(String referencia) {
		this.referencia = referencia;
	}
	/**
	 * @return the gradeSerie
	 */
	public String getGradeSerie() {
		return gradeSerie;
	}
	/**
	 * @param gradeSerie the gradeSerie to set
	 */
	public void setGradeSerie(String gradeSerie) {
		this.gradeSerie = gradeSerie;
	}
	/**
	 * @return the idGradeSerie
	 */
	public Long getIdGradeSerie() {
		return idGradeSerie;
	}
	/**
	 * @param idGradeSerie the idGradeSerie to set
	 */
	public void setIdGradeSerie(Long idGradeSerie) {
		this.idGradeSerie = idGradeSerie;
	}
	/**
	 * @return the unidade
	 */
	public String getUnidade() {
		return unidade;
	}
	/**
	 * @param unidade the unidade to set
	 */
	public void setUnidade(String unidade) {
		this.unidade = unidade;
	}
	/**
	 * @return the quantidadeNota
	 */
	public BigDecimal getQuantidadeNota() {
		return quantidadeNota;
	}
	/**
	 * @param quantidadeNota the quantidadeNota to set
	 */
	public void setQuantidadeNota(BigDecimal quantidadeNota) {
		this.quantidadeNota = quantidadeNota;
	}
	/**
	 * @return the quantidadeDevolvida
	 */
	public BigDecimal getQuantidadeDevolvida() {
		return quantidadeDevolvida;
	}
	/**
	 * @param quantidadeDevolvida the quantidadeDevolvida to set
	 */
	public void setQuantidadeDevolvida(BigDecimal quantidadeDevolvida) {
		this.quantidadeDevolvida = quantidadeDevolvida;
	}
	/**
	 * @return the quantidadeDevolver
	 */
	public BigDecimal getQuantidadeDevolver() {
		return quantidadeDevolver;
	}
	/**
	 * @param quantidadeDevolver the quantidadeDevolver to set
	 */
	public void setQuantidadeDevolver(BigDecimal quantidadeDevolver) {
		this.quantidadeDevolver = quantidadeDevolver;
	}
	/**
	 * @return the cfopDevolucao
	 */
	public CFOP getCfopDevolucao() {
		return cfopDevolucao;
	}
	/**
	 * @param cfopDevolucao the cfopDevolucao to set
	 */
	public void setCfopDevolucao(CFOP cfopDevolucao) {
		this.cfopDevolucao = cfopDevolucao;
	}
	/**
	 * @return the valorUnitario
	 */
	public BigDecimal getValorUnitario() {
		return valorUnitario;
	}
	/**
	 * @param valorUnitario the valorUnitario to set
	 */
	public void setValorUnitario(BigDecimal valorUnitario) {
		this.valorUnitario = valorUnitario;
	}
	/**
	 * @return the valorTotal
	 */
	public BigDecimal getValorTotal() {
		return valorTotal;
	}
	/**
	 * @param valorTotal the valorTotal to set
	 */
	public void setValorTotal(BigDecimal valorTotal) {
		this.valorTotal = valorTotal;
	}
	
	/**
	 * Quantity still open for return: note quantity minus the quantity already returned, with each
	 * operand passed through NullUtil.bigDecimalNotNull first. For example, 10 on the note and 3
	 * returned gives 7. The result is not floored at zero, so returns above the note quantity come
	 * back negative, and quantidadeDevolver is not subtracted.
	 */
	public BigDecimal getQuantidadeRestante() {
		return NullUtil.bigDecimalNotNull(this.getQuantidadeNota()).subtract(NullUtil.bigDecimalNotNull(this.getQuantidadeDevolvida()));
	}
}
