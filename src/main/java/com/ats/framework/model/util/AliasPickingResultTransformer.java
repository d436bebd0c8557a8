package com.ats.framework.model.util;

import java.security.InvalidParameterException;
import java.text.MessageFormat;

import org.hibernate.transform.BasicTransformerAdapter;

/**
 * Transformador de resultados que permite capturar uma coluna pelo seu alias.
 * 
 */
public class AliasPickingResultTransformer extends BasicTransformerAdapter {

	private static final long serialVersionUID = -797277633800211416L;

	private final String alias;
	private int index = -1;

	/**
	 * Construtor padrao.
	 * @param alias Alias do atributo que deseja extrair.
	 */
	public AliasPickingResultTransformer(String alias) {
		this.alias = alias;
	}

	@Override
	public Object transformTuple(Object[] tuple, String[] aliases) {
		return tuple[getIndex(aliases)];
	}

	/**
	 * Meotodo para criar o index uma unica vez para evitar lentidao.
	 * @param aliases Lista de todos os atributos para extrair o index do atributo alvo.
	 * @return Index do atributo alvo.
	 */
	private int getIndex(String[] aliases) {
		// The index is found on the first tuple and then reused for every later one, so an
		// instance serves only result sets with the same alias order. An alias that is absent
		// throws on that first tuple.
		if (index == -1) {
			int length = aliases.length;
			for (int i = 0; i < length; i++) {
				if (alias.equals(aliases[i])) {
					index = i;
					return index;
				}
			}

			throw new InvalidParameterException(MessageFormat.format("Alias \"{0}\" não encontrado.", this.alias));
		}
		return index;
	}

}
