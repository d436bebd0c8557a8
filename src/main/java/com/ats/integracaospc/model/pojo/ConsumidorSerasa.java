/*
 * Persists one SPC/Serasa query result as a JPA entity whose changes Hibernate Envers audits, with
 * the mapping annotations placed on the getters. Joined inheritance gives each subclass its own
 * table, joined to this one. The cheques, bounced cheques and defaults found are three owned
 * one-to-many collections, loaded lazily. Each child row points back through a consumidorserasa_id
 * column, and every persistence operation on the result cascades to these children.
 */
package com.ats.integracaospc.model.pojo;

import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.pojo.impl.PersistentImpl;
import java.util.Collection;
import java.util.Date;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.envers.Audited;

/**
 * Result of the last SPC/Serasa query of a customer: protocol, when and by whom, whether there
 * is a restriction, and the cheques, bounced cheques and defaults found.
 */
@Audited
@Entity
@Inheritance(strategy = InheritanceType.JOINED)
public class ConsumidorSerasa extends PersistentImpl {

	private static final long serialVersionUID = 1L;

	private String protocolo;
	private Date dataHoraConsulta;
	private Boolean restricao;
	private String endereco;
	private Usuario usuario;
	private Collection<DadosChequeSerasa> dadosChequeSerasa;
	private Collection<DadosChequeSemFundoSerasa> dadosChequeSemFundo;
	private Collection<DadosInadimplenciaSerasa> dadosInadimplencia;

	@Column(length = 50)
	public String getProtocolo() {
		return protocolo;
	}
	public void setProtocolo(String protocolo) {
		this.protocolo = protocolo;
	}

	/**
	 * TIMESTAMP keeps the time of day of the query as well as its date; DATE would cut it to the
	 * day.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	public Date getDataHoraConsulta() {
		return dataHoraConsulta;
	}
	public void setDataHoraConsulta(Date dataHoraConsulta) {
		this.dataHoraConsulta = dataHoraConsulta;
	}

	/**
	 * Boolean rather than boolean, so the column can hold null besides true and false, and callers
	 * must allow for null.
	 */
	public Boolean getRestricao() {
		return restricao;
	}
	public void setRestricao(Boolean restricao) {
		this.restricao = restricao;
	}

	@Column(length = 255)
	public String getEndereco() {
		return endereco;
	}
	public void setEndereco(String endereco) {
		this.endereco = endereco;
	}

	/**
	 * The querying user is loaded lazily, only on first access, so reading it outside an open
	 * Hibernate session fails.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	public Usuario getUsuario() {
		return usuario;
	}
	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}

	/**
	 * The join column lives in the child table, so the children need no reference back to this
	 * result; cascade ALL saves, merges and removes them along with it.
	 */
	@OneToMany(cascade = CascadeType.ALL, fetch = FetchType.LAZY)
	@JoinColumn(name = "consumidorserasa_id")
	public Collection<DadosChequeSerasa> getDadosChequeSerasa() {
		return dadosChequeSerasa;
	}
	public void setDadosChequeSerasa(Collection<DadosChequeSerasa> dadosChequeSerasa) {
		this.dadosChequeSerasa = dadosChequeSerasa;
	}

	/**
	 * This collection uses the same join column name as the other two, but each collection maps to
	 * its own child table.
	 */
	@OneToMany(cascade = CascadeType.ALL, fetch = FetchType.LAZY)
	@JoinColumn(name = "consumidorserasa_id")
	public Collection<DadosChequeSemFundoSerasa> getDadosChequeSemFundo() {
		return dadosChequeSemFundo;
	}
	public void setDadosChequeSemFundo(Collection<DadosChequeSemFundoSerasa> dadosChequeSemFundo) {
		this.dadosChequeSemFundo = dadosChequeSemFundo;
	}

	@OneToMany(cascade = CascadeType.ALL, fetch = FetchType.LAZY)
	@JoinColumn(name = "consumidorserasa_id")
	public Collection<DadosInadimplenciaSerasa> getDadosInadimplencia() {
		return dadosInadimplencia;
	}
	public void setDadosInadimplencia(Collection<DadosInadimplenciaSerasa> dadosInadimplencia) {
		this.dadosInadimplencia = dadosInadimplencia;
	}

}
