/*
 * Extra data that describes a vehicle: manufacturer colour, engine and weight figures, model and
 * build years, and a set of enum classifications. No property is marked non-null, so each may be
 * left empty. Numeric sizes are bounded by column precision and text codes by column length. Each
 * enum is stored by constant name, so renaming a constant breaks rows already saved. The colour is
 * the only association, linked to a CorFabricante row.
 */
package com.ats.basico.model.pojo.itemestoque;

import com.ats.basico.model.pojo.itemestoque.veiculo.CorFabricante;
import com.ats.basico.model.pojo.itemestoque.veiculo.enumeration.CondicaoVIN;
import com.ats.basico.model.pojo.itemestoque.veiculo.enumeration.CondicaoVeiculo;
import com.ats.basico.model.pojo.itemestoque.veiculo.enumeration.CorVeiculo;
import com.ats.basico.model.pojo.itemestoque.veiculo.enumeration.EspecieVeiculo;
import com.ats.basico.model.pojo.itemestoque.veiculo.enumeration.RestricaoVeiculo;
import com.ats.basico.model.pojo.itemestoque.veiculo.enumeration.TipoCombustivel;
import com.ats.basico.model.pojo.itemestoque.veiculo.enumeration.TipoVeiculo;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.ManyToOne;

import org.hibernate.envers.Audited;

/**
 * Dados adicionais para veiculos.
 */
@Audited
@Entity
public class DadosAdicionaisVeiculo extends DadosAdicionais {

	private static final long serialVersionUID = -4173009337706827767L;

	private CorFabricante corFabricante;
	private Integer potenciaMotor;
	private Integer cilindradas;
	private BigDecimal pesoLiquido; /* 4 casas depois da virgula */
	private BigDecimal pesoBruto; /* 4 casas depois da virgula */
	private String serie;
	private TipoCombustivel combustivel;
	private BigDecimal tracaoMaxima; /* 4 casas depois da virgula */
	private Integer distanciaEixos;
	private Integer anoModeloFabricacao; /* 4 digitos */
	private Integer anoFabricacao; /* 4 digitos */
	private TipoVeiculo tipo;
	private EspecieVeiculo especie;
	private CondicaoVIN condicaoVIN;
	private CondicaoVeiculo condicao;
	private String codigoMarcaModelo;
	private CorVeiculo corDENATRAN;
	private Integer lotacao;
	private RestricaoVeiculo restricao;
	private Boolean novo; /* se o veiculo eh novo ou nao*/

	/**
	 * No fetch type is given, so the JPA default eager fetch for many-to-one loads the colour
	 * along with the vehicle data; no cascade is set, so the CorFabricante must already be
	 * persisted.
	 */
	@ManyToOne
	public CorFabricante getCorFabricante() {
		return corFabricante;
	}

	public void setCorFabricante(CorFabricante corFabricante) {
		this.corFabricante = corFabricante;
	}

	@Column(precision = 4)
	public Integer getPotenciaMotor() {
		return potenciaMotor;
	}

	public void setPotenciaMotor(Integer potenciaMotor) {
		this.potenciaMotor = potenciaMotor;
	}

	@Column(precision = 4)
	public Integer getCilindradas() {
		return cilindradas;
	}

	public void setCilindradas(Integer cilindradas) {
		this.cilindradas = cilindradas;
	}

	/**
	 * Eight digits with four after the point leave four before it, so 1250.5 is kept as 1250.5000,
	 * while 12500 does not fit.
	 */
	@Column(precision = 8, scale = 4)
	public BigDecimal getPesoLiquido() {
		return pesoLiquido;
	}

	public void setPesoLiquido(BigDecimal pesoLiquido) {
		this.pesoLiquido = pesoLiquido;
	}

	/**
	 * Same limits as pesoLiquido: at most 9999.9999.
	 */
	@Column(precision = 8, scale = 4)
	public BigDecimal getPesoBruto() {
		return pesoBruto;
	}

	public void setPesoBruto(BigDecimal pesoBruto) {
		this.pesoBruto = pesoBruto;
	}

	/**
	 * Values longer than nine characters do not fit the column.
	 */
	@Column(length = 9)
	public String getSerie() {
		return serie;
	}

	public void setSerie(String serie) {
		this.serie = serie;
	}

	/**
	 * Stored as the TipoCombustivel constant name with the default column length rather than its
	 * ordinal, so reordering constants is harmless but renaming one is not.
	 */
	@Enumerated(EnumType.STRING)
	@Column
	public TipoCombustivel getCombustivel() {
		return combustivel;
	}

	public void setCombustivel(TipoCombustivel combustivel) {
		this.combustivel = combustivel;
	}

	/**
	 * Same layout as the weights: four digits before the point and four after.
	 */
	@Column(precision = 8, scale = 4)
	public BigDecimal getTracaoMaxima() {
		return tracaoMaxima;
	}

	public void setTracaoMaxima(BigDecimal tracaoMaxima) {
		this.tracaoMaxima = tracaoMaxima;
	}

	@Column(precision = 4)
	public Integer getDistanciaEixos() {
		return distanciaEixos;
	}

	public void setDistanciaEixos(Integer distanciaEixos) {
		this.distanciaEixos = distanciaEixos;
	}

	@Column(precision = 4)
	public Integer getAnoModeloFabricacao() {
		return anoModeloFabricacao;
	}

	public void setAnoModeloFabricacao(Integer anoModeloFabricacao) {
		this.anoModeloFabricacao = anoModeloFabricacao;
	}

	@Column(precision = 4)
	public Integer getAnoFabricacao() {
		return anoFabricacao;
	}

	public void setAnoFabricacao(Integer anoFabricacao) {
		this.anoFabricacao = anoFabricacao;
	}

	@Enumerated(EnumType.STRING)
	@Column
	public TipoVeiculo getTipo() {
		return tipo;
	}

	public void setTipo(TipoVeiculo tipo) {
		this.tipo = tipo;
	}

	@Enumerated(EnumType.STRING)
	@Column
	public EspecieVeiculo getEspecie() {
		return especie;
	}

	public void setEspecie(EspecieVeiculo especie) {
		this.especie = especie;
	}

	@Enumerated(EnumType.STRING)
	@Column
	public CondicaoVIN getCondicaoVIN() {
		return condicaoVIN;
	}

	public void setCondicaoVIN(CondicaoVIN condicaoVIN) {
		this.condicaoVIN = condicaoVIN;
	}

	@Enumerated(EnumType.STRING)
	@Column
	public CondicaoVeiculo getCondicao() {
		return condicao;
	}

	public void setCondicao(CondicaoVeiculo condicao) {
		this.condicao = condicao;
	}

	/**
	 * Six-character column; longer codes do not fit.
	 */
	@Column(length = 6)
	public String getCodigoMarcaModelo() {
		return codigoMarcaModelo;
	}

	public void setCodigoMarcaModelo(String codigoMarcaModelo) {
		this.codigoMarcaModelo = codigoMarcaModelo;
	}

	/**
	 * Stored by CorVeiculo constant name and kept separate from the manufacturer colour held in
	 * corFabricante.
	 */
	@Enumerated(EnumType.STRING)
	@Column
	public CorVeiculo getCorDENATRAN() {
		return corDENATRAN;
	}

	public void setCorDENATRAN(CorVeiculo corDENATRAN) {
		this.corDENATRAN = corDENATRAN;
	}

	@Column(precision = 3)
	public Integer getLotacao() {
		return lotacao;
	}

	public void setLotacao(Integer lotacao) {
		this.lotacao = lotacao;
	}

	@Enumerated(EnumType.STRING)
	@Column
	public RestricaoVeiculo getRestricao() {
		return restricao;
	}

	public void setRestricao(RestricaoVeiculo restricao) {
		this.restricao = restricao;
	}

	/**
	 * Nullable Boolean, so besides true and false a record may leave the flag unset.
	 */
	@Column
	public Boolean getNovo() {
		return novo;
	}

	public void setNovo(Boolean novo) {
		this.novo = novo;
	}


}
