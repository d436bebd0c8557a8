package com.ats.estoque.model.bo.impl;

import com.ats.basico.model.bo.itemestoque.ComplementoProdutoBO;
import com.ats.basico.model.bo.itemestoque.ItemBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.ComplementoProduto;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Localizacao;
import com.ats.basico.model.pojo.itemestoque.LocalizacaoProduto;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.model.pojo.itemestoque.auxiliar.ChaveProdutoGradeFilialData;
import com.ats.basico.model.pojo.itemestoque.auxiliar.EstoqueProduto;
import com.ats.basico.model.pojo.itemestoque.enumeration.EntradaSaida;
import com.ats.estoque.model.bo.MovimentoEstoqueBO;
import com.ats.estoque.model.dao.MovimentoEstoqueDAO;
import com.ats.estoque.model.pojo.InicioEstoqueMovimento;
import com.ats.estoque.model.pojo.MovimentoEstoque;
import com.ats.estoque.model.pojo.MovimentoEstoqueLocalizacao;
import com.ats.estoque.model.pojo.RelacaoMovimentoEstoque;
import com.ats.estoque.model.pojo.RelacaoSerial;
import com.ats.estoque.model.pojo.auxiliar.TotalEstoque;
import com.ats.estoque.model.pojo.auxiliar.TotalMovimentacaoEstoque;
import com.ats.estoque.model.pojo.auxiliar.TotalTipoMovimentacaoEstoque;
import com.ats.estoque.model.pojo.query.MovimentoEstoqueFilter;
import com.ats.estoque.model.util.TipoMovEstoque;
import com.ats.estoque.model.util.TipoMovEstoqueUtil;
import com.ats.framework.exception.BusinessException;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.ExibicaoBO;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.sintegra.model.pojo.filtro.SintegraFilter;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Classe de regras de negócio dos movimentos de estoque. Atualmente, sua função
 * é
 * gerenciar o recálculo do estoque sempre que houver inclusão/alteração/exclusão
 * de movimentos de estoque.
 */
public class MovimentoEstoqueBOImpl<Pojo extends MovimentoEstoque> extends GenericBO<Pojo, Long> implements
    ExibicaoBO<Pojo>, MovimentoEstoqueBO<Pojo> {

    /** serialVersionUID. */
    private static final long serialVersionUID = 2184185574536749497L;

    /** Logger da classe. */
    private static final Logger logger = Logger.getLogger(MovimentoEstoqueBOImpl.class);

    /**
     * Número máximo de registros processados em cada iteração de reprocessamento de
     * estoque.
     */
    protected int MAX_REGISTROS_REPROCESSAMENTO = 512;

    /** Complemento */
    private ComplementoProdutoBO<ComplementoProduto> complementoProdutoBO;

    /** Item */
    private ItemBO<Item> itemBO;

    /**
     * Inclui o movimento e reprocessa o estoque.
     * 
     * @param pojo
     *        a ser incluído no banco
     */
    @Override
    public void inclui(Pojo pojo) {
        logger.debug(new StringBuilder("Entrando em inclui(").append(pojo).append(')').toString());
        // The movement is persisted first because reprocessing reads it and its neighbours back
        // through the DAO.
        super.inclui(pojo);
        reprocessaEstoque(pojo);
    }

    /**
     * Altera o movimento e reprocessa o estoque.
     * 
     * @param pojo
     *        a ser alterado
     */
    @Override
    public void altera(Pojo pojo) {
        logger.debug(new StringBuilder("Entrando em altera(").append(pojo).append(')').toString());
        // The stored copy keeps the former key and date: the movements it leaves behind, and the
        // former complement, are reprocessed as on a delete.
        Pojo armazenado = busca(pojo);
        super.altera(pojo);
        reprocessaEstoque(pojo);
        reprocessaEstoque(armazenado.getFilial(), armazenado.getItem(), armazenado.getRelacionamentoGrade(),
            armazenado.getDataMovimento(), TipoMovEstoqueUtil.atualizaCusto(armazenado.getTipoMovEstoque().intValue()));
    }

    /**
     * Executa a exclusão e, se excluído, reprocessa o estoque a partir da data do movimento.
     * 
     * @param pojo
     *        o movimento a ser excluído
     */
    @Override
    public boolean exclui(Pojo pojo) {
        logger.debug(new StringBuilder("Entrando em exclui(").append(pojo).append(')').toString());
        Filial filial = pojo.getFilial();
        Item item = pojo.getItem();
        RelacionamentoGrade relacionamentoGrade = pojo.getRelacionamentoGrade();
        Date data = pojo.getDataMovimento();
        // These values are read before the delete, so reprocessing still has its key, date and
        // cost flag after the movement is gone.
        boolean atualizarCustoProd = TipoMovEstoqueUtil.atualizaCusto(pojo.getTipoMovEstoque().intValue());

        boolean excluiu = super.exclui(pojo);
        if (excluiu) {
            // Reprocessing starts from the deleted movement's date, so every later movement is
            // rebalanced without it.
            reprocessaEstoque(filial, item, relacionamentoGrade, data, atualizarCustoProd);
        }
        return excluiu;
    }

    /**
     * Preenche o estoque anterior e a quantidade.
     * 
     * @see com.ats.framework.model.bo.impl.GenericBO#preencheDefaults(java.lang.Object)
     */
    @Override
    public Pojo preencheDefaults(Pojo pojo) {

        // Os valores double devem ser preenchidos para evitar wrapper.doubleValue()
        pojo.setEstoqueAnterior(NullUtil.doubleNotNull(pojo.getEstoqueAnterior()));
        pojo.setPrecoMedioAnterior(NullUtil.doubleNotNull(pojo.getPrecoMedioAnterior()));
        pojo.setQuantidade(NullUtil.doubleNotNull(pojo.getQuantidade()));
        pojo.setPrecoCusto(NullUtil.doubleNotNull(pojo.getPrecoCusto()));
        pojo.setPrecoMedio(NullUtil.doubleNotNull(pojo.getPrecoMedio()));
        pojo.setEstoque(NullUtil.doubleNotNull(pojo.getEstoque()));
        // An empty list lets validaLocalizacoes iterate without a null check.
        if (pojo.getLocalizacoes() == null) {
            pojo.setLocalizacoes(new ArrayList<MovimentoEstoqueLocalizacao>());
        }
        return super.preencheDefaults(pojo);
    }

    /**
     * Valida as propriedades de um movimento de estoque.
     * 
     * @see com.ats.framework.model.bo.impl.GenericBO#valida(java.lang.Object)
     */
    @Override
    public boolean valida(Pojo pojo) {
        ListaMensagens msg = new ListaMensagens();

        // Defaults are filled first so the primitive comparisons below, such as quantity <= 0,
        // cannot fail on null values.
        preencheDefaults(pojo);
        preparaGravacao(pojo);

        try {
            // Errors from the parent validation are merged rather than thrown, so all messages are
            // reported together.
            super.valida(pojo);
        }
        catch (ValidationException e) {
            msg.adicionarLista(e.getMensagens());
        }

        if (pojo.getFilial() == null) {
            msg.adicionarErro("Filial não pode ficar em branco.");
        }
        if (pojo.getPessoa() == null) {
            msg.adicionarErro("Pessoa não pode ficar em branco.");
        }
        if (pojo.getItem() == null) {
            msg.adicionarErro("Item não pode ficar em branco.");
        }
        if (pojo.getRelacionamentoGrade() == null) {
            msg.adicionarErro("Relacionamento de grade não pode ficar em branco.");
        }

        validaRelacaoMovimentoEstoque(pojo, msg);

        if (pojo.getDataMovimento() == null) {
            msg.adicionarErro("Data do movimento não pode ficar em branco.");
        }
        if (pojo.getTipoMovEstoque() == null) {
            msg.adicionarErro("Tipo de movimento não pode ficar em branco.");
        }
        // This rejects zero and negative quantities as well, not only blank ones.
        if (pojo.getQuantidade() <= 0) {
            msg.adicionarErro("Quantidade não pode ficar em branco.");
        }
        if (pojo.getItem() != null && pojo.getRelacionamentoGrade() != null) {
            // The grade must belong to the same item as the movement.
            if (!pojo.getItem().equals(pojo.getRelacionamentoGrade().getProduto())) {
                msg.adicionarErro("A grade informada não pertence ao produto informado."
                    + " Favor, conferir a grade.");
            }
        }

        validaLocalizacoes(pojo, msg);

        // All collected messages are handed over here. The method returns true whenever this call
        // returns.
        ValidationUtil.trataMensagens(msg);
        return true;
    }

    /**
     * Valida o relacionamento do movimento de estoque com seus seriais.
     * 
     * @param pojo
     *        movimento de estoque
     * @param msg
     *        lista de mensagens
     */
    private void validaRelacaoMovimentoEstoque(Pojo pojo, ListaMensagens msg) {

        // busca o relacionamento com o documento que originou o movimento
        RelacaoMovimentoEstoque relacao = pojo.getRelacaoMovimentoEstoque();

        if (relacao == null) {
            msg.adicionarErro("Documento de origem não pode ficar em branco.");
        }
        else if (pojo.getItem() instanceof Produto) {

            Produto produto = (Produto) pojo.getItem();

            if (NullUtil.booleanNotNull(produto.getUsaSerial())) { // se for produto com controle de serial...

                if (!NullUtil.isEmpty(relacao.getRelacoesSeriais())) {

                    double totalEntradas = 0;
                    double totalSaidas = 0;

                    for (RelacaoSerial rs : relacao.getRelacoesSeriais()) {
                        // Each serial counts as one unit, entering or leaving according to the
                        // serial's own movement type.
                        if (TipoMovEstoqueUtil.isEntrada(rs.getSerial().getTipoMovEstoque().intValue())) {
                            totalEntradas += 1.0d;
                        }
                        else {
                            totalSaidas += 1.0d;
                        }
                        // Links each serial back to this relation so both sides of the association
                        // are set before saving.
                        rs.setRelacaoEstoque(relacao);
                    }

                    double saldoSeriais = totalEntradas - totalSaidas;

                    // For an exit the serial balance is negative, so it is flipped to compare with
                    // the always-positive quantity. For example, two exit serials give -2, which
                    // becomes 2.
                    if (pojo.getTipoMovEstoque() != null
                        && !TipoMovEstoqueUtil.isEntrada(pojo.getTipoMovEstoque().intValue())) {
                        saldoSeriais = -(saldoSeriais);
                    }

                    // Zero tolerance: the serial count must equal the moved quantity exactly.
                    ValidationUtil.igualA(saldoSeriais, pojo.getQuantidade(), 0d, "Movimento de estoque",
                        "quantidade de séries", "estoque movimentado", msg);
                }
                else {
                    // Products with serial control require at least one serial on every movement.
                    msg.adicionarErro("Este produto utiliza controle de séries, mas nenhum serial foi informado."
                        + " Informe o(s) serial(is) e tente novamente.");
                }
            }
        }
    }

    /**
     * Valida as localizações do movimento.
     * 
     * @param pojo
     *        movimento de estoque
     * @param msg
     *        lista de mensagens
     */
    protected void validaLocalizacoes(Pojo pojo, ListaMensagens msg) {
        if (pojo.getItem() == null) {
            return;
        }
        Collection<Localizacao> localizacoesItem = new ArrayList<Localizacao>();

        if (pojo.getItem() instanceof Produto && ((Produto) pojo.getItem()).getLocalizacoes() != null) {
            Produto produto = (Produto) pojo.getItem();
            // Loads the product's location collection before it is iterated.
            getItemBO().inicializaPropriedade(produto, "localizacoes");
            for (LocalizacaoProduto l : produto.getLocalizacoes()) {
                localizacoesItem.add(l.getLocalizacao());
            }
        }

        // No location was given: if the product has exactly one, a single location carrying the
        // full quantity is created. If it has several, the choice cannot be made and an error is
        // reported.
        if (pojo.getLocalizacoes().isEmpty() && !localizacoesItem.isEmpty()) {
            if (localizacoesItem.size() == 1) {
                MovimentoEstoqueLocalizacao ml = new MovimentoEstoqueLocalizacao();
                ml.setLocalizacao(localizacoesItem.iterator().next());
                ml.setMovimentoEstoque(pojo);
                ml.setQuantidade(pojo.getQuantidade());
                pojo.setLocalizacoes(CollectionUtil.listOf(ml));
            }
            else {
                msg.adicionarErro("Não foram informadas as localizações para este movimento.");
            }
        }

        // Every informed location must belong to the product. A product with no locations rejects
        // any location on the movement.
        for (MovimentoEstoqueLocalizacao ml : pojo.getLocalizacoes()) {
            if (!localizacoesItem.contains(ml.getLocalizacao())) {
                msg.adicionarErro(new StringBuilder("A localização ").append(ml.getLocalizacao().getId()).append(
                    " não consta do ítem.").toString());
            }
        }
    }

    /**
     * Reprocessa estoque do movimento informado e de todos os movimentos posteriores a ele.
     * 
     * @param pojo
     *        movimento a partir do qual o estoque é reprocessado
     */
    @Override
    public void reprocessaEstoque(Pojo pojo) {
        logger.debug(new StringBuilder("Entrando em reprocessaEstoque(").append(pojo).append(')').toString());
        MovimentoEstoqueDAO<Pojo> dao = getMovimentoEstoqueDAO();
        // Flush é fundamental...
        flush();

        // Trava o complemento do produto antes do reprocessamento
        lockComplemento(pojo.getFilial(), pojo.getItem(), pojo.getRelacionamentoGrade());
        // Get do movimento anterior para contabilizar o estoque
        // inicial dos movimentos posteriores
        Pojo anterior = dao.buscaMovimentoAnterior(pojo);

        // Processa os movimentos posteriores em sub-listas
        int posicao = 0;
        List<Pojo> lista = dao.listaMovimentosPosteriores(pojo, MAX_REGISTROS_REPROCESSAMENTO, posicao);
        // The posterior query may not return the movement itself, so it is put in front to make
        // sure its own balances are recalculated first.
        if (!lista.contains(pojo)) {
            lista.add(0, pojo);
        }

        // Processa todos os corredores iniciando pelo primeiro
        for (; lista != null && !lista.isEmpty(); lista = dao.listaMovimentosPosteriores(pojo,
            MAX_REGISTROS_REPROCESSAMENTO, posicao)) {

            // Chama o método que reprocessa estoque da lista montada acima
            reprocessaEstoque(lista, anterior);

            // Each batch is written before the next page is read, so later queries see the
            // recalculated balances.
            dao.atualizaMovimentos(lista);

            // Tratamento para o estoque inicial ser passado para o próximo
            // corredor do
            // reprocessamento
            anterior = lista.get(lista.size() - 1);
            // The offset advances by the batch size to fetch the next page of posterior movements.
            posicao += MAX_REGISTROS_REPROCESSAMENTO;
        }

        // Copies the final stock, cost and average of the last movement into the product
        // complement.
        atualizaComplementoProduto(pojo);
    }

    /**
     * Reprocessa estoque de todos os movimentos posteriores a uma data informada.
     * 
     * @param filial
     *        filial
     * @param item
     *        produto
     * @param relacionamentoGrade
     *        relacionamento de grade
     * @param data
     *        data
     * @param atualizarCustoProd
     *        determina se deve atualizar o custo do produto
     */
    @Override
    public void reprocessaEstoque(Filial filial, Item item, RelacionamentoGrade relacionamentoGrade, Date data,
        boolean atualizarCustoProd) {
        //@formatter:off
        if (logger.isDebugEnabled()) logger.debug(new StringBuilder("Entrando em reprocessaEstoque(")
            .append(PersistentUtil.toString(filial))
            .append(", ").append(item)
            .append(", ").append(relacionamentoGrade)
            .append(", ").append(data)
            .append(')').toString());
        //@formatter:on
        MovimentoEstoqueDAO<Pojo> dao = getMovimentoEstoqueDAO();

        // Flush é fundamental...
        flush();

        // Trava o complemento do produto antes do reprocessamento
        lockComplemento(filial, item, relacionamentoGrade);

        // Get do movimento anterior para contabilizar o estoque
        // inicial dos movimentos posteriores
        Pojo anterior = dao.buscaMovimentoAnterior(filial, item, relacionamentoGrade, data);

        // Processa os movimentos posteriores em sub-listas
        int posicao = 0;

        // Processa todos os corredores iniciando pelo primeiro
        for (List<Pojo> lista = dao.listaMovimentosPosteriores(filial, item, relacionamentoGrade, data, MAX_REGISTROS_REPROCESSAMENTO, posicao); lista != null
            && !lista.isEmpty(); lista = dao.listaMovimentosPosteriores(filial, item, relacionamentoGrade, data,
            MAX_REGISTROS_REPROCESSAMENTO, posicao)) {

            // Chama o método que reprocessa estoque da lista montada acima
            reprocessaEstoque(lista, anterior);

            dao.atualizaMovimentos(lista);

            // Tratamento para o estoque inicial ser passado para o
            // próximo corredor do
            // reprocessamento
            anterior = lista.get(lista.size() - 1);
            posicao += MAX_REGISTROS_REPROCESSAMENTO;
        }

        // Chama o método que recalcula e atualiza o ComplementoProduto
        atualizaComplementoProduto(filial, item, relacionamentoGrade, atualizarCustoProd);
        flush();
    }

    /**
     * Trava o complemento do produto.
     * 
     * @param filial
     *        filial
     * @param item
     *        produto
     * @param relacionamentoGrade
     *        relacionamento com grade
     */
    private void lockComplemento(Filial filial, Item item, RelacionamentoGrade relacionamentoGrade) {
        // The item may be a lazy proxy, and instanceof on a proxy would not see the Produto
        // subclass, so it is unwrapped first.
        item = PersistentUtil.deproxy(item, Item.class);
        // Apenas produtos possuem complemento
        if (!(item instanceof Produto)) {
            return;
        }

        getComplementoProdutoBO().lock((Produto) item, filial, relacionamentoGrade);
    }

    /**
     * Reprocessa os movimentos de estoque de uma lista informada utilizando como
     * base o estoque anterior informado.
     * 
     * @param lista
     *        lista de movimentos de estoque
     * @param anterior
     *        movimento anterior da lista
     */
    private void reprocessaEstoque(Collection<Pojo> lista, Pojo anterior) {

        for (Pojo pojo : lista) {
            // With no previous movement (anterior null), the chain starts from zero stock, zero
            // cost and zero average.
            double estoqueAnterior = 0d;
            double precoMedioAnterior = 0d;
            double precoCustoAnterior = 0d;
            // Pego os dados do pojo anterior se houver
            if (anterior != null) {
                estoqueAnterior = NullUtil.doubleNotNull(anterior.getEstoque());
                precoMedioAnterior = NullUtil.doubleNotNull(anterior.getPrecoMedio());
                precoCustoAnterior = NullUtil.doubleNotNull(anterior.getPrecoCusto());
            }

            // Preencho o estoque anterior do pojo com o estoque do pojo final
            // anterior
            pojo.setEstoqueAnterior(estoqueAnterior);
            pojo.setPrecoMedioAnterior(precoMedioAnterior);

            if (TipoMovEstoqueUtil.converteCodigo(pojo.getTipoMovEstoque()).getEntradaSaida() == EntradaSaida.ENTRADA) {
                pojo.setEstoque(pojo.getEstoqueAnterior() + pojo.getQuantidade());
            }
            else {
                pojo.setEstoque(pojo.getEstoqueAnterior() - pojo.getQuantidade());
            }
            if (TipoMovEstoqueUtil.atualizaCusto(pojo.getTipoMovEstoque().intValue())) {
                if (pojo.getEstoque() != 0.00d
                    && TipoMovEstoqueUtil.converteCodigo(pojo.getTipoMovEstoque()) != TipoMovEstoque.INICIO_ESTOQUE) {
                    // Weighted average cost, computed only when the type updates cost, the
                    // resulting stock is non-zero and the type is not INICIO_ESTOQUE. For example,
                    // a previous stock of 10 at average 5 plus an entry of 5 at cost 8 gives stock
                    // 15 and average (10*5 + 5*8) / 15 = 6.
                    pojo.setPrecoMedio((estoqueAnterior * precoMedioAnterior + pojo.getQuantidade()
                        * pojo.getPrecoCusto())
                        / pojo.getEstoque());

                }
                else if (pojo.getEstoque() == 0d) {
                    pojo.setPrecoMedio(precoMedioAnterior);
                }
            }
            else {
                // Types that do not update cost inherit both cost and average from the previous
                // movement, so the chain stays continuous across them.
                pojo.setPrecoCusto(precoCustoAnterior);
                pojo.setPrecoMedio(precoMedioAnterior);
            }
            // Each movement becomes the base of the next, so the list must be in the same
            // chronological order the DAO uses.
            anterior = pojo;
        }
    }

    /**
     * Recalcula e atualiza o ComplementoProduto de acordo com base do último
     * movimento com o mesmo produto, filial e relacionamento de grade.
     * 
     * @param pojo
     *        com o qual o complemento deve ser recalculado
     */
    protected void atualizaComplementoProduto(Pojo pojo) {
        // The cost flag comes from this movement's type, so a movement that does not update cost
        // leaves the product cost untouched.
        atualizaComplementoProduto(
            pojo.getFilial(),
            pojo.getItem(),
            pojo.getRelacionamentoGrade(),
            TipoMovEstoqueUtil.atualizaCusto(pojo.getTipoMovEstoque().intValue()));
    }

    /**
     * Recalcula e atualiza o ComplementoProduto de acordo com base do último
     * movimento com o mesmo produto, filial e relacionamento de grade.
     * 
     * @param filial
     *        filial
     * @param item
     *        produto
     * @param relacionamentoGrade
     *        relacionamento com grade
     * @param atualizarCustoProd
     *        determina se deve atualizar o custo do produto
     */
    protected void atualizaComplementoProduto(Filial filial, Item item, RelacionamentoGrade relacionamentoGrade,
        boolean atualizarCustoProd) {
        // The in-memory item is detached and reloaded so the complement is written against the
        // current database state.
        getItemBO().desanexa(item);
        item = getItemBO().busca(item);

        if (!(item instanceof Produto)) {
            return;
        }

        MovimentoEstoqueDAO<Pojo> dao = getMovimentoEstoqueDAO();
        Pojo ultimo = dao.buscaUltimoMovimento(filial, item, relacionamentoGrade);
        Produto produto = (Produto) item;
        Double estoque;
        Double precoCusto;
        Double precoMedio;
        // With no movement left for this key, stock, cost and average are all written as zero.
        if (ultimo == null) {
            estoque = 0.0;
            precoCusto = 0.0;
            precoMedio = 0.0;
        }
        else {
            estoque = ultimo.getEstoque();
            precoCusto = ultimo.getPrecoCusto();
            precoMedio = ultimo.getPrecoMedio();
        }
        getComplementoProdutoBO().gravaEstoque(produto, filial, relacionamentoGrade, estoque, precoCusto, precoMedio,
            atualizarCustoProd);
    }

    /**
     * Retorna o último movimento de estoque pelo id produto.
     * 
     * @param idProduto
     *        id do produto
     * @return O último movimento de estoque pelo id produto.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Pojo buscaUltimoMovimentoPeloProdutoId(Long idProduto) {
        return getMovimentoEstoqueDAO().buscaUltimoMovimentoPeloProdutoId(idProduto);
    }

    /**
     * Obtem uma lista de movimentos segundo os critérios informados.
     * 
     * @param filial
     *        filial
     * @param item
     *        produto
     * @param relacionamentoGrade
     *        relacionamento com grade
     * @param dataIni
     *        data inicial
     * @param dataFim
     *        data final
     * @return lista de movimentos
     */
    @Override
    public List<Pojo> buscaMovimentos(Filial filial, Item item, RelacionamentoGrade relacionamentoGrade, Date dataIni,
        Date dataFim) {
        MovimentoEstoqueDAO<Pojo> dao = getMovimentoEstoqueDAO();
        return dao.listaMovimentos(filial, item, relacionamentoGrade, dataIni, dataFim);
    }

    /**
     * Retorna o movimento do estoque do dia.
     * 
     * @param filial
     *        filial
     * @param item
     *        produto ou servico
     * @param relacionamentoGrade
     *        relacionamento com grade
     * @param data
     *        data
     * @return O movimento do estoque do dia
     */
    @Override
    public Pojo buscaMovimentoDia(Filial filial, Item item, RelacionamentoGrade relacionamentoGrade, Date data) {
        if (data == null) {
            throw new BusinessException("Data de estoque não informada.");
        }
        MovimentoEstoqueDAO<Pojo> dao = getMovimentoEstoqueDAO();
        // Soma +1 no dia para que o movimento anterior ao dia seguinte inclua os movimentos do próprio dia
        data = DateUtil.incrementaDia(data, +1);
        return dao.buscaMovimentoAnterior(filial, item, relacionamentoGrade, data);
    }

    @Override
    public Pojo buscaMovimentoAnterior(Filial filial, Item item, RelacionamentoGrade relacionamentoGrade, Date data) {
        if (data == null) {
            throw new BusinessException("Data de estoque não informada.");
        }

        // Going back one day and then forward one day in buscaMovimentoDia gives the last movement
        // strictly before day D.
        return buscaMovimentoDia(filial, item, relacionamentoGrade, DateUtil.incrementaDia(data, -1));
    }

    /**
     * Obtem o estoque do produto antes do acerto na data informada.
     * 
     * @param filial
     *        filial
     * @param item
     *        produto
     * @param relacionamentoGrade
     *        relacionamento com grade
     * @param data
     *        data
     */
    @Override
    public Double buscaEstoqueAntesAcerto(Filial filial, Item item, RelacionamentoGrade relacionamentoGrade, Date data) {
        return getMovimentoEstoqueDAO().buscaEstoqueAntesAcerto(filial, item, relacionamentoGrade, data);
    }

    /**
     * Retorna o DAO por um cast direto do já existente.
     * 
     * @return o DAO por um cast direto do já existente
     */
    @SuppressWarnings("unchecked")
    protected MovimentoEstoqueDAO<Pojo> getMovimentoEstoqueDAO() {
        return (MovimentoEstoqueDAO<Pojo>) getDao();
    }

    /**
     * Calcula os totais de acordo com o filtro informado.
     * 
     * @param filtro
     *        filtro
     * @return totais
     */
    @Override
    public TotalMovimentacaoEstoque calculaTotal(MovimentoEstoqueFilter filtro) {
        TotalMovimentacaoEstoque total = new TotalMovimentacaoEstoque();
        // Totals start at zero so the sums below add to a value rather than to null.
        total.setTotalEntradas(0.0d);
        total.setTotalSaidas(0.0d);
        Collection<TotalTipoMovimentacaoEstoque> totais = getMovimentoEstoqueDAO().totalizaPorTipo(filtro);
        for (TotalTipoMovimentacaoEstoque totalTipo : totais) {
            // Each type's quantity goes to entries or exits according to its EntradaSaida
            // classification.
            if (isEntrada(totalTipo.getTipoMovEstoque())) {
                total.setTotalEntradas(total.getTotalEntradas() + totalTipo.getQuantidade());
            }
            else {
                total.setTotalSaidas(total.getTotalSaidas() + totalTipo.getQuantidade());
            }
        }
        return total;
    }

    /**
     * Verifica se o tipo de movimento é de entrada.
     * 
     * @param tipoMovEstoque
     *        tipo de movimento
     * @return {@code true} se for de entrada
     */
    protected boolean isEntrada(int tipoMovEstoque) {
        TipoMovEstoque tipo = TipoMovEstoqueUtil.converteCodigo(tipoMovEstoque);
        if (tipo.getEntradaSaida() == EntradaSaida.ENTRADA) {
            return true;
        }
        return false;
    }

    @Override
    public TotalEstoque calculaTotalDia(Produto produto, Filial filial, RelacionamentoGrade grade, Date data) {
        TotalEstoque total = new TotalEstoque();
        BigDecimal estoqueTotal = BigDecimal.ZERO;
        BigDecimal totalPrecoMedio = BigDecimal.ZERO;

        // Only complements matching the filter are summed. A null filial or grade matches every
        // complement.
        for (ComplementoProduto compl : produto.getComplementos()) {
            if (((filial == null) || filial.equals(compl.getFilial()))
                && ((grade == null) || grade.equals(compl.getRelacionamentoGrade()))) {
                Pojo movimento = buscaMovimentoDia(compl.getFilial(), produto, compl.getRelacionamentoGrade(), data);
                if (movimento != null) {
                    estoqueTotal = estoqueTotal.add(BigDecimalUtil.quantity(movimento.getEstoque()));
                    // Each movement contributes stock times average, so the result is a
                    // stock-weighted average. For example, 10 at 4 plus 30 at 8 gives 280 / 40 =
                    // 7.
                    totalPrecoMedio = totalPrecoMedio.add(BigDecimalUtil.unitaryPrice(NullUtil
                        .doubleNotNull(movimento.getEstoque())
                        * NullUtil.doubleNotNull(movimento.getPrecoMedio())));
                }
            }
        }
        total.setEstoqueTotal(estoqueTotal);
        // A zero or negative total stock yields the zero unit value instead of dividing. The
        // HALF_UP division keeps the scale of totalPrecoMedio.
        total
            .setPrecoMedio(BigDecimalUtil.isPositive(estoqueTotal)
                ? totalPrecoMedio.divide(estoqueTotal, RoundingMode.HALF_UP)
                : BigDecimalUtil.VALOR_UNITARIO_ZERO);
        return total;
    }

    @Override
    public TotalEstoque calculaTotalAnterior(Produto produto, Filial filial, RelacionamentoGrade grade, Date data) {
        // The total before day D is the total at the end of day D-1.
        return calculaTotalDia(produto, filial, grade, DateUtil.incrementaDia(data, -1));
    }

    @Override
    public void inicializaParaExibicao(Pojo pojo) {
        PersistentUtil.inicializa(pojo.getPessoa());
    }

    /**
     * Verifica se existem movimentos de estoque com um item informado.
     * 
     * @param item
     *        procurado
     * @return 'true' se houver pelo menos um movimento; 'false' se nao houver
     */
    @Override
    public Boolean existeMovimentoItem(Item item) {
        return getMovimentoEstoqueDAO().existeMovimentoItem(item);
    }

    //-----------------------------------------------------------------------------------------------------------------
    //                                      GETTERS E SETTERS
    //-----------------------------------------------------------------------------------------------------------------

    public ComplementoProdutoBO<ComplementoProduto> getComplementoProdutoBO() {
        // Fails at first use when the dependency was not injected, instead of failing later with a
        // NullPointerException.
        if (this.complementoProdutoBO == null) {
            throw new ConfigurationException("BO de complemento de produto não informado.");
        }
        return this.complementoProdutoBO;
    }

    public void setComplementoProdutoBO(ComplementoProdutoBO<ComplementoProduto> complementoProdutoBO) {
        this.complementoProdutoBO = complementoProdutoBO;
    }

    public ItemBO<Item> getItemBO() {
        // Fails at first use when the dependency was not injected.
        if (this.itemBO == null) {
            throw new ConfigurationException("BO de itens não informado.");
        }
        return this.itemBO;
    }

    public void setItemBO(ItemBO<Item> itemBO) {
        this.itemBO = itemBO;
    }

    @Override
    public Boolean existeMovimentoItemInicioEstoque(Item item) {
        return getMovimentoEstoqueDAO().existeMovimentoItemInicioEstoque(item);
    }

    @Override
    public Boolean existeMovimentoItemInicioEstoque(Item item, InicioEstoqueMovimento inicioEstoqueMovimento) {
        return getMovimentoEstoqueDAO().existeMovimentoItemInicioEstoque(item, inicioEstoqueMovimento);
    }

    @Override
    public Map<String, TotalEstoque> buscaPrecoEstoqueProdutosSintegra(SintegraFilter filtro) {
        return getMovimentoEstoqueDAO().buscaPrecoEstoqueProdutosSintegra(filtro);
    }

    @Override
    public Map<String, Double> buscaEstoqueTotalProdutosSintegra(Filial filial, Date dataMovimento,
        Collection<String> codigosProdutos) {
        return getMovimentoEstoqueDAO().buscaEstoqueTotalProdutosSintegra(filial, dataMovimento, codigosProdutos);
    }

    @Override
    public Collection<Pojo> existeMovimentoPosteriorItemInventario(Filial filial, Item item,
        RelacionamentoGrade grade, Date data, Long id) {
        return getMovimentoEstoqueDAO().existeMovimentoPosteriorItemInventario(filial, item, grade, data, id);
    }

    @Override
    public Map<ChaveProdutoGradeFilialData, EstoqueProduto> informacoesEstoque(
        Iterable<ChaveProdutoGradeFilialData> chaves) {
        return getMovimentoEstoqueDAO().informacoesEstoque(chaves);
    }

}
