/*
 * Stores one month's SINTEGRA data for one ECF printer: its anoMes, the printer serial number, its
 * type 60 records and the time the data was sent. The unique constraint allows only one row per
 * month and serial number. The records list is the side that writes the link to the Sintegra60
 * rows.
 */
package com.ats.ecf.model.pojo.sintegra;

import com.ats.framework.model.pojo.AnoMes;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.util.Date;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.UniqueConstraint;

import org.hibernate.validator.Length;

/**
 * Dados do arquivo do SINTEGRA do mês contendo os registros
 * para declarar corretamente os totalizadores de cupom fiscal.
 *
 */
@Entity
@Table(uniqueConstraints = {
	@UniqueConstraint(columnNames = { "anoMes", "numeroSerieImpressora" })
})
public class SintegraMes extends PersistentImpl {

	private static final long serialVersionUID = 7911989820676510187L;

	private AnoMes anoMes;
	private String numeroSerieImpressora;

	// Cascade ALL carries persist, merge and remove from this month to each of its records. The
	// sintegraMes_id key is written only from this side, because Sintegra60 maps the same column
	// as neither insertable nor updatable.
	private List<Sintegra60> registrosCupomFiscal;

	private Date dataHoraEnvio;

	@Column(nullable = false)
	@Embedded
	public AnoMes getAnoMes() {
		return anoMes;
	}

	public void setAnoMes(AnoMes anoMes) {
		this.anoMes = anoMes;
	}

	// Limited to 20 characters both by the column length and by the validator, which reports the
	// given message.
	@Column(length = 20, nullable = false)
	@Length(max = 20, message = "O n\u00famero de fabrica\u00e7\u00e3o da impressora n\u00e3o pode ter mais de 20 caracteres.")
	public String getNumeroSerieImpressora() {
		return numeroSerieImpressora;
	}

	public void setNumeroSerieImpressora(String numeroSerieImpressora) {
		this.numeroSerieImpressora = numeroSerieImpressora;
	}

	@OneToMany(cascade = CascadeType.ALL)
	@JoinColumn(name = "sintegraMes_id")
	public List<Sintegra60> getRegistrosCupomFiscal() {
		return registrosCupomFiscal;
	}

	public void setRegistrosCupomFiscal(List<Sintegra60> registrosCupomFiscal) {
		this.registrosCupomFiscal = registrosCupomFiscal;
	}

	// Stored as a TIMESTAMP, so both date and time are kept. No nullable flag is set, so the value
	// may stay null.
	@Temporal(TemporalType.TIMESTAMP)
	public Date getDataHoraEnvio() {
		return dataHoraEnvio;
	}

	public void setDataHoraEnvio(Date dataHoraEnvio) {
		this.dataHoraEnvio = dataHoraEnvio;
	}

}
