/*
 * Declares a SOAP operation that creates a temporary user from a SAC user name, a reason, the
 * current date and time, and a hash.
 */
package com.ats.framework.facade.acesso.webservice;

import com.ats.financeiro.model.pojo.auxiliar.RetornoUsuarioTemporario;
import com.ats.framework.exception.ValidationException;

import java.util.Date;

import javax.jws.WebParam;
import javax.jws.WebService;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@WebService(targetNamespace = "http://sistema.example/UsuarioTemporario")
public interface UsuarioTemporarioWebserviceFacade {
	/**
	 * Runs in a read-write transaction that joins the caller's transaction if one exists or starts
	 * a new one.
	 */
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	RetornoUsuarioTemporario criaUsuarioTemporario(@WebParam(name = "nomeUsuarioSAC") String nomeUsuarioSAC, @WebParam(name = "motivo") String motivo, @WebParam(name = "dataHoraAtual") Date dataHoraAtual, @WebParam(name = "hash") String hash) throws ValidationException;
}
