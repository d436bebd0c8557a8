/*
 * Business rules for payment conditions: default values, validation before saving, code assignment
 * and checks on the installments (parcelas) that split the amount by percentage. valida checks the
 * header fields first and then calls confereParcelas, which sorts the installments through
 * ordenaParcelas and checks their days and percentage total through totalizaParcelas. Errors are
 * gathered in one ListaMensagens and passed to ValidationUtil.trataMensagens before the superclass
 * validation runs. Lookups, the next free code and the usage check all go through the DAO cast to
 * CondicaoPagamentoDAO.
 */
package com.ats.financeiro.model.bo.impl;

import com.ats.basico.model.pojo.Cliente;
import com.ats.financeiro.model.bo.CondicaoPagamentoBO;
import com.ats.financeiro.model.dao.CondicaoPagamentoDAO;
import com.ats.financeiro.model.pojo.CondicaoPagamento;
import com.ats.financeiro.model.pojo.ParcelaCondicao;
import com.ats.financeiro.model.pojo.enumeration.AmbasReceberPagar;
import com.ats.financeiro.model.pojo.enumeration.TipoPrazoCondPag;
import com.ats.financeiro.model.util.ParcelaCondicaoComparator;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.apache.log4j.Logger;

/** Implementação da classe de negócios de Condição de Pagamento. */
public class CondicaoPagamentoBOImpl<Pojo extends CondicaoPagamento> extends GenericBO<Pojo, Long> implements CondicaoPagamentoBO<Pojo> {

  /** Atributo serialVersionUID. */
  private static final long serialVersionUID = -2367649180251366105L;

  /** Atributo logger. */
  private static final Logger logger = Logger.getLogger(CondicaoPagamentoBOImpl.class);

  /** {@inheritDoc} */
  @Override
  public boolean exclui(Pojo pojo) {
    // The usage check runs before the superclass delete, so a condition already referenced by a
    // movement gets the error message instead of being removed.
    CondicaoPagamentoDAO<Pojo> cond = (CondicaoPagamentoDAO) this.getDao();
    if (cond.verificaCondicaoPagamentoJaUtilizada(pojo)) {
      ListaMensagens msg = new ListaMensagens();
      msg.adicionarErro("Esta condição de pagamento não pode ser excluída pois já foi utilizada em alguma movimentação.");
      ValidationUtil.trataMensagens(msg);
    }
    return super.exclui(pojo);
  }

  /** {@inheritDoc} */
  @Override
  public Pojo preencheDefaults(final Pojo pojo) {
    // A new condition starts active and à vista unless the caller already set these fields.
    if (pojo.getAtivo() == null) {
      pojo.setAtivo(true);
    }
    if (pojo.getTipoPrazoCondPag() == null) {
      pojo.setTipoPrazoCondPag(TipoPrazoCondPag.A_VISTA);
    }
    return super.preencheDefaults(pojo);
  }

  /** {@inheritDoc} */
  @Override
  protected void preparaGravacao(final Pojo pojo) {
    // The code is filled only when absent, taking the DAO's next code after the superclass
    // preparation, so a code typed by the user is kept.
    super.preparaGravacao(pojo);
    if (pojo.getCodigo() == null) {
      pojo.setCodigo(this.getCondicaoPagamentoDAO().proximoCodigo());
    }
  }

  /** {@inheritDoc} */
  @Override
  public boolean valida(final Pojo pojo) {
    logger.debug(new StringBuilder("Entrando em valida(").append(pojo).append(")").toString());

    ListaMensagens erros = new ListaMensagens();

    // A null code counts as 0, so null, zero and negative codes all fail, and the field is cleared
    // so the non-positive value is not kept.
    if (NullUtil.integerNotNull(pojo.getCodigo()) <= 0) {
      erros.adicionarErro("O preenchimento do campo código é obrigatório.");
      pojo.setCodigo(null);
    } else {
      // Rotina criada para validar se já existe uma condição de pagamento com o mesmo código informado
      // , chamando um método que verifica a se na lista de condição de pagamento tem algum código já existente.
      this.validaCodigo(pojo, erros);
    }

    if (NullUtil.isEmpty(pojo.getDescricao())) {
      erros.adicionarErro("O preenchimento do campo descrição é obrigatório.");
    }

    if (pojo.getTipoPrazoCondPag() == null) {
      erros.adicionarErro("O preenchimento do campo prazo da condição é obrigatório.");
      // Errors so far are handed over here because every following step reads the prazo type.
      ValidationUtil.trataMensagens(erros);
    }

    // À vista conditions are normalised to a single installment with no due day, no grace period
    // and an empty prazo description.
    if (pojo.getTipoPrazoCondPag().toString() == "A_VISTA") {
      pojo.setNumeroParcelas(1);
      pojo.setVencendoDia(0);
      pojo.setCarencia(0);
      pojo.setDescricaoPrazo1("");
    }

    // Se o usuário definiu parcelas manuais o campo de vencendo dia sempre deve ficar zerado
    if (pojo.getVencendoDia() == null || !NullUtil.isEmpty(pojo.getParcelas())) {
      // A missing due day is treated as 0, which also keeps the range check below from reading
      // null.
      pojo.setVencendoDia(0);
    }
    // For a prazo without manual installments the due day must lie in 0..31, so 0 passes and 32
    // fails.
    if ((pojo.getTipoPrazoCondPag().toString() == "A_PRAZO") && ((pojo.getVencendoDia() < 0) || (pojo.getVencendoDia() > 31)) && NullUtil.isEmpty(pojo.getParcelas())) {
      erros.adicionarErro("Dia de vencimento inválido.");
    }

    if ((pojo.getTipoPrazoCondPag().toString() == "A_PRAZO") && pojo.getVencendoDia() != 0 && !NullUtil.isEmpty(pojo.getParcelas())) {
      erros.adicionarErro("Não é possível informar dia de vencimento e parcelas manuais para a mesma condição de pagamento.");
    }

    // Leasing needs a Cliente/Banco that is both active and not blocked; each problem adds its own
    // message.
    if (pojo.getTipoPrazoCondPag().equals(TipoPrazoCondPag.LEASING)) {

      if (pojo.getCliente() == null) {
        erros.adicionarErro("Para o prazo da condição: \"Leasing\" o preenchimento do campo Cliente/Banco é obrigatório.");
      } else {

        if (!NullUtil.booleanNotNull(pojo.getCliente().getAtivo())) {
          erros.adicionarErro("Cliente/Banco está inativo, escolha outro e tente novamente.");
        }

        if (NullUtil.booleanNotNull(pojo.getCliente().getBloqueado())) {
          erros.adicionarErro("Cliente/Banco está bloqueado, escolha outro e tente novamente.");
        }

      }
    }
    if (pojo.getCarencia() == null) {
      pojo.setCarencia(0);
    }

    // Installment checks add to the same list, so header and installment errors are reported
    // together.
    this.confereParcelas(pojo, erros);
    ValidationUtil.trataMensagens(erros);
    return super.valida(pojo);
  }

  /** {@inheritDoc} */
  @Override
  public void ordenaParcelas(Pojo pojo) {
    logger.debug(new StringBuilder("Entrando em ordenaParcelas(").append(pojo).append(")").toString());
    // Without an installment collection there is nothing to sort, and the field stays null.
    if (pojo.getParcelas() == null) {
      return;
    }
    pojo.setParcelas(this.ordenaParcelas(pojo.getParcelas()));
  }

  /**
   * Efetua o totalização do valor percentual das {@link ParcelaCondicao parcelas}.
   * 
   * @param pojo {@link CondicaoPagamento condição de pagamento}.
   */
  @Override
  public double totalizaParcelas(Pojo pojo) {
    logger.debug(new StringBuilder("Entrando em totalizaParcelas(").append(pojo).append(")").toString());
    // Installments with a null or zero percentage count as automatic and add nothing; if any exist
    // and the explicit total is below 100, the total is reported as exactly 100. For 30, 0 and 0
    // the result is 100; for 30 and 80 it is 110; for 30 and 40 with none automatic it is 70.
    double totalValor = 0;
    boolean temAutomatica = false; // indicador de existencia de parcela com percentual zerado (parcela automatica)
    for (ParcelaCondicao parc : pojo.getParcelas()) {
      if (NullUtil.doubleNotNull(parc.getPercentual()) != 0) {
        totalValor += parc.getPercentual();
      } else {
        temAutomatica = true;
      }
    }
    logger.debug(new StringBuilder("Total: ").append(totalValor).append(" Tem parcela automática: ").append(temAutomatica).toString());
    if (temAutomatica && totalValor < 100) {
      totalValor = 100;
    }
    return totalValor;
  }

  /** {@inheritDoc} */
  @Override
  public boolean completaParcelas(Pojo pojo) {
    logger.debug(new StringBuilder("Entrando em completaParcelas(").append(pojo).append(")").toString());

    double totalValor = this.totalizaParcelas(pojo);
    // Nothing is shared out once the total from totalizaParcelas already reaches 100.
    if (totalValor >= 100) {
      return false;
    }

    List<ParcelaCondicao> parcs = new ArrayList<ParcelaCondicao>();
    for (ParcelaCondicao parc : pojo.getParcelas()) {
      if (NullUtil.doubleNotNull(parc.getPercentual()) == 0) {
        parcs.add(parc);
      }
    }

    if (parcs.isEmpty()) {
      return false;
    }

    // The remaining percentage is split evenly among the automatic installments and floored to two
    // decimals so their sum does not pass the remainder; 70 over three installments gives each
    // about 23.33.
    double valorParcela = (100 - totalValor) / parcs.size();
    valorParcela = Math.floor(valorParcela * 100) * 0.01; // arredonda para duas casas para baixo (nao mais que 100)
    for (ParcelaCondicao parc : parcs) {
      parc.setPercentual(valorParcela);
    }

    // Whatever the flooring left over goes to the first automatic installment; in the example the
    // 0.01 left makes it about 23.34, bringing the total to 100.
    double restante = (100 - totalValor - (valorParcela * parcs.size()));
    if (restante != 0) {
      ParcelaCondicao parc = parcs.get(0);
      parc.setPercentual(parc.getPercentual() + restante);
    }

    return true;
  }

  /**
   * Ordena as parcelas informadas.
   */
  @Override
  public List<ParcelaCondicao> ordenaParcelas(Collection<ParcelaCondicao> parcelas) {
    logger.debug("Entrando em ordenaParcelas(...)");
    Collection<ParcelaCondicao> nulos = new ArrayList<ParcelaCondicao>();
    /*- As parcelas que ainda não foram gravadas recebem temporariamente um ID de valor muito baixo
    - para a ordenação, e esse ID é retirado depois */
    long tempId = -10000;
    for (ParcelaCondicao pc : parcelas) {
      if (pc.getId() == null) {
        pc.setId(tempId++);
        nulos.add(pc);
      }
    }
    // Installments are ordered by ParcelaCondicaoComparator and renumbered from 1 in that order,
    // overwriting earlier sequences; a TreeSet keeps only one of any elements the comparator
    // judges equal.
    Set<ParcelaCondicao> ordem = new TreeSet<ParcelaCondicao>(new ParcelaCondicaoComparator());
    ordem.addAll(parcelas);
    int i = 1;
    for (ParcelaCondicao parc : ordem) {
      parc.setSequencia(i++);
    }
    for (ParcelaCondicao pc : nulos) {
      pc.setId(null);
    }
    // A new list is returned; the input collection keeps its own order, though its elements now
    // carry the new sequence numbers.
    return new ArrayList<ParcelaCondicao>(ordem);
  }

  protected void confereParcelas(Pojo pojo, ListaMensagens erros) {
    logger.debug(new StringBuilder("Entrando em confereParcelas(").append(pojo).append(", ...)").toString());

    // Installments are dropped entirely for à vista conditions, so no installment checks apply.
    if (pojo.getTipoPrazoCondPag().toString() == "A_VISTA") {
      pojo.setParcelas(null);
      return;
    }

    // Conferência do número de parcelas.
    if (pojo.getNumeroParcelas() == null) {
      pojo.setNumeroParcelas(0);
    }

    // With no manual installments only the count is checked, and only for a prazo; other types
    // such as leasing pass with a count of 0.
    if (pojo.getParcelas() == null || pojo.getParcelas().isEmpty()) {
      if (pojo.getNumeroParcelas() <= 0 && pojo.getTipoPrazoCondPag().equals(TipoPrazoCondPag.A_PRAZO)) {
        erros.adicionarErro("Informe uma quantidade de parcelas maior que zero para uma condição do tipo a prazo.");
      }
      return;
    }

    // With manual installments the count always follows the list size, overriding what was typed.
    pojo.setNumeroParcelas(pojo.getParcelas().size());

    // Conferência da validade das parcelas.
    this.ordenaParcelas(pojo);

    // Days must increase strictly in sequence order: starting from -1, days 0, 30, 30 flag the
    // third installment, and a blank day is reported and skipped without moving the previous-day
    // mark.
    int diasAnt = -1;

    for (ParcelaCondicao parc : pojo.getParcelas()) {

      if (parc.getDias() == null) {
        erros.adicionarErro("Prazo da parcela não pode ficar em branco.");
        continue;
      } else if (parc.getDias() <= diasAnt) {
        erros.adicionarErro(new StringBuilder("Prazo da parcela ").append(parc.getSequencia()).append(" está fora de ordem.").toString());
      }
      diasAnt = parc.getDias();
    }

    // Once automatic installments are accounted for, the total must be exactly 100; explicit 60
    // and 50 give 110 and fail.
    double totalValor = this.totalizaParcelas(pojo);
    if (totalValor > 100) {
      erros.adicionarErro("Total das parcelas excede 100 por cento.");
    } else if (totalValor < 100) {
      erros.adicionarErro("Total das parcelas é inferior a 100 por cento.");
    }
  }

  /** {@inheritDoc} */
  @Override
  public Collection<CondicaoPagamento> getCondPagParaSincronizacaoECF(final Date version) {
    return this.getCondicaoPagamentoDAO().getCondPagParaSincronizacaoECF(version);
  }

  /**
   * Verifica se já existe outra condição de pagamento cadastrada com o mesmo código.
   */
  private void validaCodigo(final Pojo pojo, final ListaMensagens msg) {
    // Every stored condition is loaded and detached before comparison; a matching code is an error
    // unless the record has the same id as the one being edited. A new record with a taken code
    // always fails, and each matching record adds its own message.
    Collection<Pojo> condicoesPagamento = this.buscaTodos();
    for (CondicaoPagamento condicaoPagamento : condicoesPagamento) {
      this.desanexa(condicaoPagamento);
      if (condicaoPagamento.getCodigo() != null && condicaoPagamento.getCodigo().equals(pojo.getCodigo())) {
        if ((pojo.getId() == null) || (!pojo.getId().equals(condicaoPagamento.getId()))) {
          msg.adicionarErro("Já existe uma condicão de pagamento cadastrada com este código.");
        }
      }

    }
  }

  /*
   * Metodo para listar todas condições de pagamento apenas que podem RECEBER e Ambas
   */
  @Override
  public Collection<CondicaoPagamento> getListaCondPagReceberAmbas() {

    // Only active conditions whose tipo is RECEBER or AMBOS are kept; an empty or null list from
    // the DAO yields an empty list, not null.
    List<CondicaoPagamento> listaCondicao = (List<CondicaoPagamento>) (List<?>) this.getDao().listaTodos();
    List<CondicaoPagamento> listaRetorno = new ArrayList<CondicaoPagamento>();

    if (listaCondicao != null && listaCondicao.size() > 0) {
      for (CondicaoPagamento condicao : listaCondicao) {

        if (condicao.getTipoCondicao().equals(AmbasReceberPagar.AMBOS) || condicao.getTipoCondicao().equals(AmbasReceberPagar.RECEBER)) {

          if (condicao.getAtivo()) {

            listaRetorno.add(condicao);

          }
        }
      }
      return listaRetorno;
    } else {

      return listaRetorno;
    }

  }

  /** {@inheritDoc} */
  public Collection<ChaveValor> listaChaveValor() {
    // Lookup pairs come from the DAO's active-only query, using the configured key and value
    // fields.
    return this.getCondicaoPagamentoDAO().listaChaveValorAtivos(this.getCampoLookupChave(), this.getCampoLookupValor());
  }

  /**
   * Gets the condicao pagamento dao.
   *
   * @return the condicao pagamento dao
   */
  private CondicaoPagamentoDAO<Pojo> getCondicaoPagamentoDAO() {
    return (CondicaoPagamentoDAO) getDao();
  }

  /** {@inheritDoc} */
  @Override
  public List<Cliente> listaClientesLeasingCondicaoPagamento() {
    return this.getCondicaoPagamentoDAO().listaClientesLeasingCondicaoPagamento();
  }

  /** {@inheritDoc} */
  @Override
  public Pojo lookupPorChave(String chave) {
    logger.debug(new StringBuilder("Entrando em lookupPorChave(").append(chave).append(")").toString());
    try {
      logger.debug(new StringBuilder("Campo de lookup: ").append(this.getCampoLookupChave()).toString());

      // When the lookup field is id, an empty key returns null and any other key is read as a Long
      // primary key.
      if ("id".equals(this.getCampoLookupChave())) {
        if (NullUtil.isEmpty(chave)) {
          return null;
        } else {
          return this.getDao().buscaPelaChave(new Long(chave));
        }
      }

      // Any other lookup field is matched as an integer, so a non-numeric key fails to parse; the
      // first of possibly several matches is returned.
      Collection<Pojo> col = this.getDao().listaPorCampo(getCampoLookupChave(), Integer.parseInt(chave));
      if (col.isEmpty()) {
        return null;
      }
      return col.iterator().next();

    } catch (Exception e) {
      // Every failure, parsing included, is rethrown unchecked with the original exception as
      // cause.
      throw new RuntimeException(e.getMessage(), e);
    }
  }

}
