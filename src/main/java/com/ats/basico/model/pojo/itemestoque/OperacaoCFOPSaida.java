/*
 * Ties an ImpostoProduto and an OperacaoSaida to a CST and to two CFOP choices, one for the same
 * UF and one for a different UF. It is the outbound counterpart of OperacaoCFOPEntrada, with a
 * single CFOP per UF case, and Envers keeps its revision history.
 */
package com.ats.basico.model.pojo.itemestoque;

import com.ats.basico.model.pojo.CFOP;
import com.ats.basico.model.pojo.CST;
import com.ats.financeiro.model.pojo.OperacaoSaida;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;
import javax.xml.bind.annotation.XmlTransient;

import org.hibernate.envers.Audited;

@Audited
@Entity
public class OperacaoCFOPSaida extends PersistentImpl {

	private static final long serialVersionUID = -4876755833367449700L;

	private ImpostoProduto impostoProduto;
	private OperacaoSaida operacaoSaida;

	private CST cst;
	private CFOP mesmaUF;
	private CFOP distintaUF;

	/**
	 * Excluded from JAXB XML binding, and fetched lazily like the other associations.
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
	public OperacaoSaida getOperacaoSaida() {
		return operacaoSaida;
	}

	public void setOperacaoSaida( OperacaoSaida operacaoSaida ) {
		this.operacaoSaida = operacaoSaida;
	}

	@ManyToOne( fetch = FetchType.LAZY )
	public CST getCst() {
		return cst;
	}

	public void setCst( CST cst ) {
		this.cst = cst;
	}

	/**
	 * Each CFOP property gets its own foreign-key column, and neither is required by the schema.
	 */
	@ManyToOne( fetch = FetchType.LAZY )
	public CFOP getMesmaUF() {
		return mesmaUF;
	}

	public void setMesmaUF( CFOP mesmaUF ) {
		this.mesmaUF = mesmaUF;
	}

	@ManyToOne( fetch = FetchType.LAZY )
	public CFOP getDistintaUF() {
		return distintaUF;
	}

	public void setDistintaUF( CFOP distintaUF ) {
		this.distintaUF = distintaUF;
	}

}
