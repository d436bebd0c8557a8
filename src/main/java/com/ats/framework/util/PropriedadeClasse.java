/*
 * Typed wrapper around one PropertyDescriptor that reads and writes that property on any bean
 * passed to it, with TB the bean type and TP the property type. Both operations go through the
 * descriptor's getter or setter, and any failure becomes a PropertyException naming the property.
 */
package com.ats.framework.util;

import com.ats.framework.exception.PropertyException;

import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;

public class PropriedadeClasse<TB, TP> {
    private PropertyDescriptor descriptor;

    public PropriedadeClasse(PropertyDescriptor descriptor) {
        this.descriptor = descriptor;
    }

    @SuppressWarnings("unchecked")
    public TP get(TB objeto) {
        // "???" stays in the message only if reading the descriptor's name itself fails.
        String nomePropriedade = "???";
        try {
            nomePropriedade = descriptor.getName();
            Object retorno = descriptor.getReadMethod().invoke(objeto, (Object[]) null);
            // The cast is unchecked, so a wrong TP shows up as ClassCastException at the caller.
            return (TP) retorno;
        } catch (Exception e) {
            throw new PropertyException(new StringBuilder("Erro ao ler a propriedade ").append(nomePropriedade).toString(), e);
        }
    }

    public void set(TB objeto, TP valor) {
        String nomePropriedade = "???";
        try {
            nomePropriedade = descriptor.getName();
            Method method = descriptor.getWriteMethod();
            // A read-only property is rejected here; this PropertyException is caught below and
            // wrapped again with the property name.
            if (method == null) {
                throw new PropertyException("getWriteMethod() retornou null.");
            }
            method.invoke(objeto, valor);
        } catch (Exception e) {
            throw new PropertyException(new StringBuilder("Erro ao setar a propriedade ").append(nomePropriedade).toString(), e);
        }
    }
}
