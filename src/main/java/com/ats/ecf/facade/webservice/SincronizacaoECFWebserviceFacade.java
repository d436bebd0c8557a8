/*
 * Declares a web service to start a synchronization and poll its progress as
 * `StatusSincronizacaoECF`.
 */
package com.ats.ecf.facade.webservice;

import com.ats.ecf.model.pojo.auxiliar.StatusSincronizacaoECF;
import com.ats.framework.exception.ValidationException;

import javax.jws.WebService;

@WebService
public interface SincronizacaoECFWebserviceFacade {
	
	/**
	 * Throws `ValidationException` when the synchronization cannot be started; progress is read
	 * afterwards through `getStatus`.
	 */
	public void iniciaSincronizacao() throws ValidationException;
	
	public StatusSincronizacaoECF getStatus();

}
