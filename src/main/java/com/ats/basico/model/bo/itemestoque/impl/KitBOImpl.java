package com.ats.basico.model.bo.itemestoque.impl;

import com.ats.basico.model.bo.itemestoque.ItemBO;
import com.ats.basico.model.bo.itemestoque.KitBO;
import com.ats.basico.model.bo.itemestoque.RelacionamentoGradeBO;
import com.ats.basico.model.dao.itemestoque.KitDAO;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.ItemKit;
import com.ats.basico.model.pojo.itemestoque.Kit;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.model.pojo.itemestoque.TabelaPrecoItem;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.ExibicaoBO;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.NumberUtil;
import com.ats.framework.util.ValidationDSL;

import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implementação da BO de kit
 * 
 *
 * @param <Pojo> o tipo do POJO do kit
 */
public class KitBOImpl<Pojo extends Kit>
        extends GenericBO<Pojo, Long>
        implements 
            KitBO<Pojo>,
            ExibicaoBO<Pojo>
{

    private static final long serialVersionUID = 2834685677699505422L;
    private static final Logger logger = LoggerFactory.getLogger(KitBOImpl.class);

    //
    // Atributos de BO
    //

    private ItemBO<Item> itemBO;
    private RelacionamentoGradeBO<RelacionamentoGrade> relacionamentoGradeBO;

    //
    // ExibicaoBO
    //

    @Override
    public void inicializaParaExibicao(Pojo t)
    {
        if (t == null)
        {
            return;
        }

        // Only new instances with no flag default to active; an existing kit keeps its stored
        // value.
        if ((t.getId() == null) && (t.getAtivo() == null))
        {
            // new instance
            t.setAtivo(Boolean.TRUE);
        }

        // The parent item is replaced by the looked-up, deproxied instance, and the kit items are
        // initialized so display code can read them.
        t.setItemPai(PersistentUtil.deproxy(getItemBO().busca(t.getItemPai()), Item.class));
        PersistentUtil.inicializa(t.getItensKit());
    }

    //
    // GenericBO
    //

    @Override
    protected void preparaGravacao(Pojo pojo)
    {
        // amarra os itens do kit antes da gravação
        for(ItemKit item : NullUtil.collectionNotNull(pojo.getItensKit()))
        {
            // Each item must point at its kit before the generic save step runs.
            item.setKit(pojo);
        }

        super.preparaGravacao(pojo);
    }

    // validação
    @Override
    public boolean valida(Pojo pojo)
    {
        ValidationDSL validation = new ValidationDSL()
                .naoNulo("Produto pai", pojo.getItemPai())
                .naoNulo("Qtde.", pojo.getQtde())
                .naoNulo("Unidade", pojo.getUnidade())
                .naoNulo("Itens do Kit", pojo.getItensKit())
                .verdadeiro("O preenchimento dos Itens do Kit é obrigatório.", !NullUtil.isEmpty(pojo.getItensKit()))
                .valida();

        // Valida os produtos do kit
        for(ItemKit itemKit : pojo.getItensKit())
        {
        	// valida() runs on the null check alone first, so a null item stops here before
        	// getCodigo() is called on it in the heading.
        	new ValidationDSL().naoNulo("Produto do kit", itemKit.getItem())
        		.valida();
        	validation.adiciona("Item de kit " + itemKit.getItem().getCodigo(),
        			new ValidationDSL()
	            		.naoNulo("Grade do kit", itemKit.getGrade())
	            		.maiorQueZero("Quantidade", itemKit.getQtde())
	            		.naoNulo("Unidade", itemKit.getUnidade())
	            		.getMensagens()
	            );
        }

        // Messages gathered for the individual items are raised together here, after every item
        // has been checked.
        validation.valida();

        return super.valida(pojo);
    }

    //
    // KitBO
    //

    @Override
    public boolean isExisteItemPai(final Item item)
    {
        return getKitDAO().isExisteItemPai(item);
    }

    @Override
    public Pojo buscaKitPorItem(Item item)
    {
        if(item == null)
        {
            // A null item is rejected here instead of being passed to the DAO.
            throw new ValidationException("Não foi possivel realizar a busca do kit pois o item não é válido.");
        }
        return getKitDAO().buscaKitPorItem(item);
    }

    @Override
    public Boolean itemPaiFazParteDosItens(Item item)
    {
        return getKitDAO().itemPaiFazParteDosItens(item);
    }

    @Override
    public <T> boolean trataInclusaoKit(KitAdapter<T> adapter)
    {
       	// A null result means the item is not a kit; the method returns false and adds nothing.
       	Pojo kit = buscaKitPorItem(adapter.getItem());

        if (kit == null)
        {
            logger.debug("O item não é um kit.");
            return false;
        }

        // Everything after this works on the reloaded instance, not on the object the DAO lookup
        // returned.
        kit = recarrega(kit);
        // A kit whose active flag is false or null blocks the inclusion before any item is built.
        new ValidationDSL()
        	.verdadeiro("Este item possui kit, porém o kit do mesmo se encontra desativado, desta forma este item não poderá ser incluido.",
        			NullUtil.booleanNotNull(kit.getAtivo()))
    		.valida();

        // The original messages and cause are kept; only the heading changes so the user sees that
        // the kit's own setup is at fault.
        try
        {
        	valida(kit);
        }
        catch (ValidationException e)
        {
        	// esse catch existe para diferenciar o erro da configuração do kit do erro da configuração do produto,
        	// por exemplo, todos os controles de grade, etc.

        	throw new ValidationException(MessageFormat.format("Há um problema no kit {0}; para poder utilizá-lo, "
        			+ "será necessário corrigir o cadastro do mesmo:", kit.getItemPai().getCodigo()), e.getMensagens(), e);
        }

        // Items must be built before the price check, since prices are filled while building them.
        List<KitAdapter<T>> itens = retornaItensDoKit(kit, adapter);
        validaItensKit(itens);

        adapter.incluiItens(itens);

        return true;
    }

    /**
     * Valida se itens no kit possuem preço.
     *
     * @param <T>
     * @param itens
     */
    private <T> void validaItensKit(List<KitAdapter<T>> itens)
    {
        ValidationDSL validation = new ValidationDSL();

        for (KitAdapter<T> pedItem : itens)
        {
            // A null price counts as zero, and any zero price rejects the whole kit.
            double preco = NullUtil.doubleNotNull(pedItem.getPreco());
            validation.falso(MessageFormat.format("O item {0} do kit não possui preço, sendo assim não "
                    + "é possivel realizar a inclusão do kit.", pedItem.getItem().getCodigo()),
                            NumberUtil.zero(preco));
        }

        validation.valida();
    }

    /**
     * Adiciona na lista os itens do kit e o item pai(produto).
     * 
     * @param kit
     * @param adapter
     */
    private <T> List<KitAdapter<T>> retornaItensDoKit(Kit kit, KitAdapter<T> adapter)
    {
        List<KitAdapter<T>> itens = new ArrayList<KitAdapter<T>>();

        // When the parent belongs to the items, it takes the adapter's grade and discounts, and
        // its quantity is the kit quantity times the adapter quantity; for example, 2 × 3 gives 6.
        if ( NullUtil.booleanNotNull(kit.getFazParteItensKit()) )
        {
            // O item pai faz parte dos itens do kit portanto deve ser adicionado como item.
            KitAdapter<T> itemPai = adapter.novo(getItemBO().recarrega(kit.getItemPai()));
            preenchePrecoItem(itemPai, adapter);

            RelacionamentoGrade grade = getRelacionamentoGradeBO().recarrega(adapter.getGrade());
            grade = getRelacionamentoGradeBO().deproxy(grade, RelacionamentoGrade.class);

            itemPai.setGrade(grade);
            itemPai.setUnidade(kit.getUnidade());
            itemPai.setQuantidade(NullUtil.bigDecimalNotNull(kit.getQtde()).doubleValue() * adapter.getQuantidade());
            itemPai.setDescontoPerc(BigDecimalUtil.percent(adapter.getDescontoPerc()));
            itemPai.setDescontoSobreTotalItem(BigDecimalUtil.currency(adapter.getDescontoSobreTotalItem()));
            itemPai.preencheComplemento();
            itens.add(itemPai);
        }

        Collection<ItemKit> itensKit = NullUtil.collectionNotNull(kit.getItensKit());

        for(ItemKit itemKit : itensKit)
        {
            KitAdapter<T> pedidoItem = adapter.novo(getItemBO().recarrega(itemKit.getItem()));
            pedidoItem.setUnidade(itemKit.getUnidade());

            RelacionamentoGrade grade = getRelacionamentoGradeBO().recarrega(itemKit.getGrade());
            grade = getRelacionamentoGradeBO().deproxy(grade, RelacionamentoGrade.class);

            pedidoItem.setGrade(grade);
            pedidoItem.setQuantidade(NullUtil.bigDecimalNotNull(itemKit.getQtde()).doubleValue());

            // Caso o item não possua a quantidade fixa multiplica pela quantidade passada
            if(!NullUtil.booleanNotNull(itemKit.getQtdeFixa()))
            {
                pedidoItem.setQuantidade(pedidoItem.getQuantidade() * NullUtil.doubleNotNull(adapter.getQuantidade()));
            }

            preenchePrecoItem(pedidoItem, adapter);

            // Caso o adapter não tenha desconto nem valor de desconto preenchido
            if (NullUtil.doubleNotNull(adapter.getDescontoPerc()).equals(0d)
                    && NullUtil.doubleNotNull(adapter.getDescontoSobreTotalItem()).equals(0d))
            {
                // Caso no kit tenha desconto, define o valor de desconto do kit como valor do item
                if (!NullUtil.bigDecimalNotNull(kit.getDescontoPercentual()).equals(BigDecimal.ZERO))
                {
                    // The kit's percentage is copied only when the adapter carries no discount of
                    // its own.
                    pedidoItem.setDescontoPerc(kit.getDescontoPercentual());
                }
            }
            else
            {
                // Caso o adapter tenha desconto, aplica o percentual de desconto nos itens do kit.
                Double percent = NullUtil.doubleNotNull(adapter.getDescontoPerc());
                // Only the adapter's percentage is applied. A discount given only as a value, with
                // percentage zero, sets nothing on the items. This runs after the price is filled,
                // because the value is price × quantity.
                setaPercValorDescontoAcrescItensKit(pedidoItem, percent, true);
            }

            pedidoItem.preencheComplemento();

            itens.add(pedidoItem);
        }

        if(!NullUtil.isEmpty(itens))
        {
        	// The parent and the component items are sorted together by item code in ascending
        	// order. Every item needs a non-null code, or compareTo throws.
        	Collections.sort(itens, new Comparator<KitAdapter<T>>()
        	{
        		@Override
        		public int compare(KitAdapter<T> o1, KitAdapter<T> o2)
				{
        			String codigo1 = o1.getItem().getCodigo();
        			String codigo2 = o2.getItem().getCodigo();

					if (codigo1.compareTo(codigo2) > 0)
					{
						return 1;
					}
					else if(codigo1.compareTo(codigo2) < 0)
					{
						return -1;
					}

					return 0;
				}
        	});
        }

        return itens;
    }

    /**
     * Preenche o preço do item que será inserido de acordo com a tabela de preço do pai (adapter de origem).
     * 
     * @param <T>
     * @param novo
     * @param pai 
     */
    private <T> void preenchePrecoItem(KitAdapter<T> novo, KitAdapter<T> pai)
    {
        final TabelaPrecoItem tabItem = buscaTabelaPrecoItem(novo.getItem(), pai);

        if (tabItem != null)
        {
            novo.setTabelaPrecoItem(tabItem);
            // A table entry with a null price sets zero, which validaItensKit then rejects.
            novo.setPreco(NullUtil.doubleNotNull(tabItem.getPreco()));
        }
    }

    /**
     * Faz a busca da tabela de preço do item.
     *
     * @param item o item a ser procurado 
     * @param source o adapter de origem
     * @return a tabela de preço com o item ou <code>null</code> caso não seja possível encontrar
     */
    private <T> TabelaPrecoItem buscaTabelaPrecoItem(Item item, KitAdapter<T> source)
    {
        // Without a price table on the source, no entry is returned and the new item's price is
        // left as it was.
        if (!PersistentUtil.isNull(source.getTabelaPreco()))
        {
            return getItemBO().getTabelaPreco(item, source.getTabelaPreco());
        }

        return null;
    }

    /**
     * Seta o valor e a porcentagem de desconto de um item contido em um kit de acordo com o percentual
     * de desconto informado.
     *
     * @param item
     * @param percent
     * @param desconto
     */
    private <T> void setaPercValorDescontoAcrescItensKit(KitAdapter<T> item, Double percent, Boolean desconto)
    {

        if (percent != null)
        {
            Double preco = NullUtil.doubleNotNull(item.getPreco());
            Double qtde = NullUtil.doubleNotNull(item.getQuantidade());
            Double valor = null;

            // A zero or negative percentage sets nothing, and so does desconto false.
            if (percent > 0)
            {
                // preenche valor desconto se ele for maior que zero.
                valor = calculaValor(percent, preco, qtde);

                if (desconto)
                {
                    item.setDescontoPerc(BigDecimalUtil.percent(percent));
                    item.setDescontoSobreTotalItem(BigDecimalUtil.currency(valor));
                }
            }

        }
    }

    /**
     * Calcula o valor total de descontos de acordo com seu percentual.
     *
     *
     * @param percentual
     * @param preco
     * @param qtde
     */
    private Double calculaValor(Double percentual, Double preco, Double qtde)
    {
        BigDecimal total = new BigDecimal(0);

        if (percentual != null && preco != null && qtde != null){
            // The discount is this percentage of price × quantity; for example, 5% of 10 × 2 gives
            // 1.
            total = total.add(BigDecimalUtil.percent(BigDecimalUtil.currency(preco).multiply(BigDecimalUtil.quantity(qtde)), percentual));
        }

        // If any argument is null, the result is 0.
        return NullUtil.doubleNotNull(total.doubleValue());
    }

    //
    // MÉTODOS ACESSORES
    //

    private KitDAO<Pojo> getKitDAO()
    {
        // This is an unchecked cast, so the configured DAO must be a KitDAO or calls fail with
        // ClassCastException.
        return (KitDAO) getDao();
    }

    public ItemBO<Item> getItemBO()
    {
        if (itemBO == null)
        {
            // A missing BO is reported on first use, not when the bean is built.
            throw new ConfigurationException("BO de Item não configurando.");
        }

        return itemBO;
    }

    public void setItemBO(ItemBO<Item> itemBO)
    {
        this.itemBO = itemBO;
    }

    public RelacionamentoGradeBO<RelacionamentoGrade> getRelacionamentoGradeBO()
    {
        if (relacionamentoGradeBO == null)
        {
            throw new ConfigurationException("BO de relacionamento de grade não configurado.");
        }

        return relacionamentoGradeBO;
    }

    @Resource(name = "relacionamentoGradeBO")
    public void setRelacionamentoGradeBO(RelacionamentoGradeBO<RelacionamentoGrade> relacionamentoGradeBO)
    {
        this.relacionamentoGradeBO = relacionamentoGradeBO;
    }
}
