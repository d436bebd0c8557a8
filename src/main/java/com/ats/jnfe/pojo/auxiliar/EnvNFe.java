package com.ats.jnfe.pojo.auxiliar;

import br.com.jnfe.base.ProcEmi;
import br.com.jnfe.base.TpAmb;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.transform.Source;

/**
 * Lote de envio de NF-e: série e ambiente das notas, número do lote, recibo (nRec) devolvido pela
 * SEFAZ e o XML de cada NF-e do lote, pelo seu código numérico (cNF).
 */
public class EnvNFe implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * O número do lote (idLote, até 15 dígitos) vem do instante de criação.
	 */
	private long numeroLote = System.currentTimeMillis() % 1000000000000000L;
	private NFeSerie serie;
	private ProcEmi procEmi;
	private char tpAmb;
	private String nRec;
	private final Map<Long, Source> sources = new LinkedHashMap<Long, Source>();

	public EnvNFe() {
	}

	public EnvNFe(final NFeSerie serie, final ProcEmi procEmi, final char tpAmb) {
		this.serie = serie;
		this.procEmi = procEmi;
		this.tpAmb = tpAmb;
	}

	public long getNumeroLote() {
		return numeroLote;
	}

	public char getTpAmb() {
		return tpAmb;
	}

	public void setTpAmb(final char tpAmb) {
		this.tpAmb = tpAmb;
	}

	public void setTpAmb(final TpAmb tpAmb) {
		this.tpAmb = tpAmb.getValue();
	}

	public String getNRec() {
		return nRec;
	}

	public void setNRec(final String nRec) {
		this.nRec = nRec;
	}

	/**
	 * Guarda o XML da NF-e de código numérico cNF.
	 */
	public void putSource(final long cNF, final Source source) {
		sources.put(cNF, source);
	}
}
