/*
 * Saves and restores a JSF validator's configuration through reflection over its bean properties.
 * saveState returns a property-by-property copy of the current object. restoreState copies that
 * copy's properties back onto the instance JSF rebuilds, so a subclass keeps a setting across
 * requests only if the setting has a public getter and setter. Reflection failures are logged and
 * rethrown as unchecked exceptions.
 */
package com.ats.framework.faces.validator;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;

import javax.faces.component.StateHolder;
import javax.faces.context.FacesContext;

import org.apache.commons.beanutils.BeanUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implementação padrão da interface {@link StateHolder}.
 *
 */
public abstract class AbstractStateHolder implements StateHolder, Serializable {
    private static final long serialVersionUID = -7303948703466077822L;
    private static final Logger logger = LoggerFactory.getLogger(AbstractStateHolder.class);

    private boolean isTransient;

    @Override
    public final void setTransient(final boolean newTransientValue) {
        this.isTransient = newTransientValue;
    }

    @Override
    public final boolean isTransient() {
        return isTransient;
    }

    /**
     * cloneBean makes a new instance of the runtime subclass through its no-argument constructor
     * and copies the readable properties into it. The saved state is therefore a separate object
     * of the same class. Each checked reflection failure is wrapped in a RuntimeException that
     * keeps the original message and cause.
     */
    @Override
    public final Object saveState(FacesContext context) {
        try {
            return BeanUtils.cloneBean(this);
        } catch (IllegalAccessException e) {
            logger.error("Erro clonando o bean", e);
            throw new RuntimeException(e.getMessage(), e);
        } catch (InstantiationException e) {
            logger.error("Erro clonando o bean", e);
            throw new RuntimeException(e.getMessage(), e);
        } catch (InvocationTargetException e) {
            logger.error("Erro clonando o bean", e);
            throw new RuntimeException(e.getMessage(), e);
        } catch (NoSuchMethodException e) {
            logger.error("Erro clonando o bean", e);
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    /**
     * Expects the object that saveState produced. copyProperties writes each property it can read
     * from that object onto this instance through its setters, so a property with no setter is not
     * restored.
     */
    @Override
    public final void restoreState(FacesContext context, Object clonedValidatorBean) {
        try {
            BeanUtils.copyProperties(this, clonedValidatorBean);
        } catch (IllegalAccessException e) {
            logger.error("Erro restaurando o bean", e);
            throw new RuntimeException(e.getMessage(), e);
        } catch (InvocationTargetException e) {
            logger.error("Erro restaurando o bean", e);
            throw new RuntimeException(e.getMessage(), e);
        }
    }
}
