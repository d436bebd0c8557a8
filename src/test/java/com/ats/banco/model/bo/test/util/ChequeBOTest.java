package com.ats.banco.model.bo.test.util;

import com.ats.banco.dao.mock.ChequeMockDAO;
import com.ats.banco.model.bo.ChequeBO;
import com.ats.banco.model.bo.impl.ChequeBOImpl;
import com.ats.banco.model.pojo.Cheque;
import com.ats.banco.model.pojo.enumeration.SituacaoCheque;
import com.ats.banco.service.validation.impl.ChequeValidationServiceImpl;
import com.ats.basico.model.bo.PessoaBO;
import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.framework.mock.MockUtil;
import com.ats.framework.model.bo.test.util.BOTestUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.acesso.impl.DummyAcessoService;
import com.ats.framework.util.DateUtil;

import junit.framework.TestCase;

import org.apache.log4j.Logger;
import org.jmock.Expectations;
import org.jmock.Mockery;

/**
 * Classe para teste de regras de negócios de cheque usando supermock.
 *
 */
public class ChequeBOTest extends TestCase {

   /**
    * Referência para log.
    */
   private static final Logger logger = Logger.getLogger(ChequeBOTest.class);

   /**
    * Método para testar as validações da classe de BO.
    */
   public void testValidaPojo() {
      // Acceptance is checked before any field is broken, so a rejection below can be blamed on
      // the one field that was changed.
      logger.debug("Entrando em testValidaPojo()");
      ChequeBO<Cheque> bo = criaBOTeste();
      Cheque pojo = criaCheque();
      assertValidacaoAceita("Recusou um cheque válido.", bo, pojo);
      // Entry date equal to issue date must still pass, so the rule only refuses an entry date
      // earlier than the issue date.
      pojo.setDataEntrada(pojo.getDataEmissao());
      assertValidacaoAceita("Recusou um cheque válido.", bo, pojo);
      // Testa com campos inválidos
      assertValidacaoRecusada(bo, "banco", null);
      assertValidacaoRecusada(bo, "agencia", null);
      assertValidacaoRecusada(bo, "conta", null);
      assertValidacaoRecusada(bo, "numeroCheque", null);
      // 999 is refused because criaBOTeste already stores a cheque with that number in the mock
      // DAO, so a repeated number must be rejected.
      assertValidacaoRecusada(bo, "numeroCheque", 999);
      assertValidacaoRecusada(bo, "dataEmissao", null);
      assertValidacaoRecusada(bo, "dataEntrada", null);
      // Issue date ten months ahead of today must be refused.
      assertValidacaoRecusada(bo, "dataEmissao", DateUtil.incrementaMes(DateUtil.getDataAtual(), 10));
      // One month before today is earlier than the issue date of criaCheque, which is today.
      assertValidacaoRecusada(bo, "dataEntrada", DateUtil.incrementaMes(DateUtil.getDataAtual(), -1));
      assertValidacaoRecusada(bo, "valorCheque", null);
      // Zero and negative values must both be refused, so the value has to be strictly positive.
      assertValidacaoRecusada(bo, "valorCheque", 0.0d);
      assertValidacaoRecusada(bo, "valorCheque", -1.0d);      
      assertValidacaoRecusada(bo, "historico", null);
      assertValidacaoRecusada(bo, "pessoa", null);
   }

   /**
    * Verifica se efetua a validação no POJO fornecido com sucesso.
    *
    * @param mensagemErro Mensagem em caso de erro.
    * @param bo BO utilizado para validação.
    * @param pojo POJO a ser validado.
    */
   protected void assertValidacaoAceita(String mensagemErro, ChequeBO<Cheque> bo, Cheque pojo) {
      BOTestUtil.assertValidacaoAceita(mensagemErro, bo, pojo);
   }

   /**
    * Verifica se o POJO será recusado por causa da validação.
    *
    * @param mensagemErro Mensagem em caso de erro.
    * @param bo BO utilizado para validação.
    * @param pojo POJO a ser validado.
    */
   protected void assertValidacaoRecusada(String mensagemErro, ChequeBO<Cheque> bo, Cheque pojo) {
      BOTestUtil.assertValidacaoRecusada(mensagemErro, bo, pojo);
   }

   /**
    * Testa se a validação recusa um cheque caso este cheque esteja com um dado inválido (campo/valor).
    *
    * @param bo BO a ser testado.
    * @param nomeCampo Nome do campo a ser alterado.
    * @param valor Valor do campo a ser modificado.
    */
   protected void assertValidacaoRecusada(ChequeBO<Cheque> bo, String nomeCampo, Object valor) {
      // Each call starts from a new valid cheque, so only the named field is invalid and earlier
      // changes do not carry over.
      BOTestUtil.assertValidacaoRecusada(bo, criaCheque(), nomeCampo, valor);
   }

   /**
    * Método utilitário para criar um cheque (POJO) válido.
    *
    * @return Cheque (POJO) criado.
    */
   protected Cheque criaCheque() {
      Cheque pojo = new Cheque();
      pojo.setFilial(new Filial());
      pojo.setBanco("1");
      pojo.setAgencia("1");
      pojo.setConta("1");
      pojo.setNumeroCheque(1);
      pojo.setDataEmissao(DateUtil.getDataAtual());
      // Entry one month after issue keeps the base cheque valid under the date rules tested above.
      pojo.setDataEntrada(DateUtil.incrementaMes(DateUtil.getDataAtual(), 1));
      pojo.setValorCheque(10.0D);
      pojo.setHistorico("Teste");
      pojo.setSituacao(SituacaoCheque.ABERTO);
      pojo.setMotivoDevolucao(null);
      pojo.setPessoa(new Cliente());
      return pojo;
   }

   /**
    * Método utilitário para criar o supermock para realizar o teste dos BOs.
    *
    * @return BO mockado para teste.
    */
   @SuppressWarnings("unchecked")
   protected ChequeBO<Cheque> criaBOTeste() {
      // Preparação para utilizar o supermock
      Mockery mockery = new Mockery();
      // PessoaBO is mocked, so no real person lookup happens during validation.
      final PessoaBO<Pessoa> pessoaBO = mockery.mock(PessoaBO.class);
      ChequeBOImpl<Cheque> bo = new ChequeBOImpl<Cheque>();
      bo.setDao(new ChequeMockDAO<Cheque>());
      bo.setAcessoService((AcessoService) new DummyAcessoService());
      // Configuração do service de dados.
      ChequeValidationServiceImpl<Cheque> serv = new ChequeValidationServiceImpl<Cheque>();
      // The validation service gets the same BO whose DAO holds the cheque numbered 999, which the
      // duplicate check relies on.
      serv.setChequeBO(bo);
      serv.setPessoaBO(pessoaBO);
      bo.setValidationService(serv);
      // Grava um cheque para testar número repetido
      Cheque pojoTeste = criaCheque();
      // Must differ from 1, the number criaCheque uses, or every base cheque would count as a
      // repeat.
      pojoTeste.setNumeroCheque(999);
      // Inclui o registro para testes
      bo.getDao().inclui(pojoTeste);
      // Preparação da Pessoa para testes
      mockery.checking(new Expectations() {{
         // allowing permits any number of calls, including none. echo returns the argument, so any
         // pessoa passes the lookup.
         allowing(pessoaBO).busca(with(any(Pessoa.class))); will(MockUtil.echo());
      }});
      // Retorna o BO devidamente configurado
      return bo;
   }

}
