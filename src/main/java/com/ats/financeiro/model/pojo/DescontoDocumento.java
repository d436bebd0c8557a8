/*
 * Audited JPA entity for a discount: a BigDecimal amount, a description, a timestamp, an excluido
 * flag and lazy links to CentroCusto, ContaCaixa and Usuario. Accessors only store and return
 * fields; Envers keeps a revision of every change to them.
 */
package com.ats.financeiro.model.pojo;

import java.math.BigDecimal;

import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.framework.model.pojo.acesso.Usuario;
import java.util.Date;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import javax.persistence.Entity;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import org.hibernate.envers.Audited;

@Audited
@Entity
public class DescontoDocumento extends PersistentImpl {

	private static final long serialVersionUID = 1L;

	private CentroCusto centroCusto;
	private ContaCaixa contaCaixa;
	private Date dataHora;
	/**
	 * Boolean wrapper: null, true and false are three distinct states, and nothing here gives it a
	 * default.
	 */
	private Boolean excluido;
	private Usuario usuario;
	/**
	 * BigDecimal keeps the amount exact; compare with compareTo, since equals also compares scale
	 * (10.0 and 10.00 are not equal).
	 */
	private BigDecimal valorDesconto;

	/**
	 * Lazy many-to-one, like contaCaixa and usuario: each target loads on first access and needs
	 * an open session then.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	public CentroCusto getCentroCusto() {
		return centroCusto;
	}

	public void setCentroCusto(CentroCusto centroCusto) {
		this.centroCusto = centroCusto;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	public ContaCaixa getContaCaixa() {
		return contaCaixa;
	}

	public void setContaCaixa(ContaCaixa contaCaixa) {
		this.contaCaixa = contaCaixa;
	}

	/**
	 * TIMESTAMP keeps the time of day, not only the date.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	public Date getDataHora() {
		return dataHora;
	}

	public void setDataHora(Date dataHora) {
		this.dataHora = dataHora;
	}

	public Boolean getExcluido() {
		return excluido;
	}

	public void setExcluido(Boolean excluido) {
		this.excluido = excluido;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	public Usuario getUsuario() {
		return usuario;
	}

	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}

	public BigDecimal getValorDesconto() {
		return valorDesconto;
	}

	public void setValorDesconto(BigDecimal valorDesconto) {
		this.valorDesconto = valorDesconto;
	}

	/**
	 * Free text, declared after the other accessors; it is mapped like the other fields.
	 */
	private String descricao;

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
}
