/*
 * Generic base for services that turn a business record into a stock movement. gravaEstoque asks
 * the deveGerarEstoque hook, has the subclass build the link object and fill the movement, and
 * then includes the movement through the movement BO; apagaEstoque removes a link's movement.
 * Subclasses supply montaRelacao and the two-argument preencheMovimento, and may reuse the wider
 * preencheMovimento helper, which can post the quantity to a substitute product. Collaborators and
 * the supported object are injected by setters, and inicializa must run after them.
 */
package com.ats.estoque.model.service.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.estoque.model.bo.MovimentoEstoqueBO;
import com.ats.estoque.model.bo.RelacaoMovimentoEstoqueBO;
import com.ats.estoque.model.pojo.MovimentoEstoque;
import com.ats.estoque.model.pojo.RelacaoMovimentoEstoque;
import com.ats.estoque.model.service.RelacaoMovimentoEstoqueService;
import com.ats.estoque.model.util.TipoMovEstoque;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.collection.CollectionUtil;

import java.text.MessageFormat;
import java.util.Date;

import org.apache.log4j.Logger;

public abstract class RelacaoMovimentoEstoqueServiceImpl<Pojo extends RelacaoMovimentoEstoque, Relacao extends Persistent>
implements RelacaoMovimentoEstoqueService<Pojo, Relacao>
{
	private static final long serialVersionUID = -3735806162972045194L;
	
	private static final Logger	logger	= Logger.getLogger(RelacaoMovimentoEstoqueServiceImpl.class);
	
	private MovimentoEstoqueBO<MovimentoEstoque> movimentoEstoqueBO;
	private RelacaoMovimentoEstoqueBO<Pojo> relacaoMovimentoEstoqueBO;
	private Pojo objetoSuportado;
	
	/**
	 * Registers this service with the relation BO under the runtime class of the configured
	 * supported object. It throws ConfigurationException if either the BO or that object was not
	 * set.
	 */
	public void inicializa()
	{
		this.getRelacaoMovimentoEstoqueBO().registraServico((getObjetoSuportado().getClass()), this);
	}
	
	@Override
	public void gravaEstoque(Relacao relacao)
	{
		if (logger.isDebugEnabled())
		{
			logger.debug(new StringBuilder("Entrando em gravaEstoque(").append(relacao).append(")").toString());
		}
		
		// When the hook returns false, nothing is built or stored, and the call returns with only
		// a debug log entry.
		if (!this.deveGerarEstoque(relacao))
		{
			if (logger.isDebugEnabled())
			{
				logger.debug(new StringBuilder(
				"Não será gerado estoque para a relação ").append(relacao).toString());
			}
			return;
		}
		
		MovimentoEstoque movimento = this.montaMovimento(relacao);
		
		this.getMovimentoEstoqueBO().inclui(movimento);
	}
	
	/**
	 * Indica se deve ser gerado estoque para a relação.
	 */
	protected boolean deveGerarEstoque(Relacao relacao)
	{
		return true;
	}
	
	/**
	 * The link and the movement reference each other before preencheMovimento runs, which is the
	 * precondition the abstract method's documentation asks for.
	 */
	protected MovimentoEstoque montaMovimento(Relacao relacao)
	{
		Pojo relacaoMovimento = this.montaRelacao(relacao);
		MovimentoEstoque movimento = new MovimentoEstoque();
		relacaoMovimento.setMovimentoEstoque(movimento);
		
		movimento.setRelacaoMovimentoEstoque(relacaoMovimento);
		this.preencheMovimento(relacao, movimento);
		
		return movimento;
	}
	
	/**
	 * Deletes only the movement attached to the given link, through the movement BO.
	 */
	protected void apagaEstoque(Pojo relacao)
	{
		this.getMovimentoEstoqueBO().exclui(relacao.getMovimentoEstoque());
	}
	
	/**
	 * Monta a relação que associa os dados recebidos com o movimento a ser
	 * gerado.
	 */
	protected abstract Pojo montaRelacao(Relacao relacao);
	
	/**
	 * Preenche o movimento com os dados adequados.
	 * 
	 * O movimento já deve vir com o campo de relação preenchido corretamente.
	 */
	protected abstract void preencheMovimento(Relacao relacao,
	    MovimentoEstoque movimento);
	
	/**
	 * Copies the given values into the movement. When the item is a product with a product to
	 * decrement, the item, grade and quantity are replaced first so the movement lands on that
	 * other product.
	 */
	protected void preencheMovimento(MovimentoEstoque movimento, Filial filial, Pessoa pessoa,
	    Item item, RelacionamentoGrade grade, Date dataEstoque,
	    TipoMovEstoque tipo, Double quantidade)
	{
		// Baixa para outro produto
		if (item instanceof Produto)
		{
			Produto prod = (Produto)item;
			
			if (prod.getProdutoBaixar() != null)
			{
				Produto baixar = prod.getProdutoBaixar();
				
				// Refuses the substitution when either product uses serial control, treating a
				// null flag as false; the checks are applied by valida.
				new ValidationDSL()
				      .falso(
				          MessageFormat
				              .format(
				              		"O produto {0}, que baixa no produto {1}, usa serial. O recurso de produto a baixar não é compatível com o controle de série", 
				                  prod.getDescricao(), baixar.getDescricao()),
				          NullUtil.booleanNotNull(prod.getUsaSerial()))
				      .falso(
				          MessageFormat
				              .format(
				              		"O produto de baixa, {0}, usa serial. O recurso de produto a baixar não é compatível com o controle de série", baixar.getDescricao()),
				              NullUtil.booleanNotNull(baixar.getUsaSerial())).valida();
				
				// A missing or negative factor falls back to 1. A factor of 0 is kept and posts a zero
				// quantity. Example: quantity 3 with factor 12 posts 36 on the product to
				// decrement.
				double fatorConversao = prod.getFatorConversaoBaixa() == null ? 1.0d : NullUtil.doubleNotNull(prod.getFatorConversaoBaixa());
				if (fatorConversao < 0)
				{
					fatorConversao = 1.0d;
				}
				
				item = baixar;
				// The grade passed in is discarded and replaced by the first grade relationship of
				// the product to decrement.
				grade = CollectionUtil.primeiro(baixar.getRelacionamentosGrade());
				quantidade = quantidade * fatorConversao;
			}
		}
		
		// These assignments run after any substitution, so item, grade and quantity here already
		// refer to the product to decrement. tipo must not be null because its code is read.
		movimento.setFilial(filial);
		movimento.setPessoa(pessoa);
		movimento.setItem(item);
		movimento.setRelacionamentoGrade(grade);
		movimento.setDataMovimento(dataEstoque);
		movimento.setTipoMovEstoque(tipo.getCodigo());
		movimento.setQuantidade(quantidade);
	}
	
	public MovimentoEstoqueBO<MovimentoEstoque> getMovimentoEstoqueBO()
	{
		if (this.movimentoEstoqueBO == null)
		{
			throw new ConfigurationException("BO de movimento de estoque não encontrado.");
		}
		
		return this.movimentoEstoqueBO;
	}
	
	public void setMovimentoEstoqueBO(MovimentoEstoqueBO<MovimentoEstoque> movimentoEstoqueBO)
	{
		this.movimentoEstoqueBO = movimentoEstoqueBO;
	}

	public RelacaoMovimentoEstoqueBO<Pojo> getRelacaoMovimentoEstoqueBO()
	{
		if (this.relacaoMovimentoEstoqueBO == null)
		{
			throw new ConfigurationException("BO de relação de movimento de estoque não informado.");
		}
		
		return this.relacaoMovimentoEstoqueBO;
	}

	public void setRelacaoMovimentoEstoqueBO(RelacaoMovimentoEstoqueBO<Pojo> relacaoMovimentoEstoqueBO)
	{
		this.relacaoMovimentoEstoqueBO = relacaoMovimentoEstoqueBO;
	}

	/**
	 * Throws ConfigurationException when unset; inicializa relies on this object to pick the
	 * registration key.
	 */
	public Pojo getObjetoSuportado()
	{
		if (this.objetoSuportado == null)
		{
			throw new ConfigurationException("Objeto suportado não configurado.");
		}
		
		return this.objetoSuportado;
	}

	public void setObjetoSuportado(Pojo objetoSuportado)
	{
		this.objetoSuportado = objetoSuportado;
	}
}
