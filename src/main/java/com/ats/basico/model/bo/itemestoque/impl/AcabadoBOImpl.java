/*
 * Validates finished products on top of ProdutoBOImpl's product rules. valida gathers every
 * problem into one ListaMensagens: reference uniqueness, NCM versus PIS/COFINS consistency, the
 * inherited checks, and, when the injected ParametroAcabado requires it, manufacturer-reference
 * and main-supplier rules. The collected list then goes to ValidationUtil.trataMensagens in a
 * single call. The parameter must be injected before valida runs, or a ConfigurationException is
 * thrown.
 */
package com.ats.basico.model.bo.itemestoque.impl;

import com.ats.basico.config.parameter.ParametroAcabado;
import com.ats.basico.model.bo.itemestoque.AcabadoBO;
import com.ats.basico.model.pojo.itemestoque.Acabado;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationUtil;

public class AcabadoBOImpl<Pojo extends Acabado> extends ProdutoBOImpl<Pojo> implements AcabadoBO<Pojo> {

	private static final long serialVersionUID = 2834685677699505422L;

	private ParametroAcabado parametroAcabado;

	@Override
	public boolean valida(final Pojo itemEstoque) {
		ListaMensagens erros = new ListaMensagens();

		// The uniqueness query runs only when a reference is filled in, so blank references never
		// clash with each other.
		if (!NullUtil.isEmpty(itemEstoque.getReferencia()) && jaExisteReferencia(itemEstoque)) {
			erros.adicionarErro("Já existe outro produto com esta referência.");
		}

		if (!validaNCMPerfilImposto(itemEstoque)) {
			erros.adicionarErro(
				"Atenção: NCM do produto (classificação fiscal) está incoerente com o perfil de imposto, quanto a situação do PIS/COFINS. Se o NCM é monofásico, o perfil de imposto, deve ser ST para PIS/COFINS, ou se o NCM não for monofásico, não deve ser ST para PIS/COFINS.");
		}

		// The parent's ValidationException is caught so its messages join this list instead of
		// cutting validation short, and all errors are reported together.
		try {
			super.valida(itemEstoque);
		} catch (ValidationException e) {
			erros.adicionarLista(e.getMensagens());
		}

		// These rules apply only when the parameter flag evaluates to true.
		if (NullUtil.booleanNotNull(getParametroAcabado().getObrigarRefFabrEfornec())) {

			if (NullUtil.isEmpty(itemEstoque.getReferenciaFabricante())) {
				erros.adicionarErro("O peenchimento do campo \"Ref. Fabricante\" é obrigatório.");
			}

			if (itemEstoque.getFornecedorPrincipal() == null) {
				erros.adicionarErro("É obrigatório informar um fornecedor principal.");
			}

			// The duplicate lookup runs only when both keys are present. Without this guard an
			// empty reference or missing supplier would trigger a query on top of the two messages
			// above.
			if (!NullUtil.isEmpty(itemEstoque.getReferenciaFabricante()) && itemEstoque.getFornecedorPrincipal() != null
				&& isReferenciaFabricanteRepetida(itemEstoque)) {
				erros.adicionarErro("Já existe um produto com esta referência de fabricante e fornecedor principal.");
			}

		}

		ValidationUtil.trataMensagens(erros);

		// The result is always true; errors are reported only through the trataMensagens call
		// above.
		return true;
	}

	/**
	 * Passes only when the three flags agree: NCM monophasic, PIS uses ST and COFINS uses ST. A
	 * missing classification, tax profile, PIS or COFINS counts as false, so an item with none of
	 * them passes. Example: a monophasic NCM with ST on PIS but not on COFINS gives true, true,
	 * false, and stPis != stCofins fails it.
	 */
	private Boolean validaNCMPerfilImposto(final Pojo itemEstoque) {
		Boolean retorno = true;
		Boolean monoFasico = itemEstoque.getClassificacaoFiscal() != null
			? NullUtil.booleanNotNull(itemEstoque.getClassificacaoFiscal().getMonofasico(), false)
			: false;
		Boolean stPis = itemEstoque.getImposto() != null
			? itemEstoque.getImposto().getPis() != null ? NullUtil.booleanNotNull(itemEstoque.getImposto().getPis().getUsaST())
			: false
			: false;
		Boolean stCofins = itemEstoque.getImposto() != null
			? itemEstoque.getImposto().getCofins() != null
				? NullUtil.booleanNotNull(itemEstoque.getImposto().getCofins().getUsaST())
				: false
			: false;

		if (monoFasico != stPis || stPis != stCofins) {
			retorno = false;
		}
		return retorno;
	}

	/**
	 * Fails fast when the parameter was not injected, so valida cannot silently skip the
	 * manufacturer rules.
	 */
	public ParametroAcabado getParametroAcabado() {
		if (parametroAcabado == null) {
			throw new ConfigurationException("O parâmetro de produto acabado não foi configurado corretamente.");

		}
		return parametroAcabado;
	}

	public void setParametroAcabado(final ParametroAcabado parametroAcabado) {
		this.parametroAcabado = parametroAcabado;
	}

}
