/*
 * Declares a REST operation that accepts, by POST, the machine information sent for a verification
 * id read from the URL path.
 */
package com.ats.framework.facade.acesso.webservice;

import com.ats.financeiro.model.pojo.auxiliar.InformacoesMaquinaUsuario;

import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.core.Response;

public interface ControleAcessoRestFacade {
	@Path("/maquina/{idVerificacao}")
	@POST
	Response registraInformacoesMaquina(@PathParam("idVerificacao") Long idVerificacao, InformacoesMaquinaUsuario informacoes);
}
