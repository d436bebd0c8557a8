/*
 * Describes one fiscal printer, keyed in practice by its unique encrypted serial. The entity
 * stores make, model, type, port, software version and install time, machine and order numbers, a
 * code, the owning Filial and a hash string. Its ECFTotalizador rows are saved and deleted through
 * the totalizadores set. grandeTotal lives only in memory and is neither stored nor written by
 * JAXB. XStream uses the alias informacaoImpressoraECF, and Filial goes through FilialXmlAdapter
 * for JAXB.
 */
package com.ats.ecf.model.pojo;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.service.impl.FilialXmlAdapter;
import com.ats.ecf.model.pojo.enumeration.PortaECF;
import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.framework.service.validation.annotations.ColecaoValida;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Date;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

@Entity
@XStreamAlias("informacaoImpressoraECF")
public class InformacaoImpressoraECF extends PersistentImpl {
	private static final long serialVersionUID = 3733694139219637306L;

	private String serialImpressoraEncriptado;
	private String mfAdicional;
	private String tipoECF;
	private String marcaECF;
	private String modeloECF;
	private PortaECF portaECF;
	private String versaoSB;
	private Date dataHoraInstalacaoSB;
	private int numeroMaquina;
	private int numeroOrdem;
	private String codigoNacional;
	private Filial filial;
	private double grandeTotal;
	/**
	 * This is a Set, so totalizadores that are equal by ECFTotalizador's equals/hashCode collapse
	 * into one entry.
	 */
	private Set<ECFTotalizador> totalizadores;
	private String hashCampos;

	/**
	 * The serial is unique and required, so inserting a second printer with the same encrypted
	 * serial fails at the database.
	 */
	@Column(length = 40, nullable = false, unique = true)
	public String getSerialImpressoraEncriptado() {
		return serialImpressoraEncriptado;
	}

	public void setSerialImpressoraEncriptado(String serialImpressoraEncriptado) {
		this.serialImpressoraEncriptado = serialImpressoraEncriptado;
	}

	/**
	 * This flag is a required single character.
	 */
	@Column(length = 1, nullable = false)
	public String getMfAdicional() {
		return mfAdicional;
	}

	public void setMfAdicional(String mfAdicional) {
		this.mfAdicional = mfAdicional;
	}

	@Column(length = 7, nullable = false)
	public String getTipoECF() {
		return tipoECF;
	}

	public void setTipoECF(String tipoECF) {
		this.tipoECF = tipoECF;
	}

	@Column(length = 20, nullable = false)
	public String getMarcaECF() {
		return marcaECF;
	}

	public void setMarcaECF(String marcaECF) {
		this.marcaECF = marcaECF;
	}

	@Column(length = 20, nullable = false)
	public String getModeloECF() {
		return modeloECF;
	}

	public void setModeloECF(String modeloECF) {
		this.modeloECF = modeloECF;
	}

	/**
	 * The enum is stored by constant name in at most 4 characters, so renaming a PortaECF constant
	 * leaves existing rows unreadable. The column is nullable.
	 */
	@Enumerated(EnumType.STRING)
	@Column(length = 4)
	public PortaECF getPortaECF() {
		return portaECF;
	}

	public void setPortaECF(PortaECF portaECF) {
		this.portaECF = portaECF;
	}

	@Column(length = 20, nullable = false)
	public String getVersaoSB() {
		return versaoSB;
	}

	public void setVersaoSB(String versaoSB) {
		this.versaoSB = versaoSB;
	}

	/**
	 * This is the only timestamp here that may be null, for a record with no known install time.
	 */
	@Column(nullable = true)
	@Temporal(TemporalType.TIMESTAMP)
	public Date getDataHoraInstalacaoSB() {
		return dataHoraInstalacaoSB;
	}

	public void setDataHoraInstalacaoSB(Date dataHoraInstalacaoSB) {
		this.dataHoraInstalacaoSB = dataHoraInstalacaoSB;
	}

	@Column(length = 4, precision = 0, nullable = false)
	public int getNumeroMaquina() {
		return numeroMaquina;
	}

	public void setNumeroMaquina(int numeroMaquina) {
		this.numeroMaquina = numeroMaquina;
	}

	@Column(length = 6, nullable = false)
	public String getCodigoNacional() {
		return codigoNacional;
	}

	public void setCodigoNacional(String codigoNacional) {
		this.codigoNacional = codigoNacional;
	}

	/**
	 * The Filial is required and lazily loaded. Reading it after the session closes can raise a
	 * lazy-initialization error. For XML, FilialXmlAdapter converts it.
	 */
	@XmlJavaTypeAdapter(FilialXmlAdapter.class)
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(nullable = false)
	public Filial getFilial() {
		return filial;
	}

	public void setFilial(Filial filial) {
		this.filial = filial;
	}

	@Column(length = 4, precision = 0, nullable = false)
	public int getNumeroOrdem() {
		return numeroOrdem;
	}

	public void setNumeroOrdem(int numeroOrdem) {
		this.numeroOrdem = numeroOrdem;
	}

	/**
	 * This value is neither persisted nor serialized by JAXB. After loading it is 0.0 until
	 * setGrandeTotal is called.
	 */
	@Transient
	@XmlTransient
	public double getGrandeTotal(){
		return grandeTotal;
	}

	public void setGrandeTotal(double grandeTotal){
		this.grandeTotal = grandeTotal;
	}

	/**
	 * This optional hash holds at most 40 characters.
	 */
	@Column(length = 40)
	public String getHashCampos(){
		return hashCampos;
	}

	public void setHashCampos(String hashCampos){
		this.hashCampos = hashCampos;
	}

	/**
	 * This is a unidirectional one-to-many: impressora_id sits in the ECFTotalizador table.
	 * Cascade ALL saves and deletes the totalizadores with the printer. The set stays null until
	 * it is assigned.
	 */
	@ColecaoValida(classeItem = ECFTotalizador.class)
	@OneToMany(fetch = FetchType.LAZY, cascade = { CascadeType.ALL })
	@JoinColumn(name = "impressora_id")
	public Set<ECFTotalizador> getTotalizadores() {
		return totalizadores;
	}

	public void setTotalizadores(Set<ECFTotalizador> totalizadores) {
		this.totalizadores = totalizadores;
	}

}
