package com.ats.framework.faces.dwr;

import com.ats.framework.exception.AjaxException;
import com.ats.framework.faces.renderkit.html.util.StringSerializationUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import javax.faces.context.FacesContext;
import javax.faces.el.MethodBinding;
import javax.faces.el.PropertyNotFoundException;
import javax.faces.el.ValueBinding;
import javax.servlet.ServletException;

import org.apache.log4j.Logger;
import org.directwebremoting.WebContextFactory;

public class DwrSubForm {
    private static final Logger logger = Logger.getLogger(DwrSubForm.class);

    private static final Pattern NOME_VALIDO = Pattern.compile("[A-Za-z_$][A-Za-z0-9_$]*(\\.[A-Za-z_$][A-Za-z0-9_$]*)*");
    
    /**
     * Atualiza o conteúdo do modelo a partir dos campos da visão, sem invocar operação no bean JSF
     * 
     * @return Retorno
     */
    public Retorno refresh(String modeloDados, String uri, String beanJSF, String propModeloDados, Map<String, String> campos) {
        logger.debug("Entrando em refresh(" + modeloDados + ")");
        try {
            Object objeto = decodificaDados(modeloDados);
            
            return codificaDados(objeto, uri, beanJSF, propModeloDados, campos, null);
        } catch (Exception e) {
            throw new AjaxException("Erro durante o processamento da requisição AJAX", e);
        }
    }

    /**
     * Atualiza o conteúdo do modelo invocando a operação informada do bean JSF
     * 
     * @return Retorno
     */
    public Retorno post(String modeloDados, String uri, String beanJSF, String propModeloDados, Map<String, String> campos, String operacao) {
        logger.debug("Entrando em post(" + modeloDados + "," + uri + "," + beanJSF + "," + propModeloDados + "," + campos + "," + operacao + ")");
        try {
            Object objeto = decodificaDados(modeloDados);
            
            return codificaDados(objeto, uri, beanJSF, propModeloDados, campos, operacao);
        } catch (Exception e) {
            throw new AjaxException("Erro durante o processamento da requisição AJAX", e);
        }
    }

    /** Recodifica o modelo conforme as regras de atualização da visão*/
    protected Retorno codificaDados(Object dados, String uri, String beanJSF, String propModeloDados, Map<String, String> campos, String operacao)
        throws ServletException, IOException {
        logger.debug("Entrando em codificaDados(" + dados + "," + uri + "," + beanJSF + "," + campos + ")");
        
        Retorno retorno = new Retorno();
        
        FacesContext ctx = getContexto();
        
        setValorPropriedade(ctx, propModeloDados, dados);
        preenchePropriedades(ctx, beanJSF, campos);

        invocaMetodo(ctx, beanJSF, operacao);
        if (uri != null) {
            retorno.setHtml(WebContextFactory.get().forwardToString(uri));
        }
        
        retorno.setCampos(listaPropriedades(ctx, beanJSF, campos));

        dados = getValorPropriedade(ctx, propModeloDados);
        if (dados != null) {
            retorno.setModelo(StringSerializationUtils.objetoParaString(dados));
        } else {
            retorno.setModelo(null);
        }
        
        logger.debug("Recodificado para: " + retorno.getModelo());
        
        return retorno;
    }

    /** Decodifica o modelo conforme as regras de atualização da visão*/
    protected Object decodificaDados(String s) {
        logger.debug("Entrando em decodificaDados(" + s + ")");
        
        Object dados;
        if (s == null || "".equals(s.trim())) {
            dados = null;
        } else {
            dados = StringSerializationUtils.stringParaObjeto(s);
            logger.debug("Dados atuais: " + dados);
        }
        
        return dados;
    }

    /** Captura o contexto JSF e checa se não é nulo */
    protected FacesContext getContexto() {
        FacesContext ctx = FacesContext.getCurrentInstance();
        if (ctx == null) { 
            throw new NullPointerException("Contexto JSF não encontrado.");        
        }
        
        return ctx;
    }

    /** Captura a referência a uma propriedade qualquer */
    @SuppressWarnings("deprecation")
    protected ValueBinding getPropriedade(FacesContext ctx, String nomePropriedade) {
        return ctx.getApplication().createValueBinding("#{" + validaNome(nomePropriedade) + "}");
    }

    /** Aceita apenas caminhos simples de propriedade (identificadores separados por ponto) */
    private static String validaNome(String nome) {
        if (nome == null || !NOME_VALIDO.matcher(nome).matches()) {
            throw new IllegalArgumentException("Nome inválido: " + nome);
        }
        return nome;
    }
    
    /** Captura o valor de uma propriedade qualquer */
    protected Object getValorPropriedade(FacesContext ctx, String nomePropriedade) {
        ValueBinding campoModelo = getPropriedade(ctx, nomePropriedade);
        return campoModelo.getValue(ctx);
    }
    
    /** Atualiza o valor de uma propriedade qualquer */
    protected void setValorPropriedade(FacesContext ctx, String nomePropriedade, Object dado) {
        ValueBinding campoModelo = getPropriedade(ctx, nomePropriedade);
        campoModelo.setValue(ctx, dado);
    }

    /** Preenche os campos do modelo com as informações da visão */
    protected void preenchePropriedades(FacesContext ctx, String beanJSF, Map<String, String> campos) {
        for (Map.Entry<String, String> campo: campos.entrySet()) {
            String nomePropriedade = converteNomePropriedade(beanJSF, campo);
            
            // Tenta atualizar a propriedade se existir
            try {
                setValorPropriedade(ctx, nomePropriedade, campo.getValue());
                logger.debug("Preenchendo propriedade: " + nomePropriedade + " = " + campo.getValue());
            } catch (PropertyNotFoundException e) {
                // Se não existir, ignora e vai para o próximo
            }
        }
    }

    /** Captura as propriedades atualizadas do modelo para a visão */
    protected Map<String, String> listaPropriedades(FacesContext ctx, String beanJSF, Map<String, String> campos) {
        Map<String, String> propriedades = new HashMap<String, String>();
        for (Map.Entry<String, String> campo: campos.entrySet()) {
            String nomePropriedade = converteNomePropriedade(beanJSF, campo);
            
            // Tenta capturar a propriedade se existir
            try {
                Object dado = getValorPropriedade(ctx, nomePropriedade);
                String valor = dado != null ? dado.toString() : null;
                logger.debug("Lendo propriedade: " + campo.getKey() + " = " + valor);
                propriedades.put(campo.getKey(), valor);
            } catch (PropertyNotFoundException e) {
                // Se não existir, ignora e vai para o próximo
            }
        }
        
        return propriedades;
    }

    /** Invoca o método no bean JSF e retorna o resultado */
    protected String invocaMetodo(FacesContext ctx, String beanJSF, String operacao) {
        if (operacao != null) {
            StringBuilder nomeMetodo = new StringBuilder(beanJSF).append('.').append(operacao);
    
            logger.debug("Invocando " + nomeMetodo.toString());
                    
            @SuppressWarnings("deprecation")
            MethodBinding metodo = ctx.getApplication().createMethodBinding("#{" + validaNome(nomeMetodo.toString()) + "}", null);
            return (String) metodo.invoke(ctx, null);
        }
        return null;
    }

    /** Converte o id do campo no nome da propriedade correspondente do bean JSF */
    protected String converteNomePropriedade(String beanJSF, Map.Entry<String, String> campo) {
        String nomePropriedade = campo.getKey();
        int idx = nomePropriedade.lastIndexOf(':');
        if (idx != -1) {
            nomePropriedade = nomePropriedade.substring(idx + 1);
        }
        nomePropriedade = beanJSF + '.' + nomePropriedade;
        return nomePropriedade;
    }
    
    public static class Retorno {
        private String modelo;

        private String html;

        private Map<String, String> campos;
        
        public String getHtml() {
            return html;
        }

        public void setHtml(String html) {
            this.html = html;
        }

        public String getModelo() {
            return modelo;
        }

        public void setModelo(String processado) {
            this.modelo = processado;
        }

        public Map<String, String> getCampos() {
            return campos;
        }

        public void setCampos(Map<String, String> campos) {
            this.campos = campos;
        }
    }
}
