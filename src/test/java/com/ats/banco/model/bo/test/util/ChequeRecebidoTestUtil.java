package com.ats.banco.model.bo.test.util;

import com.ats.banco.model.pojo.ChequeRecebido;
import com.ats.framework.util.DateUtil;

import java.util.Calendar;

/**
 * Classe utilitária para teste com cheques recebidos.
 *
 */
public class ChequeRecebidoTestUtil {

   /**
    * Sequenciador para números dos cheques.
    */
   private static int numeroCheque = 1;

   /**
    * Método utilitário para criar um único cheque recebido do teste.<br>
    * Dados gerados a partir da data e hora do sistema, que podem ser utilizados para criação de uma coleção.<br>
    *
    * @param valor Valor do cheque recebido.
    * @return Cheque recebido gerado automaticamente.
    */
   public static ChequeRecebido criaChequeRecebidoTeste(Double valor) {
      Calendar calendario = Calendar.getInstance();
      // Buscando algumas informações de data e hora do sistema:
      int ano = calendario.get(Calendar.YEAR);
      // Calendar.MONTH is zero-based, so with month index 2 and day 7 agencia is 2 * 100 + 7 =
      // 207.
      int mes = calendario.get(Calendar.MONTH);
      int dia = calendario.get(Calendar.DAY_OF_MONTH);
      int hora = calendario.get(Calendar.HOUR_OF_DAY);
      int minuto = calendario.get(Calendar.MINUTE);
      int segundo = calendario.get(Calendar.SECOND);
      // Gerando banco, agência, conta e número
      int banco = ano - 2000;
      int agencia = (mes * 100) + dia;
      // At 14:05:09, conta is 140509. The largest value, 235959, fits in an int before being
      // widened to long.
      long conta = (hora * 10000) + (minuto * 100) + segundo;
      // The counter is static, so numbers start at 1 and keep rising across every call in the same
      // JVM.
      int numero = numeroCheque++;
      // Gerando o cheque e retornando-o
      ChequeRecebido cheque = new ChequeRecebido();
      cheque.setBanco(Integer.toString(banco));
      cheque.setAgencia(Integer.toString(agencia));
      cheque.setConta(Long.toString(conta));
      cheque.setNumeroCheque(numero);
      cheque.setDataEmissao(DateUtil.getDataAtual());
      // Entry is fifteen days after issue.
      cheque.setDataEntrada(DateUtil.incrementaDia(cheque.getDataEmissao(), 15));
      cheque.setValorCheque(valor);
      cheque.setCpfCnpj("52998224725");
      cheque.setNomeBanco("TESTE");
      cheque.setSacado("ZE DA SILVA");
      return cheque;
   }

}
