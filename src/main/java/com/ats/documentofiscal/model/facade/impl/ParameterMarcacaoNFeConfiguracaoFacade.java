/*
 * Backs a configuration screen whose values are stored per Filial, with the Filial taken from the
 * marcação service. Reads and writes of named properties are intercepted: the note-number counters
 * of two series go through NumeroNotaService, and the other known keys go to
 * ParametroDocumentoFiscalSaida, ParametroBoletoNFe or ParametroNFe. Any other key falls back to
 * the parent class. Each collaborator is injected by setter, and its getter throws
 * ConfigurationException if it was never set, so a missing bean shows up only when a property that
 * needs it is read or written.
 */
package com.ats.documentofiscal.model.facade.impl;

import com.ats.basico.config.ParametroNFe;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.enumeration.impressaoDANFE;
import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.caixa.model.pojo.cadastro.SubCaixa;
import com.ats.cobrancaeletronica.model.pojo.ParametroCobranca;
import com.ats.documentofiscal.config.ParametroBoletoNFe;
import com.ats.documentofiscal.config.ParametroDocumentoFiscalSaida;
import com.ats.documentofiscal.service.NumeroNotaService;
import com.ats.financeiro.config.ParametroContasReceber;
import com.ats.financeiro.model.pojo.TipoDocumento;
import com.ats.financeiro.model.pojo.enumeration.TipoConfirmacao;
import com.ats.framework.facade.impl.ParameterMarcacaoConfiguracaoFacade;
import com.ats.framework.service.config.enumeration.SimNaoPerguntar;
import com.ats.framework.util.NumberUtil;
import com.ats.venda.service.config.impl.PedidoNfeConfiguration;
import com.ats.framework.exception.ConfigurationException;

public class ParameterMarcacaoNFeConfiguracaoFacade extends ParameterMarcacaoConfiguracaoFacade<PedidoNfeConfiguration, Filial> {

	private static final long serialVersionUID = -7270730115957766458L;

	/**
	 * Series codes passed to NumeroNotaService. The counter property keys below choose which of
	 * these two series is read or changed.
	 */
	private static final String SERIE_UM = "001";
   private static final String SERIE_SCAN = "900";
   
   /**
    * Property names compared with equals against the propriedade argument of executaGetSeExistir
    * and executaSet. A name not listed here is left to the parent class.
    */
   private static final String NUMERO_NOTA_SERIE_UM = "numeroNotaSerieUm";
   private static final String NUMERO_NOTA_SERIE_SCAN = "numeroNotaSerieScan";
   private static final String SUB_CAIXA_ENCERRAMENTO = "subCaixaEncerramento";
   private static final String CONTA_CAIXA_ENCERRAMENTO = "contaCaixaEncerramento";
   private static final String TIPO_DOCUMENTO_RECEBER = "tipoDocumentoReceber";
   private static final String CONTA_CAIXA_RECEBER = "contaCaixaReceber";
   private static final String BANCO_MODALIDADE_BOLETO = "bancoModalidadeBoleto";
   private static final String PERMITE_SELECIONAR_BANCO_BOLETO = "permiteSelecionarBancoBoleto";
   private static final String EMITE_AO_FATURAR_BOLETO = "emiteAoFaturarBoleto";
   private static final String ENVIA_EMAIL_BOLETO = "enviaEmailBoleto";
   private static final String IMPRESSAO_DANFE = "impressaoDANFE";
   private static final String GERA_CAIXA = "geraCaixa";

   /**
    * Collaborators are injected through setters. They stay null until set and are read only
    * through the getters, which throw ConfigurationException.
    */
   private NumeroNotaService numeroNotaService;
   private ParametroDocumentoFiscalSaida parametroDocumentoFiscalSaida;
   private ParametroBoletoNFe parametroBoletoNFe;
   private ParametroContasReceber parametroContasReceber;
   private ParametroNFe parametroNFe;
   
   @Override
   protected Object executaGetSeExistir(String propriedade) {
      if (NUMERO_NOTA_SERIE_UM.equals(propriedade)) {
         // NumeroNotaService keeps the counter as a string, so NumberUtil.parseLong converts it
         // and the screen receives a number.
         return NumberUtil.parseLong(getNumeroNotaService().numeroAtual(getFilial(), SERIE_UM));
      } else if (NUMERO_NOTA_SERIE_SCAN.equals(propriedade)) {
         return NumberUtil.parseLong(getNumeroNotaService().numeroAtual(getFilial(), SERIE_SCAN));
      } else if (SUB_CAIXA_ENCERRAMENTO.equals(propriedade)) {
         return getParametroDocumentoFiscalSaida().getSubCaixaEncerramento(getFilial());
      } else if (CONTA_CAIXA_ENCERRAMENTO.equals(propriedade)) {
         return getParametroDocumentoFiscalSaida().getContaCaixaEncerramento(getFilial());
      } else if (TIPO_DOCUMENTO_RECEBER.equals(propriedade)) {
         return getParametroDocumentoFiscalSaida().getTipoDocumentoReceber(getFilial());
      } else if (CONTA_CAIXA_RECEBER.equals(propriedade)) {
         
         // When the default contas-a-receber operation says the conta caixa is NUNCA informed, the
         // stored conta caixa receber is cleared for this Filial before it is read, so this read
         // also writes. With no default operation, the stored value is kept.
         if(getParametroContasReceber().getOperacaoDefault() != null && getParametroContasReceber().getOperacaoDefault().getInformarContaCaixa() == TipoConfirmacao.NUNCA){
            getParametroDocumentoFiscalSaida().setContaCaixaReceber(null, getFilial());
         }
         
         return getParametroDocumentoFiscalSaida().getContaCaixaReceber(getFilial());
      } else if (GERA_CAIXA.equals(propriedade)) {
         return getParametroDocumentoFiscalSaida().getGeraCaixa(getFilial());
      } else if (BANCO_MODALIDADE_BOLETO.equals(propriedade)) {
         return getParametroBoletoNFe().getBancoModalidade(getFilial());
      } else if (PERMITE_SELECIONAR_BANCO_BOLETO.equals(propriedade)) {
         return getParametroBoletoNFe().getPermiteSelecionarBanco(getFilial());
      } else if (EMITE_AO_FATURAR_BOLETO.equals(propriedade)) {
         return getParametroBoletoNFe().getEmiteAoFaturar(getFilial());
      } else if (ENVIA_EMAIL_BOLETO.equals(propriedade)) {
         return getParametroBoletoNFe().getEnviaEmail(getFilial());
      } else if (IMPRESSAO_DANFE.equals(propriedade)) {
         return getParametroNFe().getimpressaoDANFE(getFilial());
      } 
      
      
      // Reached only when no key above matched.
      return super.executaGetSeExistir(propriedade);
   }
   
   @Override
   protected void executaSet(String propriedade, Object valor) {
      if (NUMERO_NOTA_SERIE_UM.equals(propriedade)) {
         // Counter changes are skipped for null and for values of zero or less, so clearing or
         // zeroing the field leaves the series number as it was. The cast to long needs valor to
         // be a Long. Example: 150 leads to alteraNumero(filial, SERIE_UM, "150").
         if (valor != null) {
            if ((long) valor > 0) {
               getNumeroNotaService().alteraNumero(getFilial(), SERIE_UM, valor.toString());
            }
         }
      } else if (NUMERO_NOTA_SERIE_SCAN.equals(propriedade)) {
         if (valor != null) {
            if ((long) valor > 0) {
               getNumeroNotaService().alteraNumero(getFilial(), SERIE_SCAN, valor.toString());
            }
         }
      } else if (SUB_CAIXA_ENCERRAMENTO.equals(propriedade)) {
         getParametroDocumentoFiscalSaida().setSubCaixaEncerramento((SubCaixa) valor, getFilial());
      } else if (CONTA_CAIXA_ENCERRAMENTO.equals(propriedade)) {
         getParametroDocumentoFiscalSaida().setContaCaixaEncerramento((ContaCaixa) valor, getFilial());
      } else if (TIPO_DOCUMENTO_RECEBER.equals(propriedade)) {
         getParametroDocumentoFiscalSaida().setTipoDocumentoReceber((TipoDocumento) valor, getFilial());
      } else if (CONTA_CAIXA_RECEBER.equals(propriedade)) {
         // The written conta caixa is stored as given even when the default operation is NUNCA;
         // the next read of the property clears it.
         getParametroDocumentoFiscalSaida().setContaCaixaReceber((ContaCaixa) valor, getFilial());
      } else if (GERA_CAIXA.equals(propriedade)) {
         getParametroDocumentoFiscalSaida().setGeraCaixa((Boolean) valor, getFilial());
      } else if (BANCO_MODALIDADE_BOLETO.equals(propriedade)) {
         getParametroBoletoNFe().setBancoModalidade((ParametroCobranca) valor, getFilial());
      } else if (PERMITE_SELECIONAR_BANCO_BOLETO.equals(propriedade)) {
         getParametroBoletoNFe().setPermiteSelecionarBanco((Boolean) valor, getFilial());
      } else if (EMITE_AO_FATURAR_BOLETO.equals(propriedade)) {
         getParametroBoletoNFe().setEmiteAoFaturar((SimNaoPerguntar) valor, getFilial());
      } else if (ENVIA_EMAIL_BOLETO.equals(propriedade)) {
         getParametroBoletoNFe().setEnviaEmail((SimNaoPerguntar) valor, getFilial());
      } else if (IMPRESSAO_DANFE.equals(propriedade)) {
         getParametroNFe().setimpressaoDANFE((impressaoDANFE) valor, getFilial());
      } else{
         // Only keys not matched above reach the parent class. The counter keys never do, even
         // when their value is ignored.
         super.executaSet(propriedade, valor);
      }
   }
   
   /**
    * Every read and write uses whichever Filial the marcação service holds at the moment of the
    * call.
    */
   private Filial getFilial() {
      return getMarcacaoService().getMarcacao();
   }
   
   /**
    * Throws ConfigurationException when the service was not injected. The parameter getters below
    * follow the same pattern.
    */
   public NumeroNotaService getNumeroNotaService() {
      if (numeroNotaService == null) {
         throw new ConfigurationException("Serviço de número da nota não informado.");
      }
      return numeroNotaService;
   }
   
   public void setNumeroNotaService(NumeroNotaService numeroNotaService) {
      this.numeroNotaService = numeroNotaService;
   }

   public ParametroDocumentoFiscalSaida getParametroDocumentoFiscalSaida() {
      if (parametroDocumentoFiscalSaida == null) {
         throw new ConfigurationException("Serviço de parâmetros de documento fiscal de saída não informado.");
      }
      return parametroDocumentoFiscalSaida;
   }

   public void setParametroDocumentoFiscalSaida(ParametroDocumentoFiscalSaida parametroDocumentoFiscalSaida) {
      this.parametroDocumentoFiscalSaida = parametroDocumentoFiscalSaida;
   }

   public ParametroBoletoNFe getParametroBoletoNFe() {
      if (parametroBoletoNFe == null) {
         throw new ConfigurationException("Serviço de parâmetros de boleto de NFe não informado.");
      }
      return parametroBoletoNFe;
   }

   public void setParametroBoletoNFe(ParametroBoletoNFe parametroBoletoNFe) {
      this.parametroBoletoNFe = parametroBoletoNFe;
   }

   public ParametroContasReceber getParametroContasReceber() {
      if (parametroContasReceber == null) {
         throw new ConfigurationException("Bean parâmetros de contas a receber não configurado corretamente.");
      }
      
      return parametroContasReceber;
   }

   public void setParametroContasReceber(ParametroContasReceber parametroContasReceber) {
      this.parametroContasReceber = parametroContasReceber;
   }
   
   public ParametroNFe getParametroNFe() {
      if (parametroNFe == null) {
         throw new ConfigurationException("Parâmetros de NFe não configurado corretamente.");
      }
      
      return parametroNFe;
   }

   public void setParametroNFe(ParametroNFe parametroNFe) {
      this.parametroNFe = parametroNFe;
   }
}
