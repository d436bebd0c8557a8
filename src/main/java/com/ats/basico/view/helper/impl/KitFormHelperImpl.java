/*
 * Backs a kit maintenance form: it passes display and save processing to an item-kit master-detail
 * helper, decides which fields are enabled from the kit's flags and the bean's mode, and computes
 * the totals of a combo kit. The totals chain through the getters. The standard-table total sums
 * each item's standard price times its quantity. Discount and surcharge are percentages of that
 * total, and the net total combines all three. When kitCombo is set each getter recomputes and
 * stores its value; otherwise the total getter yields zero and the others return their field. The
 * BOs and detail helper must be injected first, or their getters throw ConfigurationException.
 */
package com.ats.basico.view.helper.impl;

import com.ats.basico.model.bo.itemestoque.ItemBO;
import com.ats.basico.model.bo.itemestoque.KitBO;
import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.ItemKit;
import com.ats.basico.model.pojo.itemestoque.Kit;
import com.ats.basico.model.pojo.itemestoque.TabelaPrecoItem;
import com.ats.basico.view.helper.KitFormHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;
import com.ats.framework.view.helper.LimpavelHelper;
import com.ats.framework.view.helper.impl.AbstractFormHelper;

import java.math.BigDecimal;

public class KitFormHelperImpl<Bean extends StandardDialogoManutencaoBean<Pojo, FormHelper<Bean, Pojo>>, Pojo extends Kit> extends AbstractFormHelper<Bean, Pojo> implements KitFormHelper<Bean, Pojo>, LimpavelHelper
{
	/**
	 * Holds the kit's item rows; it is always reached through its getter so that it shares this
	 * helper's current bean.
	 */
	private ItemKitMestreDetalheHelperImpl<Bean, Kit, ItemKit> itemKitMestreDetalheHelper;
	private String itemCodDescricao;
	private KitBO<Kit> kitBO;
	private ItemBO<Item> itemBO;
	/**
	 * Cached results of the total getters; they are cleared to null by limpa and when a non-combo
	 * kit is checked.
	 */
	private Double totalKitTabelaPadrao, valorDesconto, valorAcrescimo, totalLiquidoKit;

	public void processaParaExibicao()
	{
		getItemKitMestreDetalheHelper().processaParaExibicao();
	}

	@Override
	public void processaParaGravacao()
	{
		getItemKitMestreDetalheHelper().processaParaGravacao();
	}

	public boolean getItemPaiJaExistente()
	{
		String codDescItem = "";

		// Only checked in "inclusao" mode. On a match it leaves "codigo-descricao" of the parent
		// item for the message, e.g. code 10 and description "Mesa" give "10-Mesa".
		if (getPojo().getItemPai() != null && "inclusao".equals(getBean().getModo()) && getKitBO().isExisteItemPai(getPojo().getItemPai()))
		{
			codDescItem = getPojo().getItemPai().getCodigo() + "-" + getPojo().getItemPai().getDescricao();
			this.setItemCodDescricao(codDescItem);
			return true;
		}

		return false;
	}

	public boolean isModoAlteracaoItemPai()
	{
		if ("alteracao".equals(getBean().getModo()))
		{
			return true;
		}
		return false;
	}

	/**
	 * Besides answering, this getter clears all four cached totals whenever the kit is not a
	 * combo.
	 */
	public boolean isHabilitaDescAcrescimoKit()
	{
		if (getPojo() != null)
		{
			if (NullUtil.booleanNotNull(getPojo().getKitCombo()))
			{
				return true;
			}
			else
			{
				this.setTotalKitTabelaPadrao(null);
				this.setValorAcrescimo(null);
				this.setValorDesconto(null);
				this.setTotalLiquidoKit(null);
			}
		}

		return false;
	}
	public boolean isHabilitaUnidadeQtdePai()
	{
		if(NullUtil.booleanNotNull(getPojo().getFazParteItensKit()))
		{
			return true;
		}

		return false;
	}

	/**
	 * Fills the kit with the parent item's default unit and a quantity of one; nothing changes
	 * when no parent item is chosen.
	 */
	public void valorQuantidadeUnidadeItemPai()
	{
		if (getPojo().getItemPai() != null)
		{
			// The parent item's unit is itself a wrapper, so the Unidade is read one level down.
			Unidade unidadePadrao = getPojo().getItemPai().getUnidade().getUnidade();
			getPojo().setUnidade(unidadePadrao);
			getPojo().setQtde(BigDecimal.ONE);
		}
	}

	/**
	 * Clears the detail rows first, then the cached totals.
	 */
	public void limpa()
	{
		getItemKitMestreDetalheHelper().limpa();
		this.setTotalKitTabelaPadrao(null);
		this.setValorAcrescimo(null);
		this.setValorDesconto(null);
		this.setTotalLiquidoKit(null);
	}

	public void setItemCodDescricao(String itemCodDescricao)
	{
		this.itemCodDescricao = itemCodDescricao;
	}

	public String getItemCodDescricao()
	{
		return itemCodDescricao;
	}

	public void setTotalKitTabelaPadrao(Double totalKitTabelaPadrao)
	{
		this.totalKitTabelaPadrao = totalKitTabelaPadrao;
	}

	public Double getTotalKitTabelaPadrao()
	{
		// Worked example: two rows of quantity 2 at price 50 give 200. A parent of price 100 and
		// quantity 1, counted in, adds 100 for a total of 300.
		Double total = 0d;
		if(NullUtil.booleanNotNull(getPojo().getKitCombo()))
		{
			for(ItemKit itemKit : NullUtil.collectionNotNull(getItemKitMestreDetalheHelper().getItens()))
			{
				// Each row's item is reloaded through the BO before its standard price is read.
				Item item = getItemBO().busca(itemKit.getItem());
				TabelaPrecoItem precoItem = getItemBO().getPrecoPadrao(item);

				total = total + precoItem.getPreco() * itemKit.getQtde().doubleValue();
			}

			// The parent item counts toward the total only when fazParteItensKit is set, weighted
			// by the kit's own quantity.
			if(NullUtil.booleanNotNull(getPojo().getFazParteItensKit()) && getPojo() != null && getPojo().getItemPai() != null)
			{
				Item itemPai = getItemBO().busca(getPojo().getItemPai());
				TabelaPrecoItem precoItemPai = getItemBO().getPrecoPadrao(itemPai);
				total = total + (precoItemPai.getPreco()  * getPojo().getQtde().doubleValue());
			}

			this.totalKitTabelaPadrao = total;
		}
		else
		{
			this.totalKitTabelaPadrao = total;
		}
		return NullUtil.doubleNotNull(this.totalKitTabelaPadrao);
	}

	public void setValorDesconto(Double valorDesconto)
	{
		this.valorDesconto = valorDesconto;
	}

	public Double getValorDesconto()
	{
		Double desc = 0d;
		if(NullUtil.booleanNotNull(getPojo().getKitCombo()))
		{
			if(getPojo() != null && getPojo().getDescontoPercentual() != null)
			{
				// The percentage applies to the standard-table total, e.g. 300 / 100 * 10 gives a
				// discount of 30.
				desc = getTotalKitTabelaPadrao() / 100 * getPojo().getDescontoPercentual().doubleValue();
			}
			this.valorDesconto = desc;
		}
		return NullUtil.doubleNotNull(this.valorDesconto);
	}

	public void setValorAcrescimo (Double valorAcrescimo)
	{
		this.valorAcrescimo = valorAcrescimo;
	}

	public Double getValorAcrescimo()
	{
		Double desc = 0d;
		if(NullUtil.booleanNotNull(getPojo().getKitCombo()))
		{
			if(getPojo() != null && getPojo().getAcrescimoPercentual() != null)
			{
				// Same rule as the discount: 300 / 100 * 5 gives a surcharge of 15.
				desc = getTotalKitTabelaPadrao() / 100 * getPojo().getAcrescimoPercentual().doubleValue();
			}
			this.valorAcrescimo = desc;
		}
		return NullUtil.doubleNotNull(this.valorAcrescimo);
	}

	public void setTotalLiquidoKit (Double totalLiquidoKit)
	{
		this.totalLiquidoKit = totalLiquidoKit;
	}

	public Double getTotalLiquidoKit()
	{
		Double tot = 0d;
		if(NullUtil.booleanNotNull(getPojo().getKitCombo()))
		{
			// With the numbers above, 300 - 30 + 15 gives 285.
			tot = getTotalKitTabelaPadrao() - getValorDesconto() + getValorAcrescimo();
			this.totalLiquidoKit = tot;
		}

		return NullUtil.doubleNotNull(this.totalLiquidoKit);
	}

	/**
	 * Turns the discount value back into a percentage of the standard-table total. A total of zero
	 * or less sets zero and avoids the division.
	 */
	public void valorPercDesc()
	{
		if(getTotalKitTabelaPadrao() > 0d)
		{
			// For example, a discount of 30 over 300 gives 30 * 100 / 300 = 10, passed through
			// BigDecimalUtil.percent.
			getPojo().setDescontoPercentual(BigDecimalUtil.percent(getValorDesconto() * 100 / getTotalKitTabelaPadrao().doubleValue()));
		}
		else
			getPojo().setDescontoPercentual(BigDecimal.ZERO);
	}

	/**
	 * Same derivation as valorPercDesc, applied to the surcharge value and percentage.
	 */
	public void valorPercAcrescimo()
	{
		if(getTotalKitTabelaPadrao() > 0d)
		{
			getPojo().setAcrescimoPercentual(BigDecimalUtil.percent(getValorAcrescimo() * 100 / getTotalKitTabelaPadrao().doubleValue()));
		}
		else
			getPojo().setAcrescimoPercentual(BigDecimal.ZERO);
	}

	public void setItemKitMestreDetalheHelper(ItemKitMestreDetalheHelperImpl<Bean, Kit, ItemKit> itemKitMestreDetalheHelper)
	{
		this.itemKitMestreDetalheHelper = itemKitMestreDetalheHelper;
	}

	public ItemKitMestreDetalheHelperImpl<Bean, Kit, ItemKit> getItemKitMestreDetalheHelper()
	{
		if (itemKitMestreDetalheHelper == null)
		{
			throw new ConfigurationException("O helper de Item kit não foi configurado corretamente.");
		}

		// The current bean is pushed into the detail helper on every access, so it always works on
		// this form's bean.
		itemKitMestreDetalheHelper.setBean(getBean());

		return itemKitMestreDetalheHelper;
	}

	public void setKitBO(KitBO<Kit> kitBO)
	{
		this.kitBO = kitBO;
	}

	public KitBO<Kit> getKitBO()
	{
		if (kitBO == null)
		{
			throw new ConfigurationException("O BO de kit não foi configurado corretamente.");
		}

		return kitBO;
	}

	public void setItemBO(ItemBO<Item> itemBO)
	{
		this.itemBO = itemBO;
	}

	public ItemBO<Item> getItemBO()
	{
		if (itemBO == null)
		{
			throw new ConfigurationException("O BO de item não foi configurado corretamente.");
		}

		return itemBO;
	}
}
