/*
 * Ties an ImpostoProduto and an OperacaoEntrada to a CST and to four CFOP choices, split between
 * same-UF and different-UF cases and, within each, between a Perfil and a Nota value. Envers keeps
 * a revision history of every change. No association carries a nullable rule, so the schema allows
 * any of them to be empty.
 */
package com.ats.basico.model.pojo.itemestoque;

import com.ats.basico.model.pojo.CFOP;
import com.ats.basico.model.pojo.CST;
import com.ats.financeiro.model.pojo.OperacaoEntrada;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;
import javax.xml.bind.annotation.XmlTransient;

import org.hibernate.envers.Audited;

@Audited
@Entity
public class OperacaoCFOPEntrada extends PersistentImpl {

	private static final long serialVersionUID = -4876755833367449700L;

	private ImpostoProduto impostoProduto;
	private OperacaoEntrada operacaoEntrada;

	private CST cst;
	private CFOP mesmaUFPerfil;
	private CFOP mesmaUFNota;
	private CFOP distintaUFPerfil;
	private CFOP distintaUFNota;

	/**
	 * Left out of JAXB XML binding, while the other associations are still bound.
	 */
	@XmlTransient
	@ManyToOne( fetch = FetchType.LAZY )
	public ImpostoProduto getImpostoProduto() {
		return impostoProduto;
	}

	public void setImpostoProduto( ImpostoProduto impostoProduto ) {
		this.impostoProduto = impostoProduto;
	}

	@ManyToOne( fetch = FetchType.LAZY )
	public OperacaoEntrada getOperacaoEntrada() {
		return operacaoEntrada;
	}

	public void setOperacaoEntrada( OperacaoEntrada operacaoEntrada ) {
		this.operacaoEntrada = operacaoEntrada;
	}

	/**
	 * All associations are fetched lazily, so they load on first access within a session.
	 */
	@ManyToOne( fetch = FetchType.LAZY )
	public CST getCst() {
		return cst;
	}

	public void setCst( CST cst ) {
		this.cst = cst;
	}

	/**
	 * All four CFOP properties point to the same CFOP table, each through its own foreign-key
	 * column named after the property.
	 */
	@ManyToOne( fetch = FetchType.LAZY )
	public CFOP getMesmaUFPerfil() {
		return mesmaUFPerfil;
	}

	public void setMesmaUFPerfil( CFOP mesmaUFPerfil ) {
		this.mesmaUFPerfil = mesmaUFPerfil;
	}

	@ManyToOne( fetch = FetchType.LAZY )
	public CFOP getMesmaUFNota() {
		return mesmaUFNota;
	}

	public void setMesmaUFNota( CFOP mesmaUFNota ) {
		this.mesmaUFNota = mesmaUFNota;
	}

	@ManyToOne( fetch = FetchType.LAZY )
	public CFOP getDistintaUFPerfil() {
		return distintaUFPerfil;
	}

	public void setDistintaUFPerfil( CFOP distintaUFPerfil ) {
		this.distintaUFPerfil = distintaUFPerfil;
	}

	@ManyToOne( fetch = FetchType.LAZY )
	public CFOP getDistintaUFNota() {
		return distintaUFNota;
	}

	public void setDistintaUFNota( CFOP distintaUFNota ) {
		this.distintaUFNota = distintaUFNota;
	}

}
