/*
 * Records the integration settings that an ECF sends for one filial and PDV number, and reads
 * those settings back. Storage goes through the BO taken from the generic facade's getBo().
 * atualizaParametrosECF looks up the record for the filial and PDV and creates one in memory if
 * none exists. It then checks the PAF operation and NFC-e environment names against their enums,
 * copies the remaining fields, and finally either includes or alters the record. The query methods
 * pass their arguments straight to the BO.
 */
package com.ats.venda.model.facade.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.enumeration.AmbienteNFe;
import com.ats.ecf.model.pojo.enumeration.TipoFabricanteSAT;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.facade.impl.GenericCadastroFacade;
import com.ats.framework.util.EnumUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.venda.model.bo.ParametroIntegracaoECFBO;
import com.ats.venda.model.facade.ParametroIntegracaoECFCadastroFacade;
import com.ats.venda.model.pojo.ParametroIntegracaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.ParametroIntegracaoECFDelphi;
import com.ats.venda.model.pojo.enumeration.OperacaoPAF;

import java.text.MessageFormat;
import java.util.Date;

/**
 * Uma implementação básica da interface de Facade.
 *
 * @param <Pojo>
 */
public class ParametroIntegracaoECFCadastroFacadeImpl<Pojo extends ParametroIntegracaoECF> extends GenericCadastroFacade<Pojo> implements ParametroIntegracaoECFCadastroFacade<Pojo> {
  private static final long serialVersionUID = 9165771748275407750L;

  /**
   * Pega a data do último parâmetro ECF do PDV gravado no banco de dados para a filial passada.
   * 
   * @param filial
   * @param numeroPdv
   */
  @Override
  public Date retornaDataVersionParametroIntegracaoECF(Filial filial, String numeroPdv) {
    return getParametroIntegracaoECFBO().retornaDataVersionParametroIntegracaoECF(filial, numeroPdv);
  }

  /**
   * Busca os parametros ECF de determinada filial e pdv.
   * 
   * @param filial
   * @param numeroPdv
   */
  @Override
  public Pojo buscaParametro(Filial filial, String numeroPdv) {
    return (Pojo) getParametroIntegracaoECFBO().buscaParametro(filial, numeroPdv);
  }

  /**
   * Verifica se existe alguma configuração de parâmetros ECF diferente para a filial passada.
   * 
   * @param filial
   */
  @Override
  public boolean existeConfiguracaoDiferente(Filial filial) {
    return getParametroIntegracaoECFBO().existeConfiguracaoDiferente(filial);
  }

  /**
   * Salva nos parâmetros de integração da filial as configurações utilizadas pelo ECF.
   * 
   * @param dados
   * @param filial
   */
  @Override
  public void atualizaParametrosECF(ParametroIntegracaoECFDelphi dados, Filial filial) {
    ParametroIntegracaoECF parametro = getParametroIntegracaoECFBO().buscaParametro(filial, dados.getNumeroPDV());

    // A new record takes its filial and PDV from the request and has no id yet, so the last step
    // includes it. An existing record keeps its id and is altered.
    if (parametro == null) {
      parametro = new ParametroIntegracaoECF();
      parametro.setFilial(filial);
      parametro.setPdv(dados.getNumeroPDV());
    }

    OperacaoPAF operacaoPAF = null;
    // An empty operation leaves operacaoPAF null, which clears the stored value. A non-empty one
    // must match a constant name exactly through valueOf. Any other text throws
    // ValidationException, whose message lists the valid names joined by commas.
    if (!NullUtil.isEmpty(dados.getOperacaoPAF())) {
      try {
        operacaoPAF = OperacaoPAF.valueOf(dados.getOperacaoPAF());
      } catch (IllegalArgumentException e) {
        operacaoPAF = null;
      }
      if (operacaoPAF == null) {
        throw new ValidationException(MessageFormat.format("A operação PAF {0} enviada pelo ECF para atualização dos parâmetros de integração não é válida. Valores válidos: {1}.", dados.getOperacaoPAF(), StringUtil.join(EnumUtil.nomes(OperacaoPAF.values()), ",")));
      }
    }
    parametro.setOperacaoPAF(operacaoPAF);

    // The NFC-e environment follows the same rule as the PAF operation. Empty clears it, and an
    // unknown name is rejected with the list of valid AmbienteNFe names.
    AmbienteNFe ambiente = null;
    if (!NullUtil.isEmpty(dados.getAmbienteNFCe())) {
      try {
        ambiente = AmbienteNFe.valueOf(dados.getAmbienteNFCe());
      } catch (IllegalArgumentException e) {
        ambiente = null;
      }
      if (ambiente == null) {
        throw new ValidationException(MessageFormat.format("O ambiente NFC-e {0} enviado pelo ECF para atualização dos parâmetros de integração não é válido. Valores válidos: {1}.", dados.getAmbienteNFCe(), StringUtil.join(EnumUtil.nomes(AmbienteNFe.values()), ",")));
      }
    }
    parametro.setAmbiente(ambiente);
    parametro.setImportaServico(NullUtil.booleanNotNull(dados.getImportaServicoParaCupomFiscal()));
    // These fields are copied as received, so a null sent by the ECF overwrites the stored value.
    parametro.setUfNFCe(dados.getUfNFCe());
    parametro.setNumeroNFCe(dados.getNumeroNFCe());
    parametro.setSerieNFCe(dados.getSerieNFCe());
    parametro.setRegimeTributario(dados.getRegimeTributario());
    parametro.setNumeroSerieSAT(dados.getNumeroSerieSAT());
    parametro.setCodigoAtivacaoSAT(dados.getCodigoAtivacaoSAT());
    parametro.setFabricanteSAT(retornaFabricanteSAT(dados));

    // A record whose id is null or not positive, as read through longNotNull, is treated as new
    // and included. Any other record is altered.
    if (NullUtil.longNotNull(parametro.getId()) <= 0L) {
      getParametroIntegracaoECFBO().inclui(parametro);
    } else {
      getParametroIntegracaoECFBO().altera(parametro);
    }
  }

  /**
   * Maps the SAT manufacturer code. An empty code gives null, "0" gives BEMATECH, and any other
   * non-empty code, for example "3", gives OUTROS.
   */
  private TipoFabricanteSAT retornaFabricanteSAT(ParametroIntegracaoECFDelphi dados) {
    if (NullUtil.isEmpty(dados.getFabricanteSAT())) {
      return null;
    }

    return dados.getFabricanteSAT().equals("0") ? TipoFabricanteSAT.BEMATECH : TipoFabricanteSAT.OUTROS;
  }

  /**
   * Casts the generic facade's BO to the ECF parameter BO, so the facade must be configured with a
   * ParametroIntegracaoECFBO.
   */
  private ParametroIntegracaoECFBO<ParametroIntegracaoECF> getParametroIntegracaoECFBO() {
    return (ParametroIntegracaoECFBO<ParametroIntegracaoECF>) getBo();
  }
}
