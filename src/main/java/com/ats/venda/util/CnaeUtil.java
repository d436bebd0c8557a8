/*
 * Looks up a service's local tax entry for a given city and returns one text derived from it. All
 * four lookups run the same scan over the service's local tax entries: entries with an empty local
 * CNAE are skipped, the rest are matched by city id, and the scan stops at the first match. Each
 * returns an empty string when the service has no entries, the city is null or no entry matches.
 */
package com.ats.venda.util;

import com.ats.basico.model.pojo.Cidade;
import com.ats.basico.model.pojo.itemestoque.ImpostoServicoLocal;
import com.ats.basico.model.pojo.itemestoque.Servico;
import com.ats.framework.util.NullUtil;

public class CnaeUtil {

	private CnaeUtil() {
	}
	
	public static String buscaCnae(Cidade cidade, Servico servico) {
		String retorno = "";
		if (!NullUtil.isEmpty(servico.getImpostoServicoLocal()) && cidade != null) {
			for (ImpostoServicoLocal imposto : servico.getImpostoServicoLocal()) {
				if (!NullUtil.isEmpty(imposto.getCnaeLocal())) {
					if (imposto.getCidade().getId().equals(cidade.getId())) {
						retorno = imposto.getCnaeLocal();
						break;
					}
				}
			}
		}
		return retorno;
	}
	
	public static String buscaDescricaoCnae(Cidade cidade, Servico servico) {
		String retorno = "";
		if (!NullUtil.isEmpty(servico.getImpostoServicoLocal()) && cidade != null) {
			for (ImpostoServicoLocal imposto : servico.getImpostoServicoLocal()) {
				// The filter still checks the local CNAE, so an entry with a description but no
				// CNAE is never chosen.
				if (!NullUtil.isEmpty(imposto.getCnaeLocal())) {
					if (imposto.getCidade().getId().equals(cidade.getId())) {
						retorno = imposto.getDescricaoCnaeLocal();
						break;
					}
				}
			}
		}
		return retorno;
	}

	public static String buscaDescCodListaServico(Cidade cidade, Servico servico) {
		String retorno = "";
		if (!NullUtil.isEmpty(servico.getImpostoServicoLocal()) && cidade != null) {
			for (ImpostoServicoLocal imposto : servico.getImpostoServicoLocal()) {
				// Entries that carry a service list item but no local CNAE are skipped here, so
				// they yield an empty result.
				if (!NullUtil.isEmpty(imposto.getCnaeLocal())) {
					if (imposto.getCidade().getId().equals(cidade.getId())) {
						// Joins the service list item code and its description with " - ", giving
						// text of the form "code - description".
						retorno = imposto.getListaServico().getItemListaServico() + " - " + imposto.getListaServico().getDescricao();
						break;
					}
				}
			}
		}
		return retorno;
	}

	public static String buscaDescCodCnae(Cidade cidade, Servico servico) {
		String retorno = "";
		if (!NullUtil.isEmpty(servico.getImpostoServicoLocal()) && cidade != null) {
			for (ImpostoServicoLocal imposto : servico.getImpostoServicoLocal()) {
				if (!NullUtil.isEmpty(imposto.getCnaeLocal())) {
					if (imposto.getCidade().getId().equals(cidade.getId())) {
						// Same layout as the service list text, with the local CNAE code first and
						// its description after the separator.
						retorno = imposto.getCnaeLocal() + " - " + imposto.getDescricaoCnaeLocal();
						break;
					}
				}
			}
		}
		return retorno;
	}
	
}
