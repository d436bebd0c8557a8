/*
 * Stores a printer's daily closing as a row: the embedded file record, its detail items, the time
 * it was sent, totals for cancellations and discounts, and a hash string. The items are owned
 * outright, so saving or deleting a closing does the same to its items, and they are loaded with
 * it.
 */
package com.ats.ecf.model.pojo.atocotepe;

import com.ats.arquivofiscal.ecf.pojo.auxiliar.ReducaoZArquivoECF;
import com.ats.ecf.model.pojo.InformacaoImpressoraECF;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.UniqueConstraint;

/**
 * Two rows for the same printer and dataMovimento are rejected by the database at flush;
 * dataMovimento is not declared here and has to come from the embedded registro.
 */
@Entity
@Table(uniqueConstraints = { @UniqueConstraint(columnNames = { "impressora_id", "dataMovimento" }) })
public class ReducaoZ extends PersistentImpl {

	private static final long serialVersionUID = -2671897284638784008L;

	private InformacaoImpressoraECF impressora;

	private ReducaoZArquivoECF registro;

	private List<ReducaoZItem> itens;

	private Date dataHoraEnvio;

	private BigDecimal totalCancelamentos;
	
	private BigDecimal totalDescontos;

	private String hashCampos;

	// Supplies the impressora_id column used by the unique constraint above and must not be null.
	@ManyToOne
	@JoinColumn(nullable = false)
	public InformacaoImpressoraECF getImpressora() {
		return impressora;
	}

	public void setImpressora(InformacaoImpressoraECF impressora) {
		this.impressora = impressora;
	}

	@Embedded
	public ReducaoZArquivoECF getRegistro() {
		return registro;
	}

	public void setRegistro(ReducaoZArquivoECF registro) {
		this.registro = registro;
	}

	// The link is one-way: the reducaoZ_id column lives in the ReducaoZItem table but has no
	// property there. No order column is mapped, so the list order after a reload is not fixed by
	// this mapping.
	@OneToMany(cascade = CascadeType.ALL, fetch = FetchType.EAGER)
	@JoinColumn(name = "reducaoZ_id")
	public List<ReducaoZItem> getItens() {
		return itens;
	}

	public void setItens(List<ReducaoZItem> itens) {
		this.itens = itens;
	}

	@Temporal(TemporalType.TIMESTAMP)
	public Date getDataHoraEnvio() {
		return dataHoraEnvio;
	}

	public void setDataHoraEnvio(Date dataHoraEnvio) {
		this.dataHoraEnvio = dataHoraEnvio;
	}

	// Nullable, with 10 digits before the point and 2 after, so the largest value is
	// 9999999999.99.
	@Column(precision = 12, scale = 2)
	public BigDecimal getTotalCancelamentos() {
		return totalCancelamentos;
	}

	public void setTotalCancelamentos(BigDecimal totalCancelamentos) {
		this.totalCancelamentos = totalCancelamentos;
	}

	@Column(precision = 12, scale = 2)
	public BigDecimal getTotalDescontos() {
		return totalDescontos;
	}

	public void setTotalDescontos(BigDecimal totalDescontos) {
		this.totalDescontos = totalDescontos;
	}

	@Column(length = 40)
	public String getHashCampos() {
		return hashCampos;
	}

	public void setHashCampos(String hashCampos) {
		this.hashCampos = hashCampos;
	}

}
