/*
 * Business rules for states (Estado) that belong to a country: listing them as key-value pairs for
 * the default country, checking name and abbreviation before saving, lookups by UF, and checking a
 * state registration number (inscrição estadual) for a UF. Country lookups go through the injected
 * PaisBO and the default state comes from EnderecoConfigurationService. Both getters throw
 * ConfigurationException while their dependency is unset, so the setters must be called before any
 * method that uses them. State-specific queries go through the inherited DAO, cast to EstadoDAO.
 */
package com.ats.basico.model.bo.impl;

import br.gov.sintegra.ie.InscricaoEstadual;
import br.gov.sintegra.ie.InscricaoEstadualFactory;

import com.ats.basico.config.EnderecoConfigurationService;
import com.ats.basico.model.bo.EstadoBO;
import com.ats.basico.model.bo.PaisBO;
import com.ats.basico.model.dao.EstadoDAO;
import com.ats.basico.model.pojo.Estado;
import com.ats.basico.model.pojo.Pais;
import com.ats.basico.model.pojo.filtro.EstadoFilter;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.ValidationDSL;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.log4j.Logger;

public class EstadoBOImpl<Pojo extends Estado>
    extends GenericBO<Pojo, Long>
    implements EstadoBO<Pojo> {

  private static final long serialVersionUID = -1203599392123656060L;

  private static final Logger logger = Logger.getLogger(EstadoBOImpl.class);

  /**
   * Injected through setPaisBO and read only through getPaisBO, which refuses a null value.
   */
  private PaisBO<Pais> paisBO;

  private EnderecoConfigurationService enderecoConfigurationService;

  @SuppressWarnings("unchecked")
  public Collection<ChaveValor> listaChaveValor() {
    Pais pais = getPaisBO().paisDefault();

    // With no default country the method logs a warning and returns an empty list without querying
    // the DAO.
    if (pais == null) {
      logger.warn("País default não configurado.");
      return new ArrayList<ChaveValor>();
    }

    // Key and value fields come from the inherited lookup settings, and only states of the default
    // country are listed.
    return getEstadoDAO().listaChaveValor(getCampoLookupChave(),
        getCampoLookupValor(), pais);
  }

  @Override
  public boolean valida(final Pojo pojo) {
    logger.debug("Entrando em  EstadoBOImpl.valida(Pojo pojo).");
    
    // Name and UF are trimmed first so the emptiness and duplicate checks below see the stored
    // form; the pojo keeps the trimmed values even if validation then fails.
    pojo.setNome(StringUtil.aplicarTrim(pojo.getNome()));
    pojo.setUf(StringUtil.aplicarTrim(pojo.getUf()));

    ValidationDSL validation = new ValidationDSL();

    // A country error is collected as messages instead of being thrown, so it is reported together
    // with the field errors at validation.valida().
    try {
      getPaisBO().verificaExistePais(pojo.getPais());
    } catch (ValidationException e) {
      validation.adiciona(e.getMensagens());
    }

    validation.validaCampoNaoNulo("País", pojo.getPais())
        .validaCampoNaoVazio("Nome da unidade", pojo.getNome())
        .validaCampoNaoVazio("Sigla", pojo.getUf());

    validaEstadoRepetido(pojo, validation);

    // Reports every collected message at once; the method returns true only when this call does
    // not throw.
    validation.valida();
    
    return true;
  }

  /**
   * Each duplicate check counts as passed when the country is null, because duplicates are judged
   * per country; a null country is already reported by validaCampoNaoNulo.
   */
  private void validaEstadoRepetido(final Pojo pojo, final ValidationDSL validation) {
    validation
      .verdadeiro("Unidade federativa já cadastrada com este nome para este país.",
          pojo.getPais() == null || !getEstadoDAO().isNomeEstadoRepetido(pojo))
      .verdadeiro("Unidade federativa já cadastrada com esta sigla para este país.",
          pojo.getPais() == null || !getEstadoDAO().isUFEstadoRepetida(pojo));    
  }

  @Override
  public boolean verificaExisteEstado(final Pojo pojo) {
    logger.debug("Entrando em  EstadoBOImpl.verificaExisteEstado(Pojo pojo).");

    // Any non-null result from the DAO lookup of the pojo counts as existing.
    if (getDao().buscaPeloPojo(pojo) != null) {
      return true;
    }
    return false;
  }

  @Override
  public Pojo buscaUFEstado(final String uf) {
    logger.debug("Entrando em  EstadoBOImpl.buscaUFEstado(String uf).");

    // Searches by example with only the UF set; when several states share the UF, for instance in
    // different countries, the first one the collection yields is returned, and null when none
    // match.
    Pojo pojo = (Pojo) new Estado();
    pojo.setUf(uf);

    Collection<Pojo> coll = buscaPorExemplo(pojo);
    if ((coll != null) && (!coll.isEmpty())) {
      return coll.iterator().next();
    }
    return null;
  }

  @Override
  public void preencheDefaultsFiltro(final EstadoFilter filtro) {
    // The filter is reset to the default country with name and abbreviation cleared.
    filtro.setPais(getPaisBO().paisDefault());
    filtro.setNomeUF(null);
    filtro.setSiglaUF(null);
  }

  @Override
  public Pojo limpa(Pojo pojo) {
    pojo = super.limpa(pojo);
    // After the inherited reset the country is set back to the default.
    pojo.setPais(getPaisBO().paisDefault());
    return pojo;
  }

  @Override
  public Pojo estadoDefault(final Pais pais) {
    // A null country yields null without calling the configuration service.
    if (pais != null) {
      return (Pojo) getEnderecoConfigurationService().getEstadoPadrao(pais);
    }
    return null;
  }

  @Override
  public Pojo busca(final Pais pais, final String uf) {
    return getEstadoDAO().busca(pais, uf);
  }

  @Override
  public Boolean inscricaoEstadualValida(final String uf,
      final String inscricaoEstadual) {
    // An empty number is invalid (false), and ISENTO in any letter case is valid without calling a
    // validator.
    if (NullUtil.isEmpty(inscricaoEstadual)) {
      return false;
    } else if (inscricaoEstadual.toUpperCase().equals("ISENTO")) {
      return true;
    }
    String inscricaoEstadualValidar = inscricaoEstadual;

    // For TO, a 9-character number gets "02" inserted after its first two characters: "123456789"
    // becomes "12" + "02" + "3456789" = "12023456789".
    if (uf.equals("TO") && (inscricaoEstadual.length() == 9)) {
      inscricaoEstadualValidar = inscricaoEstadualValidar.substring(0, 2)
          + "02" + inscricaoEstadualValidar.substring(2,
              inscricaoEstadualValidar.length());
    }

    // Returns null, not false, when the factory has no validator for the UF, so callers must
    // handle three outcomes.
    InscricaoEstadual validador = InscricaoEstadualFactory.getInstance(uf);
    return validador == null ? null : validador
        .validar(inscricaoEstadualValidar);
  }
  
  @Override
  public Boolean inscricaoEstadualValida(Pojo estado, String inscricaoEstadual) {
    // A null state or a state without UF yields null, the same result as a UF with no validator.
    if (estado != null && !NullUtil.isEmpty(estado.getUf())) {
      return inscricaoEstadualValida(estado.getUf(), inscricaoEstadual);
    }
    
    return null;
  }

  @SuppressWarnings("unchecked")
  @Override
  public List<ChaveValor> chaveValorFiliais() {
    return getEstadoDAO().chaveValorFiliais(getCampoLookupChave(),
        getCampoLookupValor());
  }

  /**
   * @return the estadoDAO
   */
  @SuppressWarnings("unchecked")
  protected EstadoDAO<Pojo> getEstadoDAO() {
    // Narrowing cast of the inherited DAO; the injected DAO must implement EstadoDAO or this cast
    // throws ClassCastException.
    return (EstadoDAO<Pojo>) getDao();
  }

  /**
   * @return the paisBO
   */
  public PaisBO<Pais> getPaisBO() {
    // Throws instead of returning null, so callers can use the result directly.
    if (paisBO == null) {
      throw new ConfigurationException("PaisBO não está instanciado.");
    }
    return paisBO;
  }

  /**
   * @param paisBO
   *          the paisBO to set
   */
  public void setPaisBO(final PaisBO<Pais> paisBO) {
    this.paisBO = paisBO;
  }

  public EnderecoConfigurationService getEnderecoConfigurationService() {
    if (enderecoConfigurationService == null) {
      throw new ConfigurationException(
          "Serviço de configuração de endereços não informado.");
    }
    return enderecoConfigurationService;
  }

  public void setEnderecoConfigurationService(
      final EnderecoConfigurationService enderecoConfigurationService) {
    this.enderecoConfigurationService = enderecoConfigurationService;
  }

  @Override
  public List<Estado> estadosFiliais() {
    return getEstadoDAO().estadosFiliais();
  }
}
