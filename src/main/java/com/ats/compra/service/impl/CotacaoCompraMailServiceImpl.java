/*
 * Sends a quotation email to a supplier contact through the shared template mail service.
 * enviarEmail uses the quotation's buyer as sender and one recipient built from the contact. Its
 * model map holds the branch, supplier, quoted items, current date and a link. The link is built
 * from the current JSF request, so the call must run inside a Faces request, and it fails with
 * IllegalArgumentException when that request is not HTTP. Each collaborator getter throws
 * ConfigurationException when nothing was injected.
 */
package com.ats.compra.service.impl;

import com.ats.basico.model.decorator.PessoaMailDecorator;
import com.ats.basico.model.pojo.Contato;
import com.ats.basico.model.pojo.Fornecedor;
import com.ats.compra.model.pojo.CotacaoCompra;
import com.ats.compra.service.CotacaoCompraMailService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.impl.Destinatario;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.util.TemplateMailService;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.framework.util.map.MapBuilder;
import com.ats.framework.view.bean.TenantBean;

import java.text.MessageFormat;
import java.util.List;

import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;

public class CotacaoCompraMailServiceImpl implements CotacaoCompraMailService
{
	/**
	 * Name of the template into which the mail service renders the model map.
	 */
	private final String NOME_TEMPLATE  = "cotacaoComprasMailTemplate";

	private TenantBean tenantBean;
	private AcessoService<Permissao> acessoService;
	private TemplateMailService templateMailService;
	
	@Override
	public void enviarEmail(CotacaoCompra cotacaoCompra, Fornecedor fornecedor, Contato representante, String chaveCotacaoPreco)
	{
		getTemplateMailService().enviarEmail(new PessoaMailDecorator(cotacaoCompra.getComprador()), listaDestinatarios(representante), 
											"Cotação de compras", null, NOME_TEMPLATE,
											new MapBuilder().put("filial", cotacaoCompra.getFilial())
													  		.put("fornecedor", fornecedor)
													  		.put("itens", cotacaoCompra.getItensCotacaoCompra())
													  		.put("data", DateUtil.dataParaString(DateUtil.getDataAtual()))
													  		.put("link", gerarLinkCotacao(chaveCotacaoPreco))
													  		.getMap());
	}
	
	/**
	 * Wraps the contact's name and email as the single recipient.
	 */
	private List<Destinatario> listaDestinatarios(Contato contato)
	{
		return CollectionUtil.listOf(new Destinatario(contato.getNome(), contato.getEmail()));
	}
	
	private String gerarLinkCotacao(String chave) 
	{
		String url = new String();
		Object object = FacesContext.getCurrentInstance().getExternalContext().getRequest();
		
		if (object instanceof HttpServletRequest) {
			HttpServletRequest request = (HttpServletRequest) object;
			url = MessageFormat.format("{0}://{1}:{2}{3}/cotacao/{4}", 
										request.getScheme(), request.getServerName(),
										String.valueOf(request.getServerPort()), getTenantBean().getBaseUrl(), chave);
		}
		// The empty string is the marker left when the request is not an HttpServletRequest.
		if (url.isEmpty()) {
			throw new IllegalArgumentException("Não foi possível identificar o dominio do servidor.");
		}
		return url;
	}
	
	public AcessoService<Permissao> getAcessoService()
	{
		if (acessoService == null) {
			throw new ConfigurationException("Acesso service não configurado.");
		}
		return acessoService;
	}
	
	public void setAcessoService(AcessoService<Permissao> acessoService)
	{
		this.acessoService = acessoService;
	}
	
	public TemplateMailService getTemplateMailService() 
	{
		if (templateMailService == null) 
		{
			throw new ConfigurationException("TemplateMailService não foi configurado.");
		}
		return templateMailService;
	}

	public void setTemplateMailService(TemplateMailService templateMailService) 
	{
		this.templateMailService = templateMailService;
	}

	public TenantBean getTenantBean() 
	{
		if (tenantBean == null)
		{
			throw new ConfigurationException("TenantBean não foi configurado");
		}
		return tenantBean;
	}

	public void setTenantBean(TenantBean tenantBean) 
	{
		this.tenantBean = tenantBean;
	}
}
