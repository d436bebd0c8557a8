/*
 * Maps a configuration pojo onto a parameter service by reflection, one property at a time.
 * Loading fills every property except class from the service's getter of the same name, and saving
 * pushes each value through the matching setter. Method names come from nomeMetodo and are looked
 * up on the service's runtime class. A variant that takes an extra marking argument is preferred,
 * and the configured MarcacaoParametroService supplies that argument, so it must be set before any
 * such variant is called.
 */
package com.ats.framework.facade.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.UnsupportedFunctionException;
import com.ats.framework.facade.util.MarcacaoParametroService;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.util.ClassUtil;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * Framework para implementação de forma genérica de configuração de parâmetros.
 * <p>
 * Esse tipo de facade necessita que o BO de par&acirc;metros possua
 * m&eacute;todos getters e setters para todos os atributos do pojo de
 * configura&ccedil;&atilde;o.
 * <p>
 * &Eacute; necess&aacute;rio que exista um campo que servir&aacute; como ponto
 * de marca&ccedil;&atilde;o. Esse campo pode ser uma empresa, por exemplo.
 */
public class ParameterMarcacaoConfiguracaoFacade<Pojo extends Serializable, Marcacao extends Persistent> extends
        ParameterConfiguracaoFacade<Pojo> {

    /**
     * Supplies the marking value passed as the extra argument; it is read only when a getter or
     * setter with that extra parameter is found.
     */
    private MarcacaoParametroService<Marcacao> marcacaoService;

    @Override
    protected void preenchePojo(final Pojo pojo) {
        // Only the property names of this map are used, and the pojo's current values are
        // overwritten. The "class" key is skipped so getClass is never matched against the
        // service.
        final Map<String, Object> valoresPropriedades = ClassUtil.getValoresPropriedades(pojo);
        for (final String propriedade : valoresPropriedades.keySet()) {
            if (!"class".equals(propriedade)) {
                // A missing getter yields null, so the property is set to null rather than left as
                // it was.
                final Object valor = executaGetSeExistir(propriedade);
                ClassUtil.setValorPropriedade(pojo, propriedade, valor);
            }
        }
    }

    @Override
    protected void salvaPojo(final Pojo pojo) {
        // Unlike loading, a property with no setter on the service aborts the save with
        // UnsupportedFunctionException, and properties written before it stay written.
        final Map<String, Object> valoresPropriedades = ClassUtil.getValoresPropriedades(pojo);
        for (final Map.Entry<String, Object> entry : valoresPropriedades.entrySet()) {
            if (!"class".equals(entry.getKey())) {
                executaSet(entry.getKey(), entry.getValue());
            }
        }
    }

    protected Object executaGetSeExistir(final String propriedade) {
        Method mt;

        final String nomeMetodo = nomeMetodo("get", propriedade);
        // The getter that takes the marking is tried first; for "empresa" this looks for
        // getEmpresa with one parameter and then falls back to getEmpresa with none.
        mt = ClassUtil.buscaMetodoPorNumeroParametros(getClasseParametro(), nomeMetodo, 1);

        if (mt == null) {
            mt = ClassUtil.buscaMetodoPorNumeroParametros(getClasseParametro(), nomeMetodo, 0);
        }

        if (mt != null) {
            try {
                if (mt.getParameterTypes().length != 0) {
                    return mt.invoke(getServicoParametro(), getMarcacaoService().getMarcacao());
                }
                return mt.invoke(getServicoParametro());
            } catch (IllegalArgumentException e) {
                // Reflection failures are wrapped with the property name, including an exception
                // thrown by the getter itself, which arrives as InvocationTargetException.
                throw erroGetter(propriedade, e);
            } catch (IllegalAccessException e) {
                throw erroGetter(propriedade, e);
            } catch (InvocationTargetException e) {
                throw erroGetter(propriedade, e);
            }
        }

        return null;
    }

    protected void executaSet(final String propriedade, final Object valor) {
        Method mt;

        final String nomeMetodo = nomeMetodo("set", propriedade);
        // A setter with two parameters (value, marking) takes precedence over the plain
        // one-parameter setter.
        mt = ClassUtil.buscaMetodoPorNumeroParametros(getClasseParametro(), nomeMetodo, 2);

        if (mt == null) {
            mt = ClassUtil.buscaMetodoPorNumeroParametros(getClasseParametro(), nomeMetodo, 1);
        }

        if (mt != null) {
            try {

                if (mt.getParameterTypes().length > 1) {
                    mt.invoke(getServicoParametro(), valor, getMarcacaoService().getMarcacao());
                } else {
                    mt.invoke(getServicoParametro(), valor);
                }
            } catch (IllegalArgumentException e) {
                throw erroSetter(propriedade, e);
            } catch (IllegalAccessException e) {
                throw erroSetter(propriedade, e);
            } catch (InvocationTargetException e) {
                throw erroSetter(propriedade, e);
            }
        } else {
            throw new UnsupportedFunctionException("Não foi encontrado o setter para a propriedade \"" + propriedade
                    + "\"");
        }
    }

    /**
     * Throws the exception itself instead of returning it; the return type only lets callers write
     * throw in front of the call.
     */
    protected UnsupportedFunctionException erroGetter(final String propriedade, final Exception e) {
        throw new UnsupportedFunctionException("Erro ao invocar o getter para a propriedade \"" + propriedade + "\"", e);
    }

    protected UnsupportedFunctionException erroSetter(final String propriedade, final Exception e) {
        throw new UnsupportedFunctionException("Erro ao invocar o setter para a propriedade \"" + propriedade + "\"", e);
    }

    protected Class<? extends Object> getClasseParametro() {
        return (Class<? extends Object>) getServicoParametro().getClass();
    }

    /**
     * Capitalises only the first character, so "set" with "empresa" gives "setEmpresa"; an empty
     * property name makes substring throw.
     */
    protected String nomeMetodo(final String getSet, final String propriedade) {
        return getSet + propriedade.substring(0, 1).toUpperCase() + propriedade.substring(1);
    }

    public MarcacaoParametroService<Marcacao> getMarcacaoService() {
        // Fails with ConfigurationException when unset, so missing wiring shows at the first
        // lookup that needs a marking.
        if (marcacaoService == null) {
            throw new ConfigurationException("Serviço de marcação não configurado.");
        }
        return marcacaoService;
    }

    public void setMarcacaoService(final MarcacaoParametroService<Marcacao> marcacaoService) {
        this.marcacaoService = marcacaoService;
    }
}
