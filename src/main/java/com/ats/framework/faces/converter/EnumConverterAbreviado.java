/*
 * Converts enums by their bare constant name, taking the enum class from the type of the
 * component's "value" binding. Empty text, or a component with no binding, gives null. getAsString
 * returns null for null, Strings unchanged and the enum name otherwise.
 */
package com.ats.framework.faces.converter;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;
import javax.faces.convert.ConverterException;
import javax.faces.el.ValueBinding;

public class EnumConverterAbreviado implements Converter {

    public Object getAsObject(FacesContext context, UIComponent comp, String value) throws ConverterException {
        if (!value.isEmpty()) {
            ValueBinding binding = comp.getValueBinding("value");
            @SuppressWarnings("unchecked")
            Class<Enum> enumType = binding == null ? null : (Class<Enum>) binding.getType(context);
            // Enum.valueOf throws IllegalArgumentException for an unknown name, and this method
            // does not wrap it in a ConverterException.
            return enumType == null ? null : Enum.valueOf(enumType, value);
        } else {
            return null;
        }
    }

    @SuppressWarnings("rawtypes")
    public String getAsString(FacesContext faces, UIComponent comp, Object object) throws ConverterException {

        if (object == null) {
            return null;
        }

        if (object instanceof String) {
            return object.toString();
        }

        Enum objetoEnum = (Enum) object;

        return objetoEnum.name();
    }

}
