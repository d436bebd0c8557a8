/*
 * Reflection and serialization helpers for JavaBeans, all static. Property access by dotted path
 * goes through getPropriedade, which reads each intermediate segment with getValorPropriedade and
 * wraps the final Spring property descriptor in a PropriedadeObjeto. Other methods build Guava
 * getter functions cached by property name, invoke methods by name and argument count (optionally
 * from strings converted through a String constructor), copy properties between beans and flatten
 * beans or maps into maps with dotted keys. Objects are also turned into gzip-compressed MIME
 * Base64 strings and read back under FILTRO_DESSERIALIZACAO. The only shared state is that filter
 * and dynamicGetterCache.
 */
package com.ats.framework.util;

import com.ats.framework.exception.PropertyException;
import com.ats.framework.util.collection.CollectionUtil;
import com.google.common.base.Function;

import java.beans.PropertyDescriptor;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.InvalidParameterException;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import net.sf.cglib.proxy.Enhancer;
import net.sf.cglib.proxy.FixedValue;
import net.sf.cglib.proxy.MethodInterceptor;
import net.sf.cglib.proxy.MethodProxy;

import org.apache.log4j.Logger;
import org.springframework.beans.BeanUtils;
import org.springframework.util.ClassUtils;


public class ClassUtil {
	private static final Logger logger = Logger.getLogger(ClassUtil.class);

	/**
	 * The classes that the serialized strings carry (the project's pojos and filters, the JDK's values and
	 * collections, Hibernate's collections and proxies, the NF-e enumerations). They come back from the
	 * pages, the DWR calls and the NF-e applet, so reading them refuses any other class.
	 */
	public static final ObjectInputFilter FILTRO_DESSERIALIZACAO = ObjectInputFilter.Config.createFilter(
			"com.ats.**;java.lang.*;java.util.*;java.math.*;java.sql.*;java.time.*;org.hibernate.collection.*;org.hibernate.proxy.**;br.com.jnfe.base.*;!*");

	/**
	 * Private constructor: the class holds only static helpers and is never instantiated.
	 */
	private ClassUtil() {
	}

	/**
	 * Resolves the path with getPropriedade and returns what the resolved PropriedadeObjeto's get
	 * yields; an unknown property surfaces as the PropertyException thrown there.
	 */
	public static Object getValorPropriedade(Object obj, String propriedade) {
		if (logger.isTraceEnabled()) {
			// The message is built only when tracing is on, so normal calls pay no concatenation
			// cost.
			logger.trace(new StringBuilder().append("Entrando em getValorPropriedade(").append(obj).append(",")
					.append(propriedade).append(")").toString());
		}

		PropriedadeObjeto p = getPropriedade(obj, propriedade);

		return p.get();
	}

	/**
	 * Every segment but the last is read and only the last is written: for "cliente.endereco.cep",
	 * cliente and endereco are read and cep is set on that endereco. A null intermediate value
	 * makes the next lookup fail on obj.getClass().
	 */
	public static void setValorPropriedade(Object obj, String propriedade, Object valor) {
		if (logger.isTraceEnabled()) {
			logger.trace(new StringBuilder().append("Entrando em setValorPropriedade(").append(obj).append(", ")
					.append(propriedade).append(", ").append(valor).append(")").toString());
		}

		PropriedadeObjeto p = getPropriedade(obj, propriedade);

		p.set(valor);
	}

	/**
	 * Returns the class that the PropriedadeObjeto resolved for the final path segment reports.
	 */
	public static Class getTipoPropriedade(Object obj, String propriedade) {
		if (logger.isTraceEnabled()) {
			logger.trace(new StringBuilder().append("Entrando em getTipoPropriedade(").append(obj).append(",")
					.append(propriedade).append(")").toString());
		}

		PropriedadeObjeto p = getPropriedade(obj, propriedade);

		return p.getClasse();
	}

	/**
	 * Same path resolution as the other accessors; the annotation lookup itself is delegated to
	 * PropriedadeObjeto.getAnnotation.
	 */
	public static <T extends Annotation> T getAnotacaoPropriedade(Object obj, String propriedade,
			Class<T> classeAnotacao) {
		if (logger.isTraceEnabled()) {
			logger.trace(new StringBuilder().append("Entrando em getTipoPropriedade(").append(obj).append(",")
					.append(propriedade).append(")").toString());
		}

		PropriedadeObjeto p = getPropriedade(obj, propriedade);

		return p.getAnnotation(classeAnotacao);
	}

	/**
	 * Recursive: a dotted path is first reduced to the object that owns the last segment, and that
	 * dot-free name then re-enters this method.
	 */
	public static PropriedadeObjeto getPropriedade(Object obj, String propriedade) {
		// Each segment is trimmed again when it reaches this method on its own, so " a . b "
		// resolves like "a.b".
		propriedade = propriedade.trim();
		PropertyDescriptor descriptor = null;

		if (propriedade.contains(".")) {
			// split takes a regular expression, so the dot must be escaped.
			String[] props = propriedade.split("\\.");
			// Walks down the path, replacing obj with each intermediate value in turn.
			for (int i = 0; i < props.length - 1; i++) {
				obj = getValorPropriedade(obj, props[i]);
			}

			return getPropriedade(obj, props[props.length - 1]);
		}
		// The descriptor is looked up on the runtime class, so properties that only a subclass
		// declares are also found.
		descriptor = BeanUtils.getPropertyDescriptor(obj.getClass(), propriedade);

		if (descriptor == null) {
			throw new PropertyException(new StringBuilder().append("PropertyDescriptor não encontrado para a propriedade ")
					.append(propriedade).append(" da classe ").append(obj.getClass()).toString());
		}

		return new PropriedadeObjeto(obj, descriptor);
	}

	/**
	 * Class-level variant with no instance: the name goes straight to BeanUtils, so dotted paths
	 * are not walked here.
	 */
	public static <TB, TP> PropriedadeClasse<TB, TP> getPropriedadeClasse(Class<TB> classe, String propriedade) {
		PropertyDescriptor descriptor = BeanUtils.getPropertyDescriptor(classe, propriedade);

		if (descriptor == null) {
			throw new PropertyException(new StringBuilder().append("PropertyDescriptor não encontrado para a propriedade ")
					.append(propriedade).append(" da classe ").append(classe).toString());
		}

		PropriedadeClasse p = new PropriedadeClasse(descriptor);
		return p;
	}

	/**
	 * Checks a dotted path against types alone, moving to each descriptor's declared property
	 * type. A property declared as a supertype is therefore checked against that type, not against
	 * any runtime subclass.
	 */
	public static boolean possuiPropriedade(Class clazz, String propriedade) {
		String[] props = propriedade.split("\\.");

		for (String prop : props) {
			PropertyDescriptor descriptor = BeanUtils.getPropertyDescriptor(clazz, prop);
			if (descriptor == null) {
				return false;
			}
			clazz = descriptor.getPropertyType();
		}

		return true;
	}

	/**
	 * Shared across threads and keyed only by property name; each stored function works for any
	 * bean class.
	 */
	private static final Map<String, Function<?, ?>> dynamicGetterCache = new ConcurrentHashMap<String, Function<?, ?>>();

	/**
	 * Chains one single-name getter per segment: {"cliente", "nome"} applies the cliente getter,
	 * then the nome getter to its result. A null anywhere in the chain gives null, because each
	 * single getter returns null for null input.
	 */
	public static <F, T> Function<F, T> dynamicGetter(String[] caminho) {
		final Function<?,?>[] getters = new Function<?,?>[caminho.length];
		final int l = getters.length;

		for (int i = 0; i != l; i++) {
			getters[i] = dynamicGetter(caminho[i]);
		}

		return new Function<F, T>() {
			@Override
			@SuppressWarnings("unchecked")
			public T apply(F o) {
				Object t = o;

				// The cast is needed because the array can only be created with wildcard function
				// types.
				for (Function<Object, Object> getter : (Function<Object, Object>[])getters) {
					t = getter.apply(t);
				}

				return (T) t;
			}
		};
	}

	/**
	 * Returns one function per property name. The lock together with putIfAbsent keeps a single
	 * stored function per name, and a function created concurrently is dropped in favour of the
	 * one already stored.
	 */
	public static <F, T> Function<F, T> dynamicGetter(final String nomePropriedade) {
		Function<F, T> getter = (Function<F, T>) dynamicGetterCache.get(nomePropriedade);

		if (getter == null) {
			synchronized (dynamicGetterCache) {
				getter = new Function<F, T>() {

					// Per-function map from bean class to the reflective getter for that class.
					private final Map<Class<?>, Function<F, T>> cache = new HashMap<Class<?>, Function<F, T>>();

					@Override
					public T apply(F o) {
						// Null input yields null, so chained paths end in null instead of
						// throwing.
						if (o == null) {
							return null;
						}

						Class<?> tipoBean = o.getClass();
						Function<F, T> funcao = cache.get(tipoBean);
						if (funcao == null) {
							// The getter is built with Object.class as the target type, so the
							// cast inside it accepts a value of any type.
							funcao = (Function<F, T>) (Function) getter(tipoBean, Object.class, nomePropriedade);
						}
						return funcao.apply(o);
					}
				};
				Function<F, T> existente = (Function<F, T>) dynamicGetterCache.putIfAbsent(nomePropriedade, getter);
				if (existente != null) {
					getter = existente;
				}
			}
		}

		return getter;
	}

	/**
	 * The read method is resolved once, when the function is created; each apply only invokes it.
	 * An unknown property makes getReadMethod fail on the null descriptor, which is rethrown as a
	 * RuntimeException.
	 */
	public static <F, T> Function<F, T> getter(final Class<F> tipoBean, final Class<T> tipoPropriedade, final String nomePropriedade) {
		final Method metodo;
		try {
			metodo = BeanUtils.getPropertyDescriptor(tipoBean, nomePropriedade).getReadMethod();
		} catch (Exception e) {
			// In the pattern, {0} is the bean class and {1} the property name.
			throw new RuntimeException(MessageFormat.format("Erro ao obter a propriedade {1} da classe {0}", tipoBean, nomePropriedade), e);
		}

		return new Function<F, T>() {
			@Override
			public T apply(F o) {
				try {
					Object result = metodo.invoke(o);
					// Class.cast lets null through and throws ClassCastException when a value is
					// not of tipoPropriedade.
					return tipoPropriedade.cast(result);
				} catch (IllegalArgumentException | IllegalAccessException | InvocationTargetException e) {
					throw new RuntimeException(MessageFormat.format("Erro ao ler a propriedade {1} da classe {0}", tipoBean, nomePropriedade), e);
				}
			}
		};
	}

	/**
	 * Duck typing: a cglib proxy implements interfaceDinamica and forwards its calls to any object
	 * that has methods with the same signatures, without that object implementing the interface.
	 */
	public static <T> T duckProxy(final Class<T> interfaceDinamica, final Object delegate) {
		// With no delegate, every call on the proxy returns null through FixedValue.
		if (delegate == null) {
			return interfaceDinamica.cast(Enhancer.create(interfaceDinamica, new FixedValue() {
				@Override
				public Object loadObject() throws Exception {
					return null;
				}
			}));
		}

		final Class<?> classeDelegada = delegate.getClass();

		// Repassa cada chamada ao método de mesmo nome e parâmetros do delegado, ou retorna null se ele não existir
		Object duckProxy = Enhancer.create(interfaceDinamica, new MethodInterceptor() {
			@Override
			public Object intercept(Object o, Method method, Object[] os, MethodProxy mp) throws Throwable {
				Method delegateMethod;
				try {
					// getMethod sees only public methods, inherited ones included, and needs the
					// exact parameter types of the interface method.
					delegateMethod = classeDelegada.getMethod(method.getName(), method.getParameterTypes());
				} catch (NoSuchMethodException e) {
					return null;
				}

				try {
					return delegateMethod.invoke(delegate, os);
				} catch (InvocationTargetException e) {
					// The delegate's own exception is rethrown unwrapped, so callers see it
					// exactly as if they had called the delegate directly.
					throw e.getCause();
				}
			}
		});

		return interfaceDinamica.cast(duckProxy);
	}

	/**
	 * getDeclaredField searches only the runtime class itself. A field declared in a superclass
	 * raises NoSuchFieldException, which becomes a PropertyException like every other failure
	 * here.
	 */
	public static Object getCampoPrivado(Object obj, String campo) {
		try {
			Field field = obj.getClass().getDeclaredField(campo);
			field.setAccessible(true);

			return field.get(obj);
		} catch (SecurityException e) {
			throw new PropertyException(new StringBuilder().append("Não foi possível acessar o campo privado ").append(campo)
					.append(" da classe ").append(obj.getClass()).toString(), e);
		} catch (NoSuchFieldException e) {
			throw new PropertyException(new StringBuilder().append("Não foi possível acessar o campo privado ").append(campo)
					.append(" da classe ").append(obj.getClass()).toString(), e);
		} catch (IllegalArgumentException e) {
			throw new PropertyException(new StringBuilder().append("Não foi possível acessar o campo privado ").append(campo)
					.append(" da classe ").append(obj.getClass()).toString(), e);
		} catch (IllegalAccessException e) {
			throw new PropertyException(new StringBuilder().append("Não foi possível acessar o campo privado ").append(campo)
					.append(" da classe ").append(obj.getClass()).toString(), e);
		}
	}

	/**
	 * Parameter types come from the runtime classes of the arguments, and the lookup needs an
	 * exact match. A method taking int is not found for an Integer argument, and a null argument
	 * fails on getClass. Only methods declared on the runtime class itself are searched.
	 */
	public static Object executaMetodoPrivado(Object obj, String metodo, Object... argumentos) throws Throwable {
		Class[] classes = new Class[argumentos.length];

		for (int i = 0; i != classes.length; i++) {
			classes[i] = argumentos[i].getClass();
		}

		try {
			Method method = obj.getClass().getDeclaredMethod(metodo, classes);
			method.setAccessible(true);

			return method.invoke(obj, argumentos);
		} catch (IllegalArgumentException e) {
			throw new PropertyException("Problemas ao executar método privado.", e);
		} catch (SecurityException e) {
			throw new PropertyException("Problemas ao executar método privado.", e);
		} catch (IllegalAccessException e) {
			throw new PropertyException("Problemas ao executar método privado.", e);
		} catch (InvocationTargetException e) {
			logger.debug("Problema ao executar o método privado", e);
			// The target method's own exception is rethrown as is, which is why the method
			// declares Throwable.
			throw e.getCause();
		} catch (NoSuchMethodException e) {
			throw new PropertyException("Problemas ao executar método privado.", e);
		}
	}

	/**
	 * Resolves and unlocks the method once, so callers can invoke it repeatedly without another
	 * lookup.
	 */
	public static Method metodoPrivadoExecutavel(Class<?> classe, String nomeMetodo, Class<?>... classesArgumentos) {
		try {
			Method method = classe.getDeclaredMethod(nomeMetodo, classesArgumentos);
			method.setAccessible(true);

			return method;
		} catch (NoSuchMethodException | SecurityException e) {
			throw new PropertyException(MessageFormat.format("Não conseguiu encontrar o método {0}.{1} com os parâmetros {2}",
					classe.getCanonicalName(), nomeMetodo, Arrays.toString(classesArgumentos)), e);
		}
	}

	/**
	 * Checks the return type when the function is built, so an incompatible method fails here
	 * rather than on the first call.
	 */
	public static <T> Function<Object[], T> metodoPrivadoExecutavel(final Object o, final Class<T> classeRetorno, String nomeMetodo,
			Class<?>... classesArgumentos) {
		final Method method = metodoPrivadoExecutavel(o.getClass(), nomeMetodo, classesArgumentos);
		// isAssignableFrom does not box: a method returning int is rejected for Integer.class and
		// accepted only through int.class.
		if (!classeRetorno.isAssignableFrom(method.getReturnType())) {
			throw new PropertyException(MessageFormat.format("O retorno do método {0} não é compatível com {1}", method, classeRetorno));
		}

		return new Function<Object[],T>(){
			@Override
			public T apply(Object[] args) {
				try {
					Object retorno = method.invoke(o, args);
					return classeRetorno.cast(retorno);
				} catch (IllegalAccessException | IllegalArgumentException e) {
					throw new PropertyException("Problemas ao executar método privado.", e);
				} catch (InvocationTargetException e) {
					logger.trace("Método privado retornou um erro", e);
					Throwable causa = e.getCause();
					// Unchecked exceptions from the target pass through unchanged; checked ones
					// are wrapped in PropertyException.
					if (causa instanceof RuntimeException) {
						throw (RuntimeException) causa;
					}

					throw new PropertyException("Problemas ao executar método privado.", e);
				}

			}};
	}

	/**
	 * Returns the first public method, inherited ones included, whose name and parameter count
	 * match. getMethods has no fixed order, so among same-count overloads the one returned is not
	 * predictable.
	 */
	public static Method buscaMetodoPorNumeroParametros(Class<?> clazz, String metodo, int numero) {
		Method[] methods = clazz.getMethods();

		for (Method mt : methods) {
			if (metodo.equals(mt.getName())) {
				if (mt.getParameterTypes().length == numero) {
					return mt;
				}
			}
		}

		return null;
	}

	/**
	 * Chooses the overload with the most parameters inside the range. With f(a) and f(a,b,c), the
	 * range 1..2 gives f(a) and the range 1..3 gives f(a,b,c). Overloads with equal counts share
	 * one map key, so the one seen last replaces the earlier ones.
	 */
	public static Method buscaMetodoPorNumeroParametros(Class<?> clazz, String metodo, int minimo, int maximo) {
		Method[] methods = clazz.getMethods();

		Map<Integer, Method> mapaMetodos = new HashMap<Integer, Method>();

		for (Method mt : methods) {
			// The name is trimmed here, unlike in the fixed-count overload.
			if (metodo.trim().equals(mt.getName())) {
				mapaMetodos.put(mt.getParameterTypes().length, mt);
			}
		}

		if (mapaMetodos.isEmpty()) {
			return null;
		}

		for (int i = maximo; i >= minimo; i--) {
			if (mapaMetodos.containsKey(i)) {
				return mapaMetodos.get(i);
			}
		}

		return null;
	}

	/**
	 * Looks only for a public constructor taking exactly one parameter of the given type, and
	 * returns null instead of throwing when there is none.
	 */
	public static <T> Constructor<T> buscaConstrutor(Class<T> classe, Class<?> tiposParametros) {
		try {
			return classe.getConstructor(tiposParametros);
		} catch (NoSuchMethodException e) {
			return null;
		}
	}

	/**
	 * The match is by name and argument count only; argument types are first checked by invoke,
	 * and a mismatch arrives as a wrapped IllegalArgumentException.
	 */
	public static Object executaMetodo(Object obj, String metodo, Object... parametros) {
		Method mt = buscaMetodoPorNumeroParametros(obj.getClass(), metodo, parametros.length);

		if (mt == null) {
			throw new PropertyException(new StringBuilder().append("Não foi encontrado nenhum método chamado ").append(metodo)
					.append(" com ").append(parametros.length).append(" parâmetros para o objeto ").append(obj).append(" da classe ")
					.append(obj.getClass().getName()).toString());
		}
		try {
			return mt.invoke(obj, parametros);
		} catch (IllegalArgumentException e) {
			throw new PropertyException(
					new StringBuilder().append("Erro ao invocar o método ").append(metodo).append(" do objeto ").append(obj).toString(), e);
		} catch (IllegalAccessException e) {
			throw new PropertyException(
					new StringBuilder().append("Erro ao invocar o método ").append(metodo).append(" do objeto ").append(obj).toString(), e);
		} catch (InvocationTargetException e) {
			throw new PropertyException(
					new StringBuilder().append("Erro ao invocar o método ").append(metodo).append(" do objeto ").append(obj).toString(), e);
		}
	}

	/**
	 * Calls a method using string arguments, each converted to the parameter's type with
	 * converteString.
	 */
	public static Object executaMetodoComoString(Object obj, String metodo, String... parametros) {
		if (logger.isTraceEnabled()) {
			logger.trace(new StringBuilder().append("Entrando em executaMetodoComoString(").append(obj).append(", ").append(metodo).append(", ")
					.append(Arrays.toString(parametros)).append(")").toString());
		}

		// Parâmetros vazios no final são opcionais
		int minLen = parametros.length;
		// Example: ("a", "", "") gives minLen 1, so methods with 3, 2 and then 1 parameters are
		// tried in that order.
		while (minLen != 0 && NullUtil.isEmpty(parametros[minLen - 1])) {
			minLen--;
		}

		Method mt = buscaMetodoPorNumeroParametros(obj.getClass(), metodo, minLen, parametros.length);

		if (mt == null) {
			throw new PropertyException(new StringBuilder().append("Não foi encontrado nenhum método chamado ").append(metodo).append(" com ")
					.append(minLen).append(" a ").append(parametros.length).append(" parâmetros para o objeto ")
					.append(obj).append(" da classe ").append(obj.getClass().getName()).toString());
		}
		Class[] tipos;
		Object[] args = null;
		try {
			tipos = mt.getParameterTypes();
			args = new Object[tipos.length];
			for (int i = 0; i != tipos.length; i++) {
				// Only the first tipos.length strings are converted, and the extra trailing ones
				// are always empty. An empty string that is kept becomes null for Number types and
				// goes through the String constructor for other types.
				args[i] = converteString(tipos[i], parametros[i]);
			}
		} catch (RuntimeException e) {
			throw new PropertyException(new StringBuilder().append("Erro ao converter os argumentos do método ").append(metodo)
					.append(" do objeto ").append(obj).append(": ").append(e.getMessage()).toString(), e);
		}
		try {
			// Logged only when trailing empty arguments were dropped.
			if ((logger.isTraceEnabled()) && (args.length != parametros.length)) {
				logger.trace(new StringBuilder().append("Executando com ").append(args.length).append(" parâmetros.").toString());
			}

			return mt.invoke(obj, args);
		} catch (IllegalArgumentException e) {
			throw new PropertyException(
					new StringBuilder().append("Erro ao invocar o método ").append(metodo).append(" do objeto ").append(obj).toString(), e);
		} catch (IllegalAccessException e) {
			throw new PropertyException(
					new StringBuilder().append("Erro ao invocar o método ").append(metodo).append(" do objeto ").append(obj).toString(), e);
		} catch (InvocationTargetException e) {
			throw new PropertyException(
					new StringBuilder().append("Erro ao invocar o método ").append(metodo).append(" do objeto ").append(obj).toString(), e);
		}
	}

	/**
	 * Runs a script on obj: each row holds a method name followed by its string arguments. Rows
	 * run in order, and the first failure stops the script.
	 */
	public static void executaMetodosComoString(Object obj, String[][] script) {
		if (logger.isTraceEnabled()) {
			logger.trace(new StringBuilder().append("Entrando em executaMetodosComoString(").append(obj).append(", ...)")
					.toString());
		}

		// Counts every row from 1, skipped rows included, so the error message points at the
		// actual row of the script.
		int numLinha = 1;
		try {
			for (String[] comando : script) {
				// Rows that are empty or have a blank method name are skipped.
				if (!(NullUtil.isEmpty(comando)) && !(NullUtil.isEmpty(comando[0]))) {
					String metodo = comando[0];
					// The arguments are the row without its first element.
					String[] parametros = new String[comando.length - 1];
					System.arraycopy(comando, 1, parametros, 0, parametros.length);

					executaMetodoComoString(obj, metodo, parametros);
				} else if (logger.isTraceEnabled()) {
					logger.trace(new StringBuilder().append("Ignorando a linha ").append(numLinha).toString());
				}
				numLinha++;
			}
		} catch (Exception e) {
			throw new PropertyException(new StringBuilder().append("Linha ").append(numLinha).append(": ").append(e.getMessage()).toString(), e);
		}
	}

	/**
	 * The type is looked up on obj's own class, so only a direct property name works here; the
	 * converted value is then written through setValorPropriedade.
	 */
	public static void setValorPropriedadeComoString(Object obj, String propriedade, String valor) {
		try {
			PropertyDescriptor descriptor = BeanUtils.getPropertyDescriptor(obj.getClass(), propriedade);
			if (descriptor == null) {
				throw new PropertyException("Descritor de propriedade não encontrado.");
			}
			Class<?> classe = descriptor.getPropertyType();

			Object convertido = converteString(classe, valor);

			setValorPropriedade(obj, propriedade, convertido);
		} catch (Exception e) {
			// Every failure becomes a RuntimeException carrying the original message.
			throw new RuntimeException(e.getMessage(), e);
		}
	}

	/**
	 * Conversion rules: null gives null, and an enum is resolved by its exact constant name. A
	 * Number subclass uses its String constructor, but an empty value gives null. Any other class
	 * also uses its String constructor, so new Boolean("true") gives TRUE.
	 */
	private static Object converteString(Class<?> classe, String valor) {
		if (valor == null) {
			return null;
		}

		try {
			Object convertido = null;

			// Primitive types have no String constructor, so they are refused with an explicit
			// message.
			if (classe.isPrimitive()) {
				throw new PropertyException(new StringBuilder().append("Conversão de tipos primitivos (").append(classe.getName())
						.append(") não suportada.").toString());
			}
			if (classe.isEnum()) {
				convertido = Enum.valueOf(classe.asSubclass(Enum.class), valor);
			} else if (Number.class.isAssignableFrom(classe)) {
				if (!(NullUtil.isEmpty(valor)))
					convertido = BeanUtils.instantiateClass(classe.getConstructor(new Class[] { String.class }), valor);
			} else {
				convertido = BeanUtils.instantiateClass(classe.getConstructor(new Class[] { String.class }), valor);
			}

			return convertido;
		} catch (Exception e) {
			throw new PropertyException(new StringBuilder().append("Erro ao converter o string \"").append(valor).append("\" para a classe ")
					.append(classe.getName()).toString(), e);
		}
	}

	/**
	 * The MIME encoder breaks its output into lines, and the MIME decoder used by stringParaObjeto
	 * ignores those breaks.
	 */
	public static String objetoParaString(Object o) {
		try {
			return java.util.Base64.getMimeEncoder().encodeToString(objetoParaArray(o));
		} catch (Exception e) {
			throw new PropertyException("Erro ao serializar objeto para String", e);
		}
	}

	/**
	 * Java serialization written through gzip into memory.
	 */
	public static byte[] objetoParaArray(Object o) {
		try {
			ByteArrayOutputStream bout = new ByteArrayOutputStream();

			GZIPOutputStream zout = new GZIPOutputStream(bout);
			ObjectOutputStream oout = new ObjectOutputStream(zout);

			oout.writeObject(o);
			// Closing the object stream also closes the gzip stream, which writes the gzip
			// trailer; reading bout before this would return incomplete data.
			oout.close();

			return bout.toByteArray();
		} catch (Exception e) {
			throw new PropertyException("Erro ao serializar objeto para array de bytes", e);
		}
	}

	/**
	 * Inverse of objetoParaString: decodes the MIME Base64 text, then decompresses and
	 * deserializes it through arrayParaObjeto.
	 */
	public static Object stringParaObjeto(String s) {
		try {
			byte[] dados = java.util.Base64.getMimeDecoder().decode(s);

			return arrayParaObjeto(dados);
		} catch (Exception e) {
			throw new PropertyException("Erro ao desserializar String para objeto", e);
		}
	}

	/**
	 * Inverse of objetoParaArray. Every failure, a rejected class included, is rethrown as a
	 * PropertyException.
	 */
	public static Object arrayParaObjeto(byte[] dados) {
		try {
			InputStream in = new ByteArrayInputStream(dados);

			try (GZIPInputStream zin = new GZIPInputStream(in);
					ObjectInputStream oin = new ObjectInputStream(zin)) {
				// The filter must be set before readObject. A class that matches none of its
				// patterns is rejected with InvalidClassException.
				oin.setObjectInputFilter(FILTRO_DESSERIALIZACAO);
				return oin.readObject();
			}
		} catch (Exception e) {
			throw new PropertyException("Erro ao desserializar array de bytes para objeto", e);
		}
	}

	/**
	 * Spring copies each readable source property to the target's writable property of the same
	 * name when the types are assignable.
	 */
	public static void copiaPropriedades(Object origem, Object destino) {
		BeanUtils.copyProperties(origem, destino);
	}

	/**
	 * Copies properties matched by name, leaving out the names in exceto. Types are not compared
	 * first, so a mismatch fails inside invoke and is reported with the property name.
	 */
	public static void copiaPropriedadesExceto(Object origem, Object destino, String... exceto) {
		PropertyDescriptor[] descriptorsOrigem = BeanUtils.getPropertyDescriptors(origem.getClass());
		PropertyDescriptor[] descriptorsDestino = BeanUtils.getPropertyDescriptors(destino.getClass());

		// The excluded names are collected into a set for the lookup below.
		Set<String> ignorados = CollectionUtil.setOf(exceto);

		Map<String, Method> mapaDestino = new HashMap<String, Method>();

		for (PropertyDescriptor descr : descriptorsDestino) {
			String nome = descr.getName();
			if (!(ignorados.contains(nome))) {
				mapaDestino.put(nome, descr.getWriteMethod());
			}
		}

		for (PropertyDescriptor descr : descriptorsOrigem) {
			Method metodoOrigem = descr.getReadMethod();
			Method metodoDestino = mapaDestino.get(descr.getName());
			// Skipped: properties that the target lacks, that are excluded or that have no setter,
			// and source properties with no getter. "class" has no setter, so it is never copied.
			if ((metodoDestino == null) || (metodoOrigem == null)) {
				continue;
			}
			try {
				metodoDestino.invoke(destino, metodoOrigem.invoke(origem));
			} catch (Exception e) {
				throw new PropertyException(new StringBuilder().append("Erro ao copiar o valor da propriedade ")
						.append(descr.getName()).toString(), e);
			}
		}
	}

	/**
	 * Uses the depth-1 flattening, so only top-level properties are copied; null source values are
	 * skipped and the target keeps its existing values.
	 */
	public static void copiaPropriedadesNaoNulas(Object origem, Object destino) {
		for (Entry<String, Object> prop : getValoresPropriedades(origem).entrySet()) {
			// "class" is excluded explicitly, and the target must expose the property.
			if ((!("class".equals(prop.getKey()))) && (prop.getValue() != null)
					&& (possuiPropriedade(destino.getClass(), prop.getKey())))
				setValorPropriedade(destino, prop.getKey(), prop.getValue());
		}
	}

	/**
	 * Each source element is copied shallowly into a new instance created with tipoRegistro's
	 * no-argument constructor, and added to destino in iteration order.
	 */
	public static void copiaColecao(Collection origem, Collection destino, Class tipoRegistro) {
		try {
			for (Object oo : origem) {
				Object od = tipoRegistro.newInstance();
				copiaPropriedades(oo, od);
				destino.add(od);
			}
		} catch (InstantiationException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Flattens a bean into an ordered map: each readable property sits under its own name, and
	 * nested bean values are also expanded into "parent.child" keys. With depth 2, a bean with a
	 * cliente property gives "cliente" and "cliente.nome"; depth 1 gives no nested keys.
	 */
	public static Map<String, Object> getValoresPropriedades(Object obj, int profundidade) {
		if (obj == null) {
			throw new InvalidParameterException("Objeto não informado.");
		}
		String nomeProp = null;
		try {
			// Maps are flattened by their entries instead of by getters.
			if (obj instanceof Map) {
				return getValoresPropriedades((Map)obj, profundidade);
			}
			Map<String, Object> mapa = new LinkedHashMap<String, Object>();

			PropertyDescriptor[] props = BeanUtils.getPropertyDescriptors(obj.getClass());

			for (PropertyDescriptor prop : props) {
				nomeProp = prop.getName();
				// Properties named callback or handler are skipped, and so are write-only
				// properties.
				if ((!(nomeProp.equals("callback"))) && (!(nomeProp.equals("handler"))) && (prop.getReadMethod() != null)) {
					Object valor = prop.getReadMethod().invoke(obj, (Object[])null);

					mapa.put(nomeProp, valor);

					// Stored values of these kinds are not expanded: null, simple types according
					// to Spring, primitive wrappers, collections, dates and enums.
					if ((valor == null) || (profundidade == 1) || (BeanUtils.isSimpleProperty(valor.getClass()))
							|| (ClassUtils.isPrimitiveWrapper(valor.getClass())) || (valor instanceof Collection)
							|| (valor instanceof Date) || (valor instanceof Enum))
						continue;

					Map<String, Object> mapaFilho = getValoresPropriedades(valor, profundidade - 1);
					if (mapaFilho == null) {
						continue;
					}
					for (Entry<String, Object> en : mapaFilho.entrySet()) {
						// Each child key gets the parent name as a prefix, joined with a dot.
						mapa.put(new StringBuilder().append(nomeProp).append('.').append(en.getKey()).toString(), en.getValue());
					}
				}
			}

			return mapa;
		} catch (Exception e) {
			// The error names the property being read when the failure happened, if one had been
			// reached.
			if (nomeProp != null) {
				throw new RuntimeException(new StringBuilder().append("Erro ao ler a propriedade ").append(nomeProp).toString(), e);
			}
			throw new RuntimeException(e.getMessage(), e);
		}
	}

	/**
	 * Same flattening applied to map entries: keys come from toString and the key "callback" is
	 * skipped. Nested values go through the bean version with one level less.
	 */
	public static Map<String, Object> getValoresPropriedades(Map dados, int profundidade) {
		Map<String, Object> mapa = new LinkedHashMap<String, Object>();

		for (Object o : dados.entrySet()) {
			Entry entry = (Entry) o;
			String nome = entry.getKey().toString();
			if (nome.equals("callback")) {
				continue;
			}
			Object valor = entry.getValue();

			mapa.put(nome, valor);

			if ((valor == null) || (profundidade == 1) || (BeanUtils.isSimpleProperty(valor.getClass()))
					|| (ClassUtils.isPrimitiveWrapper(valor.getClass())) || (valor instanceof Collection)
					|| (valor instanceof Date))
				continue;

			Map<String, Object> mapaFilho = getValoresPropriedades(valor, profundidade - 1);
			if (mapaFilho == null) {
				continue;
			}

			for (Entry<String, Object> en : mapaFilho.entrySet()) {
				mapa.put(new StringBuilder().append(nome).append('.').append(en.getKey()).toString(), en.getValue());
			}
		}

		return mapa;
	}

	/**
	 * Depth 1: one entry per readable property, with no nested keys.
	 */
	public static Map<String, Object> getValoresPropriedades(Object obj) {
		return getValoresPropriedades(obj, 1);
	}

	/**
	 * Deep copy by a serialization round trip in memory, without compression; the whole object
	 * graph must be serializable.
	 */
	public static <T> T copiaObjeto(T o) {
		try {
			ByteArrayOutputStream bout = new ByteArrayOutputStream();
			ObjectOutputStream oout = new ObjectOutputStream(bout);

			oout.writeObject(o);
			oout.close();

			InputStream in = new ByteArrayInputStream(bout.toByteArray());
			ObjectInputStream oin = new ObjectInputStream(in);

			return (T) oin.readObject();
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage(), e);
		}
	}

	/**
	 * Returns the first annotation in the array that is an instance of classe, or null when none
	 * is.
	 */
	public static Annotation buscaAnotacao(Annotation[] anotacoes, Class<? extends Annotation> classe) {
		for (Annotation anotacao : anotacoes) {
			if (classe.isInstance(anotacao)) {
				return anotacao;
			}
		}
		return null;
	}

	/**
	 * Returns null both for a null value and for a value of another type.
	 */
	public static <T> T castOrNull(Object o, Class<T> classe) {
		return classe.isInstance(o) ? classe.cast(o) : null;
	}

	/**
	 * Builds the class name followed by the map's toString, in the form name{prop=value, ...},
	 * using the depth-1 property map.
	 */
	public static String toString(Object o) {
		return new StringBuilder().append(o.getClass().getName()).append(getValoresPropriedades(o)).toString();
	}
}
