/*
 * Keeps a mutable collection of periods ready for an editable list: preProcessa guarantees at
 * least one entry, incluir appends a blank period and excluir removes one.
 */
package com.ats.framework.view.helper.impl;

import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.util.ValidationDSL;

import java.util.Collection;

public class ColecaoPeriodoHelperImpl {
		
	public Collection<Periodo> preProcessa(Collection<Periodo> periodos){
		
		new ValidationDSL().
			falso("A coleção de períodos não pode ser nula.", periodos == null)
		.validaParametros();
		
		// An empty collection gets one blank Periodo so there is always a row; the caller's
		// collection itself is changed.
		if( periodos.isEmpty() ){
			periodos.add( new Periodo());
		}
		
		return periodos;
	}
	
	public void incluir(Collection<Periodo> periodos){
		periodos.add( new Periodo() );
	}
	
	public void excluir(Collection<Periodo> periodos, Periodo periodo){
		// Removal relies on Periodo's equals.
		periodos.remove(periodo);
	}

}
