/*
 * Declares a web service that returns `ECFMD5Arquivo` entries for the back office, with no input.
 */
package com.ats.ecf.facade.webservice;

import com.ats.ecf.model.pojo.auxiliar.ECFMD5Arquivo;

import java.util.List;

import javax.jws.WebService;

@WebService
public interface RetaguardaECFWebserviceFacade {
	
	public List<ECFMD5Arquivo> listaMD5Retaguarda();

}
