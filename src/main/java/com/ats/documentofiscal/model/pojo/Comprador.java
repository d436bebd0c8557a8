/*
 * Audited, search-indexed Pessoa subtype that adds a nullable valorOCPreAprovada and owns one
 * ConfigEnvioEmail, which it exposes through PessoaEnvioEmail.
 */
package com.ats.documentofiscal.model.pojo;

import com.ats.basico.model.pojo.ConfigEnvioEmail;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.PessoaEnvioEmail;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.OneToOne;

import org.hibernate.envers.Audited;
import org.hibernate.envers.RelationTargetAuditMode;
import org.hibernate.search.annotations.Indexed;

/**
 *  Model do Comprador
 *
 */
@Indexed
@Audited
@Entity
public class Comprador extends Pessoa implements PessoaEnvioEmail {
	
	private static final long serialVersionUID = 6924944284325245204L;
	
	private Double valorOCPreAprovada;
	private ConfigEnvioEmail configEnvioEmail;

	/**
	 * Nullable Double, so an unset value stays null and is distinct from 0.
	 */
	@Column(nullable = true)
	public Double getValorOCPreAprovada() {
		return valorOCPreAprovada;
	}
	
	public void setValorOCPreAprovada(Double valorOCPreAprovada) {
		this.valorOCPreAprovada = valorOCPreAprovada;
	}
	
	/**
	 * Cascade ALL makes saving or deleting the Comprador do the same to its ConfigEnvioEmail. The
	 * config is loaded eagerly through configenvioemail_id. Envers records the link but not the
	 * history of the target itself.
	 */
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	@OneToOne(cascade = CascadeType.ALL, fetch = FetchType.EAGER)
	@JoinColumn(name = "configenvioemail_id")
	public ConfigEnvioEmail getConfigEnvioEmail() {
		return configEnvioEmail;
	}
	
	public void setConfigEnvioEmail(ConfigEnvioEmail configEnvioEmail) {
		this.configEnvioEmail = configEnvioEmail;
	}

}
