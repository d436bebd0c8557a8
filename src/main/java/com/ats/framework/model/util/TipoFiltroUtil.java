/*
 * Builds where-clause fragments of a named-parameter query for one field compared by a TipoFiltro.
 * montaFiltro picks the shape for each type and, when the filter is optional, checks the filtros
 * map to decide whether to emit anything. The helper methods write the text, and operacao reads
 * the operator from a table that getOperacoes builds once under a lock. A skipped filter comes
 * back as an empty string.
 */
package com.ats.framework.model.util;

import com.ats.framework.model.pojo.enumeration.TipoFiltro;
import com.ats.framework.util.NullUtil;

import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.Collection;
import java.util.EnumMap;
import java.util.Map;

public class TipoFiltroUtil {
	private static Map<TipoFiltro, String> operacoes;
	private static final Object syncro = new Object();

	public static String operacao(TipoFiltro tipo) {
		return getOperacoes().get(tipo);
	}

	/**
	 * Monta strings para filtragem. Os parâmetros são inseridos com o nome específico.
	 * 
	 * @param tipo
	 * @param nomeCampo
	 * @param nomeParametro
	 * @param filtros
	 * @param opcional
	 * @param valorDefault
	 * @return
	 */
	public static String montaFiltro(TipoFiltro tipo, String nomeCampo, String nomeParametro, Map<String, Object> filtros, boolean opcional, String valorDefault) {
		StringBuffer sb = new StringBuffer();

		// A type without a case leaves the buffer empty, and a null tipo throws
		// NullPointerException at the switch.
		switch (tipo) {
		case NULO:
		{
			sb.append(nomeCampo);
			sb.append(' ');
			sb.append(operacao(tipo));
		}
		break;
		case IGUAL:
		case DIFERENTE:
		case MENOR:
		case MAIOR:
		case MENORIGUAL:
		case MAIORIGUAL:
		{
			// Skipped only when optional and the map has no non-null value under the raw
			// nomeParametro. For example, IGUAL with field "p.nome" and parameter "p.nome" gives
			// "p.nome = :p_nome".
			if (!(opcional && (filtros == null || filtros.get(nomeParametro) == null))) {
				montaOperacaoSimples(sb, tipo, nomeCampo, trataNomeParametro(nomeParametro), valorDefault);
			}
		}
		break;
		case ENTRE:
		{
			// A range reads two map entries: parameter "data" uses dataInicio and dataFinal and
			// yields "c between :dataInicio and :dataFinal".
			String nomeParametroIni = nomeParametro + "Inicio";
			String nomeParametroFim = nomeParametro + "Final";
			Object parametroIni = (filtros != null) ? filtros.get(nomeParametroIni) : null;
			Object parametroFim = (filtros != null) ? filtros.get(nomeParametroFim) : null;

			// When optional and only one bound is present, falls back to >= on the start or <= on
			// the end; when neither bound is present, nothing is written. When not optional,
			// between is always written.
			if (opcional && (parametroIni == null || parametroFim == null)) {
				if (parametroIni != null && parametroFim == null) {
					montaOperacaoSimples(sb, TipoFiltro.MAIORIGUAL, nomeCampo, trataNomeParametro(nomeParametroIni), valorDefault);
				}
				else if (parametroIni == null && parametroFim != null) {
					montaOperacaoSimples(sb, TipoFiltro.MENORIGUAL, nomeCampo, trataNomeParametro(nomeParametroFim), valorDefault);
				}
			}
			else {
				sb.append(nomeCampo);
				sb.append(' ');
				sb.append(operacao(tipo));
				sb.append(" :");
				sb.append(trataNomeParametro(nomeParametroIni));
				sb.append(" and :");
				sb.append(trataNomeParametro(nomeParametroFim));
			}
		}
		break;
		case DENTRE:
			Object parametro = (filtros != null) ? filtros.get(nomeParametro) : null;
			// Arrays, including primitive ones read through reflection, are copied into a List so
			// they are counted like collections.
			if (parametro != null && parametro.getClass().isArray()) {
				Object[] elementos = new Object[Array.getLength(parametro)];
				for (int i = 0; i < elementos.length; i++) {
					elementos[i] = Array.get(parametro, i);
				}
				parametro = Arrays.asList(elementos);
			}
			if (!(opcional && (parametro == null || !(parametro instanceof Collection) || ((Collection<?>) parametro).isEmpty()))) {
				montaElements(sb, tipo, nomeCampo, trataNomeParametro(nomeParametro), (Collection<?>) parametro);
			}
			break;
		}

		return sb.toString();
	}

	/**
	 * Null passes through, so montaOperacaoSimples uses valorDefault instead.
	 */
	protected static String trataNomeParametro(String nome) {
		if (nome == null) {
			return null;
		}

		// Nome contém ponto '.' que prejudica erro não é possível fazer quando usado como parâmetro de pesquisa nomeado numa query.
		nome = nome.replace(".", "_");

		return nome;
	}

	/**
	 * Writes an or-chain of equalities, one placeholder per element numbered from zero. Three
	 * elements with field "c" and name "ids" give "(c = :obj_ids0 or c = :obj_ids1 or c =
	 * :obj_ids2)", so those three names must be bound.
	 */
	protected static void montaElements(StringBuffer sb, TipoFiltro tipo, String nomeCampo, String nomeParametro, Collection<?> parametros) {
		if (!NullUtil.isEmpty(parametros)) {
			sb.append('(');
			sb.append(nomeCampo);
			sb.append(' ');
			sb.append(operacao(TipoFiltro.IGUAL));
			sb.append(" :obj_" + nomeParametro + 0);
			for (int i = 1; i < parametros.size(); i++) {
				sb.append(" or ");
				sb.append(nomeCampo);
				sb.append(' ');
				sb.append(operacao(TipoFiltro.IGUAL));
				sb.append(" :obj_" + nomeParametro + i);
			}
			sb.append(')');
		}
	}

	/**
	 * With a null parameter name, valorDefault is appended right after the operator text in place
	 * of a placeholder.
	 */
	protected static void montaOperacaoSimples(StringBuffer sb, TipoFiltro tipo, String nomeCampo, String nomeParametro, String valorDefault) {
		sb.append(nomeCampo);
		sb.append(' ');
		sb.append(operacao(tipo));
		if (nomeParametro != null) {
			sb.append(" :");
			sb.append(nomeParametro);
		}
		else {
			sb.append(valorDefault);
		}
	}

	/**
	 * Every call takes the lock, so no caller reads the table before it is filled.
	 */
	protected static Map<TipoFiltro, String> getOperacoes() {
		synchronized (syncro) {
			if (operacoes == null) {
				operacoes = new EnumMap<TipoFiltro, String>(TipoFiltro.class);
				operacoes.put(TipoFiltro.NULO, "is Null");
				operacoes.put(TipoFiltro.IGUAL, "=");
				operacoes.put(TipoFiltro.DIFERENTE, "!=");
				operacoes.put(TipoFiltro.MENOR, "<");
				operacoes.put(TipoFiltro.MAIOR, ">");
				operacoes.put(TipoFiltro.MENORIGUAL, "<=");
				operacoes.put(TipoFiltro.MAIORIGUAL, ">=");
				operacoes.put(TipoFiltro.ENTRE, "between");
				operacoes.put(TipoFiltro.DENTRE, "in");
			}
		}
		return operacoes;
	}

}
