/*
 * Encodes an enum as its class name, a colon and the constant name, as in "pkg.Cor:AZUL", and
 * decodes by splitting on the colon.
 */
package com.ats.framework.faces.converter.util;

/**
 * Utilidade para codificação/decodificação de enumeradores em Strings
 */
public class EnumConverterUtil {
    /**
     * Gera a representação String do enumerador
     */
    public static String enumToString(Enum value) {
        StringBuilder sb = new StringBuilder();
        // getDeclaringClass names the enum type itself, even for constants with their own bodies.
        sb.append(value.getDeclaringClass().getName());
        sb.append(":");
        sb.append(value.name());
        return sb.toString();
    }

    @SuppressWarnings("rawtypes")
    public static Enum stringToEnum(String value) {
        try {
            if (value == null || value.trim().equals("")) {
                return null;
            }
            // Text with no colon leaves s[1] missing and throws ArrayIndexOutOfBoundsException,
            // which is not caught here.
            String[] s = value.split(":");
            @SuppressWarnings("unchecked")
            Class c = Class.forName(s[0], false, EnumConverterUtil.class.getClassLoader());
            return Enum.valueOf(c, s[1]);
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException("\"" + value + "\" não é um enumerador válido.", e);
        }
    }
}
