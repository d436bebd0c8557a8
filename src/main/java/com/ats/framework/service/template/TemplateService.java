package com.ats.framework.service.template;

import java.io.Writer;

/**
 * Processa templates.
 */
public interface TemplateService {

    /**
     * Realiza o processamento do template.
     * 
     * @param nome
     *            Nome do template.
     * @param parameter
     *            Parâmetros a serem substituídos no template.
     * @param out
     *            Para onde enviar o resultado do processamento.
     */
    public void processaTemplate(String nome, Object parameter, Writer out);

    /**
     * Realiza o processamento do template e retorna uma String.
     * 
     * @param nome
     *            Nome do template.
     * @param parameter
     *            Parâmetros a serem substituídos no template.
     * @return Resultado do processamento.
     */
    public String processaTemplate(String nome, Object parameter);
}
