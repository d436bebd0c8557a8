/*
 * Builds Financiamento, PlanoFinanceira, AdmCartaoFinanceira and CoeficienteFinanceira objects for
 * tests, either fully in memory or by borrowing a persisted plan through Spring. The in-memory
 * path chains criaFinanciamentoTeste to criaPlanoFinanceiraTeste, which calls
 * criaCoeficientesFinanceira and criaAdmCartaoFinanceira, then derives the monthly installment
 * from the first coefficient. The context path looks up the planoFinanceiraBO bean, picks the
 * first plan with coefficients that matches an optional card type, and takes the term from that
 * plan's first coefficient. Nothing is kept between calls.
 */
package com.ats.financeiro.model.bo.test.util;

import com.ats.banco.model.pojo.MovimentoBancario;
import com.ats.basico.model.pojo.Juridica;
import com.ats.caixa.model.pojo.movimento.MovimentoCaixa;
import com.ats.financeiro.model.pojo.AdmCartaoFinanceira;
import com.ats.financeiro.model.pojo.CoeficienteFinanceira;
import com.ats.financeiro.model.pojo.Financiamento;
import com.ats.financeiro.model.pojo.Pagamento;
import com.ats.financeiro.model.pojo.PlanoFinanceira;
import com.ats.financeiro.model.pojo.enumeration.TipoCartaoFinanceira;
import com.ats.financeiro.model.pojo.enumeration.TipoPlanoFinanceira;
import com.ats.framework.model.bo.BO;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.CollectionUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import org.springframework.context.ApplicationContext;

public class FinanciamentoTestUtil {

   /**
    * Builds a financing whose plan holds at most one coefficient for the given prazo; passing
    * coeficiente -1 yields a plan with no coefficients.
    */
   public static Financiamento criaFinanciamentoTeste(
         final TipoCartaoFinanceira tipo,
         final double valorFinanciado,
         final double valorEntrada,
         final int prazo,
         final int numeroParcelas,
         final double tac,
         final double tacPromocional,
         final double encargoParcela,
         final boolean vencimentoUnico,
         final double taxaAdministrativa,
         final double coeficiente,
         final double coeficienteReversao) {

      final Financiamento fin = new Financiamento();
      fin.setPlano(criaPlanoFinanceiraTeste(tipo, prazo, numeroParcelas, tac, tacPromocional, encargoParcela, vencimentoUnico,
            taxaAdministrativa, coeficiente, coeficienteReversao));
      fin.setValorFinanciado(valorFinanciado);
      fin.setPrazoFinanciamento(prazo);
      fin.setValorEntrada(valorEntrada);

      final CoeficienteFinanceira coef = CollectionUtil.primeiro(fin.getPlano().getCoeficienteFinanceira());
      // Without a coefficient the installment is an even split: 1200.0 financed over 4 parcelas
      // gives 1200 * 0.25 = 300, while coefficient 0.3 gives 360. With 0 parcelas the double
      // division gives an infinite factor rather than an exception.
      final double valorCoeficiente = coef != null ? coef.getCoeficiente() : (1.0 / numeroParcelas);
      fin.setValorMensalidade(fin.getValorFinanciado() * valorCoeficiente);

      return fin;
   }

   /**
    * Builds an active CARTAO plan with caixa, bancos and receber generation switched on, a first
    * due date 5 days out, and a new administradora of the given type.
    */
   public static PlanoFinanceira criaPlanoFinanceiraTeste(final TipoCartaoFinanceira tipo,
         final int prazo,
         final int numeroParcelas,
         final double tac,
         final double tacPromocional,
         final double encargoParcela,
         final boolean vencimentoUnico,
         final double taxaAdministrativa,
         final double coeficiente,
         final double coeficienteReversao) {

      final PlanoFinanceira plan = new PlanoFinanceira();
      plan.setPlanoAtivo(true);
      plan.setCodigoPlano("TEST");
      plan.setTaxaAdministrativa(taxaAdministrativa);
      plan.setTipoPlanoFinanceira(TipoPlanoFinanceira.CARTAO);
      plan.setNumeroParcelas(Integer.valueOf(numeroParcelas));
      plan.setGeraCaixa(Boolean.TRUE);
      plan.setGeraBancos(Boolean.TRUE);
      plan.setGeraReceber(Boolean.TRUE);
      plan.setTac(tac);
      plan.setTacPromocional(tacPromocional);
      plan.setEncargoParcela(encargoParcela);
      plan.setDiasVencimentoInicial(Integer.valueOf(5));
      plan.setVencimentoUnico(Boolean.valueOf(vencimentoUnico));
      plan.setCoeficienteFinanceira(FinanciamentoTestUtil.criaCoeficientesFinanceira(prazo, coeficiente, coeficienteReversao));
      plan.setAdmCartaoFinanceira(criaAdmCartaoFinanceira(tipo));

      return plan;
   }

   /**
    * Creates an unsaved, active, unblocked administradora with TESTE placeholders and a new
    * Juridica as its person type; tipo is stored as given.
    */
   public static AdmCartaoFinanceira criaAdmCartaoFinanceira(final TipoCartaoFinanceira tipo) {

      final AdmCartaoFinanceira acf = new AdmCartaoFinanceira();
      acf.setTipoCartaoFinanceira(tipo);
      acf.setCodigo("TESTE");
      acf.setNome("TESTE");
      acf.setAtivo(Boolean.TRUE);
      acf.setBloqueado(Boolean.FALSE);
      acf.setIntermediadorAtivo(Boolean.TRUE);
      acf.setApelido("TESTE");

      final Juridica jur = new Juridica();
      acf.setTipoPessoa(jur);

      return acf;
   }

   /**
    * Returns a mutable list with a single coefficient for the given prazo, or an empty list when
    * coeficiente is exactly -1.
    */
   public static Collection<CoeficienteFinanceira> criaCoeficientesFinanceira(final int prazo,
         final double coeficiente,
         final double coeficienteReversao) {

      final Collection<CoeficienteFinanceira> lista = new ArrayList<>();

      // -1 indica que o plano não deve ter coeficiente
      if (coeficiente != -1) {
         final CoeficienteFinanceira coef = new CoeficienteFinanceira();
         coef.setPrazo(prazo);
         coef.setCoeficiente(coeficiente);
         coef.setCoeficienteReversao(coeficienteReversao);
         lista.add(coef);
      }

      return lista;
   }

   /**
    * Builds a financing that only records which movements were generated: a new MovimentoCaixa, a
    * new Pagamento and a one-element MovimentoBancario list, each added only when its flag is
    * true. The plan stays unset.
    */
   public static Financiamento criaFinanciamentoTeste(final double valor, final boolean temCaixa, final boolean temReceber,
         final boolean temBancos) {
      final Financiamento finan = new Financiamento();
      finan.setValorFinanciado(valor);
      if (temCaixa) {
         finan.setCaixaGerado(new MovimentoCaixa());
      }
      if (temReceber) {
         finan.setPagamentoGerado(new Pagamento());
      }
      if (temBancos) {
         finan.setMovimentosBancariosGerados(new ArrayList<>());
         finan.getMovimentosBancariosGerados().add(new MovimentoBancario());

      }

      return finan;
   }

   /**
    * Minimal financing carrying only the financed value, with no plan or generated movements.
    */
   public static Financiamento criaFinanciamentoTeste(final Double valor) {
      final Financiamento fin = new Financiamento();
      fin.setValorFinanciado(valor);
      return fin;
   }

   /**
    * Delegates with no card type, so any plan with coefficients qualifies.
    */
   public static Financiamento criaFinanciamentoTeste(final ApplicationContext context, final Double valor) {
      return criaFinanciamentoTeste(context, valor, null);
   }

   /**
    * Needs at least one persisted plan with coefficients through the planoFinanceiraBO bean,
    * otherwise getPlanoFinanceiraTeste throws AssertionError; the term comes from the chosen
    * plan's first coefficient.
    */
   public static Financiamento criaFinanciamentoTeste(final ApplicationContext context, final Double valor,
         final TipoCartaoFinanceira tipoCartaoFinanceira) {
      final BO<PlanoFinanceira> planoBO = getPlanoFinanceiraBO(context);
      final PlanoFinanceira plano = getPlanoFinanceiraTeste(planoBO, tipoCartaoFinanceira);
      final Financiamento fin = new Financiamento();
      fin.setPlano(plano);
      fin.setPrazoFinanciamento(getPrazoFinanciamentoTeste(plano));
      fin.setValorFinanciado(valor);
      return fin;
   }

   public static PlanoFinanceira getPlanoFinanceiraTeste(final BO<PlanoFinanceira> planoBO) {
      return getPlanoFinanceiraTeste(planoBO, null);
   }

   /**
    * Retorna o primeiro plano com coeficientes e, se informado, do tipo de cartão indicado.
    */
   public static PlanoFinanceira getPlanoFinanceiraTeste(final BO<PlanoFinanceira> planoBO,
         final TipoCartaoFinanceira tipoCartaoFinanceira) {
      // Scans plans in buscaTodos iteration order, so when several qualify the result depends on
      // that order.
      final Collection<PlanoFinanceira> lista = planoBO.buscaTodos();
      for (final Iterator<PlanoFinanceira> iterator = lista.iterator(); iterator.hasNext();) {
         final PlanoFinanceira plano = iterator.next();

         if (!NullUtil.isEmpty(plano.getCoeficienteFinanceira())) {

            // A null type accepts the first plan with coefficients; otherwise the type is compared
            // with the one on the plan's administradora.
            if ((tipoCartaoFinanceira == null) ||
                  tipoCartaoFinanceira.equals(plano.getAdmCartaoFinanceira().getTipoCartaoFinanceira())) {
               return plano;
            }
         }
      }

      // Reached when no plan qualifies, including an empty buscaTodos result, so the calling test
      // reports a failure.
      throw new AssertionError("Não foi encontrado nenhum plano de financiamento utilizável para testes.");
   }

   public static Integer getPrazoFinanciamentoTeste(final PlanoFinanceira plano) {
      // Takes the prazo of the first coefficient; an empty collection makes next() throw
      // NoSuchElementException, so callers pass plans already filtered for coefficients.
      return plano.getCoeficienteFinanceira().iterator().next().getPrazo();
   }

   public static BO<PlanoFinanceira> getPlanoFinanceiraBO(final ApplicationContext context) {
      // Only the cast to BO is checked at runtime, not its generic parameter.
      return (BO<PlanoFinanceira>) context.getBean("planoFinanceiraBO");
   }
}
