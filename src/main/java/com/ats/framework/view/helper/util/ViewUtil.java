package com.ats.framework.view.helper.util;

import com.ats.framework.exception.RuntimeIOException;
import com.ats.framework.model.util.TenantUtil;
import com.ats.framework.util.IOUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.collection.ArrayUtil;
import com.ats.framework.util.scope.ConversationContextUtil;
import com.ats.framework.view.helper.AutoSaveSessionHelper;
import com.ats.framework.view.helper.ViewResourceHelper;
import com.google.common.base.Function;
import com.google.common.collect.Ordering;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.io.Writer;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.cert.X509Certificate;
import java.text.MessageFormat;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.faces.FactoryFinder;
import javax.faces.application.Application;
import javax.faces.application.ViewHandler;
import javax.faces.component.UIComponent;
import javax.faces.component.UIViewRoot;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.faces.context.FacesContextFactory;
import javax.faces.context.ResponseWriter;
import javax.faces.lifecycle.Lifecycle;
import javax.faces.lifecycle.LifecycleFactory;
import javax.faces.model.SelectItem;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * Helper para as views do JSF.
 * 
 */
public class ViewUtil {
    
    private static final Logger logger = LoggerFactory.getLogger(ViewUtil.class);
    
    /**
     * Obtém o ID (identificador) da sessão atual.
     * 
     * @return O ID da sessão atual ou <code>null</code>, caso não seja possível recuperar.
     */
    public static String getSessionId() {
        // Outside a thread with bound request attributes this call returns null.
        RequestAttributes requestAttrs = RequestContextHolder.getRequestAttributes();
        return requestAttrs == null ? null : requestAttrs.getSessionId();
    }
    
    /**
     * Retorna o {@link HttpSession} equivalente à sessão que está sendo processada
     * atualmente.
     * 
     * @return A sessão processada através do {@link Thread}. <code>null</code>, se impossível
     *         recuperar a sessão, como por exemplo se não estiver invocado dentro de
     *         uma {@link HttpServletRequest}
     */
    public static HttpSession getCurrentSession() {
        ServletRequestAttributes requestAttrs = (ServletRequestAttributes)
            RequestContextHolder.getRequestAttributes();
        // The cast assumes servlet-based request attributes. getSession(false) returns null when
        // no session exists rather than creating one.
        return requestAttrs == null ? null : requestAttrs.getRequest().getSession(false);
    }
    
    /**
     * Equivale a {@link #getValueBinding(Class)}, porém para o {@link ViewResourceHelper}
     * 
     * @param nomeView
     *            O identificador da view cujo resource está sendo pesquisado
     * @return
     *            O mapa de recursos da view
     * @see ViewResourceHelper ViewResourceHelper
     * @see #getValueBinding(Class) getValueBinding
     * @see #getValueBinding(String,Class) getValueBinding
     */
    public static Map<String,Object> getViewResource(String nomeView) {
        return ViewUtil.getValueBinding(ViewResourceHelper.class).getResource(nomeView);
    }

    /**
     * Equivale a {@link #getValueBinding(Class)}, porém para
     * {@link AutoSaveSessionHelper}.
     */
    public static AutoSaveSessionHelper getAutoSaveSessionHelper() {
        return ViewUtil.getValueBinding(AutoSaveSessionHelper.class);
    }

    /**
     * Obtém algum objeto que reside no FacesContext (request/application/session),
     * usando a classe dele como o identificador.
     * 
     * @param classe
     *            A classe (estática) do objeto a ser obtido
     * 
     * @return O objeto que reside no contexto, estando o cast correto
     *         executado.
     */
    public static <T> T getValueBinding(Class<T> classe) {
        // The bean name is the simple class name passed through StringUtil.inicialMinuscula, so
        // the bean must be registered under exactly that name.
        String caminhoBinding = String.format("#{%s}", StringUtil.inicialMinuscula(classe.getSimpleName()));
        return getValueBinding(caminhoBinding, classe);
    }

    /**
     * Obtém o Flash da FacesContext.
     */
    public static Map<String, Object> getFlash() {
        ExternalContext externalContext = FacesContext.getCurrentInstance().getExternalContext();
        // Needs a JSF 2.0 or later ExternalContext, which is the first version to provide
        // getFlash.
        return externalContext.getFlash();
    }

    /**
     * Obtém o RequestMap da FacesContext.
     */
    public static Map<String, Object> getRequestMap() {
        ExternalContext externalContext = FacesContext.getCurrentInstance().getExternalContext();
        return externalContext.getRequestMap();
    }

    /**
     * Ordena a lista em ordem natural, onde nulos ocupam primeiras posições. 
     */
    public static void ordena(List<SelectItem> selectItems) {
        // Sorts in place, so the list must be mutable. Null items and items with empty labels both
        // map to a null key and come first. Labels compare as plain Strings, case-sensitive, so
        // "Zeta" sorts before "alfa".
        Collections.sort(selectItems,
            Ordering.natural().nullsFirst().onResultOf(new Function<SelectItem, String>() {
                @Override
                public String apply(SelectItem selectItem) {
                    return (selectItem != null) && !(NullUtil.isEmpty(selectItem.getLabel()))
                        ? selectItem.getLabel() : null;
                }
            }));
    }

    /**
     * Obtém algum objeto que reside no FacesContext (request/application/session)
     * com possibilidade de especificar o caminho do binding.
     * 
     * @param caminhoBinding
     *            O path do objeto a ser obtido, como "#{requestContext.atributo}"
     * 
     * @param classe
     *            A classe específica do objeto a ser obtido
     * 
     * @return O objeto que reside no contexto, estando o cast correto
     *         executado.
     */
    public static <T> T getValueBinding(String caminhoBinding, Class<T> classe) {
        FacesContext ctx = FacesContext.getCurrentInstance();
        // Evaluating the expression may create a managed bean on demand. classe.cast throws
        // ClassCastException for another type and lets null through.
        Object obj = ctx.getApplication().createValueBinding(caminhoBinding).getValue(ctx);
        return classe.cast(obj);
    }

    /**
     * Recarrega a view atual.
     */
    public static void recarregaView() {
        FacesContext context = FacesContext.getCurrentInstance();
        Application application = context.getApplication();
        ViewHandler viewHandler = application.getViewHandler();
        // A fresh root built from the same view id replaces the current tree, so component state
        // and submitted values of the old tree are discarded.
        UIViewRoot viewRoot = viewHandler.createView(context, context.getViewRoot().getViewId()); 
        context.setViewRoot(viewRoot);
    }

    /**
     * Renderiza o componente e retorna o HTML gerado.
     */
    public static String renderizaParaString(String componentId) {
        StringWriter writer = new StringWriter();
        renderiza(componentId, writer);
        return writer.toString();
    }

    /**
     * Renderiza o componente (ou a view inteira, se o id for vazio) no writer informado.
     */
    public static void renderiza(String componentId, Writer writer) {

        FacesContext ctx = FacesContext.getCurrentInstance();

        // Encontra o componente que será renderizado
        Object componente = NullUtil.isEmpty(componentId) ? ctx.getViewRoot() 
            : ctx.getViewRoot().findComponent(componentId);

        // Obtém o writer original
        ResponseWriter originalWriter = ctx.getResponseWriter();

        // Cria o wrapper
        HtmlBufferResponseWriterWrapper writerWrapper
            = HtmlBufferResponseWriterWrapper.getInstance(originalWriter, writer);

        try {
            // The swap makes encodeAll write into the wrapper and so into the caller's writer. An
            // unknown componentId makes findComponent return null, which fails at encodeAll with
            // NullPointerException.
            ctx.setResponseWriter(writerWrapper);
            ((UIComponent) componente).encodeAll(ctx);
            // Flush before closing so the buffered HTML reaches the caller's writer.
            writerWrapper.flush();

        } catch (IOException e) {
            throw new RuntimeIOException("Erro ao renderizar o componente " + componentId, e);

        } finally {
            IOUtil.fecha(writerWrapper);
            // The context's writer is restored only when one existed. Otherwise the closed wrapper
            // stays set on the context.
            if (originalWriter != null) {
                ctx.setResponseWriter(originalWriter);
            }
        }
    }

    /**
     * Redireciona a view para o https.
     */
    public static void redirecionaParaHttps(String caminho) {
        // Obtém a porta do arquivo de propriedades
        Properties props = ViewUtil.getValueBinding("#{applicationConfigProperties}", Properties.class);
        // A missing or non-numeric https.port throws NumberFormatException before any redirect is
        // attempted.
        int portaHttps = Integer.parseInt(props.getProperty("https.port"));

        // Obtém a URL da requisição
        ExternalContext externalContext = FacesContext.getCurrentInstance().getExternalContext();
        String contextPath = externalContext.getRequestContextPath();
        String host = externalContext.getRequestServerName();
        String tenantId = TenantUtil.getTenantRequerido();
        String conversationContext = ConversationContextUtil.getConversationContextId();

        // Monta a URL segura
        String destino;
        try {
            URL url = new URL("https", host, portaHttps,
                MessageFormat.format("{0}/app/{1}/{2}?conversationContext={3}",
                    contextPath, tenantId, caminho, conversationContext));
            destino = url.toString();

        } catch (MalformedURLException e) {
            throw new RuntimeIOException("Erro ao montar a URL", e);
        }

        // Faz o redirecionamento
        try {
            FacesContext.getCurrentInstance().getExternalContext().redirect(destino);

        } catch (IOException e) {
            throw new RuntimeIOException("Erro ao redirecionar para " + destino, e);
        }
    }

    /**
     * Obtém o certificado utilizado na requisição, se houver.
     * 
     * @return O certificado da requisição ou <code>null</code> se não houver.
     */
    public static X509Certificate getCertificadoRequisicao() {
        FacesContext ctx = FacesContext.getCurrentInstance();
        HttpServletRequest req = (HttpServletRequest) ctx.getExternalContext().getRequest();
        // This is the servlet attribute holding the client certificate chain; the client's own
        // certificate is at index 0. It is null when no client certificate was presented.
        X509Certificate[] certs = (X509Certificate[]) req.getAttribute("javax.servlet.request.X509Certificate");
        return ArrayUtil.primeiro(certs);
    }

    /**
     * Executa a função com um FacesContext temporário.
     */
    public static <T> T executaComFacesContextTemporario(ServletContext servletContext, HttpServletRequest request,
            HttpServletResponse response, Function<FacesContext, T> funcao) {
        
        // Obtém as factories
        FacesContextFactory contextFactory = (FacesContextFactory)
            FactoryFinder.getFactory(FactoryFinder.FACES_CONTEXT_FACTORY);
        LifecycleFactory lifecycleFactory = (LifecycleFactory)
            FactoryFinder.getFactory(FactoryFinder.LIFECYCLE_FACTORY);
        Lifecycle lifecycle = lifecycleFactory.getLifecycle(LifecycleFactory.DEFAULT_LIFECYCLE);

        // Obtém o contexto
        FacesContext facesContext = contextFactory.getFacesContext(servletContext, request, response, lifecycle);

        try {

            // Aplica a operação
            return funcao.apply(facesContext);

        } finally {

            // Libera o contexto
            try {
                // Release runs even when funcao throws. An IllegalStateException here is only
                // logged so it does not replace the function's result or exception.
                facesContext.release();

            } catch (IllegalStateException ex) {
                logger.error("Erro ao liberar o FacesContext temporário.", ex);
            }
        }
    }

    /**
     * Envia o conteúdo da stream como download (anexo) na resposta atual.
     */
    public static void retornaDownload(InputStream origem, String nome, String mime) {
        try {
            FacesContext context = FacesContext.getCurrentInstance();
            HttpServletResponse response = (HttpServletResponse) context.getExternalContext().getResponse();
            // Os cabeçalhos precisam ser definidos antes de escrever o corpo da resposta
            response.setContentType(mime);
            response.setHeader("Content-disposition", MessageFormat.format("attachment; filename=\"{0}\"", nome));
            // Only valid if getWriter has not been used on this response, and only while the
            // response is not committed.
            OutputStream out = response.getOutputStream();
            IOUtil.copiaStreams(origem, out);
            out.close();
            // Tells JSF to skip rendering, so nothing else is written after the file body.
            context.responseComplete();

        } catch (IOException e) {
            throw new RuntimeIOException("Erro ao disponibilizar o download de " + nome, e);
        }
    }
}
