package com.ats.documentofiscal.model.pojo.auxiliar;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * Header row of a note offered for return entry. Fields are plain values with no validation or
 * derived totals.
 */
public class EntradaDevolucaoMestre implements Serializable {
	private static final long serialVersionUID = -7870717523517401476L;

	/**
	 * idNota is a primitive long, so an unset header reports 0, while numeroLote is a Long and can
	 * be null.
	 */
	private long idNota;	
	/**
	 * Starts false, so a new header is unselected until set.
	 */
	private boolean selecionado;	
	private Long numeroLote;
	private String numeroNF;
	private String numeroOC;
	private Date dataEmissao;
	private Date dataEntrada;
	private String nomeFornecedor;
	/**
	 * Stored as given, not summed from any item rows, so it can differ from the sum of their
	 * totals.
	 */
	private BigDecimal totalNota;
	
	/**
	 * @return the idNota
	 */
	public long getIdNota() {
		return idNota;
	}
	/**
	 * @param idNota the idNota to set
	 */
	public void setIdNota(long idNota) {
		this.idNota = idNota;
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
	 * @return the numeroLote
	 */
	public Long getNumeroLote() {
		return numeroLote;
	}
	/**
	 * @param numeroLote the numeroLote to set
	 */
	public void setNumeroLote(Long numeroLote) {
		this.numeroLote = numeroLote;
	}
	/**
	 * @return the numeroNF
	 */
	public String getNumeroNF() {
		return numeroNF;
	}
	/**
	 * @param numeroNF the numeroNF to set
	 */
	public void setNumeroNF(String numeroNF) {
		this.numeroNF = numeroNF;
	}
	/**
	 * @return the numeroOC
	 */
	public String getNumeroOC() {
		return numeroOC;
	}
	/**
	 * @param numeroOC the numeroOC to set
	 */
	public void setNumeroOC(String numeroOC) {
		this.numeroOC = numeroOC;
	}
	/**
	 * @return the dataEmissao
	 */
	public Date getDataEmissao() {
		return dataEmissao;
	}
	/**
	 * @param dataEmissao the dataEmissao to set
	 */
	public void setDataEmissao(Date dataEmissao) {
		this.dataEmissao = dataEmissao;
	}
	/**
	 * @return the dataEntrada
	 */
	public Date getDataEntrada() {
		return dataEntrada;
	}
	/**
	 * @param dataEntrada the dataEntrada to set
	 */
	public void setDataEntrada(Date dataEntrada) {
		this.dataEntrada = dataEntrada;
	}
	/**
	 * @return the nomeFornecedor
	 */
	public String getNomeFornecedor() {
		return nomeFornecedor;
	}
	/**
	 * @param nomeFornecedor the nomeFornecedor to set
	 */
	public void setNomeFornecedor(String nomeFornecedor) {
		this.nomeFornecedor = nomeFornecedor;
	}
	/**
	 * @return the totalNota
	 */
	public BigDecimal getTotalNota() {
		return totalNota;
	}
	/**
	 * @param totalNota the totalNota to set
	 */
	public void setTotalNota(BigDecimal totalNota) {
		this.totalNota = totalNota;
	}
}
