/*
 * Holds the eighteen serial settings of ParametroSerial as plain fields with matching getters and
 * setters, but does not implement that interface. Fields are boxed, so each one starts as null,
 * and the "Série" caption and the "true"/"false" defaults declared on the interface are not
 * applied here. Callers reading a Boolean from this class must handle null before unboxing.
 */
package com.ats.estoque.model.config.pojo;

import java.io.Serializable;

public class ParametroSerialPojo implements Serializable {

	/**
	 * Fixed serialization id; changing the set of fields without updating it can make previously
	 * serialized instances incompatible on read.
	 */
	private static final long serialVersionUID = 6462214277995844650L;

	/**
	 * Captions for the serial and the three numbered attributes; any of them may be null.
	 */
	private String legendaSerial;
	private String legendaAtributo1;
	private String legendaAtributo2;
	private String legendaAtributo3;
	/**
	 * The obriga and unico flags follow the same attribute 1–3 numbering as the captions above.
	 */
	private Boolean obrigaAtributo1;
	private Boolean obrigaAtributo2;
	private Boolean obrigaAtributo3;
	private Boolean unicoAtributo1;
	private Boolean unicoAtributo2;
	private Boolean unicoAtributo3;
	
	/**
	 * Display flags are split into a Nota group and a PDV group; each group has the serial
	 * followed by attributes 1–3.
	 */
	private Boolean mostraSerialNota;
	private Boolean mostraAtr1Nota;
	private Boolean mostraAtr2Nota;
	private Boolean mostraAtr3Nota;
	/**
	 * PDV group, mirroring the four Nota flags above one for one.
	 */
	private Boolean mostraSerialPDV;
	private Boolean mostraAtr1PDV;
	private Boolean mostraAtr2PDV;
	private Boolean mostraAtr3PDV;

	public String getLegendaSerial() {
		return legendaSerial;
	}

	public void setLegendaSerial(String legendaSerial) {
		this.legendaSerial = legendaSerial;
	}

	public String getLegendaAtributo1() {
		return legendaAtributo1;
	}

	public void setLegendaAtributo1(String legendaAtributo1) {
		this.legendaAtributo1 = legendaAtributo1;
	}

	public String getLegendaAtributo2() {
		return legendaAtributo2;
	}

	public void setLegendaAtributo2(String legendaAtributo2) {
		this.legendaAtributo2 = legendaAtributo2;
	}

	public String getLegendaAtributo3() {
		return legendaAtributo3;
	}

	public void setLegendaAtributo3(String legendaAtributo3) {
		this.legendaAtributo3 = legendaAtributo3;
	}

	public Boolean getObrigaAtributo1() {
		return obrigaAtributo1;
	}

	public void setObrigaAtributo1(Boolean obrigaAtributo1) {
		this.obrigaAtributo1 = obrigaAtributo1;
	}

	public Boolean getObrigaAtributo2() {
		return obrigaAtributo2;
	}

	public void setObrigaAtributo2(Boolean obrigaAtributo2) {
		this.obrigaAtributo2 = obrigaAtributo2;
	}

	public Boolean getObrigaAtributo3() {
		return obrigaAtributo3;
	}

	public void setObrigaAtributo3(Boolean obrigaAtributo3) {
		this.obrigaAtributo3 = obrigaAtributo3;
	}

	public Boolean getUnicoAtributo1() {
		return unicoAtributo1;
	}

	public void setUnicoAtributo1(Boolean unicoAtributo1) {
		this.unicoAtributo1 = unicoAtributo1;
	}

	public Boolean getUnicoAtributo2() {
		return unicoAtributo2;
	}

	public void setUnicoAtributo2(Boolean unicoAtributo2) {
		this.unicoAtributo2 = unicoAtributo2;
	}

	public Boolean getUnicoAtributo3() {
		return unicoAtributo3;
	}

	public void setUnicoAtributo3(Boolean unicoAtributo3) {
		this.unicoAtributo3 = unicoAtributo3;
	}

	/**
	 * Returns null rather than the interface default of true when never set.
	 */
	public Boolean getMostraSerialNota() {
		return mostraSerialNota;
	}

	public void setMostraSerialNota(Boolean mostraSerialNota) {
		this.mostraSerialNota = mostraSerialNota;
	}

	public Boolean getMostraAtr1Nota() {
		return mostraAtr1Nota;
	}

	public void setMostraAtr1Nota(Boolean mostraAtr1Nota) {
		this.mostraAtr1Nota = mostraAtr1Nota;
	}

	public Boolean getMostraAtr2Nota() {
		return mostraAtr2Nota;
	}

	public void setMostraAtr2Nota(Boolean mostraAtr2Nota) {
		this.mostraAtr2Nota = mostraAtr2Nota;
	}

	public Boolean getMostraAtr3Nota() {
		return mostraAtr3Nota;
	}

	public void setMostraAtr3Nota(Boolean mostraAtr3Nota) {
		this.mostraAtr3Nota = mostraAtr3Nota;
	}

	public Boolean getMostraSerialPDV() {
		return mostraSerialPDV;
	}

	public void setMostraSerialPDV(Boolean mostraSerialPDV) {
		this.mostraSerialPDV = mostraSerialPDV;
	}

	public Boolean getMostraAtr1PDV() {
		return mostraAtr1PDV;
	}

	public void setMostraAtr1PDV(Boolean mostraAtr1PDV) {
		this.mostraAtr1PDV = mostraAtr1PDV;
	}

	public Boolean getMostraAtr2PDV() {
		return mostraAtr2PDV;
	}

	public void setMostraAtr2PDV(Boolean mostraAtr2PDV) {
		this.mostraAtr2PDV = mostraAtr2PDV;
	}

	public Boolean getMostraAtr3PDV() {
		return mostraAtr3PDV;
	}

	public void setMostraAtr3PDV(Boolean mostraAtr3PDV) {
		this.mostraAtr3PDV = mostraAtr3PDV;
	}

}
