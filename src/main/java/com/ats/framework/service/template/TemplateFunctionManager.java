package com.ats.framework.service.template;

import com.ats.framework.service.util.FunctionManager;

/**
 * Gerencia as funções dos templates.
 */
public interface TemplateFunctionManager<Funcao> extends FunctionManager<Funcao> {

}
