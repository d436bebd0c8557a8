package com.ats.framework.util;

import com.ats.framework.exception.DataConversionException;

import java.io.IOException;
import java.io.Reader;
import java.text.MessageFormat;

import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

/**
 * Métodos para ajuda na manipulação de 
 * objetos JSON.
 *
 */
public class JSONUtil {
	
	/** A instância do Jackson. */
	private static final ObjectMapper OBJECT_MAPPER = 
		new ObjectMapper().
			configure(JsonParser.Feature.ALLOW_COMMENTS, true).
			configure(JsonParser.Feature.ALLOW_UNQUOTED_FIELD_NAMES, true).
			configure(JsonParser.Feature.ALLOW_SINGLE_QUOTES, true);

	/**
	 * Não permite instanciação.
	 */
	private JSONUtil() { }

	/**
	 * Converte o objeto para JSON.
	 *
	 * @param o O objetos.
	 * @return A string em JSON.
	 */
	public static String toJSON(Object o) {
		// Converte
		try {
			// The mapper is shared and configured once at class load; a null object serialises to
			// "null".
			return OBJECT_MAPPER.writeValueAsString(o);
		} catch (JsonGenerationException e) {
			// JsonGenerationException and JsonMappingException are IOExceptions; all three
			// branches wrap the same way.
			throw new DataConversionException(
					"Erro ao converter objeto para JSON", e);
		} catch (JsonMappingException e) {
			throw new DataConversionException(
					"Erro ao converter objeto para JSON", e);
		} catch (IOException e) {
			throw new DataConversionException(
					"Erro ao converter objeto para JSON", e);
		}
	}

	/**
	 * Converte o JSON em um objeto desejado.
	 *
	 * @param json O JSON.
	 * @param classe A classe do objeto.
	 * @return  O objeto.
	 */
	public static <T> T fromJSON(String json, Class<T> classe) {
		try {
			// Comments, unquoted field names and single quotes are accepted, so input such as {a:
			// 'x'} parses here.
			return OBJECT_MAPPER.readValue(json, classe);
		} catch (JsonParseException e) {
			// Only syntax errors get line and column in the message; mapping errors carry the
			// generic text.
			throw converteExcecao(e);
		} catch (JsonMappingException e) {
			throw new DataConversionException(
					"Erro ao converter JSON para objeto", e);
		} catch (IOException e) {
			throw new DataConversionException(
					"Erro ao converter JSON para objeto", e);
		}
	}
	
	/**
	 * Converte o JSON em um objeto do tipo especificado.
	 *
	 * @param json O JSON.
	 * @param tipo A referência ao tipo do objeto.
	 * @return  O objeto.
	 */
	public static <T> T fromJSON(String json, TypeReference<T> tipo) {
		try {
			return OBJECT_MAPPER.readValue(json, tipo);
		} catch (JsonParseException e) {
			throw converteExcecao(e);
		} catch (JsonMappingException e) {
			throw new DataConversionException(
					"Erro ao converter JSON para objeto", e);
		} catch (IOException e) {
			throw new DataConversionException(
					"Erro ao converter JSON para objeto", e);
		}
	}
	
	/**
	 * Converte o JSON lido do reader em um objeto do tipo especificado.
	 *
	 * @param reader O reader.
	 * @param tipo A referência ao tipo do objeto.
	 * @return  O objeto.
	 */
	public static <T> T fromJSON(Reader reader, TypeReference<T> tipo) {
		try {
			return OBJECT_MAPPER.readValue(reader, tipo);
		} catch (JsonParseException e) {
			throw converteExcecao(e);
		} catch (JsonMappingException e) {
			throw new DataConversionException(
					"Erro ao converter JSON para objeto", e);
		} catch (IOException e) {
			throw new DataConversionException(
					"Erro ao converter JSON para objeto", e);
		}
	}

	/**
	 * Converte a exceção de parsing para uma mensagem 
	 * de erro mais legível.
	 *
	 * @param e A exceção.
	 * @return A exceção convertida.
	 */
	private static DataConversionException converteExcecao(
			JsonParseException e) {
		
		return new DataConversionException(MessageFormat.format(
				"Erro na linha {0}, coluna {1} ao converter JSON para objeto: {2}", 
				e.getLocation().getLineNr() , e.getLocation().getColumnNr(), e.getMessage()), e);
	}
}
