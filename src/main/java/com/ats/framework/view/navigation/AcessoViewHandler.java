/*
 * Wraps the JSF view handler to guard view creation. First, the user is logged off if the tenant
 * requested now differs from the one stored in the conversation. Next, a user who is not logged in
 * is sent to /login.ats unless the view id matches one of the open patterns. Last, the current
 * tenant is recorded in the conversation. On view initialization, the thread is renamed to the
 * required tenant plus the user's login.
 */
package com.ats.framework.view.navigation;

import com.ats.framework.model.util.TenantUtil;
import com.ats.framework.service.acesso.AcessoCadastroService;
import com.ats.framework.service.acesso.PermissaoAcessoCadastro;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.scope.ConversationContextUtil;

import java.util.regex.Pattern;

import javax.faces.FacesException;
import javax.faces.application.ViewHandler;
import javax.faces.application.ViewHandlerWrapper;
import javax.faces.component.UIViewRoot;
import javax.faces.context.FacesContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AcessoViewHandler extends ViewHandlerWrapper {
	private static final Logger logger = LoggerFactory.getLogger(AcessoViewHandler.class);
	/**
	 * matches() needs the whole view id, so "/principais/erroInquilino.ats" matches but
	 * "/principais/erro" alone does not, because (.+) needs at least one character. This pattern
	 * is also in VIEWS_LIBERADAS, so error views need neither a tenant check nor a login.
	 */
	private static final Pattern REGEX_VIEW_ERRO = Pattern.compile("/principais/erro(.+)$");
	private static final Pattern[] VIEWS_LIBERADAS = { 
		Pattern.compile("/login\\.\\w+.*$"),
		Pattern.compile("/externo/layoutCotacaoPreco(.+)?$"),
		Pattern.compile("/externo/liberacaoPDV(.+)?$"),
		Pattern.compile("/externo/clienteLiberacaoRemota(.+)?$"),
		Pattern.compile("/dialogos/autenticacao/verificacaoMaquinaUsuario(.*)$"),
		REGEX_VIEW_ERRO };

	private final ViewHandler original;

	public AcessoViewHandler(ViewHandler original) {
		this.original = original;
	}

	@Override
	public ViewHandler getWrapped() {
		return original;
	}

	@Override
	public UIViewRoot createView(FacesContext ctx, String viewId) {
		validaConsistenciaInquilino(ctx, viewId);

		if (!getAcesso(ctx).logado() && !caminhoDispensaLogin(viewId)) {
			logger.warn("Usuário não logado. Não será possível acessar {} até que ele esteja logado. Devolvendo para a tela de login.", viewId);
			viewId = "/login.ats";
		}

		// The tenant is stored only after the check, so the next createView compares against this
		// request's tenant. A conversation with no stored tenant passes the check.
		ConversationContextUtil.getConversationContext().setAttribute("tenantId", TenantUtil.getTenantId());
		return super.createView(ctx, viewId);
	}

	@Override
	public void initView(FacesContext context) throws FacesException {
		String login = getAcesso(context).getLoginUsuario();
		
		if (!NullUtil.isEmpty(login)) {
			// For example, tenant "t1" and login "usuario" give the thread name "t1/usuario". An
			// empty login leaves the thread name unchanged.
			TenantUtil.changeThreadName(TenantUtil.getTenantRequerido() + '/' + login);
		}

		super.initView(context);
	}

	private void validaConsistenciaInquilino(FacesContext ctx, String viewId) {
		if (REGEX_VIEW_ERRO.matcher(viewId).matches()) {
			logger.debug("A view {} não requer validação de inquilino.", viewId);
			return;
		}

		String tenantInformado = TenantUtil.getTenantRequerido();
		String tenantConversacao = (String) ConversationContextUtil.getConversationContext().getAttribute("tenantId");

		if (tenantConversacao != null && !tenantConversacao.equals(tenantInformado)) {
			logger.warn("O inquilino informado ({}) difere do inquilino logado ({}); será realizado o logoff.", tenantInformado, tenantConversacao);
			getAcesso(ctx).logOff();
		}
	}

	@SuppressWarnings("unchecked")
	private AcessoCadastroService<PermissaoAcessoCadastro> getAcesso(FacesContext ctx) {
		// The access service is fetched through the EL expression on every call instead of being
		// kept in a field.
		return (AcessoCadastroService<PermissaoAcessoCadastro>) ctx.getApplication().evaluateExpressionGet(ctx, "#{acessoService}", AcessoCadastroService.class);
	}

	private boolean caminhoDispensaLogin(String view) {
		for (Pattern pat : VIEWS_LIBERADAS) {
			if (pat.matcher(view).matches()) {
				return true;
			}
		}

		return false;
	}
}
