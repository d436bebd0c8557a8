/*
 * Publishes bank account records as a JAX-WS SOAP endpoint; the empty body leaves every operation
 * to WebserviceFacadeImpl, with Pojo bound to ContaBancaria or a subclass.
 */
package com.ats.basico.facade.webservice.impl;

import com.ats.basico.facade.webservice.ContaBancariaWebserviceFacade;
import com.ats.basico.model.pojo.ContaBancaria;
import com.ats.framework.facade.impl.WebserviceFacadeImpl;

import javax.jws.WebService;

@WebService(
    endpointInterface = "com.ats.basico.facade.webservice.ContaBancariaWebserviceFacade",
    targetNamespace = "http://www.software-house.example"
)
public class ContaBancariaWebserviceFacadeImpl<Pojo extends ContaBancaria> extends WebserviceFacadeImpl<Pojo>
		implements
			ContaBancariaWebserviceFacade<Pojo> {

}
