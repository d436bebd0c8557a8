package com.ats.banco.model.bo.test.util;

import com.ats.banco.model.bo.MovimentoBancarioBO;
import com.ats.banco.model.pojo.HistoricoBancario;
import com.ats.banco.model.pojo.MovimentoBancario;
import com.ats.basico.model.bo.ContaBancariaBO;
import com.ats.basico.model.pojo.ContaBancaria;
import com.ats.financeiro.model.bo.TipoLancamentoBancoBO;
import com.ats.financeiro.model.pojo.TipoLancamentoBanco;
import com.ats.framework.test.BaseTestCase;
import com.ats.framework.util.DateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

/**
 * Classe para teste de movimento bancário.
 *
 *
 */
public class MovimentoBancarioBOIntegrationTest<Pojo extends MovimentoBancario> extends BaseTestCase {

   /**
    * Obtém o MovimentoBancarioBO.
    *
    * @return MovimentoBancarioBO
    */
   @SuppressWarnings("unchecked")
   protected MovimentoBancarioBO<Pojo> getMovimentoBancarioBO() {
      return (MovimentoBancarioBO<Pojo>) applicationContext.getBean("movimentoBancarioBO");
   }

   /**
    * Testa inclusão de movimento bancário.
    */
   public void testInclusaoMovimentoBancario() {
      MovimentoBancarioBO<Pojo> bo = getMovimentoBancarioBO();
      // Values and dates are paired by index. The loop bound comes from valores, so datas must be
      // at least as long.
      double valores[] = new double[] { 300.0, 500.0, 102.0, 390.0, 1.0, 12500.00 };
      String datas[] = new String[] { "29/10/2007", "29/08/2007", "07/11/2007", "08/11/2007", "06/11/2007", "01/01/2005" };
      for (int j = 0; j < valores.length; j++) {
         Pojo pojo = createMovimentoBancario();
         pojo.setValorMovimento(valores[j]);
         // Replaces the current date set in createMovimentoBancario.
         pojo.setDataMovimento(DateUtil.stringParaData(datas[j]));         
         bo.inclui(pojo);
      }
      // A copy of the result is listed and only printed; nothing here is asserted.
      List<Pojo> movimentos = new ArrayList<Pojo>(bo.buscaTodos());
      mostraTodosMovimentos(movimentos);
   }

   /**
    * Método auxiliar: mostra na tela todos os movimentos.
    *
    * @param colecao Movimentos para listar.
    */
   protected void mostraTodosMovimentos(List<Pojo> colecao) {
      for (Iterator<Pojo> iterator = colecao.iterator(); iterator.hasNext();) {
         Pojo pojo = iterator.next();
         System.out.println(new StringBuilder("DATA DO MOVIMENTO : ").append(pojo.getDataMovimento()).toString());
         System.out.println(new StringBuilder("VALOR DO MOVIMENTO : ").append(pojo.getValorMovimento()).toString());
         // getDebitoCredito must not be null here, or name() throws NullPointerException.
         System.out.println(new StringBuilder("TIPO : ").append(pojo.getDebitoCredito().name()).toString());
         System.out.println(new StringBuilder("SALDO DO MOVIMENTO : ").append(pojo.getSaldo()).toString());
         System.out.println();
      }
   }

   /**
    * Obtém o ContaBancariaBO.
    *
    * @return ContaBancariaBO
    */
   @SuppressWarnings("unchecked")
   protected ContaBancariaBO<ContaBancaria> getContaBancariaBO() {
      return (ContaBancariaBO<ContaBancaria>) applicationContext.getBean("contaBancariaBO");
   }

   /**
    * Pesquisa uma conta bancária para ser utilizada nos teste agregados a movimentos.
    *
    * @return Conta bancária para testes.
    */
   protected ContaBancaria getContaBancaria() {
      ContaBancariaBO<ContaBancaria> contaBO = getContaBancariaBO();
      Iterator<ContaBancaria> iterator = contaBO.buscaTodos().iterator();
      if (iterator.hasNext()) {
         return iterator.next();
      }
      fail("Não foi encontrada uma conta bancária adequada para este teste.");
      return null;
   }

   /**
    * Obtém o TipoLancamentoBancoBO.
    *
    * @return TipoLancamentoBancoBO
    */
   @SuppressWarnings("unchecked")
   protected TipoLancamentoBancoBO<TipoLancamentoBanco> getTipoLancamentoBancoBO() {
      return (TipoLancamentoBancoBO<TipoLancamentoBanco>) applicationContext.getBean("tipoLancamentoBancoBO");
   }

   /**
    * Pesquisa um tipo de lançamento bancário para ser utilizado nos testes agregados a movimentos.
    *
    * @return Tipo de lançamento bancário para testes.
    */
   protected TipoLancamentoBanco getTipoLancamentoBanco() {
      TipoLancamentoBancoBO<TipoLancamentoBanco> tipoLancamentoBancoBO = getTipoLancamentoBancoBO();
      Iterator<TipoLancamentoBanco> iterator = tipoLancamentoBancoBO.buscaTodos().iterator();
      if (iterator.hasNext()) {
         return iterator.next();
      }
      fail("Não foi encontrado nenhum tipo de lançamento bancário adequado.");
      return null;
   }

   /**
    * Gera um histórico bancário para testes.
    *
    * @return Histórico bancário para testes.
    */
   protected HistoricoBancario newHistoricoBancario() {
      HistoricoBancario retorno = new HistoricoBancario();
      retorno.setHistorico("E TUDO MAIS E COISA E TALZ E TUDO MAIS E AQUELE TREM TODO");
      return retorno;
   }

   /**
    * Cria um instância de MovimentoBancario para testes.
    *
    * @return Instância de MovimentoBancario para testes preenchida.
    */
   @SuppressWarnings("unchecked")
   protected Pojo createMovimentoBancario() {
      Pojo pojo = (Pojo) new MovimentoBancario();
      pojo.setDataMovimento(new Date());
      // Every new movement queries the account and launch-type BOs again and takes the first
      // record of each.
      pojo.setContaBancaria(getContaBancaria());
      pojo.setTipoLancamentoBanco(getTipoLancamentoBanco());
      pojo.setHistoricoBancario(newHistoricoBancario());
      pojo.setValorMovimento(200.0);
      // Balance starts at zero.
      pojo.setSaldo(0.0d);
      // Runs last, after the other fields are set, because verificaExistenciaDocumento receives
      // the whole pojo.
      geraNumeroDocumento(pojo);
      return pojo;
   }

   /**
    * Gera um número não repetido para documento do banco.
    *
    * @param pojo Movimento bancário a ser utilizado para geração do número do documento.
    */
   protected void geraNumeroDocumento(Pojo pojo) {
      logger.debug(new StringBuilder("Entrando em geraNumeroDocumento(").append(pojo).append(")").toString());
      Random random = new Random();
      // nextInt can be negative, so the document may start with a minus sign.
      pojo.setDocumentoBanco(new StringBuilder().append(random.nextInt()).toString());
      // Draws again until the BO reports that the number is not in use. Each check is a separate
      // BO call.
      while (getMovimentoBancarioBO().verificaExistenciaDocumento(pojo)) {
         logger.debug(new StringBuilder("Documento ").append(pojo.getDocumentoBanco()).append(" está repetido.").toString());
         pojo.setDocumentoBanco(new StringBuilder().append(random.nextInt()).toString());
      }
   }
}
