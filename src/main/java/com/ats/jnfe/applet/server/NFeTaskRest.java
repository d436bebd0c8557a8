/*
 * REST and SOAP face of the task manager. It reads a task's status by numeric id or by an encoded
 * number. It also lets the client report confirmation, error or communication error with an
 * integer return code.
 */
package com.ats.jnfe.applet.server;

import com.ats.jnfe.applet.server.impl.NFeTaskStatus;

import javax.jws.WebService;
import javax.ws.rs.FormParam;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

@WebService(targetNamespace = "http://nfe-tarefas.example/NFe/Tarefa")
public interface NFeTaskRest {

	@GET
	@Path("/status/{taskId: \\d+}/")
	@Produces(MediaType.APPLICATION_JSON)
	public NFeTaskStatus getStatus(@PathParam("taskId") long idTarefa);

	/**
	 * Passes the encoded number as a form field in a POST rather than in the path.
	 */
	@POST
	@Path("/status/codificado/")
	@Produces(MediaType.APPLICATION_JSON)
	public NFeTaskStatus getStatusCodificado(@FormParam("numeroCodificado") String numeroCodificado);

	/**
	 * Declares JSON output but returns void, so the response has no body.
	 */
	@POST
	@Path("/status/confirma/")
	@Produces(MediaType.APPLICATION_JSON)
	public void confirma(@FormParam("numeroCodificado") String numeroCodificado, @FormParam("codigoRetorno") int codigoRetorno);

	@POST
	@Path("/status/erro/")
	@Produces(MediaType.APPLICATION_JSON)
	public void erro(@FormParam("numeroCodificado") String numeroCodificado, @FormParam("codigoRetorno") int codigoRetorno);

	@POST
	@Path("/status/erro_comunicacao/")
	@Produces(MediaType.APPLICATION_JSON)
	public void erroComunicacao(@FormParam("numeroCodificado") String numeroCodificado, @FormParam("codigoRetorno") int codigoRetorno);
}
