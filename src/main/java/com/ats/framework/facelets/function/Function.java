package com.ats.framework.facelets.function;

import com.ats.framework.faces.component.util.Identifiable;
import com.ats.framework.faces.lookup.util.LookupService;
import com.ats.framework.faces.renderkit.html.util.AtsPageResourceUtils;

import java.beans.PropertyDescriptor;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;
import javax.faces.convert.ConverterException;
import javax.faces.el.ValueBinding;
import javax.faces.model.SelectItem;
import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;
import org.codehaus.jackson.map.ObjectMapper;
import org.hibernate.proxy.HibernateProxy;
import org.richfaces.function.RichFunction;
import org.springframework.beans.BeanUtils;

/**
 * Implementação de alguns métodos para ser usado como função na EL.
 * 
 */
public class Function {
	
	private static final Logger logger = Logger.getLogger(Function.class);

	private static final ObjectMapper OBJECT_MAPPER = new ObjectMapper();

	/**
	 * Pattern is context path, tenant, resource path: "/ctx", "t1", "img/a.png" give
	 * "/ctx/app/t1/img/a.png".
	 */
	private static final MessageFormat FORMATO_URL_TENANT = new MessageFormat("{0}/app/{1}/{2}");

	/**
	 * Concatena b na string a
	 * @param a string 1
	 * @param b string 2
	 * @return String concatenada com "a" na frente e "b" atrás.
	 */
	public static String concat(String a, String b) {
		// String.valueOf and append turn a null side into "null": concat(null, "x") gives "nullx".
		return new StringBuilder(String.valueOf(a)).append(b).toString();
	}

	/**
	 * Substitui todas as ocorrências de um texto por outro.
	 * @param text Texto original.
	 * @param not Trecho a ser substituído.
	 * @param by Trecho que entra no lugar.
	 * @return O texto com as substituições feitas.
	 */
	public static String replace(String text, String not, String by) {
		// Text, pattern and replacement must not be null; every occurrence is replaced, not just
		// the first.
		return text.replace(not, by);
	}

	/**
	 * Substitui qualquer quebra de linha por {@code <br />}. 
	 * @param str String com as quebras de linha.
	 * @return A mesma string com as quebras de linha substituídas por "&lt;br /&gt;".
	 */
	public static String addBreaks(String str) {
		// Only "\n" is replaced, so in "\r\n" the "\r" stays in front of the tag.
		return str.replace("\n", "<br />");
	}

	/**
	 * Versão de EL do detalhe da função SQL {@code coalesce}
	 * @param first  Primeiro valor da função.
	 * @param second Segundo valor da função.
	 * @return O primeiro valor se este não for nulo, senão o segundo valor.
	 */
	public static String coalesce(String first, String second) {
		return first != null ? first : second;
	}

	/**
	 * Descrição de um objeto em {@link Collection} de {@link SelectItem}.
	 * @param key Objeto para obter a mensagem do item.
	 * @param items Coleção de {@link SelectItem}.
	 * @return A mensagem que está associada ao objeto passado em key acaso este objeto esteja presente
	 *         nos {@link SelectItem} da coleção. Caso contrário, retorna uma string vazia.
	 */
	public static String selectItemDescription(Object key, Collection<SelectItem> items) {
		// A null key returns "" before the items are read; otherwise items must not be null.
		if (key == null) {
			return "";
		}

		// The first matching item wins, and its description is preferred over its label.
		for (SelectItem item : items) {
			if (saoIguais(key, item.getValue())) {
				if (item.getDescription() != null) {
					return item.getDescription();
				} else {
					return item.getLabel();
				}
			}
		}
		return "";
	}

	/**
	 * Verifica se os {@link SelectItem} dentro do {@link Collection} não possuem {@link SelectItem#getValue() values}
	 * (provavelmente é um <em>Select Item Vazio</em>). Vazio também é considerado se o <em>value</em> não é <tt>null</tt>
	 * mas é uma {@code String} composta de espaços. Isto é uma alternativa a função "isEmpty" porque este status não
	 * consegue ser verificado pelo método padrão "isEmpty" que verifica o {@link Collection}.
	 * 
	 * @param items Itens que serão iterados e verificados o {@link SelectItem#getValue() value} individualmente.
	 * @return {@code true} caso os values não possuam conteúdos, {@code false} caso contrário.
	 */
	public static boolean noSelectItems(Collection<SelectItem> items) {
		// An empty collection also yields true. Blank strings count as empty, but any non-string
		// value counts as filled.
		for (SelectItem si : items) {
			if (si.getValue() != null) {
				// Verificando se não é uma string vazia (ou composta apenas de espaços).
				if ((si.getValue() instanceof String) && "".equals(si.getValue().toString().trim())) {
					continue;
				}
				return false;
			}
		}
		return true;
	}

	/**
	 * Obtém na lista de lookup não apenas a chave que já se tem, mas a mensagem que representa esta chave.
	 * @param key Chave do lookup.
	 * @param lookupService Nome da classe JAVA onde está o lookup ou o próprio nome do componente no Spring que
	 *                      implementa a interface {@link LookupService} ({@code "Lookup"}).
	 * @return Mensagem representada pela chave no objeto {@link LookupService} correspondente.
	 */
	public static String lookupItemDescription(Object key, String lookupService) {
		logger.debug("Entrando em lookupItemDescription(" + key + ", " + lookupService + ")");
		if (key == null) {
			return "";
		}
		// The lookup service is searched by the key's string form.
		String chaveString = convert(key);

		// Tratando quando for falar a classe ao invés do próprio lookup.
		if (lookupService.endsWith(".lookup")) {
			lookupService = lookupService.substring(0, lookupService.lastIndexOf(".lookup"));
		}
		lookupService += "Lookup";

		FacesContext context = FacesContext.getCurrentInstance();
		ValueBinding binding = context.getApplication().createValueBinding("#{" + lookupService + "}");
		LookupService service = (LookupService) binding.getValue(context);

		Map<String, String> mapa = service.buscaPelaChave(chaveString);
		Collection<String> valores = mapa.values();
		// Only the first value of the map is used, so with several entries the result depends on
		// the map's iteration order.
		if (!valores.isEmpty()) {
			return valores.iterator().next();
		}
		return "";
	}

	/**
	 * Converte um objeto para string pelo Converter referente à classe no Faces.
	 * @param valor Valor que será convertido.
	 * @return String com a mensagem de conversão do Faces, vazia caso {@code valor} seja nulo ou <tt>null</tt>.
	 * @see Converter#getAsString(FacesContext, UIComponent, Object)
	 */
	public static String convert(Object valor) {
		// Strings are returned as they are; other types go through the converter registered for
		// their class.
		if (valor == null) {
			return "";
		} else if (valor instanceof String) {
			return (String) valor;
		}
		Converter converter = FacesContext.getCurrentInstance().getApplication().createConverter(valor.getClass());
		// No component is passed, so the converter must not depend on one.
		return converter.getAsString(FacesContext.getCurrentInstance(), null, valor);
	}

	/**
	 * Escreve no head da página um JavaScript
	 * @param js Texto do Java Script
	 * @return Uma string vazia.
	 * @categoria EL
	 */
	public static String addJavaScriptToHeader(String js) {
		FacesContext context = FacesContext.getCurrentInstance();
		AtsPageResourceUtils.addJavaScriptToHeader(js, context);
		// Returns "" so the EL expression renders nothing while the script is registered.
		return "";
	}

	/**
	 * Método de apoio para verificar se dois objetos são iguais considerando o {@link Identifiable}.
	 * @param chave Primeiro objeto para teste de igualdade.
	 * @param item Segundo objeto para teste de igualdade.
	 */
	private static boolean saoIguais(Object chave, Object item) {
		// Se ambos forem nulos, eles são iguais.
		if (chave == null && item == null) {
			return true;
		}

		// Se um deles for nulo, eles não são.
		if (chave == null || item == null) {
			return false;
		}

		// Ambos não são nulos e se ambos são Identifiable, tente comparar o ID.
		if ((chave instanceof Identifiable) && (item instanceof Identifiable)) {
			// Identifiable values match by id alone, even if equals would differ.
			return saoIguais(((Identifiable) chave).getId(), ((Identifiable) item).getId());
		}

		// Se o valor do select é uma string e a chave não, converte a chave para String e compara novamente.
		if ((item instanceof String) && !(chave instanceof String)) {
			// The converted key is a String, so the recursion reaches equals on the next call.
			chave = convert(chave);
			return saoIguais(chave, item);
		}

		return chave.equals(item);
	}

	/**
	 * Monta o caminho completo de um recurso a partir do contexto da aplicação, incluindo o tenant
	 * quando houver um na requisição.
	 * @param caminho Caminho relativo do recurso.
	 * @return O caminho completo do recurso.
	 */
	public static String fullPath(String caminho) {
		String requestContextPath = FacesContext.getCurrentInstance().getExternalContext().getRequestContextPath();
		String tenantId = (String) FacesContext.getCurrentInstance().getExternalContext().getRequestMap()
				.get("tenantId");
		// With a tenant, "/ctx" and "a.png" give "/ctx/app/t1/a.png"; without one, "/ctx/a.png".
		if (tenantId != null && !tenantId.isEmpty()) {
			return FORMATO_URL_TENANT.format(new Object[] { requestContextPath, tenantId, caminho });
		}
		return requestContextPath + '/' + caminho;
	}

	/**
	 * Retorna quantidade de itens dentro de uma determinada coleção.
	 * @param colecao Coleção cuja quantidade se deseja obter.
	 * @return Quantidade de elementos na coleção ou 0 caso a coleção seja nula.
	 */
	public static int sizeOf(Collection<?> colecao) {
		if (colecao == null) {
			return 0;
		}
		return colecao.size();
	}

	/**
	 * Procura por um determinado objeto dentro de uma coleção de objetos, segundo o método
	 * {@link Collection#contains(Object)}
	 * @param item Item que se deseja procurar dentro do objeto.
	 * @param colecao Coleção onde será procurado.
	 * @return <tt>true</tt> se o item está na coleção. <tt>false</tt> caso contrário.
	 */
	public static boolean containedIn(Object item, Collection<?> colecao) {
		// The collection must not be null, unlike sizeOf.
		return colecao.contains(item);
	}

	/**
	 * Modifica a máscara de números baseado no tamanho e na escala do número.
	 * @param tamanhoNumero Tamanho do número
	 * @param tamanhoDecimais Tamanho dos decimais
	 * @return A máscara do número como "##,###,##0.00"
	 * @see DecimalFormat
	 */
	public static String mascaraNumerica(Integer tamanhoNumero, Integer tamanhoDecimais) {
		// The mask is built right to left and reversed at the end. tamanhoNumero counts the
		// decimals too: (8, 2) gives "###,###.00".
		StringBuilder sb = new StringBuilder();

		// Construindo parte decimal
		for (int i = 0; i < tamanhoDecimais; i++) {
			sb.append('0');
		}
		// With no decimals the point is omitted too: (5, 0) gives "##,###".
		if (tamanhoDecimais > 0) {
			sb.append('.');
		}

		// Construindo parte numérica
		int tamanhoMilhar = 3;
		for (int i = tamanhoDecimais; i < tamanhoNumero; i++) {
			// A comma goes in after every three integer digits, counted from the point.
			if (tamanhoMilhar < 1) {
				sb.append(',');
				tamanhoMilhar = 3;
			}
			sb.append('#');
			tamanhoMilhar--;
		}

		return sb.reverse().toString();
	}

	/**
	 * Se comunica com o faces para receber IDs baseados neste prefixo.
	 * @param prefixo Prefixo que vai prefixar os IDs gerados.
	 * @return Um id único a partir do prefixo.
	 */
	public static String genId(String prefixo) {
		HttpServletRequest req = (HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext()
				.getRequest();

		// Vendo qual é o mapa de IDs para esta requisição, caso não exista será criado.
		String chaveReq = Function.class.getCanonicalName() + ".genId.ids";
		@SuppressWarnings("unchecked")
		Map<String, Integer> mapa = (Map<String, Integer>) req.getAttribute(chaveReq);
		// Counters live in the request, so ids are unique only within one request and restart in
		// the next one.
		if (mapa == null) {
			mapa = new HashMap<String, Integer>();
			req.setAttribute(chaveReq, mapa);
		}

		// Descobrindo o ID atual para prefixo para montar o próximo
		Integer id = mapa.get(prefixo);
		if (id == null) {
			id = 1;
		} else {
			Integer idAtual = id;
			id = idAtual + 1;
		}
		mapa.put(prefixo, id);

		// Calling with "campo" twice gives "campo_1" and then "campo_2".
		return prefixo + '_' + id;
	}

	/**
	 * A partir da descrição de IDs de componentes RichFaces, retorna a declaração do "event" (do tipo "render" ou
	 * "execute"), já trazendo o clientId no formato <tt>" :form:linha1 :form:linha2 :form:combo"</tt>.
	 * 
	 * @param ids Nomes dos componentes ("linha1 linha2 combo").
	 * @return IDs com "clientId".
	 */
	public static String clientIds(String ids) {
		StringBuilder sb = new StringBuilder();
		// Runs of spaces, commas or semicolons separate names. Each id found adds " :" plus its
		// client id, so the result starts with a space.
		for (String id : ids.split("[ ,;]+")) {
			String clientId = RichFunction.clientId(id);
			// Unknown names are only logged and left out of the result.
			if (clientId == null) {
				logger.warn("Não foi encontrado o componente " + id);
			} else {
				sb.append(" :").append(clientId);
			}
		}

		return sb.toString();
	}

	/**
	 * Retorna uma coleção de SelectItem excluindo os itens vazios (sem value) da coleção.
	 * @param itens Itens para filtrar.
	 * @return Coleção filtrada dos itens sem "values" vazios.
	 */
	public static Collection<SelectItem> semSelectItemVazio(Collection<SelectItem> itens) {
		if (itens == null) {
			return Collections.emptyList();
		}
		Collection<SelectItem> retorno = new ArrayList<SelectItem>();
		for (SelectItem item : itens) {
			// Only a value equal to "" is dropped here; blank strings are kept, unlike in
			// noSelectItems. The input collection is not changed.
			if (item != null && item.getValue() != null && !"".equals(item.getValue())) {
				retorno.add(item);
			}
		}
		return retorno;
	}

	/**
	 * Retorna uma lista de SelectItem excluindo os itens vazios (sem value) da coleção e adicionando
	 * um item vazio no início se a lista não estiver vazia. Se a lista estiver vazia, a lista é retornada vazia. 
	 * @param itens Itens para filtrar.
	 * @return Coleção filtrada dos itens sem "values" vazios.
	 */
	public static List<SelectItem> selectItemObrigatorio(Collection<SelectItem> itens) {
		// Copying into an ArrayList lets the placeholder be added even when an immutable empty
		// list came back.
		List<SelectItem> retorno = new ArrayList<SelectItem>(semSelectItemVazio(itens));
		if (!retorno.isEmpty()) {
			// The placeholder has a null value and an empty label, and goes in only when there is
			// at least one real item.
			retorno.add(0, new SelectItem(null, ""));
		}
		return retorno;
	}
	
	/**
	 * Ordena uma coleção de objetos que implementem a interface {@link Comparable}.
	 * A operação é não destrutiva pois o método retorna uma lista ordenada e não aplica a ordenação na lista passada como parâmetro.
	 * @param itens Coleção com os elementos a serem ordenados.
	 * @return As entradas coleção ordenadas.
	 */
	public static <T extends Comparable<T>> Collection<T> ordenaColecao(Collection<T> itens) {
		if (itens == null) {
			return Collections.emptyList();
		}
		
		// Sorting a copy leaves the caller's collection in its own order; elements must be
		// non-null and comparable to each other.
		List<T> lista = new ArrayList<T>(itens);
		Collections.sort(lista);
		
		return lista;
	}

	/**
	 * Converte um objeto booleano para o padrão
	 * @param simNao Caso <tt>true</tt> será exibido "Sim", caso <tt>false</tt>, "Não". Caso o objeto passado por
	 * parâmetro seja <tt>null</tt>, será retornado <tt>null</tt>.
	 * @return Uma <tt>String</tt> com "Sim" ou "Não", dependendo do valor passado.
	 */
	public static String simNao(Boolean simNao) {
		if (simNao == null) {
			return null;
		}
		return simNao ? "Sim" : "Não";
	}

	/**
	 * Substitui letras precedidas do caracter "¨" (Trema) em tags html {u} (Underline).
	 * @param str Texto a ser tratado.
	 * @return O texto com as letras marcadas sublinhadas, ou {@code null} se o texto for nulo.
	 */
	public static String sublinhaHTML(String str) {
		if (str == null) {
			return null;
		}
		// "¨a" becomes "<u>a</u>". A trema before a line break or at the end of the text is left
		// unchanged, since "." matches neither.
		return str.replaceAll("¨(.)", "<u>$1</u>");
	}

	/**
	 * Converte um objeto para um JSON.
	 * @param obj Objeto para ser convertido.
	 * @return Uma string em formato JSON.
	 */
	public static String toJSON(Object obj) {
		try {
			return OBJECT_MAPPER.writeValueAsString(obj);
		} catch (Exception e) {
			logger.warn("Erro ao converter o objeto para JSON", e);
			// Any serialization failure becomes an unchecked ConverterException, so EL callers
			// handle no checked exception.
			throw new ConverterException("Erro ao converter o objeto para JSON", e);
		}
	}

	/**
	 * A partir de um objeto que talvez seja um proxy do Hibernate, retorna o objeto verdadeiro
	 * dentro do proxy.
	 * @param object Objeto, que pode ser um {@link HibernateProxy} ou não.
	 * @return O mesmo objeto ou sua implementação caso o mesmo seja um HibernateProxy
	 */
	public static Object deproxy(Object object) {
		if (object instanceof HibernateProxy) {
			// getImplementation initializes the proxy if needed before returning the real object.
			return ((HibernateProxy) object).getHibernateLazyInitializer().getImplementation();
		}
		return object;
	}

	/**
	 * Converter um objeto para Boolean.
	 * @param object Objeto, deve estar no formato "true" ou "false" sem maiúsculas/minúsculas,
	 * ou ser nulo.
	 * @return {@link Boolean#TRUE} ou {@link Boolean#FALSE} dependendo da String recebida, ou
	 * {@code null} caso o objeto recebido for nulo.
	 */
	public static Boolean toBoolean(Object object) {
		if ((object == null) || (object instanceof Boolean)) {
			return (Boolean) object;
		}
		if (object instanceof String) {
			// Comparison ignores case; anything else, such as "yes" or "1", falls through to the
			// exception.
			String s = ((String) object).toLowerCase();
			if ("true".equals(s)) {
				return true;
			} else if ("false".equals(s)) {
				return false;
			}
		}
		throw new ConverterException(MessageFormat.format(
				"Não conseguiu converter o objeto \"{0}\" do tipo \"{1}\" para Boolean", object, object.getClass()
						.getName()));
	}

	/**
	 * Tenta obter o valor de uma propriedade, porém ao ocorrer algum erro, apenas retorna {@code null}. <br />
	 * A propriedade pode ser encadeada com vários pontos para obter propriedades filhas.
	 * @param objeto Objeto de onde será obtido a propriedade desejada.
	 * @param propriedade Nome da propriedade do objeto previamente parseado.
	 * @return O valor da propriedade do objeto informado, ou {@code null} se ocorrer um erro
	 * ou a propriedade retornar <tt>null</tt>.
	 */
	public static Object tentaPropriedade(Object objeto, String propriedade) {
		if (objeto == null) {
			return null;
		}
		StringBuilder etapa = new StringBuilder();

		try {
			Object temp = objeto;
			for (String parte : propriedade.split("\\.")) {
				// Each step is unwrapped, so proxies in the middle of the chain are read through
				// their real class.
				if (temp instanceof HibernateProxy) {
					temp = ((HibernateProxy) temp).getHibernateLazyInitializer().getImplementation();
				}
				// A null step ends the chain with null, with no warning: "endereco.cidade" on a
				// null endereco gives null.
				if (temp == null) {
					return temp;
				}
				// etapa records the path read so far, for the log messages; the leading dot is
				// stripped when logging.
				etapa.append('.').append(parte);

				PropertyDescriptor descritor = BeanUtils.getPropertyDescriptor(temp.getClass(), parte);
				if (descritor == null) {
					logger.warn(MessageFormat.format("Não foi encontrada a propriedade \"{1}\" de \"{0}\".", objeto
							.getClass(), etapa.toString().replaceAll("^\\.", "")));
					return null;
				}
				// A property with no getter fails here and ends in the catch, which also returns
				// null.
				temp = descritor.getReadMethod().invoke(temp);
			}
			return temp;

		} catch (Exception e) {
			logger.warn(MessageFormat.format("Problema ao ler \"{1}\" de \"{0}\", na etapa \"{2}\".", objeto.getClass(),
					propriedade, etapa.toString().replaceAll("^\\.", "")), e);
			return null;
		}
	}

	/**
	 * Dado um objeto qualquer, diz qual seria a classe do mesmo, levando em consideração que
	 * o objeto possa ser um possível proxy do Hibernate e por isso não retorne a classe Hibernate verdadeira.
	 * @param object Objeto, que pode ser um {@link HibernateProxy} ou não ou até mesmo nulo.
	 * @return A classe do objeto recebido por parâmetro, ou {@code null} se não houver objeto recebido.
	 */
	public static Class<?> classe(Object object) {
		if (object instanceof HibernateProxy) {
			// Unwrapping first returns the entity class instead of the generated proxy class.
			object = ((HibernateProxy) object).getHibernateLazyInitializer().getImplementation();
		}
		return object == null ? null : object.getClass();
	}
}
