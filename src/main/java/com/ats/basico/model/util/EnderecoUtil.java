/*
 * Static helpers for Endereco: an emptiness test, a field-by-field copy, a state lookup through
 * the city, and cleanup of free-text address strings.
 */
package com.ats.basico.model.util;

import com.ats.basico.model.pojo.Endereco;
import com.ats.basico.model.pojo.Estado;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.NullUtil;

public class EnderecoUtil {

	public static boolean isEmpty(Endereco ende) {
		// CEP is not checked here, so an address with only a CEP filled still counts as empty.
		if (ende == null || NullUtil.isEmpty(ende.getTipo()) && NullUtil.isEmpty(ende.getLogradouro())
				&& NullUtil.isEmpty(ende.getNumero()) && NullUtil.isEmpty(ende.getComplemento())
				&& NullUtil.isEmpty(ende.getBairro()) && PersistentUtil.isNull(ende.getCidade())) {
			return true;
		}
		return false;
	}

	/**
	 * A null source leaves destino unchanged. When origem is not null, destino must not be null.
	 * CEP is copied even though isEmpty ignores it.
	 */
	public static void copia(Endereco origem, Endereco destino) {
		if (origem == null) {
			return;
		}
		destino.setTipo(origem.getTipo());
		destino.setLogradouro(origem.getLogradouro());
		destino.setNumero(origem.getNumero());
		destino.setComplemento(origem.getComplemento());
		destino.setBairro(origem.getBairro());
		destino.setCidade(origem.getCidade());
		destino.setCep(origem.getCep());
	}

	/**
	 * A null origem yields a new, blank Endereco.
	 */
	public static Endereco copia(Endereco origem) {
		Endereco destino = new Endereco();
		copia(origem, destino);
		return destino;
	}

	/**
	 * Obtém o estado correspondente ao endereço informado.
	 */
	public static Estado getEstado(Endereco endereco) {
		if (endereco == null || endereco.getCidade() == null) {
			return null;
		}
		return endereco.getCidade().getEstado();
	}

	public static String limpaStringEndereco(String str) {
		// For example, "  , Rua  das Flores " becomes "Rua  das Flores " after the comma step,
		// then "Rua  das Flores" after trim, and finally "Rua das Flores".
		return str == null ? null : str
				.replaceAll("^\\s*,\\s*", "") // Remove vírgula logo após espaços no começo da string.
				.trim() // Remove espaços no começo e fim.
				.replaceAll("\\s\\s+", " "); // Mais de um espaço em sequência vira um espaço simples.
	}

	public static String limpaStringLogradouroCompleto(String str) {
		// Drops a first word that repeats immediately, ignoring case, and keeps the first
		// spelling. For example, "Rua rua Bahia" becomes "Rua Bahia".
		return str == null ? null : limpaStringEndereco(str).replaceAll("^(?i)(\\w+)\\s+(\\1)\\s+", "$1 ");
	}

}
