package com.ats.framework.facade.webservice;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Response;

/**
 * Serviço para monitoramento de um download efetuado em background.
 */
@Path("/download")
public interface BackgroundDownloadRestFacade {
	/**
	 * Retorna o status de uma requisição de download.
	 * 
	 * @param id
	 *            ID da requisição (retornado ao iniciar o processamento)
	 * @return Status do processamento.
	 */
	@GET
	@Path("/status/{id: \\d+}/")
	@Produces("application/json; charset=UTF-8")
	public Response getStatus(@PathParam("id") long id);
}
