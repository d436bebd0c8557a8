/*
 * Binds one object to one property descriptor and exposes that property as a Valor<Object>,
 * reading through the getter and writing through the setter. Failures become PropertyException
 * with the property name. It also reports the property's declared type and the annotations on its
 * getter.
 */
package com.ats.framework.util;

import com.ats.framework.exception.PropertyException;
import com.ats.framework.model.pojo.Valor;

import java.beans.PropertyDescriptor;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;

public class PropriedadeObjeto implements Valor<Object> {

    private Object obj;
    private PropertyDescriptor descriptor;

    public PropriedadeObjeto(Object obj, PropertyDescriptor descriptor) {
        this.obj = obj;
        this.descriptor = descriptor;
    }

    @Override
    public Object get() {
        try {
            // Null arguments suit the no-argument getter.
            return descriptor.getReadMethod().invoke(obj, (Object[]) null);
        } catch (Exception e) {
            throw new PropertyException(new StringBuilder("Erro ao ler a propriedade ").append(descriptor.getName()).toString(), e);
        }
    }

    @Override
    public void set(Object valor) {
        try {
            Method method = descriptor.getWriteMethod();
            // Without a setter the property is read-only; this exception is wrapped again below
            // with the property name.
            if (method == null) {
                throw new PropertyException("getWriteMethod() retornou null.");
            }
            method.invoke(obj, valor);
        } catch (Exception e) {
            throw new PropertyException(new StringBuilder("Erro ao setar a propriedade ").append(descriptor.getName()).toString(), e);
        }
    }

    /* Retorna a classe dessa propriedade */
    public Class<?> getClasse() {
        return descriptor.getPropertyType();
    }

    /**
     * Only annotations on the getter are seen, not those on the setter or a field.
     */
    public <T extends Annotation> T getAnnotation(Class<T> classeAnotacao) {
        Method method = descriptor.getReadMethod();
        return method.getAnnotation(classeAnotacao);
    }
}
