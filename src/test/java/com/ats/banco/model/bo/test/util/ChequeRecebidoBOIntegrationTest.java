package com.ats.banco.model.bo.test.util;

import com.ats.banco.model.bo.ChequeRecebidoBO;
import com.ats.banco.model.pojo.ChequeRecebido;
import com.ats.banco.model.pojo.enumeration.SituacaoCheque;
import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.bo.test.BOTest;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.DateUtil;

import java.util.Date;

/**
 * Classe para teste de integração das regras de negócios de cheque recebido.
 *
 */
public class ChequeRecebidoBOIntegrationTest<Pojo extends ChequeRecebido, B extends ChequeRecebidoBO<Pojo>> extends BOTest<Pojo, B> {

   /**
    * Altera o estado interno do ChequeRecebido acessando os dados internos da classe "por debaixo dos panos" (não será feito
    * validações ou outras operações comuns).<br>
    * Será alterado o valor do cheque.
    *
    * @param pojo ChequeRecebido a ser alterado.
    */
   @Override
   public void alteraPojo(Pojo pojo) {
      // A value of 10.0 becomes 22.0. Only -2 would stay unchanged.
      pojo.setValorCheque((pojo.getValorCheque() + 1d) * 2d);
   }

   /**
    * Compara dois objetos do POJO para verificar se são iguais.<br>
    * Será comparado o número do cheque, o banco e o valor do cheque.
    *
    * @param pojo POJO a ser comparado.
    * @param pojo2 POJO a ser comparado.
    * @return <code>true</code> se todas as informações dos POJOs forem iguais.
    */
   @Override
   public boolean comparaPojo(Pojo pojo, Pojo pojo2) {
      // Only bank, cheque number and value are compared, and a null in the first pojo's fields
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
      // The bean name must exist in the Spring context.
      return (B) applicationContext.getBean("chequeRecebidoBO");
   }

   /**
    * Método para instanciar um objeto vazio do POJO alvo do teste.
    *
    * @return POJO para teste
    */
   @Override
   @SuppressWarnings("unchecked")
   public Pojo createPojoVazio() {
      return (Pojo) new ChequeRecebido();
   }

   /**
    * Prepara um POJO para inclusão desacoplando o código de teste da implementação do conteúdo do POJO.<br>
    * Banco e agência serão dados fixos informados manualmente.
    *
    * @param pojo POJO a ser preparado para inclusão.
    */
   @Override
   public void preparaPojoParaInclusao(Pojo pojo) {
      // Bank, agency and account are fixed strings and are not looked up in the database.
      pojo.setBanco("123");
      pojo.setAgencia("123");
      pojo.setConta("123");
      pojo.setNumeroCheque(963852741);
      pojo.setDataEmissao(getDataTeste());
      // A received cheque uses the same date for entry and issue.
      pojo.setDataEntrada(pojo.getDataEmissao());
      pojo.setValorCheque(10.0);
      pojo.setHistorico("Teste unitário");
      pojo.setSituacao(SituacaoCheque.ABERTO);
      pojo.setPessoa(getPessoaTeste());
      pojo.setNomeBanco("Tamburete");
      pojo.setSacado("Fulano Exemplo");
      pojo.setCpfCnpj("11144477735");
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
      // The access date is selected before it is returned, so the BO and the pojo agree on today.
      acessoService.selecionaDataAcesso(DateUtil.getDataAtual());
      return DateUtil.getDataAtual();
   }

   /**
    * Seleciona um objeto para testes com a classe Pessoa. Se não encontrar um objeto, verificará como erro nos testes.<br>
    * Será retornado o primeiro cliente.
    *
    * @return Uma Pessoa para testes.
    */
   @SuppressWarnings("unchecked")
   protected Pessoa getPessoaTeste() {
      // Takes the first client. An empty result throws NoSuchElementException.
      BO<Cliente> bo =  (BO<Cliente>) applicationContext.getBean("clienteBO");
      return bo.buscaTodos().iterator().next();
   }


}
