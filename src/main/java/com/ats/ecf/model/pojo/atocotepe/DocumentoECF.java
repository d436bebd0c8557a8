/*
 * Holds one printer-issued fiscal document as a database row: the document type, its amount, the
 * time it was sent and a stored hash string, tied to a printer record. Its detail fields come from
 * an embedded file-record object, so they are stored in this same table. The mapping annotations
 * sit on the getters rather than on the fields.
 */
package com.ats.ecf.model.pojo.atocotepe;

import com.ats.arquivofiscal.ecf.pojo.auxiliar.DemaisDocumentosArquivoECF;
import com.ats.ecf.model.pojo.InformacaoImpressoraECF;
import com.ats.ecf.model.pojo.enumeration.TipoDocumentoECF;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.annotations.Index;
import org.hibernate.annotations.Table;

/**
 * The index lists dataFinalEmissao and denominacao, which no property declared here provides, so
 * they have to come from the embedded registro or the inherited mapping; renaming them there
 * breaks this index.
 */
@Entity
@Table(appliesTo = "DocumentoECF", indexes = {
		@Index(name = "DocumentoECF_Idx_Data", columnNames = { "dataFinalEmissao", "denominacao", "id" }) })
public class DocumentoECF extends PersistentImpl {

	private static final long serialVersionUID = 2655753146270542940L;

	private InformacaoImpressoraECF impressora;

	private TipoDocumentoECF tipoDocumentoECF;

	private DemaisDocumentosArquivoECF registro;

	private double valor;

	private Date dataHoraEnvio;

	private String hashCampos;

	// The join column is not nullable, so a printer must be set before the row is flushed or the
	// insert fails.
	@ManyToOne
	@JoinColumn(nullable = false)
	public InformacaoImpressoraECF getImpressora() {
		return impressora;
	}

	public void setImpressora(InformacaoImpressoraECF impressora) {
		this.impressora = impressora;
	}

	// The enum is stored by constant name, up to 32 characters, so renaming a constant leaves rows
	// already saved under the old name unreadable.
	@Column(length = 32, nullable = false)
	@Enumerated(EnumType.STRING)
	public TipoDocumentoECF getTipoDocumentoECF() {
		return tipoDocumentoECF;
	}

	public void setTipoDocumentoECF(TipoDocumentoECF tipoDocumentoECF) {
		this.tipoDocumentoECF = tipoDocumentoECF;
	}

	@Embedded
	public DemaisDocumentosArquivoECF getRegistro() {
		return registro;
	}

	public void setRegistro(DemaisDocumentosArquivoECF registro) {
		this.registro = registro;
	}

	@Column(length = 12, precision = 2, nullable = false)
	public double getValor() {
		return valor;
	}

	public void setValor(double valor) {
		this.valor = valor;
	}

	// No nullable constraint is declared, so rows can be saved before this time is known.
	@Temporal(TemporalType.TIMESTAMP)
	public Date getDataHoraEnvio() {
		return dataHoraEnvio;
	}

	public void setDataHoraEnvio(Date dataHoraEnvio) {
		this.dataHoraEnvio = dataHoraEnvio;
	}

	@Column(length = 40)
	public String getHashCampos() {
		return hashCampos;
	}

	public void setHashCampos(String hashCampos) {
		this.hashCampos = hashCampos;
	}

}
