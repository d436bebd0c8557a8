/*
 * Declares protest, its validation and its withdrawal for one document, each taking only that
 * document.
 */
package com.ats.financeiro.service;

import com.ats.financeiro.model.pojo.Documento;

public interface ProtestoDocumentoService<Pojo extends Documento> {

	public void protesta(Pojo documento) ;
	
	public void valida(Pojo documento) ;
	
	public void retiraProtesto(Pojo documento) ;

}
