/*
 * Copies bean properties from bag onto original and returns original. Each property descriptor of
 * original's class supplies a getter, which is invoked on bag; the value read is then written
 * through ObjectUtil.atribuiValorDinamico, so String values are converted by property type.
 * Reflection errors become ConfigurationException.
 */
package com.ats.framework.util;

import com.ats.framework.exception.ConfigurationException;

import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

import org.springframework.beans.BeanUtils;

public class PersistenceUtils {

    public static Object exporta(Object original, Object bag) {

        PropertyDescriptor[] propriedades = BeanUtils.getPropertyDescriptors(original.getClass());

        ArrayList<PropertyDescriptor> valor = new ArrayList<PropertyDescriptor>();

        for (PropertyDescriptor propriedade : propriedades) {
            try {
                if (!valor.contains(propriedade)) {

                    Method metodoLeitura = propriedade.getReadMethod();

                    // The getter belongs to original's class, so bag must be an instance of its
                    // declaring class; otherwise invoke throws IllegalArgumentException, reported
                    // as "Argumento inválido".
                    Object retorno = metodoLeitura.invoke(bag, metodoLeitura.getParameterTypes());

                    // The single-segment path writes directly on original, converting a String
                    // value to the property's type.
                    ObjectUtil.atribuiValorDinamico(original, propriedade.getName(), retorno);
                }
            } catch (IllegalAccessException acc) {
                throw new ConfigurationException("Acesso uma classe não permitida", acc);
            } catch (IllegalArgumentException arg) {
                throw new ConfigurationException("Argumento inválido", arg);
            } catch (InvocationTargetException tarE) {
                throw new ConfigurationException(tarE);
            }

        }
        return original;
    }
}
