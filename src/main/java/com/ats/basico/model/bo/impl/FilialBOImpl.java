/*
 * Branch (Filial) rules built on the inherited person rules of PessoaBOImpl. Validation gathers
 * messages from the parent, from the e-mail configuration service and from its own field checks,
 * then reports them together. The class also builds the key-value list of active, unblocked
 * branches and passes queries to FilialDAO by casting the inherited DAO. Two address rules are
 * decided here: whether a branch permits conjugated invoices, by its city's IBGE code, and whether
 * accountant data is required, by its state. getConfigEnvioEmailService throws
 * ConfigurationException until setConfigEnvioEmailService has been called.
 */
package com.ats.basico.model.bo.impl;

import com.ats.basico.model.bo.FilialBO;
import com.ats.basico.model.dao.FilialDAO;
import com.ats.basico.model.pojo.Cidade;
import com.ats.basico.model.pojo.Cnae;
import com.ats.basico.model.pojo.ConfigEnvioEmail;
import com.ats.basico.model.pojo.Endereco;
import com.ats.basico.model.pojo.Estado;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.enumeration.RegimeTributario;
import com.ats.basico.model.service.ConfigEnvioEmailService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.pojo.impl.ChaveValorImpl;
import com.ats.framework.model.pojo.impl.Imagem;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

public class FilialBOImpl<Pojo extends Filial> extends PessoaBOImpl<Pojo> implements FilialBO<Pojo> {

  private static final long serialVersionUID = -8563901777550735985L;

  private static final Logger logger = Logger.getLogger(FilialBOImpl.class);

  private ConfigEnvioEmailService<ConfigEnvioEmail> configEnvioEmailService;

  /**
   * UF abbreviations whose branches must carry accountant data; it holds only BA, and
   * obrigaDadosContador matches the city's state UF against it.
   */
  private static final ImmutableList<String> ESTADOS_OBRIGA_CONTADOR =
    ImmutableList.of("BA");

  /*
   * Precarrega associações usadas na exibição.
   */
  @Override
  public void inicializaParaExibicao(Pojo pojo) {
    // A null pojo is ignored; otherwise the getter results are discarded and only the calls
    // matter.
    if (pojo == null) return;
    
    if (pojo.getTipoLoja() != null) {
      pojo.getTipoLoja().getDescricao();
    }
    
    if (pojo.getEndereco().getCidade() != null) {
      pojo.getEndereco().getCidade().getNome();
    }
  }

  @Override
  public void inclui(final Pojo pojo) {
    logger.debug("EXECUTANDO inclui(Pojo " + pojo + ");");
    super.inclui(pojo);
  }

  @Override
  public boolean valida(final Pojo pojo) {
    ListaMensagens msg = new ListaMensagens();
    ValidationDSL validation = new ValidationDSL(msg);

    try {
      // Errors from the parent person validation are caught and merged, so they are reported along
      // with the branch-specific ones.
      super.valida(pojo);
    } catch (ValidationException e) {
      validation.adiciona(e.getMensagens());
    }

    // The duplicate-code check runs only when a code is given; an empty code gets only the
    // required-field message.
    if (NullUtil.isEmpty(pojo.getCodigoFilial())) {
      validation.adiciona(new ListaMensagens("O preenchimento do campo \"Código da filial\" é obrigatório."));
    } else {
      validaCodigoFilialRepetido(pojo, validation);
    }
    
    if (NullUtil.isEmpty(pojo.getEmail())) {
      validation.adiciona(new ListaMensagens("O preenchimento do campo \"E-mail\" é obrigatório."));
    }
    
    if (pojo.getCnae() == null) {
      validation.adiciona(new ListaMensagens("O preenchimento do campo \"CNAE\" é obrigatório."));
    }
    
    if (pojo.getRegimeTributario() == null) {
      validation.adiciona(new ListaMensagens("O preenchimento do campo \"Regime tributário\" é obrigatório."));
    }
    
    // Telephony branches also need a store type and an operator.
    if (pojo.getTelefonia()) {
      validation.naoNulo("Tipo de Loja", pojo.getTipoLoja()).naoNulo("Operadora", pojo.getOperadora());
    }

    // Only under the Simples regime are the municipal special regime and, when credit is used, a
    // positive credit rate required.
    if (RegimeTributario.isSimples(pojo.getRegimeTributario())) {
      validation.naoNulo("Regime especial de tributação municipal", pojo.getRegimeEspecTribut());

      if (NullUtil.booleanNotNull(pojo.getAproveitaCredito())) {
        validation.maiorQueZero("Alíquota de aproveitamento de crédito", pojo.getAliquotaCredito());
      }
    }
    
    try {
      getConfigEnvioEmailService().valida(pojo.getConfigEnvioEmail());
    } catch(ValidationException e) {
      validation.adiciona(e.getMensagens());
    }

    // validaEnderecoFilial calls valida() on this same DSL, so address errors throw here together
    // with every message collected so far, before the final valida below.
    validaEnderecoFilial(validation, pojo.getEndereco());

    validation.valida();
    
    return true;
  }

  private void validaCodigoFilialRepetido(final Pojo pojo, final ValidationDSL validation) {
    // Loads every branch and compares codes in memory, detaching each one first (desanexa). A
    // match with the same id is the record itself and is ignored, a pojo with a null id conflicts
    // with any match, and one message is added for each conflicting branch.
    Collection<Pojo> filiais = buscaTodos();
    for (Filial filial : filiais) {
      desanexa(filial);
      
      if (filial.getCodigoFilial() != null && filial.getCodigoFilial().equals(pojo.getCodigoFilial())) {
        if (pojo.getId() == null || !pojo.getId().equals(filial.getId())) {
          validation.adiciona(new ListaMensagens("Já existe uma filial cadastrada com este código."));
        }
      }        
    }
  }
  
  @Override
  public void validaEnderecoFilial(final ValidationDSL validation, final Endereco endereco) {
    validation
      .naoNulo("CEP", endereco.getCep())
      .naoVazio("Logradouro", endereco.getLogradouro())
      .naoVazio("Número", endereco.getNumero())
      .naoVazio("Bairro", endereco.getBairro())
      .naoNulo("Cidade", endereco.getCidade())
      .valida();
  }

  public Collection<ChaveValor> listaChaveValor() {
    Collection<ChaveValor> lista = new ArrayList<ChaveValor>();
    List<Filial> listaFilial = (List<Filial>) buscaTodos();
    if (listaFilial != null && listaFilial.size() > 0) {
      for (Filial filial : listaFilial) {
        // Only active, unblocked branches are listed; the label is the branch code, or the generic
        // code when that is empty, then " - " and the name, so code 01 and name Centro give "01 -
        // Centro".
        if (filial.getAtivo() && !filial.getBloqueado()) {
          ChaveValor<Object, Object> cv = new ChaveValorImpl(filial.getCodigo(),
              (NullUtil.isEmpty(filial.getCodigoFilial()) ? filial.getCodigo() : filial.getCodigoFilial()) + " - " + filial.getNome());
          lista.add(cv);
        }
      }
      return lista;
    }
    return lista;
  }
  
  @Override
  public boolean existeFilialRegimeSimples() {
    FilialDAO<Pojo> fil = (FilialDAO<Pojo>) getDao();
    return fil.existeFilialRegimeSimples();
  }

  @Override
  public boolean existeFilialDiferenteRegimeSimples() {
    FilialDAO<Pojo> fil = (FilialDAO<Pojo>) getDao();
    return fil.existeFilialDiferenteRegimeSimples();
  }

  @Override
  public List<Estado> listaEstadosFiliais() {
    FilialDAO<Pojo> fil = (FilialDAO<Pojo>) getDao();
    return fil.listaEstadosFiliais();
  }

  @Override
  public Collection<Pojo> getFiliaisParaSincronizacaoECF(Date dataVersion) {
    return ((FilialDAO<Pojo>) getDao()).getFiliaisParaSincronizacaoECF(dataVersion);
  }

  @Override
  public boolean filialUsandoCnae(final Cnae cnae) {
    return ((FilialDAO<Pojo>) getDao()).filialUsandoCnae(cnae);
  }


  /**
   * @return the configEnvioEmailService
   */
  public ConfigEnvioEmailService<ConfigEnvioEmail> getConfigEnvioEmailService() {
    if (configEnvioEmailService == null) {
      throw new ConfigurationException("Serviço de configuração de e-mail não informado.");
    }
    return configEnvioEmailService;
  }
  
  /**
   * @param pConfigEnvioEmailService the configEnvioEmailService to set
   */
  public void setConfigEnvioEmailService(final ConfigEnvioEmailService<ConfigEnvioEmail> pConfigEnvioEmailService) {
    this.configEnvioEmailService = pConfigEnvioEmailService;
  }
  
  @Override
  public Collection<String> getListaCustCodes() {
    return ((FilialDAO<Pojo>) getDao()).getListaCustCodes();
  }

  @Override
  public Pojo buscaPorCodigoFilial(final String codigoFilial) {
    return ((FilialDAO<Pojo>) getDao()).buscaPorCodigoFilial(codigoFilial);
  }

  @Override
  public String retoraCodigoFilial(final Long id) {
    // The code passes through stringNotNull before it is returned.
    return NullUtil.stringNotNull(((FilialDAO<Pojo>) getDao()).retoraCodigoFilial(id));
  }

  @Override
  public List<Filial> listaFiliaisAtivas() {
    return NullUtil.listNotNull(((FilialDAO<Pojo>) getDao()).listaFiliaisAtivas());
  }

  @Override
  public List<Filial> listaFiliaisCentroDeDistribuicao() {
    return NullUtil.listNotNull(((FilialDAO<Pojo>) getDao()).listaFiliaisCentroDeDistribuicao());
  }

  @Override
  public Imagem getLogomarca(final Filial filial) {
    return getFilialDAO().buscaLogomarca(filial);
  }
  
  /**
   * @return the filialDAO
   */
  @SuppressWarnings("unchecked")
  protected FilialDAO<Pojo> getFilialDAO() {
    return (FilialDAO<Pojo>) getDao();
  }

  @Override
  public Collection<String> listaCpfsCnpjs() {
    return getFilialDAO().listaCpfsCnpjs();
  }

  @Override
  public boolean permiteNotaConjugada(final Filial filial) {
    Endereco endereco = filial.getEndereco();
    Cidade cidade = endereco.getCidade();
    
    // A branch permits conjugated invoices only when its city's code, as returned by the city BO,
    // equals 5300108; any other city gives false.
    if (5300108 == getCidadeBO().obtemCodigoIBGE(cidade)) {
      return true;
    }
    
    return false;
  }
  
  @Override
  public boolean obrigaDadosContador(final Filial filial) {
    Endereco endereco = filial.getEndereco();
    Cidade cidade = endereco.getCidade();
    // A city without a state gives no UF that matches the list, so the result is false.
    final String estado = (cidade.getEstado() != null) ? cidade.getEstado().getUf() : "";
    
    return ESTADOS_OBRIGA_CONTADOR.contains(estado);
  }
}
