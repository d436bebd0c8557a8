/*
 * Persistent, audited and search-indexed client record that adds commercial data to Pessoa. It
 * holds links to classification, route, price table, seller and carrier, separate billing and
 * delivery addresses, free-field values, credit and protest settings, and linked Serasa consumer
 * data. Mapping annotations sit on the getters, so JPA reads and writes state through these
 * accessors. Classification and route links are audited without versioning their target entities,
 * and the registration date stays out of the audit trail.
 */
package com.ats.basico.model.pojo;

import com.ats.framework.model.pojo.SuporteCampoLivre;
import com.ats.framework.model.pojo.campolivre.ValorCampoLivre;
import com.ats.integracaospc.model.pojo.ConsumidorSerasa;

import java.util.Date;
import java.util.Set;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.envers.Audited;
import org.hibernate.envers.NotAudited;
import org.hibernate.envers.RelationTargetAuditMode;
import org.hibernate.search.annotations.Indexed;

@Indexed
@Audited
@Entity
public class Cliente extends Pessoa implements SuporteCampoLivre {

	private static final long serialVersionUID = -2783870530536627067L;
	private ClassificacaoCliente classificacaoCliente;
	private Rota rota;
	private TabelaPreco tabelaPreco;
	private Vendedor vendedor;
	private Transportadora transportadora;
	private Endereco enderecoCobranca;
	private Endereco enderecoEntrega;
	private Set<ValorCampoLivre> camposLivres;
	
	private Double limiteCredito;
	private Integer diasProtesto;
	private Integer carenciaAtraso;
	private Boolean naoProtestar;
	private Date renovarCadastroEm;
	
	private Boolean contribuinteICMS;
	
	private ConsumidorSerasa dadosConsumidorSerasa;
	private Date dataCadastro;
	
	/**
	 * Envers records which classification is linked but does not version ClassificacaoCliente
	 * itself. Loading is lazy, so the target must be read while a session is open.
	 */
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	@ManyToOne(fetch = FetchType.LAZY)
	public ClassificacaoCliente getClassificacaoCliente() {
		return classificacaoCliente;
	}

	public void setClassificacaoCliente(
			ClassificacaoCliente classificacaoCliente) {
		this.classificacaoCliente = classificacaoCliente;
	}

	/**
	 * Cascade ALL means saving or deleting the client also saves or deletes its billing address.
	 * Both addresses are Endereco, so each gets an explicit foreign-key column name to keep the
	 * two links apart.
	 */
	@OneToOne(cascade = CascadeType.ALL)
	@JoinColumn(name = "enderecoCobranca_id")
	public Endereco getEnderecoCobranca() {
		return enderecoCobranca;
	}

	public void setEnderecoCobranca(final Endereco enderecoCobranca) {
		this.enderecoCobranca = enderecoCobranca;
	}

	@OneToOne(cascade = CascadeType.ALL)
	@JoinColumn(name = "enderecoEntrega_id")
	public Endereco getEnderecoEntrega() {
		return enderecoEntrega;
	}

	public void setEnderecoEntrega(final Endereco enderecoEntrega) {
		this.enderecoEntrega = enderecoEntrega;
	}

	/**
	 * Like the classification, the route link is audited but Rota itself is not versioned.
	 */
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	@ManyToOne(fetch = FetchType.LAZY)
	public Rota getRota() {
		return rota;
	}

	public void setRota(Rota rota) {
		this.rota = rota;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	public TabelaPreco getTabelaPreco() {
		return tabelaPreco;
	}

	public void setTabelaPreco(final TabelaPreco tabelaPreco) {
		this.tabelaPreco = tabelaPreco;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	public Transportadora getTransportadora() {
		return transportadora;
	}

	public void setTransportadora(final Transportadora transportadora) {
		this.transportadora = transportadora;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	public Vendedor getVendedor() {
		return vendedor;
	}

	public void setVendedor(final Vendedor vendedor) {
		this.vendedor = vendedor;
	}

	/**
	 * Free-field values belong to the client: every persistence operation cascades to them, and
	 * the set loads lazily.
	 */
	@OneToMany(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	public Set<ValorCampoLivre> getCamposLivres() {
		return camposLivres;
	}

	public void setCamposLivres(Set<ValorCampoLivre> camposLivre) {
		this.camposLivres = camposLivre;
	}
	
	@Basic
	public Integer getCarenciaAtraso() {
		return carenciaAtraso;
	}

	public void setCarenciaAtraso(Integer carenciaAtraso) {
		this.carenciaAtraso = carenciaAtraso;
	}
	
	@Basic
	public Integer getDiasProtesto() {
		return diasProtesto;
	}

	public void setDiasProtesto(Integer diasProtesto) {
		this.diasProtesto = diasProtesto;
	}

	@Column(length=10, precision=2)
	public Double getLimiteCredito() {
		return limiteCredito;
	}

	public void setLimiteCredito(Double limiteCredito) {
		this.limiteCredito = limiteCredito;
	}

	@Basic
	public Boolean getNaoProtestar() {
		return naoProtestar;
	}

	public void setNaoProtestar(Boolean naoProtestar) {
		this.naoProtestar = naoProtestar;
	}

	public void setRenovarCadastroEm(Date renovarCadastroEm) {
		this.renovarCadastroEm = renovarCadastroEm;
	}

	/**
	 * Stored as a date only, with no time of day.
	 */
	@Basic
	@Temporal(TemporalType.DATE)
	public Date getRenovarCadastroEm() {
		return renovarCadastroEm;
	}

	/**
	 * Non-null in the database, so saving a client whose contribuinteICMS is null fails at insert
	 * or update.
	 */
	@Column(nullable = false)
	public Boolean getContribuinteICMS() {
		return contribuinteICMS;
	}

	public void setContribuinteICMS(Boolean contribuinteICMS) {
		this.contribuinteICMS = contribuinteICMS;
	}

	/**
	 * Loaded eagerly with the client and cascaded on every operation, so the Serasa consumer data
	 * is saved and removed together with the client.
	 */
	@OneToOne(cascade = CascadeType.ALL, fetch = FetchType.EAGER)
	public ConsumidorSerasa getDadosConsumidorSerasa() {
		return dadosConsumidorSerasa;
	}

	public void setDadosConsumidorSerasa(
			ConsumidorSerasa dadosConsumidorSerasa) {
		this.dadosConsumidorSerasa = dadosConsumidorSerasa;
	}

	/**
	 * Kept out of the Envers revision tables, so changes to this date produce no audit data.
	 */
	@NotAudited
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}
}
