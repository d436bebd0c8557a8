/*
 * Publishes person records as a JAX-WS SOAP endpoint, and overrides only listaModificados, which
 * keeps the records from WebserviceFacadeImpl that are instances of seven Pessoa subtypes and
 * drops the rest.
 */
package com.ats.basico.facade.webservice.impl;

import com.ats.basico.facade.webservice.PessoaWebserviceFacade;
import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.Colaborador;
import com.ats.basico.model.pojo.Empresa;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Fornecedor;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.Transportadora;
import com.ats.basico.model.pojo.Vendedor;
import com.ats.framework.facade.impl.WebserviceFacadeImpl;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.jws.WebService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@WebService(endpointInterface = "com.ats.basico.facade.webservice.PessoaWebserviceFacade", targetNamespace = "http://www.software-house.example")
public class PessoaWebserviceFacadeImpl<Pojo extends Pessoa> extends WebserviceFacadeImpl<Pojo> implements PessoaWebserviceFacade<Pojo> {
	
	private static final Logger logger = LoggerFactory.getLogger(PessoaWebserviceFacadeImpl.class);

	@Override
	public List<Pojo> listaModificados(int registroInicial, int maximoRegistros,
			Date modificadoDesde) {
		// The filter runs on the list the superclass returned for these arguments, so the result
		// can be shorter than maximoRegistros: if 10 records come back and 3 match none of the
		// classes below, 7 are returned.
		List<Pojo> lista = super.listaModificados(registroInicial, maximoRegistros, modificadoDesde);
		
		List<Pojo> retorno = new ArrayList<>();
		for (Pojo p : lista) {
			// instanceof also matches subclasses of each listed type, so those are kept too.
			if (	(p instanceof Cliente) || 
					(p instanceof Fornecedor) ||
					(p instanceof Transportadora) ||
					(p instanceof Colaborador) ||
					(p instanceof Vendedor) ||
					(p instanceof Filial) ||
					(p instanceof Empresa)
					) {
				retorno.add(p);
			} else {
				logger.trace("Pessoa com id = {}, pertencente à classe {} será ignorada.", p.getId(), p.getClass());
			}
		}
		
		return retorno;
	}
	
}
