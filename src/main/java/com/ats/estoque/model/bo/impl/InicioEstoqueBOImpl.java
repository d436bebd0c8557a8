/*
 * Applies the business rules for a stock start document: it validates the document's lines and
 * turns each line into an opening stock movement, plus serial records when serials were typed.
 * valida fills defaults (branch, user, access date) and then rejects a document with no lines,
 * with deactivated or blocked items, with an amount not above zero, or with an item already
 * started in the same branch. On save, preparaGravacao deletes the movements of lines removed
 * since the stored copy. aposInclusao then generates movements, and aposAlteracao deletes every
 * line's movements and rebuilds them from the reloaded document. Deletion is refused once an
 * item's start movement has been followed by other activity. Collaborators arrive through setters,
 * and most getters throw ConfigurationException when theirs is unset.
 */
package com.ats.estoque.model.bo.impl;

import com.ats.basico.model.bo.itemestoque.ItemBO;
import com.ats.basico.model.bo.itemestoque.ProdutoBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.estoque.model.bo.InicioEstoqueBO;
import com.ats.estoque.model.bo.MovimentoEstoqueBO;
import com.ats.estoque.model.bo.SerialBO;
import com.ats.estoque.model.dao.InicioEstoqueDAO;
import com.ats.estoque.model.pojo.ComplementoSerial;
import com.ats.estoque.model.pojo.InicioEstoque;
import com.ats.estoque.model.pojo.InicioEstoqueMovimento;
import com.ats.estoque.model.pojo.InicioEstoqueSerial;
import com.ats.estoque.model.pojo.ItemInicioEstoque;
import com.ats.estoque.model.pojo.MovimentoEstoque;
import com.ats.estoque.model.pojo.RelacaoSerial;
import com.ats.estoque.model.pojo.Serial;
import com.ats.estoque.model.pojo.SerialDigitadoInicioEstoque;
import com.ats.estoque.model.service.ComplementoSerialService;
import com.ats.estoque.model.service.SeriaisService;
import com.ats.estoque.model.util.TipoMovEstoque;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.ValidationDSL;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Generic over the concrete start type, so a subclass can reuse the whole flow with a subtype of
 * InicioEstoque; ids are Long.
 */
public class InicioEstoqueBOImpl<Pojo extends InicioEstoque> extends GenericBO<Pojo, Long> implements InicioEstoqueBO<Pojo> 
{
    /**
     * Atributo serialVersionUID
     */
    private static final long serialVersionUID = -7414784639755966636L;
    /**
     * Supplies the session's branch, user and access date; unlike the other collaborators, its
     * getter does no null check.
     */
    private AcessoService<Permissao> acessoService;
    private ItemBO<Item> itemBO;
    /**
     * Writes and deletes the InicioEstoqueSerial records of each line.
     */
    private SeriaisService<InicioEstoqueSerial> seriaisService;
    /**
     * Creates, loads and deletes stock movements, and answers whether an item already has movement
     * tied to its start.
     */
    private MovimentoEstoqueBO<MovimentoEstoque> movimentoEstoqueBO;
    private BO<RelacionamentoGrade> relacionamentoGradeBO;
    private ProdutoBO<Produto> produtoBO;
    /**
     * Used only to reload each serial after it has been written.
     */
    private SerialBO<Serial> serialBO;
    /**
     * Stores the typed attributes of each serial before the serials themselves are written.
     */
    private ComplementoSerialService<ComplementoSerial> complementoSerialService;
    
	/**
	 * Runs before a delete. If any line's item has later movement, the whole delete is refused.
	 * Otherwise each line's serial and stock movements are removed first, so the start can be
	 * deleted without leaving movement links that point at its lines.
	 */
	@Override
    protected void preparaExclusao(Pojo pojo)
    {
        boolean retorno = existeMovimentoItemInicioEstoque(pojo);
        if (retorno)
        {
            throw new ValidationException("O estoque que foi iniciado neste documento já foi movimentado por outras rotinas, e portanto o registro de inicialização não poderá ser excluído.");
        }
        else
        {
            excluiMovimentos(pojo);
        }
    }

	/**
	 * Collects the code of each item whose start movement has later activity, once per code, and
	 * throws with all codes listed. It returns true only when none is found, so it never returns
	 * false. Example: codes A01 and B02 build "A01, B02, ". The split yields two pieces, so the
	 * plural wording is used, and cutting the length by two drops the trailing ", ".
	 */
	@Override
		public Boolean validaAlteracaoExclusao(Pojo pojo)
	{
		StringBuilder itensMovimentados = new StringBuilder();
		List<String> itensAdicionados = new ArrayList<String>();
		// recarrega replaces the argument, so the lines and movement links checked are the stored
		// ones, not the caller's edits.
		pojo = recarrega(pojo);
		for (ItemInicioEstoque item : NullUtil.collectionNotNull(pojo.getItensInicioEstoque()))
		{
			// The item is passed through PersistentUtil.deproxy so that the code is read from an
			// Item instance.
			Item it = PersistentUtil.deproxy(item.getItem(), Item.class);
			//verificar se jah se acrescentou este item
			if (NullUtil.booleanNotNull(existeMovimentoItemInicioEstoque(it, item.getInicioEstoqueMovimento()))
					&& !itensAdicionados.contains(it.getCodigo()))
			{
				itensAdicionados.add(it.getCodigo());
				itensMovimentados.append(it.getCodigo()).append(", ");
			}
		}
		if (!NullUtil.isEmpty(itensMovimentados.toString()))
		{
			// For a single code "A01, ", trimming gives "A01,". Java's split drops the trailing
			// empty piece, so the length is 1 and the singular wording is chosen.
			boolean maiorQueUm = NullUtil
					.booleanNotNull(itensMovimentados.toString().trim().split(",").length > 1);
			StringBuilder mensagem = new StringBuilder();
			mensagem.append(
					"Não é possivel alterar/excluir este início de estoque pois ")
					.append(maiorQueUm ? "os itens " : "o item ").append(StringUtil.limitaTamanho(itensMovimentados.toString(),
							StringUtil.tamanho(itensMovimentados.toString()) - 2))
					.append(" ").append(maiorQueUm ? "já tiveram movimentação " : "já teve movimentação ")
					.append("de estoque.");
			throw new ValidationException(mensagem.toString());
		}
		return true;
	}

	/**
	 * Verifica se exixte movimento de estoque para os itens do inicío de estoque
	 *
	 * @param pojo
	 * @return
	 */
	private Boolean existeMovimentoItemInicioEstoque(Pojo pojo)
	{
		// The loop stops at the first item that has a later movement; an empty item
		// list yields false.
		boolean retorno = false;
		for (Iterator iterator = NullUtil.collectionNotNull(pojo.getItensInicioEstoque()).iterator(); iterator
				.hasNext();)
		{
			ItemInicioEstoque item = (ItemInicioEstoque) iterator.next();
			retorno = NullUtil.booleanNotNull(
					existeMovimentoItemInicioEstoque(item.getItem(), item.getInicioEstoqueMovimento()));
			if (retorno)
				break;
		}
		return NullUtil.booleanNotNull(retorno);
	}

	/**
	 * Delegates to the movement BO. The reply passes through NullUtil.booleanNotNull, so callers
	 * always get a non-null Boolean.
	 */
	@Override
    public Boolean existeMovimentoItemInicioEstoque(Item item)
    {
    	return NullUtil.booleanNotNull(getMovimentoEstoqueBO().existeMovimentoItemInicioEstoque(item));
    }

	/**
	 * Narrows the check to one start movement link, so each line is judged against its own
	 * movement.
	 */
	@Override
	public Boolean existeMovimentoItemInicioEstoque(Item item, InicioEstoqueMovimento inicioEstoqueMovimento)
	{
    	return NullUtil.booleanNotNull(getMovimentoEstoqueBO().existeMovimentoItemInicioEstoque(item, inicioEstoqueMovimento));
	}

    /**
     * Fills defaults, then points every typed serial back at its line so the back-reference is set
     * before persistence.
     */
    @Override
	protected void preparaGravacao(Pojo pojo)
	{
		this.preencheDefaults(pojo);

		// Setando itensInicioEstoque em seriesDigitadas
		for (ItemInicioEstoque itemIni : NullUtil.collectionNotNull(pojo.getItensInicioEstoque()))
		{
			if (!NullUtil.isEmpty(itemIni.getSeriesDigitadas()))
			{
				for (SerialDigitadoInicioEstoque digitadas : NullUtil.collectionNotNull(itemIni.getSeriesDigitadas()))
				{
					digitadas.setItemInicioEstoque(itemIni);
				}
			}
		}
		// The lines removed from a stored start lose their stock movements before orphan removal
		// deletes them (their movement links point at them).
		if (!PersistentUtil.isNovo(pojo))
		{
			// Loads the stored copy to find removed lines. contains relies on
			// ItemInicioEstoque.equals to match a stored line with its edited counterpart.
			Pojo gravado = this.buscaPeloId(pojo.getId());
			for (ItemInicioEstoque item : gravado.getItensInicioEstoque())
			{
				if (!pojo.getItensInicioEstoque().contains(item))
				{
					excluiMovimentoSerial(NullUtil.collectionNotNull(item.getSeriais()));
					excluiMovimentoEstoque(item);
				}
			}
			// Detaches the stored copy so that only the edited instance remains attached when the
			// save goes on.
			this.desanexa(gravado);
		}
		super.preparaGravacao(pojo);

	}

    /**
     * Order matters here. Defaults are filled first, so the duplicate check sees the filled
     * branch. Each check throws its own ValidationException, so the first failing rule stops the
     * remaining ones.
     */
    @Override
    public boolean valida(Pojo pojo)
    {
	    ListaMensagens msg = new ListaMensagens();
	    this.preencheDefaults(pojo);

	    validaAusenciaDeItens(pojo);
	    validaProdutosAtivosBloqueados(pojo);
	    validaInicioEstoquePreexistente(pojo);
	    validaQtdePrecoCusto(pojo);

	    if (msg.contemAlertas())
	    	throw new ValidationException(msg);

	    return super.valida(pojo);
    }

    /**
     * Valida se o inicio de estoque está sendo realizado sem itens
     * 
     * @param pojo
     */
    private void validaAusenciaDeItens(Pojo pojo)
    {
	    // A null document passes this check; a null or empty line list is refused.
	    if ((pojo != null) && (NullUtil.isEmpty(NullUtil.collectionNotNull(pojo.getItensInicioEstoque()))))
	    	throw new ValidationException("Informe os itens para realizar o inicio de estoque");
    }
    
	/**
	 * Valida se o inicio de estoque está sendo realizado com produtos desativados ou bloqueados
	 *
	 * @param pojo
	 */
	private void validaProdutosAtivosBloqueados(Pojo pojo)
	{
		StringBuilder prodNaoAtivos = new StringBuilder();
		StringBuilder prodBloqueados = new StringBuilder();
		for (ItemInicioEstoque itemIni : NullUtil.collectionNotNull(pojo.getItensInicioEstoque()))
		{
			Item it = itemIni.getItem();
			if (!NullUtil.booleanNotNull(it.getAtivo()))
				prodNaoAtivos.append(it.getCodigo()).append(", ");
			if (NullUtil.booleanNotNull(it.getBloqueado()))
				prodBloqueados.append(it.getCodigo()).append(", ");
		}
		if (NullUtil.isEmpty(NullUtil.stringNotNull(prodNaoAtivos.toString())) && 
				NullUtil.isEmpty(NullUtil.stringNotNull(prodBloqueados.toString())))
			return;
		else
		{
			// Example: inactive codes "A01, B02, " give the plural suffix and the list "A01, B02".
			// When blocked codes exist too, their paragraph is appended after a blank line.
			String msg = "";
			if (!NullUtil.isEmpty(NullUtil.stringNotNull(prodNaoAtivos.toString())))
				msg = MessageFormat.format(
						"Não é possivel inicializar o estoque de produtos desativados.\n" + "Produtos{0} desativado{0}: {1} ",
						prodNaoAtivos.toString().trim().split(",").length > 1 ? "s" : "",
						prodNaoAtivos.toString().substring(0, prodNaoAtivos.toString().length() - 2));
			if (!NullUtil.isEmpty(NullUtil.stringNotNull(prodBloqueados.toString())))
				msg += (!NullUtil.isEmpty(msg)?"\n\n":"")
				+ MessageFormat.format("Não é possivel inicializar o estoque de produtos bloqueados.\n"
						+ "Produto{0} bloqueado{0}: {1} ",
						prodBloqueados.toString().trim().split(",").length > 1 ? "s" : "",
						prodBloqueados.toString().substring(0, prodBloqueados.toString().length() - 2));
			throw new ValidationException(msg);
		}
	}

	/** 
     * Valida se a quantidade, o preço médio e o preço de custo do item iniciado são maiores que zero
     * 
     * @param pojo
     */
	private void validaQtdePrecoCusto(Pojo pojo)
	{
		if ((pojo == null) || (NullUtil.isEmpty(pojo.getItensInicioEstoque())))
			return;
		else
		{
			ValidationDSL validation = new ValidationDSL(new ListaMensagens());
			for (ItemInicioEstoque itemIni : NullUtil.collectionNotNull(pojo.getItensInicioEstoque()))
			{
				validation.maiorQueZero("Quantidade", NullUtil.bigDecimalNotNull(itemIni.getQuantidade()));
				validation.maiorQueZero("Preço Médio", NullUtil.bigDecimalNotNull(itemIni.getPrecoMedio()));
				validation.maiorQueZero("Preço de custo", NullUtil.bigDecimalNotNull(itemIni.getPrecoCusto()));
			}
			validation.valida();
		}
	}

	/**
	 * Valida se existe outro inicio de estoque para o mesmo item na mesma filial
	 *
	 * @param pojo
	 */
	private void validaInicioEstoquePreexistente(Pojo pojo)
	{
		if ((pojo == null) || (NullUtil.isEmpty(pojo.getItensInicioEstoque())))
			return;
		else
		{
			ValidationDSL validation = new ValidationDSL(new ListaMensagens());
			// Falls back to the session's branch when the document has none.
			Filial filialIniEst = (pojo.getFilial() == null) ? getAcessoService().getFilial() : pojo.getFilial();
			for (ItemInicioEstoque itemIni : NullUtil.collectionNotNull(pojo.getItensInicioEstoque()))
			{
				// a line typed again in a change has no start yet: its own start's lines are not another start
				itemIni.setInicioEstoque(pojo);
				validation.falso(
						MessageFormat.format("Já existe um início de estoque para o produto {0} {1}",
								itemIni.getItem().getCodigo(), itemIni.getItem().getDescricao()),
						getInicioEstoqueDAO().isRepetido(itemIni, filialIniEst));
			}
			validation.valida();
		}
	}

    /**
     * Branch and user are kept when already set. The start date, however, is overwritten with the
     * session's access date on every call, including each validation.
     */
    @Override
    public Pojo preencheDefaults(Pojo pojo)
    {
    	if (pojo.getFilial() == null)
    		pojo.setFilial(getAcessoService().getFilial());
        if (pojo.getUsuario() == null)
            pojo.setUsuario(getAcessoService().getUsuario());
        pojo.setDataInicioEstoque(getAcessoService().getDataAcesso());
        return super.preencheDefaults(pojo);
    }

    /**
     * Runs after the insert, so the lines are stored and their movements can reference them. The
     * following altera writes the movement link that geraMovimentos set on each line.
     */
    @Override
    protected void aposInclusao(Pojo pojo)
    {
        geraMovimentos(pojo);
        getDao().altera(pojo);
        super.aposInclusao(pojo);
    }

    /**
     * The ids of typed serials are captured per line before the reload, because recarrega brings
     * back the stored state and the edited lists would be lost. The map then tells the DAO which
     * typed serials are still present.
     */
    @Override
    protected void aposAlteracao(Pojo pojo)
    {
    	Map<Long, Collection<Long>> mapaIdsItensSeriaisDigitados = new HashMap<Long, Collection<Long>>();
    	for(ItemInicioEstoque itemIni : pojo.getItensInicioEstoque())
    	{
    		if(!NullUtil.isEmpty(itemIni.getSeriesDigitadas()))
    			mapaIdsItensSeriaisDigitados.put(itemIni.getId(), PersistentUtil.coletaIds(itemIni.getSeriesDigitadas()));
    	}    	
    	
        // Desfazer todos os movimentos anteriores
    	flush();
        pojo = this.recarrega(pojo);
        flush();
        // Deletes the movements of the reloaded lines. All lines are rebuilt below, so changed
        // amounts and serials are regenerated from scratch.
        excluiMovimentos(pojo);
        getDao().altera(pojo);
        flush();

        // Apagando seriais digitados que foram excluídos
    	this.desanexa(pojo);
    	// Detaching first keeps the DAO's deletion of removed typed serials from conflicting with
    	// the managed instance.
    	getInicioEstoqueDAO().apagaSeriaisDigitadosExcluidos(pojo, mapaIdsItensSeriaisDigitados);
    	
        // Recriar todos os movimentos
    	pojo = this.buscaPeloId(pojo.getId());
        getDao().altera(pojo);
        flush();
        geraMovimentos(pojo);
        getDao().altera(pojo);
        flush();
    }

	/**
	 * Undoes the movements of a document without deleting it; refazMovimentos reloads the document
	 * and generates them again. The DAO's clean call runs before and after the work.
	 */
	@Override
    public void desfazMovimentos(Pojo pojo)
    {
        ((HibernateGenericDAO)getDao()).clean();
        
        this.desanexa(pojo);
        excluiMovimentos(pojo);
        getDao().altera(pojo);
        flush();
        
        ((HibernateGenericDAO)getDao()).clean();
    }

	@Override
    public void refazMovimentos(Pojo pojo)
    {
        pojo = busca(pojo);
        geraMovimentos(pojo);
        getDao().altera(pojo);
    }

    /**
     * Per line, serial movements go before the stock movement.
     */
    private void excluiMovimentos(Pojo pojo)
	{
		for (ItemInicioEstoque item : pojo.getItensInicioEstoque())
		{
            excluiMovimentoSerial(NullUtil.collectionNotNull(item.getSeriais()));
            excluiMovimentoEstoque(item);
        }
    }

	/**
	 * Does nothing when the line has no link or the link has no movement. A ValidationException is
	 * rewrapped with its messages kept; any other exception becomes a ValidationException, so
	 * callers handle a single type.
	 */
	private void excluiMovimentoEstoque(ItemInicioEstoque item)
	{
		MovimentoEstoque mov;
    	try
    	{
    		if((item.getInicioEstoqueMovimento() != null) && (item.getInicioEstoqueMovimento().getMovimentoEstoque() != null))
    		{
	            // Loads the managed movement before deleting it, rather than deleting the
	            // reference held by the link.
	            mov = getMovimentoEstoqueBO().busca(item.getInicioEstoqueMovimento().getMovimentoEstoque());
	            getMovimentoEstoqueBO().exclui(mov);
    		}
		}
        catch (ValidationException e)
        {
            throw new ValidationException("Erro ao executar a exclusão da movimentação de estoque", e.getMensagens(), e);
        }
        catch (Exception e)
        {
            throw new ValidationException("Erro inesperado ao executar a exclusão da movimentação de estoque.", e);
        }
    }

	/**
	 * A null or empty serial list is skipped without calling the service.
	 */
	private void excluiMovimentoSerial(Collection<InicioEstoqueSerial> series)
	{
		try
    	{
			if (!NullUtil.isEmpty(series))
				getSeriaisService().apagaSeries(series);
		}
        catch (ValidationException e)
        {
            throw new ValidationException("Erro ao executar a exclusão da movimentação de serial", e.getMensagens(), e);
        }
        catch (Exception e)
        {
            throw new ValidationException("Erro inesperado ao executar a exclusão da movimentação de serial.", e);
        }
    }

    /**
     * Passes the back-reference property name, the line class and the current lines, so the DAO
     * can delete lines that are no longer in the document.
     */
    @Override
	public void apagaDetalhesExcluidos(Pojo pojo)
	{
		getInicioEstoqueDAO().apagaDetalhesExcluidos(pojo, "inicioEstoque", ItemInicioEstoque.class,
				pojo.getItensInicioEstoque());
	}

	/**
	 * Per line, serial records are built and stored first, then the stock movement. This order is
	 * required because geraMovimentoEstoque attaches the line's serials to the movement link.
	 */
	private void geraMovimentos(Pojo pojo)
	{
        for (ItemInicioEstoque item : pojo.getItensInicioEstoque()) {
            item.setInicioEstoque(pojo);
            criaInicioEstoqueSerial(item);
            geraMovimentoSerial(item);
            geraMovimentoEstoque(pojo, item);
        }
    }

	/**
	 * Example: quantity 10, cost 5.00 and average 4.50 give a movement with quantity and stock
	 * 10.0, previous stock 0.0, cost 5.0 and average 4.5, typed INICIO_ESTOQUE. The branch fills
	 * both filial and pessoa, and the BigDecimal amounts become doubles.
	 */
	private void geraMovimentoEstoque(Pojo pojo, ItemInicioEstoque item)
	{
    	try
    	{
	        MovimentoEstoque mov = new MovimentoEstoque();
	        mov.setDataMovimento(pojo.getDataInicioEstoque());
	        mov.setFilial(pojo.getFilial());
	        mov.setEstoque(item.getQuantidade().doubleValue());
	        mov.setEstoqueAnterior(0.0);
	        mov.setItem(item.getItem());
	        mov.setPessoa(pojo.getFilial());
	        mov.setPrecoCusto(item.getPrecoCusto().doubleValue());
	        mov.setPrecoMedio(item.getPrecoMedio().doubleValue());
	        mov.setQuantidade(item.getQuantidade().doubleValue());
	        mov.setTipoMovEstoque(TipoMovEstoque.INICIO_ESTOQUE.getCodigo());
	        
	        mov.setRelacionamentoGrade(item.getRelacionamentoGrade());
	        
	        // The link holds the document, the line, the movement and the serials. Both sides are
	        // set before inclui, so the movement is written together with its link.
	        InicioEstoqueMovimento relac = new InicioEstoqueMovimento();
	        
	        // Relacionando os seriais do item ao movimento
	        Collection<RelacaoSerial> relSerial = new ArrayList<RelacaoSerial>();
	        for (InicioEstoqueSerial inicioEstoqueSerial : NullUtil.collectionNotNull(item.getSeriais()))
	        {
	        	inicioEstoqueSerial.setItemInicioEstoque(item);
	        	inicioEstoqueSerial.setRelacaoEstoque(relac);
	            relSerial.add(inicioEstoqueSerial);
	        }
	        relac.setRelacoesSeriais(relSerial);
	        
	        relac.setInicioEstoque(pojo);
	        relac.setItemInicioEstoque(item);
	        mov.setRelacaoMovimentoEstoque(relac);
	        relac.setMovimentoEstoque(mov);
	
	        getMovimentoEstoqueBO().inclui(mov);
	        // Stores the link on the line so the caller's later altera persists it.
	        item.setInicioEstoqueMovimento(relac);
    	}
        catch (ValidationException e)
        {
            throw new ValidationException("Movimento de estoque", e.getMensagens(), e);
        }
    }

	/**
	 * Replaces the line's serial list with new records, one per typed serial. Each new Serial and
	 * its InicioEstoqueSerial reference each other. The date is today's, while user and branch
	 * come from the session, not the document. Because the list is rebuilt whole, the change flow
	 * deletes the line's serial movements before regenerating them.
	 */
	private void criaInicioEstoqueSerial(ItemInicioEstoque item)
	{
		if((item != null) && (item.getSeriesDigitadas() != null) && (!NullUtil.isEmpty(item.getSeriesDigitadas())))
		{
			List<InicioEstoqueSerial> dadosSeriais = new ArrayList<InicioEstoqueSerial>();
            for(SerialDigitadoInicioEstoque ser : item.getSeriesDigitadas())
            {
                InicioEstoqueSerial inicioSerial = new InicioEstoqueSerial();
                Serial serial = new Serial();
                serial.setDataMovimento(DateUtil.getDataAtual());
                serial.setItem(item.getItem());
                serial.setSerial(ser.getSerial());
                serial.setTipoMovEstoque(TipoMovEstoque.INICIO_ESTOQUE.getCodigo());
                serial.setUsuario(getAcessoService().getUsuario());
                serial.setFilial(getAcessoService().getFilial());
                serial.setRelacaoSerial(inicioSerial);
                inicioSerial.setSerial(serial);
                inicioSerial.setItemInicioEstoque(item);
                inicioSerial.setAtributos(ser.getAtributos());
                dadosSeriais.add(inicioSerial);
                ser.setItemInicioEstoque(item);
            }
            item.setSeriais(dadosSeriais);
		}
		else
			return;
    }

	/**
	 * Complements are stored first, then the serials. Each serial is then reloaded through
	 * serialBO, so the line holds the stored instance when the movement link is built.
	 */
	private void geraMovimentoSerial(ItemInicioEstoque item)
	{
    	try
    	{
        	if ((item != null) && (!NullUtil.isEmpty(item.getSeriais())))
        	{
	        	gravaComplementoSerial(item);
	        	getSeriaisService().gravaSeries(item.getSeriais());
	        	// Recarregando os seriais gravados
	        	for(InicioEstoqueSerial serial : item.getSeriais())
	        	{
	        		serial.setSerial(getSerialBO().busca(serial.getSerial()));
	        	}
        	}
    	}
        catch (ValidationException e)
        {
            throw new ValidationException("Movimento de serial", e.getMensagens(), e);
        }
    }

    /**
     * Grava o complemento de cada serial do item
     *
     * @param itemIni
     */
    private void gravaComplementoSerial(ItemInicioEstoque itemIni)
    {
        if ((itemIni != null) && (!NullUtil.isEmpty(itemIni.getSeriais())) )
        {
            try
            {
                for (InicioEstoqueSerial iniSerial : itemIni.getSeriais())
                {
                    try
                    {                        
                        getComplementoSerialService().montaEGrava(iniSerial.getSerial().getSerial(), iniSerial.getAtributos(), itemIni.getItem()); 
                    }
                    catch (ValidationException e)
                    {
                        throw new ValidationException("Série " + iniSerial.getSerial().getSerial(), e.getMensagens(), e);
                    }
                }
                getDao().flush();
            }
            catch (ValidationException e)
            {
                throw new ValidationException("Item " + itemIni.getItem().getCodigo(), e.getMensagens(), e);
            }
        }
    }

	/**
	 * Inicializa seriais e seriais digitados de um inicioEstoque
	 *
	 * @param pojo
	 */
	@Override
	public void inicializaParaExibicao(Pojo pojo)
	{
		if (!NullUtil.isEmpty(pojo.getItensInicioEstoque()))
		{
			for (ItemInicioEstoque itemInicio : pojo.getItensInicioEstoque())
			{
				PersistentUtil.inicializa(itemInicio.getSeriais());
				PersistentUtil.inicializa(itemInicio.getSeriesDigitadas());
			}
		}
		else
			return;
	}
    
    /**
     * Casts the injected DAO, which must implement InicioEstoqueDAO; otherwise every call here
     * throws ClassCastException.
     */
    protected InicioEstoqueDAO<Pojo> getInicioEstoqueDAO()
    {
        return (InicioEstoqueDAO<Pojo>)getDao();
    }

    /**
     * Like the other guarded getters, it throws ConfigurationException when nothing was injected,
     * so missing wiring surfaces at first use.
     */
    public SeriaisService<InicioEstoqueSerial> getSeriaisService()
    {
        if (seriaisService == null)
            throw new ConfigurationException("Serviço de controle de série não configurado.");
        return seriaisService;
    }

    public void setSeriaisService(SeriaisService<InicioEstoqueSerial> seriaisService)
    {
        this.seriaisService = seriaisService;
    }

    public MovimentoEstoqueBO<MovimentoEstoque> getMovimentoEstoqueBO()
    {
        if (movimentoEstoqueBO == null)
            throw new ConfigurationException("A movimentação de estoque não foi configurada corretamente");
        return movimentoEstoqueBO;
    }

    public void setMovimentoEstoqueBO(MovimentoEstoqueBO<MovimentoEstoque> movimentoEstoqueBO)
    {
        this.movimentoEstoqueBO = movimentoEstoqueBO;
    }

    public ItemBO<Item> getItemBO()
    {
        if (itemBO == null)
            throw new ConfigurationException("BO de item não configurado.");
        return itemBO;
    }

    public void setItemBO(ItemBO<Item> itemBO)
    {
        this.itemBO = itemBO;
    }

	public AcessoService<Permissao> getAcessoService()
    {
    	return acessoService;
    }

	public void setAcessoService(AcessoService<Permissao> acessoService)
    {
    	this.acessoService = acessoService;
    }

    
    public BO<RelacionamentoGrade> getRelacionamentoGradeBO()
    {
        if (relacionamentoGradeBO == null)
            throw new ConfigurationException("BO de relacionamento de grade não configurado.");
        return relacionamentoGradeBO;
    }

    public void setRelacionamentoGradeBO(BO<RelacionamentoGrade> relacionamentoGradeBO)
    {
        this.relacionamentoGradeBO = relacionamentoGradeBO;
    }

    public ProdutoBO<Produto> getProdutoBO()
	{
		if (produtoBO == null)
            throw new ConfigurationException("O BO de produtos não foi configurado corretamente");
		return produtoBO;
	}

	public void setProdutoBO(ProdutoBO<Produto> produtoBO)
	{
		this.produtoBO = produtoBO;
	}
	
	public void setSerialBO(SerialBO<Serial> serialBO)
	{
	    this.serialBO = serialBO;
	}
	
	public SerialBO<Serial> getSerialBO()
	{
	    if(serialBO == null)
            throw new ConfigurationException("BO de serie não configurado");
	    else
	        return this.serialBO;
	}

   public ComplementoSerialService<ComplementoSerial> getComplementoSerialService()
   {
       if (complementoSerialService == null)
           throw new ConfigurationException("ComplementoSerialService não foi configurado.");
       return complementoSerialService;
   }

   public void setComplementoSerialService(ComplementoSerialService<ComplementoSerial> complementoSerialService)
   {
       this.complementoSerialService = complementoSerialService;
   }
}
