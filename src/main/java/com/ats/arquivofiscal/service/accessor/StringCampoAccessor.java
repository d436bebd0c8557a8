/*
 * Writes a String property as a fixed-width field, right-padded with spaces to the annotated size,
 * and reads it back trimmed.
 */
package com.ats.arquivofiscal.service.accessor;

import com.ats.framework.util.ValidationDSL;

import java.beans.PropertyDescriptor;

/**
 * Accessor de strings.
 */
public class StringCampoAccessor<T> extends AbstractCampoAccessor<T, String> {

	/**
	 * Construtor padrão.
	 * 
	 * @param pd
	 *            Descriptor da propriedade para a qual o acessor será criado.
	 */
	public StringCampoAccessor(PropertyDescriptor pd) {
		super(pd);
	}

	public static <T> StringCampoAccessor<T> cria(PropertyDescriptor pd) {
		return contemAnotacaoSintegra(pd) ? new StringCampoAccessor<T>(pd) : null;
	}

	@Override
	public String toString(T target) {
		String s = getValorPropriedade(target);
		// The length check runs before padding; with size 5, "AB" becomes "AB   " and null becomes
		// five spaces.
		new ValidationDSL().tamanhoMaximo(getDescricao(), s, getTamanho()).valida();
		StringBuilder sb = new StringBuilder();
		if (s != null) {
			sb.append(s);
		}
		while (sb.length() < getTamanho()) {
			sb.append(' ');
		}
		return sb.toString();
	}

	@Override
	public void fromString(T target, String s) {
		setValorPropriedade(target, s.trim());
	}

}
