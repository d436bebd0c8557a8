package com.ats.estoque.model.service.impl;

import com.ats.basico.model.pojo.itemestoque.ComplementoProduto;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.model.pojo.itemestoque.auxiliar.ChaveProdutoGrade;
import com.ats.estoque.model.pojo.MovimentoEstoque;
import com.ats.estoque.model.pojo.RelacaoMovimentoEstoque;
import com.ats.estoque.model.pojo.ReservaEstoque;
import com.ats.estoque.model.pojo.enumeration.TipoReserva;
import com.ats.estoque.model.service.EstoqueValidationService;
import com.ats.estoque.model.service.ReservaEstoqueService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.config.enumeration.PermiteBloqueiaAvisaPedeSenha;
import com.ats.framework.util.ClassUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;

import java.io.Serializable;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Implementação padrão dos serviços de validação para classes comuns no estoque
 *
 * @param <Pojo>
 *           Classe manipulada
 * @param <Relacao>
 *           Classe de relacão que liga movimento estoque ao Pojo
 */
public abstract class AbstractEstoqueValidationService<Pojo extends Serializable, Relacao extends RelacaoMovimentoEstoque>
      implements EstoqueValidationService<Pojo, Relacao> {

   /**
    * Logger.
    */
   private final static Logger logger = Logger.getLogger(AbstractEstoqueValidationService.class);

   /**
    * BO para o produto.
    */
   private BO<Produto> produtoBO;

   /**
    * Injected through setAcessoService; getAcessoService throws ConfigurationException while it is
    * unset. It supplies the filial whose complementos count as current stock.
    */
   private AcessoService<Permissao> acessoService;

   /**
    * Injected through its setter; used only to look up the order's own ENTRADA reservations.
    */
   private ReservaEstoqueService reservaEstoqueService;

   @Override
   public boolean valida(final Pojo pojo, final Collection<Pojo> pojos, final Collection<Relacao> movimentosAtuais, final String descricao,
         final ListaMensagens msg, final Double qtdPedido, final PermiteBloqueiaAvisaPedeSenha estoqueDisponivel) {

      // The full overload replaces this null reserves map with an empty one, so no local
      // reservations are added to available stock.
      return valida(pojo, pojos, movimentosAtuais, null, descricao, msg, qtdPedido, estoqueDisponivel);

   }

   /**
    * Returns false only when stock is short and the setting is BLOQUEIA or null. Short stock under
    * AVISA yields an alert and true.
    */
   @Override
   public boolean valida(final Pojo pojo, final Collection<Pojo> pojos, final Collection<Relacao> movimentosAtuais,
         Map<ChaveProdutoGrade, Double> valoresReservasAbaixo, final String descricao, final ListaMensagens msg,
         final Double qtdPedido, final PermiteBloqueiaAvisaPedeSenha estoqueDisponivel) {

      logger.debug("Entrando em valida(" + pojo + ", " + pojos + ", " + movimentosAtuais + ", " + descricao + ", " + msg + ")");

      // An empty map makes every lookup miss, and doubleNotNull turns the miss into 0.
      if (valoresReservasAbaixo == null) {
         valoresReservasAbaixo = Collections.emptyMap();
      }

      // Inicia a classe auxiliar
      final DadoValidacao dado = new DadoValidacao();

      // A null grade leaves every stock total at 0 in determinaEstoqueAtual, so any positive
      // quantity to write off fails.
      final RelacionamentoGrade gradeBase = getGrade(pojo);
      dado.quantProduto = totalizaGrade(gradeBase, pojos);

      // Total das quantidades movimentadas para OUTRAS FILIAIS. Não deve ser
      // subtraido do quantBaixar pois
      // existem reservas locais.
      dado.quantOutrasFiliais = totalizaGradeOutrasFiliais(gradeBase, pojos);

      // An existing note subtracts what it already moved, so only the difference is checked again.
      if (movimentosAtuais == null) {
         // Inclusão de nota
         dado.quantMovimento = 0;
      } else {
         // Alteração de nota, recupera total movimentado
         dado.quantMovimento = totalizaMovimentosAtuais(gradeBase, movimentosAtuais);
      }

      // Estoque atual
      determinaEstoqueAtual(dado, gradeBase, pojo, valoresReservasAbaixo);

      logger.debug("quantProduto = " + dado.quantProduto + " quantMovimento = " + dado.quantMovimento + " quantEstoque = " + dado.quantEstoque);

      // Valida se há estoque disponível. Quantidade de baixa deve ser a
      // diferença entre a quantidade digitada e o total movimentado. Soma com
      // os lançamento de outras filiais para evitar ficar negativo.
      dado.quantBaixar = (dado.quantProduto - dado.quantMovimento) - dado.quantOutrasFiliais;

      Boolean semErro = true;

      // Example: typed 10, already moved 4, other filiais 2 gives quantBaixar 4. With
      // quantEstoqueDisponivel 3 the stock is short; with 4 it passes.
      if (dado.quantBaixar > dado.quantEstoqueDisponivel) {

         // A null setting behaves like BLOQUEIA. Any value other than AVISA and BLOQUEIA adds no
         // message and keeps the result true.
         if (estoqueDisponivel == null) {

            msg.adicionarErro("Estoque insuficiente para o " + descricao + ".");
            semErro = false;

         } else if (estoqueDisponivel.equals(PermiteBloqueiaAvisaPedeSenha.AVISA)) {

            // Alert only: semErro stays true.
            msg.adicionarAlerta("Estoque insuficiente para o " + descricao + ".");

         } else if (estoqueDisponivel.equals(PermiteBloqueiaAvisaPedeSenha.BLOQUEIA)) {

            msg.adicionarErro("Estoque insuficiente para o " + descricao + ".");
            semErro = false;
         }
      }

      return semErro;
   }

   @Override
   public boolean validaMinimo(final Pojo pojo, final Collection<Pojo> pojos, final Collection<Relacao> movimentosAtuais, final String descricao,
         final ListaMensagens msg) {

      logger.debug("Entrando em validaMinimo(" + pojo + ", " + pojos + ", " + movimentosAtuais + ", " + descricao + ", " + msg + ")");

      // Local reservations and other filiais play no part here, because montaDadosValidacao passes
      // a null reserves map and never sets quantOutrasFiliais.
      final DadoValidacao dado = montaDadosValidacao(pojo, pojos, movimentosAtuais);

      // Always an error, since no setting relaxes it to an alert as in valida. Example: stock 10,
      // typed 8, projected 2; with a minimum of 3 this fails.
      boolean semErro = true;

      // Valida se o estoque minimo não será superado. Estoque projetado deve
      // ser obtido pela subtração do estoque atual com o total dos produtos.
      if (dado.quantProjetada < dado.quantMinima) {

         msg.adicionarErro("O estoque para o " + descricao + " se encontra abaixo do mínimo.");
         semErro = false;
      }

      return semErro;
   }

   /**
    * Monta a classe de dados para validação de estoques.
    *
    * @param pojo
    * @param pojos
    * @param movimentosAtuais
    * @return
    */
   protected DadoValidacao montaDadosValidacao(final Pojo pojo, final Collection<Pojo> pojos, final Collection<Relacao> movimentosAtuais) {

      // Inicia a classe auxiliar
      final DadoValidacao dado = new DadoValidacao();

      final RelacionamentoGrade gradeBase = getGrade(pojo);
      dado.quantProduto = totalizaGrade(gradeBase, pojos);
      // Unlike valida, movimentosAtuais is passed straight to totalizaMovimentosAtuais, which
      // yields 0 for null or empty.
      dado.quantMovimento = totalizaMovimentosAtuais(gradeBase, movimentosAtuais);

      // Estoque atual
      determinaEstoqueAtual(dado, gradeBase, pojo, null);

      logger.debug("quantProduto = " + dado.quantProduto + " quantMovimento = " + dado.quantMovimento + " quantEstoque = " + dado.quantEstoque);

      // Valida se há estoque disponível. Quantidade de baixa deve ser a
      // diferença entre a quantidade digitada e o total movimentado.
      dado.quantBaixar = dado.quantProduto - dado.quantMovimento;

      // Valida se o estoque minimo não será superado. Estoque projetado deve
      // ser obtido pela subtração do estoque atual com o total dos produtos.
      dado.quantProjetada = dado.quantEstoque - dado.quantProduto;

      // Both quantBaixar and quantProjetada are filled, but validaMinimo reads only quantProjetada
      // and quantMinima.
      return dado;
   }

   /**
    * Recupera um double (NullUtil.doubleNotNull) com o total de elementos na
    * grade base informada na coleção de pojos.
    *
    * @param gradeBase
    * @param pojos
    *           , podendo ser nulo ou vazio
    * @return Nunca nulo
    */
   protected double totalizaGrade(final RelacionamentoGrade gradeBase, final Collection<Pojo> pojos) {

      // Null or empty pojos give 0. Pojos with no grade or another grade are skipped, and a null
      // quantity counts as 0.
      double quantProduto = 0;

      if (!NullUtil.isEmpty(pojos)) {

         RelacionamentoGrade grade;
         Double quantidade;

         for (final Pojo pj : pojos) {

            grade = getGrade(pj);
            quantidade = getQuantidade(pj);

            // Confere se o produto foi informado e seja o selecionado para
            // efetuar a validação
            if (grade != null && grade.equals(gradeBase)) {
               quantProduto += NullUtil.doubleNotNull(quantidade);
            }
         }
      }

      return quantProduto;
   }

   /**
    * Recupera o total do produto para outras filiais. É para configurar uma
    * lógica que deve ser analisada para cada pojo.
    *
    * @param gradeBase
    * @param pojos
    * @return
    */
   protected double totalizaGradeOutrasFiliais(final RelacionamentoGrade gradeBase, final Collection<Pojo> pojos) {

      // Only pojos of the base grade contribute; with the default getQuantidadeOutrasFiliais the
      // total is always 0.
      double quantOutrasFiliais = 0;

      if (!NullUtil.isEmpty(pojos)) {

         RelacionamentoGrade grade;
         Double quantidade;

         for (final Pojo pj : pojos) {

            grade = getGrade(pj);
            // Confere se a grade for a grade base, que está sendo verificada
            // as quantidades de outras filiais.
            if (grade != null && grade.equals(gradeBase)) {
               // The hook returns a primitive double, so no null check is needed before adding.
               quantidade = getQuantidadeOutrasFiliais(pj);
               quantOutrasFiliais += quantidade;
            }
         }
      }

      return quantOutrasFiliais;
   }

   /**
    * Recupera o total de produtos movimentados para a filial/empresa.
    *
    * @param gradeBase
    * @param movimentosAtuais
    * @return
    */
   protected double totalizaMovimentosAtuais(final RelacionamentoGrade gradeBase, final Collection<Relacao> movimentosAtuais) {

      double quantMovimento = 0;

      if (!NullUtil.isEmpty(movimentosAtuais)) {

         MovimentoEstoque movimento;
         RelacionamentoGrade grade;

         for (final RelacaoMovimentoEstoque rme : movimentosAtuais) {

            // Every relation must carry a movimento; a null one throws NullPointerException on the
            // next line.
            movimento = rme.getMovimentoEstoque();
            grade = movimento.getRelacionamentoGrade();

            // Confere se o produto informado foi o selecionado para efetuar a
            // validação
            if (grade != null && grade.equals(gradeBase)) {
               quantMovimento += movimento.getQuantidade();
            }
         }
      }

      return quantMovimento;
   }

   /**
    * Determina o estoque atual do produto. Itera sobre as grades deste na
    * filial/empresa determinada para o pojo (normalmente obtido da sessão).
    *
    * @param dado
    *           Objeto com dados da determinação
    * @param gradeBase
    * @param pojo
    *           Deve ser utilizado para determinar a Empresa/Filial proprietária
    *           do movimento. @see {@link RelacaoMovimentoEstoque}
    * @param valoresReservasAbaixo
    *           Map podendo ter os valores refentes a reserva locais. A quantidade de reserva locais deve ser somada ao estoque para que
    *           possa ser
    *           determinado o valor do estoque.
    */
   protected void determinaEstoqueAtual(final DadoValidacao dado, final RelacionamentoGrade gradeBase, final Pojo pojo,
         Map<ChaveProdutoGrade, Double> valoresReservasAbaixo) {

      // With no grade, no produto or no complementos, the method returns early and all totals stay
      // 0.
      if (gradeBase == null) {
         return;
      }

      // Caso não effetue carga eager no momento do acesso, efetua extra carga
      // para o produto.
      Produto produto = gradeBase.getProduto();

      if (produto == null) {
         logger.warn("A grade " + gradeBase.getId() + " não possui produto.");
         return;
      }

      // The reloaded product replaces the grade's reference, and complementos are read only from
      // the reloaded instance.
      produto = getProdutoBO().busca(produto);

      if (NullUtil.isEmpty(produto.getComplementos())) {
         logger.warn("O produto " + produto.getId() + " não possui complementos.");
         return;
      }

      if (valoresReservasAbaixo == null) {
         valoresReservasAbaixo = Collections.emptyMap();
      }

      // Several complementos matching the same grade and filial all add to the totals.
      for (final ComplementoProduto cp : produto.getComplementos()) {

         // The filial comes from getAcessoService().getFilial(), not from the pojo; the pojo
         // serves only the order reservation lookup.
         final RelacionamentoGrade grade = cp.getRelacionamentoGrade();

         // Condições para leitura do estoque atual: (1) Deve ser a grade
         // controlada. (2) Deve ser o estoque fornecido de acordo com a
         // informação do pojo.
         if (grade != null && grade.equals(gradeBase) && cp.getFilial().equals(getAcessoService().getFilial())) {

            // Reservations held by this pojo's own order are given back. Example: estoque 20,
            // reserved 8 of which 3 belong to this order: 20 - (8 - 3) = 15.
            final double estoqueGrade = (NullUtil.doubleNotNull(cp.getEstoque()) - (NullUtil.doubleNotNull(cp.getEstoqueReservado()) -estoqueReservadoPedidoItem(pojo, produto)));

            dado.quantEstoque += estoqueGrade;
            dado.quantMinima += NullUtil.doubleNotNull(cp.getEstoqueMinimo());
            // Available stock also adds back local reservations from the map for this produto and
            // grade. Example: 15 plus 2 gives 17, while quantEstoque stays 15.
            dado.quantEstoqueDisponivel += estoqueGrade
                  + NullUtil.doubleNotNull(valoresReservasAbaixo.get(ChaveProdutoGrade.cria(produto, grade)));
         }
      }
   }

   /**
    * Recupera a quantidade de reserva do item de entrada para o pedido ao qual se o item está sendo incluso, atualizado, etc.
    * <p/>
    * Esse método provavelmente irá para um processo onde o estoque será zerado para etc. Enfim no momento ele irá apenas retornar a
    * quantidade reservada no pedido para os casos de apenas alteração de pedido.
    *
    * @param pojo
    * @param produto
    * @return
    */
   private Double estoqueReservadoPedidoItem(final Pojo pojo, final Produto produto) {

      // Returns 0 when the pojo is null, has no Persistent pedido, or no ENTRADA reservation of
      // this produto exists.
      Double qtdReservada = 0.0;

      if (pojo != null) {

         // Read by property name, so renaming pedido on a pojo class is not caught by the
         // compiler.
         final Object pedido = ClassUtil.getValorPropriedade(pojo, "pedido");

         if (pedido != null && pedido instanceof Persistent) {

            final Long idPedido = PersistentUtil.getId((Persistent) pedido);

            // Reservations are looked up by the order id plus the canonical class name of the
            // runtime pedido object.
            final List<ReservaEstoque> reservasPedido = getReservaEstoqueService().retornaListaReservaEstoque(idPedido, pedido.getClass().getCanonicalName());

            for (final ReservaEstoque reserva : NullUtil.listNotNull(reservasPedido)) {
               // This is an assignment, not a sum: with several matching ENTRADA reservations, the
               // last one in the list sets the value.
               if (reserva.getItem().equals(produto) && reserva.getTipoReserva().equals(TipoReserva.ENTRADA)) {
                  qtdReservada =  NullUtil.doubleNotNull(reserva.getTotalReservado());
               }
            }
         }
      }

      return qtdReservada;
   }

   /**
    * Recupera a quantida para outras filiais, valor padrão é zero. Isso porque
    * no geral o sistema não trabalhar com vários pedidos para filiais, as que
    * tem devem configurar este calculo.
    *
    * @param pojo
    * @return nunca nulo.
    */
   protected double getQuantidadeOutrasFiliais(final Pojo pojo) {
      // Hook for subclasses; the default of 0 keeps other filiais out of quantBaixar entirely.
      return 0.0;
   }

   /**
    * Recupera a grade do pojo informado.
    *
    * @param pojo
    * @return
    */
   protected abstract RelacionamentoGrade getGrade(Pojo pojo);

   /**
    * Recupera a quantidade informado para o próprio pojo.
    *
    * @param pojo
    * @return
    */
   protected abstract Double getQuantidade(Pojo pojo);

   public BO<Produto> getProdutoBO() {
      // Checked on use, not on wiring: a missing BO surfaces as ConfigurationException at the
      // first stock lookup.
      if (produtoBO == null) {
         throw new ConfigurationException("BO de produtos não informado.");
      }
      return produtoBO;
   }

   public void setProdutoBO(final BO<Produto> produtoBO) {
      this.produtoBO = produtoBO;
   }

   /**
    * Controle de acesso.
    *
    * @return
    */
   public AcessoService<Permissao> getAcessoService() {

      if (acessoService == null) {
         throw new ConfigurationException("Serviço de controle de acesso não informado.");
      }

      return acessoService;
   }

   public void setAcessoService(final AcessoService<Permissao> acessoService) {
      this.acessoService = acessoService;
   }

   /**
    * Recupera o service
    *
    * @return
    */
   public ReservaEstoqueService getReservaEstoqueService() {

      // Same use-time check; it fails only when an order reservation lookup is attempted.
      if (reservaEstoqueService == null) {
         throw new ConfigurationException("O serviço reservaEstoqueService não foi configurado corretamente.");
      }
      return reservaEstoqueService;
   }

   public void setReservaEstoqueService(final ReservaEstoqueService reservaEstoqueService) {
      this.reservaEstoqueService = reservaEstoqueService;
   }

   /**
    * Totalização da validação.
    */
   public class DadoValidacao {

      /**
       * Quantidade do produto para realizar a baixa. Sua obtenção depende do
       * tipo.
       */
      public double quantProduto;

      /**
       * Quantidade movimentada. Isso é o total de lançamento para a filial ou
       * empresa.
       */
      public double quantMovimento;

      /**
       * Estoque atual para o item. É um total sobre as colunas equivalentes ao
       * item.
       */
      public double quantEstoque;
      
      
    /**
    * Plural é o estoque que está disponível. Ele conterá as reservas que são pedidos por produtos.
    */
   public double quantEstoqueDisponivel;

      /**
       * Quantidade a ser baixada. Para o caso de devolução deve ficar zerado.
       */
      public double quantBaixar;

      /**
       * O que será o item no pedido para venda em outras filiais.
       */
      public double quantOutrasFiliais;

      /**
       * Estoque projetado para a validação do estoque mínimo.
       */
      public double quantProjetada;

      /**
       * Quantidade de estoque mínimo quando o estoque completo cai pouco o item
       * deve ser reposto.
       */
      public double quantMinima;
   }
}
