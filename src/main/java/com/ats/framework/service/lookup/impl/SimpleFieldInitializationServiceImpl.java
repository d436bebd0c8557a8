/*
 * Initializes lazy properties by walking dotted property paths through Spring bean descriptors. It
 * initializes and unwraps the object at every step with PersistentUtil. A failed step only logs a
 * warning and ends that path, and no exception reaches the caller. The Pojo overloads hand off to
 * the Object versions.
 */
package com.ats.framework.service.lookup.impl;

import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.lookup.FieldInitializationService;

import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.BeansException;

/**
 * Proporciona o necessário para a inicialização de propriedades dos objetos persistentes.
 *
 * <p>
 * <b>Obs:</b> é necessário que o método passe por dentro do proxy para obter a instância do objeto propriamente
 * instanciado. Por esta razão, usa-se {@link PersistentUtil#deproxy(Object, Class)}
 * </p>
 *
 *
 */
public class SimpleFieldInitializationServiceImpl<Pojo extends Persistent> implements FieldInitializationService<Pojo> {
    private static final Logger logger = LoggerFactory.getLogger(SimpleFieldInitializationServiceImpl.class);

    /**
     * {@inheritDoc}
     */
    @Override
    public void inicializaPropriedade(Pojo objeto, String propriedade) {
        // Goes through inicializaPropriedades rather than inicializaPropriedade, so a
        // comma-separated string here is still split into several paths.
        inicializaPropriedades((Object) objeto, propriedade);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void inicializaPropriedade(Object objeto, String propriedade) {
        // The root is unwrapped before reflection, so filho.getClass() below finds the real entity
        // class and its properties.
        PersistentUtil.inicializa(objeto);
        objeto = PersistentUtil.deproxy(objeto, Object.class);

        // A path such as cliente.endereco.cidade becomes three read steps, each applied to the
        // result of the step before it.
        String[] propriedades = propriedade.split("\\.");
        Object filho = objeto;

        for (String nomePropriedade : propriedades) {
            // A null value partway along the path quietly ends the walk.
            if (filho == null) {
                return;
            }

            PropertyDescriptor propertyDescriptor;

            try {
                propertyDescriptor = BeanUtils.getPropertyDescriptor(filho.getClass(), nomePropriedade);
            } catch (BeansException ex) {
                logger.warn("Problemas ao obter o conteúdo de {} no objeto {}: {} ao ler {} de {}", propriedade, objeto, ex.getLocalizedMessage(), nomePropriedade, filho);
                logger.trace("Erro detalhado", ex);

                return;
            }

            // A missing descriptor, or a property that has no getter, ends the walk with a
            // warning.
            Method metodoLeitura = propertyDescriptor == null ? null : propertyDescriptor.getReadMethod();

            if (metodoLeitura == null) {
                logger.warn("Erro ao ler {}: {} sem método de leitura em {}", propriedade, nomePropriedade, filho);
                return;
            }

            try {
                filho = metodoLeitura.invoke(filho);
            } catch (IllegalArgumentException e) {
                logger.warn("Erro ao ler " + propriedade, e);
                return;
            } catch (IllegalAccessException e) {
                logger.warn("Erro ao ler " + propriedade, e);
                return;
            } catch (InvocationTargetException e) {
                logger.warn("Erro ao ler " + propriedade, e);
                return;
            }

            // Every value read is initialized, including the last one, and then unwrapped so the
            // next step reflects on the real class.
            PersistentUtil.inicializa(filho);
            filho = PersistentUtil.deproxy(filho, Object.class);

        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void inicializaPropriedades(Pojo objeto, String propriedades) {
        inicializaPropriedades((Object) objeto, propriedades);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void inicializaPropriedades(Object objeto, String propriedades) {
        // Splits on commas followed by optional whitespace, so "a, b,c" gives a, b and c;
        // whitespace before a comma is kept in the name.
        for (String nome : propriedades.split(",\\s*")) {
            inicializaPropriedade(objeto, nome);
        }
    }
}
