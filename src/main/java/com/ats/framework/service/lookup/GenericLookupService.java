/*
 * Runs lookups by delegating the searches to the BO and turning each found pojo into a key/value
 * pair. The pair is read from two configured property names. Each name gets a getter built by
 * ClassUtil.dynamicGetter on first use, and that getter is cached until the name is changed
 * through its setter.
 */
package com.ats.framework.service.lookup;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.util.ClassUtil;
import com.google.common.base.Function;
import com.newrelic.api.agent.Trace;

import java.util.Collection;

public class GenericLookupService<B extends BO<Pojo>, Pojo extends Persistent> extends AbstractLookupService<B, Pojo> {

    private String campoChave;

    private String campoValor;

    private Function<Pojo, Object> getterChave;

    private Function<Pojo, Object> getterValor;

    @Trace
    @Override
    protected Pojo buscaDadosChave(final String chave) {
        return getBo().lookupPorChave(chave);
    }

    @Trace
    @Override
    protected Collection<Pojo> buscaDadosValor(final String valor) {
        return getBo().lookupPorValor(valor);
    }

    @Override
    protected ChaveValor traduzPojo(final Pojo pojo) {
        ChaveValor item = new ChaveValor();
        Object chave = getGetterChave().apply(pojo);
        Object valor = getGetterValor().apply(pojo);
        // A null property value leaves that side of the pair unset. Other values become text
        // through toString, so an Integer 42 gives "42".
        if (chave != null) {
            item.setChave(chave.toString());
        }
        if (valor != null) {
            item.setValor(valor.toString());
        }
        return item;
    }

    public Function<Pojo, Object> getGetterChave() {
        if (getterChave == null) {
            getterChave = ClassUtil.dynamicGetter(getCampoChave());
        }
        return getterChave;
    }

    public Function<Pojo, Object> getGetterValor() {
        if (getterValor == null) {
            getterValor = ClassUtil.dynamicGetter(getCampoValor());
        }
        return getterValor;
    }

    public String getCampoChave() {
        if (campoChave == null) {
            // Thrown on the first translation when no key field was set, not when the service is
            // created.
            throw new ConfigurationException("Campo da Chave não foi configurado");
        }
        return campoChave;
    }

    public void setCampoChave(final String campoChave) {
        this.campoChave = campoChave;
        // Dropping the cached getter makes the next lookup build one for the new field name.
        this.getterChave = null;
    }

    public String getCampoValor() {
        if (campoValor == null) {
            throw new ConfigurationException("Campo de Valor não foi configurado");
        }
        return campoValor;
    }

    public void setCampoValor(final String campoValor) {
        this.campoValor = campoValor;
        // Same reset as in setCampoChave, for the value getter.
        this.getterValor = null;
    }

}
