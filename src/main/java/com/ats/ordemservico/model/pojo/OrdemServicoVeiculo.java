/*
 * Extends the service order with the serviced vehicle and its state at intake: tyre calibration
 * and rotation codes for each wheel and the spare, odometer readings, driver name, fuel tank
 * level, a Prisma reference and a vehicle order type. Like its parent it only stores values
 * through getters and setters whose annotations fix the columns, and every inherited mapping of
 * OrdemServico still applies.
 */
package com.ats.ordemservico.model.pojo;

import com.ats.ordemservico.model.pojo.enumeration.NivelTanqueCombustivel;
import com.ats.ordemservico.model.pojo.enumeration.TipoOrdemServicoVeiculo;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;

import org.hibernate.envers.Audited;
import org.hibernate.validator.NotNull;

/**
 * Envers keeps revisions for these columns as well as the inherited ones.
 */
@Audited
@Entity
public class OrdemServicoVeiculo extends OrdemServico {

	private static final long serialVersionUID = -1158383412745338274L;
	
	private Veiculo veiculo;
	private Integer calibragemPneuDianteiroDireito;
	private Integer calibragemPneuDianteiroEsquerdo;
	private Integer calibragemPneuTraseiroDireito;
	private Integer calibragemPneuTraseiroEsquerdo;
	private Integer calibragemEstepe;
	private String rodizioPneuTrazeiroDireito;
	private String rodizioPneuTrazeiroEsquerdo;
	private String rodizioPneuDianteiroDireito;
	private String rodizioPneuDianteiroEsquerdo;
	private String rodizioPneuEstepe;
	private Integer kmAtual;
	private Integer kmMediaMensal;
	private String nomeMotorista;
	private Prisma prisma;
	private NivelTanqueCombustivel nivelTanqueCombustivel;
	private TipoOrdemServicoVeiculo tipoVeiculo;
	
	/**
	 * NotNull makes the vehicle required for validation, and EAGER loads it with each order, so
	 * queries over many orders also fetch their vehicles.
	 */
	@NotNull
	@ManyToOne(fetch = FetchType.EAGER)
	public Veiculo getVeiculo() {
		return veiculo;
	}
	
	public void setVeiculo(Veiculo veiculo) {
		this.veiculo = veiculo;
	}
	
	/**
	 * ORDINAL stores the constant's position, not its name: inserting or reordering
	 * NivelTanqueCombustivel constants changes what existing rows mean, unlike the STRING enums in
	 * OrdemServico.
	 */
	@Enumerated(EnumType.ORDINAL)
	public NivelTanqueCombustivel getNivelTanqueCombustivel() {
		return nivelTanqueCombustivel;
	}
	
	public void setNivelTanqueCombustivel(NivelTanqueCombustivel nivelTanqueCombustivel) {
		this.nivelTanqueCombustivel = nivelTanqueCombustivel;
	}
	
	/**
	 * Two-character column; the setter does not check length, so longer codes are left to the
	 * database.
	 */
	@Column(length = 2)
	public String getRodizioPneuTrazeiroDireito() {
		return rodizioPneuTrazeiroDireito;
	}
	
	public void setRodizioPneuTrazeiroDireito(String rodizioPneuTrazeiroDireito) {
		this.rodizioPneuTrazeiroDireito = rodizioPneuTrazeiroDireito;
	}
	
	@Column(length = 2)
	public String getRodizioPneuTrazeiroEsquerdo() {
		return rodizioPneuTrazeiroEsquerdo;
	}
	
	public void setRodizioPneuTrazeiroEsquerdo(String rodizioPneuTrazeiroEsquerdo) {
		this.rodizioPneuTrazeiroEsquerdo = rodizioPneuTrazeiroEsquerdo;
	}
	
	@Column(length = 2)
	public String getRodizioPneuDianteiroDireito() {
		return rodizioPneuDianteiroDireito;
	}
	
	public void setRodizioPneuDianteiroDireito(String rodizioPneuDianteiroDireito) {
		this.rodizioPneuDianteiroDireito = rodizioPneuDianteiroDireito;
	}
	
	@Column(length = 2)
	public String getRodizioPneuDianteiroEsquerdo() {
		return rodizioPneuDianteiroEsquerdo;
	}
	
	public void setRodizioPneuDianteiroEsquerdo(String rodizioPneuDianteiroEsquerdo) {
		this.rodizioPneuDianteiroEsquerdo = rodizioPneuDianteiroEsquerdo;
	}
	
	@Column(length = 2)
	public String getRodizioPneuEstepe() {
		return rodizioPneuEstepe;
	}
	
	public void setRodizioPneuEstepe(String rodizioPneuEstepe) {
		this.rodizioPneuEstepe = rodizioPneuEstepe;
	}
	
    /**
     * Lazily loaded and optional, so this may return a proxy or null.
     */
    @ManyToOne(fetch = FetchType.LAZY)
	public Prisma getPrisma() {
		return prisma;
	}
	
	public void setPrisma(Prisma prisma) {
		this.prisma = prisma;
	}
	
	/**
	 * No mapping annotation, yet still persisted as a nullable integer column with default
	 * settings, like kmAtual.
	 */
	public Integer getKmMediaMensal() {
		return kmMediaMensal;
	}
	
	public void setKmMediaMensal(Integer kmMediaMensal) {
		this.kmMediaMensal = kmMediaMensal;
	}

	public Integer getKmAtual() {
		return kmAtual;
	}
	
	public void setKmAtual(Integer kmAtual) {
		this.kmAtual = kmAtual;
	}
	
	/**
	 * Required and at most 60 characters at the column level only; the setter accepts null or
	 * longer names and leaves enforcement to the database.
	 */
	@Column(length = 60, nullable = false)
	public String getNomeMotorista() {
		return nomeMotorista;
	}
	
	public void setNomeMotorista(String nomeMotorista) {
		this.nomeMotorista = nomeMotorista;
	}
	
	/**
	 * Integer wrapper, so an unmeasured wheel can stay null instead of zero.
	 */
	@Column
	public Integer getCalibragemPneuDianteiroDireito() {
		return calibragemPneuDianteiroDireito;
	}
	
	public void setCalibragemPneuDianteiroDireito(Integer calibragemPneuDianteiroDireito) {
		this.calibragemPneuDianteiroDireito = calibragemPneuDianteiroDireito;
	}
	
	@Column
	public Integer getCalibragemPneuDianteiroEsquerdo() {
		return calibragemPneuDianteiroEsquerdo;
	}
	
	public void setCalibragemPneuDianteiroEsquerdo(Integer calibragemPneuDianteiroEsquerdo) {
		this.calibragemPneuDianteiroEsquerdo = calibragemPneuDianteiroEsquerdo;
	}
	
	@Column
	public Integer getCalibragemPneuTraseiroDireito() {
		return calibragemPneuTraseiroDireito;
	}
	
	public void setCalibragemPneuTraseiroDireito(Integer calibragemPneuTraseiroDireito) {
		this.calibragemPneuTraseiroDireito = calibragemPneuTraseiroDireito;
	}
	
	@Column
	public Integer getCalibragemPneuTraseiroEsquerdo() {
		return calibragemPneuTraseiroEsquerdo;
	}
	
	public void setCalibragemPneuTraseiroEsquerdo(Integer calibragemPneuTraseiroEsquerdo) {
		this.calibragemPneuTraseiroEsquerdo = calibragemPneuTraseiroEsquerdo;
	}
	
	@Column
	public Integer getCalibragemEstepe() {
		return calibragemEstepe;
	}
	
	public void setCalibragemEstepe(Integer calibragemEstepe) {
		this.calibragemEstepe = calibragemEstepe;
	}
	
	/**
	 * Also ORDINAL and NOT NULL: every vehicle order needs a TipoOrdemServicoVeiculo, and the
	 * stored number is its position, so the enum's order must not change.
	 */
	@Column(nullable = false)
	@Enumerated(EnumType.ORDINAL)
	public TipoOrdemServicoVeiculo getTipoVeiculo() {
		return tipoVeiculo;
	}
	
	public void setTipoVeiculo(TipoOrdemServicoVeiculo tipoVeiculo) {
		this.tipoVeiculo = tipoVeiculo;
	}
	
}
