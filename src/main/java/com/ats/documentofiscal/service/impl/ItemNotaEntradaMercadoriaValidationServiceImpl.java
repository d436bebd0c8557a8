/*
 * Validates one item of an incoming merchandise note, writing errors into the given message list
 * and returning false when that list holds any error. It rejects service items, then runs the
 * inherited validation and stops if that fails. After that it fills default PIS/COFINS data for
 * Simples branches, checks each CST through the PIS/COFINS service, requires both CSTs under the
 * Normal regime, and checks fiscal classification, tax profile and IPI data. Whether NFe is in use
 * is worked out lazily from the active branches and kept in a RequestReference field.
 * Collaborators come in through setters, and each getter throws ConfigurationException while its
 * collaborator is unset.
 */
package com.ats.documentofiscal.service.impl;

import com.ats.basico.config.ParametroNFe;
import com.ats.basico.model.bo.FilialBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.enumeration.RegimeTributario;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.Servico;
import com.ats.documentofiscal.model.bo.ItemNotaBO;
import com.ats.documentofiscal.model.pojo.CofinsItem;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.documentofiscal.model.pojo.NotaEntradaMercadoria;
import com.ats.documentofiscal.model.pojo.PisItem;
import com.ats.documentofiscal.model.pojo.auxiliar.PisCofinsItem;
import com.ats.documentofiscal.service.PisCofinsService;
import com.ats.framework.util.EnumUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.RequestReference;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.exception.ConfigurationException;

import java.math.BigDecimal;
import java.util.List;

import javax.annotation.Resource;

public class ItemNotaEntradaMercadoriaValidationServiceImpl<Pojo extends ItemNota> extends ItemNotaValidationServiceImpl<Pojo> {

	private static final long serialVersionUID = 225549176491542207L;

	private PisCofinsService pisCofinsService;

	private ItemNotaBO<ItemNota> itemNotaBO;

	private ParametroNFe parametroNFe;

	private FilialBO<Filial> filialBO;

	private RequestReference<Boolean> utilizaNFe;

	@Override
	public boolean valida(Pojo pojo, String descricao, ListaMensagens msg) {
		// This check runs before the inherited validation, so its error is recorded even when
		// super.valida makes the method return early.
		if (pojo.getItem() != null && pojo.getItem() instanceof Servico) {
			msg.adicionarErro("Não é permitido utilizar itens de serviço na nota de entrada de mercadoria.");
		}

		// When the inherited checks fail, none of the defaults or checks below run.
		if (!super.valida(pojo, descricao, msg)) {
			return false;
		}

		ValidationDSL validation = new ValidationDSL(msg);

		// Under Simples, missing PIS/COFINS objects are created so that the CST validation below
		// receives an object for both taxes.
		if (RegimeTributario.isSimples(getAcessoService().getFilial().getRegimeTributario())) {
			if (pojo.getPis() == null) {
				pojo.setPis(new PisItem());
			}
			if (pojo.getCofins() == null) {
				pojo.setCofins(new CofinsItem());
			}

			// An existing CST is kept. Only an empty one is replaced with "099", and only then is
			// the rate set to zero.
			if (NullUtil.isEmpty(pojo.getPis().getCst())) {
				pojo.getPis().setCst("099");
				pojo.getPis().setAliquota(BigDecimal.ZERO);
			}
			if (NullUtil.isEmpty(pojo.getCofins().getCst())) {
				pojo.getCofins().setCst("099");
				pojo.getCofins().setAliquota(BigDecimal.ZERO);
			}
		}

		// A null tax object skips its CST check. After the Simples block this can only happen
		// under other regimes.
		if (pojo.getPis() != null) {
			validaCstPisCofins("PIS", pojo.getPis(), validation);
		}
		if (pojo.getCofins() != null) {
			validaCstPisCofins("COFINS", pojo.getCofins(), validation);
		}

		// Under the Normal regime, a missing tax object or an empty CST is an error, and the
		// message names the regime through EnumUtil.descreve.
		if (RegimeTributario.isNormal(getAcessoService().getFilial().getRegimeTributario())) {
			if (pojo.getPis() == null || NullUtil.isEmpty(pojo.getPis().getCst())) {
				msg.adicionarErro(new StringBuilder("Para o regime tributário \"").append(EnumUtil.descreve(getAcessoService().getFilial().getRegimeTributario())).append("\"").append(" o preenchimento do campo \"CST PIS\" é obrigatório.").toString());
			}
			if (pojo.getCofins() == null || NullUtil.isEmpty(pojo.getCofins().getCst())) {
				msg.adicionarErro(new StringBuilder("Para o regime tributário \"").append(EnumUtil.descreve(getAcessoService().getFilial().getRegimeTributario())).append("\"").append(" o preenchimento do campo \"CST COFINS\" é obrigatório.").toString());
			}
		}
		// getItem() is dereferenced here without a check, so the item must be set. Because of the
		// && order, the branch lookup in isUtilizaNFe runs only when the classification is
		// missing.
		if (pojo.getItem().getClassificacaoFiscal() == null && isUtilizaNFe()) {
			msg.adicionarErro("O produto selecionado não possui classificação fiscal informada no seu cadastro. Para emitir a nota este campo é obrigatório.");
		}
		// Only Produto items are checked for a tax profile.
		if (pojo.getItem() instanceof Produto && ((Produto) pojo.getItem()).getImposto() == null) {
			msg.adicionarErro("O produto selecionado não possui perfil de imposto informado no seu cadastro. Para emitir a nota este campo é obrigatório.");
		}
		// The second flag is always false. The third tells the IPI validation whether the item's
		// note is a NotaEntradaMercadoria.
		getItemNotaBO().validaDadosIPI(pojo.getIpi(), false, (pojo.getNota() instanceof NotaEntradaMercadoria), msg);

		// The result counts every error in msg, including the service-item error and any error
		// already in the list when it was passed in.
		return !msg.contemErros();
	}

	/**
	 * Returns the cached value when utilizaNFe holds one. Otherwise it asks ParametroNFe about
	 * each active branch and stops at the first that uses NFe. For example, with branches A
	 * (false) then B (true) it stops at B and caches true. A null or empty branch list gives
	 * false.
	 */
	private Boolean isUtilizaNFe() {
		Boolean utiliza = utilizaNFe != null ? utilizaNFe.get() : null;

		if (utiliza == null) {
			List<Filial> filiais = getFilialBO().listaFiliaisAtivas();

			boolean utilizaNf = false;

			for (Filial fil : NullUtil.listNotNull(filiais)) {
				if (getParametroNFe().getUtilizaNFe(fil)) {
					utilizaNf = true;
					break;
				}
			}
			utiliza = utilizaNf;

			utilizaNFe = new RequestReference<>(utilizaNf);

			return utiliza;
		} else {
			return utiliza;
		}

	}

	/**
	 * Only the CST and the label ("PIS" or "COFINS") reach the service. Errors go through the
	 * ValidationDSL that wraps the caller's msg.
	 */
	private void validaCstPisCofins(String tipo, PisCofinsItem pisCofins, ValidationDSL validation) {
		String cst = pisCofins.getCst();

		getPisCofinsService().validaCstPisCofinsEntrada(tipo, validation, cst);
	}

	public PisCofinsService getPisCofinsService() {
		if (pisCofinsService == null) {
			throw new ConfigurationException("Serviço de PIS/COFINS não informado.");
		}
		return pisCofinsService;
	}

	@Resource(name = "pisCofinsService")
	public void setPisCofinsService(PisCofinsService pisCofinsService) {
		this.pisCofinsService = pisCofinsService;
	}

	public ItemNotaBO<ItemNota> getItemNotaBO() {
		if (itemNotaBO == null) {
			throw new ConfigurationException("BO de item nota não informado.");
		}
		return itemNotaBO;
	}

	public void setItemNotaBO(ItemNotaBO<ItemNota> itemNotaBO) {
		this.itemNotaBO = itemNotaBO;
	}

	public ParametroNFe getParametroNFe() {
		if (parametroNFe == null) {
			throw new ConfigurationException("ParametroNFe não informado.");
		}
		return parametroNFe;
	}

	public void setParametroNFe(ParametroNFe parametroNFe) {
		this.parametroNFe = parametroNFe;
	}

	public FilialBO<Filial> getFilialBO() {
		if (filialBO == null) {
			throw new ConfigurationException("BO de Filial não informado.");
		}
		return filialBO;
	}

	public void setFilialBO(FilialBO<Filial> filialBO) {
		this.filialBO = filialBO;
	}

}
