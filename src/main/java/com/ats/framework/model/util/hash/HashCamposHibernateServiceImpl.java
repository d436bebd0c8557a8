/*
 * Computes a hash for a persistent object from its readable bean properties and checks it against
 * the value stored in the object's hashCampos property. For each class, obtemProcessors
 * introspects the properties once, builds one HashProcessor per included property, sorts them by
 * name and caches the list. processa then runs them in order, each appending "name:value;" to a
 * shared StringBuilder. Arrays, embedded values and generic properties recurse back into processa
 * or cria, so nested objects end up in the same text. calculaHash passes the finished text to
 * EncryptionUtil.encriptaSenha, and validaHash compares that result with the stored field.
 */
package com.ats.framework.model.util.hash;

import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.model.util.DAOUtil;
import com.ats.framework.util.EncryptionUtil;
import com.ats.framework.util.collection.CollectionUtil;

import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.TypeVariable;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.persistence.Column;
import javax.persistence.Embedded;
import javax.persistence.Transient;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;

public class HashCamposHibernateServiceImpl implements HashCamposService {

    private static final Logger logger = LoggerFactory.getLogger(HashCamposHibernateServiceImpl.class);

    /**
     * The stored hash property is excluded so the computed value never depends on itself; getClass
     * and version are skipped as well.
     */
    private static final Set<String> CAMPOS_IGNORADOS = CollectionUtil.setOf("class", "version", CAMPO_HASH);

    /**
     * Properties whose declared type (or, for generic properties, the value's runtime type) is
     * assignable to any of these types add nothing to the hash.
     */
    private static final Class<?>[] TIPOS_IGNORADOS = {
            Collection.class
            };

    /**
     * Shared instance. SimpleDateFormat is not thread-safe, so every use synchronizes on it; it
     * formats in the JVM's default time zone.
     */
    private static final DateFormat FORMATO_DATA_HORA = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");

    /**
     * Per-class processor lists, filled lazily by obtemProcessors. Two threads may build the same
     * list at once, and the later put replaces an equal list.
     */
    private Map<Class<?>, List<HashProcessor>> cache = new ConcurrentHashMap<>();
    /**
     * Getter of the hash property for each class. A null value is stored when the class has no
     * such property, and containsKey lets that null stay cached.
     */
    private Map<Class<?>, Method> leituraCampoHash = Collections.synchronizedMap(new HashMap<Class<?>, Method>());

    @Override
    public boolean validaHash(Object... objetos) {
        // Null arguments are skipped and an empty call returns true. The first object whose
        // computed hash differs from the stored one ends the loop with false.
        for (Object o : objetos) {
            if (o != null) {
                if (!calculaHash(o).equals(leCampoHash(o))) {
                    logger.warn("Hash inválido para o objeto {}", o);
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public String calculaHash(Object o) {
        // The object goes through DAOUtil.deproxy before its class is inspected, so processors are
        // looked up for the class of the object it returns.
        o = DAOUtil.deproxy(o, Object.class);
        StringBuilder sb = new StringBuilder();
        processa(sb, o);
        if (logger.isDebugEnabled()) {
            logger.debug("Resultado concatenacao: " + sb.toString());
        }
        // The raw concatenation, e.g. "codigo:5,000000;nome:Ana;", is what
        // EncryptionUtil.encriptaSenha receives, and its return value is the hash.
        return EncryptionUtil.encriptaSenha(sb.toString());
    }

    /**
     * Appends the properties of o to sb in processor order. A null object, or a class with no
     * hashable property, appends nothing. This method is also called recursively for array
     * elements and embedded values.
     */
    public void processa(final StringBuilder sb, Object o) {
        if (o == null) {
            return;
        }
        o = DAOUtil.deproxy(o, Object.class);
        final List<HashProcessor> processors = obtemProcessors(o.getClass());
        if (processors.isEmpty()) {
            return;
        }
        for (HashProcessor processor : processors) {
            processor.processa(sb, o);
        }
    }

    public List<HashProcessor> obtemProcessors(final Class<?> classe) {
        List<HashProcessor> lista = cache.get(classe);
        if (lista == null) {
            if (logger.isInfoEnabled()) {
                logger.info("Analisando classe " + classe);
            }
            lista = new ArrayList<>();
            for (PropertyDescriptor descriptor : BeanUtils.getPropertyDescriptors(classe)) {
                HashProcessor processor = cria(descriptor);
                if (processor != null) {
                    lista.add(processor);
                }
            }
            // Sorting by property name fixes the concatenation order, because introspection order
            // is not guaranteed. Renaming a property therefore changes both its label and its
            // position in the text.
            Collections.sort(lista, new Comparator<HashProcessor>() {
                @Override
                public int compare(HashProcessor o1, HashProcessor o2) {
                    return o1.getNome().compareTo(o2.getNome());
                }
            });
            cache.put(classe, lista);
        }
        return lista;
    }

    private HashProcessor cria(final PropertyDescriptor descriptor) {
        return cria(descriptor, null);
    }

    /**
     * Decides how one property is hashed, or returns null to leave it out. classeRetorno is null
     * during class analysis; when a generic property is resolved it holds the value's runtime
     * class, which then replaces the declared return type in the type checks. The checks run in a
     * fixed order and the first match wins: a Persistent id, for example, is formatted as a number
     * before the Persistent-reference rule is tried.
     */
    private HashProcessor cria(final PropertyDescriptor descriptor, final Class<?> classeRetorno) {
        final Method readMethod = descriptor.getReadMethod();
        if (readMethod == null) {
            return null;
        }
        // The annotation is read from the getter only, so a @Transient placed on the field itself
        // is not seen here.
        if (readMethod.getAnnotation(Transient.class) != null) {
            if (logger.isDebugEnabled()) {
                logger.debug("Transiente: " + descriptor.getName());
            }
            return null;
        }
        if (CAMPOS_IGNORADOS.contains(descriptor.getName())) {
            if (logger.isDebugEnabled()) {
                logger.debug("Ignorado por nome: " + descriptor.getName());
            }
            return null;
        }
        final Class<?> tipo = (classeRetorno == null ? readMethod.getReturnType() : classeRetorno);
        for (Class<?> ig : TIPOS_IGNORADOS) {
            if (ig.isAssignableFrom(tipo)) {
                if (logger.isDebugEnabled()) {
                    logger.debug("Ignorado por tipo: " + descriptor.getName() + " " + tipo + " estende " + ig);
                }
                return null;
            }
        }
        if (logger.isDebugEnabled()) {
            logger.debug("Propriedade: " + descriptor.getName() + "; método " + readMethod + "; retorna " + tipo + "; Anotações "
                    + Arrays.toString(readMethod.getAnnotations()));
        }
        // Embedded values are hashed through their own properties, whatever their type.
        if (readMethod.getAnnotation(Embedded.class) != null) {
            return criaEmbedded(descriptor);
        }
        // Tipo genérico: o processador é escolhido pela classe real do valor
        if (classeRetorno == null && readMethod.getGenericReturnType() instanceof TypeVariable) {
            // The classeRetorno check keeps the per-value resolution from landing here again, so
            // that pass falls through to the concrete-type rules.
            return criaGenerico(descriptor);
        }
        // The entity's own id is formatted as a number even when its declared type is not a
        // Number.
        if ("id".equals(descriptor.getName()) && Persistent.class.isAssignableFrom(readMethod.getDeclaringClass())) {
            return criaNumero(descriptor, readMethod);
        }
        if (Persistent.class.isAssignableFrom(tipo)) {
            return criaPersistent(descriptor);
        }
        if (Date.class.isAssignableFrom(tipo)) {
            return criaData(descriptor);
        }
        if (Number.class.isAssignableFrom(tipo)) {
            return criaNumero(descriptor, readMethod);
        }
        if (tipo.isEnum()) {
            return criaEnum(descriptor);
        }
        if (tipo.isArray()) {
            // Among array types only byte[] passes this check, so primitive bytes are written
            // directly and every other array goes to criaArray.
            if (tipo.isAssignableFrom(byte[].class)) {
                return criaArrayBytes(descriptor);
            }
            return criaArray(descriptor);
        }
        // Fallback for strings, booleans and any other type: the value's toString() is used as is.
        return criaToString(descriptor);
    }

    private HashProcessor criaPersistent(PropertyDescriptor descriptor) {
        logger.debug("Persistente: " + descriptor.getName());
        return new AbstractHashProcessor<Persistent>() {
            @Override
            public String converteValor(Persistent o) {
                if (o == null) {
                    return null;
                }
                // A referenced entity adds only its id, e.g. "cliente:{id: 7};", so changes inside
                // that entity do not alter this hash.
                return new StringBuilder("{id: ").append(o.getId()).append('}').toString();
            }
        }.setDescriptor(descriptor);
    }

    private HashProcessor criaGenerico(PropertyDescriptor descriptor) {
        logger.debug("Genérico: " + descriptor.getName());
        return new HashProcessor() {
            // One processor per runtime class of the value, created the first time that class is
            // seen. A null entry means values of that class are ignored (a Collection, for
            // instance); containsKey keeps it so cria is not called again.
            private Map<Class<?>, HashProcessor> processors = Collections.synchronizedMap(new HashMap<Class<?>, HashProcessor>());

            @Override
            public String getNome() {
                return descriptor.getName();
            }

            @Override
            public void processa(StringBuilder sb, Object o) {
                if (o == null) {
                    return;
                }
                final Object valor;
                try {
                    valor = descriptor.getReadMethod().invoke(o);
                    if (valor == null) {
                        return;
                    }
                } catch (Exception e) {
                    throw new RuntimeException("Erro ao invocar " + descriptor.getReadMethod(), e);
                }
                final Class<?> classe = valor.getClass();
                if (!processors.containsKey(classe)) {
                    HashProcessor processor = HashCamposHibernateServiceImpl.this.cria(descriptor, classe);
                    processors.put(classe, processor);
                }
                final HashProcessor processor = processors.get(classe);
                if (processor != null) {
                    // The delegate receives the owning object, not the value, because it calls the
                    // getter itself and writes the property name.
                    processor.processa(sb, o);
                }
            }
        };
    }

    private HashProcessor criaArray(PropertyDescriptor descriptor) {
        logger.debug("Array: " + descriptor.getName());
        final HashCamposHibernateServiceImpl factory = this;
        return new AbstractHashProcessor<Object[]>() {
            @Override
            public String converteValor(Object[] valores) {
                StringBuilder sb = new StringBuilder(91);
                // Each element is expanded through its own class's processors rather than
                // toString. Every element is followed by a comma, including a null one that adds
                // nothing else.
                for (Object o : valores) {
                    factory.processa(sb, o);
                    sb.append(',');
                }
                return sb.append(']').toString();
            }
        }.setDescriptor(descriptor);
    }

    private HashProcessor criaArrayBytes(PropertyDescriptor descriptor) {
        logger.debug("Array: " + descriptor.getName());
        final HashCamposHibernateServiceImpl factory = this;
        return new AbstractHashProcessor<byte[]>() {
            @Override
            public String converteValor(byte[] valores) {
                StringBuilder sb = new StringBuilder(91);
                // Bytes are written as signed decimals, so {1, -2} becomes "1,-2,]".
                for (byte o : valores) {
                    sb.append(o);
                    sb.append(',');
                }
                return sb.append(']').toString();
            }
        }.setDescriptor(descriptor);
    }

    private HashProcessor criaToString(PropertyDescriptor descriptor) {
        if (logger.isDebugEnabled()) {
            logger.debug("Usando toString(): " + descriptor.getName());
        }
        return new AbstractHashProcessor<Object>() {
            @Override
            public String converteValor(Object o) {
                return o.toString();
            }
        }.setDescriptor(descriptor);
    }

    private HashProcessor criaEnum(PropertyDescriptor descriptor) {
        logger.debug("Enum: " + descriptor.getName());
        return new AbstractHashProcessor<Enum<?>>() {
            @Override
            public String converteValor(Enum<?> o) {
                return o.name();
            }
        }.setDescriptor(descriptor);
    }

    private HashProcessor criaNumero(PropertyDescriptor descriptor, Method readMethod) {
        logger.debug("Número: " + descriptor.getName());
        // Six fixed decimals with a comma separator: 3.5 gives "3,500000". The other symbols come
        // from the default locale.
        final DecimalFormat formato = new DecimalFormat("#0.000000");
        final DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setDecimalSeparator(',');
        formato.setDecimalFormatSymbols(symbols);
        final Column coluna = readMethod.getAnnotation(Column.class);
        // A positive @Column precision replaces the six digits, so precision 2 turns 3.5 into
        // "3,50". Extra digits are rounded by DecimalFormat's default half-even mode.
        if (coluna != null && coluna.precision() > 0) {
            formato.setMinimumFractionDigits(coluna.precision());
            formato.setMaximumFractionDigits(coluna.precision());
        }
        return new AbstractHashProcessor<Number>() {
            @Override
            public String converteValor(Number o) {
                return formato.format(o);
            }
        }.setDescriptor(descriptor);
    }

    private HashProcessor criaData(PropertyDescriptor descriptor) {
        logger.debug("Data: " + descriptor.getName());
        return new AbstractHashProcessor<Date>() {
            @Override
            public String converteValor(Date o) {
                synchronized (FORMATO_DATA_HORA) {
                    return FORMATO_DATA_HORA.format(o);
                }
            }
        }.setDescriptor(descriptor);
    }

    private HashProcessor criaEmbedded(PropertyDescriptor descriptor) {
        logger.debug("Embedded: " + descriptor.getName());
        final HashCamposHibernateServiceImpl factory = this;
        return new AbstractHashProcessor<Object>() {
            @Override
            public String converteValor(Object o) {
                // The nested object's properties are written into a fresh builder, e.g. "cep:1;}"
                // for an embedded value with one property, and that text becomes this property's
                // value.
                StringBuilder sb = new StringBuilder(123);
                factory.processa(sb, o);
                return sb.append('}').toString();
            }
        }.setDescriptor(descriptor);
    }

    /**
     * Base for processors of a single property: it calls the getter on the owning object and, when
     * the result is not null, appends "nome:" plus converteValor of that result plus ";".
     * setDescriptor must be called before use, and each factory method does this on creation.
     */
    private static abstract class AbstractHashProcessor<T> implements HashProcessor {
        private String nome;
        private Method method;

        public AbstractHashProcessor<T> setDescriptor(PropertyDescriptor descriptor) {
            nome = descriptor.getName();
            method = descriptor.getReadMethod();
            return this;
        }

        @Override
        public String getNome() {
            return nome;
        }

        @Override
        public void processa(StringBuilder sb, Object o) {
            if (o == null) {
                return;
            }
            final T v;
            try {
                @SuppressWarnings("unchecked")
                T t = (T) method.invoke(o);
                v = t;
            } catch (IllegalArgumentException e) {
                // Reflection failures are wrapped as unchecked exceptions, so one getter that
                // cannot be invoked makes the whole hash computation fail.
                throw new RuntimeException("Erro ao invocar " + method, e);
            } catch (IllegalAccessException e) {
                throw new RuntimeException("Erro ao invocar " + method, e);
            } catch (InvocationTargetException e) {
                throw new RuntimeException("Erro ao invocar " + method, e);
            }
            // A null property adds nothing, not even its name, so a null value and an absent
            // property hash alike.
            if (v != null) {
                sb.append(nome).append(':').append(converteValor(v)).append(';');

            }
        }

        /**
         * Called only with non-null values.
         */
        public abstract String converteValor(T valor);
    }

    /**
     * Unit of hash computation for one property; getNome supplies the sort key used by
     * obtemProcessors.
     */
    public static interface HashProcessor {
        String getNome();

        void processa(StringBuilder sb, Object o);
    }

    /**
     * Reads the stored hash through the cached getter for the class of the object as passed in.
     * When the class has no such property, the cached getter is null, invoking it throws, and the
     * catch returns null, which a non-null computed hash never equals.
     */
    private String leCampoHash(Object o) {
        Class<? extends Object> classe = o.getClass();
        if (!leituraCampoHash.containsKey(classe)) {
            final PropertyDescriptor descriptor = BeanUtils.getPropertyDescriptor(classe, CAMPO_HASH);
            leituraCampoHash.put(classe, descriptor == null ? null : descriptor.getReadMethod());
        }
        try {
            return (String) leituraCampoHash.get(classe).invoke(o);
        } catch (Exception e) {
            logger.warn("Erro ao ler o hash do objeto.", e);
            return null;
        }
    }

}
