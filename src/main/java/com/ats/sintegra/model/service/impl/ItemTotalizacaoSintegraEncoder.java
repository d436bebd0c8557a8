/*
 * Converts the item list of a type 90 record to and from its fixed-width text field. Each item is
 * a 2-character type code followed by an 8-digit zero-padded quantity, and the encoded field is
 * padded with spaces to at least 95 characters.
 */
package com.ats.sintegra.model.service.impl;

import com.ats.arquivofiscal.service.CampoDecoder;
import com.ats.arquivofiscal.service.CampoEncoder;
import com.ats.arquivofiscal.util.ValorCampoArquivoFiscalUtil;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.util.NullUtil;
import com.ats.sintegra.model.pojo.auxiliar.ItemTotalizacaoSintegra;
import com.ats.sintegra.model.pojo.enumeration.TipoRegistroSintegra;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class ItemTotalizacaoSintegraEncoder
		implements CampoEncoder<Collection<ItemTotalizacaoSintegra>>, CampoDecoder<Collection<ItemTotalizacaoSintegra>> {

	/**
	 * DecimalFormat is not thread-safe, so this shared static instance is used only inside a block
	 * synchronized on the class.
	 */
	private static NumberFormat FORMATO_QUANTIDADE = new DecimalFormat("00000000");

	// tipo (2) + quantidade (8)
	private static int TAMANHO_ITEM = 10;

	private static Map<String, TipoRegistroSintegra> MAPA_TIPO = ValorCampoArquivoFiscalUtil.montaMapaValores(TipoRegistroSintegra.class);

	@Override
	public String toString(Collection<ItemTotalizacaoSintegra> lista) {
		if (NullUtil.isEmpty(lista)) {
			throw new ValidationException("Lista vazia");
		}
		StringBuilder sb = new StringBuilder();

		for (ItemTotalizacaoSintegra item : lista) {
			sb.append(item.getTipo().getValorArquivoFiscal());
			synchronized (ItemTotalizacaoSintegraEncoder.class) {
				sb.append(FORMATO_QUANTIDADE.format(item.getQuantidade()));
			}
		}

		while (sb.length() < 95) {
			sb.append(' ');
		}

		return sb.toString();
	}

	@Override
	public Collection<ItemTotalizacaoSintegra> fromString(String s) {
		List<ItemTotalizacaoSintegra> lista = new ArrayList<>();

		s = s.trim();

		while (!s.isEmpty()) {
			String parte = s.substring(0, TAMANHO_ITEM);

			ItemTotalizacaoSintegra item = new ItemTotalizacaoSintegra();
			item.setTipo(MAPA_TIPO.get(parte.substring(0, 2)));
			item.setQuantidade(Integer.parseInt(parte.substring(2)));
			lista.add(item);

			s = s.substring(TAMANHO_ITEM);
		}

		return lista;
	}

}
