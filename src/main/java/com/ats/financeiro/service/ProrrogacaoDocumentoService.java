package com.ats.financeiro.service;

import com.ats.financeiro.model.pojo.Documento;

import java.util.Date;

public interface ProrrogacaoDocumentoService<Pojo extends Documento> {

	public void prorroga(Pojo documento, Date novoVencimento, Double novoValor);
	
	/**
	 * Takes the same arguments as prorroga, so the new due date and new value can be checked
	 * first.
	 */
	public void valida(Pojo documento, Date novoVencimento, Double novoValor);
	
}
