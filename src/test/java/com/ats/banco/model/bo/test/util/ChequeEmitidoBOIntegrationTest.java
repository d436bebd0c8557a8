package com.ats.banco.model.bo.test.util;

import com.ats.banco.model.bo.ChequeEmitidoBO;
import com.ats.banco.model.pojo.ChequeEmitido;
import com.ats.banco.model.pojo.enumeration.SituacaoCheque;
import com.ats.basico.model.pojo.AgenciaBancaria;
import com.ats.basico.model.pojo.Banco;
import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.ContaBancaria;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.financeiro.model.pojo.CentroCusto;
import com.ats.financeiro.model.pojo.RateioCentroCusto;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.bo.test.BOTest;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.DateUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Classe para teste de integração das regras de negócios de cheque emitido.
 *
 */
public class ChequeEmitidoBOIntegrationTest<Pojo extends ChequeEmitido, B extends ChequeEmitidoBO<Pojo>> extends BOTest<Pojo, B> {

   /**
    * Referência para log.
    */
   private static final Logger logger = Logger.getLogger(ChequeEmitidoBOIntegrationTest.class);

   /**
    * Método para testar as validações da classe de BO.
    */
   public void testValidacao() {
      logger.debug("Entrando em testValidacao()");
      B bo = createBO();
      Pojo pojo = createPojoVazio();
      // Bank, agency and account are read from a registered account, so the base cheque is
      // accepted by the checks below.
      preparaPojoParaInclusao(pojo);
      // Chamada para este teste passar das validações de campos
      assertAceitaValidacao(bo, pojo, "Cheque emitido");
      // Testa com campos inválidos
      assertRecusaValidacao(bo, "banco", 9864622);
      assertRecusaValidacao(bo, "agencia", 9864622);
      assertRecusaValidacao(bo, "conta", 9864622L);
      assertRecusaValidacao(bo, "dataEmissao", DateUtil.incrementaMes(DateUtil.getDataAtual(), -1));
      // Here an entry date equal to the issue date must be refused.
      assertRecusaValidacao(bo, "dataEntrada", pojo.getDataEmissao());
      // Testa com contaCaixa
      pojo.setContaCaixa(getContaCaixaDebito());
      assertAceitaValidacao(bo, pojo, "Cheque emitido (Teste conta caixa)");
      assertRecusaValidacao(bo, "contaCaixa", getContaCaixaCredito());
      // Testa com rateio de centro de custo
      List<CentroCusto> listaCC = getCentrosCustoTeste();
      // With a value of 10.0 and 4 cost centres, each share is 2.5 and the shares add up to the
      // cheque value.
      double valorRat = pojo.getValorCheque() / listaCC.size();
      pojo.setRateiosCentroCusto(new ArrayList<RateioCentroCusto>());
      for (CentroCusto centroCusto : listaCC) {
         RateioCentroCusto rat = new RateioCentroCusto();
         rat.setCentroCusto(centroCusto);
         rat.setValor(BigDecimal.valueOf(valorRat));
         pojo.getRateiosCentroCusto().add(rat);
      }
      assertAceitaValidacao(bo, pojo, "Cheque emitido (Teste rateio CC)");
      // Altera o valor do cheque para forçar o erro de validação do rateio
      pojo.setValorCheque(pojo.getValorCheque() + 1);
      assertRecusaValidacao(bo, pojo, "Cheque emitido (Teste rateio CC)");
   }

   /**
    * Método para alterar o estado interno do POJO fornecido como parâmetro. Cada implementação de teste deverá
    * implementar este método para retornar o POJO com estado diferente para poder testar a alteração dos dados.
    *
    * @param pojo POJO a ser alterado.
    */
   @Override
   public void alteraPojo(Pojo pojo) {
      // A value of 10.0 becomes (10 + 1) * 2 = 22.0. The result equals the input only for -2, so
      // any other value is always changed.
      pojo.setValorCheque((pojo.getValorCheque() + 1d) * 2d);
   }

   /**
    * Compara dois objetos do POJO para verificar se são iguais. Como esta ferramenta será utilizada para os testes de
    * inserção, alteração, exclusão, entre outros, apenas o método de implementação de teste deverá determinar os atributos que serão
    * comparados.
    *
    * @param pojo POJO a ser comparado.
    * @param pojo2 POJO a ser comparado.
    * @return <code>true</code> se todas as informações dos POJOs forem iguais.
    */
   @Override
   public boolean comparaPojo(Pojo pojo, Pojo pojo2) {
      // Only bank, cheque number and value are compared. A null in any of them on the first pojo
      // throws NullPointerException.
      if ((pojo.getBanco().equals(pojo2.getBanco()) &&
            pojo.getNumeroCheque().equals(pojo2.getNumeroCheque()) &&
            pojo.getValorCheque().equals(pojo2.getValorCheque()))) {
         return true;
      } else {
         return false;
      }
   }

   /**
    * Cria o BO para teste.
    *
    * @return BO para teste
    */
   @Override
   @SuppressWarnings("unchecked")
   public B createBO() {
      // The bean name must exist in the Spring context, or getBean fails before any test runs.
      return (B) applicationContext.getBean("chequeEmitidoBO");
   }

   /**
    * Método para instanciar um objeto vazio do POJO alvo do teste.
    *
    * @return POJO para teste
    */
   @Override
   @SuppressWarnings("unchecked")
   public Pojo createPojoVazio() {
      return (Pojo) new ChequeEmitido();
   }

   /**
    * Prepara um POJO para inclusão desacoplando o código de teste da implementação do conteúdo do POJO.
    *
    * @param pojo POJO a ser preparado para inclusão.
    */
   @Override
   public void preparaPojoParaInclusao(Pojo pojo) {
      // Bank, agency and account each call getContaBancariaTeste again. They match only if
      // buscaTodos returns the same first account on every call.
      Banco banco = getBancoTeste();
      AgenciaBancaria agencia = getAgenciaBancariaTeste();
      ContaBancaria conta = getContaBancariaTeste();
      pojo.setBanco(banco.getCodigo());
      pojo.setAgencia(agencia.getCodigo());
      pojo.setConta(conta.getNumero());
      pojo.setNumeroCheque(963852741);
      // Must run before the entry date is derived, because it selects today as the access date.
      pojo.setDataEmissao(getDataTeste());
      pojo.setDataEntrada(DateUtil.incrementaMes(pojo.getDataEmissao(), 1));
      pojo.setValorCheque(10.0);
      pojo.setHistorico("Teste unitário");
      pojo.setSituacao(SituacaoCheque.ABERTO);
      pojo.setPessoa(getPessoaTeste());
   }

   /**
    * Obtém uma data para teste selecionando uma data no sistema que corresponde a <code>DateUtil.getDataAtual()</code>. Este método
    * fará a seleção da data para evitar problemas de hora do servidor.
    *
    * @return Data para testes devidamente selecionada no sistema.
    */
   @SuppressWarnings("unchecked")
   protected Date getDataTeste() {
      AcessoService<Permissao> acessoService = (AcessoService<Permissao>) applicationContext.getBean("acessoService");
      // The access date is selected first, so the date returned below is the one the BO sees as
      // current.
      acessoService.selecionaDataAcesso(DateUtil.getDataAtual());
      return DateUtil.getDataAtual();
   }

   /**
    * Seleciona um objeto para testes com a classe Pessoa. Se não encontrar um objeto, verificará como erro nos testes.
    *
    * @return Uma Pessoa para testes.
    */
   @SuppressWarnings("unchecked")
   protected Pessoa getPessoaTeste() {
      // Takes the first record of fornecedorBO. An empty result makes next() throw
      // NoSuchElementException instead of failing through fail().
      BO<Cliente> bo = (BO<Cliente>) applicationContext.getBean("fornecedorBO");
      return bo.buscaTodos().iterator().next();
   }

   /**
    * Seleciona uma Conta Caixa de débito para realizar testes.
    *
    * @return Uma Conta Caixa para teste.
    */
   @SuppressWarnings("unchecked")
   protected ContaCaixa getContaCaixaDebito() {
      BO<ContaCaixa> bo = (BO<ContaCaixa>) applicationContext.getBean("contaCaixaBO");
      Iterator<ContaCaixa> iterator = bo.buscaTodos().iterator();
      while (iterator.hasNext()) {
         ContaCaixa conta = iterator.next();
         if (ContaCaixa.DEBCRED_DEBITO.equals(conta.getDebitoCredito())) {
            return conta;
         }
      }
      // fail throws, so the null return is never reached. It is only there to satisfy the
      // compiler.
      fail("Não foi encontrada uma conta caixa de débito para os testes");
      return null;
   }

   /**
    * Seleciona uma Conta Caixa de crédito para realizar testes.
    *
    * @return Uma Conta Caixa para teste.
    */
   @SuppressWarnings("unchecked")
   protected ContaCaixa getContaCaixaCredito() {
      BO<ContaCaixa> bo = (BO<ContaCaixa>) applicationContext.getBean("contaCaixaBO");
      Iterator<ContaCaixa> iterator = bo.buscaTodos().iterator();
      while (iterator.hasNext()) {
         ContaCaixa conta = iterator.next();
         if (ContaCaixa.DEBCRED_CREDITO.equals(conta.getDebitoCredito())) {
            return conta;
         }
      }
      fail("Não foi encontrada uma conta caixa de crédito para os testes");
      return null;
   }

   /**
    * Seleciona um Banco para testes.<br>
    * Esta função depende de <code>getAgenciaBancariaTeste</code>.
    *
    * @return Banco para testes.
    */
   protected Banco getBancoTeste() {
      AgenciaBancaria agencia = getAgenciaBancariaTeste();
      return agencia.getBanco();
   }

   /**
    * Seleciona uma agência bancária para testes.<br>
    * Esta função depende de <code>getContaBancariaTeste</code>.
    *
    * @return Agência bancária para testes.
    */
   protected AgenciaBancaria getAgenciaBancariaTeste() {
      ContaBancaria conta = getContaBancariaTeste();
      return conta.getAgenciaBancaria();
   }

   /**
    * Seleciona uma conta bancária (ainda desconhecida) para os testes com cheques emitidos.
    *
    * @return Conta bancária para testes com cheques emitidos.
    */
   @SuppressWarnings("unchecked")
   protected ContaBancaria getContaBancariaTeste() {
      // Only the first account is used, whatever its state.
      BO<ContaBancaria> bo = (BO<ContaBancaria>) applicationContext.getBean("contaBancariaBO");
      Iterator<ContaBancaria> iterator = bo.buscaTodos().iterator();
      if (iterator.hasNext()) {
         return iterator.next();
      }
      fail("Não foi encontrada nenhuma conta bancária adequada para os testes");
      return null;
   }

   /**
    * Seleciona alguns centros de custo para operações com cheque emitido.
    *
    * @return Coleção de centros de custo para teste.
    */
   @SuppressWarnings("unchecked")
   protected List<CentroCusto> getCentrosCustoTeste() {
      List<CentroCusto> lista = new ArrayList<CentroCusto>();
      BO<CentroCusto> bo = (BO<CentroCusto>) applicationContext.getBean("centroCustoBO");
      Iterator<CentroCusto> iterator = bo.buscaTodos().iterator();
      while (iterator.hasNext()) {
         CentroCusto cc = iterator.next();
         lista.add(cc);
         // Stops at 4 cost centres. Fewer are accepted, but there must be at least one.
         if (lista.size() == 4) {
            return lista;
         }
      }
      // An empty list would make the split above divide by zero, so fail stops the test first.
      if (lista.isEmpty()) {
         fail("Não foi encontrado nenhum centro de custo para os testes.");
      }
      return lista;
   }

}
