package com.ats.neogrid.webservice;

import javax.jws.WebService;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.UriInfo;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@WebService(
	targetNamespace = "http://empresa.example/RetornoNeoGrid"
)
public interface RetornoNeoGridWebServiceFacade {
	
	/**
	 * Controller de recebimento do retorno da NeoGrid.
	 * Os parâmetros da URL são convertidos em um XML e repassados ao serviço de recebimento dos retornos.
	 * @param tipo Tipo do retorno - retorna, cancela
	 * @param uriInfo
	 */
	@GET
	@Produces("application/json")
	@Path("/retorno/{tipo}/")
	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public String retorna(@PathParam(value = "tipo") String tipo, @Context UriInfo uriInfo);
	
	/**
	 * Mapa dos serviços possíveis.
	 * @param uriInfo
	 */
	@GET
	@Path("/retorno/")
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	public Response listaURLs(@Context UriInfo uriInfo);
}
