package com.ats.framework.service.util.impl;

import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.util.PeriodoUtil;
import com.ats.framework.service.template.annotation.TemplateFunctionDefinition;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.Descritor;
import com.ats.framework.util.EnumUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.collection.CollectionUtil;

import java.text.MessageFormat;
import java.util.Collection;
import java.util.Date;

/**
 * Funções úteis para bindagem em template.
 * @see TemplateFunctionDefinition
 */
@TemplateFunctionDefinition(scope = "Util")
public class UtilFunctionDefinition {
	/**
	 * Descreve um valor booleano como <i>Sim</i> ou <i>Não</i>.
	 * @param b
	 * Valor booleano.
	 * @return
	 * - Valor {@code null}: String vazia.<br>
	 * - Valor {@code true}: Retorna <i>Sim</i>.<br>
	 * - Valor {@code false}: Retorna <i>Não</i>.<br>
	 */
	public String simNao(final Boolean b) {
		// Null gives "", so the template prints nothing.
		if ( b == null ) {
			return "";
		}
		return b ? "Sim" : "Não";
	}

	/**
	 * Obtém a descrição de um {@code enum} se possuir.
	 * @param en
	 * {@code ENUM} do qual se deseja obter a descrição.
	 * @return
	 * Descrição do {@code ENUM}.
	 */
	public String formataEnum(final Enum<?> en) {
		return (en == null ? "" : EnumUtil.descreve(en));
	}

	/**
	 * Obtém a descrição de uma lista de {@code enum enums} se possuir.
	 * @param o
	 * Lista de {@code ENUM} do qual se deseja obter a descrição.
	 * @return
	 * Descrição do {@code ENUM}.
	 */
	public String formataEnums(final Object o) {
		// Realiza o <i>cast</i>
		try {
			// Only arrays of Enum pass this cast. Any other type, such as a List, or any failure
			// while joining returns null rather than "". Each element goes through formataEnum, so
			// null elements become "".
			Enum[] enums = (Enum[]) o;

			return StringUtil.join(enums, ", ", new Descritor<Enum<?>>() {
				@Override
				public String descreve(final Enum<?> t) {
					return formataEnum(t);
				}
			});
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Obtém o índice de um {@code enum}.
	 * @param en
	 * Enum. Não pode ser {@code null}.
	 * @return
	 * Índice numérico do {@code ENUM}.
	 * @throws NullPointerException
	 * {@code en == null}.
	 */
	public int ordinalEnum(final Enum<?> en) {
		// There is no null guard, so a null enum throws NullPointerException while the template
		// renders.
		return en.ordinal();
	}

	/**
	 * Formata uma data.
	 * @param dt
	 * Data.
	 * @return
	 * Data formatada.
	 */
	public String formataData(final Date dt) {
		return dt == null ? "" : DateUtil.dataParaString(dt);
	}

	/**
	 * Formata um período de datas.
	 * @param per
	 * Período.
	 * @return
	 * Período formatado.
	 */
	public String formataPeriodo(final Periodo per) {
		// Null or empty periods give "". Otherwise both dates are formatted and joined with " a ",
		// and a missing date on either side renders as empty text.
		return (
			per == null || PeriodoUtil.isEmpty(per)
			? ""
			: MessageFormat.format("{0} a {1}", formataData(per.getDataInicio()), formataData(per.getDataFinal()))
		);
	}

	/**
	 * Verifica se o objeto é nulo. Se for, retorna uma string vazia.
	 * @param o
	 * Objeto a ser analisado.
	 * @return
	 * {@code o == null ? "" : o ;}
	 */
	public Object naoNulo(final Object o) {
		// Non-null values are returned unchanged, not converted to String.
		return o == null ? "" : o;
	}

	/**
	 * Obtém o primeiro elemento de uma lista.
	 * @param colecao
	 * Lista cujo primeiro elemento será obtido.
	 * @return
	 * - Se a lista for vazia: {@code null}.<br>
	 * - Se a lista não for vazia: o primeiro objeto da lista.
	 */
	public Object primeiroElemento(final Collection<?> colecao) {
		return CollectionUtil.primeiro(colecao);
	}
}
