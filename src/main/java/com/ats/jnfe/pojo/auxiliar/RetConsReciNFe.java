package com.ats.jnfe.pojo.auxiliar;

import java.util.ArrayList;
import java.util.List;

/**
 * Retorno da consulta do recibo do lote de NF-e<br>
 * NRec é guardado como NChave; protNFe traz o protocolo de cada NF-e do lote.
 */
public class RetConsReciNFe extends RetEnviNFe {

	private static final long serialVersionUID = 1L;

	private List<ProtNFe> protNFe = new ArrayList<ProtNFe>();

	public RetConsReciNFe() {
		super();
	}

	public RetConsReciNFe(final Emitente emitente) {
		this();
		setEmitente(emitente);
	}

	public List<ProtNFe> getProtNFe() {
		return protNFe;
	}

	public void setProtNFe(final List<ProtNFe> protNFe) {
		this.protNFe = protNFe;
	}
}
