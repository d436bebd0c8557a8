/*
 * Backs a screen that runs SQL queries or scripts, typed in or uploaded, after collecting their
 * named parameters. consultar asks the facade for the parameter names, and atualizaParametros
 * keeps them in parametrosEmUso, reusing definitions cached by name in parametrosInformados. A
 * script without parameters runs at once. Otherwise the inner popup collects values, converts them
 * by parameter type and runs the same efetuaConsulta. Results land in retorno, which the lazily
 * built sortable table pages through, and failures are reported through the message service.
 */
package com.ats.basico.view.helper.impl;

import com.ats.basico.facade.ExecucaoScriptFacade;
import com.ats.basico.model.pojo.auxiliar.ParametroSQL;
import com.ats.basico.model.pojo.auxiliar.RetornoConsultaSQL;
import com.ats.basico.model.pojo.enumeration.TipoParametroSQL;
import com.ats.basico.model.pojo.enumeration.TipoScriptSQL;
import com.ats.basico.view.helper.ExecucaoScriptHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.facade.ConfiguracaoTabelaFacade;
import com.ats.framework.model.pojo.SearchFilterColumn;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.collection.PaginatorLazyList;
import com.ats.framework.view.helper.TabelaOrdenavelHelper;
import com.ats.framework.view.helper.impl.AbstractPopupHelper;
import com.ats.framework.view.helper.impl.AbstractTabelaOrdenavelHelper;
import com.google.common.base.Supplier;
import com.google.common.base.Suppliers;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.myfaces.custom.fileupload.UploadedFile;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ExecucaoScriptHelperImpl implements ExecucaoScriptHelper {

  private static final Logger logger = LoggerFactory.getLogger(ExecucaoScriptHelperImpl.class);

  private TipoScriptSQL tipoScript = TipoScriptSQL.CONSULTA_SQL;

  private String textoScript;

  private UploadedFile arquivoScript;

  private ExecucaoScriptFacade facade;

  private ConfiguracaoTabelaFacade fachadaConfiguracao;

  private MessageService msgService;

  private String nomeView;

  private Supplier<Boolean> regraHabilitado;

  private TabelaOrdenavelHelper<Object[]> tabelaOrdenavel;

  private ParametroSQLPopupHelper parametroPopup;

  private RetornoConsultaSQL retorno;

  /**
   * Every parameter definition seen so far, keyed by name; entries survive script edits, so a type
   * set earlier is reused when the name reappears.
   */
  private Map<String, ParametroSQL> parametrosInformados = new HashMap<String, ParametroSQL>();

  /**
   * Parameters of the current script, in the order the facade lists them; rebuilt by
   * atualizaParametros and shared with the popup.
   */
  private List<ParametroSQL> parametrosEmUso = new ArrayList<ParametroSQL>();

  /**
   * Null when the last parameter listing succeeded; otherwise holds the joined validation messages
   * or the exception's message.
   */
  private String erroParametros;

  /**
   * Clears the previous result, refreshes the parameters, then either runs directly or opens the
   * popup. A parameter error is rethrown as ValidationException so the catch below reports it, and
   * retorno stays null.
   */
  @Override
  public void consultar() {
    try {
      // Limpa a conulta
      this.retorno = null;
      // carrega parâmetros do script
      atualizaParametros();
      if (getErroParametros() != null) {
        throw new ValidationException(getErroParametros(), (Throwable) null);
      }
      // listar os atuais (e definidos) parâmetros
      if (NullUtil.isEmpty(getParametrosEmUso())) {
        logger.info("O script dispensa parâmetros. Será feita uma execução direta.");
        efetuaConsulta(null);
      } else {
        logger.info("O script requer parâmetros. Será aberto o popup de parâmetros.");
        // Execution is deferred: the popup's own consultar runs efetuaConsulta once values are
        // entered.
        getParametroPopup().exibir();
      }
    } catch (Exception e) {
      getMsgService().exception(e);
    }
  }

  /**
   * retorno is cleared before the call, so if executaScript throws, the screen shows no result
   * instead of the previous one. valoresParametros is null for scripts without parameters.
   */
  private void efetuaConsulta(Map<String, ?> valoresParametros) {
    // Limpa a conulta
    this.retorno = null;
    retorno = getFacade().executaScript(getTipoScript(), conteudoScript(), valoresParametros);
    // Only SCRIPT_SQL runs get a success message.
    if (getTipoScript() == TipoScriptSQL.SCRIPT_SQL) {
      getMsgService().info("Script executado com sucesso.");
    }
  }

  /**
   * Re-reads parameter names from the current script text or file. A name not yet cached gets a
   * TEXTO parameter whose description is its name. For example, after a script using names a and b
   * is edited to use only b, parametrosEmUso holds just b while a stays cached.
   */
  public void atualizaParametros() {
    parametrosEmUso.clear();
    erroParametros = null;
    try {
      for (String nomeParametro : getFacade().listaParametros(getTipoScript(),
          conteudoScript())) {
        ParametroSQL param = parametrosInformados.get(nomeParametro);
        if (param == null) {
          param = new ParametroSQL();
          param.setParametro(nomeParametro);
          param.setDescricao(nomeParametro);
          param.setTipo(TipoParametroSQL.TEXTO);
          parametrosInformados.put(nomeParametro, param);
        }
        parametrosEmUso.add(param);
      }
    } catch (ValidationException e) {
      logger.warn("Problema ao obter os parâmetros", e);
      erroParametros = StringUtil.join(e.getMensagens().getMensagens(), "\n");
    } catch (Exception e) {
      erroParametros = String.valueOf(e.getLocalizedMessage());
      getMsgService().exception(e);
    }
  }

  /**
   * Formats a result cell for display: null becomes <nulo>, a Date with a time part is shown as
   * date and time, a Date without one as date only, and any other value is returned unchanged.
   */
  public Object converteCampo(Object campo) {
    if (campo == null) {
      return "<nulo>";
    } else if (campo instanceof Date) {
      Date data = (Date) campo;
      if (DateUtil.temHora(data)) {
        return DateUtil.dataHoraParaString(data);
      } else {
        return DateUtil.dataParaString(data);
      }
    } else {
      return campo;
    }
  }

  /**
   * Built once, on the first call. The facade and view name are read and captured at that point,
   * so both must be set beforehand or a ConfigurationException is thrown. Row data is fetched from
   * the current retorno each time, so a new query shows without rebuilding, but rows must not be
   * requested while retorno is null.
   */
  public TabelaOrdenavelHelper<Object[]> getTabelaOrdenavel() {
    if (tabelaOrdenavel == null) {
      final ConfiguracaoTabelaFacade fachadaConfiguracao = getFachadaConfiguracao();
      final String nomeView = getNomeView();
      AbstractTabelaOrdenavelHelper<Object[]> helper = new AbstractTabelaOrdenavelHelper<Object[]>() {
        // Sort changes are ignored, so rows keep the order of the result data.
        @Override
        protected void atualizaOrdenacao(Collection<SearchFilterColumn> colunas) {
        };

        @Override
        protected List<Object[]> getListaDados() {
          return new PaginatorLazyList<Object[]>(ExecucaoScriptHelperImpl.this.getRetorno().getDados());
        }

        @Override
        protected ConfiguracaoTabelaFacade getFachadaConfiguracao() {
          return fachadaConfiguracao;
        }

        @Override
        protected String getNomeView() {
          return nomeView;
        }
      };
      helper.setDefaultMaximoLinhas(13);
      tabelaOrdenavel = helper;
    }
    return tabelaOrdenavel;
  }

  /**
   * An uploaded file takes precedence over typed text and is decoded as UTF-8. Read errors become
   * a ValidationException so callers report them like other input problems.
   */
  @Override
  public String conteudoScript() {
    UploadedFile upload = getArquivoScript();
    try {
      return upload == null ? getTextoScript() : new String(upload.getBytes(), "UTF-8");
    } catch (IOException e) {
      throw new ValidationException("Problema ao ler o conteúdo do arquivo enviado: "
          + e.getLocalizedMessage(), e);
    }
  }

  /**
   * Copies each given definition onto the cached entry of the same name, creating one if missing,
   * so the cache keeps its own objects; then rebuilds the in-use list. A null argument just
   * refreshes the list.
   */
  @Override
  public void substituiParametros(Iterable<ParametroSQL> params) {
    if (params != null) {
      for (ParametroSQL original : params) {
        String nomeParametro = original.getParametro();
        ParametroSQL param = parametrosInformados.get(nomeParametro);
        if (param == null) {
          param = new ParametroSQL();
          param.setParametro(nomeParametro);
          parametrosInformados.put(nomeParametro, param);
        }
        original.copiaPara(param);
      }
    }
    atualizaParametros();
  }

  @Override
  public TipoScriptSQL getTipoScript() {
    return tipoScript;
  }

  @Override
  public void setTipoScript(TipoScriptSQL tipoScript) {
    this.tipoScript = tipoScript;
  }

  @Override
  public String getTextoScript() {
    return textoScript;
  }

  @Override
  public void setTextoScript(String textoScript) {
    this.textoScript = textoScript;
  }

  public RetornoConsultaSQL getRetorno() {
    return retorno;
  }

  public void setRetorno(RetornoConsultaSQL retorno) {
    this.retorno = retorno;
  }

  public UploadedFile getArquivoScript() {
    return arquivoScript;
  }

  public void setArquivoScript(UploadedFile arquivoScript) {
    this.arquivoScript = arquivoScript;
  }

  @Override
  public List<ParametroSQL> getParametrosEmUso() {
    return parametrosEmUso;
  }

  @Override
  public String getErroParametros() {
    return erroParametros;
  }

  /**
   * Created lazily once; as an inner class it reads and writes this helper's parameter list and
   * result.
   */
  public ParametroSQLPopupHelper getParametroPopup() {
    if (parametroPopup == null) {
      parametroPopup = new ParametroSQLPopupHelper();
    }
    return parametroPopup;
  }

  /**
   * Enabled unless a rule was set that answers otherwise; without a rule, getRegraHabilitado
   * supplies true.
   */
  @Override
  public boolean isEnabled() {
    return NullUtil.booleanNotNull(getRegraHabilitado().get());
  }

  /**
   * This and the following accessors fail fast with a ConfigurationException when the dependency
   * was not injected, instead of failing later with a NullPointerException.
   */
  public ExecucaoScriptFacade getFacade() {
    if (facade == null) {
      throw new ConfigurationException("Fachada não informada.");
    }
    return facade;
  }

  @Resource(name = "execucaoScriptFacade")
  public void setFacade(ExecucaoScriptFacade facade) {
    this.facade = facade;
  }

  public ConfiguracaoTabelaFacade getFachadaConfiguracao() {
    if (fachadaConfiguracao == null) {
      throw new ConfigurationException("Fachada de configuração não informada.");
    }
    return fachadaConfiguracao;
  }

  @Resource(name = "configuracaoTabelaFacade")
  public void setFachadaConfiguracao(ConfiguracaoTabelaFacade fachadaConfiguracao) {
    this.fachadaConfiguracao = fachadaConfiguracao;
  }

  public MessageService getMsgService() {
    if (msgService == null) {
      throw new ConfigurationException("Serviço de mensagens não informado.");
    }
    return msgService;
  }

  @Resource(name = "messageService")
  public void setMsgService(MessageService msgService) {
    this.msgService = msgService;
  }

  public String getNomeView() {
    if (nomeView == null) {
      throw new ConfigurationException("Nome da view não informado.");
    }
    return nomeView;
  }

  public void setNomeView(String nomeView) {
    this.nomeView = nomeView;
  }

  /**
   * A missing rule is not stored; a fresh supplier of true is returned on each call.
   */
  public Supplier<Boolean> getRegraHabilitado() {
    if (regraHabilitado == null) {
      return Suppliers.ofInstance(true);
    }
    return regraHabilitado;
  }

  @Override
  public void setRegraHabilitado(Supplier<Boolean> regraHabilitado) {
    this.regraHabilitado = regraHabilitado;
  }

  /**
   * Popup that collects parameter values. The keys in valores are parameter names, and each value
   * starts as null until the form fills it.
   */
  public final class ParametroSQLPopupHelper extends AbstractPopupHelper {

    private Map<String, Object> valores;

    /**
     * Converts the entered values, runs the query and closes the popup only on success. Validation
     * and number-format failures are reported and leave the popup open with its values; other
     * exceptions propagate.
     */
    public void consultar() {
      try {
        processaTipos();
        ExecucaoScriptHelperImpl.this.efetuaConsulta(getValores());
        ocultar();
      } catch (ValidationException e) {
        ExecucaoScriptHelperImpl.this.getMsgService().exception(e);
      } catch (NumberFormatException e) {
        ExecucaoScriptHelperImpl.this.getMsgService().exception(e);
      }
    }

    public List<ParametroSQL> getParametrosEmUso() {
      return ExecucaoScriptHelperImpl.this.getParametrosEmUso();
    }

    public Map<String, Object> getValores() {
      return valores;
    }

    /**
     * Starts a fresh value map with every in-use parameter name mapped to null, so values from an
     * earlier run never carry over.
     */
    @Override
    public String exibir() {
      valores = new HashMap<String, Object>();
      for (ParametroSQL param : getParametrosEmUso()) {
        valores.put(param.getParametro(), null);
      }
      return super.exibir();
    }

    /**
     * Converts each value in place according to its parameter type; null and already-typed values
     * pass through unchanged. Unparseable text throws NumberFormatException, which consultar
     * catches; for example, an empty string for INTEIRO fails.
     */
    private void processaTipos() {
      for (ParametroSQL param : getParametrosEmUso()) {
        Object valor = valores.get(param.getParametro());
        switch (param.getTipo()) {
          case INTEIRO:
            if (valor instanceof String) {
              valor = Integer.parseInt(valor.toString());
            } else if (valor instanceof Number) {
              // Numbers are narrowed, so 3.7 becomes 3.
              valor = ((Number) valor).intValue();
            }
            break;
          case LONG:
            if (valor instanceof String) {
              valor = Long.parseLong(valor.toString());
            } else if (valor instanceof Number) {
              valor = ((Number) valor).longValue();
            }
            break;
          case DOUBLE:
            if (valor instanceof String) {
              valor = Double.parseDouble(valor.toString());
            } else if (valor instanceof Number) {
              valor = ((Number) valor).doubleValue();
            }
            break;
          case BIGDECIMAL:
            if (!(valor instanceof BigDecimal)) {
              if (valor instanceof String) {
                valor = BigDecimalUtil.valueOf(valor.toString());
              } else if (valor instanceof Number) {
                // Goes through double, so a Float 0.1f gives 0.10000000149011612 rather than 0.1.
                valor = BigDecimal.valueOf(((Number) valor).doubleValue());
              }
            }
            break;
          case DATA:
            if (valor instanceof String) {
              valor = DateUtil.stringParaData(valor.toString());
            }
            break;
          case LOGICO:
            // Empty text means no value. Text starting with T or S in any case is true, so "sim"
            // or "True" give true and "nao" gives false.
            if (valor instanceof String) {
              if (NullUtil.isEmpty((String) valor)) {
                valor = null;
              } else if ((((String) valor).toUpperCase()).matches("^[TS].*")) {
                valor = true;
              } else {
                valor = false;
              }
            } else if (valor instanceof Number) {
              // A number counts as true when its magnitude exceeds 0.001, so 0.0005 is false and
              // -1 is true.
              valor = (Math.abs(((Number) valor).doubleValue()) > 0.001);
            }
            break;
          case TEXTO:
            // Não tem conversão
            break;
        }
        valores.put(param.getParametro(), valor);
      }
    }
  }
}
