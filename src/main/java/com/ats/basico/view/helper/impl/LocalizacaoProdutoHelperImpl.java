/*
 * Manages the product's location table. When shown, the product's locations become rows, plus one
 * row flagged principal for the main location. When saved, the rows are split back into the main
 * location and the list of secondary ones. valida checks each new or edited row against the rows
 * already present before the base validation runs.
 */
package com.ats.basico.view.helper.impl;

import com.ats.basico.model.pojo.itemestoque.LocalizacaoProduto;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.auxiliar.LocalizacaoProdutoAuxiliar;
import com.ats.basico.view.helper.LocalizacaoProdutoHelper;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationUtil;
import com.ats.framework.view.bean.DialogoBean;
import com.ats.framework.view.bean.util.ModoCadastro;
import com.ats.framework.view.helper.impl.MestreDetalheHelperImpl;

import java.util.ArrayList;
import java.util.Collection;

public class LocalizacaoProdutoHelperImpl<Bean extends DialogoBean, Pojo extends Produto, PojoTabela extends LocalizacaoProdutoAuxiliar> extends
		MestreDetalheHelperImpl<Bean, Pojo, PojoTabela> implements LocalizacaoProdutoHelper<Bean, Pojo, PojoTabela>
{
	private static final long serialVersionUID = 8248830094706137516L;
	/**
	 * The table rows. The form edits the separate pojoTabela, which is checked against these.
	 */
	private Collection<PojoTabela> itensPojoTabela;

	@Override
	protected void valida()
	{
		ListaMensagens msg = new ListaMensagens();
		boolean validou = false;
		boolean isExiste = false;

		if(getPojoTabela().getLocalizacaoProduto().getLocalizacao() == null)
		{
			msg.adicionarErro("O preenchimento do campo \"Localização\" é obrigatório.");
		}

		// One pass raises two flags: a principal conflict, and a duplicate location, which is only
		// checked outside alteration mode.
		for (PojoTabela pojo : NullUtil.collectionNotNull(getItensPojoTabela()))
		{
			// Rejects a principal row when another row is already principal. In alteration the
			// selected row, which the form edits a copy of, is not another row.
			if (NullUtil.booleanNotNull(getPojoTabela().getPrincipal()))
			{
				if (!(getModo().equals(ModoCadastro.ALTERACAO) && pojo == getPojoSelecionado()) && NullUtil.booleanNotNull(pojo.getPrincipal()))
				{
					validou = true;
				}
			}
			
			
			if (!getModo().equals(ModoCadastro.ALTERACAO) && (getPojoTabela().getLocalizacaoProduto().getLocalizacao() != null) && (getPojoTabela().getLocalizacaoProduto().getLocalizacao().equals(pojo.getLocalizacaoProduto().getLocalizacao())))
			{
				isExiste = true;
			}
		}

		// Only one conflict message is added, and the principal conflict takes precedence over the
		// duplicate.
		if (validou)
		{
			msg.adicionarErro("Não é possível adicionar a localização, pois já existe uma localização marcada como principal.");
		}
		else if (isExiste)
		{
			msg.adicionarErro("Não é possível adicionar uma localização já existente.");
		}

		// Reports the collected errors before the base validation runs; a missing location is
		// reported here as well.
		ValidationUtil.trataMensagens(msg);

		super.valida();
	}

	public int getDefaultMaximoLinhas()
	{
		return 15;
	}

	@Override
	public void processaParaExibicao()
	{
		setItensPojoTabela(new ArrayList<PojoTabela>());
		// Resets the entry row so the form starts empty.
		getPojoTabela().setLocalizacaoProduto(new LocalizacaoProduto());

		for (LocalizacaoProduto localizacao : NullUtil.collectionNotNull(getPojo().getLocalizacoes()))
		{
			PojoTabela pojoTabela = (PojoTabela) new LocalizacaoProdutoAuxiliar();
			pojoTabela.setLocalizacaoProduto(localizacao);
			// Every product location becomes a non-principal row; the main location is added on
			// its own afterwards.
			pojoTabela.setPrincipal(false);
			getItensPojoTabela().add(pojoTabela);
		}
		
		if(getPojo().getLocalizacaoPrincipal() != null)
		{
			PojoTabela pojoTabela = (PojoTabela) new LocalizacaoProdutoAuxiliar();
			// The main location is held as a bare Localizacao, so a new LocalizacaoProduto is
			// built around it for the row.
			pojoTabela.setLocalizacaoProduto(new LocalizacaoProduto());
			pojoTabela.setPrincipal(true);
			pojoTabela.getLocalizacaoProduto().setLocalizacao(getPojo().getLocalizacaoPrincipal());
			getItensPojoTabela().add(pojoTabela);
		}

		super.processaParaExibicao();
	}

	@Override
	public void processaParaGravacao()
	{
		// A fresh list ensures rows removed from the table are dropped from the product.
		getPojo().setLocalizacoes(new ArrayList<LocalizacaoProduto>());

		boolean setouLocalizacaoPrincipal = false;

		for (PojoTabela pojoTabela : NullUtil.collectionNotNull(getItensPojoTabela()))
		{
			if (NullUtil.booleanNotNull(pojoTabela.getPrincipal()))
			{
				getPojo().setLocalizacaoPrincipal(pojoTabela.getLocalizacaoProduto().getLocalizacao());
				setouLocalizacaoPrincipal = true;
			}
			else
			{
				// Secondary rows are copied into new LocalizacaoProduto objects carrying only the
				// location and the product.
				LocalizacaoProduto localizacao = new LocalizacaoProduto();
				localizacao.setLocalizacao(pojoTabela.getLocalizacaoProduto().getLocalizacao());
				localizacao.setProduto(pojoTabela.getLocalizacaoProduto().getProduto());
				getPojo().getLocalizacoes().add(localizacao);
			}
		}
		
		// With no principal row left, the main location is cleared rather than kept from before.
		if (!setouLocalizacaoPrincipal)
		{
			getPojo().setLocalizacaoPrincipal(null);
		}

		super.processaParaGravacao();
	}

	@Override
	public Collection<PojoTabela> getItens()
	{
		if (itensPojoTabela == null)
		{
			setItensPojoTabela(new ArrayList<PojoTabela>());
		}
		return getItensPojoTabela();
	}

	@Override
	protected void novoPojoTabela()
	{
		try
		{
			// Reflection creates the next entry row with the same runtime class as the current
			// one.
			setPojoTabela((PojoTabela) getPojoTabela().getClass().newInstance());
			getPojoTabela().setLocalizacaoProduto(new LocalizacaoProduto());
		}
		catch (InstantiationException e)
		{
			e.printStackTrace();
		}
		catch (IllegalAccessException e)
		{
			e.printStackTrace();
		}
	}

	public void setItensPojoTabela(Collection<PojoTabela> itensPojoTabela)
	{
		this.itensPojoTabela = itensPojoTabela;
	}

	public Collection<PojoTabela> getItensPojoTabela()
	{
		return itensPojoTabela;
	}
}
