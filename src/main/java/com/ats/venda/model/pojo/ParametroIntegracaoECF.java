/*
 * Per-branch, per-terminal integration settings for fiscal point-of-sale use, covering PAF
 * operation, NFC-e numbering and SAT device data. The unique constraint allows one row for each
 * filial and pdv pair.
 */
package com.ats.venda.model.pojo;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.enumeration.AmbienteNFe;
import com.ats.ecf.model.pojo.enumeration.TipoFabricanteSAT;
import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.venda.model.pojo.enumeration.OperacaoPAF;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

import org.hibernate.envers.Audited;

@Audited
@Entity
@Table(uniqueConstraints= @UniqueConstraint(columnNames={"filial_id", "pdv"}))
public class ParametroIntegracaoECF extends PersistentImpl {

	private static final long serialVersionUID = 7363886123083525688L;

	private Filial filial;	
	private String pdv;
	private OperacaoPAF operacaoPAF;
	private Boolean importaServico;
	private AmbienteNFe ambiente;
	private String ufNFCe;
	private String numeroNFCe;
	private String serieNFCe;
	private String regimeTributario;
	private String numeroSerieSAT;
	private String codigoAtivacaoSAT;
	private TipoFabricanteSAT fabricanteSAT;
	
	// Mandatory and lazily loaded, so every parameter row belongs to exactly one Filial.
	@ManyToOne(fetch=FetchType.LAZY)
	@JoinColumn(nullable=false)
	public Filial getFilial() {
		return filial;
	}

	public void setFilial(Filial filial) {
		this.filial = filial;
	}

	// Required terminal identifier of at most 10 characters, and half of the uniqueness key.
	@Column(nullable=false, length=10)
	public String getPdv() {
		return pdv;
	}

	public void setPdv(String pdv) {
		this.pdv = pdv;
	}

	// Stored as the enum constant's name, so renaming a constant breaks rows already saved, and
	// names must fit in 20 characters.
	@Enumerated(value = EnumType.STRING)
	@Column(length=20)
	public OperacaoPAF getOperacaoPAF() {
		return operacaoPAF;
	}

	public void setOperacaoPAF(OperacaoPAF operacaoPAF) {
		this.operacaoPAF = operacaoPAF;
	}

	// The column rejects null, so this wrapper Boolean must be set before the entity is flushed.
	@Column(nullable=false)
	public Boolean getImportaServico() {
		return importaServico;
	}

	public void setImportaServico(Boolean importaServico) {
		this.importaServico = importaServico;
	}

	// Stored by constant name in a column of up to 50 characters.
	@Enumerated(value = EnumType.STRING)
	@Column(length=50)
	public AmbienteNFe getAmbiente() {
		return ambiente;
	}

	public void setAmbiente(AmbienteNFe ambiente) {
		this.ambiente = ambiente;
	}

	// The NFC-e text fields are stored as strings of limited length, and values longer than the
	// column length are rejected by the database.
	@Column(length=10)
	public String getUfNFCe() {
		return ufNFCe;
	}

	public void setUfNFCe(String ufNFCe) {
		this.ufNFCe = ufNFCe;
	}

	@Column(length=10)
	public String getNumeroNFCe() {
		return numeroNFCe;
	}

	public void setNumeroNFCe(String numeroNFCe) {
		this.numeroNFCe = numeroNFCe;
	}

	@Column(length=5)
	public String getSerieNFCe() {
		return serieNFCe;
	}

	public void setSerieNFCe(String serieNFCe) {
		this.serieNFCe = serieNFCe;
	}

	@Column(length=60)
	public String getRegimeTributario() {
		return regimeTributario;
	}

	public void setRegimeTributario(String regimeTributario) {
		this.regimeTributario = regimeTributario;
	}

	@Column(length=10)
	public String getNumeroSerieSAT() {
		return numeroSerieSAT;
	}

	public void setNumeroSerieSAT(String numeroSerieSAT) {
		this.numeroSerieSAT = numeroSerieSAT;
	}

	// Up to 40 characters, stored and audited as plain text like the other columns.
	@Column(length=40)
	public String getCodigoAtivacaoSAT() {
		return codigoAtivacaoSAT;
	}

	public void setCodigoAtivacaoSAT(String codigoAtivacaoSAT) {
		this.codigoAtivacaoSAT = codigoAtivacaoSAT;
	}

	// The SAT manufacturer is stored by constant name, up to 20 characters.
	@Enumerated(value = EnumType.STRING)
	@Column(length=20)
	public TipoFabricanteSAT getFabricanteSAT() {
		return fabricanteSAT;
	}

	public void setFabricanteSAT(TipoFabricanteSAT fabricanteSAT) {
		this.fabricanteSAT = fabricanteSAT;
	}

}
