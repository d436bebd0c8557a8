/*
 * Persists the transport details of an invoice: the carrier, freight type, vehicle, volumes with
 * their weights, and seals, with Envers recording each revision. Each member is a plain getter or
 * setter, and the column limits in the getter annotations are the only rules applied.
 */
package com.ats.documentofiscal.model.pojo;

import com.ats.basico.model.pojo.Transportadora;
import com.ats.basico.model.pojo.enumeration.TipoFrete;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;

import org.hibernate.envers.Audited;

/**
 * Classe representativa para o grupo Transportador.
 */
@Audited
@Entity
public class Transportador extends PersistentImpl implements Serializable {

	private static final long serialVersionUID = -3781345177268754197L;

	private Transportadora transportadora;
	private TipoFrete tipoFrete;
	private String codigoANTT;
	private String placa;
	private String ufVeiculo;
	private BigDecimal qtdeVolumes;
	private String especie;
	private String marca;
	private Integer numero;
	private BigDecimal pesoBruto;
	private BigDecimal pesoLiquido;
	private String uf;
	private String rntrc;
	private String numeracao;
	private String lacres;

	/**
	 * The Transportadora is loaded lazily on first access, which needs an open persistence context
	 * when it is read outside the loading transaction.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	public Transportadora getTransportadora() {
		return transportadora;
	}

	public void setTransportadora(Transportadora transportadora) {
		this.transportadora = transportadora;
	}

	/**
	 * Freight type is stored by constant name, so a TipoFrete name longer than 12 characters or a
	 * renamed constant would not match the column or existing rows.
	 */
	@Column(length = 12)
	@Enumerated(EnumType.STRING)
	public TipoFrete getTipoFrete() {
		return tipoFrete;
	}

	public void setTipoFrete(TipoFrete tipoFrete) {
		this.tipoFrete = tipoFrete;
	}

	@Column(length = 20)
	public String getCodigoANTT() {
		return codigoANTT;
	}

	public void setCodigoANTT(String codigoANTT) {
		this.codigoANTT = codigoANTT;
	}

	@Column(length = 8)
	public String getPlaca() {
		return placa;
	}

	public void setPlaca(String placa) {
		this.placa = placa;
	}

	@Column(length = 2)
	public String getUfVeiculo() {
		return ufVeiculo;
	}

	public void setUfVeiculo(String ufVeiculo) {
		this.ufVeiculo = ufVeiculo;
	}

	/**
	 * Only precision is set, so the generated column keeps the default scale of 0 and holds whole
	 * numbers of volumes.
	 */
	@Column(precision = 15)
	public BigDecimal getQtdeVolumes() {
		return qtdeVolumes;
	}

	public void setQtdeVolumes(BigDecimal qtde) {
		this.qtdeVolumes = qtde;
	}

	@Column(length = 50)
	public String getEspecie() {
		return especie;
	}

	public void setEspecie(String especie) {
		this.especie = especie;
	}

	@Column(length = 50)
	public String getMarca() {
		return marca;
	}

	public void setMarca(String marca) {
		this.marca = marca;
	}

	public Integer getNumero() {
		return numero;
	}

	public void setNumero(Integer numero) {
		this.numero = numero;
	}

	/**
	 * Scale 3 keeps three decimals, as in 1250.375, leaving 12 digits before the point.
	 * pesoLiquido below uses the same limits.
	 */
	@Column(scale = 3, precision = 15)
	public BigDecimal getPesoBruto() {
		return pesoBruto;
	}

	public void setPesoBruto(BigDecimal pesoBruto) {
		this.pesoBruto = pesoBruto;
	}

	@Column(scale = 3, precision = 15)
	public BigDecimal getPesoLiquido() {
		return pesoLiquido;
	}

	public void setPesoLiquido(BigDecimal pesoLiquido) {
		this.pesoLiquido = pesoLiquido;
	}

	@Column(length = 2)
	public String getUf() {
		return uf;
	}

	public void setUf(String uf) {
		this.uf = uf;
	}

	@Column(length = 18)
	public String getRntrc() {
		return rntrc;
	}

	public void setRntrc(String rntrc) {
		this.rntrc = rntrc;
	}

	@Column(length = 80)
	public String getNumeracao() {
		return numeracao;
	}

	public void setNumeracao(String numeracao) {
		this.numeracao = numeracao;
	}

	@Column(length = 80)
	public String getLacres() {
		return lacres;
	}

	public void setLacres(String lacres) {
		this.lacres = lacres;
	}

}
