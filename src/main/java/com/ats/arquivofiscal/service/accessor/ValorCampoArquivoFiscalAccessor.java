/*
 * Translates a ValorCampoArquivoFiscal property to its file text and back, using a lookup map
 * built once per accessor from the property type.
 */
package com.ats.arquivofiscal.service.accessor;

import com.ats.arquivofiscal.model.pojo.auxiliar.ValorCampoArquivoFiscal;
import com.ats.arquivofiscal.util.ValorCampoArquivoFiscalUtil;

import java.beans.PropertyDescriptor;
import java.util.Map;

/**
 * Accessor de valores definidos em {@link ValorCampoArquivoFiscal}.
 */
public class ValorCampoArquivoFiscalAccessor<T> extends AbstractCampoAccessor<T, ValorCampoArquivoFiscal> {

	public final Map<String, ValorCampoArquivoFiscal> mapaValores;

	public ValorCampoArquivoFiscalAccessor(PropertyDescriptor pd) {
		super(pd);
		mapaValores = montaMapaValores();
	}

	public static <T> ValorCampoArquivoFiscalAccessor<T> cria(PropertyDescriptor pd) {
		return contemAnotacaoSintegra(pd) ? new ValorCampoArquivoFiscalAccessor<T>(pd) : null;
	}

	@Override
	public String toString(T target) {
		ValorCampoArquivoFiscal v = getValorPropriedade(target);
		// A null value is written as an empty string, not padded to the field size.
		return v == null ? "" : v.getValorArquivoFiscal();
	}

	@Override
	public void fromString(T target, String valor) {
		// Map.get returns null for text with no entry, so an unknown code sets the property to
		// null.
		ValorCampoArquivoFiscal v = mapaValores.get(valor);
		setValorPropriedade(target, v);
	}

	private Map<String, ValorCampoArquivoFiscal> montaMapaValores() {
		return ValorCampoArquivoFiscalUtil.montaMapaValores(getTipoPropriedade());
	}

}
