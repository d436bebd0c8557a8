/*
 * Builds the select items of active sellers who belong to the logged branch, using VendedorBO and
 * the branch reported by AcessoService. The first result is kept in cacheItens, so later calls on
 * the same instance return that collection even if sellers or the branch change. Both the BO and
 * the access service must be injected before the first call, and the service getter throws
 * ConfigurationException otherwise.
 */
package com.ats.basico.view.helper.impl;

import com.ats.basico.model.bo.VendedorBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Vendedor;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.SelectItemUtil;
import com.ats.framework.view.helper.impl.ChaveValorSelectItemHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.faces.model.SelectItem;

/**
 * Helper para montagem da {@link SelectItem} de vendedores.
 */
public class VendedorSelectItemHelperImpl extends ChaveValorSelectItemHelper {

	private AcessoService<Permissao> acessoService;
	private Collection<SelectItem> cacheItens;

	public Collection<SelectItem> getItens() {

		// Once filled, the cache is returned as is, and nothing in this class clears it.
		if (cacheItens != null) {
			return cacheItens;
		}

		// Cria um buffer de itens de retorno
		Collection<SelectItem> retorno = new ArrayList<SelectItem>();

		// Recupera a lista de vendedores a partir da filial
		List<Vendedor> listaVendedores = (List) ((VendedorBO) getBo())
				.buscaVendedorPorFilial(getAcessoService().getFilial());

		for (Vendedor vend : listaVendedores) {
			// A seller is listed only if active and linked to the logged branch, even though the
			// BO already searched by that branch.
			if (NullUtil.booleanNotNull(vend.getAtivo())
					&& isAcessoFilialLogada(vend)) {
				retorno.add(new SelectItem(vend.getCodigo(), vend.getNome()));
			}
		}

		// A blank choice is added only when more than one seller remains, so two sellers give
		// three items and a single seller gives just that one.
		if (NullUtil.collectionNotNull(retorno).size() > 1) {
			retorno.add(new SelectItem("", ""));
		}

		cacheItens = SelectItemUtil.normalizaOrdemDescricao((List) retorno);
		// An empty result gets one item with a null value, so the list always has an entry.
		if (NullUtil.isEmpty(cacheItens)) {
			cacheItens.add(new SelectItem(null, ""));
		}

		return cacheItens;
	}

	private Boolean isAcessoFilialLogada(Vendedor vend) {

		// Sellers are matched by branch id against AcessoService.getFilial(), which is fetched
		// again for each branch compared, and a seller with no branches yields false.
		for (Filial fil : NullUtil.setNotNull(vend.getFiliais())) {

			if (fil.getId().equals(
					getAcessoService().getFilial().getId())) {
				return true;
			}

		}

		return false;
	}

	public AcessoService getAcessoService() {
		if (acessoService == null) {
			throw new ConfigurationException(
					"Serviço de acesso não informado.");
		}
		return acessoService;
	}

	public void setAcessoService(AcessoService acessoService) {
		this.acessoService = acessoService;
	}
}
