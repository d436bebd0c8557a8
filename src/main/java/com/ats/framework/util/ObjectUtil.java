/*
 * Reflection helpers that read and write bean properties along a dotted path, convert text into
 * typed values, and compare values. Reads go through recuperaValorDinamico, which calls one getter
 * per path segment through Spring property descriptors and returns collection and Date values as
 * strings. Writes go through atribuiValorDinamico, which resolves a getter for each intermediate
 * segment and a setter for the last one, then hands that list to rodaArvore. rodaArvore creates
 * missing intermediate objects, and a final String value goes to testaEsquema, which converts it
 * by the property's type. The class has no state apart from the debug logger.
 */
package com.ats.framework.util;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.DataConversionException;
import com.ats.framework.exception.ExpressionException;
import com.ats.framework.faces.converter.util.EnumConverterUtil;
import com.ats.framework.faces.renderkit.html.util.StringSerializationUtils;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.model.pojo.impl.ChaveValorImpl;

import java.beans.PropertyDescriptor;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.faces.el.MethodNotFoundException;

import org.apache.log4j.Logger;
import org.springframework.beans.BeanUtils;
import org.springframework.util.NumberUtils;

/**
 * Every member is static; the class only groups reflection and conversion helpers.
 */
public class ObjectUtil {

    /**
     * Used only for debug tracing in rodaArvore and testaEsquema.
     */
    private static final Logger logger = Logger.getLogger(ObjectUtil.class);

    /**
     * Obtem o nome da constante a partir de seu valor ordinal.
     *
     * @param classeEnum nome da classe do enumeration, opcionalmente seguido de
     *            "%" e da propriedade que fornece o valor ordinal
     * @param valor valor ordinal procurado
     * @return nome da constante
     */
    @SuppressWarnings("unchecked")
    public static String converteEnumeration(String classeEnum, int valor) {
        try {
            String metodoOrdinal;
            // A value such as "pkg.Status%codigo" splits into the class name and the property
            // "codigo", whose value is compared instead of ordinal(); without "%" the array has
            // one element and the constant's ordinal is used.
            String[] split = classeEnum.split("\\%");

            classeEnum = split[0];
            metodoOrdinal = null;
            if (split.length > 1) {
                metodoOrdinal = split[1];
            }

            // The name must be fully qualified; for a class that is not an enum getEnumConstants
            // returns null, so the loop throws NullPointerException, which the catch below turns
            // into ConfigurationException.
            Class classe = Class.forName(classeEnum);
            Object[] constantes = classe.getEnumConstants();

            for (int i = 0; i < constantes.length; i++) {

                if (metodoOrdinal != null) {
                    // The property must yield an Integer; any other type fails the cast, and a
                    // null value fails on equals, both ending in the ConfigurationException below.
                    Integer ordinal = (Integer) recuperaValorDinamico(constantes[i], metodoOrdinal);

                    // valor is autoboxed to Integer, so this compares numeric values, e.g. a
                    // property returning 3 matches valor 3.
                    if (ordinal.equals(valor)) {
                        return ((Enum) constantes[i]).name();
                    }
                } else {
                    if (((Enum) constantes[i]).ordinal() == valor) {
                        return ((Enum) constantes[i]).name();
                    }
                }
            }
        } catch (Exception e) {

            // Every failure inside the lookup, including reflection errors from
            // recuperaValorDinamico, gets this same message.
            throw new ConfigurationException("A classe informada como enumeration não foi encontrada ou não é um enumeration.", e);
        }

        // Reached only when no constant matches, e.g. valor 5 in an enum with three constants and
        // no "%" property.
        throw new ConfigurationException("O valor informado não é um valor ordinal válido dentro do enumeration");
    }

    /**
     * obtem o valor com descendencia de objetos
     *
     * @param objeto
     * @param descendencia cidadeBean.cidade.pais.nome
     *
     * @return valor do último atributo da descendência
     */
    public static Object recuperaValorDinamico(
            final Object objeto,
            final String descendencia) {

        // A null root yields null without looking at the path.
        if (objeto == null) {
            return null;
        }

        // "cidadeBean.cidade.pais.nome" gives four segments, read left to right, each on the
        // result of the previous getter.
        String[] desc = descendencia.split("\\.");

        // classe tracks declared types, so each segment after the first is looked up on the
        // previous getter's declared return type, not on the runtime class of the value.
        Class classe = objeto.getClass();

        Object retorno = objeto;

        for (int i = 0; i < desc.length; i++) {
            try {
                PropertyDescriptor atributo = BeanUtils.getPropertyDescriptor(classe, desc[i]);

                // An unknown segment makes the whole read return null instead of throwing.
                if (atributo == null) {
                    return null;
                }
                // A write-only property has no read method, so the NullPointerException that
                // follows is wrapped in ExpressionException below.
                Method metodo = atributo.getReadMethod();
                // The getter takes no parameters, so passing its getParameterTypes() to invoke
                // supplies an empty argument array.
                classe = metodo.getReturnType();

                // Recuperando o valor do objeto
                retorno = metodo.invoke(retorno, metodo.getParameterTypes());

                // A null at any level ends the walk with null, so null intermediates never cause
                // an exception.
                if (retorno == null) {
                    return retorno;
                } else if (isCollection(classe)) {
                    return StringSerializationUtils.objetoParaString(retorno);
                } else if (classe.equals(Date.class)) {
                    return DateUtil.dataParaString((Date) retorno);
                }
            } catch (Exception e) {
                // The message names the full path, the root object and the segment being read when
                // the failure happened.
                throw new ExpressionException(MessageFormat.format(
                        "Problema ao ler o atributo \"{0}\" de \"{1}\". Erro ao acessar \"{2}\".",
                        descendencia,
                        objeto,
                        desc[i]), e);
            }
        }
        return retorno;
    }

    /**
     * Executa a validação para o boolean de um bean
     *
     * @param objeto
     * @param metodoBean
     * @param parametros
     * @throws IllegalAccessException
     * @throws InvocationTargetException
     */
    public static Boolean runValidation(Object objeto, final String metodoBean, Object[] parametros)
            throws IllegalAccessException, InvocationTargetException {

        // objeto must not be null; its runtime class is searched for the method.
        Class classe = objeto.getClass();

        // The method is matched by name only, so the parameters must suit whichever method
        // getMetodo picks.
        Method metodo = ObjectUtil.getMetodo(classe, metodoBean);

        // The method's result is cast to Boolean; a method with another return type throws
        // ClassCastException.
        return (Boolean) metodo.invoke(objeto, parametros);
    }

    /**
     * obtem o metodo na classe
     *
     * @param classe
     * @param nomeMetodo
     */
    public static Method getMetodo(final Class classe, final String nomeMetodo) {

        // Only methods declared on this exact class are searched, not inherited ones; among
        // overloads the first one returned by getDeclaredMethods wins.
        for (Method metodo : classe.getDeclaredMethods()) {
            if (metodo.getName().equals(nomeMetodo)) {
                return metodo;
            }
        }
        throw new MethodNotFoundException(new StringBuilder(
                "O MÉTODO DE NOME ").append(nomeMetodo).append(
                "não foi encontrado").toString());
    }

    /**
     * Sets the value at the end of a dotted path on objetoPai, creating null intermediate objects
     * on the way, and returns what rodaArvore returns: the last-level object when a String was
     * converted by testaEsquema, otherwise the result of the setter call.
     */
    public static Object atribuiValorDinamico(
            final Object objetoPai, final String descendencia, Object novoValor) {
        try {

            // "endereco.cidade.nome" gives three segments: two getters to reach the object and one
            // setter for "nome".
            String[] desc = descendencia.split("\\.");

            Class classe = objetoPai.getClass();


            // Each entry pairs the property name with the method rodaArvore will call at that
            // level.
            List<ChaveValorImpl<String, Method>> arvoreAtributo = new ArrayList<ChaveValorImpl<String, Method>>();

            for (int i = 0; i < desc.length; i++) {
                // An unknown segment yields null here, so the next line throws
                // NullPointerException, which the catch below turns into DataConversionException.
                PropertyDescriptor atributo = BeanUtils.getPropertyDescriptor(classe, desc[i]);

                ChaveValorImpl<String, Method> chaveValor = new ChaveValorImpl<String, Method>();
                chaveValor.setChave(atributo.getName());

                if (i == desc.length - 1) {
                    // For a read-only last property the write method is null, and the call in
                    // rodaArvore fails and is wrapped below.
                    chaveValor.setValor(atributo.getWriteMethod());
                } else {
                    chaveValor.setValor(atributo.getReadMethod());
                    // The next segment is looked up on the getter's declared return type.
                    classe = atributo.getReadMethod().getReturnType();
                }
                arvoreAtributo.add(chaveValor);
            }

            return rodaArvore(arvoreAtributo, objetoPai, novoValor);

        } catch (RuntimeException e) {
            // Catches runtime failures only; rodaArvore already turns checked reflection
            // exceptions into RuntimeException so they end here too.
            throw new DataConversionException(new StringBuilder(
                    "Erro ao atualizar a propriedade \"").append(
                    descendencia).append(
                    "\" do objeto \"").append(objetoPai).append("\"").toString(), e);
        }
    }

    /**
     * Only these four exact classes count; subclasses such as LinkedList or HashSet return false.
     */
    public static boolean isCollection(Class parametro) {

        if (parametro.equals(Collection.class)
                || parametro.equals(ArrayList.class)
                || parametro.equals(Set.class)
                || parametro.equals(List.class)) {
            return true;
        }

        return false;
    }

    /**
     * Walks the getter/setter list built by atribuiValorDinamico: getters move from object to
     * child, and the last entry's setter receives novoValor after Date or collection conversion.
     */
    @SuppressWarnings("unchecked")
    private static Object rodaArvore(
            List<ChaveValorImpl<String, Method>> arvoreAtributo, Object objeto, Object novoValor) {
        // i marks position so the last entry, which holds the setter, is handled differently.
        int i = 0;
        int tamanhoArvore = arvoreAtributo.size();

        // Starts at the root and moves one level down for each intermediate getter.
        Object resultadoTemporario = objeto;


        for (ChaveValorImpl<String, Method> entry : arvoreAtributo) {

            // Every entry except the last holds a getter.
            if (i < tamanhoArvore - 1) {
                try {
                    // The runtime class is used to find the setter if the child has to be created.
                    Class classe = resultadoTemporario.getClass();

                    // Keeps the parent so it can be restored if the getter returns null.
                    Object valTemp = resultadoTemporario;

                    resultadoTemporario = entry.getValor().invoke(resultadoTemporario, entry.getValor().getParameterTypes());

                    // For a null child, e.g. pessoa.getEndereco() returning null, a new instance
                    // of the getter's declared return type is created through its no-arg
                    // constructor, set on the parent and then read back.
                    if (resultadoTemporario == null) {

                        resultadoTemporario = valTemp;

                        PropertyDescriptor atributo = BeanUtils.getPropertyDescriptor(classe, entry.getChave());

                        Method metodoSetter = atributo.getWriteMethod();

                        metodoSetter.invoke(resultadoTemporario, entry.getValor().getReturnType().newInstance());

                        resultadoTemporario = entry.getValor().invoke(resultadoTemporario, entry.getValor().getParameterTypes());
                    }

                } catch (Exception e) {
                    // Checked reflection exceptions are rethrown unchecked so that
                    // atribuiValorDinamico's catch handles them.
                    throw new RuntimeException(e.getMessage(), e);
                }
            } else {

                try {
                    // Debug output shows the property name, the setter's parameter type and the
                    // class of the object receiving the value.
                    if (logger.isDebugEnabled()) {
                        logger.debug(entry.getChave());
                        logger.debug(new StringBuilder("NOME DA CLASSE - ").append(entry.getValor().getParameterTypes()[0]).toString());
                        logger.debug(new StringBuilder("objeto passado - ").append(resultadoTemporario.getClass()).toString());
                    }


                    // The setter's single parameter type decides which conversion is applied.
                    Class parametro = entry.getValor().getParameterTypes()[0];

                    // For a collection parameter novoValor must be a String; it is deserialized by
                    // StringSerializationUtils and replaces the value passed on.
                    if (isCollection(parametro)) {
                        Object teste;

                        if (parametro.equals(Collection.class)) {
                            teste = ArrayList.class.newInstance();
                        } else if (parametro.equals(Set.class)) {
                            teste = LinkedHashSet.class.newInstance();
                        } else {
                            teste = parametro.newInstance();
                        }

                        teste = StringSerializationUtils.stringParaObjeto((String) novoValor);

                        novoValor = teste;

                    }


                    // A Date parameter expects a String: empty strings or ones of at most 15
                    // characters go to stringParaData, longer ones are cut to their first 15
                    // characters and parsed by stringSemanaHoraParaData.
                    if (parametro.equals(Date.class)) {
                        if (NullUtil.isEmpty((String) novoValor) || ((String) novoValor).length() <= 15) {

                            novoValor = DateUtil.stringParaData((String) novoValor);
                        } else {

                            novoValor = DateUtil.stringSemanaHoraParaData(((String) novoValor).substring(0, 15));
                        }
                    }

                    // A non-null String still left after these steps is converted by testaEsquema
                    // according to the property type, and resultadoTemporario stays the parent
                    // object; other values are passed to the setter as they are.
                    if (novoValor != null) {

                        if (novoValor.getClass().equals(String.class)) {
                            testaEsquema(resultadoTemporario, entry.getChave(), (String) novoValor);
                        } else {

                            resultadoTemporario = entry.getValor().invoke(resultadoTemporario, novoValor);
                        }
                    } else {
                        // The cast makes null a single argument; without it invoke would treat
                        // null as the argument array itself.
                        resultadoTemporario = entry.getValor().invoke(resultadoTemporario, (Object) null);
                    }
                } catch (Exception e) {
                    // Same unchecked rethrow as for intermediate levels.
                    throw new RuntimeException(e.getMessage(), e);
                }
            }

            i++;
        }
        // For a void setter this is null; after testaEsquema it is the object that owns the
        // property.
        return resultadoTemporario;
    }

    /**
     * Only Strings are converted; any other object is returned unchanged, whatever tipo is.
     */
    public static Object converteTipo(Class tipo, Object obj) {
        if (obj instanceof String) {
            return converteTipo(tipo, (String) obj);
        } else {
            return obj;
        }
    }

    /**
     * converte o string para a classe fornecida
     *
     * @param tipo
     * @param valor
     */
    public static Object converteTipo(Class tipo, String valor) {

        try {
            // Null stays null for any type.
            if (valor == null) {
                return null;
            } else if (tipo == null || String.class.equals(tipo)) {
                return valor;
            }

            Object novoValor = valor;

            // Collection types are rebuilt by deserializing the string through
            // StringSerializationUtils.
            if (isCollection(tipo)) {
                Object teste;

                if (tipo.equals(Collection.class)) {
                    teste = ArrayList.class.newInstance();
                } else if (tipo.equals(Set.class)) {
                    teste = LinkedHashSet.class.newInstance();
                } else {
                    teste = tipo.newInstance();
                }

                teste = StringSerializationUtils.stringParaObjeto((String) novoValor);

                novoValor = teste;

            } else if (tipo.equals(Date.class)) {
                // Dates are parsed by DateUtil.stringParaData.
                novoValor = DateUtil.stringParaData((String) novoValor);
            } else {

                // Any other type needs a public constructor taking one String, e.g. Integer with
                // "42" gives 42; without one getConstructor throws NoSuchMethodException, which
                // ends in the DataConversionException below.
                @SuppressWarnings(value = "unchecked")
                Constructor constructor = tipo.getConstructor(String.class);

                if (constructor == null) {
                    throw new DataConversionException("Não foi encontrado um construtor adequado.");
                }

                novoValor = constructor.newInstance(valor);
            }
            return novoValor;
        } catch (Exception e) {
            // Every failure, including a DataConversionException raised above, is wrapped with the
            // value and the target class.
            throw new DataConversionException(
                    new StringBuilder("Ocorreu um erro ao converter o valor \"").append(valor).append(
                    "\"" + " para a classe ").append(tipo).toString(), e);
        }
    }

    /**
     * Converte o valor informado para o tipo da propriedade e o atribui ao objeto
     *
     * @param obj
     * @param propriedade
     * @param valor
     */
    @SuppressWarnings("unchecked")
    public static void testaEsquema(Object obj, String propriedade, String valor) {

        try {
            if (logger.isDebugEnabled()) {

                logger.debug(new StringBuilder(
                        "OBJETO QUE ENTROU NO CLASSUTIL - ").append(obj.getClass()).toString());
            }

            // The property is looked up on the runtime class; an unknown name gives a null
            // descriptor and a NullPointerException, rethrown below.
            PropertyDescriptor descriptor = BeanUtils.getPropertyDescriptor(obj.getClass(), propriedade);

            Class<?> classe = descriptor.getPropertyType();


            //verificando se o valor vem objeto completo ou id
            if (classe.equals(Object.class)) {

                // For a property declared as Object the text is parsed as a Long id and set on obj
                // itself, which must implement Persistent; the property's own setter is not
                // called.
                Long convertido = new Long(valor);

                ((Persistent) obj).setId(convertido);
            } else if (classe.isEnum()) {
                // Enum properties accept either an exact constant name or a value containing ":"
                // that EnumConverterUtil interprets.
                Object convertido = null;

                //percorre os valores enumerados
                if (!valor.contains(":")) {
                    // Matching is by exact, case-sensitive constant name.
                    for (Object o : classe.getEnumConstants()) {

                        Enum en = (Enum) o;

                        if (valor.equals(en.name())) {
                            convertido = o;
                        }
                    }

                    // An unmatched name raises DataConversionException, which the catch below
                    // wraps again in RuntimeException.
                    if (convertido == null) {
                        throw new DataConversionException(new StringBuilder(
                                "Erro de conversão: ")
                                .append("não foi encontrado um tipo enumerado pertencente à classe \"")
                                .append(classe.getName()).append("\" que corresponda ao valor \"").append(valor).append("\"").toString());
                    }
                } else {
                    convertido = EnumConverterUtil.stringToEnum(valor);
                }

                // The converted value is written through ClassUtil.setValorPropriedade.
                ClassUtil.setValorPropriedade(obj, propriedade, convertido);

            } else if (Number.class.isAssignableFrom(classe)) {
                // Number types are parsed as localized text and then converted to the declared
                // class, so an Integer property receives an Integer.
                Object convertido = converteNumero((Class<? extends Number>) classe, valor);

                ClassUtil.setValorPropriedade(obj, propriedade, convertido);
            } else {
                // Other types need a public String constructor; primitive types such as int have
                // none, so they fail with NoSuchMethodException.
                Object convertido = BeanUtils.instantiateClass(classe.getConstructor(String.class), new Object[]{valor});

                ClassUtil.setValorPropriedade(obj, propriedade, convertido);
            }

        } catch (Exception e) {
            // Every failure is rethrown unchecked with the original message kept.
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    /**
     * Retorna <code>true</code> se o objeto informado está dentro da lista de
     * elementos especificada
     *
     * @param <T>
     * @param <O>
     * @param o
     *            objeto a ser testado
     * @param elementos
     *            elementos
     */
    @SuppressWarnings("unchecked")
    public static <T, O extends T> boolean estaDentre(O o, T... elementos) {
        // A null object matches only a null element.
        if (o == null) {
            for (T t : elementos)
            {
                if (t == null) {
                    return true;
                }
            }
            return false;
        }

        // Uses o's equals, so estaDentre(2, 1, 2, 3) is true; with no elements the result is
        // false.
        for (T t : elementos) {
            if (o.equals(t)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Parses with NumberUtil.fromLocalizedString, then Spring's NumberUtils converts to the exact
     * class and throws IllegalArgumentException for a value that doesn't fit, e.g. 3000000000 for
     * Integer.
     */
    @SuppressWarnings(value = "unchecked")
    private static <T extends Number> T converteNumero(Class<T> classe, String valor) {

        Number d = NumberUtil.fromLocalizedString(valor);

        return NumberUtils.convertNumberToTargetClass(d, classe);

    }

    /**
     * Returns the largest non-null argument, ignoring nulls and keeping the first of equal values,
     * so max(3, null, 7, 7) returns the first 7; with no non-null arguments it returns null.
     */
    public static <T extends Comparable<? super T>> T max(T... ts) {
        T max = null;
        for (T t : ts) {
            if (t != null) {
                if (max == null) {
                    max = t;
                } else if (max.compareTo(t) < 0) {
                    max = t;
                }
            }
        }
        return max;
    }

    /**
     * Null-safe equality: two nulls are equal, a single null is unequal to anything, otherwise
     * identity or o1.equals(o2) decides.
     */
    public static boolean equals(Object o1, Object o2) {
        if (o1 == null || o2 == null) {
            return (o1 == o2) ? true : false;

        } else if (o1 == o2 || o1.equals(o2)) {
            return true;
        }
        return false;
    }
}
