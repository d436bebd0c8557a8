package com.ats.documentofiscal.model.pojo;

import com.ats.documentofiscal.model.pojo.enumeration.TipoCTe;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;

import org.hibernate.envers.Audited;

/**
 * Conhecimento de transporte eletrônico informado na nota de entrada simples: its access key and
 * type, as written in the D100 records.
 */
@Audited
@Entity
public class CTe extends PersistentImpl {

	private static final long serialVersionUID = -2961046178254304412L;

	private String chaveAcesso;
	private TipoCTe tipoCTe;

	@Column(length = 44)
	public String getChaveAcesso() {
		return chaveAcesso;
	}

	public void setChaveAcesso(String chaveAcesso) {
		this.chaveAcesso = chaveAcesso;
	}

	@Enumerated(EnumType.STRING)
	@Column(length = 30)
	public TipoCTe getTipoCTe() {
		return tipoCTe;
	}

	public void setTipoCTe(TipoCTe tipoCTe) {
		this.tipoCTe = tipoCTe;
	}
}
