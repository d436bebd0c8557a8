package com.ats.framework.view.navigation;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.LogUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.map.MapBuilder;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.MessageFormat;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.faces.FacesException;
import javax.faces.application.ConfigurableNavigationHandler;
import javax.faces.application.NavigationCase;
import javax.faces.application.NavigationHandler;
import javax.faces.application.ViewHandler;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Regras de manutenção para a navegação da tela: este manuseador
 * de navegação redireciona a manutenção para a tela de consultar
 * e consultar para a manutenção.
 */
public class ManutencaoNavigationHandler extends NavigationHandler {
	private static final Logger logger = LoggerFactory.getLogger(ManutencaoNavigationHandler.class);
	private static final Pattern ACAO_MANUTENCAO = Pattern.compile("^manutencao\\.(.*)$");
	private static final Pattern ACAO_PESQUISA = Pattern.compile("^pesquisa\\.(.*)$");
	/**
	 * The empty group makes group(1) return "", so no new "acaoManutencao" is added and the rule's
	 * own params are kept.
	 */
	private static final Pattern ACAO_CONFIRMACAO_ALTERACAO = Pattern.compile("^alteracao\\.ok()$");
	private static final Pattern ACAO_CONFIRMACAO_INCLUSAO = Pattern.compile("^inclusao\\.ok()$");	
	private static final Pattern ACAO_CONFIRMACAO_EXCLUSAO = Pattern.compile("^exclusao()$");
	private static final Pattern ACAO_RECARREGAMENTO = Pattern.compile("^geral.(recarrega)$");
	/**
	 * Origin patterns are parsed against the current view id. "/principais/consultaCliente.ats"
	 * gives {"Cliente", "ats"}, which the manutencao format turns into
	 * "/dialogos/manutencaoCliente.ats".
	 */
	private static final MessageFormat CAMINHO_PESQUISA = new MessageFormat("/principais/consulta{0}.{1}");
	private static final MessageFormat CAMINHO_MANUTENCAO = new MessageFormat("/dialogos/manutencao{0}.{1}");
	/**
	 * {0} stops at the first dot, so "/a/b.ats" parses to {"/a/b", "ats"} and formats back to the
	 * same path.
	 */
	private static final MessageFormat CAMINHO_QUALQUER = new MessageFormat("{0}.{1}");
	private static final String[] ATRIBUTOS_REPASSAR = { "idSelecionado" };
	
	/**
	 * Rules are tried in order, and the first whose action matches and whose origin parses wins.
	 * "manutencao.x" from a consulta view forwards to the dialog; from a dialog, the first rule
	 * fails to parse and the third redirects to the same dialog. Confirming an inclusion redirects
	 * back with acaoManutencao=incluir.
	 */
	private static final Regra[] REGRAS = {
		// as regras <manutenção> -> <pesquisa> tem que estar antes que ambas 
		// as novas que forem criadas porque caso contrário, não vai bater com estas
		new Regra(ACAO_MANUTENCAO, CAMINHO_PESQUISA, CAMINHO_MANUTENCAO, null, false),
		new Regra(ACAO_PESQUISA, CAMINHO_MANUTENCAO, CAMINHO_PESQUISA, null, false),

		new Regra(ACAO_MANUTENCAO, CAMINHO_MANUTENCAO, CAMINHO_MANUTENCAO, null, true),
		new Regra(ACAO_RECARREGAMENTO, CAMINHO_QUALQUER, CAMINHO_QUALQUER, null, true),
		
		// regras de confirmação da manutenção
		new Regra(ACAO_CONFIRMACAO_ALTERACAO, CAMINHO_MANUTENCAO, CAMINHO_PESQUISA, null, false),
		new Regra(ACAO_CONFIRMACAO_EXCLUSAO, CAMINHO_MANUTENCAO, CAMINHO_PESQUISA, null, false),
		new Regra(ACAO_CONFIRMACAO_INCLUSAO, CAMINHO_MANUTENCAO, CAMINHO_MANUTENCAO, 
				(new MapBuilder<String, String>()).put("acaoManutencao", "incluir").getMap(), true)
	};
	
	private NavigationHandler base;
	
	/**
	 * Implementa as regras de navegação do sistema e as
	 * adiciona na base.
	 * 
	 * @param base o manuseador de navegação base
	 */
	public ManutencaoNavigationHandler(NavigationHandler base) {
		this.base = base;
	}


	@Override
	public void handleNavigation(FacesContext ctx, String metodo, String nomeAcao) {
		// The specific-rule check runs first, so a non-configurable base throws on every
		// navigation, even for an empty action. Empty actions skip the rules and go to the base.
		if (!isRegraEspecifica(ctx, metodo, nomeAcao) && !NullUtil.isEmpty(nomeAcao)) {
			// definindo aqui em qual tela nós estamos para decidir na próxima, de acordo
			// com a ação
			logger.info("Regra de navegação: método={} ação={}", metodo, nomeAcao);

			for (Regra regra : REGRAS) {
				if (processaRegra(ctx, nomeAcao, regra)) {
					return;
				}
			}
		}

		// se não atendeu a nenhuma regra, delega ao manuseador padrão
		base.handleNavigation(ctx, metodo, nomeAcao);
	}

	
	private boolean isRegraEspecifica(FacesContext ctx, String metodo, String nomeAcao) {
		if (base instanceof ConfigurableNavigationHandler) {
			ConfigurableNavigationHandler manuseador = (ConfigurableNavigationHandler) base;
			NavigationCase navCase = manuseador.getNavigationCase(ctx, metodo, nomeAcao);
			
			logger.trace("Regra de navegação específica: {}", navCase);
			
			if (navCase != null) {
				// se houver uma regra específica via navigation-rule, ela terá precedência
				return true;
			}
		} else {
			throw new ConfigurationException(MessageFormat.format(
					"O NavigationHandler base, pertencente à classe {0}, não é uma " +
					"instância de ConfigurableNavigationHandler; é necessário que ele o seja, " +
					"para garantir o adequado funcionamento das regras de navegação padrão.", 
					base.getClass().getName()));
		}
		
		return false;
	}
	
	private boolean processaRegra(FacesContext ctx, String nomeAcao, Regra regra) {
		Matcher matAcao = regra.getPattern().matcher(nomeAcao);
		
		if (matAcao.matches()) {
			// Null means the current view does not fit this rule's origin, so the next rule is
			// tried.
			Object[] caminho = regra.parse(ctx.getViewRoot().getViewId());
			
			if (caminho != null) {
				HttpServletRequest request = (HttpServletRequest) ctx.getExternalContext().getRequest();
				String acao = matAcao.group(1);
				String destino = regra.getDestino().format(caminho);
				
				// A forward changes the view in this request and passes the action as a request
				// attribute. A redirect passes it in the query string.
				if (regra.isRedirect()) {
					redirect(ctx, request, regra, acao, destino);
				} else {
					forward(ctx, request, regra, acao, destino);
				}
				
				return true;
			}
		}
		
		return false;
	}

	private void redirect(FacesContext ctx, HttpServletRequest request, Regra regra, 
			String acao, String destino) {
		logger.info("Redirecionando para {}, modo {}", destino, acao);
		
		ExternalContext externalContext = ctx.getExternalContext();
		String redirectPath = montaUrlRedirecionamento(ctx, request, regra, acao, destino);
		
		try {
			externalContext.redirect(externalContext.encodeActionURL(redirectPath));
		} catch (IOException e) {
			throw new FacesException(e.getMessage(), e);
		}
	}

	private String montaUrlRedirecionamento(FacesContext ctx, HttpServletRequest request, 
			Regra regra, String acao, String destino) {
		ViewHandler viewHandler = ctx.getApplication().getViewHandler();
		String redirectPath = viewHandler.getActionURL(ctx, destino);
		// Copied so that per-request values never change the rule's map, which is static and
		// shared by every request.
		Map<String, String> params = new HashMap<>(regra.getParams());
		
		// definindo a nova ação
		if (!NullUtil.isEmpty(acao)) {
			params.put("acaoManutencao", acao);
		}
		
		// repassando o id, a partir dos parâmetros ou dos atributos da request,
		// sem sobrescrever um valor já definido pela regra
		for (String attr : ATRIBUTOS_REPASSAR) {
			String val = request.getParameter(attr);
			
			if (NullUtil.isEmpty(val)) {
				// se não veio como parâmetro, busca nos atributos da request
				val = (String) request.getAttribute(attr);
			}
			
			// A value set by the rule wins. A request parameter is preferred over a request
			// attribute.
			if (!NullUtil.isEmpty(val) && NullUtil.isEmpty(params.get(attr))) {
				params.put(attr, val);
			}
		}
		
		redirectPath = acrescentaParametros(redirectPath, params);
		return redirectPath;
	}

	private String acrescentaParametros(String caminho, Map<String, String> params) {
		if (params.isEmpty()) {
			return caminho;
		}
		
		StringBuilder sb = new StringBuilder(caminho);
		// For example "/x.ats?acaoManutencao=alterar&idSelecionado=42". HashMap iteration order
		// means the parameter order is not fixed.
		char sep = '?';
		
		for (Map.Entry<String, String> en : params.entrySet()) {
			sb.append(sep)
				.append(en.getKey())
				.append('=')
				.append(codifica(en.getValue()));
			
			sep = '&';
		}
		
		return sb.toString();
	}

	// codifica o valor para uso seguro na query string
	private String codifica(String valor) {
		if (valor == null) {
			return null;
		}
		
		try {
			// Form encoding turns spaces into "+". Only values are encoded; keys are appended as
			// they are.
			return URLEncoder.encode(valor, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	private void forward(FacesContext ctx, HttpServletRequest request, Regra regra, String acao, String destino) {
		logger.info("Navegando para {}, modo {}", destino, acao);
		// A new view root for the destination: the restored root is already filled with the origin's
		// tree, which would otherwise be rendered under the destination's id.
		ctx.setViewRoot(ctx.getApplication().getViewHandler().createView(ctx, destino));
		request.setAttribute("acaoManutencao", acao);
	}
	

	/**
	 * Classe com as informações sobre uma regra de navegação de telas.
	 */
	private static class Regra {
		private Pattern pattern;
		private MessageFormat origem;
		private MessageFormat destino;
		private Map<String, String> params;
		private boolean redirect;
		
		private Regra(Pattern pattern, MessageFormat origem, MessageFormat destino, 
				Map<String, String> params, boolean redirect) {
			
			this.pattern = pattern;
			this.origem = origem;
			this.destino = destino;
			// A null map becomes an empty one, so getParams() never returns null.
			this.params = params == null ? new HashMap<String, String>() : params;
			this.redirect = redirect;
		}
		
		public Pattern getPattern() {
			return pattern;
		}
		
		public MessageFormat getOrigem() {
			return origem;
		}
		
		public MessageFormat getDestino() {
			return destino;
		}
		
		public Map<String, String> getParams() {
			return params;
		}
		
		public boolean isRedirect() {
			return redirect;
		}
		
		/**
		 * Avalia a string com este padrão.
		 * 
		 * @param str a string a ser avaliada
		 * @return o array de parâmetros a partir da string
		 */
		public Object[] parse(String str) {
			try {
				return getOrigem().parse(str);
			} catch (ParseException e) {
				// A mismatch is expected while rules are tried in turn, so it is logged only
				// partially and reported as null.
				LogUtil.partialStackTrace(logger, "String não 'bate' com o formato " + getOrigem(), e);
				return null;
			}
		}
	}
}
