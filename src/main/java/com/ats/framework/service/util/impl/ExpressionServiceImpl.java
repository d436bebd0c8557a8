/*
 * Evaluates JEXL expressions against a map built on each call from the caller's parameters, an
 * instance of the nested built-in functions under the key Util, and every function supplied by the
 * injected function manager. A single static JexlEngine parses the text, and the map is wrapped in
 * a pass-through context for evaluation. The function manager must be set before the first call. A
 * null expression, a parse error or an evaluation error all reach the caller as a
 * ConfigurationException.
 */
package com.ats.framework.service.util.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.service.util.ExpressionFunctionManager;
import com.ats.framework.service.util.ExpressionService;
import com.ats.framework.util.ClassUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.map.JexlPassThroughContext;
import com.ats.framework.util.map.MultiMap;

import java.util.Collection;
import java.util.Map;

import org.apache.commons.jexl2.Expression;
import org.apache.commons.jexl2.JexlContext;
import org.apache.commons.jexl2.JexlEngine;
import org.apache.log4j.Logger;

public class ExpressionServiceImpl implements ExpressionService {

    private static final long                serialVersionUID        = 6323317136641751316L;

    private final static Logger              logger                  = Logger.getLogger(ExpressionServiceImpl.class);

    /**
     * Shared by all instances and threads of this class; each call creates a new Expression from
     * it.
     */
    private static final JexlEngine          jexl                    = new JexlEngine();

    private ExpressionFunctionManager<Object> expressionFunctionManager;


    @Override
    public Object executaExpressao(String expressao, Map<String, Object> params) {
        logger.debug("Entrando em executaExpressao(" + expressao + ", " + params + ")");
        if (expressao != null) {
            try {
                Expression e = jexl.createExpression(expressao);
                // The extra entries below go into a new MultiMap built from params rather than
                // into params itself.
                Map<String, Object> mapa = new MultiMap<String, Object>(params);
                mapa.put("Util", new FuncoesBuiltIn());

                // Each manager key becomes a variable name the expression can call methods on, the
                // same way Util.stringNotNull(x) reaches the built-ins.
                for (Map.Entry<String, Object> en : getExpressionFunctionManager().getFuncoes().entrySet()) {
                    mapa.put(en.getKey(), en.getValue());
                }

                JexlContext jc = new JexlPassThroughContext(mapa);
                return e.evaluate(jc);
            } catch (Exception e) {
                throw new ConfigurationException("Não foi possível calcular a fórmula - " + e.getMessage(), e);
            }
        }
        // Reached only for a null expression; an empty string is still handed to JEXL.
        throw new ConfigurationException("Fórmula não foi especificada");
    }

    /**
     * Funções pre-definidas.
     */
    public static class FuncoesBuiltIn {

        /**
         * Exposed to expressions as Util; null handling is delegated to NullUtil.
         */
        public String stringNotNull(Object object) {
            return NullUtil.stringNotNull(object);
        }

        /**
         * Sums a Double property over a collection, e.g. values 1.5, null and 2.0 give 3.5. Null
         * values are skipped and a null collection gives 0. A property of any other type fails the
         * Double cast with a ClassCastException.
         */
        public Double totalizaPropriedadeColecao(Collection<?> colecao, String propriedade) {
            Double total = 0D;
            if (colecao != null) {
                for (Object o : colecao) {
                    Double valor = (Double) ClassUtil.getValorPropriedade(o, propriedade);
                    if (valor != null) {
                        total += valor;
                    }
                }
                return total;
            }
            return 0D;
        }

    }

    public ExpressionFunctionManager<Object> getExpressionFunctionManager() {
        // Throws rather than returning null, so evaluation never runs without the manager's
        // functions.
        if (expressionFunctionManager == null) {
            throw new ConfigurationException("Gerenciador de funções não informado.");
        }
        return expressionFunctionManager;
    }

    public void setExpressionFunctionManager(ExpressionFunctionManager<Object> expressionFunctionManager) {
        this.expressionFunctionManager = expressionFunctionManager;
    }

}
