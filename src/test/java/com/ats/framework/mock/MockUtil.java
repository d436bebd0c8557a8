package com.ats.framework.mock;

import com.ats.framework.model.bo.BO;
import com.ats.framework.model.dao.DAO;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.util.ClassUtil;
import com.ats.framework.util.ListaMensagens;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import junit.framework.AssertionFailedError;

import org.hamcrest.Description;
import org.hamcrest.Matcher;
import org.hamcrest.TypeSafeMatcher;
import org.hibernate.LazyInitializationException;
import org.jmock.Expectations;
import org.jmock.Mockery;
import org.jmock.api.Action;
import org.jmock.api.Invocation;
import org.jmock.lib.action.CustomAction;

import com.google.common.base.Function;

/**
 * Ações e matchers do jMock usados nos testes.
 */
public final class MockUtil {

	private MockUtil() {
	}

	/**
	 * Ação que executa a função com a invocação e devolve o seu resultado.
	 */
	public static Action executeFunction(String descricao, final Function<Invocation, ?> funcao) {
		return new CustomAction(descricao) {
			@Override
			public Object invoke(Invocation invocation) {
				return funcao.apply(invocation);
			}
		};
	}

	/**
	 * Ação que devolve o primeiro parâmetro da invocação.
	 */
	public static Action echo() {
		return new CustomAction("devolve o primeiro parâmetro") {
			@Override
			public Object invoke(Invocation invocation) {
				return invocation.getParameter(0);
			}
		};
	}

	/**
	 * Ação que faz o teste falhar se o método for chamado.
	 */
	public static Action failOnInvocation() {
		return new CustomAction("falha se chamado") {
			@Override
			public Object invoke(Invocation invocation) {
				throw new AssertionFailedError("Não deveria ter sido chamado: " + invocation);
			}
		};
	}

	/**
	 * Ação que devolve o valor do mapa cuja chave é o primeiro parâmetro.
	 */
	public static Action lookItUpOn(final Map<?, ?> mapa) {
		return new CustomAction("busca o primeiro parâmetro em " + mapa) {
			@Override
			public Object invoke(Invocation invocation) {
				return mapa.get(invocation.getParameter(0));
			}
		};
	}

	/**
	 * Ação que põe no mapa o parâmetro de índice valor sob o parâmetro de índice chave.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static Action putParameterOnMap(final Map mapa, final int chave, final int valor) {
		return new CustomAction("grava o parâmetro " + valor + " sob o parâmetro " + chave) {
			@Override
			public Object invoke(Invocation invocation) {
				mapa.put(invocation.getParameter(chave), invocation.getParameter(valor));
				return null;
			}
		};
	}

	/**
	 * Ação que chama o mesmo método, com os mesmos parâmetros, no objeto informado.
	 */
	public static Action delegateTo(final Object destino) {
		return new CustomAction("repassa a " + destino) {
			@Override
			public Object invoke(Invocation invocation) throws Throwable {
				Method metodo = invocation.getInvokedMethod();
				try {
					return destino.getClass().getMethod(metodo.getName(), metodo.getParameterTypes()).invoke(destino,
							invocation.getParametersAsArray());
				} catch (InvocationTargetException e) {
					throw e.getCause();
				}
			}
		};
	}

	/**
	 * Ação que espera o tempo informado e devolve nulo.
	 */
	public static Action waitMilliseconds(final long milissegundos) {
		return new CustomAction("espera " + milissegundos + "ms") {
			@Override
			public Object invoke(Invocation invocation) throws Throwable {
				Thread.sleep(milissegundos);
				return null;
			}
		};
	}

	/**
	 * Uma lista cujos elementos são todos da classe informada.
	 */
	public static <T> Matcher<List<T>> listOf(final Class<T> classe) {
		return new ColecaoDe<List<T>>(List.class, classe);
	}

	/**
	 * Um conjunto cujos elementos são todos da classe informada.
	 */
	public static <T> Matcher<Set<T>> setOf(final Class<T> classe) {
		return new ColecaoDe<Set<T>>(Set.class, classe);
	}

	/**
	 * Uma coleção do tipo informado cujos elementos são todos da classe informada.
	 */
	public static <C extends Collection<?>, T> Matcher<C> collectionOf(Class<C> tipoColecao, Class<T> classe) {
		return new ColecaoDe<C>(tipoColecao, classe);
	}

	/**
	 * Um texto com o tamanho informado.
	 */
	public static Matcher<String> stringOfSize(final int tamanho) {
		return new TypeSafeMatcher<String>() {
			@Override
			public boolean matchesSafely(String item) {
				return item.length() == tamanho;
			}

			@Override
			public void describeTo(Description description) {
				description.appendText("um texto de tamanho " + tamanho);
			}
		};
	}

	/**
	 * Um texto que casa (inteiro) com a expressão regular.
	 */
	public static Matcher<String> stringMatching(final String regex) {
		return new TypeSafeMatcher<String>() {
			@Override
			public boolean matchesSafely(String item) {
				return item.matches(regex);
			}

			@Override
			public void describeTo(Description description) {
				description.appendText("um texto que casa com " + regex);
			}
		};
	}

	/**
	 * Uma lista de mensagens em que algum erro ou alerta casa com a expressão regular.
	 */
	public static Matcher<ListaMensagens> listaMensagensMatching(final String regex) {
		return new TypeSafeMatcher<ListaMensagens>() {
			@Override
			public boolean matchesSafely(ListaMensagens item) {
				for (String msg : item.getErros()) {
					if (msg.matches(regex)) {
						return true;
					}
				}
				for (String msg : item.getAlertas()) {
					if (msg.matches(regex)) {
						return true;
					}
				}
				return false;
			}

			@Override
			public void describeTo(Description description) {
				description.appendText("mensagens com alguma que casa com " + regex);
			}
		};
	}

	/**
	 * Marca as coleções de {@link #mockCollectionLazyInit}.
	 */
	public interface LazyInitMock {
	}

	/**
	 * Uma coleção (do tipo informado, e {@link LazyInitMock}) que, como uma coleção preguiçosa do
	 * Hibernate não inicializada, lança LazyInitializationException em qualquer uso.
	 */
	@SuppressWarnings("unchecked")
	public static <C extends Collection<?>> C mockCollectionLazyInit(Mockery mockery, Class<C> tipo, final String nome) {
		return (C) Proxy.newProxyInstance(MockUtil.class.getClassLoader(), new Class<?>[] { tipo, LazyInitMock.class },
				new InvocationHandler() {
					@Override
					public Object invoke(Object proxy, Method method, Object[] args) {
						if ("hashCode".equals(method.getName()) && method.getParameterTypes().length == 0) {
							return System.identityHashCode(proxy);
						} else if ("equals".equals(method.getName()) && method.getParameterTypes().length == 1) {
							return proxy == args[0];
						} else if ("toString".equals(method.getName()) && method.getParameterTypes().length == 0) {
							return nome;
						}
						throw new LazyInitializationException("Coleção não inicializada: " + nome);
					}
				});
	}

	/**
	 * Ação que falha, como o Hibernate, se a propriedade informada de algum parâmetro ainda for uma
	 * coleção de {@link #mockCollectionLazyInit} (não carregada).
	 */
	public static Action checkForLazyInit(final String propriedade) {
		return new CustomAction("confere a carga de " + propriedade) {
			@Override
			public Object invoke(Invocation invocation) {
				for (Object parametro : invocation.getParametersAsArray()) {
					if (parametro != null && ClassUtil.possuiPropriedade(parametro.getClass(), propriedade)
							&& ClassUtil.getValorPropriedade(parametro, propriedade) instanceof LazyInitMock) {
						throw new LazyInitializationException(propriedade + " não foi carregado.");
					}
				}
				return null;
			}
		};
	}

	/**
	 * O BO devolve os objetos informados quando buscados pelos seus ids.
	 */
	public static <T extends Persistent> Expectations expectBuscaPeloId(final BO<T> bo, final T... objetos) {
		return new Expectations() {
			{
				for (T objeto : objetos) {
					allowing(bo).buscaPeloId(objeto.getId());
					will(returnValue(objeto));
				}
			}
		};
	}

	/**
	 * Chamadas de apoio que um BO recebe sem mudar nada: desanexar, inicializar propriedades
	 * e tirar proxies (devolve o próprio objeto).
	 */
	public static <T extends Persistent> Expectations expectBO(final BO<T> bo, final Class<T> classe) {
		return new Expectations() {
			{
				allowing(bo).desanexa(with(any(Object.class)));
				allowing(bo).inicializaPropriedade(with(any(classe)), with(any(String.class)));
				allowing(bo).deproxy(with(any(Object.class)), with(any(Class.class)));
				will(echo());
			}
		};
	}

	/**
	 * Chamadas de apoio que um DAO recebe sem mudar nada: inicializar propriedades, tirar proxies
	 * (devolve o próprio objeto) e descarregar a sessão.
	 */
	public static <T extends Persistent> Expectations expectDAO(final DAO<T, Long> dao, final Class<T> classe) {
		return new Expectations() {
			{
				allowing(dao).inicializaPropriedade(with(any(classe)), with(any(String.class)));
				allowing(dao).deproxy(with(any(Object.class)), with(any(Class.class)));
				will(echo());
				allowing(dao).flush();
			}
		};
	}

	private static class ColecaoDe<C> extends TypeSafeMatcher<C> {

		private final Class<?>	tipoColecao;

		private final Class<?>	tipoElemento;

		ColecaoDe(Class<?> tipoColecao, Class<?> tipoElemento) {
			this.tipoColecao = tipoColecao;
			this.tipoElemento = tipoElemento;
		}

		@Override
		public boolean matchesSafely(C item) {
			if (!tipoColecao.isInstance(item)) {
				return false;
			}
			for (Object elemento : (Collection<?>) item) {
				if (!tipoElemento.isInstance(elemento)) {
					return false;
				}
			}
			return true;
		}

		@Override
		public void describeTo(Description description) {
			description.appendText("um " + tipoColecao.getSimpleName() + " de " + tipoElemento.getSimpleName());
		}
	}
}
