/*
 * Exposes a persistent type as a JAX-WS web service with two calls. The first returns records
 * modified since a date, paged by a starting record and a maximum count. The second returns the
 * ids of records deleted since a date. Both may raise ValidationException.
 */
package com.ats.framework.facade;

import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.Persistent;

import java.util.Date;
import java.util.List;

import javax.jws.WebParam;
import javax.jws.WebService;

@WebService
public interface WebserviceFacade
	<Pojo extends Persistent> {

	List<Pojo> listaModificados(@WebParam(name="registroInicial") int registroInicial,
	                            @WebParam(name="maximoRegistros") int maximoRegistros,
	                            @WebParam(name="modificadoDesde") Date modificadoDesde)
	    throws ValidationException;

	List<Long> listaExcluidos(@WebParam(name="excluidoDesde") Date excluidoDesde)
	    throws ValidationException;

}
