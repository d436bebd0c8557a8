/*
 * Holds the business rules for ImpostoItem records and their subtypes on top of GenericBO. valida
 * checks the description and requires CSOSN only when FilialBO reports a filial in the Simples
 * regime. For PIS/COFINS subtypes it also checks rates and CST codes per direction. ImpostoProduto
 * saves take a separate path: the product is stored first, then its ICMS children are re-linked to
 * the reloaded instance. inicializaParaExibicao fills defaults so views get non-null PIS/COFINS
 * objects. Collaborator BOs are injected through setters, and their getters throw
 * ConfigurationException when unset.
 */
package com.ats.basico.model.bo.itemestoque.impl;

import com.ats.basico.model.bo.FilialBO;
import com.ats.basico.model.bo.itemestoque.ImpostoItemBO;
import com.ats.basico.model.dao.itemestoque.ImpostoItemDAO;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.CofinsProduto;
import com.ats.basico.model.pojo.itemestoque.IcmsGeral;
import com.ats.basico.model.pojo.itemestoque.ImpostoItem;
import com.ats.basico.model.pojo.itemestoque.ImpostoItemPisCofins;
import com.ats.basico.model.pojo.itemestoque.ImpostoProduto;
import com.ats.basico.model.pojo.itemestoque.MensagemTributaria;
import com.ats.basico.model.pojo.itemestoque.PisProduto;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.BooleanUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;

import java.util.Collection;
import java.util.Date;
import java.util.Set;

public class ImpostoItemBOImpl<Pojo extends ImpostoItem> extends GenericBO<Pojo, Long> implements ImpostoItemBO<Pojo> {

	private static final long serialVersionUID = -4633988398872657168L;
	/**
	 * Used only to reload the MensagemTributaria referenced by each ICMS entry while saving an
	 * ImpostoProduto.
	 */
	public BO<MensagemTributaria> mensagemTributariaBO;
	private FilialBO<Filial> filialBO;

	@Override
	public Date salvaModificado(Pojo pojo, Date data) {
		// Products carry a child ICMS set and need the two-step save; every other subtype uses the
		// plain parent save.
		if (pojo instanceof ImpostoProduto)
			return salvaImpostoProdutoModificado((ImpostoProduto) pojo, data);
		return super.salvaModificado(pojo, data);
	}

	@Override
	public boolean valida(Pojo pojo) {		
		// The CSOSN error fires only when the field is null and csosnObrigatorio is true, and the
		// latter queries FilialBO on every call.
		ValidationDSL validation = new ValidationDSL()
			.naoVazio("Descrição", pojo.getDescricao())			
			.falso("O preenchimento do campo \"CSOSN\" é obrigatório.", pojo.getCsosn() == null && csosnObrigatorio());
		
		// PIS/COFINS rules add to the same DSL, so all their messages surface in the single valida
		// call, before the parent's validation runs.
		validaPisCofins(validation, pojo);
		
		validation.valida();
		
		return super.valida(pojo);
	}
	
	/**
	 * CSTs for saída must be 001–049 or 099, and CSTs for entrada must be 050–099; each block runs
	 * only when its sub-object is present. Example: a saída "050" parses to 50, which is above 49
	 * and not 99, so it is rejected. An entrada "049" is below 50 and is rejected too.
	 */
	protected void validaPisCofins(ValidationDSL validation, Pojo pojo) {
		if (!(pojo instanceof ImpostoItemPisCofins))
			return;
		
		ImpostoItemPisCofins imposto = (ImpostoItemPisCofins) pojo;
		
		if (imposto.getPis() != null) {
			validation.falso("A alíquota PIS de saída não pode ser menor que zero.", BigDecimalUtil.isNegative(imposto.getPis().getAliquota()));
			
			// An empty saída CST is not an error. With ST enabled the pojo is changed during
			// validation to "099"; without ST it stays empty.
			if (NullUtil.isEmpty(imposto.getPis().getCst())) {
				if (NullUtil.booleanNotNull(imposto.getPis().getUsaST())) 
					imposto.getPis().setCst("099");
			} else
				validation.verdadeiro("O \"CST PIS\" de saída deve possuir exatamente 3 dígitos.", imposto.getPis().getCst().length() == 3)
					.falso("O código CST informado para PIS de saída não corresponde a movimentos de saída.", (Integer.parseInt(imposto.getPis().getCst()) < 1 || Integer.parseInt(imposto.getPis().getCst()) > 49) && Integer.parseInt(imposto.getPis().getCst()) != 99);
		}
		
		if (imposto.getCofins() != null) {
			validation.falso("A alíquota COFINS de saída não pode ser menor que zero.", BigDecimalUtil.isNegative(imposto.getCofins().getAliquota()));
			
			if (NullUtil.isEmpty(imposto.getCofins().getCst())) {
				if (NullUtil.booleanNotNull(imposto.getCofins().getUsaST()))
					imposto.getCofins().setCst("099");
			} else
				validation.verdadeiro("O \"CST COFINS\" de saída deve possuir exatamente 3 dígitos.", imposto.getCofins().getCst().length() == 3)
					.falso("O código CST informado para COFINS de saída não corresponde a movimentos de saída.", (Integer.parseInt(imposto.getCofins().getCst()) < 1 || Integer.parseInt(imposto.getCofins().getCst()) > 49) && Integer.parseInt(imposto.getCofins().getCst()) != 99);
		}
		
		if (imposto.getPisEntrada() != null) {
			validation.falso("A alíquota PIS de entrada não pode ser menor que zero.", BigDecimalUtil.isNegative(imposto.getPisEntrada().getAliquota()));
			
			// Entrada CSTs get no default, so an empty code passes.
			if (!NullUtil.isEmpty(imposto.getPisEntrada().getCst()))			
				validation.verdadeiro("O \"CST PIS\" de entrada deve possuir exatamente 3 dígitos.", imposto.getPisEntrada().getCst().length() == 3)
					.falso("O código CST informado para PIS de entrada não corresponde a movimentos de entrada.", Integer.parseInt(imposto.getPisEntrada().getCst()) < 50 || Integer.parseInt(imposto.getPisEntrada().getCst()) > 99);
		}
		
		if (imposto.getCofinsEntrada() != null) {
			validation.falso("A alíquota COFINS de entrada não pode ser menor que zero.", BigDecimalUtil.isNegative(imposto.getCofinsEntrada().getAliquota()));
			
			if (!NullUtil.isEmpty(imposto.getCofinsEntrada().getCst()))			
				validation.verdadeiro("O \"CST COFINS\" de entrada deve possuir exatamente 3 dígitos.", imposto.getCofinsEntrada().getCst().length() == 3)
					.falso("O código CST informado para COFINS de entrada não corresponde a movimentos de entrada.", Integer.parseInt(imposto.getCofinsEntrada().getCst()) < 50 || Integer.parseInt(imposto.getCofinsEntrada().getCst()) > 99);
		}
	}
	
	protected Date salvaImpostoProdutoModificado(ImpostoProduto pojo, Date data) {
		// The ICMS set is taken off before the parent save, so super.salvaModificado stores the
		// product without its children.
		Set<IcmsGeral> valores = pojo.getValoresICMS();
		pojo.setValoresICMS(null);

		data = super.salvaModificado((Pojo) pojo, data);
		// The reloaded instance, not the caller's object, is what each ICMS entry is linked to
		// below.
		pojo = (ImpostoProduto) busca((Pojo) pojo);

		if (!NullUtil.isEmpty(valores))
			for (IcmsGeral icms : valores) {
				if (icms.getMensagemTributaria() != null)
					icms.setMensagemTributaria(getMensagemTributariaBO().busca(icms.getMensagemTributaria()));
				icms.setImpostoProduto(pojo);
			}

		// Children are reconciled against the stored product, then the set is put back and flushed
		// before the parent's date is returned.
		atualizaExistentesColecaoFilha((Pojo) pojo, valores);

		pojo.setValoresICMS(valores);
		flush();

		return data;
	}

	@Override
	public Collection<ChaveValor<Long, String>> listaAtivosChaveValor() {
		return getImpostoItemDAO().listaAtivosChaveValor();
	}
	
	private ImpostoItemDAO<Pojo> getImpostoItemDAO() {
		return (ImpostoItemDAO<Pojo>) getDao();
	}
	
	@Override
	public void inicializaParaExibicao(Pojo t) {
		// A null ativo becomes true; an existing value is kept.
		t.setAtivo(BooleanUtil.defaultTrue(t.getAtivo()));
		
		if (t instanceof ImpostoItemPisCofins) {
			ImpostoItemPisCofins iipc = (ImpostoItemPisCofins) t;
			// Each of the four sub-objects is created when null, and its usaST is normalized
			// through NullUtil.booleanNotNull, so the view always has objects to bind.
			iipc.setPis(preparaPIS(iipc.getPis()));
			iipc.setCofins(preparaCOFINS(iipc.getCofins()));
			iipc.setCofinsEntrada(preparaCOFINSEntrada(iipc.getCofinsEntrada()));
			iipc.setPisEntrada(preparaPISEntrada(iipc.getPisEntrada()));
		}
	}
	
	/**
	 * Drives the CSOSN requirement in valida.
	 */
	public boolean csosnObrigatorio() {
		return NullUtil.booleanNotNull(getFilialBO().existeFilialRegimeSimples());
	}	
	
	private CofinsProduto preparaCOFINS(CofinsProduto cofins) {
		cofins = (cofins == null) ? new CofinsProduto() : cofins;
		cofins.setUsaST(NullUtil.booleanNotNull(cofins.getUsaST()));
		return cofins;
	}

	private CofinsProduto preparaCOFINSEntrada(CofinsProduto cofinsEntrada) {
		cofinsEntrada = (cofinsEntrada == null) ? new CofinsProduto() : cofinsEntrada;
		cofinsEntrada.setUsaST(NullUtil.booleanNotNull(cofinsEntrada.getUsaST()));
		return cofinsEntrada;
	}

	private PisProduto preparaPIS(PisProduto pis) {
		pis = (pis == null) ? new PisProduto() : pis;	
		pis.setUsaST(NullUtil.booleanNotNull(pis.getUsaST()));
		return pis;
	}

	private PisProduto preparaPISEntrada(PisProduto pisEntrada) {
		pisEntrada = (pisEntrada == null) ? new PisProduto() : pisEntrada;
		pisEntrada.setUsaST(NullUtil.booleanNotNull(pisEntrada.getUsaST()));
		return pisEntrada;
	}

	/**
	 * Fails fast with ConfigurationException instead of returning null when injection was skipped;
	 * the same holds for getFilialBO.
	 */
	public BO<MensagemTributaria> getMensagemTributariaBO() {
		if (mensagemTributariaBO == null)
			throw new ConfigurationException("BO de mensagem tributária não informado.");
		return mensagemTributariaBO;
	}

	public void setMensagemTributariaBO(BO<MensagemTributaria> mensagemTributariaBO) {
		this.mensagemTributariaBO = mensagemTributariaBO;
	}
	
	public FilialBO<Filial> getFilialBO() {
		if (filialBO == null)
			throw new ConfigurationException("BO de filial não informado.");
		return filialBO;
	}

	public void setFilialBO(FilialBO<Filial> filialBO) {
		this.filialBO = filialBO;
	}
}
