package com.ats.framework.service.menuV2;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.Response;

@Path("/menu")
public interface MenuRestFacade {

	/**
	 * @return Um objeto JSON com o menu do usuário.
	 */
	@GET
	@Path("/")
	@Produces("application/json; charset=UTF-8")
	public Response getMenu();

	/**
	 * Redireciona o usuário para a ação requerida.
	 * @param acao A view que deve ser acessada (nome ATS).
	 * @param servletContext O contexto do servlet.
	 * @param request A requisição HTTP.
	 * @param response A resposta HTTP.
	 * @return Um redirecionamento simples.
	 */
	@GET
	@Path("/acao/{acao: \\w+}/")
	public Response executaAcao(
			@PathParam("acao") String acao,
			@Context ServletContext servletContext,
			@Context HttpServletRequest request,
			@Context HttpServletResponse response);

	/**
	 * @param servletContext
	 * @param request
	 * @param response
	 * @return As configurações de menu do usuário.
	 */
	@GET
	@Path("/config/")
	@Produces("application/json; charset=UTF-8")
	public MenuConfig getConfiguracao(
			@Context ServletContext servletContext,
			@Context HttpServletRequest request,
			@Context HttpServletResponse response);

	/**
	 * @param config As configurações de menu do usuário.
	 * @param servletContext
	 * @param request
	 * @param response
	 */
	@POST
	@Path("/config/")
	@Consumes("application/json")
	public void setConfiguracao(
			MenuConfig config,
			@Context ServletContext servletContext,
			@Context HttpServletRequest request,
			@Context HttpServletResponse response);

}
