package com.ats.jnfe.applet.server.util;

import com.ats.framework.util.collection.CollectionUtil;
import com.ats.jnfe.pojo.auxiliar.Emitente;
import com.ats.jnfe.pojo.auxiliar.ServicoWeb;
import com.ats.jnfe.pojo.auxiliar.ServicoWebConfig;
import com.ats.framework.exception.ConfigurationException;

import java.io.InputStream;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

/**
 * Classe que possui métodos utilitários para auxiliar a applet.
 * 
 */
public class NFeAppletServerUtil {

	/**
	 * MA, PA and PI are looked up under the "SVAN" key instead of their own UF, so adding a state
	 * here sends it to that entry.
	 */
	private static final Set<String> ESTADOS_SVAN = CollectionUtil.setOf("MA", "PA", "PI");

	/**
	 * Filled once from servicosSefaz.json and kept for the life of the class; read and written
	 * only inside the synchronized getConfigs().
	 */
	private static Map<String, ServicoWebConfig[]> configs;

	/**
	 * Construtor privado da classe.
	 */
	private NFeAppletServerUtil() {

		super();

	}

	/**
	 * Cria os serviços a partir das configurações do estado do emitente.
	 * 
	 * @param emitente
	 *            emitente
	 * @param scan
	 *            indica se é o serviço SCAN.
	 * @return Serviços criados.
	 */
	public static List<ServicoWeb> criaServicos(final Emitente emitente, final boolean scan) {

		final ServicoWebConfig[] configs = getConfigs(emitente.getSiglaUF(), scan);

		// A UF with no entry in the JSON, after the SVAN mapping, gives null here and is reported
		// as an error instead of an empty list.
		if (configs == null) {

			throw new InvalidParameterException("Não existem configurações de serviços da SEFAZ para o estado " + emitente.getSiglaUF());

		}

		// One ServicoWeb per config entry, in the order the array has in the JSON.
		final List<ServicoWeb> servicos = new ArrayList<ServicoWeb>(configs.length);

		// the setting ats.sefaz.url replaces the scheme, host and port of every address: by default the SEFAZ
		// stand-in on this machine; set empty, the addresses of the file stay
		final String base = System.getProperty("ats.sefaz.url", "http://127.0.0.1:8089");

		for (ServicoWebConfig config : configs) {

			final String uri = base.isEmpty() ? config.getUri() : config.getUri().replaceFirst("^[a-z]+://[^/]+", base);
			servicos.add(new ServicoWeb(emitente, config.getTpServico(), config.getTpAmb(), config.getVersao(), uri,
							config.getSoapHeader(), config.getServicoRemoto(), config.getQualificadorAbreviado()));

		}

		return servicos;

	}

	/**
	 * Retorna as configurações dos serviços por estado.
	 * 
	 * @param siglaUFServico
	 *            sigla UF do serviço.
	 * 
	 * @param scan
	 *            indica se é o serviço SCAN (não altera a configuração retornada).
	 * 
	 * @return Configurações dos serviços por estado.
	 */
	public static ServicoWebConfig[] getConfigs(final String siglaUFServico, final boolean scan) {

		if (scan) {

			final String siglaScan = "SCAN";

		}

		String siglaUFServicoAux = siglaUFServico;

		// Estados atendidos pela SVAN usam a configuração da SVAN.
		if (ESTADOS_SVAN.contains(siglaUFServicoAux)) {

			siglaUFServicoAux = "SVAN";

		}

		// The key is the UF sigla or "SVAN"; a key absent from the file returns null.
		return NFeAppletServerUtil.getConfigs().get(siglaUFServicoAux);

	}

	/**
	 * Retorna as configurações de todos os serviços.
	 * 
	 * @return Configurações de todos os serviços.
	 */
	public static synchronized Map<String, ServicoWebConfig[]> getConfigs() {

		// Synchronized so concurrent first callers parse the file only once.
		if (NFeAppletServerUtil.configs == null) {

			try {

				final ObjectMapper objectMapper = new ObjectMapper();

				// The resource file may hold comments and unquoted field names; without these two
				// features the parser rejects it.
				objectMapper.configure(JsonParser.Feature.ALLOW_COMMENTS, true);
				objectMapper.configure(JsonParser.Feature.ALLOW_UNQUOTED_FIELD_NAMES, true);

				// Resolved relative to this class's package, in its resource subfolder.
				final InputStream inputStream = NFeAppletServerUtil.class.getResourceAsStream("resource/servicosSefaz.json");

				// If reading or parsing fails, configs stays null, so the next call tries again
				// and fails the same way.
				NFeAppletServerUtil.configs = objectMapper.readValue(inputStream,
								new TypeReference<LinkedHashMap<String, ServicoWebConfig[]>>() {});

			} catch (Exception e) {

				throw new ConfigurationException("Erro ao carregar as configurações dos serviços da SEFAZ.", e);

			}

		}

		return NFeAppletServerUtil.configs;

	}

}
